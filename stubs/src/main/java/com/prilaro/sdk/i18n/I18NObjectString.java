/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.ObjectId;

public class I18NObjectString extends AbstractI18NObjectString {

	private static final long serialVersionUID = 1L;

	private ObjectId i18NObjectId;

	public ObjectId getI18NObjectId() {
		return i18NObjectId;
	}

	void setI18NObjectId(ObjectId i18NObjectId) {
		this.i18NObjectId = i18NObjectId;
	}
}
