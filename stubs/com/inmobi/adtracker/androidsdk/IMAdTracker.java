// Stand-in for InMobi's ad tracker (an ad service, not to be had): it keeps the app id it was
// initialised with and prints each goal it is asked to report.
package com.inmobi.adtracker.androidsdk;

import android.content.Context;

public class IMAdTracker {
	private static final IMAdTracker instance = new IMAdTracker();
	private String appId;

	public static IMAdTracker getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		this.appId = appId;
	}

	public void reportAppDownloadGoal() {
		reportCustomGoal("download");
	}

	public void reportCustomGoal(String goal) {
		if (appId != null) {
			System.out.println("IMAdTracker.report " + appId + " " + goal);
		}
	}
}
