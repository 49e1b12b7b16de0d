// Stand-in for the iapppay SDK's signature helper (outside code). Its own scheme: the parameters
// sorted by name, URL-encoded and joined as a=1&b=2, signed with MD5(text + "&key=" + appkey) in
// hex and appended as &sign=...; a payment result is signed the same way
// (transdata=<result>&sign=...).
package com.iapppay.mpay.tools;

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

	public String genSignedUrlParamString(String appKey) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=')
					.append(encode(param.getValue()));
		}
		return signed(text.toString(), appKey);
	}

	/** True when signed text (as made by signed) carries the signature of its text with appKey. */
	public static boolean isLegalSign(String signedText, String appKey) {
		int at = signedText.lastIndexOf("&sign=");
		return at >= 0 && signed(signedText.substring(0, at), appKey).equals(signedText);
	}

	public static String signed(String text, String appKey) {
		try {
			StringBuilder hex = new StringBuilder();
			byte[] digest = MessageDigest.getInstance("MD5").digest((text + "&key=" + appKey).getBytes("UTF-8"));
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return text + "&sign=" + hex;
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
