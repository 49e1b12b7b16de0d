// Stand-in for AppChina's account SDK (sign-in service, not to be had): the sign-in result listener.
package com.appchina.usersdk;

import android.app.Activity;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

public interface CallBackListener {
	void onLoginSuccess(Activity act, Account account);

	void onError(Activity act, ErrorMsg msg);

	void onLoginError(Activity act, LoginErrorMsg msg);
}
