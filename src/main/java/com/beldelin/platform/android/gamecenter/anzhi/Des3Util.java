/*
 * encrypt turns UTF-8 text into Base64 cipher text, and decrypt reverses it. Both build a fresh
 * cipher from the secret on each call. PKCS5 padding rounds the cipher text up to a multiple of 8
 * bytes.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES (DESede) text encryption with the app secret, whose first 24 bytes are the key; the cipher
 * text travels as Base64. Each method answers null when the secret or the text does not fit.
 */
public class Des3Util {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * A null plainText or secretKey is not caught and throws NullPointerException.
	 */
	public static String encrypt(String plainText, String secretKey) {
		try {
			// For example, 10 UTF-8 bytes pad to 16 cipher bytes, which become 24 Base64
			// characters.
			byte[] data = cipher(Cipher.ENCRYPT_MODE, secretKey).doFinal(plainText.getBytes(UTF8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String encryptText, String secretKey) {
		try {
			// Base64.decode throws IllegalArgumentException on bad input, which is caught below
			// along with the cipher errors.
			byte[] data = Base64.decode(encryptText, Base64.NO_WRAP);
			return new String(cipher(Cipher.DECRYPT_MODE, secretKey).doFinal(data), UTF8);
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Cipher cipher(int mode, String secretKey) throws GeneralSecurityException {
		// DESedeKeySpec throws InvalidKeyException, a GeneralSecurityException, when the secret
		// has fewer than 24 bytes, so a short secret makes both methods return null.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(UTF8));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		return cipher;
	}
}
