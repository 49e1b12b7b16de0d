/*
 * Adapter for the Jinshan ViewUtil login and payment UI. init stores the supplier id and key in
 * preferences named after TAG, then initializes ViewUtil. login and pay each register a result
 * observer first and then start the flow. Login success sends appid (the stored supplier id), uid
 * and token to Beldelin.thirdPartyLogin under the suffix "jinshan", while failure reports -101 and
 * cancel reports -102.
 */
package com.beldelin.platform.android.gamecenter.jinshan;

import android.content.Context;
import android.content.SharedPreferences;

import com.ijinshan.ksmglogin.inteface.IKSLoginResultObserver;
import com.ijinshan.ksmglogin.inteface.IKSPayResultObserver;
import com.ijinshan.ksmglogin.util.ViewUtil;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class JinshanSdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk";
	/**
	 * The preferences file name reuses TAG, so init and login open the same file.
	 */
	private static final String PREF_KEY = TAG;
	
	public static void init(final Context context, String supplier_id, String supplier_key ){
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		pref.edit().putString("supplier_id", supplier_id)
				   .putString("supplier_key", supplier_key).commit();
		ViewUtil.initialize(context, supplier_id, supplier_key);
	}

	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener ){
		// The observer is registered before ViewUtil.login starts, so the result has a receiver,
		// and each call registers a fresh observer.
		ViewUtil.registerLoginResult(new IKSLoginResultObserver() {
          @Override
          public void loginResult(boolean success, String uid, String token, String info) {
        	  if (success) {
        		  SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        		  List<String> list = new ArrayList<String>();
        		  // The appid is the supplier_id saved by init, and it is empty if init never ran.
        		  list.add("appid\":\"" 	+ pref.getString("supplier_id", "")); 
        		  list.add("uid\":\"" 		+ uid);
        		  list.add("token\":\"" 	+ token);
					
        		  String checkSign = BeldelinUtil.listToJson(list);
					
        		  String suffix = "jinshan";
					
        		  Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener) ;
        	  }else {
        		  registListener.onComplete(-101, "登录失败", null);
        	  }
          }

          @Override
          public void onCancel() {
        	  registListener.onComplete(-102, "取消登录", null);
          }
		});
        ViewUtil.login();
	}
	
	public static void pay(final Context context, int price, String gid
			, String sid, String sname, String orderId){
		ViewUtil.registerPayResult(new IKSPayResultObserver() {

          @Override
          public void payResult(boolean payFinish) {
                      /*
                       * payFinish true 支付结束
                       * false 关闭
                       */
        	  if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) 
				{
					if(payFinish){
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "支付结束");
					}else{
						Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, "充值关闭");
					}
					
			    }
          }

		});
		// price is sent as a decimal string, so 600 becomes "600", placed after the order id.
		ViewUtil.pay(orderId, String.valueOf(price), gid, sid, sname);
	}
}
