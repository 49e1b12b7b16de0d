// Stand-in for Anzhi's user centre SDK (not to be had): told when the user leaves the sign-in.
package com.anzhi.usercenter.sdk;

public interface AnzhiLoginback {
	void loginback();
}
