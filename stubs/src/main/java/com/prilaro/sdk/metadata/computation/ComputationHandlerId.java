/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata.computation;

import com.prilaro.sdk.common.ObjectId;

public class ComputationHandlerId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public ComputationHandlerId() {
	}

	public ComputationHandlerId(long id) {
		super(id);
	}
}
