/*
 * Wraps the kkkwan AppConnect login, pay, account and exit screens, and keeps that platform's
 * session values in a private SharedPreferences file shared by all four calls. login stores the
 * fromid and client_id before the login screen opens. showAccount later reads fromid, uid and
 * access_token back from the same file. exit blanks the uid and both tokens, so a later
 * showAccount sends empty strings until new values are written. Every call casts the Context to
 * Activity, so callers must pass an Activity.
 */
package com.beldelin.platform.android.gamecenter.kkkwan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.callback.PayCallbackListener;
import com.kkkwan.loginpayweb.external.AppConnect;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

public class kkkWanSdk {
	private final static String TAG = "com.beldelin.platform.android.gamecenter.kkkwanSdk";
	/**
	 * Name of the preferences file; login, showAccount and exit must all use it so they see the
	 * same stored values.
	 */
	private final static String PREF_KEY = "beldelin.kkkwan.auth.pref.key";

	public static void login(Context context, String appid, String cp_code,
			String gameid, boolean orientationLandscape,
			Beldelin.RegistListener thirdListener) {
		// The values are written with commit(), which is synchronous, so they are on disk before
		// the login screen can call back.
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		// 保存到xml
		pref.edit().putString("fromid", cp_code)
				.putString("client_id", gameid).commit();

		// The LoginListener is given the same preferences object, so the login result is handled
		// against this file.
		AppConnect.getInstance().showLogin((Activity) context,
				orientationLandscape, cp_code,
				gameid,
				"oob", "basic", "state", "code", "1.0",
				new LoginListener(gameid, context, orientationLandscape,
						thirdListener, pref));
	}

	public static void pay(final Context context, String cpCode, String uid,
			String areaId, String areaName, String gameId, String token,
			String cpOrderId, String productName, String productId,
			float productAmount) {
		AppConnect.getInstance().showPay((Activity) context, cpCode, uid,
				areaId, areaName, gameId, token, cpOrderId, productName,
				productId, productAmount, new PayCallbackListener() {
					public void callback(String code) {
						// parseInt throws if the platform sends a non-numeric code, so only
						// numeric codes reach the listener.
						switch (Integer.parseInt(code)) {
						case 2:
						// Codes 2 and 3 share one branch, which shows a "token invalid, please log
						// in again" toast before passing the code on.
						case 3:
							BeldelinToastUtil.showMessage(context, "令牌失效，请重新刷新登陆");
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER
										.onComplete(Integer.parseInt(code),
												"令牌失效，请重新刷新登陆");
							break;
						default:
							// Every other code, success included, is passed through unchanged,
							// with the raw code echoed in the message.
							if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
								Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER
										.onComplete(Integer.parseInt(code), "支付结果:" + code);
							break;
						}
					}
				});
	}

	public static void showAccount(Context context,
			AccountCallbackListener accountlistener) {
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		// Each value falls back to an empty string when it was never stored or was cleared by
		// exit.
		String fromid = pref.getString("fromid", "");
		String uid = pref.getString("uid", "");
		String token = pref.getString("access_token", "");
		AppConnect.getInstance().showAccount((Activity) context, fromid, uid,
				token, accountlistener);
	}

	public static void exit(Context context, String uid) {
		BeldelinUtil.logd(TAG, "退出成功:userid:" + uid);
		AppConnect.getInstance().exit((Activity) context, uid);
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY,
				Context.MODE_PRIVATE);
		// 保存到xml
		pref.edit().putString("uid", "").putString("access_token", "")
				.putString("refresh_token", "").commit();
	}
}
