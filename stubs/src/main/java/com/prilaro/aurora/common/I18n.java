/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class I18n {

	/** The text of the key in the named bundle, formatted with the arguments if there are any. */
	public static String getMessage(String bundleName, String key, Object[] args) {
		String text = ResourceBundle.getBundle(bundleName).getString(key);
		return args == null ? text : MessageFormat.format(text, args);
	}
}
