/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.system;

import com.prilaro.sdk.common.ObjectId;

public class SubSystemId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public SubSystemId(long id) {
		super(id);
	}
}
