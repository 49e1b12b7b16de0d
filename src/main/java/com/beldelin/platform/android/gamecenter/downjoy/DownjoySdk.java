/*
 * Wraps the Downjoy SDK behind static calls for login, payment, member centre, logout and
 * lifecycle events. Login creates the shared Downjoy instance, and every other method works
 * through it and does nothing while it is null. A successful login packs appid, token and uid into
 * a check string and passes it to Beldelin.thirdPartyLogin with the suffix "downjoy". Login
 * failures go to the caller's RegistListener. Payment results go to the global
 * Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.
 */
package com.beldelin.platform.android.gamecenter.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class DownjoySdk 
{
	private static final String TAG = "com.beldelin.platform.android.gamecenter.downjoy.DownjoySdkV20"; 
	
	/**
	 * Only login assigns this and only destroy clears it, so login must run before any other call
	 * here has an effect.
	 */
	private static Downjoy downjoy = null;
	/**
	 * Holds the member id from the most recent successful login.
	 */
	private static String _DJ_ID = "";
	
	public static void login(final Context context, final String merchantId, final String appId, final String serverSeqNum,final String appKey ,final boolean isDebug, final Beldelin.RegistListener registListener ) {
		// Each login call replaces the shared instance with the one getInstance returns for these
		// credentials.
		downjoy =  Downjoy.getInstance(context, merchantId, appId,serverSeqNum,appKey);
		downjoy.openLoginDialog(context,new CallbackListener() {
			public void onLoginSuccess(Bundle value) {
				String mMID = value.getString("dj_mid");
				String mToken = value.getString("dj_token");
				_DJ_ID = mMID;
				List<String> list = new ArrayList<String>();
				// Each entry joins a key and a value with the quote-colon-quote separator, for
				// example appid":"42, in the order appid, token, uid.
				list.add("appid\":\"" + appId); 
				list.add("token\":\"" + mToken);
				list.add("uid\":\"" + mMID);
				
				String checkSign = BeldelinUtil.listToJson(list);
				
				String suffix = "downjoy";
				
				Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener) ;				
			}
			
			public void onLoginError(DownjoyError error) {
				int errorCode = error.getMErrorCode();
				String errorMsg = error.getMErrorMessage();
				// Reported as -101 with both SDK fields in brackets, so code 3 with message "x"
				// becomes "[3][x]".
				registListener.onComplete(-101, "["+errorCode+"]["+errorMsg+"]", null);							
			}
			
			public void onError(Error error) {
				// Generic errors get -102 with an empty first bracket, since there is no SDK error
				// code.
				registListener.onComplete(-102, "[]["+error.getMessage()+"]", null);			
			}
		});
	}
	
	public static void purchase(Context context, String money, String productName, String extInfo) 
	{
		if (downjoy != null) {
			// money must parse as a float: "6.00" gives 6.0f, while "abc" throws
			// NumberFormatException and null throws NullPointerException before the dialog opens.
			downjoy.openPaymentDialog(context, Float.valueOf(money), productName, extInfo, new CallbackListener() {
				public void onPaymentSuccess(String e) {
					// If no global purchase listener is set, the payment result is dropped.
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) 
					{
			    		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值完成");
			    	}
				}
				public void onPaymentError(DownjoyError djError, String e) {
					int errorCode	= djError.getMErrorCode();
					String errorMsg	= djError.getMErrorMessage();
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) 
					{
			    		// The SDK code and message are joined by a pipe, so code 3 with message
			    		// "x" becomes "3|x".
			    		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, errorCode + "|" + errorMsg);
			    	}
				}
				@Override
				public void onError(Error erro) 
				{
					if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) 
					{
			    		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-101, erro.getMessage());
			    	}			
				}
			});	
		}		
	}
	
	public static void userCenter(Context context) 
	{
		if (downjoy != null) {
			downjoy.openMemberCenterDialog(context, new CallbackListener() {
				@Override
				public void onError(Error error) 
				{
					error.getMessage();
				}
			});
		}		
	}
	
	public static void logout(Context context) {
		if(downjoy != null){
			downjoy.logout(context, new CallbackListener() {
				public void onLogoutSuccess() {
				}
				public void onLogoutError(DownjoyError djError) {
				}
				@Override
				public void onError(Error erro) {
				}
			});	
		}
		
	}
	
	public static void resume(Context context) 
	{
		// context must be an Activity, or the cast throws ClassCastException.
		if(downjoy != null) downjoy.resume(((Activity) context));
	}
	
	public static void pause()
	{
		if(downjoy != null) downjoy.pause();
	}
	
	public static void destroy()
	{
		if(downjoy != null)
		{
			downjoy.destroy();
			// Clearing the field turns later calls into no-ops until login creates a new instance.
			downjoy = null;
		}
	}
	
	public static void showDownjoyIconAfterLogined(boolean isShow)
	{
		if(downjoy != null)
		{
			downjoy.showDownjoyIconAfterLogined(isShow);
		}
	}
}
