package com.prilaro.apps.common.featureconfig.dashboard;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One panel of a dashboard: its client ID (such as "panel3"), its type and its configuration.
 * Serialized through fields only, with null fields left out of the JSON.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, 
				getterVisibility = JsonAutoDetect.Visibility.NONE, 
				isGetterVisibility = JsonAutoDetect.Visibility.NONE, 
				setterVisibility = JsonAutoDetect.Visibility.NONE) 
public class DashboardPanelBean
{
	private String id;
	private String type;
	private DashboardPanelConfigBean config;
	
	public DashboardPanelBean()
	{
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public DashboardPanelConfigBean getConfig()
	{
		return config;
	}

	public void setConfig(DashboardPanelConfigBean config)
	{
		this.config = config;
	}

	/**
	 * Stores the title as given in the "title" entry of the config's fields, creating the config
	 * and the fields map if needed.
	 */
	public void setPanelTitle(String title)
	{
		if (config==null)
			config = new DashboardPanelConfigBean();
		Map<String,String> fields = config.getFields();
		if (fields==null)
		{
			fields = new HashMap<String, String>();
			config.setFields(fields);
		}
		fields.put("title", title);
	}

	/**
	 * Whether this panel shows the same content as the given profile panel. Only the configs are
	 * compared (see DashboardPanelConfigBean.equalsProfile); the panel ID is personal and not
	 * compared. Two panels without a config are equal; one without is not equal to one with.
	 */
	public boolean equalsProfile(DashboardPanelBean profilePanelBean)
	{
		DashboardPanelConfigBean profileConfig = profilePanelBean.getConfig();
		if (config==null || profileConfig==null)
			return config==null && profileConfig==null;
		return config.equalsProfile(profileConfig);
	}
}
