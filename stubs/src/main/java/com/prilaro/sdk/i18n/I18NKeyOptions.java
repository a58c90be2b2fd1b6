/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NKeyOptions {

	private LocaleId localeId;
	private KeyCategoryId categoryId;

	KeyCategoryId getCategoryId() {
		return categoryId;
	}

	public void setLocaleId(LocaleId localeId) {
		this.localeId = localeId;
	}

	public void setCategoryId(KeyCategoryId categoryId) {
		this.categoryId = categoryId;
	}
}
