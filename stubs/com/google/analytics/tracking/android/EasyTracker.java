// Stand-in for Google Analytics' EasyTracker (com.google.analytics.tracking.android): binds a
// context, and sends a screen view through its tracker when an activity starts.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	private static Tracker tracker;

	public static EasyTracker getInstance() {
		return instance;
	}

	/** The tracker of the bound context's application (its package name as tracking id). */
	public static Tracker getTracker() {
		return tracker;
	}

	public void setContext(Context context) {
		tracker = GoogleAnalytics.getInstance(context).getTracker(context.getPackageName());
	}

	public void activityStart(Activity activity) {
		// Tracking id is the package name, where the library reads ga_trackingId from
		// analytics.xml.
		tracker.sendView(activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
	}
}
