/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourceBundleVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private String name;
	private BundleDefinitionVO definition;
	private ArrayList properties;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BundleDefinitionVO getDefinition() {
		return definition;
	}

	public void setDefinition(BundleDefinitionVO definition) {
		this.definition = definition;
	}

	public ArrayList getProperties() {
		return properties;
	}

	public void setProperties(ArrayList properties) {
		this.properties = properties;
	}
}
