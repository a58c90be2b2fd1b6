/*
 * Holds one dashboard panel's settings: a string field map whose "title" key is the panel title,
 * an ordered widget list, a grid column and row, and lock and admin flags. Jackson serializes it
 * from its fields only, never through getters, and drops null fields. equalsProfile checks the
 * title, the field count and each widget in list order against another panel, using the widget
 * bean's own equalsProfile for each widget. setTitle stores a title either as given in admin mode
 * or after localizing it through I18NClient with the request.
 */
package com.prilaro.apps.common.featureconfig.dashboard;

import com.ibm.openpages.api.service.local.resource.actions.StringUtil;
import com.prilaro.apps.common.i18n.I18NClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, 
				getterVisibility = JsonAutoDetect.Visibility.NONE, 
				isGetterVisibility = JsonAutoDetect.Visibility.NONE, 
				setterVisibility = JsonAutoDetect.Visibility.NONE) 
public class DashboardPanelConfigBean
{
	private Map<String,String> fields;
	private List<DashboardPanelConfigWidgetBean> widgets;
	private Integer col;
	private Integer row;
	private Boolean locked;
	private String adminPanelId;
	private Boolean modifiedByAdmin;
	
	public DashboardPanelConfigBean()
	{
	}

	public Map<String, String> getFields()
	{
		return fields;
	}

	public void setFields(Map<String, String> fields)
	{
		this.fields = fields;
	}
	
	public List<DashboardPanelConfigWidgetBean> getWidgets()
	{
		return widgets;
	}

	public void setWidgets(List<DashboardPanelConfigWidgetBean> widgets)
	{
		this.widgets = widgets;
	}

	public Integer getCol()
	{
		// A null column reads as -1, so callers never get null, while the field itself stays null
		// and is left out of the JSON.
		return col==null?-1:col;
	}
	
	public void setCol(Integer col)
	{
		this.col = col;
	}
	
	public Integer getRow()
	{
		return row==null?-1:row;
	}
	
	public void setRow(Integer row)
	{
		this.row = row;
	}
	
	public Boolean getLocked()
	{
		return this.locked;
	}
	
	/**
	 * Null counts as unlocked here, whereas getLocked hands back the null itself.
	 */
	public boolean isLocked()
	{
		if (locked!=null && locked==true)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void setLocked(Boolean locked)
	{
		this.locked = locked;
	}

	public String getAdminPanelId()
	{
		return adminPanelId;
	}

	public void setAdminPanelId(String adminPanelId)
	{
		this.adminPanelId = adminPanelId;
	}

	public Boolean getModifiedByAdmin()
	{
		return modifiedByAdmin;
	}
	
	public boolean isModifiedByAdmin()
	{
		if (modifiedByAdmin!=null && modifiedByAdmin==true)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void setModifiedByAdmin(Boolean modifiedByAdmin)
	{
		this.modifiedByAdmin = modifiedByAdmin;
	}
	
	public String getPanelTitle()
	{
		// Yields "" only when there is no map; a map without a "title" entry yields null.
		return fields==null?"":fields.get("title");
	}
	
	/**
	 * profileConfigBean must not be null. A null map and an empty map count as the same, and so do
	 * a null and an empty widget list.
	 */
	public boolean equalsProfile(DashboardPanelConfigBean profileConfigBean)
	{
		boolean thisHasFields = fields!=null && fields.size()>0;
		boolean profileHasFields = profileConfigBean.getFields()!=null && profileConfigBean.getFields().size()>0;
		if( (thisHasFields && !profileHasFields) || (!thisHasFields && profileHasFields) ) return false;
		else if(thisHasFields)
		{
			// Apart from the title, only the number of fields is compared, so {title:A, x:1} and
			// {title:A, y:2} match.
			if( fields.size()!=profileConfigBean.getFields().size() ||
				!StringUtil.equals(fields.get("title"), profileConfigBean.getFields().get("title")) )
				return false;
		}

		boolean thisHasWidgets = widgets!=null && widgets.size()>0;
		boolean profileHasWidgets = profileConfigBean.getWidgets()!=null && profileConfigBean.getWidgets().size()>0;
		if( (thisHasWidgets && !profileHasWidgets) || (!thisHasWidgets && profileHasWidgets) ) return false;
		else if(thisHasWidgets)
		{
			if( widgets.size()!=profileConfigBean.getWidgets().size() )
				return false;
			// Widgets are paired by position, so the same widgets in a different order do not
			// match; the size check above keeps the index within the profile list.
			int iWidget = 0;
			for(DashboardPanelConfigWidgetBean thisWidget: widgets)
			{
				DashboardPanelConfigWidgetBean profileWidget = profileConfigBean.getWidgets().get(iWidget++);
				if( !thisWidget.equalsProfile(profileWidget) )
					return false;
			}
		}
	
		return true;
	}
	
	/**
	 * Creates the map on first use and replaces any existing title. Outside admin mode the
	 * localized text is stored, not the given value.
	 */
	public void setTitle(String title, boolean isAdminMode, HttpServletRequest request)
	{
		if (this.fields==null)
			this.fields= new HashMap<String, String>();
		if (isAdminMode)
			this.fields.put("title",title);
		else
			this.fields.put("title",I18NClient.getLocalizedString(title, request));
		
	}
	
}
