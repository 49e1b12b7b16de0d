// Stand-in for the Lenovo account service (outside sign-in service). Sign-in answers success with
// a token (ST) and a signed-in user whose id derives from the realm id it was given; status 2 means
// signed in.
package com.lenovo.lsf.account;

import android.content.Context;

public class PsAuthenServiceL {
	private static String userId;

	public interface OnAuthenListener {
		void onFinished(boolean isSuccess, String result);
	}

	public static void getStData(Context context, String realm, OnAuthenListener listener, Boolean isExit) {
		if (realm == null || realm.length() == 0) {
			listener.onFinished(false, "no realm");
			return;
		}
		userId = String.valueOf(Math.abs(realm.hashCode()));
		listener.onFinished(true, "ST" + Integer.toHexString((realm + "/" + userId).hashCode()));
	}

	public static String getUserId(Context context) {
		return userId;
	}

	public static int getStatus(Context context) {
		return userId == null ? 1 : 2;
	}

	public static String getUserName(Context context) {
		return userId == null ? null : "lenovo" + userId;
	}

	public static void showAccountPage(Context context, String realm) {
	}
}
