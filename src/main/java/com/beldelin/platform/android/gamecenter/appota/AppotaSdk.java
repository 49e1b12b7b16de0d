package com.beldelin.platform.android.gamecenter.appota;

import android.content.Context;

import com.appota.sdk.AppotaService;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper around the Appota SDK (appota2). init keeps the payment interface, the API key
 * (the sandbox one when debugging) and the sign-in listener (the config interface is where Appota
 * itself reads the game's settings); sign-in goes on to the platform with the
 * suffix "appota"; payment results go to the purchase dialog listener.
 */
public class AppotaSdk {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.appota.AppotaSdk";
	private static Context context;
	private static String paymentUrl = "";
	private static String apiKey = "";
	private static boolean isDebug;
	private static Beldelin.RegistListener registListener;

	public static void init(Context ctx, String configInterface, String paymentInterface, String liveApiKey,
			String sandboxApiKey, boolean debug, Beldelin.RegistListener listener) {
		context = ctx;
		paymentUrl = paymentInterface;
		apiKey = debug ? sandboxApiKey : liveApiKey;
		isDebug = debug;
		registListener = listener;
	}

	public static void login(final Context ctx) {
		context = ctx;
		final Beldelin.RegistListener listener = registListener;
		AppotaService.login(ctx, apiKey, false, new AppotaService.LoginCallback() {
			@Override
			public void onLogin(int code, AppotaService.User user) {
				if (code != 0) {
					listener.onComplete(-101, "[" + code + "][login failed]", null);
					return;
				}
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + apiKey);
				list.add("uid\":\"" + user.userId);
				list.add("token\":\"" + user.accessToken);
				String checkSign = BeldelinUtil.listToJson(list);
				Beldelin.thirdPartyLogin(ctx, checkSign, "appota", isDebug, listener);
			}
		});
	}

	/** state is the server's order id and the product id joined by "___"; the payment interface hears of it. */
	public static void pay(String state) {
		AppotaService.pay(context, null, paymentUrl, state, new AppotaService.PaymentCallback() {
			@Override
			public void onPayment(int code, String message) {
				BeldelinUtil.logd(TAG, "pay " + code + " " + message);
				if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(code == 0 ? 0 : -1, message);
				}
			}
		});
	}

	public static void logout() {
		AppotaService.logout();
	}

	public static void showUserInfo() {
		AppotaService.showUser(context);
	}

	public static void finish() {
		context = null;
	}
}
