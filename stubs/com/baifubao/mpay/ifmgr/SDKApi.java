// Stand-in for the Baifubao SDK (outside sign-in and billing service). It knows each app's key as
// the vendor's console would (registerApp). Sign-in checks the request's MD5(appid + appkey + time)
// and answers a signed-in user whose uid derives from the app id; a payment checks the request's
// signature and answers unpaid (1003, cancelled) unless a test calls setPaid(true), then 1001 with
// a signed result.
package com.baifubao.mpay.ifmgr;

import android.app.Activity;

import com.baifubao.mpay.tools.PayRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKApi {
	private static final Map<String, String> APP_KEYS = new HashMap<String, String>();
	private static boolean paid;

	/** The key the vendor issued for appId. */
	public static void registerApp(String appId, String appKey) {
		APP_KEYS.put(appId, appKey);
	}

	/** Only tests call this: the next payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity, int orientation, String appId) {
	}

	public static void loginUI(Activity activity, String appId, String time, String sign, ILoginCallback callback) {
		String appKey = APP_KEYS.get(appId);
		if (appKey == null || !PayRequest.md5(appId + appKey + time).equalsIgnoreCase(sign)) {
			callback.onCallBack(2183, null, 0, null);
			return;
		}
		long uid = Math.abs((long) appId.hashCode());
		String userName = "bfb" + uid;
		callback.onCallBack(34950, userName, uid, PayRequest.md5(appId + appKey + time + userName + uid));
	}

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		int at = paramUrl.lastIndexOf("&sign=");
		Map<String, String> params = new HashMap<String, String>();
		try {
			for (String pair : paramUrl.substring(0, Math.max(at, 0)).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String appKey = APP_KEYS.get(params.get("appid"));
			if (at < 0 || appKey == null
					|| !PayRequest.sign(paramUrl.substring(0, at), appKey).equals(paramUrl.substring(at + 6))) {
				callback.onPayResult(1002, null, "illegal request");
			} else if (!paid) {
				callback.onPayResult(1003, null, "payment cancelled");
			} else {
				String result = new JSONObject().put("appid", params.get("appid"))
						.put("exorderno", params.get("exorderno")).put("price", params.get("price"))
						.put("result", 0).toString();
				callback.onPayResult(1001, PayRequest.sign(result, appKey), result);
			}
		} catch (UnsupportedEncodingException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
