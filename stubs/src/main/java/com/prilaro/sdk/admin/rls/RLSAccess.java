/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.rls;

public class RLSAccess implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private Integer type;
	private Boolean selected = Boolean.FALSE;

	public RLSAccess() {
	}

	public RLSAccess(Integer type) {
		this.type = type;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
