/*
 * Groups application constants: registry paths, bundle names, property display names, image paths
 * and copy configuration values, kept as top-level fields and nested interfaces whose fields are
 * implicitly public, static and final. All are compile-time constants, so callers hold copies and
 * must be recompiled after a change.
 */
package com.prilaro.apps.sosa.util;

/**
 *
 * Application constants for the SOX Analyst.
 *
 */
public class SoxConstants {

	public final static String REPORT_NAME = "Report";
	/**
	 * The trailing slash lets relative setting paths be appended directly. It holds the same
	 * string as SoxPropertyConstants.SOX_SETTINGS_ROOT_PATH.
	 */
	public static final String REGISTRY_KEY_ROOT_PATH	= "/OpenPages/Applications/GRCM/";
	public static final String ISSUE_ACTION_ITEM_BUNDLE = "OpenPagesStandardIssueActionItem";
	/**
	 * This field and PROJECT_ITEM_BUNDLE both hold "SOXProjectItem", so they name the same bundle.
	 */
	public static final String ISSUE_PROJECT_ITEM_BUNDLE = "SOXProjectItem";
	public static final String PROJECT_ACTION_ITEM_BUNDLE = "OpenPagesStandardProjectActionItem";
	public static final String PROJECT_ITEM_BUNDLE = "SOXProjectItem";
	public static final String ATTR_VIEW_ID_BY_OBJECT_TYPE = "viewIdByObjectType";

	/**
     * The Action Item property names displayed in this application.
     *
     */
	public interface ActionItemProperty {
		// Should correspond to the configured names in
		// the property bundle
        String PREDECESSOR = "Predecessor";
        /**
         * These values contain spaces and must equal the configured property names character for
         * character.
         */
        String PERCENT_COMPLETE = "Percent Complete";
        String DUE_DATE = "Due Date";
        String START_DATE = "Start Date";
        String EXPECTED_COMPLETION_DATE = "Expected Completion Date";
        String ACTUAL_COMPLETION_DATE = "Actual Completion Date";

	}

	public interface Icons {  
		
		public interface Signature {

			/**
			 * Each icon path starts with "/", so it is rooted rather than relative to the current
			 * page path.
			 */
			String NORMAL  ="/images/icon-signature.gif";
			String REVOKED  ="/images/icon-signature-revoked.gif";
			
		}
		
		public interface Report
		{
			String ICON_REPORT="/images/icon-Report-ObjectType.gif";
		}
	}
	
	/**
	 * The EXPOSE_ and COPY_RESOLUTION_DEFAULT_KEY fields are slash-separated setting paths with no
	 * leading slash. The four COPY_RESOLUTION_DEFAULT_ values are the strings that such a setting
	 * can be compared against.
	 */
	public interface CopyOptions {
		/**
		 * Constants for configurefd options on deep copying of entity folder hierarchy. 
		 */
		public static final String EXPOSE_COPY_OPTIONS =  "Configuration/Copy Options/Show Copy Options Page";		
		public static final String EXPOSE_NAME_RESOLUTION_OPTIONS =  "Configuration/Copy Options/Show Name Conflict Resolution Options"; 

    	public static final String EXPOSE_OBJECT_COPY_OPTIONS = "Configuration/Copy Options/Show Object Copy Options";
    	public static final String COPY_RESOLUTION_DEFAULT_KEY = "Configuration/Copy Options/Conflict Policy";	
		/**
		 * These values match the last segments of the COPY_RESOLUTION_OPTIONS_ message keys in
		 * SOXMessageKeyConstants, for example "option.copy.resolution.1.overwrite".
		 */
		public static final String COPY_RESOLUTION_DEFAULT_OVERWRITE =  "overwrite";
		public static final String COPY_RESOLUTION_DEFAULT_COPYOF =  "copyof";
		public static final String COPY_RESOLUTION_DEFAULT_USE_EXISTING =  "existing";
		public static final String COPY_RESOLUTION_DEFAULT_THROW_EXCEPTION =  "exception";
	}
	
	/**
	 * The three values are lowercase underscore-separated identifiers, so configuration values are
	 * compared as exact strings.
	 */
	public interface FolderSelectionOptions {
		public static final String DEFAULT_ROOT_FOLDER =  "root_folder";
		public static final String DEFAULT_PARENT_ENTITY =  "parent_entity";
		public static final String DEFAULT_PARENT_FOLDER=  "parent_folder";
	}
	public static final String ATTR_EXPLICIT = "explicit";
	
}
