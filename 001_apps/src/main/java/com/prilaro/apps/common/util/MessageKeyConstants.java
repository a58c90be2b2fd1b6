package com.prilaro.apps.common.util;

/**
 * This class is a central location for all message keys that are used by this
 * application. It avoids hunting through properties files and struts
 * configuration files to find the message keys. The naming of the constants is
 * intended to imply the usage within the code, it does not necessarily mean
 * that the key is actually used within the struts configuration.
 * 
 * Additional grouping has been provided to help keep similar values together.
 * 
 */
public class MessageKeyConstants {

	/*
	 * **********************************************************************
	 * ** Default constants
	 * *************************************************
	 * *********************
	 */

	/**
	 * Key to the default page title that appears at the top of each page
	 */
	public static final String PRODUCT_TITLE_KEY = "product.name";

	/**
	 * Unlike PAGE_TITLE_DEFAULT and the other com.title keys, this key has no com. prefix. Lookups
	 * use the string exactly as written.
	 */
	public static final String PAGE_TITLE_FORMAT = "title.format";

	/**
	 * Key to the default page title that appears at the top of each page
	 */
	public static final String PAGE_TITLE_KEY = "title.key";

	/**
	 * Key to the default page title that appears at the top of each page
	 */
	public static final String PAGE_TITLE_DEFAULT = "com.title.default";

	/**
	 * Key to a message that informs a user an error occurred when trying to
	 * perform an operation
	 */
	public static final String EXCEPTION_TITLE_ERROR = "com.title.error";

	/**
	 * Default message used when trying to generate a dynamic message and
	 * something else failed
	 */
	public static final String TITLE_ERROR = "";

	/**
	 * Key for the user or group acl page
	 */
	public static final String TITLE_USER_GROUP_ACL = "com.title.user.group.acl";

	/**
	 * Key for the user or group associate page
	 */
	public static final String TITLE_USER_GROUP_ASSOCIATE = "com.title.user.group.associate";

	/**
	 * Key for group associate page
	 */
	public static final String TITLE_GROUP_ASSOCIATE = "com.title.group.associate";

	/**
	 * Key for user associate page
	 */
	public static final String TITLE_USER_ASSOCIATE = "com.title.user.associate";

	/**
	 * Key for the acl page
	 */
	public static final String TITLE_ACL = "com.title.acl";

	/**
	 * Key for the searching page
	 */
	public static final String TITLE_SEARCHING = "com.title.searching";

	/**
	 * Key to the indicator that is used to mark required fields on a page
	 */
	public static final String REQUIRED_FIELD_INDICATOR = "com.required.field.indicator";

	/**
	 * Key to the format string that is used to format field labels
	 */
	public static final String LABEL_FORMAT = "com.field.label.format";

	/**
	 * Key to the label used to indicate the filter name in the display
	 */
	public static final String FIELD_NAME = "filter.field.name";

	/**
	 * Key to the label used to indicate the filter description in the display
	 */
	public static final String FIELD_DESCRIPTION = "filter.field.description";

	/**
	 * Key to the label used to indicate the object type name in the display
	 */
	public static final String LABEL_CONTENT_TYPE_NAME = "com.label.objecttype.name";

	/**
	 * Key to the label for searching unassigned objects
	 */
	public static final String LABEL_ORPHAN_DIRECT = "com.label.orphan.direct";

	/**
	 * Key to the label for searching unassigned objects
	 */
	public static final String LABEL_ORPHAN_INDIRECT = "com.label.orphan.indirect";

	/**
	 * Key to the label used to indicate the resource type in the display
	 */
	public static final String LABEL_CONTENT_TYPE = "com.label.type.content";

	/**
	 * Key to the label used to indicate a comment that is associated with a
	 * resource
	 */
	public static final String LABEL_COMMENT = "com.label.comment";

	/**
	 * Key to the label used to indicate the date a resource was created in the
	 * display
	 */
	public static final String LABEL_DATE_CREATED = "com.label.date.created";

	/**
	 * Key to the label used to indicate the user that created a resource in the
	 * display
	 */
	public static final String LABEL_CREATED_BY = "com.label.created.by";

	/**
	 * Key to the label used to label the date the resource should be started
	 */
	public static final String LABEL_DATE_START = "com.label.date.start";

	/**
	 * Key to the label used to label the date the resource should be completed
	 */
	public static final String LABEL_DATE_END = "com.label.date.end";

	/**
	 * Key to the label used to label the date the resource is due
	 */
	public static final String LABEL_DATE_DUE = "com.label.date.due";

	/**
	 * Key to the label used to display the date a resource was modified in the
	 * display
	 */
	public static final String LABEL_DATE_MODIFIED = "com.label.date.modified";

	/**
	 * Key to the label used to display the user that modified a resource in the
	 * display
	 */
	public static final String LABEL_MODIFIED_BY = "com.label.date.modified.by";

	/**
	 * Key to the label used to display the date a resource was accepted in the
	 * display
	 */
	public static final String LABEL_DATE_ACCEPTED = "com.label.date.accepted";

	/**
	 * Key to the label used to display the date a resource was completed in the
	 * display
	 */
	public static final String LABEL_DATE_COMPLETED = "com.label.date.completed";

	/**
	 * Key to the label used to display the description of a resource in the
	 * display
	 */
	public static final String LABEL_DESCRIPTION = "com.label.description";

	/**
	 * Key to the label used to display the file type of a resource in the
	 * display
	 */
	public static final String LABEL_FILE_TYPE = "com.label.type.file";

	/**
	 * Key to the label used to label the parent folder of a resource in the
	 * display
	 */
	public static final String LABEL_PARENT_FOLDER = "com.label.parent.folder";

	/**
	 * Key to the label used to display the name of a resource in the display
	 */
	public static final String LABEL_NAME = "com.label.name";

	/**
	 * Key to the label used to display the column first name
	 */
	public static final String LABEL_FIRST_NAME_CL = "com.label.name.first";

	/**
	 * Key to the label used to display the column last name
	 */
	public static final String LABEL_LAST_NAME_CL = "com.label.name.last";

	/**
	 * Key to the label used to display the column email
	 */
	public static final String LABEL_EMAIL_CL = "com.label.email";

	/**
	 * Key to the label used to display the owner of a resource in the display
	 */
	public static final String LABEL_OWNER = "com.label.owner";

	/**
	 * Key to the label used to display the path of a resource in the display
	 */
	public static final String LABEL_PATH = "com.label.path";

	/**
	 * Key to the label used to used to determine if the current ACL contains
	 * only Inherited ACL entries.
	 */
	public static final String LABEL_IS_ACL_INHERITED = "com.label.isAclInherited";
	/**
	 * Key to the label used to display the priority of a resource in the
	 * display
	 */
	public static final String LABEL_PRIORITY = "com.label.priority";

	/**
	 * Key to the label used to display the status of a resource in the display
	 */
	public static final String LABEL_STATUS = "com.label.status";

	/**
	 * Key to the label used to display the type of a resource in the display
	 */
	public static final String LABEL_TYPE = "com.label.type";

	/**
	 * Key to the label used to display the version of a resource in the display
	 */
	public static final String LABEL_VERSION = "com.label.version";

	/**
	 * Key to the label used to display the name of a resource in the display
	 * including the resource location in the display
	 */
	public static final String LABEL_LOCATION = "com.label.location";

	/**
	 * Key to label used for checked out date
	 */
	public static final String LABEL_CHECKED_OUT_DATE = "com.label.date.checked.out";

	/**
	 * Key to the label used to display the user who checked out a resource in
	 * the display
	 */
	public static final String LABEL_CHECKED_OUT_BY = "com.label.checkedOutBy";

	/**
	 * Key to the label used for the label Name
	 */
	public static final String LABEL_LABEL_NAME = "com.label.label.name";

	/**
	 * Key to the label used for the REMOVE_ALL_LOCKS_ON
	 */
	public static final String LABEL_REMOVE_ALL_LOCKS_ON = "com.label.removeAllLocksOn";

	public static final String LABEL_REMOVE_LOCKS_REAPPLY_HEADING = "com.label.removeLocksReapplyHeading";

	public static final String LABEL_REMOVE_LOCKS_FINALIZE_HEADING = "com.label.removeLocksFinalizeHeading";

	public static final String LABEL_DATE_INPUT_FORMAT = "com.label.date.input.format";

	public static final String LABEL_STATE = "com.label.state";
	public static final String LABEL_COMPLETED = "com.label.completed";
	public static final String LABEL_PARENT_PROCESS_NAME = "com.label.parent.process.name";
	public static final String LABEL_FINALIZED_DATE = "com.label.date.finalized";
	public static final String LABEL_LAST_MODIFIED_DATE = "com.label.date.modified.last";
	public static final String LABEL_DEFAULT = "com.label.default";
	public static final String LABEL_FALLBACK = "com.label.fallback";
	public static final String LABEL_PROFILE = "com.label.profile";
	public static final String LABEL_PROFILE_CURRENT = "com.label.profile.current";
	public static final String LABEL_PROFILES_ALLOWED = "com.label.profiles.allowed";
	
	/**
	 * Key to the label used to display the true value of a boolean data type
	 * if part of a list 
	 */
	public static final String LABEL_BOOLEAN_TRUE = "com.label.boolean.true";
	
	/**
	 * Key to the label used to display the false value of a boolean data type
	 * if part of a list 
	 */
	public static final String LABEL_BOOLEAN_FALSE = "com.label.boolean.false";
	
	/**
	 * Key to the header displayed atop the associate page
	 */
	public static final String LABEL_ASSOCIATE_PAGE = "com.heading.object.view.associate.page";

	/**
	 * Key to the header displayed atop the copy page
	 */
	public static final String LABEL_COPY_PAGE = "com.heading.object.view.copy.page";
	
	public static final String LABEL_CURRENCY_EXCHANGE_RATE = "com.label.currency.exchangerate";
	
	public static final String LABEL_PICKLIST_MAPPING_VALUES = "com.label.picklist.mapping.values";
	
	/**
     * Key to the label used to display the field group tooltip
     */
    public static final String LABEL_FIELD_GROUP_TOOLTIP = "com.label.fieldGroup.tooltip";
   
    /**
     * Key to the label used to display the dependent field 
     */
    public static final String LABEL_DEPENDENT_FIELD = "com.field.dependent";
   
    /**
    * Key to the label used to display the field group tooltip
    */
    public static final String LABEL_FIELDGROUP_TOOLTIP              = "com.label.fieldGroup.tooltip";
    
    /**
     * Key to the label used to display the dependent required popup tool tip
     */
    public static final String LABEL_DEPENDENCY_REQUIRED_TOOLTIP = "com.label.dependency.required.tooltip";
    
    /**
     * Key to the label used to display the required popup tool tip in a dependency window
     */
    public static final String LABEL_REQUIRED_TOOLTIP = "com.label.required.tooltip";
    /**
     * Key to the label used to display the dependent popup tool tip
     */
    public static final String LABEL_DEPENDENCY_TOOLTIP ="com.label.dependency.tooltip";
  
    /**
     * Key to the label used to display the controller required popup tool tip
     */
    public static final String LABEL_CONTROLLER_REQUIRED_TOOLTIP = "com.label.controller.required.tooltip";
    /**
     * Key to the label used to display the controller popup tool tip
     */
    public static final String LABEL_CONTROLLER_TOOLTIP          = "com.label.controller.tooltip";
      
   
    /**
     * Key to the label used to display the dependent field behavior edit page  
     */
    public static final String LABEL_DEPENDENTFIELD_BEHAVIOUR             = "com.label.dependentfield.behavior";

    /**
     * Key to the label used to display the current activity view
     */
    public static final String LABEL_ACTIVITYVIEW_CURRENT_VIEW             = "com.label.activityview.currentview";
    
    /**
	 * Key to the label used to display the detail activity view
	 */
	public static final String LABEL_ACTIVITYVIEW_DETAIL_VIEW = "com.label.activityview.detailview";

	/**
	 * Key to the label used to display the Name of the filters in the table
	 */
	public static final String LABEL_FILTER_NAME = "com.label.filter.name";

	/**
	 * Key to the label used to indicate the table header
	 */
	public static final String LABEL_REPORT_LISTING = "com.label.report.listing";
	
	/**
     * Key to the label used to indicate the search based on 
     */
    public static final String LABEL_SEARCH_BY            = "com.label.search.by";
    
    /**
     * Key to the label used to indicate the search results table header
     */
    public static final String LABEL_SEARCH_RESULTS = "com.label.search.results";



    /*
	 * **********************************************************************
	 * ** Front-end constants
	 * *****************************************
	 * *************************************
	 */

    /**
     * Key to the label of the link used to view a report
     */
    public static final String LINK_LABEL_VIEW_REPORT = "com.link.label.view.report";
    
    /**
     * Key to the label of the link used to view a long string
     */
    public static final String LINK_LABEL_VIEW_LONG_STRING = "com.link.label.view.long.string";
    
    /**
     * Key to the label of the link used to edit a long string
     */
    public static final String LINK_LABEL_EDIT_LONG_STRING = "com.link.label.edit.long.string";
    
    /**
     * Key to the title format used when viewing a report
     */
    public static final String TITLE_FORMAT_VIEW_REPORT = "com.title.format.view.report";

  
	/**
	 * Key to label use for when adding a child resource to a parent
	 * resource
	 */
	public static final String LABEL_ADDING_CHILD_TO_PARENT = "com.label.adding.child.to.parent";

	/**
	 * Key to label use for when adding a child resource to the orphanage
	 */
	public static final String LABEL_ADDING_CHILD_TO_ORPHANAGE = "com.label.adding.child";

	/**
	 * Key to label use for when removing a resource from a parent
	 * resource
	 */
	public static final String LABEL_REVOKING_ASSOCIATED_SIGNATURE = "com.label.revoking.associated.signature";

    /**
     * Key to label use for when hiding the 'associated objects' list
     */
    public static final String LABEL_HIDE_ASSOCIATED_OBJECT_LIST = "com.label.hide.associated.object.list";

    /**
     * Key to label use for when showing the 'associated objects' list
     */
    public static final String LABEL_SHOW_ASSOCIATED_OBJECT_LIST = "com.label.show.associated.object.list";
    
    /**
     * Key to label use for when finding the roletype
     */
    public static final String LABEL_ROLE_TYPE = "com.label.role.type";
    
    public static final String LABEL_CONTENT_PANE_LOADING = "com.label.content.pane.loading";


    /*
     * **********************************************************************
     * *************** Common alternate/expanded option keys
     * *************************************
     * *************************************
     */

    /**
     * Key to the label for indicating an option is visible
     */
    public static final String LABEL_VISIBLE = "com.label.visible";

    /**
     * Key to the label for indicating an option is hidden
     */
    public static final String LABEL_HIDDEN = "com.label.hidden";

    
    /*
     * ********************************************************************** 
     * ** Common informational messages
     * ************************************
     * *************************************
     */

     //Key used for Minimize Button text
     public static final String POPUP_MIN_TEXT = "com.button.popup.min";
    
     //Key used for Maximize Button text
     public static final String POPUP_MAX_TEXT = "com.button.popup.max";
     
     //Key used for Close Button text
     public static final String POPUP_CLOSE_TEXT = "com.button.popup.close";
     
     //Key used for Restore Button text
     public static final String POPUP_RESTORE_TEXT = "com.button.popup.restore";
     
     /*Key for Column header Compact Mode */
     public static final String COLUMN_COMPACT_MODE = "com.column.heading.compact.mode";

     /** 
      * Key to the label used to indicate the column widths used on a table
     */
    public static final String COLUMN_COLUMN_WIDTH = "com.column.heading.column.width";

	/**
	 * Key for Column header content type.
	 */
	public static final String COLUMN_CONTENT_TYPE = "com.column.heading.type.content";
	
	/**
	 * Key for Column header create date.
	 */
	public static final String COLUMN_CREATE_DATE = "com.column.heading.date.create";
	
	/**
	 * Key for Column header due date.
	 */
	public static final String COLUMN_DUE_DATE = "com.column.heading.date.due";	

	/**
	 * Key for created by
	 */
	public static final String COLUMN_CREATED_BY = "com.column.heading.created.by";

	/**
	 * Key for COLUMN_DATE
	 */
	public static final String COLUMN_DATE = "com.column.heading.date";

	/**
	 * Key for Column header description.
	 */
	public static final String COLUMN_DESCRIPTION = "com.column.heading.description";

	/**
	 * Key for Column email
	 */
	public static final String COLUMN_EMAIL = "com.column.heading.email";
	
	/**
	 * Key for Column header file type.
	 */
	public static final String COLUMN_FILE_TYPE = "com.column.heading.type.file";
	
	/**
	 * Key for Column header modified date.
	 */
	public static final String COLUMN_MODIFIED_DATE = "com.column.heading.date.modified";
	
	/**
	 * Key for Column header name.
	 */
	public static final String COLUMN_NAME = "com.column.heading.name";
	
	/**
	 * Key for Column header first name of user.
	 */
	public static final String COLUMN_NAME_FIRST = "com.column.heading.name.first";
	
	/**
	 * Key for Column header last name of user.
	 */
	public static final String COLUMN_NAME_LAST = "com.column.heading.name.last";
	
	/**
	 * Key for Column header owner.
	 */
	public static final String COLUMN_OWNER = "com.column.heading.owner";
	
	/**
	 * Key for Column header priority.
	 */
	public static final String COLUMN_PRIORITY = "com.column.heading.priority";

	/**
	 * Key for Column header status.
	 */
	public static final String COLUMN_STATUS = "com.column.heading.status";
	
	/**
	 * Key for Column header type.
	 */
	public static final String COLUMN_TYPE = "com.column.heading.type";
	
	/**
	 * Key for Column header version-number.
	 */
	public static final String COLUMN_VERSION_NUMBER = "com.column.heading.versions";
	
	/**
	 * Key for Column header modified-by
	 */
	public static final String COLUMN_MODIFIED_BY = "com.column.heading.modifiedBy";

	/**
	 * Key for Column header checked out by
	 */
	public static final String COLUMN_CHECKED_OUT_BY = "com.column.heading.checkedOutBy";

	public static final String COLUMN_DATE_TIME = "com.column.heading.date.time";

	public static final String COLUMN_COMMENT = "com.column.heading.comment";

	public static final String COLUMN_VALUE = "com.column.heading.value";

	public static final String COLUMN_OLD_VALUE = "com.column.heading.value.old";

	public static final String COLUMN_NEW_VALUE = "com.column.heading.value.new";

	/**
	 * Table column heading for "Location"
	 */
	public static final String COLUMN_LOCATION = "com.column.heading.location";

	/**
	 * Table column heading for "Start Date"
	 */
	public static final String COLUMN_START_DATE = "com.column.heading.start.date";

	/**
	 * Table column heading for "End Date"
	 */
	public static final String COLUMN_END_DATE = "com.column.heading.end.date";

	/**
	 * Table column heading for "Message"
	 */
	public static final String COLUMN_MESSAGE = "com.column.heading.message";

	/**
	 * Table column heading for "Rule Name"
	 */
	public static final String COLUMN_RULE_NAME = "com.column.heading.rule.name";

	/**
	 * Key for the header for the Folder Column
	 */
	public static final String COLUMN_FOLDER = "com.column.heading.folder";

	
	/**
	 * Key for Column header identifier.
	 */
	public static final String COLUMN_IDENTIFIER = "com.column.heading.identifier";
	
