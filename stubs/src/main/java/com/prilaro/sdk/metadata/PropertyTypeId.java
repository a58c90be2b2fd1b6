/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.ObjectId;

public class PropertyTypeId extends ObjectId {
	public PropertyTypeId() {
	}

	public PropertyTypeId(long id) {
		super(id);
	}
}
