// Stand-in for the Baifubao SDK's payment callback (outside code): 1001 paid (resultInfo signed
// into signValue), 1003 cancelled, anything else failed.
package com.baifubao.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
