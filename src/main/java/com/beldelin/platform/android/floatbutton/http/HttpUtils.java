/*
 * Makes one blocking HTTP request through HttpURLConnection and returns the whole response body as
 * a string. It must not run on the main thread, and network or HTTP errors come out as
 * IOException.
 */
package com.beldelin.platform.android.floatbutton.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * GETs the address and returns the reply's body as UTF-8 text.
	 */
	public static String getByHttpClient(Context context, String url) throws IOException {
		// The context is not passed on; this is a GET with no body.
		return getByHttpClient(url, null);
	}

	/**
	 * GETs the address, or POSTs the form body when there is one, and returns the reply's body
	 * as UTF-8 text.
	 */
	public static String getByHttpClient(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 s to connect and 30 s per read. A timeout throws SocketTimeoutException, which is an
		// IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws IOException for error statuses, so only a successful reply's
			// body is returned.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on every path, including exceptions, so the connection is always released.
			conn.disconnect();
		}
	}
}
