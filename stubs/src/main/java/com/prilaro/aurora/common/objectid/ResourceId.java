/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.objectid;

/** The platform's own id, usable wherever the SDK's ResourceId is expected. */
public class ResourceId extends com.prilaro.sdk.repository.ResourceId {
	private static final long serialVersionUID = 1L;


	public ResourceId(long id) {
		super(id);
	}
}
