/*
 * Checks each channel wrapper in BeldelinSdkMarket against the channel SDK classes on the test
 * classpath, whose static setPaid and setCancelLogin switches choose each outcome. Every sign-in
 * reports through the signIn listener into signCode and user. Every payment reports through the
 * listener set in setUp into payCode and payMsg. The SDK classes also print their calls to out,
 * which assertPayment searches.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.baidu.game.adapter.BaiduGameSDK;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.ijinshan.ksmglogin.util.ViewUtil;
import com.jiubang.game2324.Game2324Manager;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The appchina, anzhi, baidugame, 2324, nearme, jinshan, kkkwan and onemobile channels. */
@RunWith(RobolectricTestRunner.class)
public class MarketBChannelsTest {
	private Activity act;
	private ByteArrayOutputStream out;
	/**
	 * Null until a sign-in reports; assertSignedIn polls for it.
	 */
	private Integer signCode;
	private BeldelinEntity user;
	private Integer payCode;
	private String payMsg;
	private final Beldelin.RegistListener signIn = (c, m, e) -> {
		signCode = c;
		user = e;
	};

	@Before
	public void setUp() {
		TestPlatform.server();
		// A plain Activity, so the wrappers must work with any Activity.
		act = Robolectric.buildActivity(Activity.class).setup().get();
		out = TestPlatform.captureOut();
		// Every payment in these tests reaches this one listener, set up with goods "gold".
		Beldelin.prepareSingleChannelPurchase(act, "gold", (c, m) -> {
			payCode = c;
			payMsg = m;
		});
	}

	@After
	public void tearDown() {
		// Every switch is static, so each is turned off after every test.
		AnzhiUserCenter.setCancelLogin(false);
		ViewUtil.setCancelLogin(false);
		SDKApi.setPaid(false);
		AnzhiUserCenter.setPaid(false);
		BaiduGameSDK.setPaid(false);
		Game2324Manager.setPaid(false);
		GameCenterSDK.setPaid(false);
		ViewUtil.setPaid(false);
	}

	private void assertSignedIn(String uname) {
		TestPlatform.waitFor(() -> signCode != null);
		assertEquals(0, signCode.intValue());
		// The user name is the channel's uid, then @ and the channel suffix.
		assertEquals(uname, user.getUname());
	}

	private void assertPayment(int code, String printed) {
		TestPlatform.waitFor(() -> payCode != null);
		assertEquals(code, payCode.intValue());
		assertTrue(out.toString(), out.toString().contains(printed));
		// Cleared so that the next wait sees only the next result.
		payCode = null;
	}

	@Test
	public void appChina() {
		BeldelinSdkMarket.appChinaInit(act, true, "pay01", "paykey01");
		BeldelinSdkMarket.appChinaOpenYYHAccountCenter(act, true, false);
		// The account centre, opened before sign-in, only shows a toast.
		TestPlatform.waitFor(() -> "未登录!".equals(ShadowToast.getTextOfLatestToast()));
		BeldelinSdkMarket.appChinaLogin(act, false, signIn);
		assertSignedIn("yyh_appchina01@appchina");
		SDKApi.registerApp("pay01", "paykey01");
		BeldelinSdkMarket.appChinaPay(act, 3, 600, "p1");
		TestPlatform.waitFor(() -> "取消支付".equals(payMsg));
		// An unpaid appchina payment ends with code 1003.
		assertEquals(1003, payCode.intValue());
		SDKApi.setPaid(true);
		BeldelinSdkMarket.appChinaPay(act, 3, 600, "p2");
		TestPlatform.waitFor(() -> "支付成功".equals(payMsg));
		assertEquals(0, payCode.intValue());
	}

	@Test
	public void anzhiBothPayments() {
		BeldelinSdkMarket.anzhiInit(act, "azkey", "azsecret", "game", false);
		BeldelinSdkMarket.anzhiLogin(act, false, signIn);
		assertSignedIn("anzhi_azkey@anzhi");
		BeldelinSdkMarket.anzhiPay(act, 6f, "gems", "p1");
		TestPlatform.waitFor(() -> "cancelled 1".equals(payMsg));
		assertEquals(-1, payCode.intValue());
		// This form takes its own key and secret; unpaid, it still ends with -1 and "cancelled 2".
		BeldelinSdkMarket.anzhiPay(act, "azkey2", "azsecret2", 6f, "gems", "p2");
		TestPlatform.waitFor(() -> "cancelled 2".equals(payMsg));
		assertEquals(-1, payCode.intValue());
		AnzhiUserCenter.setPaid(true);
		BeldelinSdkMarket.anzhiPay(act, 6f, "gems", "p3");
		TestPlatform.waitFor(() -> "paid 3".equals(payMsg));
		assertEquals(0, payCode.intValue());
	}

	@Test
	public void baiduGame() {
		BeldelinSdkMarket.baiduGameInit(act, "bdkey", "bdapp", true);
		BeldelinSdkMarket.baiduGameLogin(act, false, signIn);
		assertSignedIn("bd_bdapp@baidugame");
		BeldelinSdkMarket.baiduGamePay(act, 6, "s1", "S1", "p1");
		assertPayment(-1, "BaiduGameSDK pay 1 6");
		BaiduGameSDK.setPaid(true);
		BeldelinSdkMarket.baiduGamePay(act, 6, "s1", "S1", "p2");
		assertPayment(0, "BaiduGameSDK pay 2 6");
	}

