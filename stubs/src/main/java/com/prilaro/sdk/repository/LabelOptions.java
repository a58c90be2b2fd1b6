/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.ContentTypeId;
import java.util.ArrayList;
import java.util.List;

public class LabelOptions {
	private LabelId labelId;
	private boolean labeledAndNotFinalizedOnly;
	private List<ContentTypeId> contentTypesToInclude = new ArrayList<ContentTypeId>();

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}

	public void showLabeledAndNotFinalizedResources() {
		this.labeledAndNotFinalizedOnly = true;
	}

	public void includeContentType(ContentTypeId contentTypeId) {
		contentTypesToInclude.add(contentTypeId);
	}

	public LabelId getLabelId() {
		return labelId;
	}

	public boolean getLabeledAndNotFinalizedOnly() {
		return labeledAndNotFinalizedOnly;
	}

	/** Whether a resource of that type is asked for: any type when none is named. */
	boolean includes(ContentTypeId contentTypeId) {
		return contentTypesToInclude.isEmpty() || contentTypesToInclude.contains(contentTypeId);
	}
}
