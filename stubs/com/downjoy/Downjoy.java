// Stand-in for the Downjoy SDK (outside sign-in and billing service). Sign-in answers a signed-in
// user whose id and token derive from the merchant and app ids; a payment answers unpaid
// (cancelled) unless a test calls setPaid(true).
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Downjoy {
	private static boolean paid;
	private final String merchantId;
	private final String appId;
	private final String serverSeqNum;
	private String mid;

	private Downjoy(String merchantId, String appId, String serverSeqNum) {
		this.merchantId = merchantId;
		this.appId = appId;
		this.serverSeqNum = serverSeqNum;
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		return new Downjoy(merchantId, appId, serverSeqNum);
	}

	/** Only tests call this: the next payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void openLoginDialog(Context context, CallbackListener listener) {
		mid = String.valueOf(Math.abs((merchantId + "/" + appId).hashCode()));
		Bundle value = new Bundle();
		value.putString("dj_mid", mid);
		value.putString("dj_token", Integer.toHexString((appId + "/" + mid + "/" + serverSeqNum).hashCode()));
		listener.onLoginSuccess(value);
	}

	public void openPaymentDialog(Context context, float money, String productName,
			String extInfo, CallbackListener listener) {
		if (mid == null) {
			listener.onPaymentError(new DownjoyError(101, "not signed in"), extInfo);
		} else if (paid) {
			listener.onPaymentSuccess(extInfo);
		} else {
			listener.onPaymentError(new DownjoyError(103, "payment cancelled"), extInfo);
		}
	}

	public void openMemberCenterDialog(Context context, CallbackListener listener) {
		if (mid == null) {
			listener.onError(new Error("not signed in"));
		}
	}

	public void logout(Context context, CallbackListener listener) {
		mid = null;
		listener.onLogoutSuccess();
	}

	public void resume(Activity activity) {
	}

	public void pause() {
	}

	public void destroy() {
		mid = null;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}
}
