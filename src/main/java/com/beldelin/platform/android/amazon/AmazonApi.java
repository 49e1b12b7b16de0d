/*
 * Starts an Amazon in-app purchase: an observer bound to the caller's order id is registered
 * first, then the SKU request is sent, and results arrive later in that observer.
 */
package com.beldelin.platform.android.amazon;

import android.app.Activity;
import android.content.Context;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * 用于调用亚马逊SDK接口
 * 
 */
public class AmazonApi {

	private static final String TAG = AmazonApi.class.getName();

	/**
	 * context must be an Activity, because it is cast for the observer's constructor.
	 */
	public static void purchase(Context context, final String orderId,
			final String pid) {
		// Instantiate the observer which will receive notifications from the
		// SDK.
		AmazonPurchaObserver beldelinObserver = new AmazonPurchaObserver(
				(Activity) context, orderId);
		// Register the observer to receive notifications from the SDK.
		PurchasingManager.registerObserver(beldelinObserver);

		// The SDK's request id is only logged here; the result is matched in the observer's
		// callback.
		final String requestId = PurchasingManager.initiatePurchaseRequest(pid);

		BeldelinUtil.logd(TAG, "orderId:" + orderId + ":" + "requestId:"
				+ requestId);

	}

}
