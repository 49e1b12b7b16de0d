/*
 * Moves each toast onto the main looper, so a caller on a worker thread never touches the UI
 * itself.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast; callable from any thread (order listeners run off the UI thread).
 */
public class BeldelinToastUtil {

	public static void showMessage(final Context context, final String message) {
		// Posting defers the toast even when called from the main thread; it appears after the
		// caller returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
