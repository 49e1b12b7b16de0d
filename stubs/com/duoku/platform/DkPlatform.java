// Stand-in for the Duoku SDK (outside sign-in and billing service). Sign-in answers a signed-in
// user (1021) whose uid and session derive from the app id it was set up with, or a cancel (1106)
// when a test calls setLoginCancelled(true); the charge center answers unpaid (no order to check)
// unless a test calls setPaid(true).
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.entry.DkBaseUserInfo;
import com.duoku.platform.entry.DkLoginStatus;

public class DkPlatform {
	private static final DkPlatform INSTANCE = new DkPlatform();
	private static boolean paid;
	private static boolean loginCancelled;
	private DkPlatformSettings settings;
	private DkBaseUserInfo user;
	private DkProCallbackListener.OnUserLogoutLister logoutListener;

	public static DkPlatform getInstance() {
		return INSTANCE;
	}

	/** Only tests call this: the next payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Only tests call this: the next sign-ins are cancelled by the user. */
	public static void setLoginCancelled(boolean cancelled) {
		loginCancelled = cancelled;
	}

	public void init(Context context, DkPlatformSettings settings) {
		this.settings = settings;
	}

	public void dkSetScreenOrientation(int orientation) {
	}

	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		if (settings == null) {
			listener.onLoginProcess(1004);
		} else if (loginCancelled) {
			listener.onLoginProcess(1106);
		} else {
			String uid = String.valueOf(Math.abs(settings.appId.hashCode()));
			user = new DkBaseUserInfo(uid, Integer.toHexString((settings.appKey + uid).hashCode()));
			listener.onLoginProcess(1021);
		}
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Context context) {
		return user;
	}

	public void dkLogout(Activity activity) {
		user = null;
		if (logoutListener != null) {
			logoutListener.onUserLogout();
		}
	}

	public boolean dkIsLogined() {
		return user != null;
	}

	public String dkGetSessionId() {
		return user == null ? null : user.getSessionId();
	}

	public String dkGetLoginUid() {
		return user == null ? null : user.getUid();
	}

	public DkLoginStatus dkGetLoginStatus(String uid) {
		return user != null && user.getUid().equals(uid) ? DkLoginStatus.LOGGED_IN : DkLoginStatus.LOGGED_OUT;
	}

	public String dkGetLoginUserName() {
		return user == null ? null : "dk" + user.getUid();
	}

	public boolean dkHadBindPhoneNumber(Context context) {
		return false;
	}

	public void dkUniPayForCoin(Activity activity, int exchangeRatio, String gameCoinsName,
			String orderId, int amount, String callbackInfo,
			DkProCallbackListener.OnExitChargeCenterListener listener) {
		if (listener != null) {
			listener.doOrderCheck(paid && user != null, orderId);
		}
	}

	public void dkAccountManager(Activity activity) {
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
		logoutListener = listener;
	}
}
