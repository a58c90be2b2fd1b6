/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.util.ArrayList;
import java.util.Date;

public class ResourceLog {
	private ArrayList childPropLogs;
	private ArrayList<ResourceDescriptionLog> descriptionLog;
	private ArrayList<ResourceLocationLog> locationLog;
	private Date modifyDate;
	private ArrayList<ResourceNameLog> nameLog;
	private ArrayList versionLog;

	/** The recorded changes of a resource, each list oldest first. */
	ResourceLog(ArrayList versionLog, ArrayList<ResourceNameLog> nameLog, ArrayList<ResourceDescriptionLog> descriptionLog, Date modifyDate) {
		this.versionLog = versionLog;
		this.nameLog = nameLog;
		this.descriptionLog = descriptionLog;
		this.locationLog = new ArrayList<ResourceLocationLog>();
		this.childPropLogs = new ArrayList();
		this.modifyDate = modifyDate;
	}

	public ArrayList getChildPropLogs() {
		return childPropLogs;
	}

	public ArrayList<ResourceDescriptionLog> getDescriptionLog() {
		return descriptionLog;
	}

	public ArrayList<ResourceLocationLog> getLocationLog() {
		return locationLog;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public ArrayList<ResourceNameLog> getNameLog() {
		return nameLog;
	}

	public ArrayList getVersionLog() {
		return versionLog;
	}
}