	/**
	 * Table column heading for "Percent Complete"
	 */
	public static final String COLUMN_PERCENT_COMPLETE = "com.column.heading.percent.complete";

	/**
	 * Key for Column Heading for Lock Type
	 */
	public static final String COLUMN_LOCK_TYPE = "com.column.heading.lock.type";
	
	/**
	 * Key for Column Heading for Lock Owner
	 */
	public static final String COLUMN_LOCK_OWNER = "com.column.heading.lock.owner";
	
	/**
	 * Key for Column Heading for Lock Inherited
	 */
	public static final String COLUMN_LOCK_INHERITED= "com.column.heading.lock.inherited";
	
	/**
	 * Key for Column Heading for Object Type
	 */
	public static final String COLUMN_OBJECT_TYPE= "com.column.heading.object.type";
	
	/**
	 * Key for Column Heading for Rule Type
	 */
	public static final String COLUMN_RULE_TYPE= "com.column.heading.rule.type";
	
	/**
	 * Key for Column Heading for Paths
	 */
	public static final String COLUMN_PATHS= "com.column.heading.paths";
	
	/**
	 * Key for Column Heading for Sort Criteria
	 */
	public static final String COLUMN_SORT_CRITERIA= "com.column.heading.sort.criteria";
	
	/**
	 * Key for Column Heading for Filters
	 */
	public static final String COLUMN_FILTER= "com.column.heading.filter";
	
	/**
	 * Key for Column Heading for Actions
	 */
	public static final String COLUMN_ACTIONS= "com.column.heading.actions";

	/**
	 * Key for Column Heading for SeparatePage
	 */
	public static final String COLUMN_SEPARATE_PAGE= "com.column.heading.separate.page";
	
	/**
	 * Key for Column Heading for Fields
	 */
	public static final String COLUMN_FIELDS= "com.column.heading.rule.fields";
	
	/**
	 * Key for Column Heading for Acl Inherited
	 */
	public static final String COLUMN_ACL_INHERITED  = "com.column.heading.acl.inherit";

	/**
	 * Key for Column Heading for Acl Actor Name
	 */
	public static final String COLUMN_ACL_ACTOR_NAME = "com.column.heading.acl.name";
	/**
	 * Key for Column Heading for Acl Read Access
	 */
	public static final String COLUMN_ACL_ACCESS_READ = "com.column.heading.acl.read";

	/**
	 * Key for Column Heading for Acl Write Access
	 */
	public static final String COLUMN_ACL_ACCESS_WRITE = "com.column.heading.acl.write";

	/**
	 * Key for Column Heading for Acl Delete Access
	 */
	public static final String COLUMN_ACL_ACCESS_DELETE = "com.column.heading.acl.delete";

	/**
	 * Key for Column Heading for Associate Access
	 */
	public static final String COLUMN_ACL_ACCESS_ASSOCIATE = "com.column.heading.acl.associate";

	/**
	 * Key for Column Heading for Acl Manage Access
	 */
	public static final String COLUMN_ACL_ACCESS_MANAGE = "com.column.heading.acl.manage";
	
	/**
	 * Key for Column Heading for Admin -> Acl Lock Permission
	 */
	public static final String COLUMN_ADMIN_ACL_LOCK = "com.column.heading.acl.lock";
	
	/**
	 * Key for Column Heading for Admin -> Acl UnLock Permission
	 */
	public static final String COLUMN_ADMIN_ACL_UNLOCK = "com.column.heading.acl.unlock";
	
	/**
	 * Key for Column Heading for Admin ->Acl Reset Password Permission
	 */
	public static final String COLUMN_ADMIN_ACL_RESET_PASSWORD = "com.column.heading.acl.reset.password";
	
	/**
	 * Key for Column Heading for Admin -> Acl AssignRole Permission
	 */
	public static final String COLUMN_ADMIN_ACL_ASSIGN_ROLE = "com.column.heading.acl.assign.role";
	
	/**
	 * Key for Column Heading for Admin -> Acl Browse Permission
	 */
	public static final String COLUMN_ADMIN_ACL_BROWSE = "com.column.heading.acl.browse";
	
	/**
	 * Key for Column Heading for Acl Administrators 
	 */
	public static final String COLUMN_ADMIN_ACL_ADMINISTRATORS = "com.column.heading.admin.acl.administrators";
	
	/**
	 * Key for Column heading for Admin ACL Permissions
	 */
	public static final String COLUMN_ADMIN_ACL_PERMISSIONS = "com.column.heading.admin.acl.permissions";

	/**
     * Key to the state column heading.
     */
    public static final String COLUMN_STATE = "com.column.heading.state";

    /**
     * Key to the finalized date column heading.
     */
    public static final String COLUMN_FINALIZED_DATE = "com.column.heading.date.finalized";

    /**
     * Key to the effective date column heading.
     */
    public static final String COLUMN_EFFECTIVE_DATE = "com.column.heading.date.effective";

	/**
	 * Key for Column header iso code id.
	 */
	public static final String COLUMN_ISO_CODE = "com.column.heading.iso.code";
	
	/**
	 * Key for Column header baseIsoCodeId.
	 */
	public static final String COLUMN_BASE_ISO_CODE = "com.column.heading.base.iso.code";
	
	/**
	 * Key for Column header exchangerate
	 */
	public static final String COLUMN_EXCHANGE_RATE = "com.column.heading.exchange.rate";
	
	/**
	 * Key for Column header enabled
	 */
	public static final String COLUMN_ENABLED = "com.column.heading.enabled";
	
	/**
	 * Key to the column heading label on View Selectors page.
	 */
	public static final String COLUMN_VIEW_SELECTOR = "com.column.heading.view.selector";
	
	/**
	 * Key to the column heading label on the Currency page
	 */
	public static final String COLUMN_CURRENCY_SYMBOL = "com.column.heading.currency.symbol";
	
	/**
	 * Key to the column heading label on the Selector Actions page as the heading for the default labels checkbox column.
	 */
	public static final String COLUMN_DEFAULT_APPLICATION_TEXT_LABEL = "com.column.heading.default.application.text.label";
	
	/**
     * Key to the category picklist column.
     */
    public static final String COLUMN_CATEGORY = "com.column.heading.category";
    
   
    
    /**
     * Key to the Users and Groups column heading for ACL tables.
     */
    public static final String COLUMN_USERS_GROUPS = "com.title.actors";
    
    /**
     * Key to the Role column heading
     */
    public static final String COLUMN_ROLE = "com.column.heading.role";
    
    /**
     * Key to the Business Unit column heading
     */
    public static final String COLUMN_BUSINESS_UNIT = "com.column.heading.businessunit";
    
    /**
     * Key to the select prefix of the role assignment column heading
     */
    public static final String COLUMN_SELECT_PREFIX = "com.column.heading.role.assignment.select.prefix";
    
    /**
     * Key to the Default Label column heading
     */
    public static final String COLUMN_DEFAULT_LABEL = "com.column.heading.default.label";
    
    /**
     * This is a separate key from COLUMN_ACTIONS (com.column.heading.actions). The two entries can
     * hold different text.
     */
    public static final String COLUMN_ACTIONS_LABEL = "com.column.heading.actions.label";
    
    /**
     * Key to the Report column heading
     */
    public static final String COLUMN_SELECT_REPORT = "com.column.heading.select.report";
    
    /**
     * Key to the Report column heading
     */
    public static final String COLUMN_REPORTS = "com.column.heading.reports";
    
    /**
     * Key to the Dimension column heading
     */
    public static final String COLUMN_DIMENSION = "com.column.heading.dimension";
    
    /**
     * Key for the header "Define Sort Criteria"
     */
    public static final String LABEL_SPECIFY_SORT_CRITERIA = "com.table.heading.specify.sort.criteria";
    
    /**
     * Key for the header "Available Fields"
     */
    public static final String LABEL_AVAILABLE_FIELDS = "com.table.heading.available.fields";
    
    /**
     * Key for the header "Selected Fields"
     */
    public static final String LABEL_SELECTED_FIELDS = "com.table.heading.selected.fields";
    
    /**
	 * Key to a message that appears in the top border of a table
	 */
	public static final String TABLE_FOOTER = "com.table.footer.top";

	public static final String ACTION_LINK_ENABLE_LABEL  = "com.action.link.enable.label";
	public static final String ACTION_LINK_DISABLE_LABEL = "com.action.link.disable.label";
	public static final String ACTION_LINK_DELETE_LABEL  = "com.action.link.delete.label";
	
	/**
	 * Key to the text used for the "Make Default" action links on association lists
	 */
	public static final String ACTION_LINK_MAKE_DEFAULT_LABEL  = "com.action.link.make.default.label";
	
	/**
	 * Key to the label displayed for action links which make listed items visible, 
	 * or which cause currently hidden portions of the UI to become visible.
	 */
	public static final String ACTION_LINK_SHOW_LABEL  = "com.action.link.show.label";
	
	/**
	 * Key to the label displayed for action links which make listed items hidden, 
	 * or which cause currently visible portions of the UI to become hidden.
	 */
	public static final String ACTION_LINK_HIDE_LABEL  = "com.action.link.hide.label";
	
	/**
	 * Key to the label displayed for action link or button which launch field selection page
	 * From where you can select/de-select the fields you wish to display in a list.
	 */
	public static final String ACTION_CHOOSE_FIELD_LABEL  = "com.action.select.fields.label";
	
	public static final String ACTION_LINK_COPY_LABEL = "com.action.link.copy.label";
	/** 
	 * Dependent Field Behaviour related field name
	 */
	public static final String COLUMN_DEPENDENT_FIELD                      = "com.column.heading.dependent.field";
	/** 
	 * Dependent FieldGroup name
	 */
	public static final String COLUMN_DEPENDENT_FIELD_GROUP                = "com.column.heading.dependent.field.group";
	/** 
	 * Controller fields
	 */
	public static final String COLUMN_CONTOLLERS                            = "com.column.heading.controllers";
	/** 
	 * Controller field
	 */
	public static final String COLUMN_CONTROLLING_FIELD                     = "com.column.heading.controlling.field";
	/** 
	 * Controller value
	 */
	public static final String COLUMN_CONTROLLING_VALUES                    = "com.column.heading.controlling.values";
	/**
	 * Controller fields
	 */
	public static final String COLUMN_CONTROLLING_FIELDS                    = "com.column.heading.controlling.fields";
	/** 
	 * Dependent Field Behaviour rule
	 */
	public static final String COLUMN_OPERATOR                              = "com.column.heading.operator";
	/** 
	 * Dependent Field Behaviour type
	 */
	public static final String COLUMN_BEHAVIOR_TYPE                         = "com.column.heading.behavior.type";
	/**
	 * name of the field group the field belongs to 
	 */
	public static final String COLUMN_FIELD_GROUP                  		  	= "com.column.field.group";
	/**
	 * Field behaviours
	 */
	public static final String COLUMN_FIELD_BEHAVIOR				    	= "com.column.heading.field.behavior";
	/**
	 * Controlling picklist
	 */
	public static final String COLUMN_CONTROLLING_PICKLIST				    = "com.column.heading.controlling.picklist";
	/**
	 * Dependent field picklist
	 */
	public static final String COLUMN_DEPENDENT_PICKLIST				    = "com.column.heading.dependent.picklist";
	   
	/**
	 * Key to the name of the assigner of a role
	 */
	public static final String COLUMN_ASSIGNER = "com.column.heading.assigner";
	
	/**
	 * Key to the assigned date
	 */
	public static final String COLUMN_ASSIGNED_DATE          = "com.column.heading.assignedDate";
	
	/**
     * Key to the role type column heading
     */
    public static final String COLUMN_ROLE_TYPE          = "com.column.heading.roleType";
    /**
     * Key to the name of the business the role is assigned to.
     */
    public static final String COLUMN_ROLE_LISTING_BUSINESS_UNIT          	= "com.column.heading.business.unit";
    /**
     * Key to the role column heading on the role listing.
     */
    public static final String COLUMN_ROLE_LISTING_ROLE          	= "com.column.heading.role.listing.role";
	
	public static final String UNASSIGNED_CONTENT_TYPE_NAME = "com.unassigned.content.type.name";
	
	/**
	 * Same key string as Migration.MIGRATION_COLUMN_FIELD, so both constants resolve to one bundle
	 * entry and change together.
	 */
	public static final String COLUMN_EXCLUDE_FIELD = "com.column.heading.field.field";

	/**
	 * A column-heading key even though the constant name has no COLUMN_ prefix.
	 */
	public static final String SUBSYSTEMS = "com.column.heading.subSystem.field";
    /*
	 * **********************************************************************
	 * ** Row level Security Messages *****************************************
	 * *************************************
	 */
	/**
	 * Key for Column header path picker
	 */
	public static final String LABEL_RLS_PATHPICKER_PATH_PICKER = "rls.pathPicker.path.picker";
	
	/**
	 * Key for Column header path qualifier
	 */
	public static final String LABEL_RLS_PATHPICKER_PATH_QUALIFIER = "rls.pathPicker.path.qualifier";
	
	/**
	 * Key for Column header path picker- starting object type
	 */
	public static final String LABEL_RLS_PATHPICKER_STARTING_OBJECTTYPE = "rls.pathPicker.starting.objecttype";
	
	/**
	 * Key for Column header path pickerending object type
	 */
	public static final String LABEL_RLS_PATHPICKER_ENDING_OBJECTTYPE = "rls.pathPicker.ending.objecttype";
	
	/**
	 * Key for Column header for path search results
	 */
	public static final String HEAD_RLS_PATHPICKER_PATH_SEARCH_RESULTS = "rls.pathPicker.path.search.results";
	
	
	public static final String COLUMN_NAME_RLS_PATHPICKER_PATH = "rls.pathPicker.path.path";
	/**
	 * Key for column name combine paths
	 */
	public static final String COLUMN_NAME_RLS_COMBINE_PATHS = "rls.pathPicker.combine.paths";

	/**
	 * Key to column name for any path
	 */
	public static final String COLUMN_NAME_RLS_COMBINE_PATHS_ANY_PATH = "rls.pathPicker.combine.paths.any.path";
	/**
	 * Key to column name for all paths
	 */
	public static final String COLUMN_NAME_RLS_COMBINE_PATHS_ALL_PATHS = "rls.pathPicker.combine.paths.all.paths";
	
	/**
	 * Key to the text used on the column heading
	 */
	public static final String LABEL_RLS_FIELDPICKER_FIELD_PICKER = "rls.fieldPicker.field.picker";
	
	/**
	 * Key to hovertext for the insert button that adds a path to the rls formula
	 */
	public static final String INSERT_BUTTON_RLS_PATHPICKER = "insert.button.rls.pathPicker";
	
	/**
	 * Key to hovertext for the insert button that adds rls paths to the rls formula
	 */
	public static final String BUTTON_RLS_PATH = "rls.button.path";
	
	/**
	 * Key to hovertext for the insert button that adds rls fields to the rls formula
	 */
	public static final String BUTTON_RLS_FIELD = "rls.button.field";
	
	/**
	 * Key to hovertext for the miscellaneous insert button of the rls formula
	 */
	public static final String BUTTON_RLS_MISC = "rls.button.misc";
	
	/**
	 * Key to hovertext for the button that validates the rls formula
	 */
	public static final String BUTTON_RLS_VALIDATE = "rls.button.validate";
	
	/**
	 * Key to the text used on the column heading
	 */
	public static final String COLUMN_RULE_ENABLED = "com.column.heading.rule.enabled";
	
	/**
	 * Key to the text used for Security column heading
	 */
	public static final String COLUMN_RULE_SECURITY = "com.column.heading.rule.security";
	
	/**
	 * Key to the default description of a security rule.
	 */
	public static final String APPLICATION_MESSAGE_RLS_DEFAULT_DESCRIPTION = "rls.default.description";
	/**
	 * Key to the "and" conjunction used in security rules.
	 */
	public static final String APPLICATION_MESSAGE_RLS_AND = "rls.security.and";
	
	
	public static final String APPLICATION_MESSAGE_RLS_OR = "rls.security.or";
	
	/**
	 * Key to the delete rule confirmation text.
	 */
	public static final String RLS_DELETE_RULE_CONFIRM_TEXT = "rls.delete.confirmText";
	/**
	 * Key to the Validate button confirmation text
	 */
	public static final String RLS_FORMULA_VALIDATE_CONFIRM_TEXT = "rls.formula.validate.confirmText";
	
	/**
	 * Key to the button text
	 */
	public static final String BUTTON_ENABLE_DISABLE = "com.button.enable.disable";
	
	/**
	 * Key to the button text
	 */
	public static final String BUTTON_RLS_EDIT_RULE = "com.button.edit.without.apostrophe";
	/**
	 * Key for Column header Security.
	 */
	public static final String LABEL_RLS_SECURITY = "rls.security";
	
	/**
	 * The key for the warning message when no formula is inserted into the Rls Rule formula text area
	 */
	public static final String RLS_FORMULA_VALIDATE_IS_EMPTY= "rls.validate.formula.empty";
	/**
	 * The key for the warning message when the user tries to leave the form without saving the changes made to the form
	 */
	public static final String RLS_WARNING_CHANGES_NOT_SAVED = "rls.warning.changes.not.saved";
    
	
	/**
	 * The table header for the Rls rules
	 */
	public static final String RLS_RULES_DETAILS_FOR_OBJECTTYPE = "com.table.heading.rlsrules.details.for.objecttype";
	
	/**
	 * The table header for the Fls rules
	 */
	public static final String FLS_RULES_DETAILS_FOR_OBJECTTYPE = "com.table.heading.flsrules.details.for.objecttype";
	
	/**
	 * The table header for the Rls rules
	 */
	public static final String RLS_RULES_FOR_OBJECTTYPE = "com.table.heading.rlsrules.for.objecttype";
	
	/**
	 * The table header for the Fls rules
	 */
	public static final String FLS_RULES_FOR_OBJECTTYPE = "com.table.heading.flsrules.for.objecttype";
	
    
    /**
	 * Key for link to show more rls rules
	 */
	public static final String RLS_SHOW_MORE = "rls.show.more";
	
	/**
	 * Key for link to show less rls rules
	 */
	public static final String RLS_SHOW_LESS = "rls.show.less";
	
	/**
	 * Key for the rls properties label
	 */
	public static final String RLS_PROPERTIES = "rls.label.properties";
	
	/**
	 * Key for the fls read access label
	 */
	public static final String FLS_READ = "fls.access.read";
	
	/**
	 * Key for the fls write access label
	 */
	public static final String FLS_WRITE = "fls.access.write";
	
	
	/**
	 * Key for the fls read field label
	 */
	public static final String FLS_READ_FIELD = "fls.read.field";
	
	/**
	 * Key for the fls write field label
	 */
	public static final String FLS_WRITE_FIELD = "fls.write.field";
	
	
	/**
	 * Key for to show the Confidential "Flag"
	 */
	public static final String FLS_CONFIDENTIAL = "com.acl.confidential";
	
