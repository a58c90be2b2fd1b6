/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.ActorId;
import java.util.Date;
import java.util.Locale;

public class OpenpagesLocale extends AbstractObject {

	private String name;
	private String localeCode;
	private String isoLanguageCode;
	private String isoTerritoryCode;
	private String description;
	private boolean isEnabled;
	private ActorId lastModifiedBy;
	private Date modifyDate;
	private String nlsLanguage;
	private String nlsSort;
	private String nlsTerritory;

	@Override
	public Object clone() {
		return cloneAbstractObject();
	}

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

	public void setIsoLanguageCode(String isoLanguageCode) {
		this.isoLanguageCode = isoLanguageCode;
	}

	public String getIsoTerritoryCode() {
		return isoTerritoryCode;
	}

	public void setIsoTerritoryCode(String isoTerritoryCode) {
		this.isoTerritoryCode = isoTerritoryCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getIsEnabled() {
		return isEnabled;
	}

	public ActorId getLastModifiedBy() {
		return lastModifiedBy;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public String getNlsLanguage() {
		return nlsLanguage;
	}

	public void setNlsLanguage(String nlsLanguage) {
		this.nlsLanguage = nlsLanguage;
	}

	public String getNlsSort() {
		return nlsSort;
	}

	public void setNlsSort(String nlsSort) {
		this.nlsSort = nlsSort;
	}

	public String getNlsTerritory() {
		return nlsTerritory;
	}

	public void setNlsTerritory(String nlsTerritory) {
		this.nlsTerritory = nlsTerritory;
	}

	public Locale getJavaLocale() {
		return isoTerritoryCode == null ? new Locale(isoLanguageCode) : new Locale(isoLanguageCode, isoTerritoryCode);
	}
}
