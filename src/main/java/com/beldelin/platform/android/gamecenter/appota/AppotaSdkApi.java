/*
 * A singleton holding the activity and handler that the instance actions use. The static login and
 * pay helpers take these as arguments instead, so AppotaSdk can call them directly. Sign-in has
 * two steps: AppotaService.login, then Beldelin.thirdPartyLogin with a check sign built from the
 * app id, user id and access token. Each payment result is logged, given to the handler when there
 * is one, and passed to the purchase dialog listener as 0 for success or -1 otherwise.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Context;

import com.appota.sdk.AppotaService;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared Appota instance: the caller's activity and handler, set before each action, and the
 * actions themselves (SMS payments here, the others through AppotaActivity). Sign-in goes on to the
 * platform with the suffix "appota"; results go to the handler, payments also to the purchase
 * dialog listener.
 */
public class AppotaSdkApi {
	private static final String TAG = "com.beldelin.platform.android.gamecenter.appota.AppotaSdkApi";
	private static final AppotaSdkApi INSTANCE = new AppotaSdkApi();

	private Activity activity;
	private AppotaHandler appotaHandler;

	public static AppotaSdkApi getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns this so the call can be chained, as in getInstance().init(activity).
	 */
	public AppotaSdkApi init(Activity activity) {
		this.activity = activity;
		return this;
	}

	public void setAppotaHandler(AppotaHandler appotaHandler) {
		this.appotaHandler = appotaHandler;
	}

	/** Tops up by SMS; noticeUrl hears of the payment from Appota. */
	public void topupSMS(String noticeUrl) {
		pay("sms", noticeUrl, null);
	}

	/** Pays the server's order orderId by SMS. */
	public void inAppSMS(String noticeUrl, String orderId) {
		pay("sms", noticeUrl, orderId);
	}

	void login(final String appId, boolean isForce) {
		// The handler is captured now, so replacing it during a sign-in does not redirect that
		// sign-in's result.
		final AppotaHandler handler = appotaHandler;
		login(activity, appId, isForce, false, new Beldelin.RegistListener() {
			@Override
			public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
				if (handler != null) {
					handler.onLoginComplete(retCode, retMsg, entity);
				}
			}
		});
	}

	/** Signs in to Appota for appId, then to the platform; listener hears the result. */
	static void login(final Context context, final String appId, boolean isForce, final boolean isDebug,
			final Beldelin.RegistListener listener) {
		AppotaService.login(context, appId, isForce, new AppotaService.LoginCallback() {
			@Override
			public void onLogin(int code, AppotaService.User user) {
				if (code != 0) {
					// -101 marks an Appota failure, and Appota's code goes into the message; for
					// example, code 3 gives [3][login failed]. listener is called without a null
					// check, so it must not be null.
					listener.onComplete(-101, "[" + code + "][login failed]", null);
					return;
				}
				List<String> list = new ArrayList<String>();
				list.add("appid\":\"" + appId);
				list.add("uid\":\"" + user.userId);
				list.add("token\":\"" + user.accessToken);
				String checkSign = BeldelinUtil.listToJson(list);
				// isDebug is passed on as given; the instance login path always passes false.
				Beldelin.thirdPartyLogin(context, checkSign, "appota", isDebug, listener);
			}
		});
	}

	/** method is card, bank, paypal or sms; orderId is null for a top-up. */
	void pay(String method, String noticeUrl, String orderId) {
		// Uses the stored activity and handler, which stay null until init and setAppotaHandler
		// have been called.
		pay(activity, method, noticeUrl, orderId, appotaHandler);
	}

	/** Pays through Appota (a null method lets the player choose); handler may be null. */
	static void pay(Context context, String method, String noticeUrl, String orderId, final AppotaHandler handler) {
		AppotaService.pay(context, method, noticeUrl, orderId, new AppotaService.PaymentCallback() {
			@Override
			public void onPayment(int code, String message) {
				BeldelinUtil.logd(TAG, "pay " + code + " " + message);
				if (handler != null) {
					handler.onPaymentComplete(code, message);
				}
				if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
					// Any non-zero Appota code becomes -1; for example, code 5 gives -1 with
					// Appota's message.
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(code == 0 ? 0 : -1, message);
				}
			}
		});
	}
}
