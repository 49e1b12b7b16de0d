/*
 * Receives the kkkwan sign-in outcome through callback, stores the credentials, and then starts
 * the platform sign-in with them. All other inputs arrive through the constructor.
 */
package com.beldelin.platform.android.gamecenter.kkkwan;

import android.content.Context;
import android.content.SharedPreferences;

import com.kkkwan.loginpayweb.callback.LoginCallbackListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The kkkwan sign-in result: keeps uid and tokens in the preferences that kkkWanSdk's pay and exit
 * read, then signs in to the platform with the "kkkwan" suffix. The flag handed in is the
 * facade's isDebug.
 */
public class LoginListener implements LoginCallbackListener {
	private final String gameid;
	private final Context context;
	private final boolean isDebug;
	private final Beldelin.RegistListener registListener;
	private final SharedPreferences pref;

	public LoginListener(String gameid, Context context, boolean isDebug,
			Beldelin.RegistListener registListener, SharedPreferences pref) {
		this.gameid = gameid;
		this.context = context;
		this.isDebug = isDebug;
		this.registListener = registListener;
		this.pref = pref;
	}

	public void callback(String code, String uid, String accessToken, String refreshToken) {
		// The code arrives as a string; any value other than "0", including null, fails with -101.
		if (!"0".equals(code)) {
			registListener.onComplete(-101, "[" + code + "][登录失败]", null);
			return;
		}
		// commit writes synchronously, so the stored values exist before the platform sign-in
		// begins.
		pref.edit().putString("uid", uid).putString("access_token", accessToken)
				.putString("refresh_token", refreshToken).commit();

		// The refresh token is stored but not sent; only appid, uid and the access token make up
		// the check string.
		List<String> list = new ArrayList<String>();
		list.add("appid\":\"" + gameid);
		list.add("uid\":\"" + uid);
		list.add("token\":\"" + accessToken);
		String checkSign = BeldelinUtil.listToJson(list);

		Beldelin.thirdPartyLogin(context, checkSign, "kkkwan", isDebug, registListener);
	}
}
