// Stand-in for Jinshan's game login SDK (sign-in and billing service, not to be had): sign-in result.
package com.ijinshan.ksmglogin.inteface;

public interface IKSLoginResultObserver {
	void loginResult(boolean success, String uid, String token, String info);

	void onCancel();
}
