/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.system;

public class SubSystem implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private SubSystemId subSystemId;
	private String name;

	public SubSystem(SubSystemId subSystemId, String name) {
		this.subSystemId = subSystemId;
		this.name = name;
	}

	public SubSystemId getSubSystemId() {
		return subSystemId;
	}

	public String getName() {
		return name;
	}
}
