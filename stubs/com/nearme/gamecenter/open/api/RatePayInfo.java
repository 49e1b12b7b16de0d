// Stand-in for NearMe's game centre SDK (not to be had): a payment the user sizes, at a rate.
package com.nearme.gamecenter.open.api;

public class RatePayInfo extends PayInfo {
	int rate;
	int defaultShowCount;

	public RatePayInfo(String order, String attach) {
		super(order, attach, 0);
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public void setDefaultShowCount(int defaultShowCount) {
		this.defaultShowCount = defaultShowCount;
	}
}
