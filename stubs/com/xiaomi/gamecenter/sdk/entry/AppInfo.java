// Stand-in for Xiaomi's game centre SDK (sign-in and billing service, not to be had): the game's
// id, key and screen orientation that the SDK is started with.
package com.xiaomi.gamecenter.sdk.entry;

public class AppInfo {
	private int appId;
	private String appKey;
	private ScreenOrientation orientation = ScreenOrientation.horizontal;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setOrientation(ScreenOrientation orientation) {
		this.orientation = orientation;
	}
}
