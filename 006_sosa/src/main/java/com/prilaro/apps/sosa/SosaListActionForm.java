/*
 * Holds the state of a list page on top of ResourceSummaryListActionForm: the parent type and id,
 * the view and menu node names, the selected query ids and definitions, the quick filter, the
 * paging and sorting flags, the reporting period, the portlet definition and the action menu
 * items. SosaListLoaderAction creates it and sets the object type, child node name and parent type
 * name from the page parameters before it attaches the rows. clear() calls super.clear() first so
 * the base list state resets, then resets every field declared here except the parent resource id,
 * _sortByField, _sortOrder and _sortObjectTypeName, so those four survive a clear().
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.filter.QueryDefWrapper;
import com.prilaro.apps.common.resource.ResourceSummaryListActionForm;
import com.prilaro.apps.sosa.activityview.ActionMenuLoaderAction;
import com.prilaro.apps.sosa.activityview.IActionMenuActionForm;
import com.prilaro.apps.sosa.home.PortletDefinition;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing IActionMenuActionForm lets action menu code read the parent type and id and read
 * and write the menu item list and menu context through the interface, without knowing this
 * concrete form.
 */
public class SosaListActionForm extends ResourceSummaryListActionForm implements IActionMenuActionForm {

    /**
     * Starts as "" rather than null, so the getter never returns null before a setter runs;
     * SosaListLoaderAction fills it from the parent type name in the page parameters.
     */
    private String _parentObjectTypeName = "";
    @Override
    public String getParentObjectTypeName() {
        return _parentObjectTypeName;
    }

    public void setParentObjectTypeName( String parentObjectTypeName ) {
        _parentObjectTypeName = parentObjectTypeName;
    }


    /**
     * Stays null until a caller sets it, and clear() leaves it untouched.
     */
    private ResourceId _parentResourceId = null;
    @Override
    public ResourceId getParentResourceId() {
        return _parentResourceId;
    }

    public void setParentResourceId( ResourceId parentResourceId ) {
        _parentResourceId = parentResourceId;
    }


    /**
     * The id of the view that will be rendering the data for this action form.
     */
    private String viewId = "";

    public String getViewId()
    {
        return viewId;
    }

    public void setViewId( String viewId )
    {
        this.viewId = viewId;
    }

    /**
     * The name of the node in the menu that is associated with this action form.
     */
    private String childNodeName = "";

    public String getChildNodeName()
    {
        return childNodeName;
    }

    public void setChildNodeName( String childNodeName )
    {
        this.childNodeName = childNodeName;
    }

    /**
     * Boolean.FALSE is auto-unboxed into the primitive, so the field simply starts as false.
     */
    private boolean _isAdvancedUnSavedFilter = Boolean.FALSE;
    private String _queryId = "";
    private LabelId _reportingPeriod = null;

    public String getQueryId() {
        return _queryId;
    }

    public void setQueryId( String queryId ) {
        _queryId = queryId;
    }


    /**
     * Raw Map. clear() assigns a new empty HashMap instead of emptying the current one, so a map
     * handed in through setQueryDefinitionsMap keeps its entries after clear().
     */
    private Map _queryDefinitionsMap = new HashMap();

	public Map getQueryDefinitionsMap() {
    	return _queryDefinitionsMap;
    }

	public void setQueryDefinitionsMap( Map queryDefinitionsMap ) {
    	_queryDefinitionsMap = queryDefinitionsMap;
    }

	private String quickFilter = "";
	public String getQuickFilter() {
		return quickFilter;
	}

	public void setQuickFilter(String quickFilter) {
		this.quickFilter = quickFilter;
	}

	public LabelId getReportingPeriod() {
		return _reportingPeriod;
	}

	public void setReportingPeriod( LabelId reportingPeriod ) {
		_reportingPeriod = reportingPeriod;
	}

    // The default filter option of the dropdown
    private QueryDefWrapper _defaultQueryOption = null;

	public QueryDefWrapper getDefaultQueryOption() {
		return _defaultQueryOption;
	}

	public void setDefaultQueryOption(QueryDefWrapper defaultQueryOption) {
		_defaultQueryOption = defaultQueryOption;
	}


