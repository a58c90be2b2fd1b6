/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage;

public class HomePageFilterWidget extends HomePageWidget {
	private static final long serialVersionUID = 1L;

	private String objectTypeName;
	private String objectFilter;

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}

	public String getObjectFilter() {
		return objectFilter;
	}

	public void setObjectFilter(String objectFilter) {
		this.objectFilter = objectFilter;
	}
}
