/*
 * Describes one widget on a dashboard panel: its widget type, object type and filter, a static
 * link label and URL, and an object-type creation view. Jackson serializes it from its fields only
 * and drops nulls. The link label can be stored as given or localized for the request, depending
 * on admin mode. equalsProfile lets the panel bean compare widgets pair by pair.
 */
package com.prilaro.apps.common.featureconfig.dashboard;

import com.ibm.openpages.api.service.local.resource.actions.StringUtil;
import com.prilaro.apps.common.i18n.I18NClient;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, 
				getterVisibility = JsonAutoDetect.Visibility.NONE, 
				isGetterVisibility = JsonAutoDetect.Visibility.NONE, 
				setterVisibility = JsonAutoDetect.Visibility.NONE) 
public class DashboardPanelConfigWidgetBean
{
	private String panelWidgetType;
	private String objectType;
	private String objectFilter;
	private String staticLinkLabel;
	private String staticLinkURL;
	private String objectTypeCreationView;
	
	public String getPanelWidgetType()
	{
		return panelWidgetType;
	}
	
	public void setPanelWidgetType(String panelWidgetType)
	{
		this.panelWidgetType = panelWidgetType;
	}
	
	public String getObjectType()
	{
		return objectType;
	}

	public void setObjectType(String objectType)
	{
		this.objectType = objectType;
	}
	
	public String getObjectFilter()
	{
		return objectFilter;
	}
	
	public void setObjectFilter(String objectFilter)
	{
		this.objectFilter = objectFilter;
	}
	
	public String getStaticLinkLabel()
	{
		return staticLinkLabel;
	}
	
	public void setStaticLinkLabel(String staticLinkLabel)
	{
		this.staticLinkLabel = staticLinkLabel;
	}
	
	/**
	 * In admin mode the label is kept as passed. Otherwise it is replaced by the string I18NClient
	 * returns for it and the request, so a later equalsProfile compares that localized text.
	 */
	public void setStaticLinkLabel(String staticLinkLabel, boolean isAdminMode, HttpServletRequest request)
	{
		if(isAdminMode)
			this.staticLinkLabel = staticLinkLabel;
		else
			this.staticLinkLabel = I18NClient.getLocalizedString(staticLinkLabel, request);
	}
	
	public String getStaticLinkURL()
	{
		return staticLinkURL;
	}
	
	public void setStaticLinkURL(String staticLinkURL)
	{
		this.staticLinkURL = staticLinkURL;
	}
	
	/**
	 * profileWidget must not be null. All six strings must match, and the check stops at the first
	 * pair that differs.
	 */
	public boolean equalsProfile(DashboardPanelConfigWidgetBean profileWidget)
	{
		return StringUtil.equals(panelWidgetType, profileWidget.getPanelWidgetType()) &&
			   StringUtil.equals(objectType, profileWidget.getObjectType()) &&
			   StringUtil.equals(objectFilter, profileWidget.getObjectFilter()) &&
			   StringUtil.equals(staticLinkLabel, profileWidget.getStaticLinkLabel()) &&
			   StringUtil.equals(staticLinkURL, profileWidget.getStaticLinkURL()) &&
			   StringUtil.equals(objectTypeCreationView, profileWidget.getObjectTypeCreationView());
	}

	public String getObjectTypeCreationView()
	{
		return objectTypeCreationView;
	}

	public void setObjectTypeCreationView(String objectTypeCreationView)
	{
		this.objectTypeCreationView = objectTypeCreationView;
	}
}
