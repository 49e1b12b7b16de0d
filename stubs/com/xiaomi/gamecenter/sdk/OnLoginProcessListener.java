// Stand-in for Xiaomi's game centre SDK (sign-in and billing service, not to be had): hears the end
// of a sign-in or sign-out, with code 0 on success and the account's uid and session.
package com.xiaomi.gamecenter.sdk;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, String uid, String session);
}
