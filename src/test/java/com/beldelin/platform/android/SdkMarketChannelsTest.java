/*
 * Drives the sign-in and purchase calls of six channels in BeldelinSdkMarket against the local
 * platform server and asserts the "code msg" strings their listeners receive. setUp resets the
 * server and points Beldelin at it, clears each channel SDK's static paid flag, and registers one
 * purchase listener that appends to paid. Every test therefore starts unpaid, and its purchase
 * results land in paid in the order they arrive. Sign-ins and purchases finish asynchronously, so
 * the helpers poll through TestPlatform.waitFor, which keeps driving the main looper until the
 * expected entry appears.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldelin.platform.server.PlatformServer;
import com.downjoy.Downjoy;
import com.duoku.platform.DkPlatform;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.OnInitCompleteListener;
import com.qihoopay.insdk.activity.ContainerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The downjoy, duoku, 91, 360, baidu and lenovo channels through BeldelinSdkMarket. */
@RunWith(RobolectricTestRunner.class)
public class SdkMarketChannelsTest {
	private PlatformServer server;
	private Activity activity;
	/**
	 * Filled by the purchase listener registered in setUp, in arrival order; index 0 is a test's
	 * first purchase result.
	 */
	private final List<String> paid = new ArrayList<String>();

	@Before
	public void setUp() {
		server = TestPlatform.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each channel's paid flag is static state, so it is cleared here; a test stays unpaid
		// unless it sets a flag itself.
		Downjoy.setPaid(false);
		DkPlatform.setPaid(false);
		DkPlatform.setLoginCancelled(false);
		NdCommplatform.setPaid(false);
		ContainerActivity.setPaid(false);
		com.baifubao.mpay.ifmgr.SDKApi.setPaid(false);
		com.iapppay.mpay.ifmgr.SDKApi.setPaid(false);
		// Registers the listener that every purchase in these tests reports to; it records each
		// result as "code msg".
		Beldelin.prepareSingleChannelPurchase(activity, "gem60", (code, msg) -> paid.add(code + " " + msg));
	}

	/** Signs in through the call; returns "code uname". */
	private String signIn(Consumer<Beldelin.RegistListener> call) {
		List<String> done = new ArrayList<String>();
		// Records the user name when a user is given and the message otherwise, so a cancelled
		// sign-in reads as "-102 <msg>" while a success reads as "0 <uname>".
		call.accept((code, msg, user) -> done.add(code + " " + (user == null ? msg : user.getUname())));
		TestPlatform.waitFor(() -> !done.isEmpty());
		// Only the first answer is returned, so a listener called a second time does not change
		// the result.
		return done.get(0);
	}

	private String purchaseOutcome() {
		// Returns only the first purchase result; tests with a second purchase wait for size 2 and
		// read paid.get(1) themselves.
		TestPlatform.waitFor(() -> !paid.isEmpty());
		return paid.get(0);
	}

	/** The 360 screen the SDK started, run to its answer. */
	private Intent runQihooScreen() {
		// A one-element array lets the lambda store the started intent, because a lambda can only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent from the queue, so each call consumes exactly
		// one screen the SDK started.
		TestPlatform.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		// Creating ContainerActivity with that intent runs the 360 screen, which answers the SDK's
		// callback; the intent is returned so the test can read its extras.
		Robolectric.buildActivity(ContainerActivity.class, next[0]).create();
		return next[0];
	}

	@Test
	public void downjoySignsInAndPurchaseEndsUnpaid() {
		// The regex accepts any numeric id before "@downjoy", so the test does not depend on which
		// id the server assigns.
		assertTrue(signIn(l -> BeldelinSdkMarket.downJoyLogin(activity, "m7", "dj1", "1", "djkey", false, l))
				.matches("0 \\d+@downjoy"));
		BeldelinSdkMarket.downJoyPurchase(activity, "6", "gem", "p1");
		// Downjoy's paid flag is still false from setUp, so the purchase ends with -1 and a
		// message that joins 103 and the text with a bar.
		assertEquals("-1 103|payment cancelled", purchaseOutcome());
	}

