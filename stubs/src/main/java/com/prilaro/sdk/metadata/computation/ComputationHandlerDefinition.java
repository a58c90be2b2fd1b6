/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata.computation;

import java.io.Serializable;
import java.util.Map;

public class ComputationHandlerDefinition implements Serializable {
	private static final long serialVersionUID = 1L;

	private ComputationHandlerId computationHandlerId;
	private String name;
	private Map<String, String> attributes;

	public ComputationHandlerDefinition(ComputationHandlerId computationHandlerId, String name, Map<String, String> attributes) {
		this.computationHandlerId = computationHandlerId;
		this.name = name;
		this.attributes = attributes;
	}

	public ComputationHandlerId getComputationHandlerId() {
		return computationHandlerId;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
