/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.objectid;

/** The platform's own id, usable wherever the SDK's VersionId is expected. */
public class VersionId extends com.prilaro.sdk.repository.VersionId {
	private static final long serialVersionUID = 1L;


	public VersionId(long id) {
		super(id);
	}
}
