/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.tool.encrypt;

/** Encryption of tokens and credentials with the platform's keys. */
public class CryptUtil {

	public static String encrypt(String text) {
		throw new UnsupportedOperationException();
	}

	public static String encrypt(String text, boolean urlSafe) {
		throw new UnsupportedOperationException();
	}

	public static String decrypt(String text) {
		throw new UnsupportedOperationException();
	}

	public static String decrypt(String text, boolean urlSafe) {
		throw new UnsupportedOperationException();
	}

	public static String encryptWithAES(String text) {
		throw new UnsupportedOperationException();
	}

	public static String encryptWithAES(String text, boolean urlSafe) {
		throw new UnsupportedOperationException();
	}

	public static String decryptWithAES(String text, boolean urlSafe) {
		throw new UnsupportedOperationException();
	}

	/** The user name held in a decrypted security token. */
	public static String parseUsernameFromSecurityToken(String token) {
		throw new UnsupportedOperationException();
	}
}
