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
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
	static final List<String> requests = new CopyOnWriteArrayList<>();
	static volatile String reply = "";
	static String url;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		if (url == null) {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			s.createContext("/", ex -> {
				requests.add(ex.getRequestURI().toString());
				byte[] b = reply.getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			s.start();
			url = "http://127.0.0.1:" + s.getAddress().getPort();
		}
		BeldelinEntity user = new BeldelinEntity();
		user.setUserId("42");
		Beldelin.BELDELIN_USER_ENTITY = user;
	}

	static int color(FloatButtonView b) {
		return ((BitmapDrawable) b.getDrawable()).getBitmap().getPixel(24, 24);
	}

	@Test
	public void buttonFollowsPollAndOpensItemPages() {
		Configs.GetNewMsgUrl = url + "/?act=Notice.getNewMessage";
		Configs.GetNewMsgTime = 20;
		reply = "{\"retcode\":1,\"items\":[{\"name\":\"Wall\",\"imgUrl\":\"beldelinFloatButtonView/pointsFree.png\","
				+ "\"locationUrl\":\"http://wall.example/a\"},{\"name\":\"broken\"}]}";
		ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create()
				.startCommand(0, 1);
		FloatButtonView button = BackgroundService.floatBtn;
		assertTrue(button.getFloatButtonIsShowStatus());
		TestPlatform.waitFor(() -> color(button) == 0xffe8541c);
		assertTrue(requests.get(0).contains("&userId=42"));
		reply = "{\"retcode\":0}";
		TestPlatform.waitFor(() -> color(button) == 0xff18a4d8);

		button.performClick();
		assertFalse(BackgroundService.popWindow.wmIsDisMiss());
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		LinearLayout items = (LinearLayout) views.get(views.size() - 1);
		assertEquals(1, items.getChildCount());
		items.getChildAt(0).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://wall.example/a", page.getStringExtra(WebviewActivity.EXTRA_URL));
		assertTrue(BackgroundService.popWindow.wmIsDisMiss());
		service.destroy();
	}

	/** Delivers the install to the receivers the manifest declares for it. */
	void install(String pkg) throws Exception {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app, added);
		}
	}

	@Test
	public void pointWallDownloadIsReportedOnInstall() throws Exception {
		DownloadHelper.INSTALL_ACT_URL = url + "/?act=Convert.install";
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class,
				new Intent().putExtra(WebviewActivity.EXTRA_URL, "http://wall.example/a")).setup().get();
		ViewGroup content = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		WebviewActivity wall = (WebviewActivity) shadowOf((WebView) content.getChildAt(1)).getJavascriptInterface("beldelin");
		wall.startDownload("com.game.wall", "http://wall.example/g.apk");
		assertEquals(Uri.parse("http://wall.example/g.apk"), shadowOf(page).getNextStartedActivity().getData());

		requests.clear();
		install("com.never.downloaded");
		install("com.game.wall");
		TestPlatform.waitFor(() -> !app.getSharedPreferences(DownloadHelper.class.getName(), 0).contains("com.game.wall"));
		assertEquals(1, requests.size());
		assertTrue(requests.get(0).endsWith("&userId=42&packageName=com.game.wall"));
	}
}
