/*
 * Tests Lexun sign-in and payment, which run in a LexunDialog that hosts a WebView. loadPage waits
 * for the newest LexunDialog, fetches the URL its WebView last loaded from the platform server,
 * and hands the body to the "local_obj" JavaScript interface as the page would. The dialog then
 * reports sign-in or pay results to the listeners.
 */
package com.beldelin.platform.android.gamecenter.lexun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinSdkMarket;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.server.LexunPages;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Lexun's sign-in and pay pages in the LexunDialog, through BeldelinSdkMarket. */
@RunWith(RobolectricTestRunner.class)
public class LexunSdkTest {
	private Activity activity;

	@Before
	public void setUp() {
		TestPlatform.server();
		// The pay page stays unpaid unless a test sets this.
		LexunPages.setPaid(false);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Waits for a new Lexun dialog and gives its page's body to the dialog, as its WebView would. */
	private LexunDialog loadPage(Dialog previous) throws Exception {
		// Comparing with previous makes the wait skip a dialog that was already handled.
		TestPlatform.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LexunDialog && ShadowDialog.getLatestDialog() != previous);
		LexunDialog dialog = (LexunDialog) ShadowDialog.getLatestDialog();
		WebView web = TestPlatform.webView(dialog.getWindow().getDecorView());
		// The page is fetched directly so the dialog receives the body the server serves for that
		// URL.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			((LexunDialog.InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("local_obj")).showSource(body);
		}
		return dialog;
	}

	@Test
	public void signsInOnTheLexunPageOrReportsThePagesError() throws Exception {
		List<String> done = new ArrayList<String>();
		BeldelinSdkMarket.lexunInit(activity, "lx1", "lxkey");
		// The listener records the user name on success and the message when no user is given.
		BeldelinSdkMarket.lexunLogin(activity, false, (code, msg, user) -> done.add(code + " " + (user == null ? msg : user.getUname())));
		loadPage(null);
		TestPlatform.waitFor(() -> !done.isEmpty());
		assertTrue(done.get(0).matches("0 \\d+@lexun"));

		// Kept so that loadPage waits for the second sign-in's own dialog.
		Dialog first = ShadowDialog.getLatestDialog();
		BeldelinSdkMarket.lexunInit(activity, "", "lxkey");
		BeldelinSdkMarket.lexunLogin(activity, false, (code, msg, user) -> done.add(code + " " + msg));
		loadPage(first);
		// The page's error code and message reach the listener with no user attached.
		assertEquals("-10 no gameid", done.get(1));
	}

	@Test
	public void payPageLeftUnpaidIsCancelledAndPaidPageCompletes() throws Exception {
		List<String> paid = new ArrayList<String>();
		Beldelin.prepareSingleChannelPurchase(activity, "gem60", (code, msg) -> paid.add(code + " " + msg));
		BeldelinSdkMarket.lexunInit(activity, "lx1", "lxkey");
		BeldelinSdkMarket.lexunPay(activity, "p1");
		LexunDialog dialog = loadPage(null);
		// Loading the unpaid pay page reports nothing by itself.
		assertEquals(0, paid.size());
		// Pressing back and then confirming in the alert cancels the payment, which is reported as
		// -12.
		dialog.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestPlatform.waitFor(() -> !paid.isEmpty());
		assertEquals("[-12 取消充值]", paid.toString());

		LexunPages.setPaid(true);
		BeldelinSdkMarket.lexunPay(activity, "p2");
		loadPage(dialog);
		// Asserted without a wait, because the paid page reports success as soon as its source
		// reaches the dialog.
		assertEquals("[-12 取消充值, 0 充值成功]", paid.toString());
	}
}
