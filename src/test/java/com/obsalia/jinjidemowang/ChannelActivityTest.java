/*
 * Runs each channel's main activity under Robolectric against the test platform server, and reads
 * what it sent to Unity from the captured output through MainActivityUnityTest.unity; a retCode of
 * 0 means success. Shared helpers cover login and purchase. Others cover the version check that
 * some channels make themselves: an older version ends the activity, and a failed check offers a
 * retry. One more runs the screens QihooMainActivity starts, which must be built by hand because
 * Robolectric only records started intents. Static switches such as DkPlatform.setPaid and
 * BaseMainActivity.AppId are set just before the calls that read them.
 */
package com.obsalia.jinjidemowang;

import static com.obsalia.jinjidemowang.MainActivityUnityTest.dialog;
import static com.obsalia.jinjidemowang.MainActivityUnityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.server.PlatformServer;
import com.duoku.platform.DkPlatform;
import com.obsalia.jinjidemowang.baiduas.BdgameMainActivity;
import com.obsalia.jinjidemowang.downjoy.DownjoyMainActivity;
import com.obsalia.jinjidemowang.duoku.DuokuMainActivity;
import com.obsalia.jinjidemowang.qihoo.QihooMainActivity;
import com.obsalia.jinjidemowang.uc.UCMainActivity;
import com.qihoopay.insdk.activity.ContainerActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
	private PlatformServer server;
	private ByteArrayOutputStream out;

	@Before
	public void setUp() {
		server = TestPlatform.server();
		out = TestPlatform.captureOut();
	}

	/**
	 * Waits until at least n messages for method have arrived, then returns the retCode of the
	 * newest one.
	 */
	private int code(String method, int n) throws Exception {
		return unity(out, method, n).getInt("retCode");
	}

	/** Login and a purchase (unpaid): Unity hears both. */
	private void loginAndPurchase(BaseMainActivity a) throws Exception {
		a.Login();
		assertEquals(0, code("Login", 1));
		a.Purchase("77_0_1_30", "6");
		assertEquals(0, code("Purchase", 1));
	}

	/** A channel that checks the version itself tells a player with an older version to update. */
	private void olderVersionCloses(BaseMainActivity a) {
		server.setLatestVersion("2.0", false);
		a.InitKLSDK("cn", "77", "u", "s", "game", false);
		// Pressing the positive button on the version dialog must end the activity.
		dialog("您目前的游戏版本过低，请前往应用商店下载最新版本游戏包").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestPlatform.waitFor(a::isFinishing);
	}

	/** A channel that checks the version itself offers a retry when the check fails. */
	private void failedCheckRetries(BaseMainActivity a) throws Exception {
		// A path the server does not serve makes the version check fail. The real url is put back
		// before the retry, so the retried check passes.
		Beldelin.setServerUrl(server.url() + "/gone");
		a.InitKLSDK("cn", "77", "u", "s", "game", false);
		AlertDialog retry = dialog("版本检查失败");
		Beldelin.setServerUrl(server.url());
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(0, code("CheckVersion", 1));
	}

	/** Runs the 360 screens a started. */
	private void qihooScreens(QihooMainActivity a) {
		// getNextStartedActivity consumes the intent, unlike peek, so each call waits for a screen
		// that has not been run yet.
		TestPlatform.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Robolectric.buildActivity(ContainerActivity.class, shadowOf(a).getNextStartedActivity()).setup();
	}

	@Test
	public void qihoo() throws Exception {
		QihooMainActivity a = Robolectric.buildActivity(QihooMainActivity.class).setup().get();
		a.Login();
		qihooScreens(a);
		assertEquals(0, code("Login", 1));
		a.Purchase("77_0_1_30", "6");
		TestPlatform.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// peek leaves the purchase screen's intent in place for qihooScreens to build.
		assertEquals("Jinjidemowang", shadowOf(a).peekNextStartedActivity().getStringExtra("app_name"));
		qihooScreens(a);
		assertEquals(0, code("Purchase", 1));
		a.EnterCenter();
		qihooScreens(a);
		a.ExitSDK();
		qihooScreens(a);
	}

	@Test
	public void uc() throws Exception {
		UCMainActivity a = Robolectric.buildActivity(UCMainActivity.class).setup().get();
		loginAndPurchase(a);
		a.InitServer("1");
		assertEquals(0, code("InitServer", 1));
	}

	@Test
	public void duoku() throws Exception {
		ActivityController<DuokuMainActivity> c = Robolectric.buildActivity(DuokuMainActivity.class).setup();
		DuokuMainActivity a = c.get();
		a.InitKLSDK("cn", "77", "u", "s", "game", false);
		// DuokuMainActivity reports its version check with an empty data array.
		assertEquals("[]", unity(out, "CheckVersion", 1).getJSONArray("data").toString());
		a.Login();
		assertEquals(0, code("Login", 1));
		// DkPlatform.setPaid is static, so the finally block resets it and later tests see unpaid
		// payments.
		DkPlatform.setPaid(true);
		try {
			a.Purchase("77_0_1_30", "6");
			assertEquals(0, code("Purchase", 1));
		} finally {
			DkPlatform.setPaid(false);
		}
		a.EnterCenter();
		a.Logout();
		assertEquals(0, code("Logout", 1));
		assertEquals("注销了", ShadowToast.getTextOfLatestToast());
		c.destroy();
	}

	@Test
	public void wdj() throws Exception {
		com.obsalia.jinjidemowang.wdj.MainActivity a =
				Robolectric.buildActivity(com.obsalia.jinjidemowang.wdj.MainActivity.class).setup().get();
		failedCheckRetries(a);
		loginAndPurchase(a);
		// The log shows the price in hundredths: 6.5 × 100 = 650.
		a.Purchase("77_0_1_30", "6.5");
		TestPlatform.waitFor(() -> ShadowLog.getLogsForTag("Jjdmw_Wdj").stream().anyMatch(log -> log.msg.equals("price is 650")));
		a.InitServer("1");
		assertEquals(0, code("InitServer", 1));
		olderVersionCloses(a);
	}

	@Test
	public void nd91() throws Exception {
		ActivityController<com.obsalia.jinjidemowang.nd91a.MainActivity> c =
				Robolectric.buildActivity(com.obsalia.jinjidemowang.nd91a.MainActivity.class).setup();
		com.obsalia.jinjidemowang.nd91a.MainActivity a = c.get();
		// AppId is a static that the 91 init reads, so it is set before InitKLSDK; 105 is
		// accepted, while 0 further down is refused.
		BaseMainActivity.AppId = "105";
		a.InitKLSDK("cn", "77", "u", "s", "game", false);
		assertEquals(0, code("CheckVersion", 1));
		loginAndPurchase(a);
		a.InitServer("1");
		assertEquals(0, code("InitServer", 1));
		a.EnterCenter();
		a.Logout();
		assertFalse(BeldelinSdkMarket.nD91IsLogined());
		// back from the background, the 91 pause page shows
		shadowOf(a.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
		c.pause().stop().resume();
		assertTrue(ShadowLog.getLogsForTag("Jjdmw_Nd91Sdk").stream().anyMatch(l -> "退出暂停页".equals(l.msg)));
		a.ExitSDK();
		// On this channel, ExitSDK ends the activity at once.
		assertTrue(a.isFinishing());
		c.destroy();

		// an app id the SDK refuses closes the activity
		com.obsalia.jinjidemowang.nd91a.MainActivity b =
				Robolectric.buildActivity(com.obsalia.jinjidemowang.nd91a.MainActivity.class).setup().get();
		BaseMainActivity.AppId = "0";
		b.InitKLSDK("cn", "77", "u", "s", "game", false);
		assertTrue(b.isFinishing());
	}

	@Test
	public void downjoy() throws Exception {
		ActivityController<DownjoyMainActivity> c = Robolectric.buildActivity(DownjoyMainActivity.class).setup();
		DownjoyMainActivity a = c.get();
		failedCheckRetries(a);
		loginAndPurchase(a);
		// Pause and resume run the channel's lifecycle hooks between the purchase and the exit.
		c.pause().resume();
		a.ExitSDK();
		olderVersionCloses(a);
	}

	@Test
	public void baidu() throws Exception {
		BdgameMainActivity a = Robolectric.buildActivity(BdgameMainActivity.class).setup().get();
		a.InitKLSDK("cn", "77", "u", "s", "game", false);
		assertEquals(0, code("CheckVersion", 1));
		loginAndPurchase(a);
		// The pay call appears as a line in the captured output that starts with this text.
		assertTrue(out.toString().contains("BaiduGameSDK pay "));
	}
}
