/*
 * Exercises the cmge, huawei, keno, sogou and wdj channels of BeldelinSdkMarket and checks the
 * "code msg" results their sign-in and purchase listeners receive. setUp resets the local platform
 * server and points Beldelin at it, clears each SDK's paid flag, and registers one purchase
 * listener that appends to paid. Tests then read results by position with outcome(n). Most tests
 * pay twice: once unpaid, expecting a cancellation code, and once after setting the flag,
 * expecting 0.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cmge.platform.CmgePlatform;
import com.huawei.pay.HuaweiPay;
import com.samsung.keno.KenoPay;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.wandoujia.sdk.WandouGames;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cmge, huawei, keno, sogou and wdj channels through BeldelinSdkMarket. */
@RunWith(RobolectricTestRunner.class)
public class SdkMarketWrapBTest {
	private Activity activity;
	/**
	 * Purchase results as "code msg", in the order the listener from setUp received them.
	 */
	private final List<String> paid = new ArrayList<String>();

	@Before
	public void setUp() {
		// The return value is not needed; the call resets the server and points Beldelin at it.
		TestPlatform.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CmgePlatform.setPaid(false);
		HuaweiPay.setPaid(false);
		KenoPay.setPaid(false);
		SogouGamePlatform.setPaid(false);
		WandouGames.setPaid(false);
		Beldelin.prepareSingleChannelPurchase(activity, "gem60", (code, msg) -> paid.add(code + " " + msg));
	}

	/** Signs in through the call; returns "code uname". */
	private String signIn(Consumer<Beldelin.RegistListener> call) {
		List<String> done = new ArrayList<String>();
		// Records the user name on success and the message when no user is given.
		call.accept((code, msg, user) -> done.add(code + " " + (user == null ? msg : user.getUname())));
		TestPlatform.waitFor(() -> !done.isEmpty());
		return done.get(0);
	}

	private String outcome(int n) {
		// Waits until at least n results exist and returns the nth, counting from 1; outcome(2)
		// therefore also needs the first purchase to have reported.
		TestPlatform.waitFor(() -> paid.size() >= n);
		return paid.get(n - 1);
	}

	@Test
	public void cmgeSignsInAndReportsPurchaseToListenerAndCallersHandler() {
		BeldelinSdkMarket.cmgeInit(activity);
		assertTrue(signIn(l -> BeldelinSdkMarket.cmgeLogin(activity, "g7", false, l)).matches("0 cmge\\w+@cmge"));
		List<String> handled = new ArrayList<String>();
		// The handler records each message's what and obj. cmgePurchase is expected to post the
		// same code and message there that it gives the purchase listener.
		Handler handler = new Handler(Looper.getMainLooper(), m -> handled.add(m.what + " " + m.obj));
		BeldelinSdkMarket.cmgePurchase(activity, "g7", 1, "S1", 2, "hero", 6, "p1", handler);
		assertEquals("-1 [-3][cancelled]", outcome(1));
		CmgePlatform.setPaid(true);
		BeldelinSdkMarket.cmgePurchase(activity, "g7", 1, "S1", 2, "hero", 6, "p2", handler);
		assertEquals("0 充值完成", outcome(2));
		// Handler messages arrive through the main looper and may lag behind the listener, so the
		// test waits for both before comparing.
		TestPlatform.waitFor(() -> handled.size() == 2);
		assertEquals("[-1 [-3][cancelled], 0 充值完成]", handled.toString());
	}

	@Test
	public void huaweiSignsTheOrderWithTheGamesKeyOrFailsOnABadKey() throws Exception {
		// Generates a fresh 1024-bit RSA key; its private half, PKCS#8-encoded and then
		// Base64-encoded, is the key huaWeiPurchase signs the order with.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		String key = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
		HuaweiPay.setPaid(true);
		BeldelinSdkMarket.huaWeiPurchase(activity, "ann", "u1", "hw1", key, "6.00", "gem", "60 gems", false, "p1");
		assertEquals("0 充值完成", outcome(1));
		// A string that is not a valid encoded key makes signing fail, which is reported as -1,
		// even though HuaweiPay is still set to paid.
		BeldelinSdkMarket.huaWeiPurchase(activity, "ann", "u1", "hw1", "not a key", "6.00", "gem", "60 gems", false, "p2");
		assertEquals("-1 签名失败", outcome(2));
	}

