/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import com.prilaro.sdk.common.ObjectId;

public class RegistryEntryId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public RegistryEntryId(long id) {
		super(id);
	}
}
