/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.util;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeBase64String(data);
	}

	public static byte[] decode(String text) {
		return Base64.decodeBase64(text);
	}
}
