/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.ResourceId;
import java.io.Serializable;
import java.util.ArrayList;

public class ResourceDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private ResourceSummaryVO summary;
	private ArrayList bundle;

	public ResourceSummaryVO getSummary() {
		return summary;
	}

	public void setSummary(ResourceSummaryVO summary) {
		this.summary = summary;
	}

	public ArrayList getBundle() {
		return bundle;
	}

	public void setBundle(ArrayList bundle) {
		this.bundle = bundle;
	}

	public ResourceId getResourceId() {
		return summary == null ? null : summary.getResourceId();
	}
}
