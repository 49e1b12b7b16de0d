// Stand-in for AppChina's account SDK (sign-in service, not to be had). Its sign-in screen at once
// answers a signed-in account whose id and ticket come from the app id in the manifest
// (APPCHINA_ACCOUNT_APPID); the screen handed back is an Activity that is never shown.
package com.appchina.usersdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AccountManager {
	private static Account account;

	public static void openYYHLoginActivity(Context context, int orientation, CallBackListener listener) {
		String appid;
		try {
			appid = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("APPCHINA_ACCOUNT_APPID");
		} catch (PackageManager.NameNotFoundException e) {
			appid = null;
		}
		if (appid == null) {
			listener.onError(new Activity(), new com.appchina.model.ErrorMsg("no APPCHINA_ACCOUNT_APPID"));
			return;
		}
		account = new Account("yyh_" + appid, "ticket_" + appid);
		listener.onLoginSuccess(new Activity(), account);
	}

	public static boolean isLogin(Context context) {
		return account != null;
	}

	/** The account centre screen: shows nothing here. */
	public static void openYYHAccountCenter(Context context, int orientation, boolean fullScreen) {
	}
}
