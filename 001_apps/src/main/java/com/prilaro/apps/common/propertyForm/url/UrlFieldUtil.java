/*
 * Picks the launcher label message key from a parsed URL configuration, and uses the default key
 * when none is configured.
 */
package com.prilaro.apps.common.propertyForm.url;

import com.ibm.json.java.JSONObject;
import com.prilaro.aurora.util.StringUtil;

class UrlFieldUtil {

	// server-side default for launcher label
	private static final String DEFAULT_LAUNCHER_LABEL_KEY = "com.button.go";

	private static final String LABEL_KEY = "labelKey";

	static final String getLabelKey(JSONObject urlConfig) {
		// A non-string labelKey value makes this cast throw ClassCastException.
		String key = (String) urlConfig.get(LABEL_KEY);
		return (StringUtil.isGood(key)) ? key : DEFAULT_LAUNCHER_LABEL_KEY;
	}
}