	/**
	 * Alt-text keys for images. Some end in a capitalised word such as File, Folder or Calendar.
	 * Properties keys compare case-sensitively, so the bundle entries must keep that case.
	 */
	public static final String IMAGE_ALT_FILE                     = "com.image.alt.File";
	public static final String IMAGE_ALT_FOLDER                   = "com.image.alt.Folder";
	public static final String IMAGE_ALT_CALENDAR                 = "com.image.alt.Calendar";
	public static final String IMAGE_ALT_ACTION_MENU 	          = "com.image.alt.action.menu";
	public static final String IMAGE_ALT_EXPANDER 	              = "com.image.alt.expander";
	public static final String IMAGE_ALT_ASCENDING 	              = "com.image.alt.ascending";
	public static final String IMAGE_ALT_DESCENDING	              = "com.image.alt.descending";
	public static final String IMAGE_ALT_MOVE_UP                  = "com.image.alt.move.up";
	public static final String IMAGE_ALT_MOVE_DOWN                = "com.image.alt.move.down";
	/**
	 * ASCENDING_KEY, DESCENDING_KEY, ASCENDING_MESSAGE_KEY and DESCENDING_MESSAGE_KEY are four
	 * distinct keys, not aliases of the image alt texts above.
	 */
	public static final String ASCENDING_KEY                      = "com.ascending.key";
	public static final String DESCENDING_KEY                     = "com.descending.key";
	public static final String ASCENDING_MESSAGE_KEY              = "com.ascending.message.key";
	public static final String DESCENDING_MESSAGE_KEY	          = "com.descending.message.key";
	public static final String IMAGE_ALT_ADD_LEVEL                = "com.image.alt.add.level";
	public static final String IMAGE_ALT_DELETE_LEVEL             = "com.image.alt.delete.level";
	public static final String IMAGE_ALT_REPORT_FRAGMENT_LIST     = "com.image.alt.report.fragment.list";
	/**
	 * Key to label used on the accept button
	 */
	public static final String BUTTON_ACCEPT = "com.button.accept";

	/**
	 * Key to a label used on an add button
	 */
	public static final String BUTTON_ADD = "com.button.add";

	/**
     * Key to a label used on an add new button
     */
    public static final String BUTTON_ADD_NEW = "button.add.new";
    
	/**
	 * Key to label used on an apply button
	 */
	public static final String BUTTON_APPLY = "com.button.apply";

	/**
	 * Key to label used on a back button
	 */
	public static final String BUTTON_BACK = "com.button.back";

	/**
	 * Key to the label used on a browse button
	 */
	public static final String BUTTON_BROWSE = "com.button.browse";

	/**
	 * Key to the label used on a cancel button
	 */
	public static final String BUTTON_CANCEL = "com.button.cancel";

	/**
	 * Key to the label used on a complete button
	 */
	public static final String BUTTON_COMPLETE = "com.button.complete";

	/**
	 * Key to the label used on a copy button
	 */
	public static final String BUTTON_COPY = "com.button.copy";

	/**
	 * Key to the label used on a delete button
	 */
	public static final String BUTTON_DELETE = "com.button.delete";

	/**
	 * Key to the label used on a done button
	 */
	public static final String BUTTON_DONE = "com.button.done";

	/**
	 * Key to the label used on an edit button
	 */
	public static final String BUTTON_EDIT = "com.button.edit";

	/**
	 * Key to the label used on a finish button
	 */
	public static final String BUTTON_FINISH = "com.button.finish";

	/**
	 * Key to the label used on a move button
	 */
	public static final String BUTTON_MOVE = "com.button.move";

	/**
	 * Key to the label used on a next button
	 */
	public static final String BUTTON_NEXT = "com.button.next";

	/**
	 * Key to the label used on a OK button
	 */
	public static final String BUTTON_OK = "com.button.ok";

	/**
	 * Key to the label used on change password button
	 */
	public static final String BUTTON_PASSWORD = "com.button.password";

	/**
	 * Key to the label used on a preview button
	 */
	public static final String BUTTON_PREVIEW = "com.button.preview";
	
	/**
	 * Key to the label used on a refresh button
	 */
	public static final String BUTTON_REFRESH = "com.button.refresh";
	
	/**
	 * Key to the label used on a continue button
	 */
	public static final String BUTTON_CONTINUE = "com.button.continue";
	
	/**
	 * Key to the label used in the alert popup that is created due to some operation when user clicks continue button.
	 */
	public static final String ALERT_CONTINUE = "com.alert.continue";
	/*
	 * **********************************************************************
	 * ** Messages specific to display through the ui 
	 * *********************************************************************
	 */
	

	/**
	 * Key to the label used on a remove button
	 */
	public static final String BUTTON_REMOVE = "com.button.remove";

	/**
	 * Key to the label used on a rename button
	 */
	public static final String BUTTON_RENAME = "com.button.rename";

	/**
	 * Key to the label used on a save button
	 */
	public static final String BUTTON_SAVE = "com.button.save";
	
	/**
	 * Key to the label used on a search button
	 */
	public static final String BUTTON_SEARCH = "com.button.search";


	/**
	 * Key to the label used on a status button
	 */
	public static final String BUTTON_STATUS = "com.button.status";

	/**
	 * Key to the label used on a stop button
	 */
	public static final String BUTTON_STOP = "com.button.stop";

	/**
	 * Key to the label used on a submit button
	 */
	public static final String BUTTON_SUBMIT = "com.button.submit";

	/**
	 * Key to the label used on a view button
	 */
	public static final String BUTTON_VIEW = "com.button.view";

	/**
	 * Key the label used on a close button
	 */
	public static final String BUTTON_CLOSE = "com.button.close";

	/**
	 * Key to the label used on a button that forces the action intended for a selector
	 */
	public static final String BUTTON_GO = "com.button.go";
	
	/**
     * Key to the label used on a export button
     */
    public static final String BUTTON_EXPORT = "com.label.export";
	
	/**
	 * Key to a title/label used on an expand button, link or image
	 * The label 'Expand' is displayed when collapsed and allows fully automatic toggling to the expanded state
	 */
	public static final String BUTTON_EXPAND = "com.button.expand";

	/**
	 * Key to a title/label used on an collapse button, link or image
	 * The label 'Collapse' is displayed when expanded and allows fully automatic toggling to the collapsed state 
	 */
	public static final String BUTTON_COLLAPSE = "com.button.collapse";
	
	/**
	 * Key to a tooltip label used on an expand-section button, link or image
	 * The label 'Expand Section' is displayed when collapsed and allows fully automatic toggling to the expanded state
	 */
	public static final String BUTTON_EXPAND_SECTION = "com.button.expand.section";

	/**
	 * Key to a tooltip label used on an collapse-section button, link or image
	 * The label 'Collapse Section' is displayed when expanded and allows fully automatic toggling to the collapsed state 
	 */
	public static final String BUTTON_COLLAPSE_SECTION = "com.button.collapse.section";

	/**
	 * Key to the label used on an ACL Show All button
	 */
	public static final String BUTTON_ACL_SHOW_ALL = "com.button.acl.showall";
	
	/**
	 * Key to the label on the button that navigates to the object associate page
	 */
	public static final String BUTTON_NAV_ASSOCIATE = "com.button.nav.associate";
	
	/**
	 * Key to the label used when asking whether the user would like to have the selected object
	 * associated in the background using the default rule
	 */
	public static final String ASSOCIATE_IN_BACKGROUND = "com.alert.confirm.associate.in.background";
	
	
	/**
	 * Key to label used to mark that the changes should not be saved when closing or navigating away
	 * while changes exist
	 */
	public static final String BUTTON_DO_NOT_SAVE = "com.button.doNotSave";
	
	/**
	 * Key to label used to mark the acl as inherit
	 */
	public static final String BUTTON_ACL_INHERIT = "com.button.acl.inherit";
	
	/**
	 * Key to label used to break the acl into independent entries
	 */
	public static final String BUTTON_ACL_INHERIT_BREAK = "com.button.acl.inherit.break";

	/**
	 * Key to label used to enable
	 */
	public static final String BUTTON_USER_ENABLE = "com.button.user.enable";
	
	/**
	 * Key to label used to disable
	 */
	public static final String BUTTON_USER_DISABLE = "com.button.user.disable";
	
	/**
	 * Key to label used to unlock all the resources
	 */
	public static final String BUTTON_UNLOCK_ALL = "com.button.unlock.all";
	
	/**
	 * Key to label used to lock the resource (could be a content object, folder or report background job)
	 */
	public static final String BUTTON_RESOURCE_LOCK               = "com.button.resource.lock";
	
	/**
	 * Key to label used to unlock the resource (could be a content object, folder or report background job)
	 */
	public static final String BUTTON_RESOURCE_UNLOCK             = "com.button.resource.unlock";
	
	/**
	 * Key to label used to lock the 'object' resource (could be a content object, folder or report background job)
	 */
	public static final String BUTTON_RESOURCE_LOCK_OBJECT        = "com.button.resource.lock.object";

	/**
	 * Key to label used to unlock the 'object' resource (could be a content object, folder or report background job)
	 */
	public static final String BUTTON_RESOURCE_UNLOCK_OBJECT      = "com.button.resource.unlock.object";
	
	/**
     * Key to label used to make the association as primary
     */
    public static final String BUTTON_MAKE_PRIMARY_ASSOCIATION	  =	"com.button.make.primary.association";
	
	/**
	 * Key to label used on the button which is used to open the rich text editor
	 */
	public static final String BUTTON_OPEN_EDITOR = "com.button.open.editor";
	
	/**
	 * Key to label used on the button which is used to close the rich text editor
	 */
	public static final String BUTTON_CLOSE_EDITOR = "com.button.close.editor";
	
	/**
	 * Key to label used on the add view selector action menu item
	 */
	public static final String OPTION_SELECTION = "com.option.selection";
	
	/**
	 * Key to Value used on the Editable list
	 */
	public static final String OPTION_EDITABLE = "com.option.behavior.type.editable";
	
	/**
	 * Key to label used on the default value action menu item
	 */
	public static final String OPTION_DEFAULT_VALUE_SELECTION = "com.option.default.value.selection";
		
	/**
	 * Key to label used for the value datatype that restricts it to being a string
	 */
	public static final String OPTION_DATATYPE  = "com.option.datatype";
	
	/**
	 * Key to label used for ACL Entry created on the object
	 */
	public static final String OPTION_INHERITED = "com.admin.option.inherited";
	
	/**
	 * Key to label used for Permission Settings are granted on object
	 */
	public static final String OPTION_GRANTED = "com.admin.option.granted";
	
	/**
	 * Key to label used for Permission Settings are denied on object
	 */
	public static final String OPTION_DENIED = "com.admin.option.denied";
	
	
	/**
	 * Key to message displayed when resource is unknown to the application
	 */
	public static final String HTTP_404_ERROR = "com.http.404.error";
	
	
	/**
	 * Key to message displayed when no permission is available for the object
	 */
	public static final String HTTP_403_ERROR = "com.http.403.error";
	
	/**
	 * Key to a message that informs the user an error occurred while performing
	 * the most recent operation
	 */
	public static final String ERROR_UNKNOWN = "com.exception.unknown";

	/**
	 * Key to a message that informs a user their session has expired
	 */
	public static final String EXCEPTION_SESSION_EXPIRED = "com.exception.session.expired";

    
	/**
	 * Key to a generic exception label  
	 */
	public static final String EXCEPTION_GENERIC_LABEL = "com.exception.generic.label";

	/**
	 * Key to a message that is displayed when an unknown server response error occurs
	 */
	public static final String EXCEPTION_SERVER_RESPONSE_UNKNOWN = "com.label.server.response.unknown.error";

	
	/**
	 * Key to message displayed when java interface throws InternalServerError
	 */
	public static final String EXCEPTION_INTERNAL_SERVER_LABEL = "com.error.internal.server";
	

	
	/*
	 * **********************************************************************
	 * ** Common validation messages
	 * ************************************
	 * *************************************
	 */

	/**
	 * Key to a label on a resource that is empty and therefore not valid
	 */
	public static final String RESOURCE_NAME_REQUIRED = "com.validation.resource.name";
	
	/**
	 * Key to a label on a resource that is includes invalid characters
	 */
	public static final String RESOURCE_NAME_INVALID = "com.validation.resource.name.invalid";
	

	/**
	 * Key to a label on a resource that exceeds the maximum length for the
	 * resource name
	 */
	public static final String RESOURCE_NAME_LENGTH = "com.validation.resource.name.length";

	public static final String RESOURCE_NAME_LENGTH_CUSTOM = "com.validation.resource.name.length.custom";

	/**
	 * Key to a label on a resource that contains an empty description
	 */
	public static final String RESOURCE_DESCRIPTION_REQUIRED = "com.validation.resource.description";

	/**
	 * Key to a label on a resource that exceeds the maximum length length for
	 * the resource description
	 */
	public static final String RESOURCE_DESCRIPTION_LENGTH = "com.validation.resource.description.length";

	/**
	 * Key to a label on a file name that exceeds the TNS maximum length
	 */
	public static final String FILE_NAME_LENGTH = "com.validation.file.name.length";

	/**
	 * Key to a label on a file selected for uploading which doesn't match the mime type for the content type
	 */
	public static final String VALIDATION_FILE_UPLOAD_MISMATCH = "com.validation.file.upload.mismatch";
	
	/**
	 * Key to a label on a file selected for uploading which is empty
	 */
	public static final String VALIDATION_FILE_UPLOAD_EMPTY = "com.validation.file.upload.empty";
	
	
	public static final String VALIDATION_FILE_UPLOAD_TOO_LARGE =  "com.validation.file.upload.tooLarge";
	/*
	 * **********************************************************************
	 * ** Common exception error messages
	 * **********************************
	 * *******************************
	 */

	/**
	 * Key to a message that is displayed when access is denied during an
	 * operation
	 */
	public static final String EXCEPTION_ACCESS_DENIED = "com.exception.access.denied";
	
	/**
	 * Key to a message that is displayed when we are in config ui but other application ui access is executed
	 */
	public static final String EXCEPTION_CONFIG_UI_ACCESS_DENIED = "com.exception.config.ui.invalid.access";
	
	
	/**
	 * Key to a message that is displayed when a file resource used with an
	 * operation cannot be found
	 */
	public static final String EXCEPTION_FILE_NOTFOUND = "com.exception.file.notfound";
	
	/**
	 * Key to a message that is displayed when a folder cannot be found
	 */
	public static final String EXCEPTION_FOLDER_NOTFOUND = "com.exception.folder.notfound";
	

	/**
	 * Key to a message that is displayed when a file resource doesn't exist when
	 * executing an operation
	 */
	public static final String EXCEPTION_FILE_ACCESS = "com.exception.file.access";

	public static final String EXCEPTION_FILE_ACCESS_ASSOCIATE_GENERIC = "com.exception.file.access.associate.generic";
	
	public static final String EXCEPTION_FILE_ACCESS_DISASSOCIATE_GENERIC = "com.exception.file.access.disassociate.generic";
	
	/**
	 * Key to a message that is displayed when a file resource doesn't exist when
	 * executing an operation
	 */
	public static final String EXCEPTION_FILE_ACCESS_ASSOCIATE = "com.exception.file.access.associate";

	/**
	 * Key to a message that is displayed when a folder resource doesn't exist
	 * when executing an operation
	 */
	public static final String EXCEPTION_FOLDER_ACCESS = "com.exception.folder.access";

	public static final String EXCEPTION_FOLDER_ACCESS_WRITE = "com.exception.folder.access.write";

	/**
	 * Key to a message that is displayed when a user doesn't have permission to
	 * add a file
	 */
	public static final String EXCEPTION_FOLDER_ADD_FILE = "com.exception.folder.add.file";

	/**
	 * Key to a message that is displayed when a user doesn't have permission to
	 * add a folder
	 */
	public static final String EXCEPTION_FOLDER_ADD_FOLDER = "com.exception.folder.add.folder";

	/**
	 * Key to a message that is displayed when a folder is being added that
	 * already exists
	 */
	public static final String EXCEPTION_FOLDER_EXISTS = "com.exception.folder.exists";

	/**
	 * Key to a message that is displayed when a file is being added that
	 * already exists
	 */
	public static final String EXCEPTION_FILE_EXISTS = "com.exception.file.exists";

	/**
	 * Key to a message that is displayed when a file fails to update when
	 * performing an operation

	 */
	public static final String EXCEPTION_FILE_UPDATE = "com.exception.file.update";
	


	/**
	 * Key to a message that is displayed when a file isn't removed when
	 * executing an operation
	 */
	public static final String EXCEPTION_FILE_DELETE = "com.exception.file.delete";
	
	/**
	 * Error message when object could not be deleted.
	 */
	public static final String EXCEPTION_FILE_DELETE_GENERIC = "com.exception.file.delete.generic";


	/**
	 * Key to a message that is displayed when a file is locked
	 */
	public static final String EXCEPTION_FILE_LOCKED = "com.exception.file.locked";

	/**
	 * Key to a message that is displayed when the operation cannot be completed because the object is locked
	 */
	public static final String EXCEPTION_LOCKED = "com.exception.locked";
	
	/**
	 * Key to a message that is displayed when the operation cannot be completed because a parent object is locked
	 */
	public static final String EXCEPTION_PARENT_LOCKED = "com.exception.parent.locked";
	
	
	/**
	 * Key to a message that is displayed when the operation cannot be completed because the operation
	 * failed because lock access was denied
	 */
	public static final String EXCEPTION_LOCK_ACCESS_DENIED = "com.exception.lock.access";
	
	
	
	/**
	 * Key to a message that is displayed when file fails to move an operation
	 */
	public static final String EXCEPTION_MOVE = "com.exception.move";
	
	/**
	 * Message used when an error occurs processing a move operation
	 */
	public static final String EXCEPTION_MOVE_GENERIC = "com.exception.move.generic";

	/**
	 * Key to a message that is displayed when move fails to Folder  an operation
	 */
	public static final String EXCEPTION_MOVE_FOLDER_ACCESS   = "com.exception.move.folder.access";

	/**
	 * Key to a message that is displayed when moving within the same business entity
	 */
	public static final String EXCEPTION_MOVE_SAME_BUSINESS_ENTITY   = "com.exception.move.same.business.entity";

	/**
	 * Message used when an error occurs processing a rename operation
	 */
	public static final String EXCEPTION_RENAME_GENERIC  = "com.exception.rename.generic";

	/**
	 * Key to a message that is displayed when deleting resource fails 
	 */
	public static final String EXCEPTION_RESOURCES_DELETE = "com.exception.resources.delete";
	
	/**
	 * Key to a message that is displayed when upper bound is exceding allowed no. of records for upload/download
	 */
	public static final String EXCEPTION_MAX_DATA_LIMIT_EXCEEDED = "com.exception.data.limit.exceeded";
	
	public static final String EXCEPTION_COPY_CONFLICT_RESOLUTION = "com.exception.conflict.resolution";

	/**
	 * This key has no com. prefix, so it lies outside the com.validation range used by the
	 * neighbouring validation keys.
	 */
	public static final String INVALID_DUE_DATE = "validation.due.date";
	
	/**
	 * Key to a message that is displayed when a file resource used with an
	 * operation is checked out
	 */
	public static final String EXCEPTION_FILE_CHECKED_OUT = "com.exception.file.checked.out";

	/**
	 * Key to a message that is displayed when a file resource used with an
	 * operation is locked or checked out
	 */
    public static final String EXCEPTION_FILE_LOCKED_OR_CHECKED_OUT = "com.exception.file.locked.or.checked.out";
    
	/**
	 * Key to a message that is displayed when a folder used with an
	 * operation contains locked or checked out resources
	 */
    public static final String EXCEPTION_FOLDER_CONTAIN_LOCKED_OR_CHECKED_OUT = "com.exception.folder.contain.locked";
    
