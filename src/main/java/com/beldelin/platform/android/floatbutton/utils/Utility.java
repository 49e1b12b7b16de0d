/*
 * Small helpers for the float button: reading a bitmap from assets, and building query-string
 * fragments. The fragments begin with & so they can be appended to a URL that already has
 * parameters.
 */
package com.beldelin.platform.android.floatbutton.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.IOException;
import java.io.InputStream;

public class Utility {

	/** The image at the path in assets/, or null when it can't be read. */
	public static Bitmap getBitmapFromAssets(Context context, String path) {
		try {
			InputStream is = context.getAssets().open(path);
			try {
				// decodeStream can still return null for a file that is not an image.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The screen's size as query parameters. */
	public static String getScreenParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Values are raw pixels. For example, a 1080x1920 screen gives
		// &screenWidth=1080&screenHeight=1920.
		return "&screenWidth=" + dm.widthPixels + "&screenHeight=" + dm.heightPixels;
	}

	/** The device id and the signed-in user as query parameters. */
	public static String getDeviceAndUserInfo(Context context) {
		// With no signed-in user, the userId parameter is still present but empty.
		String userId = Beldelin.BELDELIN_USER_ENTITY == null ? "" : Beldelin.BELDELIN_USER_ENTITY.getUserId();
		return "&deviceId=" + BeldelinUtil.getDeviceUuid(context) + "&userId=" + userId;
	}
}
