/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

import java.util.Map;

import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.util.PlatformStore;

/**
 * The platform's error strings, as configuration loaded them (the i18n service keeps them as
 * I18NErrorString values of the store table "i18n.errorStrings"). A code without a string gets a
 * plain message naming the code.
 */
public class ErrorMessageCache {
	static final String ERROR_STRINGS_TABLE = "i18n.errorStrings";

	public static ErrorMessage getMessage(int messageId) {
		return getMessage(new ErrorMessageId(messageId));
	}

	public static ErrorMessage getMessage(ErrorMessageId messageId) {
		Map<Object, Object> strings = PlatformStore.get().table(ERROR_STRINGS_TABLE);
		for (Object value : strings.values()) {
			if (value instanceof I18NErrorString) {
				I18NErrorString string = (I18NErrorString) value;
				if (messageId.equals(string.getErrorMessageId()) && string.getTranslatedString() != null) {
					return new ErrorMessage(messageId, string.getTranslatedString());
				}
			}
		}
		return new ErrorMessage(messageId, "Error " + messageId.getId());
	}
}
