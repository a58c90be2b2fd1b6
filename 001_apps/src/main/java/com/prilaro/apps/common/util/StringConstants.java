/*
 * Holds the shared constants the web tier uses as request and session keys, form modes and
 * submit-action values, image paths, message keys, permission paths and configuration registry
 * paths. Almost every member is a static final String built from literals or other constants, so
 * it is a compile-time constant: the compiler copies its value into each caller, and a changed
 * value takes effect only after those callers are recompiled. Registry paths are built by
 * appending segments to shared roots, so whether a root ends in a slash decides whether the
 * appended segment must start with one. The only code that runs is imageName, reached when the
 * nested Branding class is first initialized; it asks AuroraEnv whether it runs in the cloud to
 * pick the product image.
 */
package com.prilaro.apps.common.util;

import com.prilaro.aurora.common.AuroraEnv;

import java.util.Arrays;
import java.util.List;

/**
 * Declares only static members, and final blocks subclassing, so every use goes through the class
 * name, as in StringConstants.KEY_FILE_ID.
 */
public final class StringConstants {

    /**
     * Has no public modifier, so only classes in this package can see it; its value matches the
     * literal prefix used by the KEY_ACTION_* keys below.
     */
    final static String OP_PACKAGE = "com.prilaro";

    /**
     * Built by a method call rather than a literal, so it is not a compile-time constant: it is
     * set when the class initializes, gives the string true, and cannot serve as a case label in a
     * switch.
     */
    public final static String TRUE = Boolean.TRUE.toString();
    public final static String FALSE = Boolean.FALSE.toString();
    
    //For Session & Request
    public final static String SESSION = "session";       
    public final static String REQUEST = "request";

    //Key Value for AclId
    public final static String KEY_ACL_ID = "aclId";
    //Key Value for FileId
    public final static String KEY_FILE_ID = "fileId";
    //Key Value for FolderId
    public final static String KEY_FOLDER_ID = "folderId";
    //Key Value for NewName (in rename object form)
    public final static String KEY_NEW_NAME = "newName";
    //Key Value for LabelId
    public final static String KEY_LABEL_ID = "labelId";
    //Key for entity label
    public final static String KEY_LABEL_NAME = "label";
    //Key Value for resourceId
    public final static String KEY_RESOURCE_ID = "resourceId";
    //Key for versionId
    public final static String KEY_VERSION_ID = "versionId";
    //Key Value for parentFolderId
    public final static String KEY_PARENT_FOLDER_ID = "parentFolderId";
    //Key Value for groupId
    public final static String KEY_GROUP_ID = "groupId";
    //Key Value for userId
    public final static String KEY_USER_ID = "userId";
    //Key Value for rulesetExecuteSessionId
    public final static String KEY_RULESETEXECUTESESSION_ID = "rulesetExecuteSessionId";
    //Key Value for multiValued
    public final static String KEY_MULTI_VALUED = "multiValued";

    // For profile object type Id
    public final static String PROFILE_OBJECT_TYPE_ID = "profileObjectTypeId";

    // For profile field Id
    public final static String PROFILE_FIELD_ID = "profileFieldId";

    /**
     * These ID keys are compared as exact strings, so case matters: contentTypeId is not
     * ContentTypeId. RESOURCE_ID further down holds ResourceId with a capital R and is a different
     * key from KEY_RESOURCE_ID.
     */
    public final static String CONTENT_TYPE_ID = "contentTypeId";

    public final static String LOCALE_ID = "localeId";

    public final static String REGISTRY_ENTRY_ID = "registryEntryId"; 

    public final static String CURRENCY_ID = "currencyId"; 

    public final static String ROLE_TEMPLATE_ID = "roleTemplateId"; 

    public final static String BUNDLE_TYPE_ID = "bundleTypeId"; 

    public final static String PROPERTY_TYPE_ID = "propertyTypeId";

    public final static String DEPENDENCY_ID = "dependencyId";

    public final static String OBJECT_ID = "objectId";

    public final static String INDEX = "index";
    
    public final static String OBJECT_PROFILE_ID = "objectProfileId";

    public final static String URL_QUERY_STRING = "urlQueryString";

    // TrackChanges param names
    public final static String TRACK_CHANGES_RESOURCE_ID = "tc_rid";

    /**
     * All five track-changes names share the tc_ prefix and differ after it, so reading one
     * parameter never picks up another.
     */
    public final static String TRACK_CHANGES_PROPERTY_TYPE_ID = "tc_ptid";

    public final static String TRACK_CHANGES_NEW_VERSION_ID = "tc_nvid";

    public final static String TRACK_CHANGES_OLD_VERSION_ID = "tc_ovid";

    public final static String TRACK_CHANGES_SHOW_HTML_SOURCE = "tc_shs";

    // ===================== Struts related String Constants ====================

    public final static String KEY_ACTION_FORM = "com.prilaro" + "ActionForm";

    /**
     * The two literals join with no separator, so the key is com.prilaroActionForward; the same
     * holds for the other KEY_ACTION_* keys, and the compiler folds each join into a single
     * literal.
     */
    public final static String KEY_ACTION_FORWARD = "com.prilaro" + "ActionForward";

    public final static String KEY_ACTION_ERRORS = "com.prilaro" + "ActionErrors";

    public final static String KEY_ACTION_MESSAGES = "com.prilaro" + "ActionMessages";

    /**
     * Only the suffix carries a dot, so the whole key reads com.prilarotoken.current.
     */
    public final static String KEY_CURRENT_TOKEN_KEY = "com.prilaro" + "token.current";

    public final static String KEY_ACTIVITY_VIEW_ERRORS = "com.prilaro" + "activityViewErrors";

    public static final String KEY_ACTION_ACL_FOLDER_FORWARD = "acl.folder";

    /**
     * FORM_MODE names the attribute, and FORM_MODE_CREATE or FORM_MODE_EDIT is its value; these
     * values equal SUBMIT_ACTION_CREATE and SUBMIT_ACTION_EDIT, so an equals check alone cannot
     * tell which constant supplied the value.
     */
    public static final String FORM_MODE = "form.mode";

    public static final String FORM_MODE_CREATE = "create";

    public static final String FORM_MODE_EDIT = "edit";

    public static final String LOGON_USER_PASSWORD_PAGE_ID = "logon.user.password.page";

    public static final String LOGON_PAGE_PAGEID = "logon.page";
    
    /**
     * SUBMIT_ACTION names the parameter, and the SUBMIT_ACTION_* constants that follow are its
     * values.
     */
    public static final String SUBMIT_ACTION = "submitAction";

    public static final String SUBMIT_ACTION_ADD = "add";
    
    public static final String SUBMIT_ACTION_EDIT = "edit";

    /**
     * Special indicator to use on the edit form to indicate the edit is being
     * done from within the administration app instead of as a user.
     */
    public static final String SUBMIT_ACTION_EDIT_SYSTEM = "edit.system";

    /**
     * Special indicator to use on the success page to indicate that the success
     * is being done from within the administration app instead of as a user.
     */
    
    public static final String SUBMIT_ACTION_SUCCESS_SYSTEM = "success.system";

    public static final String SUBMIT_ACTION_RENAME = "rename";

    public static final String SUBMIT_ACTION_CREATE = "create";

    public static final String SUBMIT_ACTION_UPDATE = "update";

    public static final String SUBMIT_ACTION_LINK = "link";

    public static final String SUBMIT_ACTION_INHERIT = "inherit";

    /**
     * The value starts with the SUBMIT_ACTION_INHERIT value, just as edit.system starts with edit,
     * so a startsWith test would match both constants of each pair; only equals separates them.
     */
    public static final String SUBMIT_ACTION_BREAK_INHERIT = "inherit.break";

    public static final String SUBMIT_ACTION_ENABLE = "enable";

    public static final String SUBMIT_ACTION_DISABLE = "disable";

    public static final String SUBMIT_ACTION_COPY = "copy";

    public static final String SUBMIT_SHOW_ALL = "showAll";

    public static final String SUBMIT_ACTION_RECREATE = "recreate";

