/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.objectid;

/** The platform's own id, usable wherever the SDK's LabelId is expected. */
public class LabelId extends com.prilaro.sdk.repository.LabelId {
	private static final long serialVersionUID = 1L;


	public LabelId(long id) {
		super(id);
	}
}
