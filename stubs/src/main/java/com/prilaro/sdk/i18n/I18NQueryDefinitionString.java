/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.QueryDefinitionId;

public class I18NQueryDefinitionString extends I18NObjectString {

	private static final long serialVersionUID = 1L;

	private String name;
	private String singularLabel;

	public QueryDefinitionId getQueryDefinitionId() {
		return (QueryDefinitionId) getI18NObjectId();
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	public void setSingularLabel(String singularLabel) {
		this.singularLabel = singularLabel;
	}
}
