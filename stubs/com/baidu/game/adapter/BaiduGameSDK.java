// Stand-in for Baidu's game SDK (sign-in and billing service, not to be had). Its screens show
// nothing: sign-in at once answers a signed-in user (code 1) whose id and session come from the app
// id and key given to initSDK; a payment prints what it was asked and answers cancelled (code 0)
// unless a test sets it paid (code 1); identity verification answers closed (code 0).
package com.baidu.game.adapter;

import android.content.Context;

public class BaiduGameSDK {
	private static final BaiduGameSDK INSTANCE = new BaiduGameSDK();
	private static boolean paid;

	private String apiKey;
	private String appid;

	public static BaiduGameSDK getInstance(Context context) {
		return INSTANCE;
	}

	/** Test knob: the payments that follow answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void initSDK(Context context, String apiKey, String appid, int screen) {
		this.apiKey = apiKey;
		this.appid = appid;
	}

	public void showLoginView(Context context, BdGameCallbackListener<UserInfo> listener) {
		listener.callback(1, new UserInfo("bd_" + appid, "session_" + apiKey));
	}

	public void showPayView(Context context, PaymentInfo info, BdGameCallbackListener<OrderInfo> listener) {
		System.out.println("BaiduGameSDK pay " + info.customInfo + " " + info.amount);
		listener.callback(paid ? 1 : 0, new OrderInfo());
	}

	public void showIdentifyView(Context context, BdGameCallbackListener listener) {
		listener.callback(0, null);
	}
}
