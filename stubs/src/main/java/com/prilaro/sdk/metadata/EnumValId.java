/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.ObjectId;

public class EnumValId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public EnumValId() {
	}

	public EnumValId(long id) {
		super(id);
	}
}