    /**
     * Key to a message that is displayed when extesion changes on rename.
     */
    public static final String VALIDATION_RENAME_EXTENSION = "com.validation.rename.extension";

	/**
	 * Key to a message that is displayed when the status of a dependent picklist with dimensions changes.
	 */
	public static final String VALIDATION_CHANGE_DEPENDENT_PICKLIST_STATUS_WITH_DIMENSIONS = "com.validation.change.dependent.picklist.status.with.dimensions";
	/**
	 * Key to a message that is displayed when the status of a dependent picklist changes.
	 */
	public static final String VALIDATION_CHANGE_DEPENDENT_PICKLIST_STATUS = "com.validation.change.dependent.picklist.status";

    	
	
	/*
	 * **********************************************************************
	 * ** Authentication request messages
	 * *********************************
	 * **************************************
	 */

	/**
	 * Key to the label used for the user name data
	 */
	public static final String LABEL_AUTHENTICATION_USERNAME = "com.label.logon.username";

	/**
	 * Key to the label used for the password data
	 */
	public static final String LABEL_AUTHENTICATION_PASSWORD = "com.label.logon.password";

	/**
	 * Key to a message that informs users to enter a user name
	 */
	public static final String VALIDATION_AUTHENTICATION_NAME_REQUIRED = "com.validation.logon.username.required";

	/**
	 * Key to a message that informs users to enter a password
	 */
	public static final String VALIDATION_AUTHENTICATION_PASSWORD_REQUIRED = "com.validation.logon.password.required";

	/**
	 * Key to a message that informs users that the user name and password didn't
	 * match.
	 */
	public static final String EXCEPTION_AUTHENTICATION_INVALID = "com.exception.logon.invalid";

	/**
	 * Key to a message that informs users that the account has been locked by
	 * logon attempts.
	 */
	public static final String EXCEPTION_AUTHENTICATION_USER_LOCKED_BY_LOGIN = "com.exception.logon.user.locked.by.login";

	/**
	 * Key to a message that informs users that the account has been locked by
	 * an administrator.
	 */
	public static final String EXCEPTION_AUTHENTICATION_USER_LOCKED_BY_ADMIN = "com.exception.logon.user.locked.by.admin";

	/**
	 * Key to a message that informs users that their password has expired.
	 */
	public static final String EXCEPTION_AUTHENTICATION_PASSWORD_EXPIRED = "com.exception.password.expired";
    
	/**
	 * Key to a message that informs users that invalid credentials received
	 */
	public static final String EXCEPTION_AUTHENTICATION_INVALID_SIGNON = "com.exception.logon.single.invalid";
	/**
	 * Key to a message that informs users that an unknown logon error occurred
	 */
	public static final String EXCEPTION_AUTHENTICATION_UNKNOWN = "com.exception.logon.unknown";
	
	/**
	 * Key to a message that informs user that their account has been disabled
	 */
	public static final String EXCEPTION_AUTHENTICATION_DISABLED = "com.exception.logon.disabled";
	
	/**
	 * Message to indicate that the number of results have been reached and results cannot be shown
	 */
	public static final String EXCEPTION_ACTOR_SEARCH_RESULTS_EXCEEDED = "com.exception.actor.search.results.exceeded";
	
	/**
	 * Message to indicate that only the first x number of records are shown
	 */
	public static final String EXCEPTION_ACTOR_SEARCH_FIRST_RESULTS = "com.exception.actor.search.first.results";
	
	/**
	 * The reporting-period keys, and the reporting-period and copy exceptions after them, have no
	 * com. prefix. The quarter and year validation keys start with validation., and the exceptions
	 * start with exception..
	 */
	public static final String CURRENT_REPORTING_PERIOD = "reporting.period.current";
    
    public static final String LABEL_REPORTING_PERIOD_QUARTER = "label.reportingperiod.quarter";
    
    public static final String LABEL_REPORTING_PERIOD_YEAR = "label.reportingperiod.year";
    
    public static final String VALIDATION_QUARTER_REQUIRED = "validation.reportingperiod.quarter.required";
    
    public static final String VALIDATION_QUARTER_INVALID = "validation.reportingperiod.quarter.invalid";
    
    public static final String VALIDATION_YEAR_REQUIRED = "validation.reportingperiod.year.required";
    
    public static final String VALIDATION_YEAR_INVALID = "validation.reportingperiod.year.invalid";

	public static final String EXCEPTION_REPORTING_PERIOD_EXISTS = "exception.reportingperiod.exists";

	public static final String EXCEPTION_REPORTING_PERIOD_DELETE = "exception.reportingperiod.delete";

	public static final String EXCEPTION_COPY_ENTITY_SAME_NAME = "exception.copy.entity.same.name";

	public static final String EXCEPTION_REPORTING_PERIOD_FINALIZE = "exception.reportingperiod.finalize";
	
	public static final String EXCEPTION_PROFILE_OBJECTTYPE_NOT_INCLUDED = "com.exception.profile.objecttype.not.included";
	
	public static final String EXCEPTION_PROFILE_VIEW_EXISTS = "com.exception.profile.view.exists";
	
	public static final String EXCEPTION_VIEW_EXISTS_OF_OTHER_TYPE = "com.exception.view.exists.of.other.type";
	
	public static final String EXCEPTION_FIELD_NOT_INCLUDED = "com.exception.field.not.included";
	
	public static final String EXCEPTION_ASSOCIATE_FILTER = "com.exception.associate.filter";
	
	/**
	 * ROCNBC holds the same key string as ERROR_UNKNOWN, so both show the same text. Editing that
	 * bundle entry changes both, but pointing one constant at a new key leaves the other
	 * unchanged.
	 */
	public static final String ROCNBC = "com.exception.unknown";
	
	public static final String VALIDATION_ERROR_NAME_REQUIRED = "com.validation.name.required";
	
	public static final String VALIDATION_ERROR_NAME_INVALID = "com.validation.name.invalid";
	
	public static final String VALIDATION_ERROR_NAME_LENGTH_EXCEEDED = "com.validation.name.length";
	
	/**
	 * Date format keys
	 */
	@Deprecated
	public static final String FORMAT_DATE = "com.date.format";
	
	/**
	 * Deprecated along with FORMAT_DATE, so every reference draws a deprecation warning.
	 */
	@Deprecated
	public static final String FORMAT_DATE_TIME = "com.date.time.format";
	
	/**
	 * Deprecated like FORMAT_DATE_TIME. DEFAULT_DATATYPE_FORMAT_DATE_TIME_SS further down is a
	 * separate key and does not pick up changes to this one.
	 */
	@Deprecated
	public static final String FORMAT_DATE_TIME_SS = "com.date.time.format.ss";
	
    public static final String VALIDATION_USER_PASSWORD_REQUIRED = "com.validation.user.password.required";
	
	public static final String VALIDATION_USER_PASSWORD_CONFIRM_REQUIRED = "com.validation.user.password.confirm.required";
	
	public static final String VALIDATION_USER_PASSWORD_CURRENT_REQUIRED = "com.validation.user.password.current.required";
	
	public static final String VALIDATION_USER_INFO_PASSWORD_REQUIRED = "com.validation.user.info.password.required";
	
	public static final String VALIDATION_USER_INFO_PASSWORD_CONFIRM_REQUIRED = "com.validation.user.info.password.confirm.required";
	
	public static final String VALIDATION_USER_INFO_PASSWORD_CURRENT_REQUIRED = "com.validation.user.info.password.current.required";
	
	public static final String VALIDATION_USER_EMAIL_REQUIRED = "com.validation.user.email.required";
	
	public static final String VALIDATION_USER_EMAIL_INVALID = "com.validation.user.email.invalid";
	
	public static final String VALIDATION_USER_PASSWORD_EXPIRY_DAYS_INVALID = "com.validation.user.password.expiry.days.invalid";
	
	public static final String VALIDATION_USER_PASSWORD_EXPIRES_ON = "com.validation.user.password.expires.on";

	public static final String EXCEPTION_USER_PASSWORD_WRONG = "com.exception.user.password.current.wrong";
	
	public static final String EXCEPTION_USER_PASSWORD_MIN_LENGTH = "com.exception.user.password.min.length";
	
	public static final String EXCEPTION_USER_PASSWORD_MAX_LENGTH = "com.exception.user.password.max.length";
	
	public static final String EXCEPTION_USER_PASSWORD_STRONG = "com.exception.user.password.strong";
	
	public static final String EXCEPTION_USER_PASSWORD_USERNAME = "com.exception.user.password.username";
	
	public static final String EXCEPTION_ACTOR_EXISTS = "com.exception.actor.exists";
	
	public static final String DISPLAY_NAME_FORMAT = "com.display.name.format";
	
	public static final String ADMIN_DISPLAY_NAME_FORMAT = "com.admin.display.name.format";
	
	/**
	 * Group membership assignment is invalid because of recursive member configuration
	 */
	public static final String EXCEPTION_INVALID_GROUP_MEMBERSHIP = "com.exception.group.membership";

	/**
	 * Key to a message that is displayed when a bundle type cannot be found
	 */
	public static final String EXCEPTION_BUNDLE_TYPE_NOT_FOUND = "com.exception.bundle.notfound";
	
	/*
	 * Custom Property Messages
	 * **********************************
	 */
	/**
	 * Property value is missing
	 */
	public static final String BUNDLE_PROPERTY_REQUIRED = "com.exception.property.required";
	
	/**
	 * Invalid integer value
	 */
	public static final String BUNDLE_PROPERTY_INVALID_INT = "com.exception.property.invalid.int";
	
	/**
	 * Invalid float value
	 */
	public static final String BUNDLE_PROPERTY_INVALID_FLOAT = "com.exception.property.invalid.float";
	
	/**
	 * Invalid date value
	 */
	public static final String BUNDLE_PROPERTY_INVALID_DATE = "com.exception.property.invalid.date";
	
	/**
	 * Invalid value type
	 */
	public static final String BUNDLE_PROPERTY_INVALID_VALUE = "com.exception.property.invalid.value";
	
	/**
	 * Invalid range
	 */
	public static final String BUNDLE_PROPERTY_RANGE = "com.exception.property.range";
	
	/**
	 * Minimum range
	 */
	public static final String BUNDLE_PROPERTY_RANGE_MIN = "com.exception.property.range.min";
	
	/**
	 * Maximum range
	 */
	public static final String BUNDLE_PROPERTY_RANGE_MAX = "com.exception.property.range.max";
	
	/**
	 * String property value
	 */
	public static final String BUNDLE_PROPERTY_INVALID_STRING = "com.exception.property.invalid.string";
	
	/**
	 * Property not found
	 */
	public static final String BUNDLE_PROPERTY_NOT_FOUND = "com.exception.property.not.found";
	
	/**
	 * Task state UI labels
	 */
	public static final String TASK_STATE_ACCEPTED = "task.state.accepted";
	/**
	 * One key per task state, all under task.state with no com. prefix.
	 */
	public static final String TASK_STATE_COMPLETED = "task.state.completed";
	public static final String TASK_STATE_ASSIGNED = "task.state.assigned";
	public static final String TASK_STATE_UNASSIGNED = "task.state.unassigned";
	public static final String TASK_STATE_ACTIVE = "task.state.active";
	public static final String TASK_STATE_INACTIVE = "task.state.inactive";
	public static final String TASK_STATE_DECLINED = "task.state.declined";
	public static final String TASK_STATE_VOTED = "task.state.voted";
	public static final String TASK_STATE_SUSPENDED = "task.state.suspended";
	public static final String TASK_STATE_DELETED = "task.state.deleted";
	public static final String TASK_STATE_INACCESSIBLE = "task.state.inaccessible";
	public static final String TASK_STATE_UNKNOWN = "task.state.unknown";
	
	/**
	 * Task priority UI labels
	 */
	public static final String TASK_PRIORITY_VERY_HIGH = "task.priority.very.high";
	/**
	 * One key per task priority, under task.priority with no com. prefix.
	 */
	public static final String TASK_PRIORITY_HIGH = "task.priority.high";
	public static final String TASK_PRIORITY_MEDIUM = "task.priority.medium";
	public static final String TASK_PRIORITY_LOW = "task.priority.low";
	public static final String TASK_PRIORITY_VERY_LOW = "task.priority.very.low";
	
	/**
	 * Control Effectiveness LABELS
	 */
	public static final String CONTROL_EFFECTIVENESS_NOT_DETERMINED = "com.computed.fields.control.effectiveness.rating.not.determined";
	/**
	 * The effectiveness ratings sit under com.computed.fields, not under a label prefix.
	 */
	public static final String CONTROL_EFFECTIVENESS_EFFECTIVE = "com.computed.fields.control.effectiveness.rating.effective";
	public static final String CONTROL_EFFECTIVENESS_INEFFECTIVE = "com.computed.fields.control.effectiveness.rating.ineffective";
	
	/**
	 * Task comment required message
	 */
	public static final String TASK_COMMENT_REQUIRED = "task.comment.required";
	
	/**
	 * Task comment length message
	 */
	public static final String TASK_COMMENT_LENGTH = "task.comment.length";
	
	/**
	 * Task comment title required message
	 */
	public static final String TASK_COMMENT_TITLE_REQUIRED = "task.comment.title.required";
	
	/**
	 * Task assignee required message
	 */
	public static final String TASK_ASSIGNEE_REQUIRED = "task.assignee.required";
	
    /**
     * One key per reporting job status, each under com.admin.reporting.status. The string on the
     * following line is the value.
     */
    public static final String COM_ADMIN_REPORTING_STATUS_TERMINATED_SYSTEM = 
        "com.admin.reporting.status.terminated.system";
    
    public static final String COM_ADMIN_REPORTING_STATUS_TERMINATED_USER = 
        "com.admin.reporting.status.terminated.user";
    
    /**
     * The key to an error message that displays when fails to generate report.
     */
    public static final String REPORT_GENERATION_ERROR = "com.exception.reporting.generation";
    
    public static final String COM_ADMIN_REPORTING_STATUS_UPDATE_ERROR = 
        "com.admin.reporting.status.update.error";
    
    public static final String COM_ADMIN_REPORTING_STATUS_PENDING = 
        "com.admin.reporting.status.pending";
    
    public static final String COM_ADMIN_REPORTING_STATUS_STARTED = 
        "com.admin.reporting.status.started";
    
    public static final String COM_ADMIN_REPORTING_STATUS_RUNNING = 
        "com.admin.reporting.status.running";
    
    public static final String COM_ADMIN_REPORTING_STATUS_FINISHED_ERRORS = 
        "com.admin.reporting.status.finished.errors";
    
    public static final String COM_ADMIN_REPORTING_STATUS_FINISHED_SUCCESS = 
        "com.admin.reporting.status.finished.success";
    
    public static final String COM_ADMIN_REPORTING_STATUS_FINISHED_WARNINGS = 
        "com.admin.reporting.status.finished.warnings";
    
    public static final String COM_ADMIN_REPORTING_STATUS_WARNING = 
        "com.admin.reporting.status.warning";
    
    /**
     * The constant names say ENABLE and DISABLE, but the keys end in enabled and disabled.
     */
    public static final String COM_ADMIN_REPORTING_SCHEMA_ENABLE = "com.admin.reporting.schema.mode.enabled";
    
    public static final String COM_ADMIN_REPORTING_SCHEMA_DISABLE = "com.admin.reporting.schema.mode.disabled";
    
    public static final String COM_ADMIN_REPORTING_SCHEMA_NOT_EXISTS = "com.admin.reporting.schema.mode.not.exists";
    
    public static final String COM_ADMIN_REPORTING_SCHEMA_CREATE_IN_PROGRESS = "com.admin.reporting.schema.mode.create.in.progress";
    
    public static final String COM_ADMIN_REPORTING_SCHEMA_DROP_IN_PROGRESS = "com.admin.reporting.schema.mode.drop.in.progress";
    
    public static final String COM_ADMIN_REPORTING_SCHEMA_LOG_TIME_NOT_AVAILABLE = "com.admin.reporting.schema.log.time.not.available";
    
    public static final String REPORTING_SCHEMA_REQUIRED_FOR_HOME_PAGE = "reporting.schema.required.for.home.page";
    
    public static final String REPORTING_SCHEMA_REQUIRED_FOR_GLOBAL_SEARCH = "reporting.schema.required.for.global.search";
    
    /*
     * ***********************************************************************
    * Validation messages relating to ACL's and acces rights
    * **********************************
    * *************************************
    */
    
    public static final String ACL_USER_REQUIRED = "com.validation.acl.user";
    
    /**
     * One required-right key per ACL access type, all under com.validation.acl.
     */
    public static final String ACL_READ_REQUIRED = "com.validation.acl.read";

    public static final String ACL_WRITE_REQUIRED = "com.validation.acl.write";

    public static final String ACL_DELETE_REQUIRED = "com.validation.acl.delete";

    public static final String ACL_MANAGE_REQUIRED = "com.validation.acl.manage";
    
    public static final String ACL_ASSOCIATE_REQUIRED = "com.validation.acl.associate";
    
    public static final String EXCEPTION_ACL_INVALID_FILE = "com.exception.acl.invalid.file";
    
	/**
	 * Deny-validation keys for individual rights, under com.validation.acl.deny.
	 */
	public static final String VALIDATION_ACL_DENY_READ = "com.validation.acl.deny.read";

	public static final String VALIDATION_ACL_DENY_WRITE = "com.validation.acl.deny.write";

	public static final String VALIDATION_ACL_DENY_DELETE = "com.validation.acl.deny.delete";
	
	public static final String VALIDATION_ACL_DENY_MANAGE = "com.validation.acl.deny.manage";
	
	public static final String VALIDATION_ACL_REMOVE = "com.validation.acl.remove";
	
	/**
	 * Msg for Invalid Resource
	 */
	public static final String EXCEPTION_RESOURCE_INVALID = "com.exception.resource.invalid";
 
	
	/**
	 * Msg for Invalid Resource Options
	 */
	public static final String EXCEPTION_RESOURCE_OPTIONS_INVALID = "com.exception.resourceoptions.invalid";
 
	
	/**
	 * Msg for Invalid ACL Access Type
	 */
	public static final String EXCEPTION_ACL_ACCESS_TYPE = "com.exception.acl.accesstype";
							
	
	/**
	 * Invalid ACL Exception
	 */
	public static final String INVALID_ACL_EXCEPTION = "com.exception.acl.invalid";

	/**
	 * Display message when the resource format is incorrect 
	 */
	public static final String INVALID_RESOURCE_FORMAT = "invalid.resource.format";

	/**
	 * Message Format for the user Bucket Name
	 */
	public static final String FORMAT_USER_BUCKET_NAME = "com.user.bucket.name.format";
 
	/**
	 * Display names of lock types, one key per lock type under com.lock.type.name.
	 */
	public static final String LOCK_TYPE_READ = "com.lock.type.name.read";
	
	public static final String LOCK_TYPE_WRITE = "com.lock.type.name.write";
	
	public static final String LOCK_TYPE_MANAGE = "com.lock.type.name.manage";
	
