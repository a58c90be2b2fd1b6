/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import com.prilaro.sdk.common.ObjectId;
import java.io.Serializable;
import java.util.Date;

public class Value implements Serializable {
	private static final long serialVersionUID = 1L;


	private Object value;

	public Value() {
	}

	public Value(Object value) {
		this.value = value;
	}

	public Object getObjectValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public int getType() {
		if (value instanceof Integer || value instanceof Long || value instanceof ObjectId) {
			return 1;
		} else if (value instanceof Number) {
			return 2;
		} else if (value instanceof String) {
			return 3;
		} else if (value instanceof Date) {
			return 4;
		} else if (value instanceof Boolean) {
			return 6;
		}
		return 0;
	}

	public int getIntValue() {
		return value instanceof ObjectId ? (int) ((ObjectId) value).getId() : ((Number) value).intValue();
	}

	public double getFloatValue() {
		return ((Number) value).doubleValue();
	}

	public Date getDateValue() {
		return (Date) value;
	}

	public boolean getBooleanValue() {
		return ((Boolean) value).booleanValue();
	}

	public String getStringValue() {
		return value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
