/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.metadata.PropertyTypeId;
import java.io.Serializable;
import java.util.ArrayList;

public class PropertyUpdate implements Serializable {
	private static final long serialVersionUID = 1L;


	private PropertyTypeId propertyTypeId;
	private boolean useDefaultVal;
	private ArrayList values;

	public PropertyUpdate(PropertyTypeId propertyTypeId, boolean useDefaultVal) {
		this.propertyTypeId = propertyTypeId;
		this.useDefaultVal = useDefaultVal;
	}

	public PropertyTypeId getPropertyTypeId() {
		return propertyTypeId;
	}

	public boolean getUseDefaultVal() {
		return useDefaultVal;
	}

	public ArrayList getValues() {
		return values;
	}

	public void setValues(ArrayList values) {
		this.values = values;
	}
}
