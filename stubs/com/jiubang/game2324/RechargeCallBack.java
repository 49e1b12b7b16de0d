// Stand-in for 2324's game SDK (not to be had): the payment result (the paid order's number).
package com.jiubang.game2324;

public interface RechargeCallBack {
	void callback(String orderNo);
}
