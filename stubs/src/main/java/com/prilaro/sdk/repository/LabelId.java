/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class LabelId extends VersionId {
	private static final long serialVersionUID = 1L;

	public LabelId() {
	}

	public LabelId(long id) {
		super(id);
	}
}
