// Stand-in for the Baifubao SDK's signature helper (outside code). Its own scheme: the parameters
// sorted by name, URL-encoded and joined as a=1&b=2, signed with MD5(text + "&key=" + appkey) in hex.
package com.baifubao.mpay.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class PayRequest {
	private final Map<String, String> params = new TreeMap<String, String>();

	public void addParam(String name, Object value) {
		params.put(name, String.valueOf(value));
	}

	/** The sorted parameters followed by &sign=... */
	public String genSignedUrlParamString(String appKey) {
		StringBuilder text = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return text + "&sign=" + sign(text.toString(), appKey);
	}

	public static boolean isLegalSign(String signValue, String resultInfo, String appKey) {
		return signValue != null && resultInfo != null && signValue.equals(sign(resultInfo, appKey));
	}

	public static String sign(String text, String appKey) {
		return md5(text + "&key=" + appKey);
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
