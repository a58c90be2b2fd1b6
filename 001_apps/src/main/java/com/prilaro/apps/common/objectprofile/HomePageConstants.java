/*
 * Holds shared keys and defaults for the home page: registry paths under one root, tile body
 * definition names, tab action paths, message keys and fallback list sizes. Several registry keys
 * are built by appending a name to REGISTRY_ROOT_HOME_PAGE, so that root must keep its trailing
 * slash.
 */
package com.prilaro.apps.common.objectprofile;

public class HomePageConstants {

    /**
     * Current session will store user warned to change his/her password
     * This will prevent checking user's expiry date repeatedly on session.
     */
    public final static String USER_IS_WARNED = "user.is.warned.on.password.expiry";

    /** Registry Keys for HomePage Configuration */
    public final static String REGISTRY_ROOT_HOME_PAGE = "/OpenPages/Applications/GRCM/Home Page/";
    /**
     * Resolves to the root followed by Items; changing the root moves every key built from it.
     */
    public final static String REGISTRY_KEY_ITEMS = REGISTRY_ROOT_HOME_PAGE + "Items";
    /**
     * These three key names and descriptions come in pairs, each description telling what its
     * key's registry value should name.
     */
    public final static String REGISTRY_KEY_LINK_VIEW = "Detail Link";
    public final static String REGISTRY_DESC_LINK_VIEW = "Enter the name of an Object View that the links on each record will navigate to.";
    public final static String REGISTRY_KEY_SHOW_ALL_VIEW = "Show All Link";
    public final static String REGISTRY_DESC_SHOW_ALL_VIEW = "Enter the name of a Navigational View that the Show All link will navigate to.";
    public final static String REGISTRY_KEY_LIST_VIEW = "Fields";
    public final static String REGISTRY_DESC_LIST_VIEW = "Enter the name of an Object View that will define the columns for this filtered list.";
    /**
     * A path suffix beginning with a slash, not a complete key on its own.
     */
    public final static String REGISTRY_SUFFIX_OBJECT_TYPE = "/ObjectTypeName";

    /** Portlet Body Definition Names */
    public final static String BODY_DEFINITION_DEFAULT_HOME_PAGE = "home.portlets.body";
    public final static String BODY_DEFINITION_TILES_HOME_PAGE = "home.tiles.body";
    public final static String BODY_DEFINITION_TAB_REPORT = "home.tab.report.body";
    public final static String BODY_DEFINITION_MY_OBJECT_LIST="my.object.list.home.body";
    public final static String BODY_DEFINITION_MY_REPORTS="home.reports.list.body";
    public final static String BODY_DEFINITION_EMBEDDED_REPORTS="home.inline.report.body";

    /** Tab Action Path Names */
    public final static String ACTION_PATH_DEFAULT_HOME_PAGE_TAB = "/home.portlets.do";
    public final static String ACTION_PATH_REPORT_TAB = "/report.tree.post.do";
 
    public final static int NUMBER_OF_COLUMNS = 2;
    
    public final static String MY_CHECKED_OUT_FILES_MSG_KEY = "table.heading.my.checked.out.file.list";

    /**
     * Each maximum-size key below is paired with the default constant that follows it, e.g. five
     * reports, five objects and two embedded reports.
     */
    public final static String REGISTRY_KEY_HOME_PAGE_MY_REPORTS_MAXSIZE = REGISTRY_ROOT_HOME_PAGE + "Maximum Reports Listing";
    public final static int MY_REPORTS_MAXSIZE_DEFAULT = 5;
    public final static String REGISTRY_KEY_HOME_PAGE_MY_OBJECTS_MAXSIZE = REGISTRY_ROOT_HOME_PAGE + "Maximum Objects";
    public final static int MY_OBJECTS_MAXSIZE_DEFAULT = 5;
    
    public final static String REGISTRY_KEY_HOME_PAGE_EMBEDDED_REPORTS_MAXSIZE = REGISTRY_ROOT_HOME_PAGE + "Maximum Embedded Reports";
    public final static int EMDEDDED_REPORTS_MAXSIZE_DEFAULT = 2;
    
    public final static String HOME_PAGE_FILTER_NAME_MSG_KEY = "home.page.config.filter.name";

    /**
     * These two are option message keys, separate from the registry keys above.
     */
    public final static String EMBEDDED_REPORTS = "com.option.embedded.reports";
    public final static String REPORT_LISTING = "com.option.report.listing";
}
