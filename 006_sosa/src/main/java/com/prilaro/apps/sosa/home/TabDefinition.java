package com.prilaro.apps.sosa.home;

import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Ordered only by ordinal. Tabs with equal ordinals compare as 0, so a sorted set keeps just one
 * of them.
 */
public class TabDefinition extends BodyItem implements Comparable<TabDefinition> {

	private int _type = 16;
	private String _bodyDefinition = "";
	private short _ordinal = PortletDefinition.UNDEFINED;
	private String _tabName = "";
	private String _tabResourceId = "";
	private Map<String,Object> _widgetData = new HashMap<String, Object>();

	TabDefinition(int type, String bodyDefinition, short ordinal, PageParameters parameters) {
		super( bodyDefinition, parameters );
		_type = type;
		_bodyDefinition = bodyDefinition;
		_ordinal = ordinal;
	}

	/**
	* Index of the type of the tab display
	*
	*/

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		_type = type;
	}

	/**
	* Name of the body definition for the tab
	*
	*/

	public String getBodyDefinition() {
		return _bodyDefinition;
	}

	/**
	* The ordinal order is used for the relative position of the tab
	*
	*/

	public short getOrdinal() {
		return _ordinal;
	}

	/**
	* Set the ordinal of the tab
	*
	*/

	public void setOrdinal(short ordinal) {
		 _ordinal = ordinal;
	}

	public String getTabName() {
	 	return _tabName;
	}

	public void setTabName( String name ) {
		_tabName = name;
	} 

	public String getTabResourceId() {
		return _tabResourceId;
	}

	public void setTabResourceId( String reourceId ) {
		_tabResourceId = reourceId;
	}

	/**
	 * Returns the tab's own map, so a caller's changes alter the tab.
	 */
	public Map<String,Object> getWidgetData() {
		return _widgetData;
	}

	public void setWidgetData( Map<String, Object> widgetData ) {
		_widgetData = widgetData;
	}

    /**
     * Returns a unique ID for the TabDefinition
     */
    public String getUniqueId() {
        // Same scheme as PortletDefinition without the filter case: body "a.b" with resource "7"
        // gives "a_b_resource_7".
        String dotLessBodyDef = _bodyDefinition.replace('.', '_');

        if (StringUtil.isGood(_tabResourceId)) {
            return dotLessBodyDef + "_resource_" + _tabResourceId;
        }
        else
            return dotLessBodyDef;
    }

	@Override
	public int compareTo(TabDefinition tabDefinition) {
		return new Short(_ordinal).compareTo(new Short(tabDefinition._ordinal));
	}

	
}