    public static final String SUBMIT_ACTION_VIEW_LOG = "viewlog";
    
    public static final String SUBMIT_ACTION_SET_AS_DEFAUlT = "default";

    public static final String SUBMIT_ACTION_AJAX = "ajax";
    
    public static final String SUBMIT_GUIDED_ACTION = "guidedAction";

    public static final String SUBMIT_PREVIEW = "preview";

    /**
     * Starts with a slash, unlike Branding.IMAGES, which builds paths under the same branding
     * folder without one.
     */
    public static final String IMG_PRODUCT_TITLE = "/images/rev/branding/productTitle_header.png";

    /**
     * Joined as ICON_PREFIX + name + ICON_EXTENSION, the name folder gives
     * /images/icon-folder.gif, the same value as ICON_FOLDER.
     */
    public final static String ICON_PREFIX = "/images/icon-";
    //The same as above but without the leading '/'
    public final static String ICON_PREFIX_RELATIVE = "images/icon-";

    /**
     * Every ICON_* path in this class ends in this extension.
     */
    public final static String ICON_EXTENSION = ".gif";

    /**
     * Equal to ICON_PREFIX + "file" + ICON_EXTENSION, so either form can be used.
     */
    public final static String ICON_FILE = "/images/icon-file.gif";
    //The same as above but without the leading '/'
    public final static String ICON_FILE_RELATIVE = "images/icon-file.gif";

    public final static String ICON_FOLDER = "/images/icon-folder.gif";

    public final static String ICON_LOCKED = "/images/icon-locked.gif";

    public final static String ICON_INHERITED_LOCK = "/images/icon-inherited-lock.gif";

    public final static String ICON_UNLOCKED = "/images/icon-unlocked.gif";

    public final static String ICON_CHECKED_OUT = "/images/icon-checked-out.gif";
    //The same as above but without the leading '/'
    public final static String ICON_CHECKED_OUT_RELATIVE = "images/icon-checked-out.gif";

    public final static String ICON_REGISTRY_SETTING = "/images/icon-setting.gif";

    /**
     * Differs from ICON_REGISTRY_SETTING only by the -encrypted part of the file name.
     */
    public final static String ICON_REGISTRY_SETTING_ENCRYPTED = "/images/icon-setting-encrypted.gif";

    public final static String ICON_PRIMARY_ASSOCIATION = "/images/icon-primary-association.gif";

    public final static String ICON_CALENDAR = "/images/icon-calendar.gif";

    public final static String ICON_GUIDANCE = "/images/icon-field-guidance.gif";
    //The same as above but without the leading '/'
    public final static String ICON_GUIDANCE_RELATIVE = "images/icon-field-guidance.gif";
    
    /**
     * Written without the leading slash, unlike its neighbours, so it is a relative path like the
     * *_RELATIVE icons.
     */
    public final static String ICON_REPORT_OBJECTTYPE = "images/icon-Report-ObjectType.gif";

    public final static String IMAGE_USER_ICON = "/images/icon-user.gif";

    public final static String IMAGE_GROUP_ICON = "/images/icon-group.gif";

    public final static String IMAGE_ENTITY_GROUP_ICON = "/images/icon-EntityGroup.gif";

    public final static String ICON_USER_INACTIVE = "/images/icon-user-inactive.gif";

    public final static String ICON_GROUP_INACTIVE = "/images/icon-group-inactive.gif";

    public final static String IMAGE_SEARCH_ICON = "/images/icon-search.gif";

    public final static String IMAGE_EDIT_ICON = "/images/icon-edit.gif";

    /**
     * Points under /images/rev/icons, a different folder from the /images/icon-* files around it.
     */
    public final static String IMAGE_EXCEL_ICON = "/images/rev/icons/excel.gif";

    public final static String IMAGE_ROLE_TEMPLATE = "/images/icon-RoleTemplate.gif";

    public final static String IMAGE_SORT_SELECTED_UP_ARROW = "/images/icon-sort-arrowup.gif";

    public final static String IMAGE_SORT_SELECTED_DOWN_ARROW = "/images/icon-sort-arrowdown.gif";

    public final static String IMAGE_DOWN_ARROW = "/images/icon-arrow-down.gif";

    public final static String IMAGE_UP_ARROW = "/images/icon-arrow-up.gif";

    /**
     * The two move arrows live under /images/rev/icons, while the sort and plain arrows above sit
     * directly under /images.
     */
    public final static String ICON_MOVE_DOWN_ARROW = "/images/rev/icons/move-down-arrow.gif";

    public final static String ICON_MOVE_UP_ARROW = "/images/rev/icons/move-up-arrow.gif";

    /**
     * The OBJECT_TYPE_LABEL_KEY_* values are keys into message resources, not display text.
     */
    public static final String OBJECT_TYPE_LABEL_KEY_BUNDLE_TYPE = "com.column.heading.property.bundle";

    public static final String OBJECT_TYPE_LABEL_KEY_PROPERTY_TYPE = "com.column.heading.property.name";

    public static final String OBJECT_TYPE_LABEL_KEY_ENUM_VALUE = "com.label.enumeration.value";

    public static final String OBJECT_TYPE_LABEL_KEY_LOCALE = "com.label.locale";

    public static final String OBJECT_TYPE_LABEL_KEY_FIELD_GROUP = "com.profile.fieldGroup";

    public static final String OBJECT_TYPE_LABEL_KEY_FIELD_DEFINITION = "com.profile.fieldDefinition";

    public static final String OBJECT_TYPE_LABEL_KEY_OBJECT_TYPE = "com.column.heading.object.type";

    /**
     * Holds the same key as OBJECT_TYPE_LABEL_KEY_REGISTRY_FOLDER and
     * OBJECT_TYPE_LABEL_KEY_FOLDER, so all three render the same label.
     */
    public static final String OBJECT_TYPE_LABEL_KEY_APPLICATION_TEXT_CATEGORY = "com.image.alt.Folder";

    public static final String OBJECT_TYPE_LABEL_KEY_APPLICATION_TEXT_KEY = "label.admin.application.text";

    /**
     * Holds the same key as OBJECT_TYPE_LABEL_KEY_LOCALE, so both render the same label.
     */
    public static final String OBJECT_TYPE_LABEL_KEY_APPLICATION_TEXT_STRING = "com.label.locale";

    public static final String OBJECT_TYPE_LABEL_KEY_REGISTRY_FOLDER = "com.image.alt.Folder";

    public static final String OBJECT_TYPE_LABEL_KEY_REGISTRY_ENTRY = "com.label.registryname";

    // USER, GROUP, ENTITY GROUP labels
    public static final String OBJECT_TYPE_LABEL_KEY_USER = "com.title.user";

    public static final String OBJECT_TYPE_LABEL_KEY_USER_GROUP = "com.title.group";

    public static final String OBJECT_TYPE_LABEL_KEY_ENTITY_EGROUP = "com.title.entity.group";

    // FOLDER & FILE labels
    public static final String OBJECT_TYPE_LABEL_KEY_FOLDER = "com.image.alt.Folder";

    public static final String OBJECT_TYPE_LABEL_KEY_FILE = "com.image.alt.File";

    // Filter labels
    public static final String OBJECT_TYPE_LABEL_KEY_FILTERS = "com.label.filters.container.name";

    public static final String OBJECT_TYPE_LABEL_KEY_FILTER = "com.label.filter.name";

    // Validation Messages Keys.
    public static final String APP_STRING_FOLDER_MAX_OBJECTS = "com.validation.folder.max.objects";

    // Home Page portlet title templates
    public static final String PORTLET_TITLE_COUNT_TEMPLATE = "com.title.home.portlet.totalcount";
    
    public static final String PORTLET_TITLE_COUNT_OF_TEMPLATE = "com.title.home.portlet.totalcount.of";
    
    // ====================== Menu Related STrings ===========================

    public static final String DEFAULT_VALUE_BUTTON = "button";

    /**
     * The default sort field is the literal field name name.
     */
    public static final String DEFAULT_VALUE_SORT_BY_FIELD = "name";

