/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.security.ActorId;
import java.util.ArrayList;
import java.util.Date;

public class VersionLog implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList associationLog;
	private ActorId modifiedBy;
	private Date modifiedDate;
	private ObjectId objectId;
	private VersionId previousVersionId;
	private ArrayList propertyLog;

	/** The field changes of one save of the version. */
	VersionLog(ObjectId objectId, VersionId previousVersionId, ArrayList propertyLog, ActorId modifiedBy, Date modifiedDate) {
		this.objectId = objectId;
		this.previousVersionId = previousVersionId;
		this.propertyLog = propertyLog;
		this.associationLog = new ArrayList();
		this.modifiedBy = modifiedBy;
		this.modifiedDate = modifiedDate;
	}

	public ArrayList getAssociationLog() {
		return associationLog;
	}

	public ActorId getModifiedBy() {
		return modifiedBy;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public ObjectId getObjectId() {
		return objectId;
	}

	public VersionId getPreviousVersionId() {
		return previousVersionId;
	}

	public ArrayList getPropertyLog() {
		return propertyLog;
	}
}
