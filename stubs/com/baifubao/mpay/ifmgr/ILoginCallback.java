// Stand-in for the Baifubao SDK's sign-in callback (outside code): 34950 signed in, 2183 failed;
// sign is MD5(appid + appkey + time + userName + uid).
package com.baifubao.mpay.ifmgr;

public interface ILoginCallback {
	void onCallBack(int retcode, String userName, long uid, String sign);
}
