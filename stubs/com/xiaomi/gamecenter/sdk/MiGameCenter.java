// Stand-in for Xiaomi's game centre SDK (sign-in and billing service, not to be had). Once started
// with an AppInfo, sign-in at once answers a signed-in account whose uid and session come from the
// app id; before that it answers -1. Payment answers cancelled (-2) unless a test has called
// setPaid(true), then paid (0).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.AppInfo;

public class MiGameCenter {
	private static AppInfo appInfo;
	private static boolean paid;

	/** For tests only: whether the next payments are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Context context, AppInfo info) {
		appInfo = info;
	}

	public static void login(Activity activity, OnLoginProcessListener listener) {
		if (appInfo == null) {
			listener.finishLoginProcess(-1, null, null);
		} else {
			listener.finishLoginProcess(0, "mi_" + appInfo.getAppId(), "misession_" + appInfo.getAppId());
		}
	}

	public static void logout(OnLoginProcessListener listener) {
		listener.finishLoginProcess(0, null, null);
	}

	/** amount null lets the player choose it (card payment). */
	public static void pay(Activity activity, String orderId, String customData, Integer amount, Bundle userInfo,
			OnPayProcessListener listener) {
		listener.finishPayProcess(paid ? 0 : -2);
	}
}
