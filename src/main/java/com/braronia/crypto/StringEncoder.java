package com.braronia.crypto;

import android.util.Base64;

/**
 * Base64 text to bytes.
 */
public class StringEncoder {

	public static byte[] decode(String text) {
		// Line breaks are ignored; malformed Base64 throws IllegalArgumentException.
		return Base64.decode(text, Base64.DEFAULT);
	}
}