	/**
	 * Object Type UI labels
	 */
	public static final String OBJECT_TYPE_DESCRIPTION = "com.type.description";
	/**
	 * Type labels under com.type, separate from the com.label.singularlabel and plurallabel keys
	 * that follow.
	 */
	public static final String OBJECT_TYPE_SINGULAR = "com.type.singular";
	public static final String OBJECT_TYPE_PLURAL = "com.type.plural";
	public static final String OBJECT_TYPE_JSP_PATH = "com.type.jsppath";
	/**
	 * Label Object Type UI labels
	 */
	public static final String OBJECT_LABEL_SINGULARLABEL = "com.label.singularlabel";
	/**
	 * Plural counterpart of OBJECT_LABEL_SINGULARLABEL. These keys differ from LABEL_SINGULAR and
	 * LABEL_PLURAL further down, which use com.label.singular and com.label.plural.
	 */
	public static final String OBJECT_LABEL_PLURALLABEL = "com.label.plurallabel";
	
	/**
	 * One key per way of adding an object type: uploading existing content or using a JSP.
	 */
	public static final String OBJECT_TYPE_ADD_METHOD_UPLOAD_EXISTING = "com.object.type.add.method.upload.existing";
	public static final String OBJECT_TYPE_ADD_METHOD_USE_JSP = "com.object.type.add.method.use.jsp";
	
	public static final String HOME_PAGE_ITEM_DESCRIPTION = "com.homepage.description.message";
	
	public static final String OBJECT_TYPE_NAME_REQUIRED = "com.validation.object.type.name.required";
	public static final String OBJECT_TYPE_NAME_INVALID = "com.validation.object.type.name.invalid";
	public static final String OBJECT_TYPE_NAME_LENGTH_EXCEEDED  = "com.validation.object.type.name.length";
	/**
	 * OBJECT_TYPE_NAME_LENGTH_ZERO and OBJECT_TYPE_NAME_REQUIRED are separate keys, so an empty
	 * name and a missing name can show different text.
	 */
	public static final String OBJECT_TYPE_NAME_LENGTH_ZERO = "com.validation.object.type.name.length.zero";
	public static final String OBJECT_TYPE_NAME_INVALID_CHARACTERS = "com.validation.object.type.name.invalid.characters";
	/**
	 * The key for OBJECT_TYPE_ADD_METHOD_JSP_TEXT_REQUIRED ends in jsp.length.zero, not in a
	 * required suffix. Search the bundle by the key string rather than by the constant name.
	 */
	public static final String OBJECT_TYPE_ADD_METHOD_JSP_TEXT_REQUIRED = "com.validation.object.type.jsp.length.zero";
	public static final String OBJECT_TYPE_SELECTED_METHOD_REQUIRED = "com.validation.object.type.selected.method.required";
	public static final String OBJECT_TYPE_DESCRIPTON_LENGTH_ZERO = "com.validation.object.type.description.length.zero";
	public static final String OBJECT_TYPE_DESCRIPTION_LENGTH_EXCEEDED = "com.validation.object.type.description.length";
	public static final String OBJECT_TYPE_ADD_METHOD_REQUIRED = "com.validation.object.type.add.method.required";
	public static final String OBJECT_TYPE_ADD_METHOD_JSP_PATH_REQUIRED = "com.validation.object.type.add.method.jsp.path.required";	
	
	
	/**
	 * The file-type validation keys use com.validation, while the file-type and object-type
	 * exception keys below use com.exception.
	 */
	public static final String FILE_TYPE_MIME_TYPE_REQUIRED = "com.validation.file.type.mime.type.required";
	public static final String FILE_TYPE_EXTENSION_REQUIRED = "com.validation.file.type.extension.required";
	public static final String EXCEPTION_FILE_TYPE_ALREADY_EXIST = "com.exception.file.type.already.exist";
	public static final String EXCEPTION_FILE_TYPE_CREATE = "com.exception.file.type.create";
	public static final String EXCEPTION_OBJECT_TYPE_DELETE_INUSE = "com.exception.object.type.delete.inuse";
	public static final String EXCEPTION_OBJECT_TYPE_UPDATE_INUSE = "com.exception.object.type.update.inuse";
	public static final String EXCEPTION_OBJECT_TYPE_FIELDGROUP_DELETE_INUSE = "com.exception.object.type.field.group.delete";
	public static final String EXCEPTION_OBJECT_TYPE_FILE_TYPE_INUSE = "com.exception.object.type.file.type.inuse";
	public static final String EXCEPTION_OBJECT_TYPE_FILETYPE_DELETE_INUSE = "com.exception.object.type.file.type.delete";
	public static final String EXCEPTION_OBJECT_TYPE_FILETYPE_ASSOCIATE = "com.exception.object.type.file.type.associate";
	public static final String EXCEPTION_OBJECT_TYPE_FILETYPE_DISASSOCIATE = "com.exception.object.type.file.type.disassociate";
	public static final String EXCEPTION_OBJECT_TYPE_ALREADY_EXIST = "com.exception.object.type.already.exists";
	public static final String EXCEPTION_OBJECT_TYPE_UNABLE_CREATE = "com.exception.object.type.unable.create";
	public static final String EXCEPTION_OBJECT_TYPE_UNABLE_DELETE = "com.exception.object.type.unable.delete";
	public static final String EXCEPTION_OBJECT_TYPE_FIELDGROUP_ASSOCIATE = "com.exception.object.type.field.group.associate";
	public static final String EXCEPTION_OBJECT_TYPE_FIELDGROUP_DISASSOCIATE = "com.exception.object.type.field.group.disassociate";
	
	/**
	 * Key required When the Mode does not exist
	 */
	public static final String FORM_MODE_NOTFOUND = "com.excpetion.form.mode.notfound";
	
	/**
	 * Content Type UI labels
	 */
	public static final String LABEL_SAVE_OLDER_VERSIONS 	 = "com.label.save.older.version";
	public static final String LABEL_INSTANCE_CREATION_METHOD = "com.label.instance.create.method";
	public static final String LABEL_NUMBER_OF_INSTANCE = "com.label.number.of.instance";
	
	/**
	 * Content Type UI labels
	 */
	public static final String COLUMN_MIME_TYPE 	 = "com.column.heading.type.mime";
	public static final String COLUMN_FILE_EXTENSION = "com.column.heading.file.extension";
	public static final String COLUMN_GLOBAL_SEARCH = "com.column.heading.global.search";
	
	/**
	 * Hierarchy Type UI labels
	 */
	public static final String LABEL_ROOT_PATH 	= "com.column.recursive.hierarchy.root.path";
	/**
	 * LABEL_ROOT_PATH sits under com.column.recursive.hierarchy and LABEL_LEVEL under
	 * com.recursive.hierarchy. The two labels do not share a prefix.
	 */
	public static final String LABEL_LEVEL 	= "com.recursive.hierarchy.level";
	/**
	 * The missing-value keys for hierarchy levels and root paths use com.exception, while the
	 * too-long keys use com.validate.
	 */
	public static final String VALIDATION_LEVEL_MISSING = "com.exception.level.missing";
	public static final String VALIDATION_ROOT_PATH_MISSING = "com.exception.root.path.missing";
	public static final String VALIDATION_LEVEL_ONE_MISSING = "com.exception.level.one.missing";
	public static final String VALIDATION_ROOT_PATH_LENGTH_EXCEEDED  = "com.validate.root.path.too.long";
	public static final String VALIDATION_LEVEL_LENGTH_EXCEEDED = "com.validate.level.too.long";
	/**
	 * Each _WITH_NAME variant is a separate key from its plain counterpart above. Changing the
	 * text of one does not change the other.
	 */
	public static final String VALIDATION_LEVEL_MISSING_WITH_NAME = "com.exception.level.missing.with.name";
	public static final String VALIDATION_ROOT_PATH_MISSING_WITH_NAME = "com.exception.root.path.missing.with.name";
	public static final String VALIDATION_LEVEL_ONE_MISSING_WITH_NAME = "com.exception.level.one.missing.with.name";
	public static final String VALIDATION_ROOT_PATH_LENGTH_EXCEEDED_WITH_NAME  = "com.validate.root.path.too.long.with.name";
	public static final String VALIDATION_LEVEL_LENGTH_EXCEEDED_WITH_NAME = "com.validate.level.too.long.with.name";
	/**
	 * This key lives under com.validation.object.type.description.length, next to
	 * OBJECT_TYPE_DESCRIPTION_LENGTH_EXCEEDED, not under the hierarchy keys around it.
	 */
	public static final String VALIDATION_DESCRIPTION_LENGTH_EXCEEDED_WITH_NAME  = "com.validation.object.type.description.length.hierarchy.name";
	public static final String VALIDATION_ENUM_DEPENDENCY_DIMENSION_MISMATCH = "com.validate.enum.dependency.dimension";
	
	public static final String FACTS_DIMENSIONS_TITLE        = "com.admin.facts.dimensions.title";
	
	/**
	 * Field Definition UI labels
	 */

	public static final String EXCEPTION_FIELD_GROUP_DELETE_INUSE 					= "com.exception.field.group.delete.inuse";
	/**
	 * Exceptions for field group and field definition changes, each under com.exception.field.
	 */
	public static final String EXCEPTION_FIELD_GROUP_UPDATE_INUSE 					= "com.exception.field.group.update.inuse";
	public static final String EXCEPTION_FIELD_GROUP_ALREADY_EXIST 					= "com.exception.field.group.already.exist";
	public static final String EXCEPTION_FIELD_DEFINITION_ALREADY_EXIST 				= "com.exception.field.definition.already.exist";
	public static final String EXCEPTION_FIELD_DEFINITION_UPDATE 						= "com.exception.field.definition.update";
	public static final String EXCEPTION_FIELD_DEFINITION_ADD 							= "com.exception.field.definition.add";	
	public static final String EXCEPTION_FIELD_GROUP_ADD 									= "com.exception.field.group.add";
	public static final String EXCEPTION_FIELD_GROUP_UPDATE 							= "com.exception.field.group.update";
	/**
	 * A general forwarding error grouped with the field definition keys. It is not specific to
	 * fields.
	 */
	public static final String EXCEPTION_UNABLE_TO_FORWARD                  = "com.exception.unable.to.forward";
	
	
	/**
	 * The in-use exceptions for adding, updating and deleting field definitions and enum values.
	 */
	public static final String EXCEPTION_FIELD_DEFINITION_DELETE_INUSE 			= "com.exception.field.definition.delete.inuse";	
	public static final String EXCEPTION_FIELD_DEFINITION_ADD_INUSE 					= "com.exception.field.definition.add.inuse";	
	public static final String EXCEPTION_FIELD_DEFINITION_UPDATE_INUSE 				= "com.exception.field.definition.update.inuse";
	public static final String EXCEPTION_ENUM_VALUE_ADD_INUSE													= "com.exception.enum.value.add.inuse";
	public static final String EXCEPTION_ENUM_VALUE_UPDATE_INUSE											= "com.exception.enum.value.update.inuse";
	public static final String EXCEPTION_ENUM_VALUE_DELETE_INUSE											= "com.exception.enum.value.delete.inuse";
	
	public static final String EXCEPTION_FIELD_DEFINITION_DELETE 						= "com.exception.field.definition.delete";	
	public static final String EXCEPTION_ENUM_VALUE_DELETE 														= "com.exception.enum.value.delete";
	public static final String EXCEPTION_ENUM_VALUE_ORDER 														= "com.exception.enum.value.order";
	public static final String EXCEPTION_ENUM_VALUE_HIDE 															= "com.exception.enum.value.hide";
	
	public static final String EXCEPTION_FIELD_GROUP_DELETE 							= "com.exception.field.group.delete";
	public static final String EXCEPTION_TREENODE_NOT_FOUND								= "com.exception.treenode.not.found";
	public static final String EXCEPTION_TREECONTEXT_NOT_FOUND							= "com.exception.treecontext.not.found";
	public static final String EXCEPTION_MODE_NOT_SPECIFIED								= "com.exception.mode.not.specified";
	
	public static final String EXCEPTION_START_VALUE_NOT_FOUND                 					= "com.exception.start.value.not.found";
	public static final String EXCEPTION_CURRENT_NODE_NOT_FOUND               					= "com.exception.current.node.not.found";
	public static final String EXCEPTION_DATA_TYPE_NOT_FOUND              							= "com.exception.data.type.not.found";
	public static final String EXCEPTION_PROPERTY_TYPE_NOT_FOUND              					= "com.exception.property.type.not.found";
	
	public static final String EXCEPTION_FIELD_GROUP_NOT_FOUND                 				= "com.exception.field.group.not.found";
	public static final String EXCEPTION_FIELD_DEFINITION_NOT_FOUND            					= "com.exception.field.definition.not.found";
	

	/**
	 * Not-null exceptions. The singular and plural forms, such as ENUM_VALUE and ENUM_VALUES, are
	 * different keys.
	 */
	public static final String EXCEPTION_FIELD_GROUP_NOT_NULL                  					= "com.exception.field.group.not.null";
	public static final String EXCEPTION_ENUM_VALUE_NOT_NULL                   					= "com.exception.enum.value.not.null";
	public static final String EXCEPTION_ENUM_VALUES_NOT_NULL                 					= "com.exception.enum.values.not.null";
	public static final String EXCEPTION_ENUM_TYPE_NOT_NULL                    					= "com.exception.enum.type.not.null";
	public static final String EXCEPTION_ENUM_VALUE_EXIST                    						= "com.exception.enum.value.exist";
	public static final String EXCEPTION_ENUM_VALUE_ADD                    							= "com.exception.enum.value.add";
	public static final String EXCEPTION_ENUM_VALUE_MULTIVALUED                    					= "com.exception.enum.value.multivalued";
	
	public static final String EXCEPTION_FIELD_DEFINITION_NOT_NULL               				= "com.exception.field.definition.not.null";
	public static final String EXCEPTION_FIELD_DEFINITIONS_NOT_NULL             				= "com.exception.field.definitions.not.null";

	public static final String FIELD_NAME_INVALID_CHARACTERS 										= "com.validation.field.name.invalid.characters";
	
	public static final String EXCEPTION_FIELD_GROUPS_NOT_NULL									= "com.exception.field.groups.not.null";
	
	
	/**
	 * Data-type bound exceptions. The key for EXCEPTION_INVALID_DATATYPE_MIN_MAX_VALUE includes a
	 * default segment that the constant name lacks.
	 */
	public static final String EXCEPTION_INVALID_DATATYPE_MAX_VALUE								= "com.exception.invalid.datatype.max.value";
	
	public static final String EXCEPTION_INVALID_DATATYPE_MIN_MAX_VALUE						= "com.exception.invalid.datatype.default.min.max.value";
	
	public static final String EXCEPTION_INVALID_DATATYPE_DEFAULT_VALUE						= "com.exception.invalid.datatype.default.value";
	
	public static final String EXCEPTION_INVALID_DATATYPE_MIN_VALUE								= "com.exception.invalid.datatype.min.value";
	
	/**
	 * The invalid-order and duplicate-order exceptions for enum values are separate keys.
	 */
	public static final String EXCEPTION_INVALID_ENUM_VALUE_ORDER								= "com.exception.invalid.enum.value.order";
	public static final String EXCEPTION_DUPLICATE_ENUM_VALUE_ORDER							= "com.exception.duplicate.enum.value.order";

	
	
	public static final String EXCEPTION_ENUM_VALUE_ALREADY_EXIST								= "com.exception.enum.value.already.exist";

	
	/**
	 * Up to COLUMN_MULTI_VALUED these COLUMN_ keys sit under com.column., while the LABEL_ keys
	 * further down sit under com.column.heading. COLUMN_DATA_TYPE and LABEL_DATA_TYPE,
	 * COLUMN_REQUIRED and LABEL_REQUIRED, and the encrypted and full-text pairs are therefore
	 * separate entries that can hold different text.
	 */
	public static final String COLUMN_DATA_TYPE                                   = "com.column.data.type";
 	public static final String COLUMN_REQUIRED                                    = "com.column.required";
 	public static final String COLUMN_ENCRYPTED                                   = "com.column.encrypted";
	public static final String COLUMN_FULL_TEXT_SEARCH                            = "com.column.fts";
	public static final String COLUMN_MULTI_VALUED				 				  = "com.column.multi.valued";
	/**
	 * From here the COLUMN_ keys switch to the com.column.heading. prefix used by most headings
	 * elsewhere in this class.
	 */
	public static final String COLUMN_LABEL                                       = "com.column.heading.label";
	public static final String COLUMN_ORDER                                       = "com.column.heading.order";
	public static final String COLUMN_HIDDEN                                      = "com.column.heading.hidden";
	
	/**
	 * These constants carry the LABEL_ prefix but their keys are column headings under
	 * com.column.heading. Each differs from the matching COLUMN_ key above only by that heading
	 * segment.
	 */
	public static final String LABEL_DEFAULT_VALUE																= "com.column.heading.default.value";
	public static final String LABEL_MAX_VALUE																		= "com.column.heading.max.value";
	public static final String LABEL_MIN_VALUE																		= "com.column.heading.min.value";
	public static final String LABEL_STRING_SIZE																	= "com.column.heading.string.size";
	public static final String LABEL_STRING_SIZE_MEDIUM														= "com.column.heading.string.size.medium";
	public static final String LABEL_STRING_SIZE_LARGE														= "com.column.heading.string.size.large";
	public static final String LABEL_DATA_TYPE																    = "com.column.heading.data.type";
	public static final String LABEL_REQUIRED																	    = "com.column.heading.required";
	public static final String LABEL_ENCRYPTED                                                                      = "com.column.heading.encrypted";
	public static final String LABEL_FULLTEXT_SEARCH                                                                = "com.column.heading.fts";
	
	public static final String LABEL_COMPUTED 																		= "com.column.heading.computed";
	public static final String LABEL_INLINE_HTML 																		= "com.column.heading.inlineHTML";
	public static final String LABEL_CURRENCY_INCLUDE_CONVERSION = "com.column.heading.currency.include.conversion";
	
	public static final String LABEL_OBJECT_ID_FIELD = "com.object.id.field";
	
	public static final String LABEL_REPORTING_PERIOD_FIELD = "com.reporting.period.field.label";
	
	public static final String FIELD_GROUP_NAME_REQUIRED = "com.field.group.validate.name";
	public static final String DATA_TYPE_REQUIRED = "com.validate.data.type";

	public static final String FIELD_GROUP_NAME_LENGTH = "com.validation.field.group.name.length";
    //Default datatype values locale sensitive
	public static final String LABEL_DEFAULT_DATE_VALUE = "com.default.date.value.message";
	/**
	 * A distinct key from the deprecated FORMAT_DATE_TIME_SS (com.date.time.format.ss). The two
	 * entries are looked up independently.
	 */
	public static final String DEFAULT_DATATYPE_FORMAT_DATE_TIME_SS = "com.datatype.default.date.time.format.ss";
	
	//Enumerated values            
     public static final String LABEL_ADD_VALUE = "com.label.add.value";    
     /**
      * LABEL_ADD and LABEL_DELETE carry the LABEL_ prefix but their keys are column headings under
      * com.column.heading.
      */
     public static final String LABEL_VALUES = "com.label.values";
     public static final String LABEL_ADD = "com.column.heading.add";
     public static final String LABEL_DELETE = "com.column.heading.delete";
     
