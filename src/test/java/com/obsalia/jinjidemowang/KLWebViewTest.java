/*
 * Exercises KLWebView, which places a WebView in UnityRootLayout over BeldelinMainActivity,
 * together with LoadingManager's spinner dialog. It covers placement and resizing through layout
 * margins, loading urls and data, going back, the spinner that shows while a page loads and gives
 * way to an error alert, removal on destroy, and the spinner following a newly built activity.
 */
package com.obsalia.jinjidemowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obsalia.utils.LoadingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KLWebViewTest {
	@Test
	public void webViewAndSpinnerOverTheUnityActivity() {
		Robolectric.buildActivity(BeldelinMainActivity.class).setup();
		KLWebView web = KLWebView.getInstance();
		web.createWebView(10.7f, 20, 300, 200);
		RelativeLayout root = UnityRootLayout.Instance();
		WebView view = (WebView) root.getChildAt(0);
		// The x position of 10.7 becomes a left margin of 10, so it is truncated, not rounded.
		assertEquals(10, ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin);
		web.webLoadUrl("http://localhost/a");
		web.webLoadUrl("http://localhost/b");
		assertEquals("http://localhost/b", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).setCanGoBack(true);
		assertTrue(web.GoBack());
		// With canGoBack set, GoBack returns true and calls goBack exactly once.
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		web.webLoadData("<b>news</b>");
		assertEquals("<b>news</b>", shadowOf(view).getLastLoadDataWithBaseURL().data);
		web.webSetPosition(1, 2, 30, 40);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(2, p.topMargin);
		assertEquals(30, p.width);
		assertTrue(web.IsWebviewActive());

		shadowOf(view).getWebViewClient().onPageStarted(view, "http://localhost/b", null);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup failed", "http://localhost/b");
		// Idles the main looper so that work posted by the error handler runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(spinner.isShowing());
		assertEquals("host lookup failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		web.destroyWebView();
		// Destroying the view removes it from the root layout and makes IsWebviewActive false.
		assertEquals(0, root.getChildCount());
		assertFalse(web.IsWebviewActive());

		LoadingManager.getInstance().show();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		LoadingManager.getInstance().hide();
		assertFalse(loading.isShowing());
		// the game relaunched: the spinner shows over the new activity
		Robolectric.buildActivity(BeldelinMainActivity.class).setup();
		LoadingManager.getInstance().show();
		assertTrue(ShadowDialog.getLatestDialog() != loading && ShadowDialog.getLatestDialog().isShowing());
	}
}
