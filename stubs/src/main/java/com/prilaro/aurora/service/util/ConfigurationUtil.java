/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.util;

/** Encryption of configuration values and files with the platform's key. */
public class ConfigurationUtil {

	public static String decrypt(String encrypted) {
		return com.prilaro.tool.encrypt.CryptUtil.decrypt(encrypted);
	}

	public static void encryptFile(String path) {
		throw new UnsupportedOperationException();
	}

	public static void decryptFile(String path) {
		throw new UnsupportedOperationException();
	}
}
