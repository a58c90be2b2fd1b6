package com.prilaro.apps.common.tools.USSGenerator;

/**
 * Hash codes of field values for hashCode implementations.
 */
public class HashCodeUtily {

	/**
	 * The value's own hash code, or 0 for null.
	 */
	public static int hash(Object value){
		return (value == null) ? 0 : value.hashCode();
	}
}
