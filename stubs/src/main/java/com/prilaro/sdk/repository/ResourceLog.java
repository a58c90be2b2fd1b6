/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ResourceLog {
	private ArrayList childPropLogs;
	private List<ResourceDescriptionLog> descriptionLog;
	private List<ResourceLocationLog> locationLog;
	private Date modifyDate;
	private List<ResourceNameLog> nameLog;
	private ArrayList versionLog;

	public ArrayList getChildPropLogs() {
		return childPropLogs;
	}

	public List<ResourceDescriptionLog> getDescriptionLog() {
		return descriptionLog;
	}

	public List<ResourceLocationLog> getLocationLog() {
		return locationLog;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public List<ResourceNameLog> getNameLog() {
		return nameLog;
	}

	public ArrayList getVersionLog() {
		return versionLog;
	}
}
