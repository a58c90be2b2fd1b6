/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.util;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.util.PlatformStore;
import java.util.Map;

/**
 * Auto-naming of objects, set per object type in the registry under
 * "/OpenPages/Applications/GRCM/Auto Naming/&lt;type&gt;/": "Auto-Named/New Object" and
 * "Auto-Named/Copied Object" (true|false), "Can be Edited" (true|false), "Format" and
 * "Default Parent Name". In a format, "%P;" stands for the parent's name (the default parent name
 * when there is no parent) and "%N;" or "%N&lt;digits&gt;;" for the type's next number, padded
 * with zeros to that many digits; other text stays as it is. The last number of each type is kept
 * in the store table "application.autoNameCounters" (type name -> Long). A copy of a type whose
 * copies are not auto-named gets no name (null): it keeps its original's.
 */
public class ObjectNameUtil {
	static final String AUTO_NAMING = "/OpenPages/Applications/GRCM/Auto Naming/";
	static final String COUNTERS = "application.autoNameCounters";
	static final String RESOURCE_NAME_EXTENSION = ".txt";
	/** The operation that creates a new object; any other is a copy. */
	static final int NEW_OBJECT = 1;

	public static boolean isAutoNamed(String objectTypeName, int operation) {
		String key = AUTO_NAMING + objectTypeName + "/Auto-Named/" + (operation == NEW_OBJECT ? "New Object" : "Copied Object");
		return Registry.getBooleanValue(key, false);
	}

	public static boolean isAutoNameEditable(String objectTypeName) {
		return Registry.getBooleanValue(AUTO_NAMING + objectTypeName + "/Can be Edited", false);
	}

	public static String generateAutoName(String objectTypeName, Resource parentObject, int operation, OpenpagesSession session) {
		return generateAutoName(objectTypeName, parentObject, operation, null, session);
	}

	public static String generateAutoName(String objectTypeName, Resource parentObject, int operation, String format,
			OpenpagesSession session) {
		String parentName = parentObject == null ? null : parentObject.getName(false);
		return generate(objectTypeName, parentName, operation, format);
	}

	public static String generateAutoName(String objectTypeName, String parentName, int operation, OpenpagesSession session) {
		return generate(objectTypeName, parentName, operation, null);
	}

	private static String generate(String objectTypeName, String parentName, int operation, String format) {
		if (operation != NEW_OBJECT && !isAutoNamed(objectTypeName, operation)) {
			return null;
		}
		String pattern = format != null ? format : Registry.getStringValue(AUTO_NAMING + objectTypeName + "/Format", "%N;");
		String parent = parentName != null ? parentName
				: Registry.getStringValue(AUTO_NAMING + objectTypeName + "/Default Parent Name", "");
		StringBuilder name = new StringBuilder();
		int i = 0;
		while (i < pattern.length()) {
			int end = pattern.indexOf(';', i);
			if (pattern.startsWith("%P;", i)) {
				name.append(parent);
				i += 3;
			} else if (pattern.startsWith("%N", i) && end > 0 && pattern.substring(i + 2, end).matches("\\d*")) {
				String digits = pattern.substring(i + 2, end);
				String number = String.valueOf(nextNumber(objectTypeName));
				for (int pad = digits.length() == 0 ? 0 : Integer.parseInt(digits) - number.length(); pad > 0; pad--) {
					name.append('0');
				}
				name.append(number);
				i = end + 1;
			} else {
				name.append(pattern.charAt(i));
				i++;
			}
		}
		return name.toString();
	}

	private static long nextNumber(String objectTypeName) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<String, Long> counters = store.table(COUNTERS);
			Long last = counters.get(objectTypeName);
			long next = last == null ? 1 : last.longValue() + 1;
			counters.put(objectTypeName, Long.valueOf(next));
			store.save();
			return next;
		}
	}

	/** The resource name of an object name: the name with the extension ".txt". */
	public static String assembleResourceName(String name) {
		if (name == null || name.endsWith(RESOURCE_NAME_EXTENSION)) {
			return name;
		}
		return name + RESOURCE_NAME_EXTENSION;
	}
}
