/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.ObjectId;

public class BundleTypeId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public BundleTypeId() {
	}

	public BundleTypeId(long id) {
		super(id);
	}
}
