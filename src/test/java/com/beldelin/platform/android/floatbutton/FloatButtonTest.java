/*
 * Tests the float button service and the point wall's download flow against the local platform
 * server. setUp points the message poll and the install report at that server and signs in user
 * 42, whose id both requests use. The first test starts BackgroundService, watches the button's
 * color follow user 42's unread messages, and opens an item page from the popup. The second test
 * starts a download from the wall page's JavaScript interface, then delivers package-added
 * broadcasts to the manifest's receivers and expects exactly one install report.
 */
package com.beldelin.platform.android.floatbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.android.floatbutton.view.FloatButtonView;
import com.beldelin.platform.server.PlatformServer;

import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {
	PlatformServer server;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = TestPlatform.server();
		// These config fields are static, so they are rewritten in each test to send the requests
		// to this server.
		Configs.GetNewMsgUrl = server.url() + "/?act=Notice.getNewMessage";
		DownloadHelper.INSTALL_ACT_URL = server.url() + "/?act=Convert.install";
		BeldelinEntity user = new BeldelinEntity();
		user.setUserId("42");
		Beldelin.BELDELIN_USER_ENTITY = user;
	}

	static int color(FloatButtonView b) {
		// Samples one pixel of the button's bitmap; the tests use its color to tell the button's
		// states apart.
		return ((BitmapDrawable) b.getDrawable()).getBitmap().getPixel(24, 24);
	}

	@Test
	public void buttonFollowsPollAndOpensItemPages() throws Exception {
		// A short poll interval keeps the color changes within waitFor's ten seconds.
		Configs.GetNewMsgTime = 20;
		server.postMessage("42", "gift");
		// A message for another user, which must not count toward user 42's button.
		server.postMessage("7", "not for 42");
		ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create()
				.startCommand(0, 1);
		FloatButtonView button = BackgroundService.floatBtn;
		assertTrue(button.getFloatButtonIsShowStatus());
		// The button takes this color once a poll sees user 42's unread message.
		TestPlatform.waitFor(() -> color(button) == 0xffe8541c);
		// the player reads the messages
		new URL(server.url() + "/?act=Notice.cs&userId=42").openStream().close();
		// After the read request, a later poll turns the button to the other color.
		TestPlatform.waitFor(() -> color(button) == 0xff18a4d8);

		button.performClick();
		assertFalse(BackgroundService.popWindow.wmIsDisMiss());
		// The popup is added through the window manager, so the newest window view is its item
		// list.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		LinearLayout items = (LinearLayout) views.get(views.size() - 1);
		// The popup has four items; the first opens the game wall page in WebviewActivity.
		assertEquals(4, items.getChildCount());
		items.getChildAt(0).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra(WebviewActivity.EXTRA_URL).endsWith("?act=Convert.getGameWall"));
		// Opening an item also dismisses the popup.
		assertTrue(BackgroundService.popWindow.wmIsDisMiss());
		service.destroy();
	}

	/** Delivers the install to the receivers the manifest declares for it. */
	void install(String pkg) throws Exception {
		// The package data URI carries the package name the receivers look at.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		// Receivers are instantiated by reflection and called directly, so each one the manifest
		// declares for this action runs once.
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, added);
		}
	}

	@Test
	public void pointWallDownloadIsReportedOnInstall() throws Exception {
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
				new Intent().putExtra(WebviewActivity.EXTRA_URL, "http://wall.example/a")).setup().get();
		// The page's content root has the WebView as its second child, and that WebView exposes
		// the activity itself under "beldelin".
		ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		WebviewActivity wall = (WebviewActivity) shadowOf((WebView) content.getChildAt(1)).getJavascriptInterface("beldelin");
		wall.startDownload("com.game.wall", "http://wall.example/g.apk");
		// Starting a download opens the apk URL in an activity.
		assertEquals(Uri.parse("http://wall.example/g.apk"), shadowOf(page).getNextStartedActivity().getData());

		// An install of a package that was never downloaded must add no report; the count of one
		// below checks this.
		install("com.never.downloaded");
		install("com.game.wall");
		// The pending download is kept in DownloadHelper's preferences under its package name, and
		// the wait ends when that entry is gone.
		TestPlatform.waitFor(() -> !app.getSharedPreferences(DownloadHelper.class.getName(), 0).contains("com.game.wall"));
		assertEquals(1, server.installs().size());
		assertEquals("42", server.installs().get(0).get("userId"));
		assertEquals("com.game.wall", server.installs().get(0).get("packageName"));
	}
}
