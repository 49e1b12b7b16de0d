/*
 * A single static pay method that re-initialises AnzhiSdkV2 and then delegates to it. init must
 * come first so the payment runs with this key and secret.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older name of AnzhiSdkV2 for a payment that brings its own app key and secret: they are set
 * as AnzhiSdkV2.init would set them, keeping the game name and official-login flag already saved,
 * and the payment is handed on to AnzhiSdkV2.pay.
 */
public class AnzhiSdk {

	public static void pay(Context context, String appKey, String appSecret, float price,
			String desc, String orderId) {
		SharedPreferences pref = context.getSharedPreferences("beldelin.pref.anzhi.key",
				Context.MODE_PRIVATE);
		// Empty name and false are the defaults when nothing has been saved under these keys.
		AnzhiSdkV2.init(context, appKey, appSecret, pref.getString("gameName", ""),
				pref.getBoolean("openOfficialLogin", false));
		AnzhiSdkV2.pay(context, price, desc, orderId);
	}
}
