/*
 * Tests the UC, Xiaomi and Appota channels of BeldelinSdkMarket against the local platform server.
 * Results are gathered as strings in three lists. paid is filled by Beldelin's purchase dialog
 * listener set in setUp, users by the shared sign-in listener, and handled by an AppotaHandler
 * that receives Appota's login and payment callbacks. tearDown clears the SDKs' paid flags after
 * each test, so a test that set one still leaves the next starting unpaid.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSdk;

import com.appota.sdk.AppotaService;
import com.beldelin.platform.android.gamecenter.appota.AppotaActivity;
import com.beldelin.platform.android.gamecenter.appota.AppotaHandler;
import com.beldelin.platform.server.PlatformServer;
import com.xiaomi.gamecenter.sdk.MiGameCenter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The UC, Xiaomi, 91 incentive wall and Appota channels through BeldelinSdkMarket. */
@RunWith(RobolectricTestRunner.class)
public class UcXiaomiNdAppotaTest {
	private PlatformServer server;
	private Activity activity;
	/** "code msg" of each purchase result, sign-in ("code uname") and Appota handler call. */
	private final List<String> paid = new ArrayList<>();
	private final List<String> users = new ArrayList<>();
	private final List<String> handled = new ArrayList<>();
	/**
	 * Records the user name on success and the message when no entity is given.
	 */
	private final Beldelin.RegistListener signIn = (code, msg, e) -> users.add(code + " " + (e == null ? msg : e.getUname()));
	private final AppotaHandler handler = new AppotaHandler() {
		public void onLoginComplete(int code, String msg, BeldelinEntity entity) {
			handled.add(code + " " + entity.getUname());
		}

		public void onPaymentComplete(int code, String msg) {
			handled.add(code + " " + msg);
		}
	};

	@Before
	public void setUp() {
		server = TestPlatform.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Assigned directly rather than through prepareSingleChannelPurchase; every purchase in
		// these tests reports here.
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = (code, msg) -> paid.add(code + " " + msg);
	}

	@After
	public void tearDown() {
		// setUp does not reset these flags, so clearing them after each test is what keeps later
		// tests unpaid.
		UCGameSdk.setPaid(false);
		MiGameCenter.setPaid(false);
		AppotaService.setPaid(false);
	}

	@Test
	public void ucSignsInAndPaysTheServersOrder() {
		BeldelinSdkMarket.uCLogin(activity, "11", "22", "33", false, signIn);
		TestPlatform.waitFor(() -> users.size() == 1);
		// The signed-in name joins the three ids passed in, after "ucsid_", and adds the "@uc"
		// suffix.
		assertEquals("0 ucsid_11_22_33@uc", users.get(0));

		List<Integer> uc = new ArrayList<>();
		// The extra listener gets the SDK's own code (-2). The purchase listener gets -1, with
		// that code placed in front of the message.
		BeldelinSdkMarket.uCpurchase(activity, "6", "p1", (UCCallbackListener) (code, data) -> uc.add(code));
		TestPlatform.waitFor(() -> paid.size() == 1);
		assertEquals("-1 -2|cancelled", paid.get(0));
		assertEquals("[-2]", uc.toString());

		UCGameSdk.setPaid(true);
		// The overload without the extra listener reports only to the purchase listener.
		BeldelinSdkMarket.uCpurchase(activity, "6", "p2");
		TestPlatform.waitFor(() -> paid.size() == 2);
		assertEquals("0 充值完成", paid.get(1));
	}

