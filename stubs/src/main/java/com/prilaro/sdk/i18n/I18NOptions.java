/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NOptions {

	private boolean ignoreDisabled;
	private LocaleId localeId;

	boolean getIgnoreDisabled() {
		return ignoreDisabled;
	}

	LocaleId getLocaleId() {
		return localeId;
	}

	public void setIgnoreDisabled(boolean ignoreDisabled) {
		this.ignoreDisabled = ignoreDisabled;
	}

	public void setLocaleId(LocaleId localeId) {
		this.localeId = localeId;
	}
}
