/*
 * Connects the OneMobile SDK's login and purchase to this platform. On a successful login, the app
 * id, token and user name are collected as fragments, serialized with BeldelinUtil.listToJson, and
 * passed to Beldelin.thirdPartyLogin under the suffix "onemobile". Both calls cast the context to
 * Activity, so it must be one.
 */
package com.beldelin.platform.android.gamecenter.onemobile;

import android.app.Activity;
import android.content.Context;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import me.onemobile.sdk.LoginListener;
import me.onemobile.sdk.OneMobile;

public class OneMobileSdk {
	
	private static final String TAG = OneMobileSdk.class.getName();

	public static void login(final Context context, final boolean isDebug, final Beldelin.RegistListener registListener) {
		OneMobile.login((Activity)context, new LoginListener() {
			
			@Override
			public void onSucceeded(String userName, String accessToken) {
				List<String> list = new ArrayList<String>();
				// The app id is read from manifest metadata. Each entry joins a key to its value
				// for listToJson to assemble.
				list.add("appid\":\"" + BeldelinUtil.getMetadata(context, "me.onemobile.sdk.CLIENT_ID"));
				list.add("token\":\"" + accessToken);
				list.add("uid\":\"" + userName);
				String checkSign = BeldelinUtil.listToJson(list);
				String suffix = "onemobile";
				Beldelin.thirdPartyLogin(context, checkSign, suffix, isDebug, registListener);
			}
			
			@Override
			public void onFailed(int errno) {
				// The SDK's errno is not forwarded; failure always reports -104 and cancel reports
				// -103.
				registListener.onComplete(-104, "登录失败", null);
			}
			
			@Override
			public void onCanceled() {
				registListener.onComplete(-103, "登录取消", null);
			}
		});
	}
	
	public static void purchase(Context context, String itemId, String itemName, int amount, String callbackInfo) {
		String clien_id = BeldelinUtil.getMetadata(context, "me.onemobile.sdk.CLIENT_ID");
		// The id sent to OneMobile is the client id, three underscores, then the item id; client
		// id 42 and item 7 give "42___7".
		OneMobile.purchase((Activity)context, clien_id + "___" + itemId, itemName, amount);
	}
}
