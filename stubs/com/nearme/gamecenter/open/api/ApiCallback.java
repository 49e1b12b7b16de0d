// Stand-in for NearMe's game centre SDK (sign-in and billing service, not to be had): a result listener.
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String message, int code);

	void onFailure(String message, int code);
}
