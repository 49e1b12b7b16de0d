// Stand-in for Amazon in-app purchasing: starts purchases and answers the registered observer on
// the main thread. A purchase fails unless a test sets it paid with setPaid(true).
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public class PurchasingManager {
	private static final AtomicInteger REQUESTS = new AtomicInteger();
	private static volatile BasePurchasingObserver observer;
	private static volatile boolean paid;

	/** Only tests call this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	/**
	 * Answers without any purchase screen, with SUCCESSFUL or FAILED fixed by setPaid; the Amazon
	 * client shows its purchase dialog and answers only after the user acts.
	 */
	public static String initiatePurchaseRequest(String sku) {
		final String requestId = "amzn-request-" + REQUESTS.incrementAndGet();
		final BasePurchasingObserver target = observer;
		final PurchaseResponse response = paid
				? new PurchaseResponse(requestId, "amzn-user", PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
						new Receipt(sku, "amzn-token-" + sku + "-" + requestId))
				: new PurchaseResponse(requestId, "amzn-user", PurchaseResponse.PurchaseRequestStatus.FAILED, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (target != null) {
					target.onPurchaseResponse(response);
				}
			}
		});
		return requestId;
	}
}
