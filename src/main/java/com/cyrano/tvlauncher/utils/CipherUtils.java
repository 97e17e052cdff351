package com.cyrano.tvlauncher.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
	private static SecretKeySpec secretKey;

	/*
	 * the AES key is the md5 of the stored key and the second secret d
	 */
	public static void init(String key, String d) {
		secretKey = new SecretKeySpec(Md5Encoder.encode(key + d).getBytes(StandardCharsets.UTF_8), "AES");
	}

	/*
	 * decrypts Base64 data with the key from init, the first 16 chars of iv giving the IV
	 */
	public static String decrypt(String data, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8), 0, 16));
			return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
