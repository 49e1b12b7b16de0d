// Stand-in for kkkwan's web sign-in and pay SDK (not to be had): the payment result code
// ("0" paid, "1" cancelled, "2" the user is not signed in).
package com.kkkwan.loginpayweb.callback;

public interface PayCallbackListener {
	void callback(String code);
}
