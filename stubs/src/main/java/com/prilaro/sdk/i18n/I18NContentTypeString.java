/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.metadata.ContentTypeId;

public class I18NContentTypeString extends I18NObjectString {

	private static final long serialVersionUID = 1L;

	private String singularLabel;
	private String pluralLabel;

	public ContentTypeId getContentTypeId() {
		return (ContentTypeId) getI18NObjectId();
	}

	public String getSingularLabel() {
		return singularLabel;
	}

	public void setSingularLabel(String singularLabel) {
		this.singularLabel = singularLabel;
	}

	public String getPluralLabel() {
		return pluralLabel;
	}

	public void setPluralLabel(String pluralLabel) {
		this.pluralLabel = pluralLabel;
	}
}
