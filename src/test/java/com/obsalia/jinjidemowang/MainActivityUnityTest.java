/*
 * Tests BeldelinMainActivity one method at a time. Each test calls the method as Unity would, then
 * reads the result from the output captured by TestPlatform.captureOut, where each Unity message
 * is a JSON line that starts with its method name. Dialogs and toasts are read through Robolectric
 * shadows and their buttons clicked. Server-side effects such as ad records, server lists and
 * latest versions go through the PlatformServer the activity talks to. The static unity and dialog
 * helpers are shared with ChannelActivityTest.
 */
package com.obsalia.jinjidemowang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldelin.platform.android.BeldeLinDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.TestPlatform;
import com.beldelin.platform.server.PlatformServer;
import com.obsalia.sns.sina.SNWBAuthActivity;
import com.obsalia.sns.sina.SinaWeibo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUnityTest {
	private PlatformServer server;
	private ByteArrayOutputStream out;
	private BeldelinMainActivity a;

	@Before
	public void setUp() {
		server = TestPlatform.server();
		out = TestPlatform.captureOut();
		a = Robolectric.buildActivity(BeldelinMainActivity.class).setup().get();
	}

	/** The last message Unity got for method, once there are n of them. */
	static JSONObject unity(ByteArrayOutputStream out, String method, int n) throws Exception {
		// key is the start of a message's JSON line.
		String key = "{\"method\":\"" + method + "\"";
		// Splitting on key with limit -1 gives one more piece than there are matches, so length >
		// n means at least n messages; for n = 2 and two matches, the split gives 3 pieces.
		TestPlatform.waitFor(() -> out.toString().split(Pattern.quote(key), -1).length > n);
		String text = out.toString();
		// Parsing starts at the last key and stops at the end of that line, so the result is
		// always the newest message for method, even when more than n have arrived.
		return new JSONObject(new Scanner(text.substring(text.lastIndexOf(key))).nextLine());
	}

	private JSONObject unity(String method, int n) throws Exception {
		return unity(out, method, n);
	}

	/** The alert dialog showing message, once it shows. */
	static AlertDialog dialog(String message) {
		// An earlier alert with a different message does not satisfy the wait.
		TestPlatform.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void initWithoutNetworkRetriesThenPassesTheVersionCheck() throws Exception {
		ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, GetNetworkInfo reports UNKNOWN_UNKNOWN and InitKLSDK shows the
		// network error dialog instead of checking the version.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("UNKNOWN_UNKNOWN", a.GetNetworkInfo());
		// InitKLSDK is called from another thread and joined, so it has returned before the
		// network comes back; only the retry from the dialog finds the network.
		Thread unity = new Thread(() -> a.InitKLSDK("cn", "77", "u", "s", "game", false));
		unity.start();
		unity.join();
		shadowOf(cm).setActiveNetworkInfo(network);
		assertEquals("MOBILE_CONNECTED", a.GetNetworkInfo());
		dialog("网络连接错误!请检查网络").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(0, unity("CheckVersion", 1).getInt("retCode"));
	}

	@Test
	public void failedVersionCheckOffersRetry() throws Exception {
		Beldelin.setServerUrl(server.url() + "/gone");
		a.InitKLSDK("cn", "77", "u", "s", "game", false);
		AlertDialog retry = dialog("版本检查失败");
		Beldelin.setServerUrl(server.url());
		retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(0, unity("CheckVersion", 1).getInt("retCode"));
	}

	@Test
	public void newerForcedVersionDownloads() throws Exception {
		// The installed 9.0 is older than the server's forced 10.0, so init starts installing a
		// package archive and never reports CheckVersion to Unity.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "9.0";
		server.setLatestVersion("10.0", true);
		a.InitKLSDK("cn", "77", "u", "s", "game", false);
		TestPlatform.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(a).getNextStartedActivity().getType());
		assertFalse(out.toString().contains("\"method\":\"CheckVersion\""));
	}

	@Test
	public void loginThroughThePlatformDialogThenLogout() throws Exception {
		a.Login();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		// The form's first two children are the user name and password fields.
		LinearLayout form = (LinearLayout) shadowOf(login).getView();
		((EditText) form.getChildAt(0)).setText("player");
		((EditText) form.getChildAt(1)).setText("secret");
		// On this dialog, the negative button is the one that logs in.
		login.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		JSONObject msg = unity("Login", 1);
		assertEquals(0, msg.getInt("retCode"));
		// The user name comes back as the fourth entry of data, at index 3.
		assertEquals("player", msg.getJSONArray("data").getString(3));
		// A login also writes one ad record on the server.
		TestPlatform.waitFor(() -> server.adRecords().size() == 1);
		a.Logout();
		assertTrue(ShadowLog.getLogsForTag("Monitor").stream().anyMatch(log -> log.msg.equals("mntLogoutTrack")));
	}

	@Test
	public void serverListThenInitServer() throws Exception {
		// Each array holds one server's fields with the id first; InitServer("7") later sets
		// mServerName from its second field.
		server.setServers(new String[] { "1", "S1", "u1", "t", "1" }, new String[] { "7", "S7", "u7", "t", "2" });
		a.GetServerList();
		JSONObject list = unity("GetServerList", 1);
		assertEquals("[\"7\",\"S7\",\"u7\",\"t\",\"2\"]", list.getJSONArray("data").getString(1));
		a.InitServer("7");
		assertEquals(0, unity("InitServer", 1).getInt("retCode"));
		assertEquals("S7", a.mServerName);
	}

	@Test
	public void initAdAndOpenUdid() {
		a.InitAD("adapp", "ref");
		TestPlatform.waitFor(() -> server.adRecords().size() == 1);
		assertEquals("ref", server.adRecords().get(0).get("referrer"));
		assertEquals(a.GetOpenUDID(), server.adRecords().get(0).get("udid"));
	}

	@Test
	public void purchaseOpensThePageAndVipGoesByAlipay() throws Exception {
		a.Purchase("77_0_1_30", "6");
		assertTrue(ShadowDialog.getLatestDialog() instanceof BeldeLinDialog);
		WebView page = TestPlatform.webView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The page's own next step, the loaded url with &step=2, stays in the view (false), while
		// a url elsewhere is taken over (true).
		assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shadowOf(page).getLastLoadedUrl() + "&step=2"));
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://pay.example/"));
		assertEquals("小堆水晶", a.PurchaseName);
		// This item is paid through Alipay instead of the page, and its output line names the
		// order, goods and price.
		a.Purchase("77_0_7_150", "15");
		assertEquals(0, unity("Purchase", 1).getInt("retCode"));
		assertTrue(out.toString().contains("StoreBilling alipay order 1 goods 购买月卡 price 15"));
	}

	@Test
	public void brightnessAndMessageHandler() throws Exception {
		a.SetScreenBrightness(0.3f);
		// The delta is 0 because the brightness is stored exactly as given.
		assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0);
		a.SetUnityMsgHandler("Hud", "OnMsg");
		a.GetServerList();
		// Waiting for the message puts it in the output before the handler is changed again.
		unity("GetServerList", 1);
		a.SetUnityMsgHandler("CardGame", "OnPluginMsg");
		assertTrue(out.toString().contains("UnitySendMessage Hud.OnMsg {\"method\":\"GetServerList\""));
	}

	@Test
	public void gameMailSendsCancelsAndLimitsLength() throws Exception {
		a.WriteGameMail("gm@game");
		Dialog mail = ShadowDialog.getLatestDialog();
		EditText to = mail.findViewById(ResIdManager.getId(a, "klmw_mailToEditTxt"));
		EditText body = mail.findViewById(ResIdManager.getId(a, "klmw_mailBodyEditTxt"));
		assertEquals("gm@game", to.getText().toString());
		// 25 copies of a 2-character string make 50 characters; the extra "a" is refused with the
		// toast, so the body sent below is still those 50.
		body.setText("你好".repeat(25));
		body.append("a");
		assertEquals("已达到字数限制!", ShadowToast.getTextOfLatestToast());
		mail.findViewById(ResIdManager.getId(a, "klmw_mailBtnSend")).performClick();
		JSONObject sent = unity("WriteGameMail", 1);
		assertEquals("你好".repeat(25), sent.getJSONArray("data").getString(0));
		a.WriteGameMail("gm@game");
		ShadowDialog.getLatestDialog().findViewById(ResIdManager.getId(a, "klmw_mailBtnCancel")).performClick();
		// Cancel sends the second WriteGameMail message with retMsg Cancelled, and the back key
		// sends the third with retCode -1.
		assertEquals("Cancelled", unity("WriteGameMail", 2).getString("retMsg"));
		a.WriteGameMail("gm@game");
		ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(-1, unity("WriteGameMail", 3).getInt("retCode"));
	}

	@Test
	public void emailAndSms() {
		a.WriteEmail("body");
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals("选择邮件客户端", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The body rides as EXTRA_TEXT inside the intent the chooser wraps.
		assertEquals("body", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		a.SendSmsMessage("come play");
		assertEquals("come play", shadowOf(a).getNextStartedActivity().getStringExtra("sms_body"));
	}

	/**
	 * Starts the auth screen over a, follows the link with the given id on its authorize page (or
	 * the redirect given in full), hands the result back.
	 */
	private void weibo(String link) throws Exception {
		SinaWeibo.getInstance().auth();
		// Robolectric only records the started intent, so SNWBAuthActivity is built from it by
		// hand.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(BaseMainActivity.SNWB_AUTH_RQCODE, started.requestCode);
		SNWBAuthActivity auth = Robolectric.buildActivity(SNWBAuthActivity.class, started.intent).setup().get();
		WebView web = (WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
		String url = link;
		// Fetches the authorize page the WebView loaded and looks up the link with the given id.
		// When no link matches, link itself is used as the url, which is how full redirect urls
		// are passed in.
		try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			Matcher href = Pattern.compile("id=\"" + link + "\" href=\"([^\"]*)\"").matcher(new Scanner(page).useDelimiter("\\A").next());
			if (href.find()) {
				url = href.group(1);
			}
		}
		// The auth client must take over the url, and the auth activity's result is then handed to
		// a as an activity result.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		shadowOf(a).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
	}

	@Test
	public void sinaWeiboAuthReachesUnity() throws Exception {
		SinaWeibo.setApiUrl(server.url());
		// An access_token fragment on the redirect url gives the token and expiry straight to
		// Unity.
		weibo(SinaWeibo.RedirectUrl + "#access_token=tok&expires_in=3600");
		assertEquals("[\"tok\",\"3600\"]", unity("Ret_Bind_SNS", 1).getJSONArray("data").toString());
		weibo("grant");
		JSONObject granted = unity("Ret_Bind_SNS", 2);
		assertEquals(0, granted.getInt("retCode"));
		assertTrue(granted.getJSONArray("data").getString(0).length() > 0);
		weibo("refuse");
		assertEquals(-1, unity("Ret_Bind_SNS", 3).getInt("retCode"));
		// A code the server does not know gives retCode -1.
		weibo(SinaWeibo.RedirectUrl + "?code=unknown");
		assertEquals(-1, unity("Ret_Bind_SNS", 4).getInt("retCode"));
	}
}
