/*
 * All state is static and set by init, which must run before login or pay; until then apiKey and
 * paymentUrl are empty strings and registListener is null. login also refreshes the stored context
 * that pay and showUserInfo use. finish clears it, after which those calls get a null context.
 * Actions go through AppotaSdkApi's static helpers and never use its shared handler.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.content.Context;

import com.appota.sdk.AppotaService;
import com.beldelin.platform.android.Beldelin;

/**
 * Static wrapper around the Appota SDK (appota2). init keeps the payment interface, the API key
 * (the sandbox one when debugging) and the sign-in listener (the config interface is where Appota
 * itself reads the game's settings); sign-in goes on to the platform with the
 * suffix "appota"; payment results go to the purchase dialog listener.
 */
public class AppotaSdk {
	private static Context context;
	private static String paymentUrl = "";
	private static String apiKey = "";
	private static boolean isDebug;
	private static Beldelin.RegistListener registListener;

	public static void init(Context ctx, String configInterface, String paymentInterface, String liveApiKey,
			String sandboxApiKey, boolean debug, Beldelin.RegistListener listener) {
		context = ctx;
		paymentUrl = paymentInterface;
		// Only one key is kept: debug selects the sandbox key, otherwise the live one.
		apiKey = debug ? sandboxApiKey : liveApiKey;
		isDebug = debug;
		registListener = listener;
	}

	public static void login(final Context ctx) {
		context = ctx;
		AppotaSdkApi.login(ctx, apiKey, false, isDebug, registListener);
	}

	/** state is the server's order id and the product id joined by "___"; the payment interface hears of it. */
	public static void pay(String state) {
		// The null method lets the player choose. No handler is passed, so only the purchase
		// dialog listener hears the result.
		AppotaSdkApi.pay(context, null, paymentUrl, state, null);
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
