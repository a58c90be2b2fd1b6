/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.security.ActorId;
import java.util.Date;
import java.util.Locale;

public class OpenpagesLocale extends AbstractObject {

	private static final long serialVersionUID = 1L;

	private String name;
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

	void setLocaleId(LocaleId localeId) {
		setObjectId(localeId);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The language code, followed by "_" and the territory code when there is one (e.g. en_US). */
	public String getLocaleCode() {
		return isoTerritoryCode == null || isoTerritoryCode.length() == 0 ? isoLanguageCode : isoLanguageCode + "_" + isoTerritoryCode;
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

	void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public ActorId getLastModifiedBy() {
		return lastModifiedBy;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	void setModified(ActorId lastModifiedBy, Date modifyDate) {
		this.lastModifiedBy = lastModifiedBy;
		this.modifyDate = modifyDate;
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
