/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import com.prilaro.sdk.common.ObjectId;

public class ObjectProfileResourceAssociationId extends ObjectId {
	private static final long serialVersionUID = 1L;

	public ObjectProfileResourceAssociationId(long id) {
		super(id);
	}
}
