/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EnumType implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private ArrayList<EnumVal> values;

	public EnumType() {
	}

	public EnumVal getValueByValue(Integer value) {
		if (values != null && value != null) {
			for (EnumVal enumVal : values) {
				if (value.equals(enumVal.getValue())) {
					return enumVal;
				}
			}
		}
		return null;
	}

	public String getValue(Integer value) {
		EnumVal enumVal = getValueByValue(value);
		return enumVal == null ? null : enumVal.getName();
	}

	public boolean equalsContent(EnumType other) {
		if (other == null) {
			return false;
		}
		List<EnumVal> mine = values == null ? new ArrayList<EnumVal>() : values;
		List<EnumVal> theirs = other.values == null ? new ArrayList<EnumVal>() : other.values;
		if (mine.size() != theirs.size()) {
			return false;
		}
		for (int i = 0; i < mine.size(); i++) {
			EnumVal a = mine.get(i);
			EnumVal b = theirs.get(i);
			if (!equal(a.getName(), b.getName()) || !equal(a.getValue(), b.getValue())) {
				return false;
			}
		}
		return true;
	}

	public Object clone() {
		try {
			EnumType copy = (EnumType) super.clone();
			if (values != null) {
				copy.values = new ArrayList<EnumVal>(values);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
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

	public ArrayList<EnumVal> getValues() {
		return values;
	}

	public void setValues(ArrayList<EnumVal> values) {
		this.values = values;
	}
}
