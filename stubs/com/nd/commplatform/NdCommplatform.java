// Stand-in for the 91 SDK (outside sign-in and billing service). Init answers 0 for a set app id
// and key; sign-in answers a signed-in user whose uin and session derive from the app id and key;
// a payment answers unpaid (cancelled, -18004) unless a test calls setPaid(true), and a payment
// with no serial, price or count is refused with -1.
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

public class NdCommplatform {
	private static final NdCommplatform INSTANCE = new NdCommplatform();
	private static boolean paid;
	private NdAppInfo appInfo;
	private String uin;
	private String sessionId;

	public static NdCommplatform getInstance() {
		return INSTANCE;
	}

	/** Only tests call this: the next payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void ndSetDebugMode(int mode) {
	}

	public void ndInit(Activity activity, NdAppInfo info, OnInitCompleteListener listener) {
		appInfo = info;
		listener.complete(info.appId > 0 && info.appKey != null && info.appKey.length() > 0 ? 0 : -1);
	}

	public void ndSetScreenOrientation(int orientation) {
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		listener.onComplete();
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		listener.onComplete();
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (appInfo == null) {
			listener.finishLoginProcess(-102);
			return;
		}
		uin = String.valueOf(Math.abs((appInfo.appId + "/" + appInfo.appKey).hashCode()));
		sessionId = Integer.toHexString((appInfo.appKey + uin).hashCode());
		listener.finishLoginProcess(0);
	}

	public void ndLogout(int flag, Context context) {
		uin = null;
		sessionId = null;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLoginUin() {
		return uin;
	}

	public boolean isLogined() {
		return uin != null;
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
	}

	public void setRestartWhenSwitchAccount(boolean restart) {
	}

	public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener) {
	}

	public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener) {
	}

	public int ndUserFeedback(Context context) {
		return 0;
	}

	public void ndShareToThirdPlatform(Context context, String content, Bitmap photo) {
	}

	public void destory() {
		appInfo = null;
	}

	public int ndEnterAppBBS(Context context, int flag) {
		return 0;
	}

	public void ndEnterPlatform(int flag, Context context) {
	}

	/** Opens the coin purchase page for the order; it has no result listener. */
	public int ndUniPayForCoin(String serial, int coins, String description, Context context) {
		return serial == null || uin == null ? -1 : 0;
	}

	public int ndUniPayAsyn(NdBuyInfo info, Context context,
			NdMiscCallbackListener.OnPayProcessListener listener) {
		if (info.serial == null || info.serial.length() == 0 || info.price <= 0 || info.count <= 0) {
			return -1;
		}
		listener.finishPayProcess(uin == null ? -18003 : paid ? 0 : -18004);
		return 0;
	}
}
