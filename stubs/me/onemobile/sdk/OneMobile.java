// Stand-in for OneMobile's SDK (sign-in and billing service, not to be had). Sign-in at once
// answers a signed-in user whose name and token come from the client id in the manifest
// (me.onemobile.sdk.CLIENT_ID). A purchase shows no screen: it prints what it was asked and
// nothing is paid.
package me.onemobile.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;

public class OneMobile {

	public static void login(Activity activity, LoginListener listener) {
		String clientId;
		try {
			clientId = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("me.onemobile.sdk.CLIENT_ID");
		} catch (PackageManager.NameNotFoundException e) {
			clientId = null;
		}
		if (clientId == null) {
			listener.onFailed(1);
		} else {
			listener.onSucceeded("om_" + clientId, "token_" + clientId);
		}
	}

	public static void purchase(Activity activity, String itemId, String itemName, int amount) {
		System.out.println("OneMobile purchase " + itemId + " " + itemName + " " + amount);
	}
}