	 /**
	  * LABEL_MULTI_VALUED uses com.column.heading.multi.valued, a different key from
	  * COLUMN_MULTI_VALUED's com.column.multi.valued.
	  */
	 public static final String LABEL_MULTI_VALUED												  = "com.column.heading.multi.valued";
	 public static final String BUTTON_ADMIN_ADD 							= "com.button.admin.add";
	 
	 
	 /**
	  * Content-type and registry exceptions. The registry entry keys use registryentry as one
	  * word, while the setting and value keys use registry.
	  */
	 public static final String EXCEPTION_CONTENT_TYPE_NOT_FOUND     							= "com.exception.contenttype.not.found";
	 public static final String EXCEPTION_REGISTRY_CREATE           								= "com.exception.registryentry.create";
	 public static final String EXCEPTION_REGISTRY_UPDATE           								= "com.exception.registryentry.update";
	 public static final String EXCEPTION_REGISTRY_DELETE           								= "com.exception.registryentry.delete";
	 public static final String EXCEPTION_REGISTRY_ADD           									= "com.exception.registryentry.add";
	 public static final String EXCEPTION_INVALID_REGISTRIES           						  	= "com.exception.invalid.registries";
	 public static final String EXCEPTION_REGISTRY_INVALID_STARTVALUE           			= "com.exception.registry.invalid.startValue";
	 public static final String EXCEPTION_REGISTRY_INVALID_CURRENTNODE           			= "com.exception.registry.invalid.currentnode";
	 public static final String EXCEPTION_REGISTRY_SETTING_NOT_FOUND            = "com.exception.registry.setting.not.found";
	 public static final String EXCEPTION_REGISTRY_VALUE_INTEGER          				= "com.exception.registry.value.integer";
	 public static final String EXCEPTION_SETTINGS_DELETE          							= "com.exception.settings.delete";
	 public static final String REGISTRY_NAME_REQUIRED  				   			       = "com.validate.registry.name";
	 /**
	  * INVALID_REGISTRY_NAME uses the com.validation prefix, while the neighbouring registry
	  * validation keys use com.validate.
	  */
	 public static final String INVALID_REGISTRY_NAME = "com.validation.registry.name.invalid";
	 public static final String REGISTRY_VALUE_REQUIRED  				   			   		 = "com.validate.registry.value";
	 public static final String INVALID_REGISTRY_FOLDER             				   	= "com.validate.registry.invalid.root";
	 public static final String INVALID_REGISTRY_DESTINATION_FOLDER     				   	= "com.validate.registry.invalid.root.destination";
	 public static final String INVALID_REGISTRY_NAME_VALUE_LENGTH      = "com.validate.registry.invalid.name.value.length";	 
	 /**
	  * Object profile setting labels under com.profile. The displayType keys keep camel case, and
	  * bundle lookups must match it exactly.
	  */
	 public static final String OBJECT_PROFILE_LABEL 											="com.profile.label";
	 public static final String OBJECT_PROFILE_ORDER										="com.profile.order";
	 public static final String OBJECT_PROFILE_FIELD_GROUP 										="com.profile.fieldGroup";
	 public static final String OBJECT_PROFILE_READ_ONLY 											="com.profile.readOnly";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE 										="com.profile.displayType";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_HEIGHT										="com.profile.displayType.height";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_ROWS										="com.profile.displayType.rows";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_COLUMNS										="com.profile.displayType.columns";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_MAX_LENGTH 									="com.profile.displayType.maxLength";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_INCLUDE_DISABLED							="com.profile.displayType.include.disabled";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_STARTING_GROUP								="com.profile.displayType.starting.group";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_INCLUDE_SUBGROUP							="com.profile.displayType.include.SubGroups";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_SPAN_COLUMNS								="com.profile.displayType.span.columns";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_ROOT_NODE                                                            ="com.profile.displayType.root.node";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_NUMBER_OF_LEVELS                                                   ="com.profile.displayType.number.of.levels";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_MINIMUM_ACCESS                                                                ="com.profile.displayType.minimum.Access";
	 public static final String OBJECT_PROFILE_SHOW_DESC 								="com.profile.showDesc";
	 
	 /**
	  * Messages shown when a profile field or type view cannot be excluded.
	  */
	 public static final String OBJECT_PROFILE_NAME_EXCLUDE_MSG											="com.profile.name.cannot.exclude";
	 public static final String OBJECT_PROFILE_TYPE_VIEW_EXCLUDE_MSG										="com.profile.type.view.cannot.exclude";
	 
	 /**
	  * Unit labels for rich text size. The pixels and percent keys sit under
	  * com.profile.rich.text.unit.
	  */
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_ROW_UNITS									="com.profile.displayType.row.units";
	 public static final String OBJECT_PROFILE_DISPLAY_TYPE_COLUMN_UNITS 								="com.profile.displayType.column.units";
	 public static final String OBJECT_PROFILE_RICH_TEXT_UNIT_PIXELS 									="com.profile.rich.text.unit.pixels";
	 public static final String OBJECT_PROFILE_RICH_TEXT_UNIT_PERCENT 									="com.profile.rich.text.unit.percent";
	 
	 public static final String OBJECT_PROFILE_DATA_TYPE_UNSUPPORTED_MSG					="com.profile.data.type.unsupported";
	  
	 /**
	  * Home page tab labels and descriptions under com.admin.profile. The delete-confirm key
	  * instead uses com.validation.
	  */
	 public static final String OBJECT_PROFILE_DEFAULT_HOME_PAGE_TAB = "com.admin.profile.default.homepage.tab";
	 public static final String OBJECT_PROFILE_STANDARD_HOME_PAGE_TAB_DESCRIPTION = "com.admin.profile.standard.homepage.tab.description";
	 
	 public static final String OBJECT_PROFILE_TILES_HOME_PAGE_TAB = "com.admin.profile.tiles.homepage.tab";
	 public static final String OBJECT_PROFILE_TILES_HOME_PAGE_TAB_DESCRIPTION = "com.admin.profile.tiles.homepage.tab.description";
	 public static final String OBJECT_PROFILE_BPM_PROCESS_PORTAL_TAB = "com.admin.profile.ibmbpm.homepage.tab";
	 public static final String OBJECT_PROFILE_BPM_PROCESS_PORTAL_TAB_DESCRIPTION = "com.admin.profile.ibmbpm.homepage.tab.description";
	 public static final String OBJECT_PROFILE_DELETE_TAB_CONFIRM_TEXT	= "com.validation.delete.homepage.tab.confirmText";
	 
	 //DDA
	 public static final String OBJECT_TYPE_FILTERED_LIST_VIEW = "com.object.type.filtered.list.view";
	 public static final String OBJECT_TYPE_FOLDER_VIEW = "com.object.type.folder.view";
     public static final String OBJECT_VIEW_TAB_TITLE = "com.object.view.tab.title";
    
     
	 /**
	  * Profile exceptions, mostly under com.exception.profile. The not-found, add and
	  * already-exists keys for the object profile itself use com.exception.object.profile.
	  */
	 public static final String EXCEPTION_PROFILE_OBJECT_TYPE_NOT_FOUND         	="com.exception.profile.object.type.not.found";
	 public static final String EXCEPTION_PROFILE_OBJECT_FIELD_NOT_FOUND				 ="com.exception.profile.object.field.not.found";
	 public static final String EXCEPTION_PROFILE_OBJECT_FIELD_VIEW_NOT_FOUND	 ="com.exception.profile.object.field.view.not.found";
	 public static final String EXCEPTION_PROFILE_OBJECT_TYPE_VIEW_NOT_FOUND	 ="com.exception.profile.object.type.view.not.found";
	 public static final String EXCEPTION_OBJECT_PROFILE_NOT_FOUND								="com.exception.object.profile.not.found";
	 public static final String EXCEPTION_OBJECT_VIEW_NOT_FOUND				 ="com.exception.object.view.not.found";
	 public static final String EXCEPTION_PROFILE_OBJECT_FIELD_UPDATE	 ="com.exception.profile.object.field.update";
	 public static final String EXCEPTION_PROFILE_FIELD_DISPLAY_TYPE_UPDATE	 ="com.exception.profile.field.display.type.update";
	 public static final String EXCEPTION_PROFILE_FIELD_DELETE	 ="com.exception.profile.field.delete";
	 
	 public static final String EXCEPTION_PROFILE_FIELD_GET	 ="com.exception.profile.field.get";
	 public static final String EXCEPTION_PROFILE_TYPE_GET	 ="com.exception.profile.type.get";
	 public static final String EXCEPTION_PROFILE_OBJECT_TYPE_UPDATE	 ="com.exception.profile.object.type.update";
	 public static final String EXCEPTION_PROFILE_OBJECT_UPDATE	 ="com.exception.profile.object.update";
	 public static final String EXCEPTION_PROFILE_OBJECT_VIEW_DELETE	 ="com.exception.profile.object.view.delete";
	 public static final String EXCEPTION_PROFILE_OBJECT_VIEW_UPDATE	 ="com.exception.profile.object.view.update";
	 public static final String EXCEPTION_PROFILE_DISPLAY_TYPE_NOT_FOUND	 ="com.exception.profile.display.type.not.found";
	 public static final String EXCEPTION_INVALID_OBJECT_ORDER	 ="com.exception.invalid.object.order";
	 public static final String EXCEPTION_DUPLICATE_OBJECT_ORDER	 ="com.exception.duplicate.object.order";
	 public static final String EXCEPTION_NAMEFIELD_NOT_FIRST_SYSTEMFIELD  ="com.exception.namefield.not.first.systemfield";	 
	 public static final String EXCEPTION_OBJECT_PROFILE_ALREADY_EXISTS	 ="com.exception.object.profile.already.exists";
	 public static final String EXCEPTION_OBJECT_PROFILE_ADD	 ="com.exception.object.profile.add";
	 public static final String EXCEPTION_RICH_TEXT_COLUMN_UNIT_VALUE_INVALID	 ="com.exception.rich.text.column.unit.value.invalid";
	 public static final String EXCEPTION_RICH_TEXT_ROW_UNIT_VALUE_INVALID	 ="com.exception.rich.text.row.unit.value.invalid";
	 public static final String EXCEPTION_USER_PROFILE_MODIFIED   ="com.exception.user.profile.modified";  
	 
	 /**
	  * Validation keys for row and column values and for excluding object types from a profile.
	  */
	 public static final String VALIDATION_ROWS_VALUE_INVALID                                                                             ="com.validation.rows.value.invalid";
	 public static final String VALIDATION_COLUMNS_VALUE_INVALID                                                                      ="com.validation.columns.value.invalid";
	 public static final String VALIDATION_PROFILE_OBJECT_TYPE_EXCLUDE                                       ="com.validation.profile.object.type.exclude";
	
	 /**
	  * Tag attribute and display format errors. ERR_MSG_INVALID_ATTRIBUTES uses a singular
	  * attribute key.
	  */
	 public static final String EXCEPTION_INVALID_COMPARISON_VALUE  = "com.exception.invalid.comparison.value";
	 public static final String EXCEPTION_UNKNOWN_ATTRIBUTE_VALUE   = "com.exception.unknown.attribute.value";
	 public static final String EXCEPTION_INVALID_DISPLAY_FORMAT    = "com.exception.invalid.display.format";
	 public static final String ERR_MSG_INVALID_ATTRIBUTES          = "com.exception.invalid.attribute";
	 public static final String ERR_MSG_IN_DO_START_TAG             = "com.exception.error.dostarttag";
	 public static final String EXCEPTION_INVALID_ACTOR_SELECTOR_FIELDS_LIST_FORMAT = "com.exception.invalid.actor.selectors.fields.list.format";
	 //for tiles
	 public static final String LINK_DELIMITER                              = "com.link.delimiter";
	 /**
	  * Tiles definition and parameter errors under com.exception.tiles.
	  */
	 public static final String EXCEPTION_TILES_DEFINITION_NOT_FOUND                        = "com.exception.tiles.definition.not.found";
     public static final String EXCEPTION_TILES_PARAMETER_NOT_FOUND                        = "com.exception.tiles.parameter.not.found";
	 public static final String EXCEPTION_TILES_PARAMETER_SETTING_INVALID                        = "com.exception.tiles.parameter.invalid";
	 /**
     * Object Labels
     */
    public static final String COLUMN_SINGULAR                     = "com.table.heading.singular";
    /**
     * Object label headings under com.table.heading, followed by LABEL_ forms under com.label.
     */
    public static final String COLUMN_PLURAL                       = "com.table.heading.plural";
    public static final String COLUMN_LOCALE_CODE                  = "com.table.heading.locale.code";
    public static final String LABEL_SINGULAR                   = "com.label.singular";
    public static final String LABEL_PLURAL                      = "com.label.plural";
    
    
    public static final String EXCEPTION_LABELS_NOT_FOUND          = "com.exception.labels.not.found";
    public static final String EXCEPTION_OBJECT_LABEL_UPDATE       = "com.exception.objectlabel.update";
    
    
    //System Admin Mode
	public static final String EXCEPTION_DISABLED_SYSTEM_MODE_CREATE         = "com.exception.disabled.system.mode.create";
	/**
	 * Operations refused while the system mode is disabled, one key per operation.
	 */
	public static final String EXCEPTION_DISABLED_SYSTEM_MODE_RECREATE         = "com.exception.disabled.system.mode.recreate";
	public static final String EXCEPTION_DISABLED_SYSTEM_MODE_ENABLE         = "com.exception.disabled.system.mode.enable";
	
	
	public static final String EXCEPTION_DISABLED_SYSTEM_MODE_DISABLE         = "com.exception.disabled.system.mode.disable";
	public static final String EXCEPTION_DISABLED_SYSTEM_MODE_DROP         = "com.exception.disabled.system.mode.drop";



    public static final String EXCEPTION_INVALID_ARGUMENT           = "com.exception.invalid.argument";
	/**
	 * This key carries an rs segment and is separate from the other process or not-found keys in
	 * this class.
	 */
	public static final String EXCEPTION_PROCESS_NOT_FOUND         = "com.exception.rs.process.not.found";
	
	//Reporting Schema Operation UI -- labels keys
	public static final String LABEL_RS_ENABLE                            = "com.button.reporting.schema.operation.enable";
	
	/**
	 * Pairs with LABEL_RS_ENABLE. Both are LABEL_ constants whose keys sit under
	 * com.button.reporting.schema.operation.
	 */
	public static final String LABEL_RS_DISABLE                           = "com.button.reporting.schema.operation.disable";

	//Reporting Framework UI 
	public static final String VALIDATION_REPORTING_FRAMEWORK_TYPE_NO_SELECTION = "com.validation.reporting.framework.type.no.selection";
	
	/**
	 * Labels for the reporting framework generation dialog, under com.label.reporting.framework.
	 */
	public static final String LABEL_REPORTING_FRAMEWORK_GEN_TYPE = "com.label.reporting.framework.gen.type";
	   
	public static final String LABEL_REPORTING_FRAMEWORK_I18N_TYPE = "com.label.reporting.framework.i18n.type";
		
	public static final String LABEL_REPORTING_FRAMEWORK_GENERATE_DIALOG_TITLE = "com.label.reporting.framework.generate.dialog.title";
	 
	public static final String LABEL_REPORTING_FRAMEWORK_STANDARD_UPDATE = "com.label.reporting.framework.standard.update";
	
	public static final String LABEL_REPORTING_FRAMEWORK_UPDATE_CHECKED_SECTION = "com.label.reporting.framework.update.checked.section";
	
	public static final String LABEL_REPORTING_FRAMEWORK_DIMENSION_FACTS = "com.label.reporting.framework.dimension.facts";
	
	public static final String LABEL_REPORTING_FRAMEWORK_CUSTOM_QUERY_SUBJECTS = "com.label.reporting.framework.custom.query.subjects";
	
	public static final String LABEL_REPORTING_FRAMEWORK_ALL_MODELS = "com.label.reporting.framework.all.models";
	
	public static final String LABEL_REPORTING_FRAMEWORK_SELECT_MODELS = "com.label.reporting.framework.select.models";
	
	public static final String LABEL_REPORTING_FRAMEWORK_BACKWARD_COMPATIBLE_UPDATE = "com.label.reporting.framework.backward.compatible.update";
	
	public static final String LABEL_REPORTING_FRAMEWORK_GUIDANCE = "com.label.reporting.framework.guidance";
	
	public static final String LABEL_REPORTING_FRAMEWORK_LEGACY_GUIDANCE = "com.label.reporting.framework.legacy.guidance";
	
	/**
	 * Validation keys for an empty selection of object types or date dimensions in the reporting
	 * framework.
	 */
	public static final String VALIDATION_REPORTING_FRAMEWORK_OBJECT_TYPE_NO_SELECTION = "com.validation.reporting.framework.object.type.no.selection";
	
	public static final String VALIDATION_REPORTING_FRAMEWORK_DATE_DIMENSION_NO_SELECTION = "com.validation.reporting.framework.date.dimension.no.selection";
	
	//GlobalSearch: LabeL-KeyS
	public static final String LABEL_GLOBAL_SEARCH_MASTER_SEARCH_STATE = "com.label.fts.master.search.state";
	
	/**
	 * The global search state labels use an fts segment in the key, not global.search.
	 */
	public static final String LABEL_GLOBAL_SEARCH_FILE_SEARCH_STATE = "com.label.fts.file.search.state";
	//GlobalSearch: Message for the Search Button/Tab to be disabled.
	public static final String APPLICATION_MESSAGE_KEY_SEARCH_DISABLED	= "com.message.global.search.disabled";
	
	/**
	 * LABEL_FIRST_NAME, LABEL_LAST_NAME and LABEL_EMAIL hold the same strings as
	 * COLUMN_NAME_FIRST, COLUMN_NAME_LAST and COLUMN_EMAIL. They do not use the com.label keys of
	 * LABEL_FIRST_NAME_CL and its siblings, so each of these labels always reads the same as its
	 * column heading.
	 */
	public static final String LABEL_FIRST_NAME = "com.column.heading.name.first";
	public static final String LABEL_LAST_NAME = "com.column.heading.name.last";
	public static final String LABEL_EMAIL = "com.column.heading.email";
	public static final String LABEL_GROUP_NAME = "com.column.heading.group.name";
	public static final String EXCEPTION_INVALID_SEARCH_CRITERIA  = "com.exception.invalid.search.criteria";
	/**
	 * Sort alt texts specific to actor lists. They are separate from IMAGE_ALT_ASCENDING and
	 * IMAGE_ALT_DESCENDING.
	 */
	public static final String ICON_ALT_SORT_ASCENDING_ACTOR = "com.alt.text.sort.ascending.actor";
	public static final String ICON_ALT_SORT_DESCENDING_ACTOR = "com.alt.text.sort.descending.actor";
	
	//Alt Text for Group selector, User selector etc
	public static final String ICON_ALT_TEXT_GROUP_SELECTOR = "com.alt.text.group.selector";
	public static final String ICON_ALT_TEXT_USER_SELECTOR = "com.alt.text.user.selector";
	public static final String ICON_ALT_TEXT_USER_GROUP_SELECTOR = "com.alt.text.user.group.selector";
	public static final String ICON_ALT_TEXT_SEARCH_USER_SELECTOR = "com.alt.text.search.user.selector";
	public static final String ICON_ALT_TEXT_SEARCH_GROUP_SELECTOR = "com.alt.text.search.group.selector";
	public static final String ICON_ALT_TEXT_IN_PAGE_NAVIGATION_DOWN_ARROW = 	"com.alt.text.inpagenavigation.downarrow";
	public static final String ICON_ALT_TEXT_IN_PAGE_NAVIGATION_UP_ARROW = "com.alt.text.inpagenavigation.uparrow";
	public static final String ICON_ALT_TEXT_FOLDER_SELECTOR = "com.alt.text.folder.selector";

	
	/**
	 * Content-type association exceptions. Each value is on the following line.
	 */
	public static final String EXCEPTION_CONTENT_TYPE_ASSOC_NOT_FOUND         =
		"com.exception.contentType.assoc.not.found";
	public static final String EXCEPTION_CONTENT_TYPE_ASSOC_UPDATE    =
		"com.exception.contentType.assoc.update";
	public static final String EXCEPTION_CONTENT_TYPE_ASSOC_GET 		=
		"com.exception.contentType.assoc.get";
	
