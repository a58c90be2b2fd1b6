package com.prilaro.apps.sosa.home;

import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.QueryDefinitionId;

public class PortletDefinition extends BodyItem {
	/**
	 * Stored State preferences are parsed straight into these values, so changing them misreads
	 * saved settings. CLOSED portlets are left off the page.
	 */
	public static final short EXPANDED = 2;//do not change these values
	public static final short COLLAPSED = 1;//do not change these values
	public static final short CLOSED = 0;// do not change these values
	public static final short UNDEFINED = -1;// do not change these values


	private short _state = EXPANDED;
	private String _bodyDefinition = "";
	//The column index is which of the two columns the portlet is placed in
	private short _columnIndex = UNDEFINED;

	// The Ordinal is the order in which the list appears inside the column.
	// The smaller the index, the higher up in the column it appears.
	private short _ordinal = UNDEFINED;

	// If non-null, _queryDefId refers to the query definition we are displaying as a portlet
	private QueryDefinitionId _queryDefId = null;

	// Display name of the portlet, such as the name of a report
	private String _portletName = "";

	private String _portletResourceId = "";

	private String _portletId = "";

	// The view id for the `show all` link
	private String _allLinkView = "";

	// The view id for the row item links
	private String _rowItemLinkView = "";

	// The view id for the row item list view
	private String _listView = "";


	/**
	 * Package-private. The state is taken as given; the loader passes UNDEFINED, which is shown
	 * like any state other than CLOSED.
	 */
	PortletDefinition(short state, String bodyDefinition, short columnIndex, short
			  ordinal, PageParameters parameters, String listView, String rowItemLinkView, String allLinkView) {
		super( bodyDefinition, parameters );
		_state = state;
		_bodyDefinition = bodyDefinition;
		_columnIndex = columnIndex;
		_ordinal = ordinal;

		_listView = listView;
		_rowItemLinkView = rowItemLinkView;
		_allLinkView = allLinkView;
	}

	public String getRowItemLinkView() {
		return _rowItemLinkView;
	}

	public String getListView() {
		return _listView;
	}

	public String getAllLinkView() {
		return _allLinkView;
	}

	/**
	* Get the portlet state
	*
	* @return short
	*/

	public short getState() {
		return _state;
	}

	/**
	* Set the portlet state
	*
	* @param state
	*/

	public void setState(short state) {
		_state = state;
	}

	/**
	* Name of the body definition for the portlet
	*
	*/

	public String getBodyDefinition() {
		return _bodyDefinition;
	}

	/**
	* Column index the portlet output is rendered in.
	*
	* @return short
	*/

	public short getColumnIndex() {
		return _columnIndex;
	}

	/**
	* For the portlets that occur in the same column, ordinal
	* will define the vertical position of the portlet within
	* a column.  The lower the ordinal, the more towards the top
	* the portlet appears.
	*
	*/

	public short getOrdinal() {
		return _ordinal;
	}

	/**
	* Set the column index of the portlet
	*
	*/

	public void setColumnIndex(short columnIndex) {
		_columnIndex = columnIndex;
	}

	/**
	* Set the ordinal of the portlet
	*
	*/

	public void setOrdinal(short ordinal) {
		 _ordinal = ordinal;
	}

	public QueryDefinitionId getQueryDefId() {
	 	return _queryDefId;
	}

	public void setQueryDefId( QueryDefinitionId _queryDefId ) {
		this._queryDefId = _queryDefId;
	}

	public String getPortletName() {
	 	return _portletName;
	}

	public void setPortletName( String name ) {
		_portletName = name;
	} 

	public String getPortletResourceId() {
		return _portletResourceId;
	}
	public void setPortletResourceId( String reourceId ) {
		_portletResourceId = reourceId;
	}

 	public void setPortletId(String id) {
 		_portletId = id;
 	}

 	public String getPortletId() {
 		return _portletId;
 	}

    // Returns a unique ID for the PortletDefinition
    public String getUniqueId() {
        // Dots become underscores, and a query definition id takes precedence over a resource id.
        // Body "home.inline.report.body" with resource "R1" gives
        // "home_inline_report_body_resource_R1". This id is part of each user preference path, so
        // changing the scheme leaves stored preferences unfound.
        String dotLessBodyDef = _bodyDefinition.replace('.', '_');

        if (_queryDefId != null) {
            return dotLessBodyDef + "_filter_" + _queryDefId;
        }
        else if (StringUtil.isGood(_portletResourceId)) {
            return dotLessBodyDef + "_resource_" + _portletResourceId;
        }
        else
            return dotLessBodyDef;
    }
}
