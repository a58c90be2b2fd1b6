/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.LabelId;
import java.io.Serializable;

public class ListOptions implements Serializable {
	private static final long serialVersionUID = 1L;


	private int typeFilter;
	private LabelId labelId;

	public int getTypeFilter() {
		return typeFilter;
	}

	public void setTypeFilter(int typeFilter) {
		this.typeFilter = typeFilter;
	}

	public LabelId getLabelId() {
		return labelId;
	}

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}
}