    public static final String DEFAULT_FORMAT_STRING = "%NM;";
    
    //Key for lock icon in definition.xml
    public static final String DEFINITION_KEY_LOCK_ICON = "table.lock.icon";
    
    //Key for unlock icon in definition.xml
    public static final String DEFINITION_KEY_UNLOCK_ICON = "table.unlock.icon";

    // =======================================================================
    // ============ List of ACL Permission Strings (for actions) ==============

    /* NOTE DONT CHANGE THESE STRING EVER. THEY MAP TO PERMISSION FILE ENTRIES FOR PERMISSION */

    public final static String PERMISSION_ROOT = "All";

    /* Files Actions */

    public final static String PERMISSION_LOCK = "All/Files/Lock";
    
    /**
     * Each permission is a slash-separated path under PERMISSION_ROOT, so every one starts with
     * All/; a check must match the whole string, including case and spaces.
     */
    public final static String PERMISSION_UNLOCK = "All/Files/Unlock";
    
    /**
     * The last segment holds spaces, as in Remove All Tree Locks, and must be matched with them.
     */
    public static final String PERMISSION_UNLOCK_ALL = "All/Files/Remove All Tree Locks";

    /* Reporting Periods */

    public final static String PERMISSION_REPORTING_PERIODS_FINALIZE = "All/SOX/Administration/Reporting Periods/Finalize";

    /**
     * Sits beside PERMISSION_REPORTING_PERIODS_FINALIZE under the same Reporting Periods parent.
     */
    public static final String PERMISSION_REPORTING_PERIODS_REAPPLY = "All/SOX/Administration/Reporting Periods/Reapply";

    /* Config Migration */

    public final static String PERMISSION_EXPORTCONFIGURATION = "All/SOX/Administration/ExportConfiguration";

    /**
     * Paired with PERMISSION_EXPORTCONFIGURATION; the two differ only in the last segment.
     */
    public final static String PERMISSION_IMPORTCONFIGURATION = "All/SOX/Administration/ImportConfiguration";

    /**
     * Names the Folders node itself, one level under All/SOX, not an action beneath it.
     */
    public static final String PERMISSION_FOLDERS = "All/SOX/Folders";

    /* System Admin Mode */

    public final static String PERMISSION_SYSTEM_ADMIN_MODE = "All/Administration/System Administration Mode";

    /* Reporting Studios */
    
    public static final String PERMISSION_REPORT_STUDIO = "All/SOX/CommandCenter Studios/Report Studio";
    /**
     * The last segment of each studio permission is the same name that the matching
     * REPORTING_CHANNEL_* constant uses before .pagespec.
     */
    public static final String PERMISSION_QUERY_STUDIO = "All/SOX/CommandCenter Studios/Query Studio";
    public static final String PERMISSION_ANALYSIS_STUDIO = "All/SOX/CommandCenter Studios/Analysis Studio";
    public static final String PERMISSION_GO_DASHBOARD = "All/SOX/CommandCenter Studios/Go Dashboard";
    public static final String PERMISSION_COGNOS_CONNECTION = "All/SOX/CommandCenter Studios/Cognos Connection";
    public static final String PERMISSION_COGNOS_WORKSPACE = "All/SOX/CommandCenter Studios/Cognos Workspace";
    public static final String PERMISSION_COGNOS_WORKSPACE_ADVANCED = "All/SOX/CommandCenter Studios/Cognos Workspace Advanced";  
    public static final String PERMISSION_COGNOS_ANALYTICS = "All/SOX/CommandCenter Studios/Cognos Analytics";

    /* Folder Tree Related */
    public static final String SHOW_FOLDER_LINK = "showFolderLink";

    /**
     * Differs from GROUP_OPADMINISTRATORS only by the trailing s, so an exact comparison is needed
     * to tell the user from the group.
     */
    public static final String USER_OPADMINISTRATOR = "OPAdministrator";

    public static final String GROUP_OPADMINISTRATORS = "OPAdministrators";

    public static final String GROUP_OPENPAGES_APPLICATION_USERS = "OpenPagesApplicationUsers";

    /**
     * A standard charset name that Charset.forName accepts and that every Java platform must
     * support.
     */
    public static final String CHARSET_UTF8 = "UTF-8";

    /* Miscellaneous */
    
    public static final String COMMENT_CHAR = "#";

    /**
     * Same value as DELIMITER_LIST_COMMA.
     */
    public static final String COMMA_CHAR = ",";

    /**
     * Same value as DELIMITER. Passed to String.split, a lone dot is a regex that matches any
     * character, so splitting a.b on it yields an empty array; Pattern.quote gives a literal
     * split.
     */
    public static final String PERIOD_CHAR = ".";

    public static final String SPACE_CHAR = " ";

    public static final String COLON_CHAR = ":";
    
    /**
     * As a regex, a lone ( or [ is an unclosed group or class, so String.split on either throws
     * PatternSyntaxException; quote them first.
     */
    public static final String LEFT_PARENTHESIS_CHAR = "(";

    public static final String RIGHT_PARENTHESIS_CHAR = ")";
    
    public static final String OPENING_SQUARE_BRACKET_CHAR = "[";
    
    public static final String CLOSING_SQUARE_BRACKET_CHAR = "]";
    
    public static final String APOSTROPHE_CHAR = "'";

    /**
     * As a regex, a lone ? has nothing to repeat, so String.split on it throws
     * PatternSyntaxException.
     */
    public static final String QUESTION_CHAR = "?";

    /**
     * COMMENT_CHAR, POUND_CHAR and ANCHOR all hold #, so equals cannot tell which one a value came
     * from.
     */
    public static final String POUND_CHAR = "#";

    public static final String HYPHEN_CHAR = "-";

    /**
     * As a regex, a lone | is an empty alternation, so String.split("|") on ab gives a and b
     * instead of splitting on pipes.
     */
    public static final String PIPE_CHAR = "|";

    public static final String EQUAL_SIGN = "=";

    public static final String AMPERSAND = "&";

    /**
     * The escaped form of AMPERSAND for HTML and XML text.
     */
    public static final String AMPERSAND_ENTITY = "&amp;";

    public static final String UNDERSCORE = "_";

    public static final String GREATER_THAN = ">";

    /**
     * Only a line feed, so it can differ from System.lineSeparator(), which is \r\n on Windows.
     */
    public static final String NEWLINE = "\n";

    public static final String ANCHOR = "#";
    
    public static final String ANCHOR_SUFFIX = ".anchor";

    /* Used to tag all forwards to mark action mappings */
    public static final String ACTION_FORWARD = ".do";

    /* List of common view actions */
    public static final String DETAIL_VIEW = "detail";

    public static final String MOE_VIEW = "moe";

    public static final String LIST_VIEW = "list";

    /**
     * Same value as FOLDER.
     */
    public static final String FOLDER_VIEW = "folder";

    public static final String ACTION_DELETE = "delete";

    public static final String ON_CHANGE = "onchange";

    /**
     * Unlike the lower-case view names around it, this value is capitalized.
     */
    public static final String HIERARCHY_VIEW = "Overview";

    public static final String FOLDER = "folder";

    /**
     * Also used inside several registry paths below, so changing it changes those keys too, for
     * example SHOW_ALL_OBJECTS.
     */
    public static final String FILTERED_LIST = "Filtered List";

    /**
     * Used in REGISTRY_KEY_HOME_PAGE_ITEMS_PATH, giving the GRCM root plus Home Page/Items.
     */
    public static final String HOME_PAGE = "Home Page";

    /**
     * Same value as PERIOD_CHAR; the String.split caution there applies here too.
     */
    public static final String DELIMITER = ".";

    //Object Profiles
    public static final String ICON_OBJECT_PROFILE = "/images/icon-objectprofile.gif";
    public static final String ICON_OBJECT_TYPE = "/images/icon-objecttype.gif";
    public static final String ICON_FIELD_GROUP = "/images/icon-fieldgroup.gif";
    public static final String ICON_FIELD = "/images/icon-field.gif";
    public static final String ICON_ENUM_VALUE = "/images/icon-enumvalue.gif";
    public static final String ICON_FILTERS = "/images/icon-objecttypefilters.gif";
    public static final String ICON_FILTER = "/images/icon-filter.gif";
    public static final String ICON_LOCALE = "/images/icon-locale.gif";

