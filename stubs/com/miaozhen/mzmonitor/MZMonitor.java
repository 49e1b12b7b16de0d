// Stand-in for the MiaoZhen ad-tracking SDK (an ad service, not to be had): it checks tracking
// codes and prints each tracking request instead of sending it.
package com.miaozhen.mzmonitor;

import android.content.Context;

public class MZMonitor {
	public static String version() {
		return "stand-in";
	}

	/** A tracking code is an http(s) address on a miaozhen.com host. */
	public static boolean isMZURL(String url) {
		return url != null && url.matches("https?://[^/?]*\\.miaozhen\\.com[/?].*");
	}

	public static void adTrack(Context context, String url) {
		System.out.println("MZMonitor.adTrack " + url);
	}

	public static void adTrack(Context context, String url, String panelId, String userId) {
		System.out.println("MZMonitor.adTrack " + url + " " + panelId + " " + userId);
	}

	public static void retryCachedRequests(Context context) {
	}
}
