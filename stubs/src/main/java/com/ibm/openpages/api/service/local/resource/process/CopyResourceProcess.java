/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service.local.resource.process;

import java.util.List;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.CopyOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.SetId;

/** A background process that copies objects under a parent. */
public class CopyResourceProcess {

	private final SetId setId;
	private final List<ResourceId> resourceIds;
	private final ResourceId parentId;
	private final LabelId labelId;
	private final String name;
	private final boolean isEntity;
	private final CopyOptions copyOptions;
	private final CopyResourceProcessOptions options;
	private final OpenpagesSession session;

	public CopyResourceProcess(SetId setId, List<ResourceId> resourceIds, ResourceId parentId, LabelId labelId,
			String name, boolean isEntity, CopyOptions copyOptions, CopyResourceProcessOptions options,
			OpenpagesSession session) {
		this.setId = setId;
		this.resourceIds = resourceIds;
		this.parentId = parentId;
		this.labelId = labelId;
		this.name = name;
		this.isEntity = isEntity;
		this.copyOptions = copyOptions;
		this.options = options;
		this.session = session;
	}

	public SetId getSetId() {
		return setId;
	}

	public List<ResourceId> getResourceIds() {
		return resourceIds;
	}

	public ResourceId getParentId() {
		return parentId;
	}

	public LabelId getLabelId() {
		return labelId;
	}

	public String getName() {
		return name;
	}

	public boolean getIsEntity() {
		return isEntity;
	}

	public CopyOptions getCopyOptions() {
		return copyOptions;
	}

	public CopyResourceProcessOptions getOptions() {
		return options;
	}

	public OpenpagesSession getSession() {
		return session;
	}
}
