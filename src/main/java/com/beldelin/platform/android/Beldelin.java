/*
 * Each public call builds its params from the shared fields set by init, initServer and the
 * signed-in user, runs post on the WORKERS pool, and returns the Reply either to the UI thread
 * through onMain or, for getOrder, send and asyncRequest, on the worker thread itself. Sign-in
 * replies set BELDELIN_USER_ENTITY and THIRD_PARTY_INFO_DATA, which later requests read. Purchases
 * first keep PRODUCT_ID and the dialog listener, then take an order and report through
 * reportPurchase. Failed receipt checks are kept in preferences and sent again by init, so init
 * must run before any can be kept.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldelin.platform.android.amazon.AmazonApi;
import com.beldelin.platform.android.floatbutton.BackgroundService;
import com.beldelin.platform.android.floatbutton.http.HttpUtils;
import com.stores.billing.StoreBilling;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the platform server: sign-in, registration, third-party sign-in, version check and
 * update, server list, orders, the purchase page and the store purchases it starts, receipt checks
 * and ad records. Every request runs off the UI thread; the server answers
 * {"retcode":..,"retmsg":..,"data":..} and listeners get code 0 on success, the server's code and
 * message otherwise (-1 when the server can't be reached).
 */
public class Beldelin {
	private static final String TAG = Beldelin.class.getName();

	/**
	 * Set by userReply after each successful sign-in, registration or third-party sign-in. params
	 * and getPurchaseCustomData send its user id, or an empty one before sign-in.
	 */
	public static BeldelinEntity BELDELIN_USER_ENTITY;
	/**
	 * Set by purchase and prepareSingleChannelPurchase. reportPurchase and purchaseClose call it,
	 * and do nothing while it is null.
	 */
	public static PurchaseDialogListener BELDELIN_PURCHASE_DIALOG_LISTENER;
	/** The third-party payload of the last third-party sign-in (JSON text, e.g. sid and access_token). */
	public static String THIRD_PARTY_INFO_DATA;
	/** The product being bought. */
	public static String PRODUCT_ID;
	/** Channel extras sent with the next order (JSON text). */
	public static String PAY_ORDER_EXT;
	/**
	 * Set by setPartenersOrderId and sent as partners_order_id with the next order and in the
	 * purchase custom data.
	 */
	public static String PAY_PARTENERS_ORDER_ID;

	/**
	 * Each setServerUrl call rebuilds these notify addresses from its address.
	 */
	public static String UC_PAYMENT_INTERFACE;
	public static String QIHOO_360_PAYMENT_INTERFACE;
	public static String APPOTA_PAYMENT_INTERFACE;
	public static String APPOTA_CONFIG_INTERFACE;
	public static String LENOVO_PAYMENT_INTERFACE;
	public static String BAIDU_PAYMENT_INTERFACE;
	public static String HUAWEI_PAYMENT_INTERFACE;
	public static String APPCHINA_PAYMENT_INTERFACE;
	public static String LEXUN_PAYMENT_INTERFACE;
	/** Lexun's pages: its login and pay pages are LEXUN_PAGE_URL/login and /pay. */
	public static String LEXUN_PAGE_URL;
	public static String NEARME_PAYMENT_INTERFACE;
	public static String SUMSUNG_PAYMENT_INTERFACE;
	public static String KKKWAN_PAYMENT_INTERFACE;
	public static String MOBILE_CENTER_URL;

	public static String NOTICE_LANAGE_1 = "确定要离开支付吗？";
	public static String NOTICE_LANAGE_2 = "是";
	public static String NOTICE_LANAGE_3 = "否";
	public static String NOTICE_LANAGE_4 = "确定要离开登录吗？";

	/** Told to the purchase listener when the purchase page or flow closes. */
	static final int PURCHASE_CLOSED = 1;

