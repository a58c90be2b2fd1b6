/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.process;

import com.prilaro.sdk.common.ObjectId;

/** Ordered by id (the migration screens key TreeMaps by it). */
public class ProcessId extends ObjectId implements Comparable<ProcessId> {
	private static final long serialVersionUID = 1L;

	public ProcessId(long id) {
		super(id);
	}

	public int compareTo(ProcessId other) {
		return Long.compare(getId(), other.getId());
	}
}