    //Key used to store a resource's ResourceKey in the request map
    public static final String KEY = "key";

    public static final String CHANGE_PASSWORD_MESSAGE = "changePasswordMessage";
    
    //List delimiters
    public static final String DELIMITER_LIST_COMMA = ",";
    
    /**
     * In a String.format pattern a lone % starts a format specifier, so a literal percent sign
     * there must be written %%.
     */
    public static final String PERCENT = "%";
    
    //The default expiry for new users
    public static final String USER_DEFAULT_EXPIRY_DAYS = "/OpenPages/Platform/Security/Password/Policy/Default Expiry Days";
    /**
     * The digit zero as text; compare it with equals, or parse it first if a number is needed.
     */
    public static final String ZERO = "0";
    
	// Object import Export Utility
	public static final String RESOURCE_NAME_EXTENSION = ".txt";

    public static final String OBJECT_TYPE_NAME = "objectTypeName";
    
	// Forwards
	public static final String FORWARD_DOWNLOAD_FILE = "download.file"+ACTION_FORWARD;
	/**
	 * Joined with ACTION_FORWARD, so the value is view.file.post.do; FORWARD_DOWNLOAD_FILE
	 * likewise becomes download.file.do.
	 */
	public static final String FORWARD_VIEW_FILE_POST = "view.file.post"+ACTION_FORWARD;
	public static final String FORWARD_VERSION_VIEW_FILE_POST = "view.file.version.post"+ACTION_FORWARD;
	
	// Misc.
	public static final String ON = "on";
	
    /**
     * Same value as REGISTRY_KEY_APPLICATION_ROOT_PATH, and it ends in a slash, so segments
     * appended to it start without one.
     */
    public static final String REGISTRY_KEY_ROOT_PATH = "/OpenPages/Applications/Common/";

    /**
     * Same value as REGISTRY_KEY_GRCM_ROOT_PATH.
     */
    public static final String SOX_REGISTRY_KEY_ROOT_PATH = "/OpenPages/Applications/GRCM/";   

    // Page size of a page for the UI
    public static final String REGISTRY_KEY_DEFAULT_PAGE_SIZE = "/OpenPages/Platform/Workflow/Default Page Size";

    /**
     * Written as one literal, yet equal to REGISTRY_KEY_APPLICATION_ROOT_PATH + "Default
     * Transaction Timeout".
     */
    public static final String REGISTRY_KEY_DEFAULT_TRANSACTION_TIMEOUT = "/OpenPages/Applications/Common/Default Transaction Timeout";

    public static final String REGISTRY_KEY_ACTOR_SELECTOR_TABLE_FIELDS_LIST = "/OpenPages/Applications/Common/Actor Selector/Fields";

    public static final String REGISTRY_KEY_ACTOR_SELECTOR_STARTING_GROUP = "/OpenPages/Applications/Common/Actor Selector/Starting Group";

    public static final String REGISTRY_KEY_ADMINISTRATIVE_USER = "/OpenPages/Applications/Common/Reserved Actor Names/Administrative User";

    public static final String REGISTRY_KEY_ADMINISTRATIVE_GROUP = "/OpenPages/Applications/Common/Reserved Actor Names/Administrative Group";

    public static final String REGISTRY_KEY_APPLICATION_ROOT_GROUP_NAME = "/OpenPages/Applications/Common/Reserved Actor Names/Application Root Group";

    public static final String REGISTRY_KEY_USERS_CAN_COPY_ACCESS_FROM = "/OpenPages/Applications/Common/Administration/User Provisioning/Users Can Copy Access From";
    
    public static final String REGISTRY_KEY_COPY_ACCESS_FROM_INACTIVE = "/OpenPages/Applications/Common/Administration/User Provisioning/Copy Access From Inactive";
    
    /**
     * Same token as ALL_TYPE_SET; the dollar signs make it unlike an ordinary name.
     */
    public static final String USERS_CAN_COPY_ACCESS_FROM_ALL = "$ALL$";

    public static final String REGISTRY_KEY_SSO_LOGON_FAILURE_REDIRECT_URL = "/OpenPages/Platform/Security/Single Sign On/Logon Failure Redirect URL";

    public static final String REGISTRY_KEY_LOGOUT_URL = "/OpenPages/Platform/Security/Logout URL";

    // single sign on timeout
    public static final String REGISTRY_KEY_SSO_SESSION_TIMEOUT = "/OpenPages/Platform/Security/Single Sign On/Session Timeout";

    // ACCESSIBILITY location
    public static final String REGISTRY_KEY_ACCESSIBILITY_URL = "/OpenPages/Applications/Common/Accessibility/URL";

    // RICH TEXT EDIT 3rd party Plug-in Settings
    
	public static final String REGISTRY_KEY_RTE_THIRDPARTY_PLUGINS = "/OpenPages/Applications/Common/Rich Text Editor/Third Party plugins";
	/**
	 * The plugins root has no trailing slash, so this child starts its segment with /.
	 */
	public static final String REGISTRY_KEY_RTE_EQUATION_EDITOR = REGISTRY_KEY_RTE_THIRDPARTY_PLUGINS +  "/Enable CodeCogs(r) Equation Editor";
    
    // The GRCM application root path
    public static final String REGISTRY_KEY_GRCM_ROOT_PATH = "/OpenPages/Applications/GRCM/";
    
    // The common application root path
    public static final String REGISTRY_KEY_APPLICATION_ROOT_PATH = "/OpenPages/Applications/Common/";
    
    // The Infrequent User Appp root path
    public static final String REGISTRY_KEY_INF_USER_APPLICATION_ROOT_PATH = "/OpenPages/Applications/Infrequent User App/";

    // The user selector root and specific paths
    public static final String REGISTRY_KEY_USER_SELECTOR_PATH = REGISTRY_KEY_APPLICATION_ROOT_PATH + "Administration/Users and Groups/";
    
    /**
     * The user selector path ends in a slash, so this key is that path followed directly by Page
     * Size; its default, when the key is unset, is USER_SELECTOR_BUCKET_SIZE_DEFAULT_VALUE (100).
     */
    public static final String REGISTRY_KEY_USER_SELECTOR_BUCKET_SIZE = REGISTRY_KEY_USER_SELECTOR_PATH + "Page Size";
    
    public static final String REGISTRY_KEY_USER_SELECTOR_PAGINATE_ACTOR_TABLES = REGISTRY_KEY_USER_SELECTOR_PATH + "Paginate Actor Tables";
    
    /**
     * The registry segment is Use Actor Search Only; it defaults to
     * USER_SELECTOR_USE_LIVE_SEARCH_DEFAULT_VALUE, which is false.
     */
    public static final String REGISTRY_KEY_USER_SELECTOR_USE_LIVE_SEARCH = REGISTRY_KEY_USER_SELECTOR_PATH + "Use Actor Search Only";
    
    // keys related to the folder tree
    public static final String REGISTRY_KEY_FOLDER_VIEW_PATH = REGISTRY_KEY_GRCM_ROOT_PATH + "Folder View/";
    
    /**
     * Used with FOLDER_VIEW_MAX_OBJECTS_DEFAULT (250) when the registry holds no value.
     */
    public static final String REGISTRY_KEY_FOLDER_VIEW_MAX_OBJECTS = REGISTRY_KEY_FOLDER_VIEW_PATH + "Maximum Objects";
    
    /**
     * Declared without final, so it is not a compile-time constant: it is set when the class
     * initializes, callers read the field at run time, and any class can reassign it.
     */
    public static String REGISTRY_KEY_COMPUTATION_TIMEOUT = REGISTRY_KEY_APPLICATION_ROOT_PATH + "Computed Fields/Asynchronous Timeout";
    
