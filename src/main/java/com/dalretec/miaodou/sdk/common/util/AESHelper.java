/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding under the constant KEY, and
 * returns the ciphertext as standard Base64.
 */
package com.dalretec.miaodou.sdk.common.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

	private static final String KEY = "MiaoDouSdkAesKey";

	public static String Encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}
}