	@Test
	public void refusedOrMalformedOrderStartsNoPayment() {
		// A refused order shows the server's message as a toast.
		server.refuseOrders(7, "no stock");
		BeldelinSdkMarket.uCpurchase(activity, "6", "p1");
		TestPlatform.waitFor(() -> "no stock".equals(ShadowToast.getTextOfLatestToast()));

		server.reset();
		server.omitOrderId(true);
		// The same reply without an order id, on the Appota path, shows a network-error toast
		// instead.
		BeldelinSdkMarket.AppotaCardPurchase(activity, "p2", handler);
		TestPlatform.waitFor(() -> "Network error.Please try again".equals(ShadowToast.getTextOfLatestToast()));
		// Concatenating both lists checks in one assert that neither the purchase listener nor the
		// handler heard anything.
		assertEquals("[][]", paid + "" + handled);
		// No Appota screen was started either.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void xiaomiSignsInAndPaysByAmountAndCard() {
		BeldelinSdkMarket.xiaomiInit(activity.getApplication(), "2882", "key");
		BeldelinSdkMarket.xiaomiSetOrientation(true);
		BeldelinSdkMarket.xiaoMiLogin(activity, "2882", "key", false, signIn);
		TestPlatform.waitFor(() -> users.size() == 1);
		assertEquals("0 mi_2882@xiaomi", users.get(0));

		BeldelinSdkMarket.xiaoMiPurchase(activity, 6, new Bundle(), "p1");
		// Both results are compared at the end: the unpaid amount purchase gives -1, and the card
		// purchase after setPaid(true) gives 0.
		TestPlatform.waitFor(() -> paid.size() == 1);
		MiGameCenter.setPaid(true);
		BeldelinSdkMarket.xiaoMiCardPurchase(activity, "p2");
		TestPlatform.waitFor(() -> paid.size() == 2);
		assertEquals("[-1 -2|支付失败, 0 充值完成]", paid.toString());
	}

	@Test
	public void appotaSignInRunsThroughAppotaActivity() {
		BeldelinSdkMarket.AppotaLogin(activity, "apx", true, handler);
		// Login starts AppotaActivity; setting it up with that intent runs the sign-in, which
		// reports to the handler.
		Intent started = shadowOf(activity).getNextStartedActivity();
		Robolectric.buildActivity(AppotaActivity.class, started).setup();
		TestPlatform.waitFor(() -> handled.size() == 1);
		assertEquals("0 appota_apx@appota", handled.get(0));
	}

	@Test
	public void appotaPaysTheOrderByCardAndSms() {
		BeldelinSdkMarket.AppotaCardPurchase(activity, "p1", handler);
		// peek leaves the intent queued, so getNextStartedActivity below can still take it.
		TestPlatform.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The started intent carries the action and the server's order id, which is 1 for the
		// first order after the reset.
		assertEquals("inAppCard 1", started.getStringExtra("action") + " " + started.getStringExtra("orderId"));
		Robolectric.buildActivity(AppotaActivity.class, started).setup();
		// Asserted without a wait, because the handler is called while the activity is set up.
		assertEquals("[-2 cancelled]", handled.toString());

		// The purchase page hands in no handler: only the purchase listener hears.
		AppotaService.setPaid(true);
		BeldelinSdkMarket.AppotaSmsPurchase(activity, "p2", null);
		TestPlatform.waitFor(() -> paid.size() == 2);
		// The card purchase also reported -1 to paid, so the list holds two entries.
		assertEquals("[-1 cancelled, 0 paid]", paid.toString());
		// Still one entry, because the SMS purchase had no handler.
		assertEquals(1, handled.size());
	}

	@Test
	public void appota2UsesTheSandboxKeyWhenDebugging() {
		// With debug true, the sandbox key is used, which shows in the signed-in name.
		BeldelinSdkMarket.appota2Init(activity, "live", "sandbox", true, signIn);
		BeldelinSdkMarket.appota2Login(activity);
		TestPlatform.waitFor(() -> users.size() == 1);
		assertEquals("0 appota_sandbox@appota", users.get(0));

		BeldelinSdkMarket.appota2Pay(activity, "p1");
		TestPlatform.waitFor(() -> paid.size() == 1);
		assertEquals("-1 cancelled", paid.get(0));
	}
}
