// Stand-in for Appota's account and payment SDK (sign-in and billing service, not to be had).
// Sign-in at once answers a signed-in user whose id and access token come from the app id or API
// key given; a forced sign-in, or one for another app, makes a new token, otherwise the session is
// kept. Payment (card, bank, paypal, sms, or null for the player's choice) answers cancelled (-2)
// unless a test has called setPaid(true), then paid (0). Its user screen shows nothing here.
package com.appota.sdk;

import android.content.Context;

public class AppotaService {
	private static User user;
	private static int signIns;
	private static boolean paid;

	public static final class User {
		public final String appId;
		public final String userId;
		public final String accessToken;

		User(String appId, String userId, String accessToken) {
			this.appId = appId;
			this.userId = userId;
			this.accessToken = accessToken;
		}
	}

	public interface LoginCallback {
		void onLogin(int code, User user);
	}

	public interface PaymentCallback {
		void onPayment(int code, String message);
	}

	/** For tests only: whether the next payments are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void login(Context context, String appId, boolean force, LoginCallback callback) {
		if (force || user == null || !user.appId.equals(appId)) {
			signIns++;
			user = new User(appId, "appota_" + appId, "token_" + appId + "_" + signIns);
		}
		callback.onLogin(0, user);
	}

	public static void logout() {
		user = null;
	}

	public static void showUser(Context context) {
	}

	public static void pay(Context context, String method, String noticeUrl, String orderId, PaymentCallback callback) {
		if (paid) {
			callback.onPayment(0, "paid");
		} else {
			callback.onPayment(-2, "cancelled");
		}
	}
}