	/**
	 * Calls super.clear() before resetting local fields so the base list form is reset first.
	 */
	@Override
	public void clear()
    {
        super.clear();
        this.childNodeName = "";
        _parentObjectTypeName = "";
        _queryId = "";
        _queryDefinitionsMap = new HashMap();
        quickFilter = "";
        _queryIds = "";
        _doesPageNeedToIncremented = false;
        _doesPageNeedToDecremented = false;
        _filterState = "";
        _defaultQueryOption = null;
        this._doesPageNeedSorting = false;
        _portletDefinition = null;
        // A fresh list is assigned rather than clearing the old one, so a list passed to
        // setActionMenuItemList is not emptied.
        _actionMenuItemList = new ArrayList<ActionMenuLoaderAction.MenuItemStruct>();
        _actionMenuContext = "";
        this._isAdvancedUnSavedFilter = Boolean.FALSE;
        _reportingPeriod = null;
        viewId = null;
    }

    /**
     * Kept separately from _queryId as a single string; this form does not parse or check its
     * contents.
     */
    private String _queryIds = "";

    public String getQueryIds() {
        return _queryIds;
    }

    public void setQueryIds( String queryIds ) {
        _queryIds = queryIds;
    }

    // Indicates whether the next page button is clicked
    private boolean _doesPageNeedToIncremented = false;

    // Indicates whether the previous page button is clicked
    private boolean _doesPageNeedToDecremented = false;

    public boolean getDoesPageNeedToIncremented() {
		return _doesPageNeedToIncremented;
	}

	public void setDoesPageNeedToIncremented(boolean doesPageNeedToIncremented) {
		_doesPageNeedToIncremented = doesPageNeedToIncremented;
	}

	public boolean getDoesPageNeedToDecremented() {
		return _doesPageNeedToDecremented;
	}

	 public void setDoesPageNeedToDecremented(boolean doesPageNeedToDecremented) {
		_doesPageNeedToDecremented = doesPageNeedToDecremented;
	}

	private String _filterState = "";

    public String getFilterState() {
        return _filterState;
    }

    public void setFilterState(String filterState) {
        _filterState = filterState;
    }

    private String _sortByField = "";
    /**
     * clear() does not reset the sort field, the sort order or the sort object type, so a chosen
     * sort stays in place after the form is cleared.
     */
    private int _sortOrder =1;//Default sorting is ascending

    // Indicates whether the page clicked is sorting or Quick filter
	private boolean _doesPageNeedSorting = false;

	public boolean getDoesPageNeedSorting() {
		return _doesPageNeedSorting;
	}

	public void setDoesPageNeedSorting(boolean doesPageNeedSorting) {
		_doesPageNeedSorting = doesPageNeedSorting;
	}

	public String getSortByField() {
		return _sortByField;
	}

	public void setSortByField(String sortByField) {
		_sortByField = sortByField;
	}

	public int getSortOrder() {
		return _sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		_sortOrder = sortOrder;
	}

    private PortletDefinition _portletDefinition = null;

    public PortletDefinition getPortletDefinition() {
        return _portletDefinition;
    }

    public void setPortletDefinition(PortletDefinition portletDefinition) {
        _portletDefinition = portletDefinition;
    }

    private List<ActionMenuLoaderAction.MenuItemStruct> _actionMenuItemList = new ArrayList<ActionMenuLoaderAction.MenuItemStruct>();
    private String _actionMenuContext = "";

    @Override
    public List<ActionMenuLoaderAction.MenuItemStruct> getActionMenuItemList()
    {
        return _actionMenuItemList;
    }

    @Override
    public void setActionMenuItemList(List<ActionMenuLoaderAction.MenuItemStruct> menuList)
    {
        // Stores the caller's list reference, so the getter returns that same list and changes
        // made through either reference are shared.
        _actionMenuItemList = menuList;
    }

    @Override
    public void setActionMenuContext( String actionMenuContext ) {
        this._actionMenuContext = actionMenuContext;
    }

    @Override
    public String getActionMenuContext() {
        return _actionMenuContext;
    }

    /**
     * @return Returns the _isAdvancedUnSavedFilter.
     */
    public boolean isAdvancedUnSavedFilter() {
        return _isAdvancedUnSavedFilter;
    }
    /**
     * @param isAdvancedUnSavedFilter The _isAdvancedUnSavedFilter to set.
     */
    public void setAdvancedUnSavedFilter( boolean isAdvancedUnSavedFilter ) {
        _isAdvancedUnSavedFilter = isAdvancedUnSavedFilter;
    }

    private String _sortObjectTypeName = "";

	public String getSortObjectTypeName() {
		return _sortObjectTypeName;
	}

	public void setSortObjectTypeName(String sortObjectTypeName) {
		_sortObjectTypeName = sortObjectTypeName;
	}

}
