/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.util.PlatformStore;
import java.util.List;

/** The locales and strings, read from the platform store; null where there is none. */
public class I18NCache {

	public static I18NApplicationString getApplicationString(KeyId keyId, LocaleId localeId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			I18NStringKey key = keyId == null ? null : store.<Long, I18NStringKey>table(I18NService.KEYS).get(Long.valueOf(keyId.getId()));
			return key == null || localeId == null ? null : I18NService.applicationString(store, key.getName(), localeId);
		}
	}

	public static I18NApplicationString getApplicationString(String key, LocaleId localeId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return localeId == null ? null : I18NService.applicationString(store, key, localeId);
		}
	}

	public static List<OpenpagesLocale> getEnabledLocales() {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return I18NService.locales(store, true);
		}
	}

	public static I18NErrorString getErrorString(int errorCode, LocaleId localeId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return localeId == null ? null : I18NService.errorString(store, errorCode, localeId);
		}
	}

	public static OpenpagesLocale getLocale(LocaleId localeId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			OpenpagesLocale locale = localeId == null ? null : store.<Long, OpenpagesLocale>table(I18NService.LOCALES).get(Long.valueOf(localeId.getId()));
			return locale == null ? null : (OpenpagesLocale) locale.clone();
		}
	}

	public static OpenpagesLocale getLocale(String localeCode) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			OpenpagesLocale locale = I18NService.localeByCode(store, localeCode);
			return locale == null ? null : (OpenpagesLocale) locale.clone();
		}
	}

	public static I18NObjectString getObjectString(ObjectId objectId, LocaleId localeId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return objectId == null || localeId == null ? null : I18NService.objectString(store, objectId, localeId);
		}
	}
}
