// Stand-in for Amazon in-app purchasing: the answer to a purchase request.
package com.amazon.inapp.purchasing;

/**
 * This stub's status has three values; Amazon's also has ALREADY_ENTITLED.
 */
public class PurchaseResponse {
	public enum PurchaseRequestStatus {
		SUCCESSFUL, INVALID_SKU, FAILED
	}

	private final String requestId;
	private final String userId;
	private final PurchaseRequestStatus status;
	private final Receipt receipt;

	PurchaseResponse(String requestId, String userId, PurchaseRequestStatus status, Receipt receipt) {
		this.requestId = requestId;
		this.userId = userId;
		this.status = status;
		this.receipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return status;
	}

	public Receipt getReceipt() {
		return receipt;
	}

	public String getUserId() {
		return userId;
	}

	public String getRequestId() {
		return requestId;
	}
}
