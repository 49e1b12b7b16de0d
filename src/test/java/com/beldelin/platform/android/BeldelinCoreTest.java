/*
 * Runs the Beldelin client against the server from TestPlatform.server(), with a fresh
 * BeldelinMainActivity for each test. The process output is captured in out, where messages such
 * as the Login reply are searched. Most calls complete on other threads, so each test polls with
 * TestPlatform.waitFor instead of asserting straight after a call. Listener results collect in
 * results as "code message" strings.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.server.PlatformServer;
import com.obsalia.jinjidemowang.BeldelinMainActivity;
import com.stores.billing.StoreBilling;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeldelinCoreTest {
	/**
	 * Used to script the server's replies (refuseOrders, refuseReceipts, omitOrderId, reset) and
	 * to read what it received.
	 */
	private PlatformServer server;
	private BeldelinMainActivity activity;
	private ByteArrayOutputStream out;
	/**
	 * Each entry is the code, a space, then the message, as recorder() builds it.
	 */
	private final List<String> results = new ArrayList<>();

	@Before
	public void setUp() {
		server = TestPlatform.server();
		activity = Robolectric.buildActivity(BeldelinMainActivity.class).setup().get();
		out = TestPlatform.captureOut();
		// These statics outlive a test, so the signed-in user and the purchase listener are
		// cleared before each one.
		Beldelin.BELDELIN_USER_ENTITY = null;
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = null;
	}

	@After
	public void tearDown() {
		// The stores' paid flags are static too; resetting them keeps a paid state from carrying
		// into the next test.
		StoreBilling.setPaid(false);
		PurchasingManager.setPaid(false);
	}

	/** Fills the platform's sign-in dialog that Login() opens and presses one of its buttons. */
	private void signInDialog(String name, String password, int button) {
		activity.Login();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The helper relies on the form's first child being the name field and its second the
		// password field.
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText(name);
		((EditText) form.getChildAt(1)).setText(password);
		dialog.getButton(button).performClick();
	}

	private void waitForOut(String text) {
		TestPlatform.waitFor(() -> out.toString().contains(text));
	}

	private Beldelin.PurchaseDialogListener recorder() {
		// Used as the listener for both single-channel and dialog purchases.
		return (code, msg) -> results.add(code + " " + msg);
	}

	@Test
	public void signInThroughTheDialogRefusesWrongPassword() throws Exception {
		// Before bob registers, login answers with retCode 4.
		assertEquals(4, Beldelin.login(activity, "bob", "right").getRetCode());
		List<BeldelinEntity> reg = new ArrayList<>();
		Beldelin.regist(activity, "bob", "right", (c, m, e) -> reg.add(e));
		TestPlatform.waitFor(() -> reg.size() == 1);
		// regist reports the account it creates as a new user.
		assertTrue(reg.get(0).getIsNewUser());

		signInDialog("bob", "wrong", AlertDialog.BUTTON_POSITIVE);
		// A wrong password only shows a toast; no Login message may appear in out.
		TestPlatform.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(out.toString(), out.toString().contains("\"method\":\"Login\""));

		signInDialog("bob", "right", AlertDialog.BUTTON_POSITIVE);
		waitForOut("\"method\":\"Login\"");
		// The Login message must carry retCode 0 and an array that begins with the registered user
		// id.
		assertTrue(out.toString(), out.toString().contains("\"retCode\":0")
				&& out.toString().contains("[\"" + reg.get(0).getUserId() + "\""));
		// Signing in to the existing account is not a new user, and the server records no ad
		// entries for it.
		assertFalse(Beldelin.BELDELIN_USER_ENTITY.getIsNewUser());
		assertTrue(server.adRecords().isEmpty());
	}

	@Test
	public void thirdPartySignInKeysUsersBySuffixAndUid() throws Exception {
		// Built the same way as the channel wrappers' check signs.
		String sign = BeldelinUtil.listToJson(Arrays.asList("appid\":\"9", "uid\":\"u77", "token\":\"tk"));
		List<BeldelinEntity> users = new ArrayList<>();
		Beldelin.RegistListener listener = (c, m, e) -> users.add(e);
		Beldelin.thirdPartyLogin(activity, sign, "360", false, listener);
		TestPlatform.waitFor(() -> users.size() == 1);
		// thirdPartyLogin keeps the uid as sid and the token as access_token in
		// THIRD_PARTY_INFO_DATA.
		JSONObject third = new JSONObject(Beldelin.THIRD_PARTY_INFO_DATA);
		assertEquals("u77", third.getString("sid"));
		assertEquals("tk", third.getString("access_token"));
		assertTrue(users.get(0).getIsNewUser());

		// These two calls may complete in either order, so the users are matched by name below.
		Beldelin.thirdPartyLogin(activity, sign, "360", false, listener);
		Beldelin.thirdPartyLogin(activity, sign, "uc", false, listener);
		TestPlatform.waitFor(() -> users.size() == 3);
		// u77@360 is the same account as before; the uc one is separate.
		BeldelinEntity again = users.get(1).getUname().equals("u77@360") ? users.get(1) : users.get(2);
		BeldelinEntity other = again == users.get(1) ? users.get(2) : users.get(1);
		assertEquals(users.get(0).getUserId(), again.getUserId());
		assertFalse(again.getIsNewUser());
		// The same uid under a different suffix gets a different user id.
		assertNotEquals(users.get(0).getUserId(), other.getUserId());
	}

	@Test
	public void updateThatCannotBeFetchedReportsFailure() {
		List<Integer> states = new ArrayList<>();
		// The server does not serve this address, so the download must report state -1 and start
		// no activity.
		Beldelin.downloadApk(activity, "3.0", server.url() + "/update/none.apk", true, (s, m) -> states.add(s));
		TestPlatform.waitFor(() -> states.contains(-1));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void orderReachesItsListenerOffTheUiThread() throws Exception {
		AtomicReference<String> data = new AtomicReference<>();
		List<Boolean> onMain = new ArrayList<>();
		// getOrder reads both of these statics.
		Beldelin.PRODUCT_ID = "77_0_1_30";
		Beldelin.setPartenersOrderId("p-1");
		Beldelin.getOrder("kkkwan", (c, m, d) -> {
			// Records whether the listener ran on the main looper; it must not have.
			onMain.add(Looper.myLooper() == Looper.getMainLooper());
			data.set(c + " " + d.getData());
		});
		TestPlatform.waitFor(() -> data.get() != null);
		assertFalse(onMain.get(0));
		assertTrue(data.get().startsWith("0 "));
		// data is the code, a space, then the order JSON, so substring(2) drops the "0 ".
		JSONObject order = new JSONObject(data.get().substring(2));
		assertEquals("1", order.getString("order_id"));
		assertEquals("p-1", order.getString("partners_order_id"));
		// getString throws if a key is missing, so each must be present and non-empty.
		for (String key : new String[] { "sign", "access_token", "refresh_token" }) {
			assertFalse(order.getString(key).isEmpty());
		}
	}

	@Test
	public void failedOrderReachesThePurchaseListener() {
		// The server answers orders with code 9 and this message, which reaches the listener
		// unchanged.
		server.refuseOrders(9, "shop closed");
		Beldelin.prepareSingleChannelPurchase(activity, "g1", recorder());
		Beldelin.alipayPurchase(activity, "gem", "6");
		TestPlatform.waitFor(() -> results.size() == 1);
		assertEquals("9 shop closed", results.get(0));

		server.reset();
		// An order reply without an order id ends in a result that starts with -1.
		server.omitOrderId(true);
		Beldelin.kTPurchase(activity, "app", "g1");
		TestPlatform.waitFor(() -> results.size() == 2);
		assertTrue(results.get(1).startsWith("-1"));
	}

	@Test
	public void purchasePageCallsReachTheStores() throws Exception {
		// purchase opens a BeldeLinDialog for these goods.
		Beldelin.purchase(activity, "77_0_2_150", recorder());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BeldeLinDialog && dialog.isShowing());
		// The page is fetched directly to check that it calls js2java.beldelinAlipay with the
		// goods id.
		try (InputStream page = new URL(server.url() + "/purchase?goods_id=77_0_2_150").openStream()) {
			String html = new Scanner(page).useDelimiter("\\A").next();
			assertTrue(html, html.contains("js2java.beldelinAlipay('77_0_2_150'"));
		}
		// Built on the dialog that is showing, so its calls act as the page's buttons would.
		BeldeLinDialog.JavaScriptInterface js = ((BeldeLinDialog) dialog).new JavaScriptInterface();

		// a store left unpaid reports failure, one the test sets paid reports success
		js.beldelinGooglePlay("77_0_2_150");
		TestPlatform.waitFor(() -> results.size() == 1);
		assertEquals("-1 googleplay not paid", results.get(0));
		// A failed store payment also closes the dialog.
		assertFalse(dialog.isShowing());
		StoreBilling.setPaid(true);
		js.beldelinPayPal("gem", "6");
		js.beldelinTStoreV13("app7", "77_0_2_150");
		TestPlatform.waitFor(() -> results.size() == 3);
		// PayPal and T Store may finish in either order, hence containsAll.
		assertTrue(results.toString(), results.containsAll(Arrays.asList("0 paypal paid", "0 tstorev13 paid")));
		assertTrue(out.toString().contains("StoreBilling tstorev13 app app7 order"));

		js.beldelinClose();
		// Read without waiting, so beldelinClose reports to the listener before it returns.
		assertEquals(Beldelin.PURCHASE_CLOSED + " BeldelinDialog beldelinClose", results.get(3));

		// appota by bank and by paypal open Appota's screen for the order
		List<String> actions = new ArrayList<>();
		js.beldelinAppotaSms("bank");
		js.beldelinAppotaSms("paypal");
		// Each Appota request starts an Intent that carries an orderId; the loop sets up an
		// AppotaActivity for each one it sees, and each run reports -1 cancelled.
		TestPlatform.waitFor(() -> {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getStringExtra("orderId") != null) {
				actions.add(next.getStringExtra("action"));
				Robolectric.buildActivity(AppotaActivity.class, next).setup();
			}
			return actions.size() == 2;
		});
		// bank maps to the inAppBank action and paypal to inAppPaypal.
		assertTrue(actions.toString(), actions.containsAll(Arrays.asList("inAppBank", "inAppPaypal")));
		assertEquals(Arrays.asList("-1 cancelled", "-1 cancelled"), results.subList(4, 6));
	}

	@Test
	public void refusedAmazonReceiptIsSentAgainOnNextInit() {
		Beldelin.init(activity, "kr", "77", "1", "", "g", false);
		PurchasingManager.setPaid(true);
		// The store pays, but the server refuses the receipt, so the listener gets -2 and the
		// server stores nothing.
		server.refuseReceipts(true);
		Beldelin.purchase(activity, "gem", recorder());
		BeldeLinDialog dialog = (BeldeLinDialog) ShadowDialog.getLatestDialog();
		dialog.new JavaScriptInterface().beldelinAmazon("gem");
		TestPlatform.waitFor(() -> results.size() == 1);
		assertEquals("-2 receipt refused", results.get(0));
		assertTrue(server.receipts().isEmpty());

		server.refuseReceipts(false);
		// The next init sends the kept receipt again; the server, now accepting it, stores exactly
		// one receipt, whose order id starts with the goods id and ___ and which carries a
		// purchase token.
		Beldelin.init(activity, "kr", "77", "1", "", "g", false);
		TestPlatform.waitFor(() -> server.receipts().size() == 1);
		assertTrue(server.receipts().get(0).get("order_id").startsWith("gem___"));
		assertNotNull(server.receipts().get(0).get("purchase_token"));
	}
}
