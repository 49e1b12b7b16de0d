// Stand-in for NearMe's game centre SDK (sign-in and billing service, not to be had). Its screens
// show nothing: sign-in at once succeeds with an access token made from the app key given to init;
// a payment prints what it was asked and fails (unpaid) unless a test sets it paid.
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class GameCenterSDK {
	private static final GameCenterSDK INSTANCE = new GameCenterSDK();
	private static GameCenterSettings settings;
	private static boolean paid;

	private String accessToken;

	public static void init(GameCenterSettings gameCenterSettings, Application application) {
		settings = gameCenterSettings;
	}

	public static GameCenterSDK getInstance() {
		return INSTANCE;
	}

	public static void setmCurrentContext(Context context) {
	}

	/** Test knob: the payments that follow answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		accessToken = "nearme_token_" + settings.app_key;
		callback.onSuccess("signed in", 1001);
	}

	public void doReLogin(ApiCallback callback, Activity activity) {
		doLogin(callback, activity);
	}

	public String doGetAccessToken() {
		return accessToken;
	}

	public void doNormalKebiPayment(ApiCallback callback, PayInfo info, Activity activity) {
		System.out.println("GameCenterSDK pay " + info.order + " " + info.amount);
		answer(callback);
	}

	public void doRateKebiPayment(ApiCallback callback, RatePayInfo info, Activity activity) {
		System.out.println("GameCenterSDK ratepay " + info.order + " " + info.rate + " " + info.defaultShowCount);
		answer(callback);
	}

	private static void answer(ApiCallback callback) {
		if (paid) {
			callback.onSuccess("paid", 1001);
		} else {
			callback.onFailure("cancelled", 1004);
		}
	}

	public void doShowSprite(Activity activity) {
	}

	public void doDismissSprite(Activity activity) {
	}

	public void doShowGameCenter(Activity activity) {
	}
}
