/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.aurora.common.objectid.PropertyDefId;
import com.prilaro.sdk.metadata.ContentTypeId;
import java.util.ArrayList;

public class LogOptions {
	private ContentTypeId childContentTypeId;
	private ContentTypeId contextContentType;
	private boolean materializeLargeTextValue;
	private ArrayList<PropertyDefId> propertyDefs;
	private boolean ignoreAssociations;
	private boolean ignoreAuditLocks;
	private boolean ignoreProperties;

	public void ignoreAssociations(boolean ignoreAssociations) {
		this.ignoreAssociations = ignoreAssociations;
	}

	public void ignoreAuditLocks(boolean ignoreAuditLocks) {
		this.ignoreAuditLocks = ignoreAuditLocks;
	}

	public void ignoreProperties(boolean ignoreProperties) {
		this.ignoreProperties = ignoreProperties;
	}

	public void setChildContentTypeId(ContentTypeId childContentTypeId) {
		this.childContentTypeId = childContentTypeId;
	}

	public void setContextContentType(ContentTypeId contextContentType) {
		this.contextContentType = contextContentType;
	}

	public void setMaterializeLargeTextValue(boolean materializeLargeTextValue) {
		this.materializeLargeTextValue = materializeLargeTextValue;
	}

	public void setPropertyDefs(ArrayList<PropertyDefId> propertyDefs) {
		this.propertyDefs = propertyDefs;
	}
}
