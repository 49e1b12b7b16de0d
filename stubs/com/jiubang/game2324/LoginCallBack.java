// Stand-in for 2324's game SDK (not to be had): the sign-in result (code 1 is signed in).
package com.jiubang.game2324;

public interface LoginCallBack {
	void callback(int code, String mid, String token);
}