    // keys related to the home page
    public static final String REGISTRY_KEY_HOME_PAGE_ITEMS_PATH = REGISTRY_KEY_GRCM_ROOT_PATH + HOME_PAGE + "/Items";
    
    // keys related to Activity Views
    public static final String REGISTRY_KEY_ACTIVITYVIEW_MAX_RESULTS = REGISTRY_KEY_GRCM_ROOT_PATH + "Activity Views/Maximum Resources";
    
    // Key to enable legacy report fields
    public static final String REGISTRY_ENABLE_OLD_FRAMEWORK = "/OpenPages/Platform/Reporting Framework V6/Configuration/" + 
                                                                "Legacy/Enable Legacy Framework";
    
    // Key for object types which use new framework for computed field generation
    public static final String REGISTRY_COMPUTED_FIELD_OBJECT_TYPES = "/OpenPages/Platform/Reporting Framework V6/Configuration/" + 
                                                                       "Legacy/Object Types Using New Framework For Computed Fields";
    
    // Keys for update reports task
    public static final String REGISTRY_UPDATE_REPORTS_ENABLED = "/OpenPages/Platform/Reporting Framework V6/Configuration/" +
                                                                 "Update Reports/Is Enabled";

    // keys related to lock functionality
    public static final String REGISTRY_KEY_DISPLAY_LOCK_BUTTON = REGISTRY_KEY_GRCM_ROOT_PATH  + "Locks/Display Lock Button";
    
    /**
     * Ends in a slash, so whatever name a caller appends needs no leading slash;
     * REGISTRY_KEY_LOCK_CHILD_TYPES follows the same rule.
     */
    public static final String REGISTRY_KEY_LOCK_ASSOC_PATH = REGISTRY_KEY_GRCM_ROOT_PATH + "Locked Objects/Allowed Associations/";
    
    public static final String REGISTRY_KEY_LOCK_CHILD_TYPES = REGISTRY_KEY_GRCM_ROOT_PATH + "Locked Objects/Lock Child Types/";
    
    // The default tab that the FilteredFolder view should display
    public static final String REGISTRY_KEY_FILTERED_FOLDER_VIEW_DEFAULT_TAB = REGISTRY_KEY_GRCM_ROOT_PATH + "Default Object View";

    //Key for the value of the comma separated list of navigation menu items
    public static final String REGISTRY_KEY_NAVIGATION_MENU_ITEMS = StringConstants.REGISTRY_KEY_ROOT_PATH + "NavigationMenu/Items";
    
    /**
     * The GRCM root plus ObjectTypes, with no trailing slash.
     */
    public static final String REGISTRY_KEY_ACTIVE_OBJECTTYPES = REGISTRY_KEY_GRCM_ROOT_PATH + "ObjectTypes";
    
    /**
     * The GRCM root, then FILTERED_LIST, then /Show All Objects, gives a path ending in Filtered
     * List/Show All Objects; the filtered-list keys below follow the same pattern.
     */
    public static final String SHOW_ALL_OBJECTS =
        StringConstants.REGISTRY_KEY_GRCM_ROOT_PATH + FILTERED_LIST + "/Show All Objects";
    
    public static final String REGISTRY_KEY_FIELD_LIST_EDITABLE =
        StringConstants.REGISTRY_KEY_GRCM_ROOT_PATH + FILTERED_LIST + "/Editable";
    
    public static final String FILTER_ON_ALL_FIELDS =
        StringConstants.REGISTRY_KEY_GRCM_ROOT_PATH + FILTERED_LIST + "/Filter on all fields in profile";
    
    public static final String REGISTRY_KEY_QUALIFY_FIELD_LIST =
        StringConstants.REGISTRY_KEY_GRCM_ROOT_PATH + FILTERED_LIST + "/Qualify Field List";
    
    public static final String REGISTRY_KEY_ENABLE_EXPORT_ENHANCEMENT =
        StringConstants.REGISTRY_KEY_GRCM_ROOT_PATH + FILTERED_LIST + "/Enable Object Type and Field Export Choices";

    public static final String REGISTRY_KEY_EXCLUDED_OBJECT_TYPE_EXPORT =
        StringConstants.REGISTRY_KEY_GRCM_ROOT_PATH + FILTERED_LIST + "/Object Types to Exclude in Export";
    
    public static final String REGISTRY_KEY_NUM_LEVELS_EXPORT =
        StringConstants.REGISTRY_KEY_GRCM_ROOT_PATH + FILTERED_LIST + "/Number of Levels to Export";
    
    //IBM BPM specific values
    public static final String REGISTRY_KEY_WORKFLOW_IMPL_IBM_BPM =
            "/OpenPages/Platform/Workflow Implementations/IBM BPM"; 
    /**
     * The workflow implementation root has no trailing slash, so each child here begins with /.
     */
    public static final String REGISTRY_KEY_WORKFLOW_IMPL_IBM_BPM_SERVER_URL = REGISTRY_KEY_WORKFLOW_IMPL_IBM_BPM+ "/Server URL";
    public static final String REGISTRY_KEY_WORKFLOW_IMPL_IBM_BPM_PORTAL_PAGE_PATH = REGISTRY_KEY_WORKFLOW_IMPL_IBM_BPM+ "/Portal Page Path";
    public static final String REGISTRY_KEY_WORKFLOW_IMPL_IBM_BPM_ENABLE_SSO_LOGIN =
        REGISTRY_KEY_WORKFLOW_IMPL_IBM_BPM+ "/Enable Login SSO";
    


    /**
     * The GRCM root plus Default Folder.
     */
    public static final String DEFAULT_FOLDER = REGISTRY_KEY_GRCM_ROOT_PATH+"Default Folder";
    
    // keys related to environment migration
    public static final String REGISTRY_KEY_EM_MAXIMUM_STRING_ITEMS = REGISTRY_KEY_GRCM_ROOT_PATH + "Environment Migration/Maximum String Items";
    
    public static final String REGISTRY_KEY_EM_ALLOW_OM_XML = REGISTRY_KEY_GRCM_ROOT_PATH + "Environment Migration/Allow ObjectManager XML";

    // keys related Add New Wizard
    public static final String REGISTRY_KEY_ADD_NEW_WIZARD = REGISTRY_KEY_GRCM_ROOT_PATH + "Add New Wizard";

    /**
     * REGISTRY_KEY_ADD_NEW_WIZARD has no trailing slash, so children start with /; the *_PREFIX
     * keys end in one, so their children do not.
     */
    public static final String REGISTRY_KEY_ADD_NEW_WIZARD_SHOW_EMPTY_SECTIONS = REGISTRY_KEY_ADD_NEW_WIZARD + "/Show Empty Sections";

    public static final String REGISTRY_KEY_MUST_CREATE_FROM_EXISTING_PREFIX = REGISTRY_KEY_ADD_NEW_WIZARD + "/Must Create From Existing/";

    /**
     * The prefix plus All Profiles, giving Add New Wizard/Must Create From Existing/All Profiles
     * under the GRCM root.
     */
    public static final String REGISTRY_KEY_MUST_CREATE_FROM_EXISTING_ALL_PROFILES = REGISTRY_KEY_MUST_CREATE_FROM_EXISTING_PREFIX + "All Profiles";

    public static final String REGISTRY_KEY_CANNOT_CREATE_FROM_EXISTING_PREFIX = REGISTRY_KEY_ADD_NEW_WIZARD + "/Cannot Create From Existing/";

    /**
     * Same shape as the must-create key, under Cannot Create From Existing.
     */
    public static final String REGISTRY_KEY_CANNOT_CREATE_FROM_EXISTING_ALL_PROFILES = REGISTRY_KEY_CANNOT_CREATE_FROM_EXISTING_PREFIX + "All Profiles";

    public static final String REGISTRY_KEY_DEFAULT_SHOW_RESULTS_FOR_PREFIX = REGISTRY_KEY_ADD_NEW_WIZARD + "/Parent Object Type Preferences/";

