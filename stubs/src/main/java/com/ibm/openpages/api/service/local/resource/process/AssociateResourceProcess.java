/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local.resource.process;

import java.util.List;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;

/** A background process that associates children with a parent. */
public class AssociateResourceProcess {

	private final SetId setId;
	private final ResourceId parentId;
	private final List<ResourceId> childIds;
	private final AssociateResourceProcessOptions options;
	private final OpenpagesSession session;

	public AssociateResourceProcess(SetId setId, ResourceId parentId, List<ResourceId> childIds,
			AssociateResourceProcessOptions options, OpenpagesSession session) {
		this.setId = setId;
		this.parentId = parentId;
		this.childIds = childIds;
		this.options = options;
		this.session = session;
	}

	public SetId getSetId() {
		return setId;
	}

	public ResourceId getParentId() {
		return parentId;
	}

	public List<ResourceId> getChildIds() {
		return childIds;
	}

	public AssociateResourceProcessOptions getOptions() {
		return options;
	}

	public OpenpagesSession getSession() {
		return session;
	}
}
