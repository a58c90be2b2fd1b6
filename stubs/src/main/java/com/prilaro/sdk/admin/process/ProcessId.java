/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.process;

import com.prilaro.sdk.common.ObjectId;

public class ProcessId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public ProcessId(long id) {
		super(id);
	}
}
