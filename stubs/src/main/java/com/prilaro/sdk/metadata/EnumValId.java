/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.ObjectId;

public class EnumValId extends ObjectId {
	public EnumValId() {
	}

	public EnumValId(long id) {
		super(id);
	}
}