	@Test
	public void duokuSignsInOrIsCancelledAndChargeCenterGetsServerOrder() {
		BeldelinSdkMarket.dkInit(activity, "dk1", "dkkey", true);
		// Toggling the cancel flag around the first call covers both outcomes: the cancelled
		// sign-in comes back with no user, so its message is what gets recorded.
		DkPlatform.setLoginCancelled(true);
		assertEquals("-102 [1106][用户取消登录]", signIn(l -> BeldelinSdkMarket.dkLogin(activity, false, l)));
		DkPlatform.setLoginCancelled(false);
		assertTrue(signIn(l -> BeldelinSdkMarket.dkLogin(activity, false, l)).matches("0 \\d+@duoku"));

		List<String> checks = new ArrayList<String>();
		// The callback's second argument is the order id the server created. The first purchase
		// gets 1 and the next gets 2, which shows that each purchase asks the server for a new
		// order.
		BeldelinSdkMarket.dkPurchase(activity, "dk1", 1, "gem", 6, (needCheck, orderId) -> checks.add(needCheck + " " + orderId), "p1");
		TestPlatform.waitFor(() -> !checks.isEmpty());
		// needCheck is false while DkPlatform is unpaid, and it becomes true once setPaid(true) is
		// called before the second purchase.
		assertEquals("false 1", checks.get(0));
		DkPlatform.setPaid(true);
		BeldelinSdkMarket.dkPurchase(activity, "dk1", 1, "gem", 6, (needCheck, orderId) -> checks.add(needCheck + " " + orderId), "p2");
		TestPlatform.waitFor(() -> checks.size() == 2);
		assertEquals("true 2", checks.get(1));
	}

	@Test
	public void nd91InitsSignsInAndPurchaseEndsCancelled() {
		List<Integer> inited = new ArrayList<Integer>();
		// OnInitCompleteListener declares a protected onComplete, so it is a class rather than an
		// interface, and an anonymous subclass is needed instead of a lambda.
		BeldelinSdkMarket.nD91Init(activity, "101", "ndkey", false, new OnInitCompleteListener() {
			protected void onComplete(int code) {
				inited.add(code);
			}
		});
		// This is asserted with no wait, so nD91Init must call back before it returns.
		assertEquals("[0]", inited.toString());
		assertTrue(signIn(l -> BeldelinSdkMarket.nD91Login(activity, "101", false, l)).matches("0 \\d+@91"));
		BeldelinSdkMarket.nD91PayAsyn(activity, 6.0, "gem", "60 gems", "p1");
		assertEquals("-2 取消购买", purchaseOutcome());
	}

	@Test
	public void qihooSignsInAndPaysTheServerOrderWithItsToken() {
		List<String> done = new ArrayList<String>();
		// A 360 sign-in only finishes after its screen has run, so runQihooScreen has to come
		// before the wait.
		BeldelinSdkMarket.qihooLogin(activity, true, false, false, (code, msg, user) -> done.add(code + " " + msg));
		runQihooScreen();
		TestPlatform.waitFor(() -> !done.isEmpty());
		assertEquals("0 ok", done.get(0));
		// Sign-in also stores the user in Beldelin.BELDELIN_USER_ENTITY, and the switch listener
		// below must report the same name that entity holds after switching.
		assertTrue(Beldelin.BELDELIN_USER_ENTITY.getUname().endsWith("@360"));
		BeldelinSdkMarket.qihooSwitchAccount(activity, true, false, false, (code, msg, user) -> done.add(code + " " + user.getUname()));
		runQihooScreen();
		TestPlatform.waitFor(() -> done.size() == 2);
		assertEquals("0 " + Beldelin.BELDELIN_USER_ENTITY.getUname(), done.get(1));

		// The pay screen's intent carries the server's order id ("1", the first order since the
		// reset) and the access token kept from sign-in.
		BeldelinSdkMarket.qihooPruchase(activity, 600, "gem", "game", "5", true, "p1");
		Intent pay = runQihooScreen();
		assertEquals("1", pay.getStringExtra("app_order_id"));
		assertEquals(BeldelinSdkMarket._QIHOO_ACCESS_TOKEN, pay.getStringExtra("access_token"));
		assertEquals("-1 payment cancelled", purchaseOutcome());

		List<String> query = new ArrayList<String>();
		// The anti-addiction query answers before returning, since its entry is read without a
		// wait. Real-name registration adds the second entry by the time its screen has run, hence
		// the size of 2.
		BeldelinSdkMarket.qihooAntiAddictionQuery(activity, query::add);
		assertTrue(query.get(0).contains("\"error_code\":0"));
		BeldelinSdkMarket.qihooRealNameRegister(activity, true, false, query::add);
		assertEquals(BeldelinSdkMarket._QIHOO_USER_ID, runQihooScreen().getStringExtra("qihoo_user_id"));
		assertEquals(2, query.size());
	}

