/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.EnumTypeId;
import java.io.Serializable;
import java.util.ArrayList;

public class EnumTypeVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private EnumTypeId enumTypeId;
	private String name;
	private String description;
	private ArrayList values;

	public EnumTypeId getEnumTypeId() {
		return enumTypeId;
	}

	public void setEnumTypeId(EnumTypeId enumTypeId) {
		this.enumTypeId = enumTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList getValues() {
		return values;
	}

	public void setValues(ArrayList values) {
		this.values = values;
	}
}
