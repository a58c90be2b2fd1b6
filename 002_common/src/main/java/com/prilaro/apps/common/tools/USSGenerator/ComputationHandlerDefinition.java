/*
 * Names a computation handler by its class name and description, and carries its attributes as
 * key-value pairs. Attributes can be built up with addAttribute or handed over as a whole map.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class ComputationHandlerDefinition {

	private static final long serialVersionUID = -8306022639295098039L;
	private String _name;
	
	private String _description;

	/**
	 * Defines the fully-qualified class name of this handler.
	 *
	 */
	private String _className;

	
	/**
	 * Defines the attributes (name-value pairs) for this handler.
	 */
	private Map _attributes = new LinkedHashMap();

	public ComputationHandlerDefinition(	String name,
																String description,
																String className,
																Map attributes) {

		_name = name;
		_description = description;
		_className = className;
		// The caller's map is kept as given rather than copied, so later addAttribute calls write
		// into it; passing null makes addAttribute throw a NullPointerException.
		_attributes = attributes;
	}
	
	public ComputationHandlerDefinition() {
	}
	
	public String getName() {
		return _name;
	}
	public Map getAttributes() {
		return _attributes;
	}

	
	public String getClassName() {
		return _className;
	}
	
	public String getDescription() {
		return _description;
	}

	public void setAttributes(Map attributes) {
		_attributes = attributes;
	}

	/**
	 * With the default LinkedHashMap, keys keep their insertion order and a repeated key
	 * overwrites its earlier value.
	 */
	public void addAttribute(String key, String value) {
		_attributes.put(key, value);
		
	}

	public void setClassName(String name) {
		_className = name;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setName(String name) {
		_name = name;
	}

}