    /**
     * Same shape, under Parent Object Type Preferences.
     */
    public static final String REGISTRY_KEY_DEFAULT_SHOW_RESULTS_FOR_ALL_PROFILES = REGISTRY_KEY_DEFAULT_SHOW_RESULTS_FOR_PREFIX + "All Profiles";
    
    /**
     * Written as one literal, yet equal to REGISTRY_KEY_GRCM_ROOT_PATH + "Date Field Display
     * Format".
     */
    public static final String REGISTRY_KEY_DATE_FIELD_DISPLAY_FORMAT = "/OpenPages/Applications/GRCM/Date Field Display Format";

    /**
     * Sits under Activity Views, beside REGISTRY_KEY_ACTIVITYVIEW_MAX_RESULTS.
     */
    public static final String REGISTRY_KEY_CHILD_BLOCK_SIZE = REGISTRY_KEY_GRCM_ROOT_PATH + "Activity Views/Child Block Size";

    /**
     * A zero-length string; the NULL_VALUE_TOKEN and I18N_EMPTY_STRING markers below are not empty
     * and do not equal it.
     */
    public static final String EMPTY_STRING = "";

    public static final String DEFAULT_JSP_PATH = "/propertyForm/renderProperties.jsp";
    /**
     * DEFAULT_JSP_PATHS below holds DEFAULT_JSP_PATH first, then this path.
     */
    public static final String ACTIVITY_VIEW_JSP_PATH = "/activityview/properties.jsp";

    /**
     * The jsp files to render for the tree view.
     */
    public static final String[] DEFAULT_JSP_PATHS =  new String[] {DEFAULT_JSP_PATH, ACTIVITY_VIEW_JSP_PATH};
    
    // keys for list views
    public static final String REGISTRY_KEY_LIST_VIEW_MAXIMUM_CHARS = "/OpenPages/Applications/GRCM/List View/Maximum Characters";
    
    
    // keys for help service url root
    public static final String REGISTRY_KEY_HELP_LOCATION = "/OpenPages/Platform/Online Help Location";
    
    // keys for loss event entry app
    public static final String REGISTRY_KEY_LEE_ENABLE = "/OpenPages/Applications/Infrequent User App/Loss Event Entry/Enable";

    // Email registry entries
     public static final String REGISTRY_KEY_EMAIL_SERVER = "/OpenPages/Applications/Common/Email/Mail Server";

     public static final String REGISTRY_KEY_SMTP_USER_NAME = "/OpenPages/Applications/Common/Email/SMTP User Name";

     public static final String REGISTRY_KEY_SMTP_PASSWORD = "/OpenPages/Applications/Common/Email/SMTP Password";

     public static final String REGISTRY_KEY_SOCKS_PROXY_IP = "/OpenPages/Applications/Common/Email/SOCKS Proxy Private IP Address";

     /**
      * A fixed-size list of 24 registry paths from Arrays.asList: add or remove throws
      * UnsupportedOperationException, while set replaces in place. contains compares with equals,
      * so a path must match exactly. The last literal equals
      * REGISTRY_KEY_WORKFLOW_IMPL_IBM_BPM_SERVER_URL.
      */
     public static List<String> excludedRegistryEntries = Arrays.asList(REGISTRY_KEY_EMAIL_SERVER, REGISTRY_KEY_SMTP_USER_NAME, 
 			 REGISTRY_KEY_SMTP_PASSWORD, "/OpenPages/Applications/Common/Email/SMTP Security Type",
 			 "/OpenPages/Applications/Common/Email/SMTP Port", REGISTRY_KEY_SOCKS_PROXY_IP,
 			 "/OpenPages/Platform/Application Server Guest Password","/OpenPages/Platform/Publishing/Mail/From Address",
 			 "/OpenPages/Platform/Publishing/Mail/Host", "/OpenPages/Platform/Publishing/Mail/Username",
 			 "/OpenPages/Platform/Reporting Schema/Object URL Generator/Host","/OpenPages/Platform/Reporting Schema/Object URL Generator/Port",
 			 "/OpenPages/Platform/Workflow/Email/Mail From","/OpenPages/Platform/Workflow/Email/Mail Server",
 			 "/OpenPages/Platform/Global Caches/JMS/Listener Urls","/OpenPages/Platform/Reporting Schema/Object URL Generator/Detail Page",
 			 "/OpenPages/Platform/Reporting Schema/Object URL Generator/Protocol","/OpenPages/Applications/GRCM/Environment Migration/Export File Name Prefix",
 			 "/OpenPages/Platform/Search/Index/Search Server URL","/OpenPages/Platform/Search/Request/Search Server URL",
			 "/OpenPages/Platform/Search/Admin/Search Server Administration URL", "/OpenPages/Platform/Search/Solr User ID", 
			 "/OpenPages/Platform/Search/Solr Password", "/OpenPages/Platform/Workflow Implementations/IBM BPM/Server URL");
    
    public final static String EDIT_RESOURCE = "editResource";
    /**
     * The widths are strings; Integer.parseInt turns them into numbers when arithmetic is needed.
     */
    public final static String LIST_PAGE_TABLE_DATA_WIDTH = "350";
    public final static String ACL_TREE_PAGE_TABLE_DATA_WIDTH = "200";

    // This is the default number of objects to display if it is not set in the registry
    public final static int FOLDER_VIEW_MAX_OBJECTS_DEFAULT = 250;
    public final static String ACTIVE_VIEW_TABLE_DATA_WIDTH = "400";

    /**
     * Upper case, so a case-sensitive comparison will not match javascript.
     */
    public static final String JAVASCRIPT_ENCODE_TYPE = "JAVASCRIPT";
    /**
     * Capitalized, unlike KEY_RESOURCE_ID (resourceId), so the two are different keys.
     */
    public final static String RESOURCE_ID = "ResourceId";
    public final static String ACTIVITIES_RESULTS_MAP = "activities_results_map";
    /**
     * Sits directly under Common, not under the Applications/Common root used by
     * REGISTRY_KEY_APPLICATION_ROOT_PATH.
     */
    public final static String REGISTRY_KEY_CASCADE_DELETE_INCLUDE_OBJECT_TYPES = "/OpenPages/Common/Cascade Delete/Include Object Types";
    /**
     * Ends in a slash, so appended segments start without one.
     */
    public final static String REGISTRY_KEY_CASCADE_ROOT = "/OpenPages/Applications/GRCM/Signature/Cascade/";

    public static final String CANCEL_PROPERTY = "isCancel";
    public static final String ACTIVITYVIEW_RESOURCE = "activityview.resource";
    public static final String ACTIVITYVIEW_VIEWID = "activityview.viewId";
    public static final String PROFILE_OBJECT_TYPE = "profile.objectType";
    
    public static final String REGISTRY_KEY_COMMON_SECURITY_ROOT_PATH = "/OpenPages/Common/Security/";
    /**
     * The common security root plus Model; REGISTRY_KEY_ROLE_GROUPS_DISABLED below is built from
     * the same root.
     */
    public static final String SECURITY_MODEL = REGISTRY_KEY_COMMON_SECURITY_ROOT_PATH + "Model";
    public final static String REGISTRY_KEY_ROLE_GROUPS_DISABLED = REGISTRY_KEY_COMMON_SECURITY_ROOT_PATH + "Role Templates/Disable Role Groups";
    public final static String CUSTOM_ACL_OBJECT_TYPES = "/OpenPages/Common/Custom ACL Object Types";
    public final static String REGISTRY_KEY_OBJECT_ASSOCIATION_LOOPS_DETECTED = "/OpenPages/Platform/Repository/Resource/Association rules/Loops detected";
    public final static String REGISTRY_KEY_MAXIMUM_USERS_LISTING = "/OpenPages/Common/Users Listing/Max entries per page";
    /**
     * Default page size, 10, for REGISTRY_KEY_MAXIMUM_USERS_LISTING.
     */
    public final static int DEFAULT_MAXIMUM_USERS_LISTING = 10;
    
