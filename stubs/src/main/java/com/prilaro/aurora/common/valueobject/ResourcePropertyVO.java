/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import java.io.Serializable;

public class ResourcePropertyVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private String name;
	private Object value;
	private PropertyDefinitionVO definition;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public PropertyDefinitionVO getDefinition() {
		return definition;
	}

	public void setDefinition(PropertyDefinitionVO definition) {
		this.definition = definition;
	}
}