	@Test
	public void baiduSignsInThroughPlatformAccountAndPaidPaymentIsVerified() {
		// Registers with the pay SDK the same app id and key that baiduInit is given.
		com.baifubao.mpay.ifmgr.SDKApi.registerApp("bd1", "bdkey");
		BeldelinSdkMarket.baiduInit(activity, true, "bd1", "bdkey");
		assertTrue(signIn(l -> BeldelinSdkMarket.baiduLogin(activity, false, l)).matches("0 \\d+@baidu"));
		// With paid set before the purchase, the result is code 0.
		com.baifubao.mpay.ifmgr.SDKApi.setPaid(true);
		BeldelinSdkMarket.baiduPay(activity, 6, "p1");
		assertEquals("0 支付成功", purchaseOutcome());
	}

	@Test
	public void lenovoSignsInAndPurchaseEndsCancelledUnlessPaid() {
		com.iapppay.mpay.ifmgr.SDKApi.registerApp("lv1", "lvkey");
		BeldelinSdkMarket.lenovoInit(activity, "realm1", "lv1", "lvkey");
		assertTrue(signIn(l -> BeldelinSdkMarket.lenovoLogin(activity, false, false, l)).matches("0 \\d+@lenovo"));
		// The first purchase runs unpaid and ends with 1003. The second, after setPaid(true),
		// appends a second entry, so the wait is on size 2 instead of purchaseOutcome, which only
		// reads index 0.
		BeldelinSdkMarket.lenovoPurchase(activity, "g1", 6, "p1");
		assertEquals("1003 取消支付", purchaseOutcome());
		com.iapppay.mpay.ifmgr.SDKApi.setPaid(true);
		BeldelinSdkMarket.lenovoPurchase(activity, "g1", 6, "p2");
		TestPlatform.waitFor(() -> paid.size() == 2);
		assertEquals("0 支付成功", paid.get(1));
	}

	@Test
	public void refusedOrderOrReplyWithoutOrderIdShowsToastAndPaysNothing() {
		BeldelinSdkMarket.lenovoInit(activity, "realm1", "lv1", "lvkey");
		// The server answers order requests with code 7 and this message; the channel shows the
		// message as a toast and starts no payment.
		server.refuseOrders(7, "out of stock");
		BeldelinSdkMarket.lenovoPurchase(activity, "g1", 6, "p1");
		TestPlatform.waitFor(() -> "out of stock".equals(ShadowToast.getTextOfLatestToast()));
		// reset clears the refusal. omitOrderId then makes the server reply without an order id,
		// which leads to the fixed order-failure toast.
		server.reset();
		server.omitOrderId(true);
		BeldelinSdkMarket.lenovoPurchase(activity, "g1", 6, "p2");
		TestPlatform.waitFor(() -> "生成订单失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// Neither case reaches a payment, so the purchase listener never fired.
		assertTrue(paid.isEmpty());
	}
}
