// Stand-in for kkkwan's web sign-in and pay SDK (not to be had): the sign-in result ("0" signed in,
// with the user's id and tokens).
package com.kkkwan.loginpayweb.callback;

public interface LoginCallbackListener {
	void callback(String code, String uid, String accessToken, String refreshToken);
}