	/**
	 * The preferences file for failed receipt checks, holding one JSON array per store key.
	 */
	private static final String UNFINISHED_PREFS = "beldelin.unfinished";
	/**
	 * The threads are daemons, so they do not hold the JVM open. The cached pool makes threads on
	 * demand, so requests run side by side and their replies can arrive in any order.
	 */
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "beldelin");
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Kept without a trailing slash so that paths such as /order can be appended.
	 */
	private static String serverUrl;
	private static Context appContext;
	/**
	 * These start empty and are set by init and initServer; params sends them with every request.
	 */
	private static String location = "";
	private static String productId = "";
	private static String unionId = "";
	private static String unionSid = "";
	private static String gameCode = "";
	private static boolean debug;
	private static String serverId = "";

	static {
		// The default address until the host app calls setServerUrl; it fills every notify field
		// at class load.
		setServerUrl("http://platform.beldelin.example");
	}

	public interface RegistListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);
	}

	public interface LoginListener {
		void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity);
	}

	public interface GetOrderListener {
		void onComplete(int retCode, String retMsg, BeldelinDataEntity data);
	}

	public interface CheckVersionListListener {
		void onComplete(int retCode, String retMsg, BeldelinVersionEntity versionEntity);
	}

	/**
	 * downloadApk reports -2 on cancel and -1 with the exception text on failure.
	 */
	public interface DownloadListener {
		/** 0 started, 1 fetched and handed to the installer, negative on failure or cancel. */
		void onChangeStat(int loadStat, String msg);
	}

	public interface GetServerListListener {
		void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> serverList, String serverJson);
	}

	public interface PurchaseDialogListener {
		void onComplete(int retCode, String retMsg);
	}

	public interface PurchaseListener {
		void onComplete(int retCode, String retMsg);
	}

	/**
	 * Used by asyncRequest. At most one of these methods runs per request, on the worker thread.
	 */
	public interface RequestListener {
		void onComplete(String response);

		void onIOException(IOException ex);

		void onFileNotFoundException(FileNotFoundException ex);

		void onMalformedURLException(MalformedURLException ex);
	}

	/** Points the platform server, every notify address and Lexun's pages at url. */
	public static void setServerUrl(String url) {
		serverUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
		UC_PAYMENT_INTERFACE = serverUrl + "/notify/uc";
		QIHOO_360_PAYMENT_INTERFACE = serverUrl + "/notify/360";
		APPOTA_PAYMENT_INTERFACE = serverUrl + "/notify/appota";
		APPOTA_CONFIG_INTERFACE = serverUrl + "/appota/config";
		LENOVO_PAYMENT_INTERFACE = serverUrl + "/notify/lenovo";
		BAIDU_PAYMENT_INTERFACE = serverUrl + "/notify/baidu";
		HUAWEI_PAYMENT_INTERFACE = serverUrl + "/notify/huawei";
		APPCHINA_PAYMENT_INTERFACE = serverUrl + "/notify/appchina";
		LEXUN_PAYMENT_INTERFACE = serverUrl + "/notify/lexun";
		LEXUN_PAGE_URL = serverUrl + "/lexun";
		NEARME_PAYMENT_INTERFACE = serverUrl + "/notify/nearme";
		SUMSUNG_PAYMENT_INTERFACE = serverUrl + "/notify/sumsung";
		KKKWAN_PAYMENT_INTERFACE = serverUrl + "/notify/kkkwan";
		MOBILE_CENTER_URL = serverUrl + "/mobile";
	}

	/**
	 * Keeps the product, union and game data sent with every request, starts the float button
	 * service and sends again the store purchases whose receipt check failed earlier.
	 */
	public static void init(Context context, String location, String productId, String unionId,
			String unionSid, String gameCode, boolean debug) {
		// The application context is kept, not the caller's; saveUnfinished and resendUnfinished
		// need it.
		appContext = context.getApplicationContext();
		// nz turns null into the empty string, so every request param is a string.
		Beldelin.location = nz(location);
		Beldelin.productId = nz(productId);
		Beldelin.unionId = nz(unionId);
		Beldelin.unionSid = nz(unionSid);
		Beldelin.gameCode = nz(gameCode);
		Beldelin.debug = debug;
		context.startService(new Intent(context, BackgroundService.class));
		// Runs last, so the preferences are read after appContext is set.
		resendUnfinished();
	}

	public static void checkVersion(String packageName, final CheckVersionListListener listener) {
		// The map is built on the calling thread, so it captures the user and server fields as
		// they are now.
		final Map<String, String> params = params("package", packageName);
		WORKERS.execute(new Runnable() {
			public void run() {
				final Reply r = post("/version", params);
				// On failure v is null and the listener gets only the code and message; missing
				// fields read as empty or false.
				final BeldelinVersionEntity v = r.code == 0 ? new BeldelinVersionEntity(r.data.optString("version"),
						r.data.optString("update_url"), r.data.optBoolean("force_update")) : null;
				onMain(new Runnable() {
					public void run() {
						listener.onComplete(r.code, r.msg, v);
					}
				});
			}
		});
	}

	/**
	 * Fetches the update into the app's files, showing its progress (cancellable when cancelable),
	 * then hands the file to the package installer.
	 */
	public static void downloadApk(final Activity activity, final String version, final String updateUrl,
			boolean cancelable, final DownloadListener listener) {
		final ProgressDialog progress = new ProgressDialog(activity);
		// A one-element array lets the cancel listener and the worker share the flag from inner
		// classes.
		final boolean[] cancelled = new boolean[1];
		progress.setMessage("Downloading " + version + "...");
		progress.setCancelable(cancelable);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				cancelled[0] = true;
				listener.onChangeStat(-2, "cancelled");
			}
		});
		progress.show();
		listener.onChangeStat(0, "start");
		WORKERS.execute(new Runnable() {
			public void run() {
				// The name carries the version, e.g. 2.1 gives update-2.1.apk in the files
				// directory; a second download of the same version writes over it.
				final File file = new File(activity.getFilesDir(), "update-" + version + ".apk");
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl).openConnection();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					// Copies in 8 KB chunks and stops early once the user cancels, leaving the
					// partial file.
					for (int n; (n = in.read(buf)) > 0 && !cancelled[0];) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
				} catch (IOException e) {
					error = String.valueOf(e);
				}
				final String failure = error;
				onMain(new Runnable() {
					public void run() {
						// After a cancel the listener has already heard -2, so nothing more is
						// reported.
						if (cancelled[0]) {
							return;
						}
						progress.dismiss();
						if (failure != null) {
							listener.onChangeStat(-1, failure);
							return;
						}
						Intent install = new Intent(Intent.ACTION_VIEW);
						install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(install);
						// Code 1 carries the file's path and means the installer was started, not
						// that the install finished.
						listener.onChangeStat(1, file.getAbsolutePath());
					}
				});
			}
		});
	}

	/** The platform's own sign-in: a dialog with name and password, sign-in and register. */
	public static void doLogin(final Context context, final LoginListener loginListener) {
		// Wraps the caller's listener so that any nonzero code, from sign-in or registration, is
		// shown as a toast first.
		final LoginListener listener = new LoginListener() {
			public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
				if (retCode != 0) {
					BeldelinToastUtil.showMessage(context, retMsg);
				}
				loginListener.onComplete(retCode, retMsg, entity);
			}
		};
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(context);
		name.setHint("用户名");
		final EditText password = new EditText(context);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(name);
		form.addView(password);
		// Not cancelable, so back and outside touches leave it open. Both buttons read the fields
		// as typed and start their request off the UI thread.
		new AlertDialog.Builder(context).setTitle("登录").setView(form).setCancelable(false)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						login(context, name.getText().toString(), password.getText().toString(), listener);
					}
				}).setNegativeButton("注册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						regist(context, name.getText().toString(), password.getText().toString(), new RegistListener() {
							public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
								listener.onComplete(retCode, retMsg, entity);
							}
						});
					}
				}).show();
	}

	/** Signs in on the calling thread (never the UI thread); code 4 for an unknown name. */
	public static BeldelinEntity login(Context context, String uname, String pwd) {
		// userReply also stores the user on success, so this blocking form changes shared state
		// just as the async one does.
		return userReply(post("/user/login", params("uname", uname, "pwd", pwd)));
	}

	public static void login(final Context context, final String uname, final String pwd, final LoginListener listener) {
		WORKERS.execute(new Runnable() {
			public void run() {
				// The blocking form runs on the worker; only the listener call moves to the UI
				// thread.
				final BeldelinEntity e = login(context, uname, pwd);
				onMain(new Runnable() {
					public void run() {
						// The entity goes to the listener only on code 0; failures pass null.
						listener.onComplete(e.getRetCode(), e.getRetMsg(), e.getRetCode() == 0 ? e : null);
					}
				});
			}
		});
	}

	public static void regist(Context context, String uname, String pwd, RegistListener listener) {
		userRequest("/user/regist", params("uname", uname, "pwd", pwd), listener);
	}

	/** Signs in the channel's user (checkSign from the channel, suffix naming it). */
	public static void thirdPartyLogin(Context context, String checkSign, String suffix, boolean isDebug,
			RegistListener listener) {
		// This request's debug value replaces init's debug flag under the same key, keeping that
		// key's place in the map.
		userRequest("/user/third", params("check_sign", checkSign, "suffix", suffix, "debug", String.valueOf(isDebug)), listener);
	}

	public static void getServerList(Context context, final GetServerListListener listener, boolean flag) {
		final Map<String, String> params = params();
		WORKERS.execute(new Runnable() {
			public void run() {
				Reply r = post("/servers", params);
				final ArrayList<BeldelinServerListEntity> list = new ArrayList<BeldelinServerListEntity>();
				JSONArray servers = r.code == 0 ? r.data.optJSONArray("servers") : null;
				for (int i = 0; servers != null && i < servers.length(); i++) {
					JSONObject s = servers.optJSONObject(i);
					list.add(new BeldelinServerListEntity(s.optString("region_id"), s.optString("server_name"),
							s.optString("server_url"), s.optString("inited_time"), s.optString("server_status")));
				}
				// E.g. retcode 0 with no servers array gives -1, the server's message, an empty
				// list and null JSON.
				final int code = r.code == 0 && servers == null ? -1 : r.code;
				final String msg = r.msg;
				final String json = servers == null ? null : servers.toString();
				onMain(new Runnable() {
					public void run() {
						listener.onComplete(code, msg, list, json);
					}
				});
			}
		});
	}

	/** Keeps the game server the orders are made for. */
	public static void initServer(String serverId) {
		// Stored as empty for null; params and getPurchaseCustomData send it from then on.
		Beldelin.serverId = nz(serverId);
	}

	public static void initAd(Context context, String appId) {
		initAd(context, appId, "");
	}

	/** Records the install with the ad app id and referrer. */
	public static void initAd(Context context, String appId, String referrer) {
		// No listener is given, so the reply is dropped.
		send("/ad", params("app_id", appId, "referrer", referrer, "udid", getOpenUDID(context)), null);
	}

	/** An id stable for the install. */
	public static String getOpenUDID(Context context) {
		return BeldelinUtil.getDeviceUuid(context);
	}

	/** Opens the server's purchase page for the product; the listener hears the outcome. */
	public static void purchase(Context context, String productId, PurchaseDialogListener listener) {
		// Stores the product and listener before the page opens, since later orders and reports
		// read PRODUCT_ID and the listener.
		prepareSingleChannelPurchase(context, productId, listener);
		// goods_id comes after the shared params, all URL-encoded, e.g.
		// .../purchase?location=...&goods_id=gem.
		String url = serverUrl + "/purchase?" + query(params("goods_id", productId));
		new BeldeLinDialog(context, url).show();
	}

	/** Keeps product and listener for the channel payment that follows. */
	public static void prepareSingleChannelPurchase(Context context, String productId, PurchaseDialogListener listener) {
		PRODUCT_ID = productId;
		BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
	}

	public static void setPartenersOrderId(String partnersOrderId) {
		PAY_PARTENERS_ORDER_ID = partnersOrderId;
	}

	/**
	 * Asks the server for an order for PRODUCT_ID under the channel key; the listener is called off
	 * the UI thread with the order data (order_id, sign, access_token, refresh_token).
	 */
	public static void getOrder(String channel, final GetOrderListener listener) {
		// Read now, on the calling thread: PRODUCT_ID, the partner order id and PAY_ORDER_EXT as
		// they are at this call, with null ones sent as empty.
		final Map<String, String> params = params("channel", channel, "goods_id", PRODUCT_ID,
				"partners_order_id", PAY_PARTENERS_ORDER_ID, "ext", PAY_ORDER_EXT);
		WORKERS.execute(new Runnable() {
			public void run() {
				Reply r = post("/order", params);
				// Unlike most calls, the listener runs on the worker thread, which is why the
				// channel listeners post their payment to the UI thread. data is null unless the
				// code is 0.
				listener.onComplete(r.code, r.msg, r.code == 0 ? new BeldelinDataEntity(r.data.toString()) : null);
			}
		});
	}

	/** The custom data a channel carries with a payment: product, user, server and partner order. */
	public static String getPurchaseCustomData() {
		// Entries are built with the separating quotes inside, e.g. goods_id\":\"gem, in this
		// fixed order, and values go in as they are.
		List<String> list = new ArrayList<String>();
		list.add("goods_id\":\"" + nz(PRODUCT_ID));
		list.add("user_id\":\"" + (BELDELIN_USER_ENTITY == null ? "" : nz(BELDELIN_USER_ENTITY.getUserId())));
		list.add("server_id\":\"" + serverId);
		list.add("partners_order_id\":\"" + nz(PAY_PARTENERS_ORDER_ID));
		return BeldelinUtil.listToJson(list);
	}

	/** Tells the purchase listener that the purchase closed. */
	public static void purchaseClose(String msg) {
		BeldelinUtil.logd(TAG, "purchaseClose " + msg);
		// Unlike reportPurchase, this calls the listener on the current thread.
		if (BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
			BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(PURCHASE_CLOSED, msg);
		}
	}

	public static void alipayPurchase(Context context, String goodsName, String price) {
		// The store key names the channel in the order request. alipay and paypal pass a name and
		// a price; the others pass only a goods id.
		storePurchase("alipay", null, goodsName, price);
	}

	public static void paypalPurchase(Context context, String goodsName, String price) {
		storePurchase("paypal", null, goodsName, price);
	}

	public static void googlePlayPurchase(Context context, String goodsId) {
		storePurchase("googleplay", null, goodsId, null);
	}

	public static void googlePlayPurchaseV3(Context context, String goodsId) {
		storePurchase("googleplayv3", null, goodsId, null);
	}

	public static void tStorePurchase(Context context, String appId, String goodsId) {
		storePurchase("tstore", appId, goodsId, null);
	}

	public static void tStroePurchaseV13(Context context, String appId, String goodsId) {
		storePurchase("tstorev13", appId, goodsId, null);
	}

	public static void twMobilePurchase(Context context, String goodsId) {
		storePurchase("twmobile", null, goodsId, null);
	}

	public static void kTPurchase(Context context, String appId, String goodsId) {
		storePurchase("kt", appId, goodsId, null);
	}

	/** Takes an order, then starts the Amazon purchase; AmazonPurchaObserver checks the receipt. */
	public static void amazonPurchase(final Activity activity, final String goodsId) {
		getOrder("amazon", new GetOrderListener() {
			public void onComplete(int retCode, String retMsg, BeldelinDataEntity data) {
				// orderId is null for a nonzero code or for a reply without order_id. getOrder
				// calls this on a worker thread.
				final String orderId = orderId(retCode, data);
				if (orderId == null) {
					// A code-0 reply without an order id is reported as -1, e.g. retcode 0 with
					// data {} gives -1 and no order id.
					reportPurchase(retCode == 0 ? -1 : retCode, retCode == 0 ? "no order id" : retMsg);
					return;
				}
				// The Amazon call is moved from the getOrder worker onto the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						AmazonApi.purchase(activity, orderId, goodsId);
					}
				});
			}
		});
	}

	/** Has the server check an Amazon receipt; the purchase listener hears the outcome too. */
	public static void amazonPurchasePlatForm(String purchaseToken, String amazonUser, String requestId, String orderId,
			String partnersOrderId, final PurchaseListener listener) {
		// The caller's listener hears the result first, then the purchase dialog listener hears it
		// through reportPurchase.
		verify("/receipt/amazon", amazonParams(purchaseToken, amazonUser, requestId, orderId, partnersOrderId),
				new PurchaseListener() {
					public void onComplete(int retCode, String retMsg) {
						listener.onComplete(retCode, retMsg);
						reportPurchase(retCode, retMsg);
					}
				});
	}

	/** Has the server check a Naver receipt. */
	public static void naverPurchasePlatForm(String result, String extraValue, String partnersOrderId,
			PurchaseListener listener) {
		// Unlike Amazon, only the given listener hears a Naver result.
		verify("/receipt/naver", naverParams(result, extraValue, partnersOrderId), listener);
	}

	/** Keeps an Amazon purchase whose receipt check failed, for the next init. */
	public static void doSaveUnFinishedAmazonPurchase(String purchaseToken, String amazonUser, String requestId,
			String orderId, String partnersOrderId) {
		// Keeps the same params amazonPurchasePlatForm would send, so resendUnfinished can post
		// them unchanged to /receipt/amazon.
		saveUnfinished("amazon", amazonParams(purchaseToken, amazonUser, requestId, orderId, partnersOrderId));
	}

	/** Keeps a Naver purchase whose receipt check failed, for the next init. */
	public static void doSaveUnFinishedNaverPlayPurchase(String result, String extraValue, String partnersOrderId) {
		saveUnfinished("naver", naverParams(result, extraValue, partnersOrderId));
	}

	/** Requests url off the UI thread with the params (may be null); the listener runs on that thread. */
	public static void asyncRequest(final String url, final Map<String, String> params, final String method,
			final RequestListener listener) {
		WORKERS.execute(new Runnable() {
			public void run() {
				// The catches go from the most specific IOException subclasses to IOException
				// itself; any other exception reaches none of the listener's methods.
				try {
					String target = url;
					// Only the caller's params are sent; the shared fields are not added here.
					String body = params == null ? "" : query(params);
					boolean get = !"POST".equalsIgnoreCase(method);
					if (get && body.length() > 0) {
						target += (url.contains("?") ? "&" : "?") + body;
					}
					// For GET the body argument is null; for POST it is the encoded params.
					listener.onComplete(HttpUtils.getByHttpClient(target, get ? null : body));
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e);
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		});
	}

	/** appId names the app at the store (T store, KT), null where the store needs none. */
	private static void storePurchase(final String store, final String appId, final String goods, final String price) {
		// Only the purchase dialog listener hears the outcome: a failed order, or
		// StoreBilling.pay's true or false result, each becomes one reportPurchase call.
		getOrder(store, new GetOrderListener() {
			public void onComplete(int retCode, String retMsg, BeldelinDataEntity data) {
				String orderId = orderId(retCode, data);
				if (orderId == null) {
					reportPurchase(retCode == 0 ? -1 : retCode, retCode == 0 ? "no order id" : retMsg);
				} else if (StoreBilling.pay(store, appId, orderId, goods, price)) {
					reportPurchase(0, store + " paid");
				} else {
					reportPurchase(-1, store + " not paid");
				}
			}
		});
	}

	private static String orderId(int retCode, BeldelinDataEntity data) {
		try {
			// A nonzero code, or data that lacks order_id, gives null.
			return retCode == 0 ? BeldelinUtil.parseJson(data.getData()).getString("order_id") : null;
		} catch (JSONException e) {
			return null;
		}
	}

	private static void reportPurchase(final int code, final String msg) {
		// Always posted to the UI thread, and dropped if no purchase listener is set at that
		// moment.
		onMain(new Runnable() {
			public void run() {
				if (BELDELIN_PURCHASE_DIALOG_LISTENER != null) {
					BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(code, msg);
				}
			}
		});
	}

	private static Map<String, String> amazonParams(String purchaseToken, String amazonUser, String requestId,
			String orderId, String partnersOrderId) {
		// The server receives these keys in this order, after the shared params.
		return params("purchase_token", purchaseToken, "amazon_user", amazonUser, "request_id", requestId,
				"order_id", orderId, "partners_order_id", partnersOrderId);
	}

	private static Map<String, String> naverParams(String result, String extraValue, String partnersOrderId) {
		return params("result", result, "extra_value", extraValue, "partners_order_id", partnersOrderId);
	}

	private static void verify(String path, Map<String, String> params, final PurchaseListener listener) {
		// send calls back on the worker thread; this wrapper moves the result to the UI thread.
		send(path, params, new PurchaseListener() {
			public void onComplete(final int retCode, final String retMsg) {
				onMain(new Runnable() {
					public void run() {
						listener.onComplete(retCode, retMsg);
					}
				});
			}
		});
	}

	private static void saveUnfinished(String store, Map<String, String> purchase) {
		// Before init there is no context to reach the preferences, so the purchase is only logged
		// and is not kept.
		if (appContext == null) {
			BeldelinUtil.logd(TAG, "not initialised, " + store + " purchase not kept");
			return;
		}
		SharedPreferences prefs = appContext.getSharedPreferences(UNFINISHED_PREFS, Context.MODE_PRIVATE);
		// Read, append and commit run under the class lock, so two failed checks saved at once do
		// not drop each other.
		synchronized (Beldelin.class) {
			try {
				// A missing key starts an empty list, e.g. two saves leave [{...},{...}] under the
				// store name.
				JSONArray kept = new JSONArray(prefs.getString(store, "[]"));
				kept.put(new JSONObject(purchase));
				// commit writes at once, so a purchase kept just before the process ends is not
				// lost.
				prefs.edit().putString(store, kept.toString()).commit();
			} catch (JSONException e) {
				BeldelinUtil.logd(TAG, "unfinished " + store + ": " + e);
			}
		}
	}

	/**
	 * Sends the kept purchases again, one after another; one is kept again only when the server
	 * could not be reached, since a receipt it refused stays refused.
	 */
	private static void resendUnfinished() {
		SharedPreferences prefs = appContext.getSharedPreferences(UNFINISHED_PREFS, Context.MODE_PRIVATE);
		// Only these two store keys are read; they match the names the save methods give
		// saveUnfinished.
		for (final String store : new String[] { "amazon", "naver" }) {
			JSONArray read;
			synchronized (Beldelin.class) {
				try {
					read = new JSONArray(prefs.getString(store, "[]"));
				} catch (JSONException e) {
					// A stored value that cannot be read is dropped, not retried.
					read = new JSONArray();
				}
				// The stored list is cleared before the resend, under the lock saveUnfinished
				// takes, so entries kept again during the resend wait for the next init.
				prefs.edit().remove(store).commit();
			}
			final JSONArray kept = read;
			WORKERS.execute(new Runnable() {
				public void run() {
					for (int i = 0; i < kept.length(); i++) {
						Map<String, String> purchase = new LinkedHashMap<String, String>();
						// Every value is read back as a string, as the params were when saved.
						JSONObject o = kept.optJSONObject(i);
						for (java.util.Iterator<String> keys = o.keys(); keys.hasNext();) {
							String key = keys.next();
							purchase.put(key, o.optString(key));
						}
						// Only a null data field keeps the purchase, e.g. an IOException keeps it
						// while a reply with retcode 3 has data {} and drops it.
						if (post("/receipt/" + store, purchase).data == null) {
							saveUnfinished(store, purchase);
						}
					}
				}
			});
		}
	}

	private static void userRequest(final String path, final Map<String, String> params, final RegistListener listener) {
		WORKERS.execute(new Runnable() {
			public void run() {
				final BeldelinEntity e = userReply(post(path, params));
				onMain(new Runnable() {
					public void run() {
						// Registration and third-party sign-in share this path; the entity reaches
						// the listener only on code 0.
						listener.onComplete(e.getRetCode(), e.getRetMsg(), e.getRetCode() == 0 ? e : null);
					}
				});
			}
		});
	}

	private static BeldelinEntity userReply(Reply r) {
		BeldelinEntity e = new BeldelinEntity();
		// Code and message are always set, so callers can read them from the entity even on
		// failure.
		e.setRetCode(r.code);
		e.setRetMsg(r.msg);
		if (r.code == 0) {
			e.setUserId(r.data.optString("uid"));
			e.setUname(r.data.optString("uname"));
			e.setIpv4(r.data.optString("ipv4"));
			e.setIndulge(r.data.optString("indulge"));
			e.setKLSSO(r.data.optString("klsso"));
			e.setKLPERSON(r.data.optString("klperson"));
			e.setIsNewUser(r.data.optBoolean("is_new_user"));
			JSONObject third = r.data.optJSONObject("third_party");
			if (third != null) {
				// Replaced only when the reply carries a third_party object; otherwise the
				// previous value stays.
				THIRD_PARTY_INFO_DATA = third.toString();
			}
			// Each successful user reply makes this the signed-in user, so the next params carry
			// its uid.
			BELDELIN_USER_ENTITY = e;
		}
		return e;
	}

	/** Posts off the UI thread; the listener (may be null) runs on the worker thread. */
	private static void send(final String path, final Map<String, String> params, final PurchaseListener listener) {
		WORKERS.execute(new Runnable() {
			public void run() {
				Reply r = post(path, params);
				if (listener != null) {
					listener.onComplete(r.code, r.msg);
				}
			}
		});
	}

	/** The request's own params after the ones every request carries. */
	private static Map<String, String> params(String... pairs) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// The shared params come first in a fixed order; a request pair with the same key replaces
		// the value but keeps its place.
		map.put("location", location);
		map.put("product_id", productId);
		map.put("union_id", unionId);
		map.put("union_sid", unionSid);
		map.put("game_code", gameCode);
		map.put("debug", String.valueOf(debug));
		map.put("server_id", serverId);
		map.put("user_id", BELDELIN_USER_ENTITY == null ? "" : nz(BELDELIN_USER_ENTITY.getUserId()));
		// Pairs run key, value, key, value. An odd count throws ArrayIndexOutOfBoundsException on
		// the last key, and null values become empty.
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], nz(pairs[i + 1]));
		}
		return map;
	}

	/** The server's answer; code -1 and no data when it could not be reached or gave no JSON. */
	private static Reply post(String path, Map<String, String> params) {
		try {
			// The encoded params go as the second argument to HttpUtils.getByHttpClient, the same
			// form asyncRequest uses for POST.
			JSONObject reply = new JSONObject(HttpUtils.getByHttpClient(serverUrl + path, query(params)));
			JSONObject data = reply.optJSONObject("data");
			// A reply without retcode counts as -1, and a missing data object becomes empty, so
			// code-0 callers can read fields without null checks.
			return new Reply(reply.optInt("retcode", -1), reply.optString("retmsg"), data == null ? new JSONObject() : data);
		} catch (IOException e) {
			// Network and parse failures both leave data null, which resendUnfinished uses to tell
			// them apart from server answers.
			return new Reply(-1, String.valueOf(e), null);
		} catch (JSONException e) {
			return new Reply(-1, String.valueOf(e), null);
		}
	}

	private static String query(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> p : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys and values are URL-encoded as UTF-8 form text, e.g. a b&c gives a+b%26c,
				// and null values are sent as empty.
				sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(nz(p.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static void onMain(Runnable r) {
		// A new Handler is made each time. Posting from the UI thread still runs the work later,
		// not at once.
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/**
	 * The parsed answer of one post. data is an empty object whenever the server answered with
	 * JSON, and null otherwise.
	 */
	private static final class Reply {
		final int code;
		final String msg;
		final JSONObject data;

		Reply(int code, String msg, JSONObject data) {
			this.code = code;
			this.msg = msg;
			this.data = data;
		}
	}
}
