// Stand-in for the 91 SDK's purchase description (outside code).
package com.nd.commplatform.entry;

public class NdBuyInfo {
	public String serial;
	public double price;
	public int count;

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setProductId(String productId) {
	}

	public void setProductName(String productName) {
	}

	public void setProductPrice(double price) {
		this.price = price;
	}

	public void setProductOrginalPrice(double originalPrice) {
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPayDescription(String payDescription) {
	}
}
