/*
 * Shared string constants used by the config object handlers. They cover XML attribute names that
 * several config objects share, the display labels for access-control states, and the names of
 * view types. Interface fields are implicitly public static final, so any class can read them
 * directly or get them by implementing the interface. HierarchyHandler reads NAME, DESCRIPTION and
 * EXPLICIT_LISTING from here when it parses, declares and writes hierarchy elements.
 */
package com.prilaro.apps.common.tools.ObjectManager.common;

/**
 * Defines Common/Global attribute names that span across multiple Config Objects
 */
public interface CommonAttributes
{
	// Common Attribute Names
	public static final String NAME = "name";
	public static final String GUIDANCE = "guidance";
	public static final String DESCRIPTION = "description";
	public static final String TYPE = "type";
	public static final String EXPLICIT_LISTING = "explicitListing";
	public static final String ROLE_TYPE = "roleType";
	/**
	 * Several of these keys differ from their field names. For example, IS_HIDDEN maps to
	 * "hidden", and IS_ENABLED maps to "enabled", not "isEnabled".
	 */
	public static final String IS_HIDDEN = "hidden";
	public static final String IS_ENCRYPTED = "encrypted";
	public static final String IS_PROTECTED = "protected";
	public static final String IS_ENABLED = "enabled";
	public static final String DISPLAY_ORDER = "displayOrder";
	public static final String IS_EDITABLE = "editable";
	public static final String EMPTY = "EMPTY";
	public static final String SUPPLIED_BY_VENDOR = "suppliedByVendor";
	public static final String OVERRIDDEN_BY_USER = "overriddenByUser";
	public static final String STATUS = "status";
	
	/**
	 * These are the access-control state labels. The not-granted state is written as "Inherited",
	 * not as a negative word.
	 */
	public static final String ACL_GRANTED = "Granted";
	public static final String ACL_NOT_GRANTED = "Inherited";
	public static final String ACL_DENIED = "Denied";

	/**
	 * These are view type labels. Some of them contain spaces, so compare them as whole strings.
	 */
	public static final String VIEW_TYPE_DETAIL_VIEW = "Detail";
	public static final String VIEW_TYPE_LIST_VIEW = "List";
	public static final String VIEW_TYPE_FILTERED_LIST_VIEW = "Filtered List";
	public static final String VIEW_TYPE_HOME_PAGE_VIEW = "Home Page";
	public static final String VIEW_TYPE_OVERVIEW = "Overview";
	public static final String VIEW_TYPE_MOE_VIEW = "MOE Top";
	public static final String VIEW_TYPE_CHILD_MOE_VIEW = "Sub-Hierarchy View";
	public static final String VIEW_TYPE_CONTEXT_VIEW = "Context";
	public static final String VIEW_TYPE_FOLDER_VIEW = "Folder";
	public static final String VIEW_TYPE_GRID_VIEW = "Grid";
	public static final String VIEW_TYPE_CREATION_VIEW = "Creation";

}
