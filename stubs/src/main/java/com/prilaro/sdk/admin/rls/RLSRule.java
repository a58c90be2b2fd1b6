/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.rls;

import java.util.ArrayList;
import java.util.List;

import com.prilaro.sdk.metadata.ContentTypeId;

public class RLSRule implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private ContentTypeId contentTypeId;
	private String name;
	private String description;
	private String conditions;
	private Boolean enabled;
	private Integer labelNumber;
	private Integer rbsLogicalOperator;
	private List<RLSAccess> access = new ArrayList<RLSAccess>();
	private List<Exception> errors = new ArrayList<Exception>();

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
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

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getLabelNumber() {
		return labelNumber;
	}

	public void setLabelNumber(Integer labelNumber) {
		this.labelNumber = labelNumber;
	}

	public Integer getRbsLogicalOperator() {
		return rbsLogicalOperator;
	}

	public void setRbsLogicalOperator(Integer rbsLogicalOperator) {
		this.rbsLogicalOperator = rbsLogicalOperator;
	}

	public List<RLSAccess> getAccess() {
		return access;
	}

	public void setAccess(List<RLSAccess> access) {
		this.access = access;
	}

	public boolean isAccessOn(int type) {
		if (access != null) {
			for (RLSAccess a : access) {
				if (a.getType() != null && a.getType().intValue() == type) {
					return Boolean.TRUE.equals(a.getSelected());
				}
			}
		}
		return false;
	}

	public List<Exception> getErrors() {
		return errors;
	}
}
