/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class LabelId extends VersionId {
	public LabelId() {
	}

	public LabelId(long id) {
		super(id);
	}
}