	public static final String EXCEPTION_ROLETEMPLATE_ACCESS_CONTROL_DISASSOCIATED = "com.exception.roletemplate.access.control.disassociated";
	
	/**
	 * Labels for the parts of an object type association. The min and max keys keep camel case.
	 */
	public static final String OBJECTTYPE_ASSOCIATION_PARENT = "com.objectType.association.parentName";
	public static final String OBJECTTYPE_ASSOCIATION_CHILD = "com.objectType.association.childName";
	public static final String OBJECTTYPE_ASSOCIATION_HIERARCHYTYPE = "com.objectType.association.hierarchyType";
	public static final String OBJECTTYPE_ASSOCIATION_ENABLED = "com.objectType.association.enabled";
	public static final String OBJECTTYPE_ASSOCIATION_MINPARENTS = "com.objectType.association.minParents";
	public static final String OBJECTTYPE_ASSOCIATION_MAXPARENTS = "com.objectType.association.maxParents";
	public static final String OBJECTTYPE_ASSOCIATION_MINCHILDREN = "com.objectType.association.minChildren";
	public static final String OBJECTTYPE_ASSOCIATION_MAXCHILDREN = "com.objectType.association.maxChildren";
	public static final String EXCEPTION_OBJECTTYPE_ASSOCIATION_ENABLE_DISABLE = "com.exception.associations.value.enable.disable";
	public static final String EXCEPTION_CONTENT_TYPE_GET 		=	"com.exception.contentType.get";
	
	public static final String OBJECTTYPE_ASSOCIATION_RELATION_TYPE = "com.objectType.association.relationType";
	
	/**
	 * Actor state labels under com.actor.state. These are not the com.label.state keys below.
	 */
	public static final String ACTOR_STATE_ACTIVE = "com.actor.state.active";
    
    public static final String ACTOR_STATE_INACTIVE = "com.actor.state.inactive";
    
    /** Key for the label and for the filter picklist "State"
	 * 
	 */
	public static final String LABEL_STATE_CURRENT = "com.label.state.current";
	
   
	/**
	 * Key for the label and for the filter picklist "State". 
	 */
	public static final String LABEL_STATE_ACTIVE = "com.label.state.active";
	
	
	/**
	 * Key for the label "Finalized".  Used for the inline current view state.
	 */
	public static final String LABEL_STATE_FINALIZED = "com.label.state.finalized";
	
	 /**
     * Key for the label "Finalizing".  Used for the inline current view state.
     */
	public static final String LABEL_STATE_FINALIZING = "com.label.state.finalizing";
	
	
	/**
	 * Key for the label "Creating". Used for the inline current view state.
	 */
	public static final String LABEL_STATE_CREATING = "com.label.state.creating";
	
	/**
	 * Key for the label "Error". Used for the inline current view state.
	 */
	public static final String LABEL_STATE_ERROR = "com.label.state.error";
	
	/**
	 * Key for the label "Deleting". Used for the inline current view state.
	 */
	public static final String LABEL_STATE_DELETING = "com.label.state.deleting";
	
	
	
  //Track Changes feature of the rich text Editor
	
	public static final String TRACK_CHANGES_LABEL_TITLE = "com.label.track.changes.title";
	
	/**
	 * TRACK_CHANGES_LINK_LABEL uses com.label.view.changes, outside the com.label.track.changes
	 * range its neighbours share.
	 */
	public static final String TRACK_CHANGES_LINK_LABEL = "com.label.view.changes";
	
	public static final String TRACK_CHANGES_LABEL_LEGEND_DELETE = "com.label.track.changes.legend.delete";
	
	public static final String TRACK_CHANGES_LABEL_LEGEND_INSERT = "com.label.track.changes.legend.insert";
	
	public static final String TRACK_CHANGES_LABEL_LEGEND_MOVE_FROM = "com.label.track.changes.legend.movefrom";
	
	public static final String TRACK_CHANGES_LABEL_LEGEND_MOVE_TO = "com.label.track.changes.legend.moveto";
	
	public static final String TRACK_CHANGES_LABEL_INITIAL_VALUE = "com.label.track.changes.initial.value";
	
	public static final String TRACK_CHANGES_LABEL_REVISION_HISTORY = "com.label.track.changes.revision.history";
	
	public static final String TRACK_CHANGES_LABEL_SHOW_CHANGES = "com.label.track.changes.show.changes";
	
	public static final String TRACK_CHANGES_LABEL_VIEW_SOURCE = "com.label.track.changes.view.source";
	
	public static final String TRACK_CHANGES_LABEL_VIEW_HTML = "com.label.track.changes.view.html";

	public static final String EXCEPTION_SYSTEM_ADMIN_MODE_UPDATE = "com.exception.system.admin.mode.update";
	
	/**
	 * This is the only int in the class. It is an error code, not a bundle key, so it cannot be
	 * passed to a message lookup. As a static final compile-time constant, its value is built into
	 * every class that reads it, so changing it means rebuilding those classes as well.
	 */
	public static final int ERROR_CODE_VALIDATION_RENAME_EXTENSION = -212;
	
	/**
	 * Key to the delimiter placed in field labels. LINK_DELIMITER and LIST_DELIMITER are separate
	 * keys.
	 */
	public static final String FIELD_LABEL_DELMITER = "com.field.label.delimiter";
	
	// DDA Generic Labels
	public static final String LABEL_LOADING_FIELD = "com.label.field.loading";
	public static final String LABEL_REPORT_FRAGMENT_OBJECT_MUST_EXIST="com.label.report.fragment.object.must.exist";
	public static final String LABEL_PROCESSING_COMPUTATION="com.label.processing.computation";
	public static final String LABEL_COMPUTATION_OBJECT_MUST_EXIST="com.label.computation.object.must.exist";
	public static final String LABEL_COMPUTED_FIELD_MUST_BE_VISIBLE="com.label.computed.field.must.be.visible";
	public static final String LABEL_DERIVED_FIELD_MUST_EXIST="com.label.derived.field.must.exist";
	public static final String LABEL_FILENAME_FIELD_DERIVED="com.label.file.name.field.derived";
	public static final String ENUM_SELECTION_NONE = "com.label.enum.selection.none";	
	public static final String SELECT_FILE_LABEL = "com.select.file.label";
	public static final String SELECT_FILE_GUIDED_ACTION = "com.select.file.field.guidance";
	public static final String SELECT_FILE_SECTION_HEAD = "com.label.file.upload";
	public static final String SELECT_FILE_SECTION_DESC = "com.label.file.upload.description";
	public static final String SELECT_FILE_SECTION_APPLET = "com.label.file.upload.applet.button";
	public static final String SELECT_FILE_SECTION_APPLET_DESC = "com.label.file.upload.applet.description";
	
	//FLS - LABELS
	public static final String LABEL_RLSRULE		= "com.label.rls.rule";
	public static final String LABEL_FLSRULE		= "com.label.fls.rule";
	
	/**
	 * Computed-field, currency and report-list keys. The long and short currency formats each have
	 * a separate detail-view key.
	 */
	public static final String DDA_REPORT_FRAGMENT_FIELD_TITLE = "com.dda.report.fragment.field.title";
	public static final String DDA_COMPUTED_FIELD_TITLE = "com.dda.computed.field.title";
	public static final String EXCEPTION_COMPUTATION_TIMEOUT = "com.exception.computation.timeout";
	public static final String EXCEPTION_COMPUTATION_UNAVAILABLE = "com.exception.computation.unavailable";
	public static final String CURRENCY_FORMAT_LONG_KEY = "com.currency.long.format";
	public static final String CURRENCY_FORMAT_SHORT_KEY = "com.currency.short.format";
	public static final String CURRENCY_FORMAT_LONG_DETAIL_VIEW_KEY = "com.currency.long.format.detail.view";
	public static final String CURRENCY_FORMAT_SHORT_DETAIL_VIEW_KEY = "com.currency.short.format.detail.view";
    public static final String TABLE_TITLE_MY_REPORTS = "com.table.title.my.reports";
	/**
	 * Unlike the dotted keys elsewhere, REPORT_NAME_KEY and REPORT_DESCRIPTION_KEY each hold a
	 * single camel-case word. Properties keys match case-sensitively, so the bundle entries must
	 * be spelled exactly this way.
	 */
	public static final String REPORT_NAME_KEY = "reportNameKey";
	public static final String REPORT_DESCRIPTION_KEY= "reportDescriptionKey";
	public static final String DDA_CURRENCY_FIELD_LONG_MESSAGE = "com.dda.currency.field.long.message";
	public static final String DDA_CURRENCY_FIELD_SHORT_MESSAGE = "com.dda.currency.field.short.message";
	public static final String DDA_CURRENCY_ISOCODE_CHANGE_MESSAGE = "com.dda.currency.isocode.change.message";
	public static final String DDA_CURRENCY_VALUE_CHANGE_MESSAGE = "com.dda.currency.value.change.message";
	public static final String APPLICATION_MESSAGE_COMPUTED_FIELDS_VALID = "com.message.computed.fields.valid";
	
	/**
	 * General enabled, disabled and my messages under com.message.
	 */
	public static final String APPLICATION_MESSAGE_KEY_ENABLED	= "com.message.enabled";
	public static final String APPLICATION_MESSAGE_KEY_DISABLED	= "com.message.disabled";
	public static final String APPLICATION_MESSAGE_KEY_MY = "com.message.my";
	public static final String ACCESSIBILITY_EXTERNAL_LINK = "com.accessibility.externalLink";
	public static final String DDA_SELECT_USER_INSTRUCTION = "com.instruction.select.user.ddapopup";
	public static final String DDA_SELECT_GROUP_INSTRUCTION = "com.instruction.select.group.ddapopup";
	public static final String DDA_CALENDAR_INSTRUCTION = "com.instruction.calendar.ddapopup";
	
	 /**
	  * This key starts with exception. rather than com.exception..
	  */
	 public static final String INVALID_URL = "exception.url.invalid";
	 
	 /**
		 * Key to a message that informs users that the filed is Required.
		 */
		public static final String FIELD_DEPENDENCY_STATE_REQUIRED = "com.field.dependency.state.required";
		
		/**
		 * Key to a message that informs users that the field is not Required.
		 */
		public static final String FIELD_DEPENDENCY_STATE_NOT_REQUIRED = "com.field.dependency.state.not.required";

		/**
		 * Key to a message that informs users that the field is Editable
		 */
		public static final String FIELD_DEPENDENCY_STATE_EDITABLE = "com.field.dependency.state.editable";
		
		/**
		 * Key to a message that informs users that the field is Read Only
		 */
		public static final String FIELD_DEPENDENCY_STATE_READ_ONLY = "com.field.dependency.state.read.only";
		
		/**
		 * Key to a message that informs users that the field is Visible
		 */
		public static final String FIELD_DEPENDENCY_STATE_VISIBLE = "com.field.dependency.state.visible";
		
		/**
		 * Key to a message that informs users that the field is Hidden
		 */
		public static final String FIELD_DEPENDENCY_STATE_HIDDEN = "com.field.dependency.state.hidden";
		
		/**
		 * Key to a message that informs users that Picklist Values Changed
		 */
		public static final String FIELD_DEPENDENCY_PICKLIST_VALUES_CHANGED	= "com.field.dependency.picklist.values.changed";
		
		/**
		 * Key to a message that informs users that Picklist Values Empty
		 */
		public static final String FIELD_DEPENDENCY_PICKLIST_NO_AVAILABLE_VALUES = "com.field.dependency.picklist.no.available.values";
		
		/**
		 * Key to a message that informs users about invalid values in Picklist
		 */
		public static final String FIELD_DEPENDENCY_PICKLIST_INVALID_VALUE_REMOVED = "com.field.dependency.picklist.invalid.value.removed";
		
		/**
		 * Key to a message that informs user than Application is Switching to System Admin Mode and user shall wait for a while
		 */
		public static final String SAM_ENABLING_MESSAGE = "com.system.admin.mode.enabling.msg";
		/**
		 * Key to a message that informs user than Application is Disabilng the System Admin Mode and user shall wait for a while
		 */
		public static final String SAM_DISABLING_MESSAGE = "com.system.admin.mode.disabling.msg";
    
	/**
	 * Key to the delimiter used between list items. LINK_DELIMITER is separate.
	 */
	public static final String LIST_DELIMITER = "com.list.delimiter";                        
    
    /**
	 * The key for the truncation of the String in the tables.
	 */
	public static final String FORMAT_FIELD_TRUNCATION = "format.field.truncation";
	
	/**
	 * The key to display the message "No Results found" in index page when none of the records match the selected criteria
	 */
	public static final String LIST_NO_RESULTS = "com.list.view.no.results";	
	
	/**
	 * The key to display the Pagination instruction on top of any index list page.
	 */
	public static final String LIST_RESULTS = "com.list.view.results";
	
	/**
	 * The key to display the Refine List message when no results are shown in list/table
	 * after applying any advanced filter.
	 */
	public static final String FILTER_NO_RESULTS = "com.filter.no.results";
	
	/**
	 * The key to display the Refine Search message when no results are shown in search
	 * page after applying any advanced filter.
	 */
	public static final String SEARCH_NO_RESULTS = "com.search.view.no.results";
	
	
	/**
	 * The key to the button text
	 */
	public static final String APPLICATION_MESSAGE_RLS_NO_RULE                    = "rls.no.rule";
	
	/**
	 * The key to the FLS button text while No Field exists in a ContentType
	 */
	public static final String APPLICATION_MESSAGE_FLS_NO_SELECTABLE_FIELD                    = "fls.no.selectable.field";
		
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_ADDING                 = "rls.adding";
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_ACCESS_RIGHTS                 = "rls.accessRights";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_IS                 = "rls.is";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_EDITING                 = "rls.editing";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_FORMULA                 = "rls.formula";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_PATH                 = "rls.path";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_ROLE_BASED_SECURITY                 = "rls.roleBasedSecurity";
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_TITLE                 = "rls.title";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_UPPER_ASSOCIATE                 = "rls.upper.associate";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_UPPER_CREATE                 = "rls.upper.create";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_UPPER_DELETE                 = "rls.upper.delete";
	
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_UPPER_READ                 = "rls.upper.read";
	
	/**
	 * The key to the label text
	 */	
	public static final String LABEL_RLS_UPPER_UPDATE                 = "rls.upper.update";
	
	
	/**
	 * The add, hide, show and update RLS button keys all sit directly under rls. with no com.
	 * prefix, like the RLS label keys above them.
	 */
	public static final String BUTTON_RLS_ADD_MORE_RULE                  = "rls.addMoreRule";
	
	
	public static final String BUTTON_RLS_ADD_RULE                  = "rls.addRule";
	
	
	public static final String BUTTON_RLS_HIDE_DETAILS                  = "rls.hideDetails";
	
	
	public static final String BUTTON_RLS_SHOW_DETAILS                  = "rls.showDetails";

	public static final String BUTTON_RLS_UPDATE      = "rls.update";
	
	//Messages in Encryption Enable modal dialog 
	public static final String ADMIN_ENCRYPTION_KEY_STATUS_ENABLED = "admin.encryption.keys.status.enabled";
	public static final String ADMIN_ENCRYPTION_KEY_STATUS_DISABLED = "admin.encryption.keys.status.disabled";
	public static final String ADMIN_ENCRYPTION_KEY_STATUS_INPROGRESS = "admin.encryption.keys.status.inprogress";
	
	
	// Encryption Key Toggle
	public static final String EXCEPTION_SYSTEM_MODE_ENCRYPTION_KEY_TOGGLE  = "exception.system.mode.encryption.key.toggle";
	public static final String EXCEPTION_SYSTEM_MODE_ENCRYPTION_KEY_DELETE  = "exception.system.mode.encryption.key.delete";
	
	public static final String EXCEPTION_WRONG_PASSCODE_ENCRYPTION_KEY_EDIT  = "exception.encryption.key.wrong.passcode";
	public static final String EXCEPTION_PASSCODE_NOT_MATCH_ENCRYPTION_KEY_EDIT  = "exception.encryption.key.passcode.not.match";
	
	//Labels of fields in encryption key panel 
	public static final String LABEL_KEY_NAME  = "com.label.encryption.key.name";
	public static final String LABEL_KEY_ALIAS  = "com.label.encryption.key.alias";
	public static final String LABEL_KEY_PASSCODE  = "com.label.encryption.key.passcode";
	public static final String LABEL_KEY_RE_PASSCODE  = "com.label.encryption.key.re.passcode";
	public static final String LABEL_KEY_ALGORITHM  = "com.label.encryption.key.algorithm";
	public static final String LABEL_KEY_LOCATION  = "com.label.encryption.key.location";
	/**
	 * LABEL_KEY_PERCENT_COMPLETE leaves the com.label.encryption.key range and uses the general
	 * com.label.percent.complete. It is also distinct from COLUMN_PERCENT_COMPLETE.
	 */
	public static final String LABEL_KEY_PERCENT_COMPLETE  = "com.label.percent.complete";
	
	
	// Encryption Key enable/disable warning messages
	public static final String ENCRYPTION_KEY_WARNING_ENABLE_KEY = "com.warning.encryption.key.enable.key";
	public static final String ENCRYPTION_KEY_WARNING_DISABLE_KEY = "com.warning.encryption.key.disable.key";
	/**
	 * ENCRYPTION_KEY_WARNING_SAM_MODE is grouped with the warnings but points at a com.exception
	 * key, not a com.warning one.
	 */
	public static final String ENCRYPTION_KEY_WARNING_SAM_MODE = "com.exception.disabled.system.mode.operation";

	
	//Password prompt
	public static final String ENCRYPTION_KEY_PASSWORD_PROMPT_TITLE = "admin.encryption.key.prompt.title";
	public static final String ENCRYPTION_KEY_PASSWORD_PROMPT_CONTENT = "admin.encryption.key.prompt.content";
	public static final String ENCRYPTION_KEY_PASSWORD_PROMPT_PWD_LABEL = "admin.encryption.key.prompt.pwd.label";

	//Field definition page warning message
	public static final String ENCRYPTION_KEY_STATUS_INPROGRESS = "com.label.processing.encryption";
	public static final String FIELD_DEFINITION_WARNING_ENCRYPT_FIELD = "com.warning.field.definition.encrypt";
	public static final String FIELD_DEFINITION_WARNING_DECRYPT_FIELD = "com.warning.field.definition.decrypt";

	/**
	 * This title key comes from the com.menu.item.admin range rather than a com.title key.
	 */
	public static final String NATURAL_LANGUAGE_CLASSIFIER_TITLE                               = "com.menu.item.admin.classifiers";

    /**
     * This nested interface only groups keys under a qualified name such as
     * ActivityViews.LABEL_SHOW_MORE. Interface fields are always public, static and final, so the
     * modifiers written here add nothing. A type nested in a class this way is also implicitly
     * static.
     */
    public interface ActivityViews {
        public static final String LABEL_SHOW_MORE = "com.label.show.more";
        public static final String LABEL_SHOW_MORE_ALL = "com.label.show.more.all";
    }

