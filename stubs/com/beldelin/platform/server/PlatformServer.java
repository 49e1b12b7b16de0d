// Stand-in for the platform server (a game's server) that Beldelin talks to: HTTP on 127.0.0.1,
// answering from what it is sent (users it registered, third-party users, orders it numbered,
// receipts (each only once, for an order it numbered), ad records) and from what a test or the
// example configured (server list, latest version and its update file).
// Replies are {"retcode":..,"retmsg":..,"data":{..}}. It also serves, under the paths of their
// own servers: Lexun's pages (/lexun, LexunPages); Weibo's authorize page and token exchange
// (/oauth2/authorize grants codes, /oauth2/access_token takes each once for its client); the
// float button's point wall (/?act=..: new messages posted for a user, unread until the user
// opens Notice.cs, and install reports).
package com.beldelin.platform.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	private final HttpServer http;
	/** name -> {user id, password} */
	private final Map<String, String[]> users = new HashMap<>();
	/** suffix:uid -> user id */
	private final Map<String, String> thirdUsers = new HashMap<>();
	private final List<String[]> servers = new ArrayList<>();
	private final List<Map<String, String>> receipts = new ArrayList<>();
	private final List<Map<String, String>> adRecords = new ArrayList<>();
	/** numbered order ids that a receipt paid */
	private final Set<String> paidOrders = new HashSet<>();
	/** Weibo authorization code -> client id */
	private final Map<String, String> weiboCodes = new HashMap<>();
	/** point wall: user id -> messages not yet read */
	private final Map<String, List<String>> unread = new HashMap<>();
	private final List<Map<String, String>> installs = new ArrayList<>();
	private int nextUserId;
	private int nextOrderId;
	private String latestVersion;
	private boolean forceUpdate;
	private int orderRefusalCode;
	private String orderRefusalMessage;
	private boolean omitOrderId;
	private boolean refuseReceipts;

	private PlatformServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "platform-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::serve);
		http.createContext("/lexun/", new LexunPages());
		reset();
		http.start();
	}

	/** Starts a server on 127.0.0.1 at a free port. */
	public static PlatformServer start() {
		try {
			return new PlatformServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Back to defaults: no users, no orders, latest version 1.0, one server, nothing refused. */
	public synchronized void reset() {
		users.clear();
		thirdUsers.clear();
		receipts.clear();
		adRecords.clear();
		paidOrders.clear();
		weiboCodes.clear();
		unread.clear();
		installs.clear();
		nextUserId = 10000;
		nextOrderId = 0;
		latestVersion = "1.0";
		forceUpdate = false;
		servers.clear();
		servers.add(new String[] { "1", "S1", "http://s1.game.example:8000", "2026-01-01 00:00:00", "1" });
		orderRefusalCode = 0;
		orderRefusalMessage = null;
		omitOrderId = false;
		refuseReceipts = false;
	}

	/** Orders answer this error until reset(). */
	public synchronized void refuseOrders(int code, String message) {
		orderRefusalCode = code;
		orderRefusalMessage = message;
	}

	/** Order replies lack order_id. */
	public synchronized void omitOrderId(boolean omit) {
		omitOrderId = omit;
	}

	/** The version the version check answers; its update file is served at update_url. */
	public synchronized void setLatestVersion(String version, boolean force) {
		latestVersion = version;
		forceUpdate = force;
	}

	/** The server list; each entry is {region id, name, url, inited time, status}. */
	public synchronized void setServers(String[]... list) {
		servers.clear();
		Collections.addAll(servers, list);
	}

	/** Receipt checks answer -2 while refuse holds. */
	public synchronized void refuseReceipts(boolean refuse) {
		refuseReceipts = refuse;
	}

	/** The receipts accepted so far (the params they came with). */
	public synchronized List<Map<String, String>> receipts() {
		return new ArrayList<>(receipts);
	}

	/** The ad records received so far. */
	public synchronized List<Map<String, String>> adRecords() {
		return new ArrayList<>(adRecords);
	}

	/** A point wall message for the user, new until the user opens the messages page. */
	public synchronized void postMessage(String userId, String text) {
		unread.computeIfAbsent(userId, k -> new ArrayList<>()).add(text);
	}

	/** The point wall's install reports so far (the params they came with). */
	public synchronized List<Map<String, String>> installs() {
		return new ArrayList<>(installs);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		try {
			synchronized (this) {
				if (path.startsWith("/update/") && path.equals(updatePath())) {
					send(ex, 200, "application/vnd.android.package-archive", ("stand-in update " + latestVersion).getBytes("UTF-8"));
				} else if (path.equals("/purchase")) {
					send(ex, 200, "text/html; charset=utf-8", purchasePage(p.get("goods_id")).getBytes("UTF-8"));
				} else if (path.equals("/oauth2/authorize")) {
					send(ex, 200, "text/html; charset=utf-8", weiboAuthorizePage(p).getBytes("UTF-8"));
				} else if (path.equals("/oauth2/access_token")) {
					JSONObject token = weiboToken(p);
					send(ex, token.has("error") ? 400 : 200, "application/json; charset=utf-8", token.toString().getBytes("UTF-8"));
				} else if (path.equals("/") && "Notice.cs".equals(p.get("act"))) {
					List<String> read = unread.remove(p.getOrDefault("userId", ""));
					send(ex, 200, "text/html; charset=utf-8", ("<html><body><p>" + (read == null ? "" : String.join("</p><p>", read))
							+ "</p></body></html>").getBytes("UTF-8"));
				} else {
					JSONObject reply = answer(path, p, ex);
					if (reply == null) {
						send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
					} else {
						send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
					}
				}
			}
		} catch (JSONException e) {
			send(ex, 500, "text/plain", e.toString().getBytes("UTF-8"));
		}
	}

	private JSONObject answer(String path, Map<String, String> p, HttpExchange ex) throws JSONException {
		String uname = p.getOrDefault("uname", "");
		switch (path) {
		case "/user/login": {
			String[] user = users.get(uname);
			if (user == null) {
				return reply(4, "unknown user", null);
			}
			if (!user[1].equals(p.get("pwd"))) {
				return reply(3, "wrong password", null);
			}
			return reply(0, "ok", user(user[0], uname, false, ex));
		}
		case "/user/regist": {
			if (uname.isEmpty() || p.getOrDefault("pwd", "").isEmpty()) {
				return reply(2, "name and password required", null);
			}
			if (users.containsKey(uname)) {
				return reply(5, "name taken", null);
			}
			String id = String.valueOf(++nextUserId);
			users.put(uname, new String[] { id, p.get("pwd") });
			return reply(0, "ok", user(id, uname, true, ex));
		}
		case "/user/third": {
			JSONObject sign = new JSONObject(p.getOrDefault("check_sign", "{}"));
			String suffix = p.getOrDefault("suffix", "");
			String token = sign.optString("token");
			String uid = sign.optString("uid").isEmpty() ? token : sign.optString("uid");
			if (uid.isEmpty() || suffix.isEmpty()) {
				return reply(6, "check sign refused", null);
			}
			String key = suffix + ":" + uid;
			boolean isNew = !thirdUsers.containsKey(key);
			if (isNew) {
				thirdUsers.put(key, String.valueOf(++nextUserId));
			}
			JSONObject data = user(thirdUsers.get(key), uid + "@" + suffix, isNew, ex);
			data.put("third_party", new JSONObject().put("sid", uid).put("access_token", token).put("suffix", suffix));
			return reply(0, "ok", data);
		}
		case "/version":
			return reply(0, "ok", new JSONObject().put("version", latestVersion).put("update_url", url() + updatePath())
					.put("force_update", forceUpdate));
		case "/servers": {
			JSONArray list = new JSONArray();
			for (String[] s : servers) {
				list.put(new JSONObject().put("region_id", s[0]).put("server_name", s[1]).put("server_url", s[2])
						.put("inited_time", s[3]).put("server_status", s[4]));
			}
			return reply(0, "ok", new JSONObject().put("servers", list));
		}
		case "/order": {
			if (orderRefusalMessage != null) {
				return reply(orderRefusalCode, orderRefusalMessage, null);
			}
			String id = String.valueOf(++nextOrderId);
			String user = p.getOrDefault("user_id", "");
			JSONObject data = new JSONObject().put("sign", md5(id + ":" + p.get("goods_id") + ":" + user))
					.put("access_token", "at-" + user + "-" + id).put("refresh_token", "rt-" + user + "-" + id)
					.put("channel", p.get("channel")).put("goods_id", p.get("goods_id"))
					.put("partners_order_id", p.get("partners_order_id"));
			if (!omitOrderId) {
				data.put("order_id", id);
			}
			return reply(0, "ok", data);
		}
		case "/receipt/amazon":
		case "/receipt/naver": {
			// Amazon's order id is goodsId___orderId; Naver's is the order id, as its extra value
			String order = p.getOrDefault(path.equals("/receipt/amazon") ? "order_id" : "extra_value", "");
			String id = order.replaceAll(".*___", "");
			if (!id.matches("[0-9]{1,9}") || Integer.parseInt(id) < 1 || Integer.parseInt(id) > nextOrderId
					|| paidOrders.contains(id)) {
				return reply(-3, "unknown or already paid order", null);
			}
			if (refuseReceipts) {
				return reply(-2, "receipt refused", null);
			}
			paidOrders.add(id);
			receipts.add(p);
			return reply(0, "ok", null);
		}
		case "/ad":
			adRecords.add(p);
			return reply(0, "ok", null);
		case "/":
			if ("Notice.getNewMessage".equals(p.get("act"))) {
				List<String> messages = unread.getOrDefault(p.getOrDefault("userId", ""), Collections.emptyList());
				return reply(messages.isEmpty() ? 0 : 1, messages.size() + " new", new JSONObject().put("messages", new JSONArray(messages)));
			}
			if ("Convert.install".equals(p.get("act"))) {
				installs.add(p);
				return reply(0, "ok", null);
			}
			return null;
		default:
			return null;
		}
	}

	/** Weibo's authorize page for the app: grant redirects with a new code, refuse with an error. */
	private String weiboAuthorizePage(Map<String, String> p) {
		String client = p.getOrDefault("client_id", "");
		String redirect = p.getOrDefault("redirect_uri", "");
		if (client.isEmpty() || redirect.isEmpty()) {
			return "<html><body><p>error: client_id and redirect_uri required</p></body></html>";
		}
		String code = md5(client + ":" + weiboCodes.size() + ":" + System.nanoTime()).substring(0, 16);
		weiboCodes.put(code, client);
		return "<html><body><p>" + client + "</p><a id=\"grant\" href=\"" + redirect + "?code=" + code
				+ "\">Grant</a> <a id=\"refuse\" href=\"" + redirect + "?error=access_denied\">Refuse</a></body></html>";
	}

	/** Takes a code the authorize page gave this client, once; the token derives from it. */
	private JSONObject weiboToken(Map<String, String> p) throws JSONException {
		String code = p.getOrDefault("code", "");
		String client = p.getOrDefault("client_id", "");
		if (!"authorization_code".equals(p.get("grant_type")) || !client.equals(weiboCodes.get(code))) {
			return new JSONObject().put("error", "invalid_grant").put("error_description", "unknown code");
		}
		weiboCodes.remove(code);
		return new JSONObject().put("access_token", md5(client + ":" + code)).put("expires_in", 86400);
	}

	private String updatePath() {
		return "/update/" + latestVersion + ".apk";
	}

	private JSONObject user(String id, String uname, boolean isNew, HttpExchange ex) throws JSONException {
		return new JSONObject().put("uid", id).put("uname", uname)
				.put("ipv4", ex.getRemoteAddress().getAddress().getHostAddress()).put("indulge", "0")
				.put("klsso", md5(id + ":" + uname + ":" + System.nanoTime())).put("klperson", uname)
				.put("is_new_user", isNew);
	}

	private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
		return new JSONObject().put("retcode", code).put("retmsg", msg).put("data", data == null ? new JSONObject() : data);
	}

	/** The platform's purchase page: one link per way to pay, each calling the dialog's js2java. */
	private static String purchasePage(String goods) {
		String g = goods == null ? "" : goods.replaceAll("[^A-Za-z0-9_.-]", "");
		String[][] ways = { { "Alipay", "beldelinAlipay('" + g + "','1')" }, { "PayPal", "beldelinPayPal('" + g + "','1')" },
				{ "Google Play", "beldelinGooglePlay('" + g + "')" }, { "Google Play v3", "beldelinGooglePlayV3('" + g + "')" },
				{ "T store", "beldelinTStore('app','" + g + "')" }, { "T store 13", "beldelinTStoreV13('app','" + g + "')" },
				{ "Taiwan Mobile", "beldelinTaiWanMobile('" + g + "')" }, { "KT", "beldelinKT('app','" + g + "')" },
				{ "Appota", "beldelinAppotaSms('card')" }, { "Amazon", "beldelinAmazon('" + g + "')" },
				{ "Close", "beldelinClose()" } };
		StringBuilder html = new StringBuilder("<html><body><h3>").append(g).append("</h3>");
		for (String[] w : ways) {
			html.append("<p><a href=\"#\" onclick=\"js2java.").append(w[1]).append(";return false;\">").append(w[0]).append("</a></p>");
		}
		return html.append("</body></html>").toString();
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		parse(body.toString("UTF-8"), p);
		return p;
	}

	private static void parse(String form, Map<String, String> p) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			p.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
