// Stand-in for the 91 SDK's floating toolbar (outside code): shows nothing.
package com.nd.commplatform.gc.widget;

import android.content.Context;

public class NdToolBar {
	public static NdToolBar create(Context context, int place) {
		return new NdToolBar();
	}

	public void show() {
	}

	public void hide() {
	}

	public void recycle() {
	}
}