    /**
     * Keys for the migration export and import screens, reached as Migration.NAME. Most sit under
     * com.label.migration, com.heading.migration or com.button.migration, with the exceptions
     * noted below.
     */
    public interface Migration {

        public static final String MIGRATION_SUBMIT = "com.button.migration.submit";
		public static final String MIGRATION_LOCALDISK = "com.label.migration.localdisk";
		public static final String MIGRATION_SERVER_REPOSITORY = "com.label.migration.serverrepos";
		public static final String MIGRATION_SELECTED_DETAILS = "com.label.migration.selecteddetails";
		public static final String MIGRATION_SELECTED_DETAILS_CLEAR = "com.label.migration.selecteddetailsclear";
		public static final String MIGRATION_BROWSE = "com.label.migration.browse";
        public static final String MIGRATION_SIZE_LIMIT_MESSAGE = "com.label.migration.size.limit.message";
        public static final String MIGRATION_PROCESSHISTORY_ID = "com.label.migration.processhistory.id";
		public static final String MIGRATION_PROCESSHISTORY_NAME = "com.label.migration.processhistory.name";
		public static final String MIGRATION_PROCESSHISTORY_TYPE = "com.label.migration.processhistory.type";
		public static final String MIGRATION_PROCESSHISTORY_CREATEDBY = "com.label.migration.processhistory.createdby";
		public static final String MIGRATION_PROCESSHISTORY_CREATEDON = "com.label.migration.processhistory.createdon";
		public static final String MIGRATION_PROCESSHISTORY_STATUS = "com.label.migration.processhistory.status";
		public static final String MIGRATION_PROCESSHISTORY_REFRESH = "com.label.migration.processhistory.refresh";
		public static final String MIGRATION_PROCESSHISTORY_EXPORT_FILE = "com.label.migration.processhistory.export.migration.file";
		public static final String MIGRATION_PROCESSHISTORY_VALIDATE_FILE = "com.label.migration.processhistory.validate.migration.file";
		public static final String MIGRATION_PROCESSHISTORY_IMPORT_FILE = "com.label.migration.processhistory.import.migration.file";

		/**
		 * The export and import configuration titles (this one and MIGRATION_IMPORTCONFIGURATION)
		 * take keys from the com.menu.item.admin range, not a migration prefix.
		 */
		public static final String MIGRATION_EXPORTCONFIGURATION = "com.menu.item.admin.exportconfiguration";
		public static final String MIGRATION_EXPORT_SAVEMIGRFILE = "com.button.migration.export.savemigrfile";
        public static final String MIGRATION_EXPORT_CREATE = "com.label.migration.export.create";
        public static final String MIGRATION_EXPORT_EXPORTLOCAL = "com.label.migration.export.exportlocal";
        public static final String MIGRATION_EXPORT_CONTINUE = "com.label.migration.export.continue";
        public static final String MIGRATION_EXPORT_EXPORTOPTIONS = "com.heading.migration.export.exportoptions";
        public static final String MIGRATION_EXPORT_CHOOSEITEMS = "com.heading.migration.export.chooseitems";
        public static final String MIGRATION_EXPORT_CHOOSETYPE = "com.label.migration.export.choosetype";
        public static final String MIGRATION_EXPORT_SELECTITEMS = "com.label.migration.export.selectitems";
        public static final String MIGRATION_EXPORT_ALL = "com.label.migration.export.all";
        public static final String MIGRATION_EXPORT_NONE = "com.label.migration.export.none";
        public static final String MIGRATION_EXPORT_REVIEWSELECTED = "com.label.migration.export.reviewselected";
        public static final String MIGRATION_EXPORT_EXPORTHISTORY = "com.heading.migration.export.exporthistory";

        public static final String MIGRATION_IMPORTCONFIGURATION = "com.menu.item.admin.importconfiguration";
        public static final String MIGRATION_IMPORT_VALIDATE = "com.button.migration.import.validate";
        public static final String MIGRATION_IMPORT_IMPORT = "com.button.migration.import.import";
        public static final String MIGRATION_IMPORT_IMPORTOPTIONS = "com.heading.migration.import.importoptions";
        public static final String MIGRATION_IMPORT_IMPORTNEW = "com.label.migration.import.importnew";
        public static final String MIGRATION_IMPORT_REVIEWITEMS = "com.heading.migration.import.reviewitems";
        public static final String MIGRATION_IMPORT_REVIEWITEMSPACKAGE = "com.label.migration.import.reviewitemspackage";
        public static final String MIGRATION_IMPORT_IMPORTHISTORY = "com.heading.migration.import.importhistory";

		/**
		 * Labels for the metadata kinds that can be migrated, one key per kind under
		 * com.label.migration.metadata.
		 */
		public static final String MIGRATION_METADATA_OBJECTPROFILES = "com.label.migration.metadata.objectprofiles";
		public static final String MIGRATION_METADATA_OBJECTTYPES = "com.label.migration.metadata.objecttypes";
		public static final String MIGRATION_METADATA_FIELDGROUPS = "com.label.migration.metadata.fieldgroups";
		public static final String MIGRATION_METADATA_FIELDDEFINITIONS = "com.label.migration.metadata.fielddefinitions";
		public static final String MIGRATION_METADATA_OBJECTTYPERELATIONSHIPS = "com.label.migration.metadata.objecttyperelationships";
		public static final String MIGRATION_METADATA_SETTINGS = "com.label.migration.metadata.settings";
		public static final String MIGRATION_METADATA_APPLICATIONTEXT = "com.label.migration.metadata.applicationtext";
		public static final String MIGRATION_METADATA_OBJECTTEXT = "com.label.migration.metadata.objecttext";
		public static final String MIGRATION_METADATA_ERRORTEXT = "com.label.migration.metadata.errortext";

		public static final String MIGRATION_METADATA_FILTERS = "com.label.migration.metadata.filters";
		public static final String MIGRATION_METADATA_FIELDDEPENDENCIES = "com.label.migration.metadata.fielddependencies";
		public static final String MIGRATION_METADATA_DEPENDENTPICKLISTS = "com.label.migration.metadata.dependentpicklists";
		public static final String MIGRATION_METADATA_RULESETS = "com.label.migration.metadata.rulesets";
		public static final String MIGRATION_METADATA_RECORDLEVELSECURITYRULES = "com.label.migration.metadata.recordlevelsecurityrules";
		public static final String MIGRATION_METADATA_RECURSIVEOBJECTLEVEL = "com.label.migration.metadata.recursiveobjectlevel";
		public static final String MIGRATION_METADATA_OBJECTTYPEDIMENSION = "com.label.migration.metadata.objecttypedimension";
		public static final String MIGRATION_METADATA_DATEDIMENSIONTYPE = "com.label.migration.metadata.datedimensiontype";
		public static final String MIGRATION_METADATA_DATEDIMENSIONTYPEASSOCIATION = "com.label.migration.metadata.datedimensiontypeassociation";

		/**
		 * Migration column headings. They mix com.heading.migration keys with keys borrowed from
		 * other ranges.
		 */
		public static final String MIGRATION_COLUMN_HIERARCHY_TYPE = "com.heading.migration.hierarchy.type";
        public static final String MIGRATION_COLUMN_SETTING_PATH = "com.heading.migration.settings.path";
        /**
         * This column heading reuses a com.title key instead of a migration heading key.
         */
        public static final String MIGRATION_COLUMN_APPLICATION_KEY = "com.title.application.key";
        public static final String MIGRATION_COLUMN_ERROR_CODE = "com.heading.migration.error.code";
        /**
         * filter.label.name has no com. prefix and differs from FIELD_NAME in the outer class,
         * which uses filter.field.name.
         */
        public static final String MIGRATION_COLUMN_FILTER_NAME = "filter.label.name";
        public static final String MIGRATION_COLUMN_DATE_DIMENSION_TYPE = "com.heading.migration.date.dimension.type";
        /**
         * Same key string as COLUMN_EXCLUDE_FIELD in the outer class. Editing the bundle text for
         * one changes the other.
         */
        public static final String MIGRATION_COLUMN_FIELD = "com.column.heading.field.field";

        /**
         * Show and hide tooltip pairs for each migration section, plus view-log and download
         * tooltips.
         */
        public static final String MIGRATION_TOOLTIP_SHOW_EXPORT_OPTIONS = "com.label.migration.show.export.tooltip";
        public static final String MIGRATION_TOOLTIP_HIDE_EXPORT_OPTIONS = "com.label.migration.hide.export.tooltip";
        public static final String MIGRATION_TOOLTIP_SHOW_PACKAGE_CREATION = "com.label.migration.show.package.creation.tooltip";
        public static final String MIGRATION_TOOLTIP_HIDE_PACKAGE_CREATION = "com.label.migration.hide.package.creation.tooltip";
        public static final String MIGRATION_TOOLTIP_SHOW_EXPORT_HISTORY = "com.label.migration.show.export.history.tooltip";
        public static final String MIGRATION_TOOLTIP_HIDE_EXPORT_HISTORY = "com.label.migration.hide.export.history.tooltip";
        public static final String MIGRATION_TOOLTIP_SHOW_IMPORT_OPTIONS = "com.label.migration.show.import.tooltip";
        public static final String MIGRATION_TOOLTIP_HIDE_IMPORT_OPTIONS = "com.label.migration.hide.import.tooltip";
        public static final String MIGRATION_TOOLTIP_SHOW_PACKAGE_IMPORT = "com.label.migration.show.package.import.tooltip";
        public static final String MIGRATION_TOOLTIP_HIDE_PACKAGE_IMPORT = "com.label.migration.hide.package.import.tooltip";
        public static final String MIGRATION_TOOLTIP_SHOW_IMPORT_HISTORY = "com.label.migration.show.import.history.tooltip";
        public static final String MIGRATION_TOOLTIP_HIDE_IMPORT_HISTORY = "com.label.migration.hide.import.history.tooltip";
        public static final String MIGRATION_TOOLTIP_VIEW_LOG = "com.label.migration.view.log.tooltip";
        public static final String MIGRATION_TOOLTIP_DOWNLOAD_FILE = "com.label.migration.download.file.tooltip";

		public static final String MIGRATION_LABEL_SERVER_REPOSITORY_DESC = "com.label.migration.server.repository.description";
        public static final String MIGRATION_LABEL_FILE_EXPORT = "com.label.migration.file.export";
        public static final String MIGRATION_LABEL_FILE_IMPORT = "com.label.migration.file.import";
        public static final String MIGRATION_LABEL_NO_ITEMS_TYPE = "com.label.migration.no.items.this.type";
        public static final String MIGRATION_LABEL_NO_ITEMS_LEVEL = "com.label.migration.no.items.this.level";
    }

    /**
     * TableLinkSetIterator and ResultSetIterator both declare KEY_PREVIOUS and KEY_NEXT with
     * different strings. The qualifying interface name decides which key is used, and
     * static-importing both interfaces at once makes the simple names ambiguous.
     */
    public interface TableLinkSetIterator {
        public static final String KEY_PREVIOUS = "com.filtered.list.view.paging.link.prev";
        public static final String KEY_NEXT = "com.filtered.list.view.paging.link.next";
    }

    /**
     * Paging keys for a result iterator. KEY_PREVIOUS and KEY_NEXT here are not the same strings
     * as those in TableLinkSetIterator.
     */
    public interface ResultSetIterator {
        public static final String KEY_ITERATOR_RESULTS = "com.iterator.results";
        public static final String KEY_FIRST = "com.iterator.first";
        public static final String KEY_PREVIOUS = "com.iterator.previous";
        public static final String KEY_NEXT = "com.iterator.next";
        public static final String KEY_LAST = "com.iterator.last";
    }

    /**
     * Alert texts for completed object operations, all under com.alert. Reach them through the
     * Notifications qualifier, because UserPreferenceNotificationConfig reuses several of these
     * member names with other keys.
     */
    public interface Notifications {
        public static final String OBJECT_CREATED = "com.alert.object.created";
        public static final String OBJECT_REVOKED = "com.alert.object.revoked";
        public static final String OBJECT_CHECKIN = "com.alert.object.checkin";
        public static final String OBJECT_CHECKOUT = "com.alert.object.checkout";
        public static final String OBJECT_CANCEL_CHECKOUT = "com.alert.object.cancel.checkout";
        public static final String OBJECT_LOCKED = "com.alert.object.locked";
        public static final String OBJECT_UNLOCKED = "com.alert.object.unlocked";
        public static final String OBJECTS_UPDATED = "com.alert.objects.updated";
        public static final String OBJECTS_UNLOCKED = "com.alert.objects.unlocked";
        public static final String OBJECT_SIGNED_OFF = "com.alert.object.signed.off";
        public static final String OBJECT_UPDATED = "com.alert.object.updated";
        public static final String OBJECTS_ASSOCIATED = "com.alert.objects.associated";
        public static final String OBJECTS_DISASSOCIATED = "com.alert.objects.disassociated";
        public static final String OBJECT_DELETED = "com.alert.object.deleted";
        public static final String OBJECTS_DELETED = "com.alert.objects.deleted";
        public static final String OBJECT_TREE_DELETED = "com.alert.object.tree.deleted";
        public static final String OBJECT_MOVED = "com.alert.object.moved";
        public static final String OBJECT_TREE_MOVED = "com.alert.object.tree.moved";
        public static final String OBJECTS_COPIED = "com.alert.objects.copied";
        public static final String OBJECT_COPIED = "com.alert.object.copied";
        public static final String OBJECT_FILTERED_FROM_SCREEN = "com.alert.object.filtered.from.screen";

    }

    /**
     * Many member names here, such as OBJECT_CREATED and OBJECTS_UPDATED, repeat names from
     * Notifications but hold com.alert.user.preference keys instead of com.alert keys. Always
     * refer to them through the interface name.
     */
    public interface UserPreferenceNotificationConfig {
        public static final String TITLE = "com.notification.user.preference.config.title";
        public static final String GENERAL_PREFERENCES = "com.notification.general.preferences";
        public static final String NOTIFY_ME_WHEN_OBJECTS = "com.notify.me.when.objects";
        public static final String NOTIFY_ME_WHEN_FIELDS = "com.notify.me.when.fields";
        public static final String DISABLE_ALL = "com.alert.user.preference.disable.all";
        public static final String OBJECT_CREATED = "com.alert.user.preference.object.created";
        public static final String OBJECT_REVOKED = "com.alert.user.preference.object.revoked";
        public static final String OBJECT_CHECKIN = "com.alert.user.preference.object.checkin";
        public static final String OBJECT_CHECKOUT = "com.alert.user.preference.object.checkout";
        public static final String OBJECT_CANCEL_CHECKOUT = "com.alert.user.preference.object.cancel.checkout";
        public static final String OBJECT_LOCKED = "com.alert.user.preference.object.locked";
        public static final String OBJECT_UNLOCKED = "com.alert.user.preference.object.unlocked";
        public static final String OBJECT_UPDATED = "com.alert.user.preference.object.updated";
        public static final String OBJECTS_UPDATED = "com.alert.user.preference.objects.updated";
        public static final String OBJECTS_UNLOCKED = "com.alert.user.preference.objects.unlocked";
        public static final String OBJECTS_ASSOCIATED = "com.alert.user.preference.objects.associated";
        public static final String OBJECTS_DISASSOCIATED = "com.alert.user.preference.objects.disassociated";
        public static final String OBJECT_SIGNED_OFF = "com.alert.user.preference.object.signed.off";
        public static final String OBJECTS_DELETED = "com.alert.user.preference.objects.deleted";
        public static final String OBJECTS_MOVED = "com.alert.user.preference.objects.moved";
        public static final String OBJECTS_COPIED = "com.alert.user.preference.objects.copied";
        public static final String OBJECT_FILTERED = "com.alert.user.preference.object.filtered";
        public static final String PROMPT_UNSAVED_CHANGES = "com.alert.user.preference.prompt.discard.unsaved.changes";

        /**
         * Preference labels for field-level notifications: visibility, editability, requiredness
         * and picklist changes.
         */
        public static final String FIELD_VISIBILITY = "com.alert.user.preference.field.visibility";
        public static final String FIELD_EDITABLE = "com.alert.user.preference.field.editable";
        public static final String FIELD_REQUIREDENSS = "com.alert.user.preference.field.requiredness";
        public static final String PICKLIST_VALUE_CHANGED = "com.alert.user.preference.picklist.values.changed";
        public static final String PICKLIST_VALUES_REMOVED = "com.alert.user.preference.picklist.values.removed";
    }

    public interface Warnings {

        /**
         * SAM_ENABLE_WARNING_MESSAGE and SAM_DISABLE_WARNING_MESSAGE below are different keys from
         * SAM_ENABLING_MESSAGE and SAM_DISABLING_MESSAGE in the outer class, which end in ing.msg.
         */
        public static final String WARNING_PROCESSING_UNDERWAY = "com.warning.processing.underway";
        /**
    	 * Key to a message that informs user that he/she is enabling the System Admin Mode
    	 */
    	public static final String SAM_ENABLE_WARNING_MESSAGE = "com.system.admin.mode.enable.warning.msg";
    	/**
    	 * Key to a message that informs user that he/she is disabling the System Admin Mode
    	 */
    	public static final String SAM_DISABLE_WARNING_MESSAGE = "com.system.admin.mode.disable.warning.msg";
    	
        /**
         * A general warning about losing changes, under com.warning.
         */
        public static final String CHANGES_WILL_BE_LOST = "com.warning.changes.will.be.lost";
    }

    /**
     * Guidance keys for fields. The label, column and header-prefix keys use three different
     * prefixes: com.label, com.table.heading and com.object.
     */
    public interface FieldGuidance {
		public static final String LABEL_FIELD_GUIDANCE = "com.label.field.guidance";
        public static final String COLUMN_FIELD_GUIDANCE = "com.table.heading.field.guidance";
        public static final String LABEL_FIELD_GUIDANCE_HEADER_PREFIX = "com.object.field.guidance.header.prefix";
    
	   /**
	    * Format keys for dependency guidance. They are separate from the FIELD_DEPENDENCY_STATE_
	    * keys in the outer class, which describe the states themselves.
	    */
	   public static final String FIELD_DEPENDENCY_EDITABLE_GUIDANCE_FORMAT = "com.field.dependency.editable.guidance.format";	
	   public static final String FIELD_DEPENDENCY_REQUIRED_GUIDANCE_FORMAT = "com.field.dependency.required.guidance.format";
	   public static final String FIELD_DEPENDENCY_HIDDEN_GUIDANCE_FORMAT = "com.field.dependency.hidden.guidance.format";
	   public static final String FIELD_DEPENDENCY_PICKLIST_GUIDANCE_FORMAT = "com.field.dependency.picklist.guidance.format";
	   
	   public static final String FIELD_DEPENDENCY_CONTROLLER_GUIDANCE_FORMAT = "com.field.dependency.controller.guidance.format";
    }
    
  
    
    public interface InternalApplicationError {
    	/**
    	 * The only member of this interface. Its key sits under com.exception.internal, apart from
    	 * EXCEPTION_INTERNAL_SERVER_LABEL, which uses com.error.internal.server.
    	 */
    	public static final String STRUTS_MAPPING_MISSING_FORWARD = "com.exception.internal.struts.mapping.missing.forward";
    }
}
