// Stand-in for Xiaomi's game centre SDK (sign-in and billing service, not to be had): the screen
// orientation its screens use.
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	vertical, horizontal
}
