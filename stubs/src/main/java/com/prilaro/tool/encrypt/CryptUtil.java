/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.tool.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.prilaro.sdk.util.PlatformStore;

/** Encryption of tokens and credentials with the platform's keys. */
public class CryptUtil {

	/** Table of the platform store holding the installation's key (made at first use). */
	private static final String KEYS = "encrypt.keys";

	/** AES-GCM with the installation's key; the result is Base64 of the IV and the cipher text. */
	public static String encrypt(String text) {
		return encrypt(text, false);
	}

	/** As encrypt(String); urlSafe gives the URL-safe Base64 alphabet. */
	public static String encrypt(String text, boolean urlSafe) {
		try {
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return (urlSafe ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder()).encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text that encrypt(String) turned into this; fails on text not made with the key. */
	public static String decrypt(String text) {
		return decrypt(text, false);
	}

	/** As decrypt(String), for text encrypt(String, urlSafe) made. */
	public static String decrypt(String text, boolean urlSafe) {
		try {
			byte[] in = (urlSafe ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder()).decode(text);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, 12));
			return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static SecretKeySpec key() throws GeneralSecurityException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<String, byte[]> keys = store.table(KEYS);
			byte[] key = keys.get("default");
			if (key == null) {
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(128);
				key = generator.generateKey().getEncoded();
				keys.put("default", key);
				store.save();
			}
			return new SecretKeySpec(key, "AES");
		}
	}

	/** The platform's encryption is AES already: these are encrypt and decrypt. */
	public static String encryptWithAES(String text) {
		return encrypt(text, false);
	}

	public static String encryptWithAES(String text, boolean urlSafe) {
		return encrypt(text, urlSafe);
	}

	public static String decryptWithAES(String text, boolean urlSafe) {
		return decrypt(text, urlSafe);
	}

	/** The user name held in a decrypted security token. */
	public static String parseUsernameFromSecurityToken(String token) {
		throw new UnsupportedOperationException();
	}
}
