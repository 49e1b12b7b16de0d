/*
 * Wraps the AppChina account SDK for login and the iapppay SDK for payment. init saves appid,
 * appkey and orientation in private preferences and starts the pay SDK. login reads the
 * orientation back, opens the account login activity and forwards the account's userId and ticket
 * to Beldelin.thirdPartyLogin. pay builds a request signed with the stored appkey, then checks the
 * returned signature before it reports success to the global purchase listener. The two SDKs
 * number orientations differently, so each method maps isLandscape itself. Every SDK call casts
 * context to Activity.
 */
package com.beldelin.platform.android.gamecenter.appchina;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class AppChinaSdk {
	private static final String PREF_KEY = "beldelin.appchina.auth.pref.key";
	private static final String TAG = "com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk";

	public static void init(final Context context, boolean isLandscape, String appid, String appkey) {

		// login later reads isLandscape from here, and pay reads appid and appkey.
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		pref.edit().putString("appid", appid).putString("appkey", appkey).putBoolean("isLandscape",isLandscape).commit();
		
		// pay SDK display type: 2 landscape, 1 portrait
		int orientation = 2;
		if (!isLandscape) {
			orientation = 1;
		}
		// A context that is not an Activity makes this cast throw ClassCastException.
		SDKApi.init((Activity) context, orientation, appid);

	}

	
	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// If init never ran, the orientation defaults to portrait (1).
		boolean isLandscape = pref.getBoolean("isLandscape", false);
		// account SDK orientation: 0 landscape, 1 portrait
		int orientation = 0;
		if (!isLandscape) {
			orientation = 1;
		}
		
		// This appid comes from BeldelinUtil.getMetadata under APPCHINA_ACCOUNT_APPID, not from
		// the appid stored by init, and it is the one sent to thirdPartyLogin.
		final String appid = BeldelinUtil.getMetadata(context, "APPCHINA_ACCOUNT_APPID");
		AccountManager.openYYHLoginActivity(context, orientation,new CallBackListener() {
			@Override
			public void onLoginSuccess(Activity act,Account account) {
				
				 List<String> list=new ArrayList<String>();
		 		 // Each entry holds the inner quotes and colon of a JSON pair; for example, userId
		 		 // 7 gives uid":"7.
		 		 list.add("appid\":\""+appid);
		  		 list.add("uid\":\""+account.userId);
		 		 list.add("token\":\""+account.ticket);
		 		
		   		 
		            String checkSign = BeldelinUtil.listToJson(list);
		            

				Beldelin.thirdPartyLogin(context, checkSign, "appchina", isDebug, registListener);
				// Every callback finishes the SDK's login activity after reporting, so the
				// activity closes on success and on both error paths.
				act.finish();
			}

			@Override
			public void onError(Activity act,ErrorMsg arg1) {
				// onError reports -102 and onLoginError reports -101, each with the SDK message in
				// brackets.
				registListener.onComplete(-102, "[" + arg1.message + "]", null);
				act.finish();
			}

			@Override
			public void onLoginError(Activity act,LoginErrorMsg arg1) {
				registListener.onComplete(-101, "[" + arg1.message + "]", null);
				act.finish();
				
			}
		});
	}
	
	public static void pay(final Context context, int goodsid, int price, String orderId, String notifyurl) {
		// A zero or negative price only shows a toast; no purchase listener is told.
		if (price <= 0) {
			BeldelinToastUtil.showMessage(context, "充值金额小于0!");
		} else {
			SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
			final String appid = pref.getString("appid", "");
			final String appkey = pref.getString("appkey", "");

			PayRequest payRequest = new PayRequest();
			payRequest.addParam("notifyurl", notifyurl);
			payRequest.addParam("appid", appid);
			payRequest.addParam("waresid", goodsid);
			// Quantity is fixed at 1, so price covers a single unit of goodsid.
			payRequest.addParam("quantity", 1);
			payRequest.addParam("exorderno", orderId);
			payRequest.addParam("price", price);
			payRequest.addParam("cpprivateinfo", "");

			// The parameters are signed with appkey, and the same key later checks the returned
			// sign value.
			String paramUrl = payRequest.genSignedUrlParamString(appkey);
			SDKApi.startPay((Activity)context, paramUrl, new IPayResultCallback() {
				public void onPayResult(int resultCode, String signvalue, String resultInfo) {//resultCode：支付结果 ；resultInfo：完整的支付嵌套字串

					// Only this branch can report success (0). A missing or failing sign value
					// instead passes 1001 itself to the listener, with a failure message.
					if (1001 == resultCode) {
						if (signvalue == null) {
							BeldelinToastUtil.showMessage(context, "没有签名值，充值失败");
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "没有签名值，充值失败");
							}
							return;
						}
						boolean flag = PayRequest.isLegalSign(signvalue, appkey);//签名验证
						if (flag) {
							BeldelinToastUtil.showMessage(context, "支付成功");
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "支付成功");
							}
						} else {
							BeldelinToastUtil.showMessage(context, "非法签名值，充值失败");
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "非法签名值，充值失败");
							}
						}

					} else if (1003 == resultCode) {
						// Reported to the listener as a cancellation, with resultCode 1003.
						BeldelinToastUtil.showMessage(context, "取消支付");
						if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "取消支付");
						}
					} else {
						// Every other result code is passed through unchanged, with a failure
						// message.
						BeldelinToastUtil.showMessage(context, "计费处理失败，充值失败");
						if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
							Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(resultCode, "计费处理失败，充值失败");
						}
					}
				}
			});

		}
	}
	
	public static void openYYHAccountCenter(Context context, boolean isLandscape, boolean isFullScreen) {
		
		// Uses the account SDK's numbering, 0 for landscape and 1 for portrait, the same as login.
		int orientation = 0;
		if(isLandscape){
			orientation = 0;
		}else{
			orientation = 1;
		}
		
		// The account center opens only when the account SDK reports a login; otherwise the user
		// sees a toast and nothing else happens.
		final boolean isLogin = AccountManager.isLogin(context);
		if(isLogin){
			AccountManager.openYYHAccountCenter(context, orientation, isFullScreen);
		}else{
			BeldelinToastUtil.showMessage(context, "未登录!");
		}
		
	}

	
}
