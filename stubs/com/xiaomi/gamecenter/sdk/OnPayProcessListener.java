// Stand-in for Xiaomi's game centre SDK (sign-in and billing service, not to be had): hears the end
// of a payment, with code 0 when paid.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
