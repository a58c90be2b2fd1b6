/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.AbstractObject;
import java.util.Locale;

public class OpenpagesLocale extends AbstractObject {

	private String name;
	private String localeCode;
	private String isoLanguageCode;
	private String isoTerritoryCode;

	public LocaleId getLocaleId() {
		return (LocaleId) getObjectId();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocaleCode() {
		return localeCode;
	}

	public String getIsoLanguageCode() {
		return isoLanguageCode;
	}

	public String getIsoTerritoryCode() {
		return isoTerritoryCode;
	}

	public Locale getJavaLocale() {
		return isoTerritoryCode == null ? new Locale(isoLanguageCode) : new Locale(isoLanguageCode, isoTerritoryCode);
	}
}