	@Test
	public void game2324() {
		BeldelinSdkMarket.game2324Init(act, 77, 88, null);
		BeldelinSdkMarket.game2324Login(act, false, signIn);
		assertSignedIn("2324_77@2324");
		BeldelinSdkMarket.game2324Pay(act, 6f, "p1");
		// 2324 reports an unpaid payment as -101 rather than -1, and prints the amount as a float.
		assertPayment(-101, "Game2324Manager pay 1 6.0");
		Game2324Manager.setPaid(true);
		BeldelinSdkMarket.game2324Pay(act, 6f, "p2");
		assertPayment(0, "Game2324Manager pay 2 6.0");
	}

	@Test
	public void nearme() {
		BeldelinSdkMarket.nearmeInit(RuntimeEnvironment.getApplication(), new GameCenterSettings(), "nmkey", "nmsecret",
				true, false, "10");
		BeldelinSdkMarket.nearmeLogin(act, false, signIn);
		assertSignedIn("nearme_token_nmkey@nearme");
		signCode = null;
		BeldelinSdkMarket.nearmeReLogin(act, false, signIn);
		// Signing in again goes through the same listener and yields the same user name.
		assertSignedIn("nearme_token_nmkey@nearme");
		BeldelinSdkMarket.nearmePay(act, 6, "desc", "gems", "p1");
		assertPayment(-1, "GameCenterSDK pay 1 6");
		BeldelinSdkMarket.nearmePay(act, -5, "desc", "gems", "p2");
		// The negative amount -5 takes the ratepay path, which prints 10 (the last nearmeInit
		// argument) and then 5.
		assertPayment(-1, "GameCenterSDK ratepay 2 10 5");
		GameCenterSDK.setPaid(true);
		BeldelinSdkMarket.nearmePay(act, 6, "desc", "gems", "p3");
		assertPayment(0, "GameCenterSDK pay 3 6");
	}

	@Test
	public void jinshan() {
		BeldelinSdkMarket.jinshanInit(act, "sup", "supkey");
		BeldelinSdkMarket.jinshanLogin(act, false, signIn);
		assertSignedIn("ks_sup@jinshan");
		BeldelinSdkMarket.jinshanPay(act, 600, "g1", "s1", "S1", "p1");
		assertPayment(-1, "ViewUtil pay 1 600");
		ViewUtil.setPaid(true);
		BeldelinSdkMarket.jinshanPay(act, 600, "g1", "s1", "S1", "p2");
		assertPayment(0, "ViewUtil pay 2 600");
	}

	@Test
	public void kkkwanTokensReadByPayAndExit() {
		BeldelinSdkMarket.kkkwanLogin(act, "from1", "client1", false, signIn);
		assertSignedIn("kkk_from1_client1@kkkwan");
		// Sign-in saves the uid and both tokens in this preferences file, which pay and exit read.
		SharedPreferences pref = act.getSharedPreferences("beldelin.kkkwan.auth.pref.key", 0);
		assertEquals("kkk_from1_client1", pref.getString("uid", null));
		assertEquals("at_kkk_from1_client1", pref.getString("access_token", null));
		assertEquals("rt_kkk_from1_client1", pref.getString("refresh_token", null));
		// signed in: the payment page opens for the order and is left (cancelled)
		BeldelinSdkMarket.kkkwanPay(act, "7", "area7", 6f, "p1");
		// Signed in, pay prints the uid and the amount, and leaving the page ends with code 1.
		assertPayment(1, "AppConnect pay 1_client1 kkk_from1_client1 6.0");
		// exit clears the user; the next payment is refused as signed out
		BeldelinSdkMarket.kkkwanExit(act);
		assertEquals("", pref.getString("uid", null));
		BeldelinSdkMarket.kkkwanPay(act, "7", "area7", 6f, "p2");
		// After exit the uid is empty, so a blank appears between the two spaces and the payment
		// ends with code 2.
		assertPayment(2, "AppConnect pay 2_client1  6.0");
	}

	@Test
	public void oneMobile() {
		BeldelinSdkMarket.OneMobileLogin(act, false, signIn);
		assertSignedIn("om_onemobile01@onemobile");
		BeldelinSdkMarket.OneMobilePurchase(act, 6, "gems", "p1");
		// No payment code is checked here; only the printed purchase line with account, order,
		// goods and amount is awaited.
		TestPlatform.waitFor(() -> out.toString().contains("OneMobile purchase onemobile01___1 gems 6"));
	}

	@Test
	public void signInCancelled() {
		AnzhiUserCenter.setCancelLogin(true);
		BeldelinSdkMarket.anzhiInit(act, "azkey", "azsecret", "game", false);
		BeldelinSdkMarket.anzhiLogin(act, false, signIn);
		// A cancelled sign-in is reported before the login call returns: anzhi gives -103, jinshan
		// -102, and no user reaches the listener.
		assertEquals(-103, signCode.intValue());
		ViewUtil.setCancelLogin(true);
		BeldelinSdkMarket.jinshanLogin(act, false, signIn);
		assertEquals(-102, signCode.intValue());
		assertNull(user);
	}
}
