/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import com.prilaro.sdk.client.objectprofile.homepage.HomePagePanelsConfiguration;
import com.prilaro.sdk.repository.ResourceId;

public class ObjectProfileResourceAssociation implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private ObjectProfileResourceAssociationId associationId;
	private ObjectProfileId objectProfileId;
	private ResourceId resourceId;
	private int type;
	private int tabOrder;
	private boolean isTabEnabled;
	private HomePagePanelsConfiguration homePagePanelsConfiguration;

	public ObjectProfileResourceAssociationId getAssociationId() {
		return associationId;
	}

	public void setAssociationId(ObjectProfileResourceAssociationId associationId) {
		this.associationId = associationId;
	}

	public ObjectProfileId getObjectProfileId() {
		return objectProfileId;
	}

	public void setObjectProfileId(ObjectProfileId objectProfileId) {
		this.objectProfileId = objectProfileId;
	}

	public ResourceId getResourceId() {
		return resourceId;
	}

	public void setResourceId(ResourceId resourceId) {
		this.resourceId = resourceId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTabOrder() {
		return tabOrder;
	}

	public void setTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
	}

	public boolean getIsTabEnabled() {
		return isTabEnabled;
	}

	public void setIsTabEnabled(boolean isTabEnabled) {
		this.isTabEnabled = isTabEnabled;
	}

	public HomePagePanelsConfiguration getHomePagePanelsConfiguration() {
		return homePagePanelsConfiguration;
	}

	public void setHomePagePanelsConfiguration(HomePagePanelsConfiguration homePagePanelsConfiguration) {
		this.homePagePanelsConfiguration = homePagePanelsConfiguration;
	}
}
