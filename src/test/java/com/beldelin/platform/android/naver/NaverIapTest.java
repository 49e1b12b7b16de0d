package com.beldelin.platform.android.naver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.server.PlatformServer;
import com.nhn.android.appstore.iap.payment.NIAPActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NaverIapTest {

	static NVIAPActivity pay(Intent extras) {
		NVIAPActivity a = Robolectric.buildActivity(NVIAPActivity.class, extras).setup().get();
		TestPlatform.waitFor(a::isFinishing);
		return a;
	}

	@Test
	public void paidPaymentIsVerifiedByServer() {
		PlatformServer server = TestPlatform.server();
		Beldelin.PAY_PARTENERS_ORDER_ID = "p7";
		NIAPActivity.setPaid(true);
		try {
			pay(new Intent().putExtra("productCode", "gems").putExtra("price", 100).putExtra("orderId", "o7"));
		} finally {
			NIAPActivity.setPaid(false);
		}
		TestPlatform.waitFor(() -> "[결제 완료]".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> receipt = server.receipts().get(0);
		assertEquals("o7", receipt.get("extra_value"));
		assertEquals("p7", receipt.get("partners_order_id"));
		assertTrue(receipt.get("result").contains("\"productCode\":\"gems\""));
	}

	@Test
	public void refusedReceiptIsSentAgainOnNextInit() {
		PlatformServer server = TestPlatform.server();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.init(game, "kr", "77", "1", "", "g", false);
		server.refuseReceipts(true);
		NIAPActivity.setPaid(true);
		try {
			pay(new Intent().putExtra("productCode", "gems").putExtra("price", 100).putExtra("orderId", "o8"));
		} finally {
			NIAPActivity.setPaid(false);
		}
		TestPlatform.waitFor(() -> "[결제 완료]".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.receipts().isEmpty());
		server.refuseReceipts(false);
		Beldelin.init(game, "kr", "77", "1", "", "g", false);
		TestPlatform.waitFor(() -> server.receipts().size() == 1);
		assertEquals("o8", server.receipts().get(0).get("extra_value"));
	}

	@Test
	public void errorResultShowsItsMessage() {
		pay(new Intent().putExtra("price", 100));
		TestPlatform.waitFor(() -> "invalid product or price".equals(ShadowToast.getTextOfLatestToast()));
	}
}
