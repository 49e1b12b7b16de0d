// Stand-in for Google Analytics' Tracker (com.google.analytics.tracking.android): only the members
// our code calls. It keeps the campaign referrer and logs each hit it sends instead of sending it.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final String trackingId;
	private String referrer;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	/**
	 * Package-private here; the library's sendView is public.
	 */
	void sendView(String screen) {
		Log.i("GoogleAnalytics", trackingId + " view " + screen + (referrer == null ? "" : " referrer " + referrer));
	}
}