    // constants for rendering guided action step links
    public static final String RENDER_GUIDED_ACTION_STEP_LINKS = "renderGuidedActionStepLinks";
    public static final String PARTIAL_PAGE_REFRESH = "partialPageRefresh";
    public static final String MAIN_CONTENT_ONLY = "mainContentOnly";
    public static final String CONTEXT = "context";
    public static final String ACTION_MENU_CONTEXT = "actionMenuContext";
    
    /**
     * Same value as DETAIL_VIEW.
     */
    public final static String DETAIL = "detail";
    public final static String CHILD_DETAIL = "child.detail";
    public final static String PARENT_DETAIL = "parent.detail";
    /**
     * Equal to "moe." + CHILD_DETAIL; MOE_PARENT_DETAIL likewise equals "moe." + PARENT_DETAIL.
     */
    public final static String MOE_CHILD_DETAIL = "moe.child.detail";
    public final static String MOE_PARENT_DETAIL = "moe.parent.detail";
    
    /**
     * Ends in a slash, so the three draft and publish keys below append their names directly.
     */
    public static final String REGISTRY_KEY_DRAFT_ROOT_PATH= REGISTRY_KEY_APPLICATION_ROOT_PATH + "Configuration/Required Field Validation/";
    //Draft Status field path
	public static final String REGISTRY_KEY_DRAFT_PROPERTY_PATH = REGISTRY_KEY_DRAFT_ROOT_PATH + "Draft Status Field";
	//Draft Status value path
	public static final String REGISTRY_KEY_DRAFT_VALUE_PATH = REGISTRY_KEY_DRAFT_ROOT_PATH + "Draft Status Value";
	//Publish Status value path
	public final static String REGISTRY_KEY_PUBLISH_VALUE_PATH = REGISTRY_KEY_DRAFT_ROOT_PATH + "Publish Status Value"; 
    
    // Request parameter for the main navigation report
    public static final String REQUEST_PARAMETER_MAIN_NAV_REPORT = "mainNavReport";
    
    public static final String REGISTRY_KEY_AUDIT_FOR_CUSTOM_FORMS = "/OpenPages/Applications/GRCM/Audit Trail/Show Audit Trail For Custom Forms";
    
    // Request parameter to show system files
    public static final String REQUEST_PARAMETER_SHOW_SYSTEM_FILES = "showSystemFiles";
    
    /**
     * The four popup size keys share one parent and differ only in Maximum or Minimum and in Width
     * or Height.
     */
    public static final String REGISTRY_KEY_REPORT_FRAGMENT_POPUP_MAX_WIDTH = "/OpenPages/Applications/Common/Reporting Fragments/Popup/Maximum Width";
    public static final String REGISTRY_KEY_REPORT_FRAGMENT_POPUP_MAX_HEIGHT = "/OpenPages/Applications/Common/Reporting Fragments/Popup/Maximum Height";
    public static final String REGISTRY_KEY_REPORT_FRAGMENT_POPUP_MIN_WIDTH = "/OpenPages/Applications/Common/Reporting Fragments/Popup/Minimum Width";
    public static final String REGISTRY_KEY_REPORT_FRAGMENT_POPUP_MIN_HEIGHT = "/OpenPages/Applications/Common/Reporting Fragments/Popup/Minimum Height";
    
    /**
     * These popup images use relative paths with no leading slash.
     */
    public static final String IMAGE_REPORT_FRAGMENT_POPUP_LIST_SRC = "images/rev/icons/report_fragment_list.gif";
    public static final String IMAGE_REPORT_FRAGMENT_POPUP_SRC = "images/rev/icons/report_fragment.gif";
    
    public static final String IMAGE_LONG_STRING_POPUP_VIEW = "images/rev/icons/view.gif";
    public static final String IMAGE_LONG_STRING_POPUP_EDIT = "images/rev/icons/edit.gif";
    
    public static final String POPUP_LIST = "Popup List";
    
    // attr names for forwards
    public static final String USER_LOCALE = "user_locale";

    // represents a null selection for a popup, or a null value for a text field
    public static final String NULL_VALUE_TOKEN = "$NO_VALUE$";
    
    /**
     * Built from REGISTRY_KEY_ROOT_PATH, which has the same value as
     * REGISTRY_KEY_APPLICATION_ROOT_PATH.
     */
    public static final String REGISTRY_KEY_UPLOAD_MAX_SIZE = StringConstants.REGISTRY_KEY_ROOT_PATH + "Max File Upload Size";
    public static final String REGISTRY_KEY_UPLOAD_APPLET = StringConstants.REGISTRY_KEY_ROOT_PATH + "Optimized File Upload";
    public static final String REGISTRY_KEY_HTTP_COMPRESSION_ENABLED = "/OpenPages/Applications/Common/Configuration/HTTP Compression/Compression Enabled";
    
    /**
     * The GRCM root plus a nested Auto Naming path.
     */
    public static final String REGISTRY_KEY_AUTO_REMEDIATE_DUPE_FILENAMES = REGISTRY_KEY_GRCM_ROOT_PATH + "Auto Naming/SOXDocument/Auto Remediate Duplicate File Names";
    public static final String REGISTRY_KEY_ADD_NEW_DISABLED_TYPES_KEY = REGISTRY_KEY_GRCM_ROOT_PATH + "Add New Wizard/Object Types Disabled";
    /**
     * Same token as USERS_CAN_COPY_ACCESS_FROM_ALL.
     */
    public static final String ALL_TYPE_SET = "$ALL$";

    
    /**
     * The launch-point keys share the Add New Wizard parent under the GRCM root and differ only in
     * the last segment.
     */
    public static final String REGISTRY_KEY_ADD_NEW_DISABLE_GLOBAL_LAUNCH_POINT =
        REGISTRY_KEY_GRCM_ROOT_PATH + "Add New Wizard/Disable Add New Global Launch Point";
    
    public static final String REGISTRY_KEY_ADD_NEW_DISABLE_DASHBOARD_LAUNCH_POINTS =
        REGISTRY_KEY_GRCM_ROOT_PATH + "Add New Wizard/Disable Add New Home Page Dashboard Launch Points";
    
    public static final String REGISTRY_KEY_ADD_NEW_DISABLE_HOME_PAGE_LAUNCH_POINT =
        REGISTRY_KEY_GRCM_ROOT_PATH + "Add New Wizard/Disable Add New Home Page Filtered List Global Launch Points";
    
    public static final String REGISTRY_KEY_ADD_NEW_DISABLE_FLV_PAGE_LAUNCH_POINT =
        REGISTRY_KEY_GRCM_ROOT_PATH + "Add New Wizard/Disable Add New Filtered List View Page Global Launch Points";
    
    public static final String REGISTRY_KEY_MY_WORK_HOME_PAGE_CAN_BE_PERSONALIZED =
        REGISTRY_KEY_GRCM_ROOT_PATH + "Home Page/My Work Home Page Can Be Personalized";
    
    // ===================== IE9 Compatibility Mode Related String Constants ============================
    
    // Reg key to enable/disable the IE9 Compatibility mode
    public static final String REGISTRY_KEY_ENABLE_IE9_COMPATIBILITY_MODE = StringConstants.REGISTRY_KEY_ROOT_PATH +
    		"Configuration/Force Internet Explorer Compatibility Mode";
    // The default value for IE9 Compatibility mode - true = enabled
    public static final boolean IE9_COMPATIBILITY_MODE_DEFAULT_VALUE = true;
    // The request attribute key for whether the IE9 Compatibility Mode is enabled.
    public static final String IE9_COMPATIBILITY_MODE_KEY_VALUE = "ie9CompModeEnabled";
    // The request attribute key for the browser's major version number
    public static final String IE_MAJOR_VERSION_KEY = "ieMajorVersion";
    
    // Maximum number of child associations that can have their status changed during an interactive operation (Change Status, Change Owner)
    // If more than this many children are affected by the operation then an asynchronous task should be used in Aurora.
    public static final String REGISTRY_KEY_MAX_REALTIME_ASSOC = "/OpenPages/Applications/Common/Configuration/Max Child Associations Interactive";
    // The default for REGISTRY_KEY_MAX_REALTIME_ASSOC
    public static final int MAX_CHILD_ASSOC_INTERACTIVE_DEFAULT = 250;
    
