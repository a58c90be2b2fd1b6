/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.rls;

import java.util.ArrayList;
import java.util.List;

import com.prilaro.sdk.metadata.ContentTypeId;

public class FLSRule implements Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private ContentTypeId contentTypeId;
	private String name;
	private String description;
	private String conditions;
	private Boolean enabled;
	private List<FLSPropertyAccess> access = new ArrayList<FLSPropertyAccess>();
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

	public List<FLSPropertyAccess> getAccess() {
		return access;
	}

	public void setAccess(List<FLSPropertyAccess> access) {
		this.access = access;
	}

	public List<Exception> getErrors() {
		return errors;
	}

	public Object clone() {
		try {
			FLSRule copy = (FLSRule) super.clone();
			copy.access = access == null ? null : new ArrayList<FLSPropertyAccess>(access);
			copy.errors = new ArrayList<Exception>(errors);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
