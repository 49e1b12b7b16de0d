/*
 * Checks that Des3Util.encrypt and decrypt round-trip a JSON-like string with non-ASCII text under
 * one 24-character secret. It also checks that a different key does not recover the text and that
 * a five-character key makes encrypt return null instead of throwing.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnzhiDes3UtilTest {
	/**
	 * 24 characters, the key length that triple DES takes.
	 */
	private static final String SECRET = "0123456789abcdefghijklmn";

	@Test
	public void roundTripWithTheSecretOnly() {
		String text = "{'head':{'appkey':'k'},'body':{'msg':'安智'}}";
		String sealed = Des3Util.encrypt(text, SECRET);
		assertNotEquals(text, sealed);
		assertEquals(text, Des3Util.decrypt(sealed, SECRET));
		assertNotEquals(text, Des3Util.decrypt(sealed, "nmlkjihgfedcba9876543210"));
		assertNull(Des3Util.encrypt(text, "short"));
	}
}
