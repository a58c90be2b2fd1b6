/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

import com.prilaro.sdk.admin.DisplayTypeId;
import com.prilaro.sdk.common.ObjectId;

public abstract class AbstractDisplayType implements IDisplayType, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private DisplayTypeId displayTypeId;
	private boolean spanColumns;

	public DisplayTypeId getDisplayTypeId() {
		return displayTypeId;
	}

	public void setDisplayTypeId(DisplayTypeId displayTypeId) {
		this.displayTypeId = displayTypeId;
	}

	public ObjectId getObjectId() {
		return displayTypeId;
	}

	public boolean getSpanColumns() {
		return spanColumns;
	}

	public void setSpanColumns(boolean spanColumns) {
		this.spanColumns = spanColumns;
	}
}
