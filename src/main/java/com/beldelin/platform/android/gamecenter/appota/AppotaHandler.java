/*
 * Both callbacks come from AppotaSdkApi. On a failed Appota sign-in, code is -101, the entity is
 * null and msg carries Appota's own code.
 */
package com.beldelin.platform.android.gamecenter.appota;

import com.beldelin.platform.android.BeldelinEntity;

/**
 * The caller's handler for Appota results: the platform user an Appota sign-in gave (code 0) or
 * its error, and each payment's outcome (code 0 when paid).
 */
public interface AppotaHandler {
	void onLoginComplete(int code, String msg, BeldelinEntity entity);

	void onPaymentComplete(int code, String msg);
}
