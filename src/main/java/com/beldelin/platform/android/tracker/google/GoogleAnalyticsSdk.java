/*
 * Lazily caches the EasyTracker singleton the first time any helper receives a context.
 * activityStart and activityStop forward lifecycle events to that cached instance. setReferrer
 * sets the context and referrer directly on EasyTracker, and getTracker returns an
 * account-specific tracker from GoogleAnalytics.
 */
package com.beldelin.platform.android.tracker.google;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsSdk {
	private static final String TAG = "com.beldelin.platform.android.tracker.google.GoogleAnalyticsSdk";
	private static EasyTracker easyTracker = null;

	public final static EasyTracker getEasyTracker(Context context) {
		// Only the first call's context is applied; later calls return the cached instance and
		// ignore their argument.
		if (easyTracker == null) {
			EasyTracker.getInstance().setContext(context);
			easyTracker = EasyTracker.getInstance();
		}
		return easyTracker;
	}

	public final static void setContext(Context context) {
		easyTracker = getEasyTracker(context);
	}

	public final static void activityStart(Activity a) {
		getEasyTracker(a).activityStart(a);
	}

	public final static void activityStop(Activity a) {
		getEasyTracker(a).activityStop(a);
	}

	public final static void setReferrer(Context context, String gaReferrerID) {
		try {
			// Class.forName either returns the class or throws, so a ClassNotFoundException
			// silently skips setting the referrer.
			if (Class.forName("com.google.analytics.tracking.android.EasyTracker") != null) {
				EasyTracker.getInstance().setContext(context);
				EasyTracker.getTracker().setReferrer(gaReferrerID);
			}
		} catch (ClassNotFoundException e) {
		}

	}

	public final static Tracker getTracker(Context context, String gaUserAccount) {
		return GoogleAnalytics.getInstance(context).getTracker(gaUserAccount);
	}

}
