/*
 * Passes the data URI of each ACTION_PACKAGE_ADDED broadcast to DownloadHelper.setupComplete.
 * Other actions, and intents without data, are ignored.
 */
package com.beldelin.platform.android.floatbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears each install of a package, so that DownloadHelper can report the point wall's downloads.
 */
public class PackageAddedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
			DownloadHelper.setupComplete(context, intent.getData());
		}
	}
}
