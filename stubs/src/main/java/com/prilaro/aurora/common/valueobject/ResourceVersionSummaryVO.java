/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import java.io.Serializable;

public class ResourceVersionSummaryVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private ResourceSummaryVO summary;

	public ResourceSummaryVO getSummary() {
		return summary;
	}

	public void setSummary(ResourceSummaryVO summary) {
		this.summary = summary;
	}
}
