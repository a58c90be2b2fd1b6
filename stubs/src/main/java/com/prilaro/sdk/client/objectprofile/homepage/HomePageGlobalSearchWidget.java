/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage;

public class HomePageGlobalSearchWidget extends HomePageWidget {
	private static final long serialVersionUID = 1L;

	private String objectTypeName;

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}
}
