/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.tool.encrypt;

import java.nio.charset.StandardCharsets;

public class Base64 {

	/** The UTF-8 text whose Base64 form is given. */
	public static String decode(String text) {
		return new String(org.apache.commons.codec.binary.Base64.decodeBase64(text), StandardCharsets.UTF_8);
	}
}
