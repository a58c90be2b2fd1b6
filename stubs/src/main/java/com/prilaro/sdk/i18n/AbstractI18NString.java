/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;

public abstract class AbstractI18NString extends AbstractObject {

	private static final long serialVersionUID = 1L;

	private boolean isSuppliedByVendor;
	private I18NTranslationId translationId;
	private LocaleId localeId;
	private boolean isOverriddenByUser;

	public boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	void setIsSuppliedByVendor(boolean isSuppliedByVendor) {
		this.isSuppliedByVendor = isSuppliedByVendor;
	}

	public I18NTranslationId getTranslationId() {
		return translationId;
	}

	/** A saved string's translation id is also its object id (the id of its node in the translation trees). */
	void setTranslationId(I18NTranslationId translationId) {
		this.translationId = translationId;
		setObjectId(translationId);
	}

	/** A string not saved yet has no translation id; its object id is the one kept for it until it is saved. */
	void setUnsavedId(ObjectId objectId) {
		setObjectId(objectId);
	}

	@Override
	public Object clone() {
		return cloneAbstractObject();
	}

	public LocaleId getLocaleId() {
		return localeId;
	}

	void setLocaleId(LocaleId localeId) {
		this.localeId = localeId;
	}

	public boolean getIsOverriddenByUser() {
		return isOverriddenByUser;
	}

	public void setIsOverridenByUser(boolean isOverriddenByUser) {
		this.isOverriddenByUser = isOverriddenByUser;
	}

	public void setIsOverriddenByUser(boolean isOverriddenByUser) {
		this.isOverriddenByUser = isOverriddenByUser;
	}
}
