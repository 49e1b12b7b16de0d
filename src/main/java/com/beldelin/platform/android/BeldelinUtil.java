/*
 * Static helpers with no shared state except one preferences file, which holds the per-install id.
 * The version helpers split, pad and compare numerically. The context helpers read the package
 * manager and the connectivity service, and they report failure as null, an empty string or false
 * rather than by throwing.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the platform SDK: JSON, md5, logging, manifest meta-data, app version,
 * network state and the install's device id.
 */
public class BeldelinUtil {
	private static final String PREFS = "beldelin.util";

	public static JSONObject parseJson(String text) throws JSONException {
		return new JSONObject(text);
	}

	/**
	 * Joins fragments of the form key":"value into the text of one JSON object, e.g.
	 * [appid":"1, uid":"2] gives {"appid":"1","uid":"2"}.
	 */
	public static String listToJson(List<String> list) {
		// An empty list gives {}.
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			// Fragments must already be safe inside JSON strings, because each one is wrapped in
			// quotes as it stands, with no escaping.
			sb.append('"').append(list.get(i)).append('"');
		}
		return sb.append('}').toString();
	}

	/** Lower-case hex md5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives an int in 0..255 and %02x pads it to two digits, e.g. 10 gives 0a,
				// so the 16 digest bytes always make 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so these catches only turn checked
			// exceptions into unchecked ones.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void logd(String tag, String msg) {
		// String.valueOf logs a null msg as the text null.
		Log.d(tag, String.valueOf(msg));
	}

	/** The application's meta-data value for key as text, or null. */
	public static String getMetadata(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta == null || !meta.containsKey(key)) {
				return null;
			}
			Object value = meta.get(key);
			// Non-string meta-data such as an integer or a boolean comes back as its text, e.g. an
			// integer 5 gives "5".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The installed version name, or "" when unknown. */
	public static String getApplicationVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A null version name is turned into "", so callers never see null.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Compares dot-separated versions part by part as numbers (the leading digits of each part; a
	 * missing part counts as 0), so "10.0" is newer than "9.0": below, at or above zero as a is
	 * older than, as new as or newer than b.
	 */
	public static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// For example, 1.2 against 1.10: part 0 ties at 1, then part 1 compares 2 with 10, so
			// a is older. 1.0 against 1 ties, because the missing part counts as 0.
			int diff = Long.compare(versionPart(x, i), versionPart(y, i));
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i) {
		// Keeps a part's leading digits and drops everything from the first non-digit, e.g. 2b3
		// gives 2 and beta gives "", which counts as 0. A digit run too large for a long throws
		// NumberFormatException.
		String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conn == null ? null : conn.getActiveNetworkInfo();
		// A missing service and no active network both give false, and a connected network does
		// not mean any server can be reached.
		return ni != null && ni.isConnected();
	}

	/** An id made once per install and kept in the preferences. */
	public static String getDeviceUuid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("device_uuid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned. Clearing the
			// app's data makes the next call create a new id.
			prefs.edit().putString("device_uuid", id).commit();
		}
		return id;
	}
}
