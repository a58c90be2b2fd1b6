/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;

public class ObjectNameUtil {
	public static boolean isAutoNamed(String objectTypeName, int operation) {
		throw new UnsupportedOperationException();
	}

	public static boolean isAutoNameEditable(String objectTypeName) {
		throw new UnsupportedOperationException();
	}

	public static String generateAutoName(String objectTypeName, Resource parentObject, int operation, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static String generateAutoName(String objectTypeName, Resource parentObject, int operation, String format,
			OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static String generateAutoName(String objectTypeName, String parentName, int operation, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}

	public static String assembleResourceName(String name) {
		throw new UnsupportedOperationException();
	}
}
