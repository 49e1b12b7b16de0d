// Stand-in for the 360 SDK's screen (outside sign-in and billing service). It carries out the
// request its intent's function_code asks for and answers through the dispatcher callback: sign-in
// (1) and account switch (14) answer an authorization code derived from the app's QHOPENSDK_APPID;
// a payment (2) answers unpaid (-1) unless a test calls setPaid(true), and -2 when its order,
// user or token is missing; other requests answer error_code 0.
package com.qihoopay.insdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerActivity extends Activity {
	private static boolean paid;

	/** Only tests call this: the next payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		IDispatcherCallback callback = Matrix.take(extras.getInt(Matrix.REQUEST_ID));
		String answer = answer(this, extras);
		finish();
		if (callback != null) {
			callback.onFinished(answer);
		}
	}

	public static String answer(Context context, Bundle request) {
		try {
			JSONObject answer = new JSONObject();
			int function = request.getInt("function_code");
			if (function == 1 || function == 14) {
				String appId = null;
				try {
					Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData;
					appId = meta == null ? null : meta.getString("QHOPENSDK_APPID");
				} catch (PackageManager.NameNotFoundException e) {
				}
				if (TextUtils.isEmpty(appId)) {
					return answer.put("errno", 4).put("errmsg", "no app id").toString();
				}
				JSONObject data = new JSONObject().put("code", Integer.toHexString(("360/" + appId).hashCode()));
				return answer.put("errno", 0).put("data", data).toString();
			}
			if (function == 2) {
				if (TextUtils.isEmpty(request.getString("app_order_id"))
						|| TextUtils.isEmpty(request.getString("qihoo_user_id"))
						|| TextUtils.isEmpty(request.getString("access_token"))) {
					return answer.put("error_code", -2).put("error_msg", "payment refused").toString();
				}
				return answer.put("error_code", paid ? 0 : -1)
						.put("error_msg", paid ? "paid" : "payment cancelled").toString();
			}
			return answer.put("error_code", 0).put("content", new JSONObject()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
