/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.PropertyTypeId;
import java.util.List;

public class ResourceOptions {
	private boolean includeAcls;
	private boolean includeDeleted;
	private boolean includeLocks;
	private boolean isNavigateMode;
	private LabelId labelId;
	private boolean retrieveLargeTextData;
	private int retrieveVersions;
	private List<PropertyTypeId> returnProperties;
	private VersionId versionId;

	public void setIncludeAcls(boolean includeAcls) {
		this.includeAcls = includeAcls;
	}

	public void setIncludeDeleted(boolean includeDeleted) {
		this.includeDeleted = includeDeleted;
	}

	public void setIncludeLocks(boolean includeLocks) {
		this.includeLocks = includeLocks;
	}

	public void setIsNavigateMode(boolean isNavigateMode) {
		this.isNavigateMode = isNavigateMode;
	}

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}

	public void setRetrieveLargeTextData(boolean retrieveLargeTextData) {
		this.retrieveLargeTextData = retrieveLargeTextData;
	}

	public void setRetrieveVersions(int retrieveVersions) {
		this.retrieveVersions = retrieveVersions;
	}

	public void setReturnProperties(List<PropertyTypeId> returnProperties) {
		this.returnProperties = returnProperties;
	}

	public void setVersionId(VersionId versionId) {
		this.versionId = versionId;
	}

	public LabelId getLabelId() {
		return labelId;
	}

	public VersionId getVersionId() {
		return versionId;
	}
}
