/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private String name;
	private String description;
	private int type;
	private ArrayList siteInfo;
	private ResourceSummaryVO summary;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList getSiteInfo() {
		return siteInfo;
	}

	public void setSiteInfo(ArrayList siteInfo) {
		this.siteInfo = siteInfo;
	}

	public ResourceSummaryVO getSummary() {
		return summary;
	}

	public void setSummary(ResourceSummaryVO summary) {
		this.summary = summary;
	}
}
