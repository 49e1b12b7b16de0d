// Stand-in for the Downjoy SDK's result listener (outside code): the login, payment and logout
// answers the stand-in Downjoy gives; callers override the ones they wait for.
package com.downjoy;

import android.os.Bundle;

public abstract class CallbackListener {
	public void onLoginSuccess(Bundle value) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onPaymentSuccess(String orderNo) {
	}

	public void onPaymentError(DownjoyError error, String orderNo) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DownjoyError error) {
	}

	public abstract void onError(Error error);
}
