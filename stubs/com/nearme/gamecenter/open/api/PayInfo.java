// Stand-in for NearMe's game centre SDK (not to be had): a fixed-price payment.
package com.nearme.gamecenter.open.api;

public class PayInfo {
	final String order;
	final String attach;
	final int amount;
	String productName;
	String productDesc;
	String callbackUrl;

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
