package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Base Class for Input File
 *
 */
public abstract class FMSheet implements Iterator<RowData> {
	// key: property key
	// value: property information
	protected LinkedHashMap<String, PropertyField> colProperties = null;
	private String name;

	/**
	 *
	 * @param name
	 *            input sheet name
	 */
	public FMSheet(String name) {
		this.name = name;
	}

	/**
	 *
	 * @return a new property field
	 */
	public abstract PropertyField createNewPropertyField();

	/**
	 * Returns the current row number
	 */
	public abstract int getCurrentRowNumber();

	@Override
	public abstract boolean hasNext();

	@Override
	public abstract RowData next();

	/**
	 *
	 * @param prop
	 *            Property Field
	 */
	public void addPropertyField(PropertyField prop) {
		// Created on first use, so colProperties stays null until a property is added.
		if (colProperties == null) {
			colProperties = new LinkedHashMap<String, PropertyField>();
		}
		// A repeated property key replaces the earlier field but keeps its original column order.
		colProperties.put(prop.getPropertyKey(), prop);
	}

	public String getName() {
		return name;
	}

	/**
	 * Rows are never removed; the call is ignored.
	 */
	@Override
	public void remove() {
		// no-op
	}

}
