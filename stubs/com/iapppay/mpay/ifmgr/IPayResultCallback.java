// Stand-in for the iapppay SDK's payment callback (outside code): 1001 paid (signValue holds the
// signed result), 1003 cancelled, anything else failed.
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
