// Stand-in for OneMobile's SDK (sign-in and billing service, not to be had): the sign-in result.
package me.onemobile.sdk;

public interface LoginListener {
	void onSucceeded(String userName, String accessToken);

	void onFailed(int errno);

	void onCanceled();
}