    // Maximum number of objects (top-level objects only) that are to be copied when copying an "object tree"
    // If more than this many children are affected by the operation then an asynchronous task should be used in Aurora.
    // Note: the actual maximum number that are copied in interactive mode may be much higher - this check is only on the top-level objects
    public static final String REGISTRY_KEY_MAX_TOP_LEVEL_REALTIME_COPY = "/OpenPages/Applications/Common/Configuration/Copy Options/Max Top-level Objects Copied Interactive";
    // The default for REGISTRY_KEY_MAX_TOP_LEVEL_REALTIME_COPY
    public static final int MAX_TOP_LEVEL_OBJECT_COPY_INTERACTIVE_DEFAULT = 250;
    
    // Maximum number of total object trees to copy for an interactive operation
    // If more than this many children are affected by the operation then an asynchronous task should be used in Aurora.
    public static final String REGISTRY_KEY_MAX_TREE_REALTIME_COPY = "/OpenPages/Applications/Common/Configuration/Copy Options/Max Object Trees Copied Interactive";
    // The default for REGISTRY_KEY_MAX_TREE_REALTIME_COPY
    public static final int MAX_OBJECT_TREES_COPY_INTERACTIVE_DEFAULT = 20;
    
    /**
     * The two guidance keys share Configuration/ under the common root and differ only in the last
     * segment.
     */
    public static final String REGISTRY_KEY_SHOW_FIELD_GUIDANCE = StringConstants.REGISTRY_KEY_ROOT_PATH + "Configuration/Show Field Guidance";
    public static final String REGISTRY_KEY_SHOW_SYS_GEN_FIELD_GUIDANCE = StringConstants.REGISTRY_KEY_ROOT_PATH + "Configuration/Show System Generated Field Guidance";
    
    public static final String REPORT_PATH = "reportPath";
    /**
     * Ends in a slash; each channel below is this folder, then a studio name, then .pagespec.
     */
    public static final String REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER = "/_cw_channels/Reporting/CommandCenter Studios/";
    /**
     * Resolves to this folder followed by Report Studio.pagespec; the same name is the last
     * segment of PERMISSION_REPORT_STUDIO.
     */
    public static final String REPORTING_CHANNEL_REPORT_STUDIO = REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER + "Report Studio" + ".pagespec";
    public static final String REPORTING_CHANNEL_QUERY_STUDIO = REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER + "Query Studio" + ".pagespec";
    public static final String REPORTING_CHANNEL_ANALYSIS_STUDIO = REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER + "Analysis Studio" + ".pagespec";
    public static final String REPORTING_CHANNEL_GO_DASHBOARD = REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER + "Go Dashboard" + ".pagespec";
    public static final String REPORTING_CHANNEL_COGNOS_WORKSPACE_ADVANCED = REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER + "Cognos Workspace Advanced" + ".pagespec";
    public static final String REPORTING_CHANNEL_COGNOS_WORKSPACE = REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER + "Cognos Workspace" + ".pagespec";
    public static final String REPORTING_CHANNEL_COGNOS_CONNECTION = REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER + "Cognos Connection" + ".pagespec";
    public static final String REPORTING_CHANNEL_COGNOS_ANALYTICS = REPORTING_CHANNEL_COGNOS_STUDIOS_FOLDER + "Cognos Analytics" + ".pagespec";

    public static final int USER_SELECTOR_BUCKET_SIZE_DEFAULT_VALUE = 100; // Page Size registry key not set, use a default of 100
    public static final boolean USER_SELECTOR_PAGINATE_ACTOR_TABLES_DEFAULT_VALUE = false; // Paginate Actor Tables key not set, use a default of false
    public static final boolean USER_SELECTOR_USE_LIVE_SEARCH_DEFAULT_VALUE = false; // Fetch all actors if Use Actor Search key not set
 
    public static final String REGISTRY_KEY_IE_XSS_FILTER = "/OpenPages/Platform/Security/IE XSS Filter";
    /**
     * Default, false, for REGISTRY_KEY_IE_XSS_FILTER.
     */
    public static final boolean IE_SECURITY_XSS_FILTER_DEFAULT_VALUE = false;
    
    /**
     * Ends in a slash, so each header key appends the header name directly.
     */
    public static final String REGISTRY_KEY_SECURITY_HEADERS_ROOT = "/OpenPages/Platform/Security/Headers/";
    
    // Security Header Registry Keys
    public static final String REGISTRY_KEY_SECURITY_HEADER_CONTENT_SECURITY_POLICY = REGISTRY_KEY_SECURITY_HEADERS_ROOT + "Content-Security-Policy";
    /**
     * The last segments match the standard HTTP header names Content-Security-Policy,
     * X-Frame-Options, X-Content-Type-Options and X-XSS-Protection.
     */
    public static final String REGISTRY_KEY_SECURITY_HEADER_X_FRAME_OPTIONS = REGISTRY_KEY_SECURITY_HEADERS_ROOT + "X-Frame-Options";
    public static final String REGISTRY_KEY_SECURITY_HEADER_CONTENT_TYPE_OPTIONS = REGISTRY_KEY_SECURITY_HEADERS_ROOT + "X-Content-Type-Options";
    public static final String REGISTRY_KEY_X_XSS_PROTECTION = REGISTRY_KEY_SECURITY_HEADERS_ROOT + "X-XSS-Protection";
    
    /**
     * Default, false, for REGISTRY_KEY_X_XSS_PROTECTION.
     */
    public static final boolean X_XSS_PROTECTION_DEFAULT_VALUE = false;
    
    /**
     * Both folder paths start with a slash; TEMPLATE_FOLDER has two segments.
     */
    public static final String MIGRATION_FOLDER = "/Migration Documents";
    public static final String TEMPLATE_FOLDER = "/Templates/FastMap";
    
    //This is a placeholder string and should not be translated
    public static final String I18N_EMPTY_STRING = "_$_ Empty String - DO NOT TRANSLATE _$_";

    /**
     * An absolute image path under /images, like the ICON_* constants.
     */
    public static final String IMAGE_ENCRYPTION_KEYS = "/images/icon-EncryptionKeys.gif"; 
    
    /**
     * A static nested class initializes only when one of its fields is first used, so using a
     * StringConstants constant does not run imageName; the first read of a Branding field does.
     * Its fields are not final and are read at run time.
     */
    public static class Branding {
    	
    	/**
    	 * A relative prefix ending in a slash, so the file names below append directly.
    	 */
    	public static String IMAGES = "images/rev/branding/";
        /**
         * IMAGES followed by a fixed logo file name.
         */
        public static String IMG_LOGO = IMAGES
            + "logo_IBM_whiteBck75x26_wht.gif";
        
    	/**
    	 * IMAGES followed by a fixed image file name.
    	 */
    	public static String IMG_SWOOSH = IMAGES
                + "IBM_about_swoosh_bgk.gif";

    	/**
    	 * Set once, when Branding initializes, to IMAGES plus imageName():
    	 * images/rev/branding/logo.gif in the cloud, otherwise
    	 * images/rev/branding/productTitle_about.gif. A later change in the environment does not
    	 * change it.
    	 */
    	public static String IMG_PRODUCT_NAME = IMAGES
    									+ imageName();
        
        /**
         * Ends in moduleTitle_, so a caller must append the rest of the file name.
         */
        public static String IMG_MODULE_PREFIX = IMAGES
                                                  + "moduleTitle_";

    }

    /**
     * Returns productTitle_about.gif by default and logo.gif when AuroraEnv.isCloud() is true. It
     * is private, yet Branding may call it because a nested class can use its enclosing class's
     * private members. It is called only while Branding initializes, so it runs once.
     */
    private static String imageName() {
        String localeAndDate = "productTitle_about.gif"; //default image
        if (AuroraEnv.isCloud()) {
                localeAndDate = "logo.gif";
        }
        return localeAndDate;
    }
}
