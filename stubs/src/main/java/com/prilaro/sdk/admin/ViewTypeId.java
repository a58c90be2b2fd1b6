/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin;

import com.prilaro.sdk.common.ObjectId;

public class ViewTypeId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public ViewTypeId() {
	}

	public ViewTypeId(long id) {
		super(id);
	}
}