	@Test
	public void kenoSignsInOnThePlatformDialogAndPurchaseEndsUnpaid() {
		List<String> done = new ArrayList<String>();
		BeldelinSdkMarket.kenoLogin(activity, (code, msg, user) -> done.add(code + " " + user.getUname()));
		// kenoLogin shows an alert dialog whose view is a LinearLayout, with the user-name field
		// as its first child and the password field as its second.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		LinearLayout form = (LinearLayout) shadowOf(dialog).getView();
		((EditText) form.getChildAt(0)).setText("kim");
		((EditText) form.getChildAt(1)).setText("pw");
		// The sign-in is submitted through the dialog's negative button.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestPlatform.waitFor(() -> !done.isEmpty());
		assertEquals("0 kim", done.get(0));

		BeldelinSdkMarket.kenoPay(activity, "k1", "shop", "6", "card", true, "p1");
		// KenoPay is unpaid, so the first payment ends with -1 and a message that holds the SDK's
		// code 1 and its text.
		assertEquals("-1 [1][cancelled]", outcome(1));
		KenoPay.setPaid(true);
		BeldelinSdkMarket.kenoPay(activity, "k1", "shop", "6", "card", true, "p2");
		assertEquals("0 充值完成", outcome(2));
	}

	@Test
	public void sogouSignsInSwitchesUserAndPurchaseEndsUnpaid() {
		List<String> inited = new ArrayList<String>();
		// initSuccess is called before sogouInit returns, which the immediate assert below relies
		// on.
		BeldelinSdkMarket.sogouInit(activity, 12, "sgkey", "game", false, true, new InitCallbackListener() {
			public void initSuccess() {
				inited.add("ok");
			}

			public void initFail(int code, String msg) {
				inited.add(msg);
			}
		});
		assertEquals("[ok]", inited.toString());
		String first = signIn(l -> BeldelinSdkMarket.sogouLogin(activity, false, l));
		// The signed-in name is the platform user id followed by "@sogou".
		assertEquals("0 " + BeldelinSdkMarket.sogouGetUserInfo().getUserId() + "@sogou", first);
		String second = signIn(l -> BeldelinSdkMarket.sogouSwitchUser(activity, false, l));
		assertTrue(second.endsWith("@sogou"));
		// Switching must sign in a different user than the first sign-in did.
		assertNotEquals(first, second);

		// The server is set before paying; the payment is left unpaid, so it ends with -1.
		BeldelinSdkMarket.sogouSetSever(3, "S3");
		BeldelinSdkMarket.sogouPay(activity, 6, false, "gold", "gem", 10, "p1");
		assertEquals("-1 [-3][cancelled]", outcome(1));
	}

	@Test
	public void wdjSignsInAndPurchaseIsPaidOnlyWhenSetPaid() {
		// wdjLogin follows wdjInit, which is given the app id and secret.
		BeldelinSdkMarket.wdjInit(activity, "100200", "wdjsecret");
		assertTrue(signIn(l -> BeldelinSdkMarket.wdjLogin(activity, false, l)).matches("0 \\d+@wdj"));
		BeldelinSdkMarket.wdjCreateRole(activity, "S1", "hero");
		BeldelinSdkMarket.wdjPay(activity, "game", "gem", 600, "p1");
		// The first payment is unpaid and ends with -1; after setPaid(true), the second payment
		// ends with 0.
		assertEquals("-1 [-3][cancelled]", outcome(1));
		WandouGames.setPaid(true);
		BeldelinSdkMarket.wdjPay(activity, "game", "gem", 600, "p2");
		assertEquals("0 充值完成", outcome(2));
	}
}
