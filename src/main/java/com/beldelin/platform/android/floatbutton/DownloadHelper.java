/*
 * Links an app download to the user who started it so the install can be reported. startDownload
 * stores the current user id in private preferences, keyed by the lowercased package name, and
 * opens the download URL in a viewer. When the install broadcast arrives later, setupComplete
 * looks up that user id and, if one is found, sends a GET with device id, user id and package
 * name, then removes the entry once the request completes. The two calls must happen in that order
 * and with the same package name, ignoring case.
 */
package com.beldelin.platform.android.floatbutton;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 该类的实现可以供积分墙的下载包回调激活
 * 
 * @category 积分墙激活包下载回调
 */
public class DownloadHelper {
	private static final String TAG = DownloadHelper.class.getName();
	public static String INSTALL_ACT_URL = "http://api.pointwall.example/?act=Convert.install";

	/**
	 * 开始下载apk
	 * 
	 * @param context
	 * @param packageName
	 *            下载包的包名
	 * @param url
	 *            下载url
	 */
	public static void startDownload(Context context, String packageName, String url) {
		// Requires a logged-in user, since BELDELIN_USER_ENTITY is read without a null check.
		SharedPreferences configs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		final Editor editor = configs.edit();
		// Lowercasing makes the key match the lookup in setupComplete, e.g. Com.Game.X is stored
		// as com.game.x.
		editor.putString(packageName.toLowerCase(), Beldelin.BELDELIN_USER_ENTITY.getUserId()).commit();

		Uri downloadUri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, downloadUri);

		context.startActivity(intent);
	}

	/**
	 * 下载qpk的完成安装到设备的回调处理函数
	 * 
	 * @param context
	 *            运行页面的context
	 * @param packageUri
	 *            Broadcast Action: The new application whose package was
	 *            installed.
	 */
	public static void setupComplete(final Context context, Uri packageUri) {
		// For a package: URI the scheme-specific part is the package name, e.g. package:com.game.x
		// gives com.game.x.
		final String packageName = packageUri.getSchemeSpecificPart().trim().toLowerCase();
		SharedPreferences configs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		final String userId = configs.getString(packageName, null);
		
		BeldelinUtil.logd(TAG, packageName + "=" + userId);
		
		// No stored user means the download was not started through startDownload, so nothing is
		// reported.
		if (!TextUtils.isEmpty(userId)) {
			final String url = INSTALL_ACT_URL + "&deviceId="+BeldelinUtil.getDeviceUuid(context)+"&userId=" + userId + "&packageName=" + packageName;
			Beldelin.asyncRequest(url, null, "GET", new Beldelin.RequestListener() {
				@Override
				public void onMalformedURLException(MalformedURLException ex) {
				}
				@Override
				public void onIOException(IOException ex) {
				}
				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
				}
				@Override
				public void onComplete(String response) {
					// The entry is removed only on completion; the error callbacks keep it, so a
					// later install broadcast for the same package reports again.
					SharedPreferences configs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
					final Editor editor = configs.edit();
					editor.remove(packageName).commit();
				}
			});
		}
	}

}
