/*
 * Encrypts and decrypts UTF-8 text with Triple DES. Encrypt returns Base64 text without line
 * breaks, and decrypt reads Base64 through StringEncoder before deciphering, so the two are
 * inverses for the same key.
 */
package com.braronia.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede/ECB/PKCS5Padding) keyed by the 24 characters of the key; cipher text as
 * Base64 text.
 */
public class CipherUtil {

	public static String encrypt(String key, String data) throws Exception {
		byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("utf-8"));
		return Base64.encodeToString(sealed, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String data) throws Exception {
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(StringEncoder.decode(data));
		return new String(plain, "utf-8");
	}

	/**
	 * Each call builds a fresh Cipher, so calls share no cipher state and can run on any thread.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("utf-8"), "DESede"));
		return cipher;
	}
}
