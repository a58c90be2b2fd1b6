package com.prilaro.apps.sosa.util;

/**
 *
 * Constant strings for names of properties in the ISF shared property bundle that
 * are unique to SOX Analyst. Property bundles are used to configure application behavior.
 *
 */
public class SoxPropertyConstants {

    public static final String SOX_SETTINGS_ROOT_PATH	= "/OpenPages/Applications/GRCM/";
    public static final String ACTIVE_OBJECTTYPES = "active.objecttypes";
	public static final String ENABLE_FILE_CHECKOUT_PROPERTY_KEY = "Enable File Checkout";
    public static final String FOLDER_SELECTION_ENTITY_SCOPE = "Scope Folder Selection to Entity";
    public static final String APPLICATION_URL_PATH = "application.url.path";

    // Keys to the retrieval values for Home Page display caps.
    public static final String MY_ISSUES_MAXSIZE_KEY = "Home Page/Maximum Issues";
    /**
     * Defaults are held as strings, in the same form as the setting values read by these keys.
     */
    public static final String MY_ISSUES_MAXSIZE_DEFAULT = "50";
    public static final String MY_ACTIONITEMS_MAXSIZE_KEY = "Home Page/Maximum Issue Action Items";
    public static final String MY_ACTIONITEMS_MAXSIZE_DEFAULT = "50";
    public static final String MY_PROJECT_ACTIONITEMS_MAXSIZE_KEY = "Home Page/Maximum Project Action Items";
    public static final String MY_PROJECT_ACTIONITEMS_MAXSIZE_DEFAULT = "50";
	
    // Setting to set options on showing complete hierarchy on ovwerview page immediately
    public static final String FULLY_EXPAND_FOLDER_AND_ENTITY_NODES_KEY = "Entities and Folders Fully Expandable";
    public static final String FULLY_EXPAND_FOLDER_AND_ENTITY_NODES_DEFAULT_VALUE = "false";
    
    public static final String CAPACITY_KEY = "overview.node.cache.capacity";
    
    	
	public interface Signature {
		public static final String LOCK = "signature.autolock";
		//Keys for properties which allow for sub properties based on object type
    	public static final String CASCADE = "sosa.signature.cascade.";
		public static final String ENABLE_GROUP_PREFIX = "Signature/Permission/";
	}
	
	/**
	 * Constants for the name pattern and source bundle name for Status field display.
	 */
    public interface Status {
        /**
         * Each suffix begins with a dot and is appended to an object type name: Foo gives
         * Foo.status.field.name.
         */
        public static final String BUNDLE_NAME_SUFFIX = ".status.fieldgroup.name";
        public static final String PROPERTY_NAME_SUFFIX = ".status.field.name";
        public static final String TARGET_VALUE_SUFFIX = ".status.field.target.value";
    }

	/**
	 * Constants for the name pattern and source bundle name for Assignee field display.
	 */
    public interface Assignee {
        public static final String BUNDLE_NAME_SUFFIX = ".assignee.fieldgroup.name";
        public static final String PROPERTY_NAME_SUFFIX = ".assignee.field.name";

    }
    
	/**
	 * Constants configuring timeout levels for particular operations.
	 * 
	 */
    public interface Transaction {
        /**
         * Unlike the string defaults elsewhere in this class, this default is an int.
         */
        public static final int DELETE_DEFAULT_TIMEOUT = 600;
    	public static final String TIMEOUT_DELETE_KEY =  "Transaction Timeout/Delete";
    }
    

	/**
	 * A full path under the same root as SOX_SETTINGS_ROOT_PATH, ending with a slash, whereas most
	 * keys here are relative.
	 */
	public static final String VERSIONS_TABLE = "/OpenPages/Applications/GRCM/Detail Page/Include Version Listing/";

    public static final String REGISTRY_KEY_NAVIGATION_MENU = "/OpenPages/Applications/GRCM/NavigationMenu";


    /**
     * Keys are relative paths grouped by object type. The export flag keys all sit under SOXTest.
     */
    public interface TeamMateIntegration{
    	public static final String EXPORT_SOX_TEST_TAB = "TeamMate/SOXTest/Tab"; 
    	public static final String EXPORT_SOX_CONTROL_TAB = "TeamMate/SOXControl/Tab"; 
    	public static final String EXPORT_SOX_RISK_TAB = "TeamMate/SOXRisk/Tab"; 
    	
    	public static final String EXPORT_SOX_TEST_FIELDS = "TeamMate/SOXTest/Fields"; 
    	public static final String EXPORT_SOX_CONTROL_FIELDS = "TeamMate/SOXControl/Fields"; 
    	public static final String EXPORT_SOX_RISK_FIELDS = "TeamMate/SOXRisk/Fields"; 
    	
    	public static final String EXPORT_FLAG_BUNDLE_NAME = "TeamMate/SOXTest/Bundle Name";
    	public static final String EXPORT_FLAG_PROPERTY_NAME = "TeamMate/SOXTest/Property Name";
    	public static final String EXPORT_FLAG_PROPERTY_VALUE = "TeamMate/SOXTest/Property Value";
    	public static final String EXPORT_ENABLE_TEST_WITHOUT_RESULTS_OPTION = "TeamMate/SOXTest/Enable Without Test Results";
    	
    	public static final String IMPORT_XSLT_LOCATION = "TeamMate/Location/XSLT";
    	public static final String IMPORT_XML_SETTINGS_LOCATION = "TeamMate/Location/Settings";
    	
    }

}
