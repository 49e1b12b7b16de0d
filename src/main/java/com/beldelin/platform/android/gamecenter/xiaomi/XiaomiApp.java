/*
 * Shared static state: XiaomiSdk.init writes the field, so any reader must run after init.
 */
package com.beldelin.platform.android.gamecenter.xiaomi;

import com.xiaomi.gamecenter.sdk.entry.AppInfo;

/**
 * Holds the app info the Xiaomi SDK was started with; set by XiaomiSdk.init, null before it.
 */
public class XiaomiApp {
	public static AppInfo appInfo;
}
