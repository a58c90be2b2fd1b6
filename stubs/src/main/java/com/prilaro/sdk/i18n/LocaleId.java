/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

import com.prilaro.sdk.common.ObjectId;

public class LocaleId extends ObjectId {

	private static final long serialVersionUID = 1L;

	public LocaleId() {
	}

	public LocaleId(long id) {
		super(id);
	}
}
