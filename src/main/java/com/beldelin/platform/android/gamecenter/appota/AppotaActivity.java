/*
 * An activity with no content of its own. onCreate dispatches on the action extra to AppotaSdkApi
 * and finishes in the same call. The shared AppotaSdkApi instance must already hold an activity
 * and a handler, because it uses those rather than this activity. Unknown or missing actions do
 * nothing.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Locale;

/**
 * Carries out the Appota action its intent names, then closes. Extras: "action" (login, topupCard,
 * topupBank, topupPaypal, inAppCard, inAppBank, inAppPaypal), "appId" and "isForce" for login,
 * "noticeURL" for payments and "orderId" for the inApp ones. Results go to the handler set on
 * AppotaSdkApi.
 */
public class AppotaActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String action = intent.getStringExtra("action");
		AppotaSdkApi api = AppotaSdkApi.getInstance();
		if ("login".equals(action)) {
			api.login(intent.getStringExtra("appId"), intent.getBooleanExtra("isForce", false));
		} else if (action != null && action.matches("(topup|inApp)(Card|Bank|Paypal)")) {
			// e.g. "inAppBank" pays the order by bank, "topupCard" tops up by card with no order.
			String method = action.replaceFirst("^(topup|inApp)", "").toLowerCase(Locale.US);
			// Top-ups pass a null order id.
			String orderId = action.startsWith("inApp") ? intent.getStringExtra("orderId") : null;
			api.pay(method, intent.getStringExtra("noticeURL"), orderId);
		}
		// Finishes right after the calls are started, without waiting for their results.
		finish();
	}
}
