/*
 * Receives Amazon purchase results for one platform order. Successful consumable purchases are
 * forwarded to the platform through Beldelin.amazonPurchasePlatForm, and a negative reply stores
 * the purchase as unfinished.
 */
package com.beldelin.platform.android.amazon;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.beldelin.platform.android.Beldelin;

/***
 * 亚马逊支付监听
 * 
 */
public class AmazonPurchaObserver extends BasePurchasingObserver {

	/**
	 * Platform order id this observer was created for; it is appended to the SKU to build the
	 * order id sent upstream.
	 */
	private String beldelinOrderId = null;

	public AmazonPurchaObserver(Activity activity, String beldelinOrderId) {
		super(activity);
		this.beldelinOrderId = beldelinOrderId;
	}

	@Override
	public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {
		final PurchaseResponse.PurchaseRequestStatus status = purchaseResponse
				.getPurchaseRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			// Obtain item info of the purchased receipt.
			final Receipt rc = purchaseResponse.getReceipt();

			// Obtain the item type of the receipt.
			final Item.ItemType itemType = rc.getItemType();

			switch (itemType) {

			case CONSUMABLE:
				final String purchaseToken = rc.getPurchaseToken();
				final String amazonUser = purchaseResponse.getUserId();
				final String requestId = purchaseResponse.getRequestId();
				final String goodsId = rc.getSku();
				// Combines SKU and platform order, e.g. SKU gem100 with order 42 gives
				// gem100___42.
				final String orderId = goodsId + "___" + beldelinOrderId;
				final String partnersOrderId = Beldelin.PAY_PARTENERS_ORDER_ID;
				Beldelin.amazonPurchasePlatForm(purchaseToken, amazonUser, requestId, orderId, partnersOrderId,new Beldelin.PurchaseListener() {

					@Override
					public void onComplete(int retCode, String retMsg) {
						// Any negative code keeps all five values so the unfinished purchase is
						// saved; zero or positive codes need nothing more here.
						if (retCode < 0) {
							Beldelin.doSaveUnFinishedAmazonPurchase(purchaseToken,
									 amazonUser,  requestId,  orderId,  partnersOrderId);
						}
					}
				});
				break;
			// Non-consumable item types are ignored, as are the invalid SKU and failed statuses
			// below.
			default:

				break;
			}

			break;
		case INVALID_SKU:

			break;
		case FAILED:

			break;
		}
	}
}
