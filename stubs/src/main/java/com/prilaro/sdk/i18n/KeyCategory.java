/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.AbstractObject;

public class KeyCategory extends AbstractObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;

	KeyCategory(KeyCategoryId keyCategoryId, String name, String description) {
		setObjectId(keyCategoryId);
		this.name = name;
		this.description = description;
	}

	public KeyCategoryId getKeyCategoryId() {
		return (KeyCategoryId) getObjectId();
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
