/*
 * UI constants for the object profile screens, extending the SDK's ObjectProfileConstants so
 * callers reach both sets through one class. It adds a nesting limit and scrolling limits, dialog
 * content names, column widths per field type, extra display-type ids and names, extra view-type
 * names, and groupings of view names and ids by category.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.admin.DisplayTypeId;
import com.prilaro.sdk.admin.ViewTypeId;

public class ObjectProfileConstants extends com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants
{
	
	/**
	 * Object type nesting limit, held as an int.
	 */
	public static final int MAX_OBJECT_TYPE_LEVEL = 3;
	/**
	 * Both scrolling limits are strings, unlike the int limit above, so any numeric use has to
	 * parse them.
	 */
	public static final String MAX_ROWS_FOR_SCROLLING = "9";
	public static final String MAX_OBJECTS_FOR_SCROLLING = "24";
	
    public static final String CHILD_OBJECTTYPES_DIALOG_CONTENT_NAME = "ChildrenDialogContent";
    public static final String OBJECT_PATHS_SELECTION_DIALOG_CONTENT_NAME = "ObjectPathDialogContent";
    public static final String FILTER_SELECTION_DIALOG_CONTENT_NAME = "FilterDialogContent";
    public static final String SORT_SELECTION_DIALOG_CONTENT_NAME = "SortDialogContent";
    
    public static final String ADD_NEW = "Add New";
    
    /**
     * Column widths per field type; the enum, date, currency and default widths are all 150.
     */
    public static final int ACTOR_SELECTOR_COLUMN_WIDTH = 125;
	public static final int ENUM_TYPE_COLUMN_WIDTH  = 150;
	public static final int TEXT_BOX_TYPE_COLUMN_WIDTH = 100;
	public static final int TEXT_AREA_TYPE_COLUMN_WIDTH = 175;
	public static final int DATE_TYPE_COLUMN_WIDTH = 150;
	public static final int BOOLEAN_TYPE_COLUMN_WIDTH = 100;
	public static final int INTEGER_TYPE_COLUMN_WIDTH = 100;
	public static final int FLOAT_TYPE_COLUMN_WIDTH = 100;
	public static final int CURRENCY_TYPE_COLUMN_WIDTH = 150;
	public static final int DEFAULT_COLUMN_WIDTH = 150;

	
	
    /**
     * Members of these interfaces are implicitly public, static and final, so each id is created
     * once when the interface is initialised and is shared by every caller.
     */
    public static interface DisplayType extends com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.DisplayType
    {
    	DisplayTypeId USER_SELECTOR_ID = new DisplayTypeId(24);
    	DisplayTypeId USER_DROP_DOWN_ID = new DisplayTypeId(20);
    	DisplayTypeId USER_GROUP_SELECTOR_ID = new DisplayTypeId(16);
    	
    	String SIBLING_OBJECT_SELECT_DROPDOWN = "Dropdown Sibling Object Selector";
        String VALUE_SELECT_DROPDOWN = "Dropdown Value Selector";
        String FILE_UPLOAD = "File Upload";	
    }
    
    public static interface ViewType extends com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType
    {
    	/**
    	 * Adds view-type names on top of the SDK ViewType; the sub-hierarchy view has its own
    	 * name, separate from MULTI_OBJECT_EDIT.
    	 */
    	public static final String MULTI_OBJECT_EDIT = "MOE Top";
    	public static final String MULTI_OBJECT_EDIT_SUB = "Sub-Hierarchy View";
    }
	    
    public static interface ViewCategory 
    {
    	/**
    	 * Each category pairs a key string with the view names in that category. Navigational,
    	 * creation and activity also carry an array of view type ids, while relationship has names
    	 * only.
    	 */
    	static final String NAVIGATIONAL = "navigational";
    	static final String[] NAVIGATIONAL_VIEWS = {"Folder", "Filtered List", "Overview", "Grid"};
    	/**
    	 * The ids reuse constants inherited from the SDK ViewType through the nested ViewType
    	 * above.
    	 */
    	static final ViewTypeId[] NAVIGATIONAL_VIEWS_ID = {ViewType.FOLDER_TYPE_ID,
    													ViewType.FILTERED_LIST_TYPE_ID,
    													ViewType.GRID_TYPE_ID};
    	
    	static final String CREATION = "creation";
    	static final String[] CREATION_VIEWS = {"Creation"};
    	static final ViewTypeId[] CREATION_VIEWS_ID = {ViewType.CREATION_TYPE_ID};
    	
    	static final String RELATIONSHIP = "relationship";
    	static final String[] RELATIONSHIP_VIEWS = {"List", "Context"};
    	
    	static final String ACTIVITY = "activity";
    	static final String [] ACTIVITY_VIEWS = {"Detail", "MOE Top"};
    	
       	static final ViewTypeId[] ACTIVITY_VIEWS_ID = {ViewType.DETAIL_TYPE_ID, 
    													ViewType.MOE_TOP_TYPE_ID
    													};
    }
}
