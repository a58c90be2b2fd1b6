/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.ObjectId;
import java.util.List;

public class I18NCache {

	public static I18NApplicationString getApplicationString(KeyId keyId, LocaleId localeId) {
		throw new UnsupportedOperationException();
	}

	public static I18NApplicationString getApplicationString(String key, LocaleId localeId) {
		throw new UnsupportedOperationException();
	}

	public static List<OpenpagesLocale> getEnabledLocales() {
		throw new UnsupportedOperationException();
	}

	public static I18NErrorString getErrorString(int errorCode, LocaleId localeId) {
		throw new UnsupportedOperationException();
	}

	public static OpenpagesLocale getLocale(LocaleId localeId) {
		throw new UnsupportedOperationException();
	}

	public static OpenpagesLocale getLocale(String localeCode) {
		throw new UnsupportedOperationException();
	}

	public static I18NObjectString getObjectString(ObjectId objectId, LocaleId localeId) {
		throw new UnsupportedOperationException();
	}
}
