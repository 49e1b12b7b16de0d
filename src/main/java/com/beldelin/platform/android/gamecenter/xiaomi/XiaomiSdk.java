/*
 * init must run first: it builds the AppInfo, stores it in XiaomiApp and starts MiGameCenter,
 * which login, logout and both purchase calls then use. login does not read the stored AppInfo; it
 * takes appId again from its caller for the check sign. Both purchase calls share one static
 * listener, so every Xiaomi payment result goes to whichever purchase dialog listener is set when
 * that result arrives.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.xiaomi.gamecenter.sdk.MiGameCenter;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper around the Xiaomi game centre SDK. Sign-in goes on to the platform with the suffix
 * "xiaomi"; payment results go to the purchase dialog listener.
 */
public class XiaomiSdk {
	/**
	 * The full class name, used as the log tag for payment results.
	 */
	private static final String TAG = "com.beldelin.platform.android.gamecenter.xiaomi.XiaomiSdk";

	public static void init(Application application, String appId, String appKey) {
		// appId must be a decimal integer string, or Integer.valueOf throws NumberFormatException.
		AppInfo appInfo = new AppInfo();
		appInfo.setAppId(Integer.valueOf(appId));
		appInfo.setAppKey(appKey);
		// Stored before MiGameCenter.init runs, so the holder is already set while the SDK starts.
		XiaomiApp.appInfo = appInfo;
		MiGameCenter.init(application, appInfo);
	}

	public static void login(final Activity activity, final String appId, final boolean isDebug,
			final Beldelin.RegistListener registListener) {
		MiGameCenter.login(activity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, String uid, String session) {
				// Only 0 counts as success; any other code reaches the listener as -101 with that
				// code in brackets and no entity.
				if (code == 0) {
					List<String> list = new ArrayList<String>();
					// The key here is appid, where the Wandoujia wrapper uses appkey_id; the
					// session is sent under token.
					list.add("appid\":\"" + appId);
					list.add("uid\":\"" + uid);
					list.add("token\":\"" + session);
					String checkSign = BeldelinUtil.listToJson(list);
					Beldelin.thirdPartyLogin(activity, checkSign, "xiaomi", isDebug, registListener);
				} else {
					registListener.onComplete(-101, "[" + code + "][登录失败]", null);
				}
			}
		});
	}

	public static void logout(OnLoginProcessListener onLoginProcessListener) {
		MiGameCenter.logout(onLoginProcessListener);
	}

	/**
	 * miAmount and userInfo go straight to the SDK; purchaseCard passes null for both.
	 */
	public static void purchase(Activity activity, String orderId, String customData, Integer miAmount, Bundle userInfo) {
		MiGameCenter.pay(activity, orderId, customData, miAmount, userInfo, PAY_LISTENER);
	}

	/** The card payment: the player chooses the amount. */
	public static void purchaseCard(Activity activity, String orderId, String customData) {
		MiGameCenter.pay(activity, orderId, customData, null, null, PAY_LISTENER);
	}

	/**
	 * Created when the class loads and shared by both purchase calls; it receives only a code,
	 * never the order id.
	 */
	private static final OnPayProcessListener PAY_LISTENER = new OnPayProcessListener() {
		@Override
		public void finishPayProcess(int code) {
			// Logged before the listener check, so a result is logged even when no listener is
			// set.
			BeldelinUtil.logd(TAG, "pay " + code);
			if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
				if (code == 0) {
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(0, "充值完成");
				} else {
					// The failure text starts with the code, so code 3 gives "3|" followed by the
					// failure words.
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, code + "|支付失败");
				}
			}
		}
	};
}
