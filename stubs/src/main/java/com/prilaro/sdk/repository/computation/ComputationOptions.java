/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.LabelId;

public class ComputationOptions {
	private ContentTypeId contentTypeId;
	private LabelId labelId;

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}
}
