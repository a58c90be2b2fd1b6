/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage;

public class HomePageAddNewWidget extends HomePageWidget {
	private static final long serialVersionUID = 1L;

	private String objectTypeName;
	private String objectTypeCreationView;

	public String getObjectTypeName() {
		return objectTypeName;
	}

	public void setObjectTypeName(String objectTypeName) {
		this.objectTypeName = objectTypeName;
	}

	public String getObjectTypeCreationView() {
		return objectTypeCreationView;
	}

	public void setObjectTypeCreationView(String objectTypeCreationView) {
		this.objectTypeCreationView = objectTypeCreationView;
	}
}
