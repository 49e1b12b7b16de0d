/*
 * The keys, the redirect address and the API base are mutable statics, read when each URL or form
 * is built, so they must be set before auth(). authWithCode runs a blocking HTTP exchange on a new
 * thread and always ends in either authWithToken or authFailed. Unity therefore gets exactly one
 * Ret_Bind_SNS for each code, sent from that background thread.
 */
package com.obsalia.sns.sina;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.beldelin.platform.android.floatbutton.http.HttpUtils;
import com.obsalia.jinjidemowang.BaseMainActivity;
import com.obsalia.jinjidemowang.PluginMethod;
import com.obsalia.utils.CommunicateUtility;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Sina Weibo sign-in. auth() opens SNWBAuthActivity for result over the Unity activity, and
 * BaseMainActivity hands its result to authWithCode, authWithToken or authFailed. Unity hears the
 * outcome as Ret_Bind_SNS: code 0 with the access token and its lifetime in seconds, or -1.
 */
public class SinaWeibo {
	private static final String TAG = "SinaWeibo";

	/**
	 * Sent URL-encoded as client_id, both on the authorize page and in the token exchange.
	 */
	public static String AppKey = "YOUR_SINA_APP_KEY";
	/**
	 * Sent only in the token form, never in the browser address.
	 */
	public static String AppSecret = "YOUR_SINA_APP_SECRET";
	/**
	 * SNWBAuthActivity treats any page address that starts with this value as the end of the flow.
	 */
	public static String RedirectUrl = "https://api.weibo.com/oauth2/default.html";
	/**
	 * No trailing slash: every path added to it starts with "/".
	 */
	private static String apiUrl = "https://api.weibo.com";

	private static SinaWeibo instance;

	/**
	 * Synchronized so that two threads cannot create two instances; the instance itself holds no
	 * state.
	 */
	public static synchronized SinaWeibo getInstance() {
		if (instance == null) {
			instance = new SinaWeibo();
		}
		return instance;
	}

	/** Points the Weibo address, the authorize page and the token exchange, at url. */
	public static void setApiUrl(String url) {
		apiUrl = url;
	}

	static String authorizeUrl() {
		return apiUrl + "/oauth2/authorize?client_id=" + Uri.encode(AppKey) + "&redirect_uri="
				+ Uri.encode(RedirectUrl) + "&response_type=code&display=mobile";
	}

	public void auth() {
		Activity activity = UnityPlayer.currentActivity;
		// The result comes back to that activity's onActivityResult, under the request code
		// BaseMainActivity.SNWB_AUTH_RQCODE.
		activity.startActivityForResult(new Intent(activity, SNWBAuthActivity.class), BaseMainActivity.SNWB_AUTH_RQCODE);
	}

	/** Exchanges the authorization code for an access token, off the UI thread. */
	public void authWithCode(final String code) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String form = "client_id=" + Uri.encode(AppKey) + "&client_secret=" + Uri.encode(AppSecret)
							+ "&grant_type=authorization_code&code=" + Uri.encode(code)
							+ "&redirect_uri=" + Uri.encode(RedirectUrl);
					// A reply with no access_token makes getString throw, so it ends in authFailed
					// just like a network or JSON error.
					JSONObject json = new JSONObject(HttpUtils.getByHttpClient(apiUrl + "/oauth2/access_token", form));
					// expires_in may be missing; optString then passes an empty string.
					authWithToken(json.getString("access_token"), json.optString("expires_in"));
				} catch (Exception e) {
					Log.d(TAG, "access_token failed: " + e);
					// There is no retry; Unity gets the failure once.
					authFailed();
				}
			}
		}).start();
	}

	public void authWithToken(String token, String expires) {
		// Unity receives the token and then the lifetime, in that order, with an empty message.
		CommunicateUtility.SendMsgToUnity(PluginMethod.Ret_Bind_SNS, 0, "", new String[] { token, expires });
	}

	public void authFailed() {
		// The array is empty, so Unity gets no token fields on failure.
		CommunicateUtility.SendMsgToUnity(PluginMethod.Ret_Bind_SNS, -1, "auth failed", new String[0]);
	}
}
