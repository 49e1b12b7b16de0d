/*
 * Checks that GoogleAnalyticsSdk.activityStart logs a view hit under the GoogleAnalytics tag, and
 * that the hit's text carries the package name, the activity's class and the referrer stored
 * earlier with setReferrer.
 */
package com.beldelin.platform.android.tracker.google;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalyticsTest {

	@Test
	public void activityStartSendsViewWithReferrer() {
		Application app = RuntimeEnvironment.getApplication();
		GoogleAnalyticsSdk.setReferrer(app, "campaign1");
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		GoogleAnalyticsSdk.activityStart(activity);
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GoogleAnalytics");
		// Only the last hit is checked, because that is the one activityStart just logged.
		assertEquals(app.getPackageName() + " view android.app.Activity referrer campaign1", hits.get(hits.size() - 1).msg);
	}
}
