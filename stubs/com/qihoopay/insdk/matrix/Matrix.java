// Stand-in for the 360 SDK's entry point (outside sign-in and billing service): hands a request
// to ContainerActivity, on screen (invokeActivity) or not (execute), and its answer to the callback.
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;

import java.util.HashMap;
import java.util.Map;

public class Matrix {
	public static final String REQUEST_ID = "matrix_request_id";
	private static final Map<Integer, IDispatcherCallback> CALLBACKS = new HashMap<Integer, IDispatcherCallback>();
	private static int lastId;

	public static void init(Activity activity, boolean isLandscape, IDispatcherCallback exitCallback) {
	}

	public static void destroy(Context context) {
		CALLBACKS.clear();
	}

	public static synchronized void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		lastId++;
		if (callback != null) {
			CALLBACKS.put(lastId, callback);
		}
		intent.putExtra(REQUEST_ID, lastId);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		callback.onFinished(ContainerActivity.answer(context, intent.getExtras()));
	}

	/** The callback waiting for the request with this id, removed. */
	public static synchronized IDispatcherCallback take(int requestId) {
		return CALLBACKS.remove(requestId);
	}
}
