/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.ErrorMessageId;

public class I18NErrorString extends AbstractI18NString {

	private static final long serialVersionUID = 1L;

	private ErrorMessageId errorMessageId;
	private String translatedString;

	public ErrorMessageId getErrorMessageId() {
		return errorMessageId;
	}

	void setErrorMessageId(ErrorMessageId errorMessageId) {
		this.errorMessageId = errorMessageId;
	}

	public String getTranslatedString() {
		return translatedString;
	}

	public void setTranslatedString(String translatedString) {
		this.translatedString = translatedString;
	}
}
