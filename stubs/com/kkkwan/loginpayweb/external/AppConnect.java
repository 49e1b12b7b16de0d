// Stand-in for kkkwan's web sign-in and pay SDK (sign-in and billing service, not to be had). Its
// pages show nothing: sign-in at once answers a signed-in user whose id and tokens come from the
// cp code and game id given; a payment prints what it was asked and answers "2" when the uid is
// not signed in (e.g. after exit), else cancelled ("1"): nothing is paid.
package com.kkkwan.loginpayweb.external;

import android.app.Activity;

import com.kkkwan.loginpayweb.callback.AccountCallbackListener;
import com.kkkwan.loginpayweb.callback.LoginCallbackListener;
import com.kkkwan.loginpayweb.callback.PayCallbackListener;

import java.util.HashSet;
import java.util.Set;

public class AppConnect {
	private static final AppConnect INSTANCE = new AppConnect();

	private final Set<String> users = new HashSet<String>();

	public static AppConnect getInstance() {
		return INSTANCE;
	}

	public void showLogin(Activity activity, boolean landscape, String fromid, String clientId, String redirectUri,
			String scope, String state, String responseType, String version, LoginCallbackListener listener) {
		String uid = "kkk_" + fromid + "_" + clientId;
		users.add(uid);
		listener.callback("0", uid, "at_" + uid, "rt_" + uid);
	}

	public void showPay(Activity activity, String fromid, String uid, String areaId, String areaName, String sign,
			String notifyUrl, String accessToken, String productName, String callbackInfo, float fee,
			PayCallbackListener listener) {
		System.out.println("AppConnect pay " + callbackInfo + " " + uid + " " + fee);
		listener.callback(users.contains(uid) ? "1" : "2");
	}

	public void showAccount(Activity activity, String fromid, String uid, String token,
			AccountCallbackListener listener) {
	}

	public void exit(Activity activity, String uid) {
		users.remove(uid);
	}
}
