/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.util.PlatformStore;
import java.util.List;

/** The locales and strings, read from the platform store; null where there is none. */
public class I18NCache {

	public static I18NApplicationString getApplicationString(KeyId keyId, LocaleId localeId) {
		synchronized (I18NService.class) {
			PlatformStore store = PlatformStore.get();
			I18NStringKey key = keyId == null ? null : store.<Long, I18NStringKey>table(I18NService.KEYS).get(Long.valueOf(keyId.getId()));
			return key == null || localeId == null ? null : I18NService.applicationString(store, key.getName(), localeId);
		}
	}

	public static I18NApplicationString getApplicationString(String key, LocaleId localeId) {
		synchronized (I18NService.class) {
			return localeId == null ? null : I18NService.applicationString(PlatformStore.get(), key, localeId);
		}
	}

	public static List<OpenpagesLocale> getEnabledLocales() {
		synchronized (I18NService.class) {
			return I18NService.locales(PlatformStore.get(), true);
		}
	}

	public static I18NErrorString getErrorString(int errorCode, LocaleId localeId) {
		synchronized (I18NService.class) {
			return localeId == null ? null : I18NService.errorString(PlatformStore.get(), errorCode, localeId);
		}
	}

	public static OpenpagesLocale getLocale(LocaleId localeId) {
		synchronized (I18NService.class) {
			OpenpagesLocale locale = localeId == null ? null : PlatformStore.get().<Long, OpenpagesLocale>table(I18NService.LOCALES).get(Long.valueOf(localeId.getId()));
			return locale == null ? null : (OpenpagesLocale) locale.clone();
		}
	}

	public static OpenpagesLocale getLocale(String localeCode) {
		synchronized (I18NService.class) {
			OpenpagesLocale locale = I18NService.localeByCode(PlatformStore.get(), localeCode);
			return locale == null ? null : (OpenpagesLocale) locale.clone();
		}
	}

	public static I18NObjectString getObjectString(ObjectId objectId, LocaleId localeId) {
		synchronized (I18NService.class) {
			return objectId == null || localeId == null ? null : I18NService.objectString(PlatformStore.get(), objectId, localeId);
		}
	}
}
