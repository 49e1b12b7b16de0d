// Stand-in for the 91 SDK's purchase description (outside code).
package com.nd.commplatform.entry;

public class NdBuyInfo {
	public String serial;
	public String productId;
	public String productName;
	public double price;
	public double originalPrice;
	public int count;
	public String payDescription;

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(double price) {
		this.price = price;
	}

	public void setProductOrginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPayDescription(String payDescription) {
		this.payDescription = payDescription;
	}
}
