/*
 * Drives the Naver in-app payment activity under Robolectric against the test platform server.
 * Each test takes an order from the server through Beldelin.getOrder, then starts NVIAPActivity
 * with the order, product and price as intent extras, and NIAPActivity.setPaid decides whether the
 * payment goes through. The tests then check the receipt the server got, that a refused receipt is
 * kept and sent again on the next Beldelin.init, and that kept receipts are dropped once the
 * server answers. The paid switch is static, so every test clears it in a finally block.
 */
package com.beldelin.platform.android.naver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.server.PlatformServer;
import com.nhn.android.appstore.iap.payment.NIAPActivity;

import java.net.ServerSocket;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NaverIapTest {

	/**
	 * Returns the activity only once it is finishing, so callers can then check what it left
	 * behind, such as its toast or the server's receipts.
	 */
	static NVIAPActivity pay(Intent extras) {
		NVIAPActivity a = Robolectric.buildActivity(NVIAPActivity.class, extras).setup().get();
		TestPlatform.waitFor(a::isFinishing);
		return a;
	}

	/** An order the server numbered, as the game takes one before the payment. */
	static String order() {
		// A lambda cannot assign a local, so this one-slot array carries the order id out of the
		// callback; the wait below polls it until it is set.
		String[] id = new String[1];
		Beldelin.getOrder("naver", (code, msg, data) -> {
			try {
				id[0] = new JSONObject(data.getData()).getString("order_id");
			} catch (JSONException e) {
				// A reply without order_id fails the test here instead of leaving id[0] null.
				throw new AssertionError(e);
			}
		});
		TestPlatform.waitFor(() -> id[0] != null);
		return id[0];
	}

	@Test
	public void paidPaymentIsVerifiedByServer() {
		PlatformServer server = TestPlatform.server();
		// The payment reads this static, and the receipt must carry it back as partners_order_id.
		Beldelin.PAY_PARTENERS_ORDER_ID = "p7";
		String order = order();
		// setPaid is static and would carry into later tests, so the finally block resets it even
		// when the payment throws.
		NIAPActivity.setPaid(true);
		try {
			pay(new Intent().putExtra("productCode", "gems").putExtra("price", 100).putExtra("orderId", order));
		} finally {
			NIAPActivity.setPaid(false);
		}
		TestPlatform.waitFor(() -> "[결제 완료]".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> receipt = server.receipts().get(0);
		assertEquals(order, receipt.get("extra_value"));
		assertEquals("p7", receipt.get("partners_order_id"));
		// result holds the payment data as JSON text, and only the product code in it is checked.
		assertTrue(receipt.get("result").contains("\"productCode\":\"gems\""));
	}

	@Test
	public void refusedReceiptIsSentAgainOnNextInit() {
		PlatformServer server = TestPlatform.server();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.init(game, "kr", "77", "1", "", "g", false);
		String order = order();
		// With receipts refused, the payment still ends with its toast but the server records
		// nothing; the second init, with the server accepting again, must send the kept receipt.
		server.refuseReceipts(true);
		NIAPActivity.setPaid(true);
		try {
			pay(new Intent().putExtra("productCode", "gems").putExtra("price", 100).putExtra("orderId", order));
		} finally {
			NIAPActivity.setPaid(false);
		}
		TestPlatform.waitFor(() -> "[결제 완료]".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.receipts().isEmpty());
		server.refuseReceipts(false);
		Beldelin.init(game, "kr", "77", "1", "", "g", false);
		TestPlatform.waitFor(() -> server.receipts().size() == 1);
		assertEquals(order, server.receipts().get(0).get("extra_value"));
	}

	@Test
	public void unfinishedReceiptIsKeptOnlyWhileTheServerCannotBeReached() throws Exception {
		PlatformServer server = TestPlatform.server();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.init(game, "kr", "77", "1", "", "g", false);
		SharedPreferences kept = game.getSharedPreferences("beldelin.unfinished", 0);
		// Two kept receipts: order 999 was not taken from the server, and the other was, with p1
		// and p2 as their partners ids.
		Beldelin.doSaveUnFinishedNaverPlayPurchase("{}", "999", "p1");
		Beldelin.doSaveUnFinishedNaverPlayPurchase("{}", order(), "p2");
		int closedPort;
		// Binding port 0 and closing the socket yields a port nothing listens on, so the init
		// below cannot reach the server.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Beldelin.setServerUrl("http://127.0.0.1:" + closedPort);
		Beldelin.init(game, "kr", "77", "1", "", "g", false);
		// Both receipts must still be kept after the failed send, with p1 ahead of p2 in the
		// stored text.
		TestPlatform.waitFor(() -> kept.getString("naver", "").matches(".*p1.*p2.*"));

		// the server refuses the unknown order for good and takes the other
		Beldelin.setServerUrl(server.url());
		Beldelin.init(game, "kr", "77", "1", "", "g", false);
		TestPlatform.waitFor(() -> server.receipts().size() == 1);
		assertEquals("p2", server.receipts().get(0).get("partners_order_id"));
		// The refused order is dropped rather than kept for another try, so nothing is left under
		// naver.
		assertFalse(kept.contains("naver"));
	}

	@Test
	public void errorResultShowsItsMessage() {
		// Without productCode or orderId, the activity ends with the error message as its toast.
		pay(new Intent().putExtra("price", 100));
		TestPlatform.waitFor(() -> "invalid product or price".equals(ShadowToast.getTextOfLatestToast()));
	}
}
