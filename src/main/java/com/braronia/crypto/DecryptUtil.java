package com.braronia.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Seals text with an RSA public key (RSA/ECB/PKCS1Padding), given as Base64 X.509; result as
 * Base64 text.
 */
public class DecryptUtil {

	public static String encrypt(String publicKey, String data) throws Exception {
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(StringEncoder.decode(publicKey));
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 padding takes 11 bytes of the block, so a 2048-bit key seals at most 245 bytes;
		// longer data throws.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("utf-8")), Base64.NO_WRAP);
	}
}
