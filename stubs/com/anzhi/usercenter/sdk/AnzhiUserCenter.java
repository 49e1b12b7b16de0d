// Stand-in for Anzhi's user centre SDK (sign-in and billing service, not to be had). Sign-in at
// once answers a signed-in user named after the app key; a payment answers unpaid (cancelled)
// unless a test sets it paid. Results go to the callback as JSON text.
package com.anzhi.usercenter.sdk;

import android.content.Context;

import com.anzhi.usercenter.sdk.item.CPInfo;
import com.anzhi.usercenter.sdk.item.UserGameInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AnzhiUserCenter {
	private static final AnzhiUserCenter INSTANCE = new AnzhiUserCenter();
	private static boolean paid;
	private static boolean cancelLogin;

	private CPInfo cpInfo;
	private AnzhiCallback callback;
	private AnzhiLoginback loginback;
	private OfficialLoginCallback officialCallback;
	private String user;

	public static AnzhiUserCenter getInstance() {
		return INSTANCE;
	}

	/** Test knob: the payments that follow answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test knob: the sign-ins that follow are left by the user. */
	public static void setCancelLogin(boolean cancel) {
		cancelLogin = cancel;
	}

	public void setCPInfo(CPInfo info) {
		cpInfo = info;
	}

	public void setCallback(AnzhiCallback callback) {
		this.callback = callback;
	}

	public void setAnzhiLoginback(AnzhiLoginback loginback) {
		this.loginback = loginback;
	}

	public void setOfficialCallback(OfficialLoginCallback officialCallback) {
		this.officialCallback = officialCallback;
	}

	public void login(Context context) {
		if (cancelLogin) {
			loginback.loginback();
			return;
		}
		user = "anzhi_" + cpInfo.getAppKey();
		answer("key_login", 200, "ok", "sid", "sid_" + cpInfo.getAppKey(), "login_name", user);
	}

	public void pay(Context context, int which, float price, String desc, String orderId) {
		pay(context, orderId);
	}

	public void pay(Context context, String orderId) {
		if (paid) {
			answer("key_pay", 200, "paid " + orderId, "order_id", orderId, "login_name", user);
		} else {
			answer("key_pay", 201, "cancelled " + orderId, "order_id", orderId, "login_name", user);
		}
	}

	public void submitGameInfo(Context context, UserGameInfo info) {
	}

	public void viewUserInfo(Context context) {
	}

	public void logout(Context context) {
		user = null;
	}

	public void feedback(Context context) {
	}

	private void answer(String key, int code, String desc, String k1, String v1, String k2, String v2) {
		try {
			JSONObject data = new JSONObject().put("callback_key", key).put("code", code).put("code_desc", desc)
					.put(k1, v1).put(k2, v2 == null ? JSONObject.NULL : v2);
			callback.onCallback(cpInfo, data.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
