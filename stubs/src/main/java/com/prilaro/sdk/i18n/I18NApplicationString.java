/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NApplicationString extends AbstractI18NString {

	private static final long serialVersionUID = 1L;

	private KeyCategoryId categoryId;
	private String key;
	private String translatedString;

	public KeyCategoryId getCategoryId() {
		return categoryId;
	}

	void setCategoryId(KeyCategoryId categoryId) {
		this.categoryId = categoryId;
	}

	public String getKey() {
		return key;
	}

	void setKey(String key) {
		this.key = key;
	}

	public String getTranslatedString() {
		return translatedString;
	}

	public void setTranslatedString(String translatedString) {
		this.translatedString = translatedString;
	}
}
