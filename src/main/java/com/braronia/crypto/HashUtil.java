/*
 * Digests the UTF-8 bytes of the text with MD5 and writes each byte as two hex digits.
 */
package com.braronia.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the text as 32 lowercase hex digits.
 */
public class HashUtil {

	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The format pads to two digits, so byte 10 gives "0a", and byte -1 prints as
				// "ff".
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 ships with every Java runtime, so its absence is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
