// Stand-in for the iapppay SDK (outside billing service). It knows each app's key as the vendor's
// console would (registerApp). A payment checks the request's signature and answers unpaid (1003,
// cancelled) unless a test calls setPaid(true), then 1001 with the signed result.
package com.iapppay.mpay.ifmgr;

import android.app.Activity;

import com.iapppay.mpay.tools.PayRequest;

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

	public static void startPay(Activity activity, String paramUrl, IPayResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			for (String pair : paramUrl.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			String appKey = APP_KEYS.get(params.get("appid"));
			if (appKey == null || !PayRequest.isLegalSign(paramUrl, appKey)) {
				callback.onPayResult(1002, null, "illegal request");
			} else if (!paid) {
				callback.onPayResult(1003, null, "payment cancelled");
			} else {
				String result = new JSONObject().put("appid", params.get("appid"))
						.put("exorderno", params.get("exorderno")).put("price", params.get("price"))
						.put("result", 0).toString();
				callback.onPayResult(1001, PayRequest.signed("transdata=" + PayRequest.encode(result), appKey), result);
			}
		} catch (UnsupportedEncodingException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
