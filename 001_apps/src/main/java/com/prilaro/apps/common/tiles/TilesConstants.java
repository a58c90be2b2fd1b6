/*
 * Defines string constants with no logic, grouped by comments and nested interfaces into
 * guided-action, field, selector, breadcrumb, condition, form, body, help, load-context, menu,
 * button, field-definition, page, toolbar, project, URL and object-profile sets. Every value is a
 * literal that readers must match exactly, including case. Each is a compile-time constant, so
 * classes compiled against an old value keep that value until they are recompiled. Four interfaces
 * extend FormParameter and so also expose all of its constants, and several names in different
 * groups hold the same text, as noted beside them.
 */
package com.prilaro.apps.common.tiles;

/**
 * Declares only static members and nested interfaces, so every constant is read through the class
 * name, as in TilesConstants.BodyParameter.MODE_EDIT.
 */
public class TilesConstants {

    /* standard header and footer constants */
    public static final String ADMIN_BREADCRUMB_TILES_DEF_NAME = "admin.breadcrumb";

    /* constants for jumpto activity */
    public static final String JUMP_PARAMETER_LIST_DEFINITION = "jumpto.list";
    
    /* constants for the error page */
    public static final String DEFINITION_NAME_ERROR_BODY = "error.body";
    
    /*
     * constants for the guided-action view
     */
    public static final String GUIDED_ACTION_PARAMETER_CURRENT_STEP = "currentstep";
    /**
     * Camel case, unlike the dotted keys beside it; a reader must spell guidedActionList with the
     * same capitals.
     */
    public static final String GUIDED_ACTION_PARAMETER_STEP_LIST = "guidedActionList";
    public static final String GUIDED_ACTION_PARAMETER_TITLE_KEY = "titlekey";
    /**
     * Same text as PageParameter.TITLE_TEXT, so both constants name one attribute.
     */
    public static final String GUIDED_ACTION_PARAMETER_TITLE_TEXT = "title.text";
    
    public static final String GUIDED_ACTION_STEP_PARAMETER_STYLE = "style";
    /**
     * Differs from GUIDED_ACTION_PARAMETER_CURRENT_STEP, currentstep, only by the capital S;
     * string equality is case-sensitive, so the two never compare equal.
     */
    public static final String GUIDED_ACTION_STEP_PARAMETER_STYLE_CURRENT = "currentStep";
    public static final String GUIDED_ACTION_STEP_PARAMETER_STYLE_NORMAL = "normalStep";
    public static final String GUIDED_ACTION_STEP_PARAMETER_STYLE_DONE = "doneStep";
    public static final String GUIDED_ACTION_STEP_PARAMETER_NUMBER = "number";
    /**
     * The step prefix keeps it distinct from GUIDED_ACTION_PARAMETER_TITLE_KEY, whose value is
     * titlekey.
     */
    public static final String GUIDED_ACTION_STEP_PARAMETER_TITLE_KEY = "step.title.key";
    public static final String GUIDED_ACTION_STEP_PARAMETER_TITLE_TEXT = "step.title.text";
    public static final String STEP_FORWARD_ACTION = "step.forward.action";
    /**
     * Dotted, whereas BodyParameter.FORM_ID and UrlParameters.FORM_ID are both formId.
     */
    public static final String STEP_FORM_ID = "step.form.id";
    /**
     * Shares the word revoke with FormParameter.MODE_REVOKE_SIGNATURE and
     * OPERATION_SIGNATURE_REVOKE, but as a longer dotted key it equals neither.
     */
    public static final String BUTTON_REVOKE = "button.signature.revoke";
    
    /*
     * constants for the field view or other pages that need 
     * to render fields
     */
    public static final String FIELD_PARAMETER_BUNDLE_NAME = "bundle";
    public static final String FIELD_PARAMETER_PROPERTY_NAME = "property";
    public static final String FIELD_PARAMETER_DATE_FORMAT = "date.format";
    public static final String FIELD_PARAMETER_ICON = "icon.file";
    public static final String FIELD_PARAMETER_LINK = "link";
    public static final String FIELD_PARAMETER_DISPLAY_TILE = "tile.display";
    public static final String LABEL_KEY = "label";
    public static final String LABEL_TEXT = "label";
    
    /*
     * constants used by op:selector tiles
     */
    public static final String FIELD_PARAMETER_USERS = "users";
    public static final String FIELD_PARAMETER_ACTORS = "actors";
    public static final String PARAMETER_SEARCH_TYPE = "search.type";
    public static final String ROLE_ASSIGNMENT_SEARCH_TYPE = "role.assignment.search";
    public static final String SELECTOR_TYPE_USER_SELECT = "select.user";
    public static final String SELECTOR_TYPE_GROUP_SELECT = "select.group";
    /**
     * Begins with SELECTOR_TYPE_USER_SELECT's text, select.user, so a startsWith test for that
     * value would also accept select.user.group; only exact equality tells them apart.
     */
    public static final String SELECTOR_TYPE_USER_AND_GROUP_SELECT = "select.user.group";
    /**
     * The extra context segment keeps it distinct from PARAMETER_SEARCH_TYPE, search.type.
     */
    public static final String PARAMETER_SEARCH_CONTEXT_TYPE = "search.context.type";
    public static final String ROOT_GROUP_LIST_KEY = "root.groups";
    
    /*
     * op:acl tiles
     */
    //The key to lookup the value of manage parameter in ACL ref tiles
    public static final String ACL_SHOW_MANAGE_SETTING = "manage";
    
    /*
     * report tiles
     */
    public static final String INLINE_REPORTS_ATTRIBUTES = "inlineReports";    
    
    /**
     * Parameters for the standard breacrumb tile.
     */
    public interface BreadcrumbParameters {

        /**
         * Attribute name; TYPE_FIXED and TYPE_CONDITIONAL below are the only type words this
         * interface defines.
         */
        public static final String TYPE = "type";

        public static final String TYPE_FIXED = "fixed";

        public static final String TYPE_CONDITIONAL = "conditional";

        /**
         * Attribute name; the three SCOPE_ constants below are the scope words defined here, and
         * only actionForm among them is camel case.
         */
        public static final String SCOPE = "scope";

        public static final String SCOPE_REQUEST = "request";

        public static final String SCOPE_SESSION = "session";

        public static final String SCOPE_ACTIONFORM = "actionForm";

        /**
         * The bare word parameter, unlike LoadContext.PARAMETER_NAME, whose value is load.context.
         */
        public static final String PARAMETER_NAME = "parameter";

        /**
         * Same text as ButtonParameter.KEY.
         */
        public static final String KEY = "key";
    }

    /**
     * Parameters describing a single condition.
     */
    public interface ConditionParameter {

        public static final String CONDITION = "condition";

        public static final String REGISTRY_KEY = "registryKey";

        /**
         * Attribute name; EQUAL, NOT_EQUAL and CONTAINS below are the three comparison words
         * defined beside it.
         */
        public static final String OPERATOR = "operator";

        public static final String VALUE = "value";

        public static final String EQUAL = "equal";

        /**
         * Camel case notEqual, so a lowercase or dotted spelling would not match.
         */
        public static final String NOT_EQUAL = "notEqual";

        public static final String CONTAINS = "contains";
    }

    /**
     * Common parameters for context tiles.
     */
    public interface FormParameter {

        /**
         * BodyParameter, MenuParameter, ButtonParameter and PageParameter inherit this and every
         * other constant in this interface unchanged.
         */
        public static final String FORM_NAME = "form.name";

        public static final String FORM_SCOPE = "form.scope";

        public static final String FORM_FORWARD = "form.forward";

        /**
         * Dotted form.mode, distinct from MODE below, which is the bare word mode.
         */
        public static final String FORM_MODE = "form.mode";

        public static final String MODE = "mode";
        
        /**
         * Camel case objectType, while OBJECT_TYPE_LABEL below is the dotted object.type.label.
         */
        public static final String OBJECT_TYPE = "objectType";
        
        public static final String PARENT_OBJECT_TYPE = "parentObjectType";

        /**
         * The two constants after it hold the words singular and plural.
         */
        public static final String OBJECT_TYPE_LABEL = "object.type.label";

        public static final String OBJECT_TYPE_LABEL_SINGULAR = "singular";

        public static final String OBJECT_TYPE_LABEL_PLURAL = "plural";

        public static final String PERMISSION_KEY = "permission";
        
        public static final String DERIVED_FIELD_LINK_ACTION = "parent.object.list.do";
        
        public static final String LINK_TARGET_ID = "linkTargetId";
        
        /**
         * This key is used by subTab list to identify the form name
         * of the parent body being used to show the Add button in table
         */
        public static final String ASSOCIATION_LIST_FORM_NAME = "association.list.form.name";
        
        /**
         * This key is used by subTab list to identify the scope of the parent body
         * being used to show the Add button in table
         */
        public static final String ASSOCIATION_LIST_FORM_SCOPE = "association.list.form.scope";
        
        /**
         * This key is used by subtab tile to identify whether
         * this button is for object or association of object.
         */
        public static final String IS_ASSOCIATED_OBJECT = "isAssociatedObject";
        
        /**
         * This key is used to detect whether the button is for the object oriented widget.
         */
        public static final String DOJO_WIDGET_ID = "addDojoWidgetId";
        
        /**
         * Same text as OPERATION_SIGNATURE_REVOKE below, so a comparison against either constant
         * also accepts the other.
         */
        public static final String MODE_REVOKE_SIGNATURE = "revoke";
        //constant for parameter operation
        public static final String OPERATION = "operation";
        //operation constant for signature revoke
        public static final String OPERATION_SIGNATURE_REVOKE = "revoke";
    }

    /**
     * Parameters describing common properties of body tiles,
     * as well as unique properties for generic list views, field
     * groups, and subtabs.
     */
    public interface BodyParameter extends FormParameter {

        /**
         * Resolves to table.title.key here, while PageParameter.TITLE_KEY is title.key; both
         * interfaces extend FormParameter but not each other, so the two names never clash.
         */
        public static final String TITLE_KEY = "table.title.key";

        public static final String READ_ONLY_KEY = "table.read.only.key";

        public static final String DESCRIPTION_KEY = "table.description.key";

        public static final String TABLE_EMPTY_KEY = "table.empty.key";
        
        public static final String TABLE_DEFAULT_EMPTY_KEY = "table.default.empty.key";
        
        public static final String INSTRUCTION_KEY = "table.instruction.key";

        public static final String TOOLBAR = "toolbar";

        public static final String TABLE_TOOLBAR = "table.toolbar";

        public static final String EMPTY_TABLE_TOOLBAR = "empty.toolbar";

        public static final String TABLE_SELECTOR = "table.selector";

        public static final String TABLE_SELECTOR_CHECK_BOX = "checkbox";

        /**
         * MODE_CREATE, MODE_EDIT and MODE_COPY match PageParameter's MODE_OBJECT_CREATE,
         * MODE_OBJECT_EDIT and MODE_OBJECT_COPY word for word.
         */
        public static final String MODE_CREATE = "create";

        public static final String MODE_DELETE = "delete";

        public static final String MODE_EDIT = "edit";

        /**
         * The value is display, whereas PageParameter.MODE_OBJECT_VIEW_DETAIL is view, so these
         * two view modes do not compare equal.
         */
        public static final String MODE_VIEW = "display";
        
        public static final String MODE_COPY = "copy";
        
        /**
         * Same text as LoadContext.PARAMETER_NAME and ButtonParameter.LOAD_CONTEXT, so the three
         * names are interchangeable.
         */
        public static final String LOAD_CONTEXT = "load.context";
        
        /**
         * The report segment keeps it distinct from load.context.
         */
        public static final String LOAD_REPORT_CONTEXT = "load.report.context";

        public static final String FORM_ID = "formId";

        /**
         * Starts with a dot, so appending it to a name such as project gives project.body.
         */
        public static final String DEFINITION_NAME_SUFFIX = ".body";
        
        /**
         * Begins with DEFINITION_NAME_SUFFIX's text, so project plus this suffix gives
         * project.body.list, which contains .body but does not end with it.
         */
        public static final String DEFINITION_NAME_LIST_SUFFIX = ".body.list";

        public static final String USE_OBJECT_PROFILE = "useObjectProfile";
        
        public static final String INDENT_AMOUNT = "tree.node.indent";
        
        //string containing a comma-delimited list of field definition names
        public static final String FIELD_LIST = "table.field.list";
        
        public static final String LINK_NAME = "link.name";
        
        public static final String CHECKBOX_CAN_MULTI_SELECT = "checkbox.canMultiSelect";
        
        public static final String CHECKBOX_CAN_NEST_SELECTIONS = "checkbox.canNestSelections";
        
        public static final String FILTERED_LIST_VIEW_PRESENT = "hasFLV";
        
        public static final String DEFINITION_NAME = "this.definition.name";

        public static final String FORM_ACTION_CONTEXT = "form.action.context";

        public static final String CONTENT_AREA = "content.area";

        //Used to control the activity that need "Show me:" box display
    	public static final String ACTIVITY_VIEW_TYPE_KEY = "activity.view.type";
    	
        public static final String PARAMETERS = "body.parameters";
        
        public static final String TABLE_TYPE = "table.type";
        
        /**
         * Each key from here to ALL_FIELD holds one attribute name; the included and excluded
         * pairs differ only in their first dotted word.
         */
        public static final String OBJECT_FIELD_TYPE = "object.field.type";
        
        public static final String INCLUDED_OBJECT_TYPE = "included.object.type";
        
        public static final String EXCLUDED_OBJECT_TYPE = "excluded.object.type";
        
        public static final String INCLUDED_FIELD = "included.field";
        
        /**
         * Extends INCLUDED_FIELD's text with .read.only, so included.field is a prefix of it and a
         * startsWith test on the shorter key would match both.
         */
        public static final String INCLUDED_FIELD_READ_ONLY = "included.field.read.only";
        
        public static final String EXCLUDED_FIELD = "excluded.field";
        
        public static final String STANDARD_FIELD = "standard.field";
        
        public static final String REPORT_FRAGMENT_FIELD = "report.fragment.field";
        
        public static final String ALL_FIELD = "all.field";

        /**
         * Parameters describing properties of individual fields within lists.
         */
        public interface FieldParameter {

            /**
             * Nested inside BodyParameter but not extending FormParameter, so outside code reaches
             * it as TilesConstants.BodyParameter.FieldParameter and sees only these five
             * constants.
             */
            public static final String DESCRIPTION = "description";
            
            public static final String EMAIL = "email";

            public static final String STATUS = "status";

            public static final String FIRST_NAME = "firstName";

            public static final String LAST_NAME = "lastName";
        }
    }

    /**
     * Acceptable parameters for the help file tiles.
     */
    public interface HelpParameter {

        /**
         * Has no dots; FILE_UPLOAD below starts with this word followed by a dot.
         */
        public static final String DEFINITION_NAME_PREFIX = "help";

        public static final String DEFINITION_NAME_SUFFIX = "page";
        
        /**
         * Starts with DEFINITION_NAME_PREFIX and ends with DEFINITION_NAME_SUFFIX, joined by dots:
         * help, then .upload.new.file., then page.
         */
        public static final String FILE_UPLOAD = "help.upload.new.file.page";
    }

    /**
     * Values for the load context parameter.
     */
    public interface LoadContext {

        /**
         * Same text as BodyParameter.LOAD_CONTEXT; it is the only attribute name in this
         * interface.
         */
        public static final String PARAMETER_NAME = "load.context";

        public static final String ALL = "all";

        public static final String ASSOCIATED = "associated";

        public static final String ASSOCIATED_PARENTS = "associatedParents";

        public static final String NOT_ASSOCIATED = "notAssociated";

        public static final String MY = "my";

        /**
         * Begins with MY's text followed by .all, so a startsWith test for my would also accept
         * my.all; compare with equality instead.
         */
        public static final String MY_ALL = "my.all";

        public static final String PROPERTY_LOG = "log.properties";

        public static final String TOP_LEVEL = "topLevel";

        public static final String FOLDERS_ONLY = "foldersOnly";

        public static final String VERSIONS = "versions";

        public static final String DETAIL = "detail";

        public static final String PARENT = "parent";

        public static final String CHILD = "child";

        /**
         * Begins with CHILD_HIERARCHY's text, childHierarchy, and both begin with CHILD's text,
         * child, so only exact comparison separates the three.
         */
        public static final String CHILD_HIERARCHY_DETAILS = "childHierarchyDetails";

        public static final String CHILD_HIERARCHY = "childHierarchy";
    }

    /**
     * Parameters for customized buttons on the left side bar.
     */
    public interface MenuParameter extends FormParameter {

        /**
         * MenuParameter also inherits every FormParameter constant, so MenuParameter.MODE resolves
         * to mode.
         */
        public static final String MENU_LIST = "menuList";
        
        public static final String SUB_MENU_LIST = "subMenuList";

        public static final String NAME = "menuName";

        public static final String LINK = "menuLink";

        /**
         * The value menuKey differs from ButtonParameter.KEY and BreadcrumbParameters.KEY, which
         * are both key.
         */
        public static final String KEY = "menuKey";
        
        /**
         * Unlike its neighbours, this holds a path beginning with a slash, not an attribute name.
         */
        public static final String SUBITEM_PATH = "/layout/menuSubItem.jsp";
        
        public static final String HIDDEN = "hidden";
        
        public static final String SHOW_ITEM_SETTING_KEY = "show.setting";
        
        public static final String SHOW_ITEM_VALUE_KEY = "show.value";
        
        /**
         * Holds the attribute name iconName, not a path.
         */
        public static final String ICON_PATH = "iconName";
        
    }

    /**
     * Parameters for customized buttons on a toolbar object.
     */
    public interface ButtonParameter extends FormParameter {

        /**
         * ButtonParameter also exposes every FormParameter constant, so ButtonParameter.FORM_NAME
         * is form.name.
         */
        public static final String DISABLED = "disabled";

        public static final String CHECKED = "checked";

        public static final String CHECK_BOX_MODE = "checkBoxMode";
        
        public static final String CHECK_BOX_TYPE = "checkBoxType";
        
        public static final String SUBMIT_ACTION = "submitAction";

        public static final String KEY = "key";

        public static final String ALT_KEY = "alt.key";

        public static final String TOOLTIP_SELECTED_TEXT = "tooltip.selected.text";
        
        public static final String TOOLTIP_UNSELECTED_TEXT = "tooltip.unselected.text";
        
        public static final String REPORTING_PERIOD = "reportingperiod";

        public static final String ONCLICK = "onclick";
        
        /**
         * CONFIRM_TEXT, CONFIRM_TEXT_KEY and CONFIRM_TEXT_PARAM share the confirmText stem, so a
         * prefix match on confirmText would hit all three.
         */
        public static final String CONFIRM_TEXT = "confirmText";
        
        public static final String CONFIRM_TEXT_KEY = "confirmTextKey";
        
        public static final String CONFIRM_TEXT_PARAM = "confirmTextParam";
     
        public static final String ID = "id";
        
        public static final String ID_DEFAULT = "button";
        
        public static final String TREE_NODE = "tree.node";
        
        //specifies the object type associated with a button, used to determine if the node uses this button
        public static final String ASSOCIATED_OBJECT_TYPE = "associatedObjectType";
        
        /**
         * Same text as BodyParameter.LOAD_CONTEXT, which ButtonParameter does not inherit because
         * it extends FormParameter only.
         */
        public static final String LOAD_CONTEXT = "load.context";
        
        public static final String VALID_OBJECT_TYPES = "validObjectTypes";
        
        public static final String INVALID_OBJECT_TYPES = "invalidObjectTypes";
        
        public static final String CONDITIONAL_OBJECT_TYPES = "conditionalObjectTypes";
        
        public static final String IS_LAST_ITEM = "isLastItem";
        
        public static final String PARTIAL_PAGE_REFRESH = "partialPageRefresh";
        
        public static final String IS_REPEATED = "isRepeated";

        public static final String DOJO_TYPE = "dojoType";
        
        public static final String BUTTON_TEXT = "buttonText";
        
        public static final String BUTTON_NAME = "buttonName";
        
        public static final String TOGGLE_OFF_CONTAINER = "toggleOffContainer";
        
        public static final String TOGGLE_ON_CONTAINER = "toggleOnContainer";

        public static final String REQUIRES_SAM = "requiresSAM";
    }

    /**
     * Parameters for the field definition view attributes.
     */
    public interface FieldDefinitionAttributes {

        /**
         * Unlike the nearby groups, this interface extends nothing, so only its own eleven keys
         * are reachable through it.
         */
        public static final String REQUIRED = "required";

        public static final String ENCRYPTED = "encrypted";

        public static final String DEFAULT_VALUE = "defaultValue";

        public static final String MIN_VALUE = "minValue";

        public static final String MAX_VALUE = "maxValue";

        public static final String MULTI_VALUED = "multiValued";

        public static final String CURRENCY_CONVERSION = "currencyConversion";

        public static final String COMPUTED = "computed";
        
        public static final String COMPUTATION_ATTRIBUTES = "computationAttributes";

        public static final String ENUM_VALS = "enumVals";
        
        public static final String STRING_SIZE = "stringSize";
        
    }

    /**
     * Parameters to provide static meta-information for each page.  Several
     * values do not have keys, but these values are printed directly to the
     * resulting page.
     */
    public interface PageParameter extends FormParameter {

        /**
         * PageParameter inherits FormParameter's constants as well, so PageParameter.MODE is mode.
         */
        public static final String TITLE_KEY = "title.key";

        public static final String TITLE_TEXT = "title.text";

        public static final String PAGE_ICON = "page.icon";

        public static final String TOPPANEL_TEXT_KEY = "toppanel.text.key";

        /**
         * Drops the .key ending of TOPPANEL_TEXT_KEY, so toppanel.text is a prefix of
         * toppanel.text.key.
         */
        public static final String TOPPANEL_TEXT = "toppanel.text";

        public static final String HELP_CONTEXT = "help.context";

        public static final String BODY_LIST = "bodyList";

        /**
         * Same text as BodyParameter.FIELD_LIST.
         */
        public static final String TABLE_FIELD_LIST = "table.field.list";

        public static final String TABLE_LABEL_KEY_LIST = "table.label.key.list";

        // Modes for object pages
        public static final String MODE_OBJECT_VIEW_DETAIL = "view";

        /**
         * Same text as UrlParameters.ACTION_MENU_CONTEXT.
         */
        public static final String MODE_OBJECT_VIEW_CONTEXT = "context";

        public static final String MODE_OBJECT_VIEW_FOLDER = "folder.view";

        public static final String MODE_OBJECT_LIST = "list";
        
        /**
         * folder.view, filter.view and the detail mode value view all end in view, so only an
         * exact comparison separates them.
         */
        public static final String MODE_OBJECT_FILTER_QUERY = "filter.view";

        public static final String MODE_OBJECT_OVERVIEW = "overview";

        /**
         * Pop up a dialog for the creation of a single new object.
         */
        public static final String MODE_OBJECT_CREATE = "create";

        /**
         * Mass Create move to another mode once selected to underlying templates
         */
        public static final String MODE_OBJECT_MOE = "moe";

        public static final String MODE_OBJECT_EDIT = "edit";

        public static final String MODE_OBJECT_ADMIN = "admin";

        public static final String MODE_OBJECT_ASSOCIATE = "associate";

        /**
         * The copy modes share a prefix: copy, copy.select.source and copy.specify.options, so a
         * startsWith test on copy matches all three.
         */
        public static final String MODE_OBJECT_COPY = "copy";

        public static final String MODE_OBJECT_COPY_SELECT_SOURCE = "copy.select.source";

        public static final String MODE_OBJECT_COPY_SPECIFY_OPTIONS = "copy.specify.options";

        public static final String MODE_OBJECT_VIEW_AUDIT_TRAIL = "audit.trail";

        public static final String MODE_OBJECT_MY = "my";

        public static final String FILE_CHECKED_OUT_BY = "checkedOutBy";
        
        public static final String SET_STRUTS_TRANSACTION_TOKEN = "set.transaction.token";
        
        /**
         * A page-wide identifier that is passed into tiles.
         */
        public static final String PAGE_ID = "pageId";
        
        /**
         * enable the sub navigation 
         */
        public static final String ENABLE_KEY = "enable";
        
        /**
         * The key used to control the behavior of the dojo sub navigation menu
         */
        public static final String SUB_NAVIGATION_KEY = "subNav";
        
        public static final String SET_FILE_ID = "setFileId";
        
        public static final String BREADCRUMB_PARAMETERS_DEFINITION_NAME = "breadcrumb.parameters";
    }

    /**
     * Parameters for defining a toolbar object.
     */
    public interface ToolbarParameter {

        /**
         * Same text as MenuParameter.HIDDEN, though ToolbarParameter extends nothing and inherits
         * no FormParameter keys.
         */
        public static final String HIDDEN = "hidden";

        public static final String BUTTONS = "button.list";
        
        /**
         * THe current element's DOM id (if toolbar is enclosed inside an element with 'id')
         */
        public static final String ELEMENT_ID = "toolbar.element.id";
    }

    /*
     * Project related constant
     */
    public interface Project {

        /**
         * Ends in .body, as the project action item list name below also does, so both end with
         * BodyParameter.DEFINITION_NAME_SUFFIX.
         */
        public static final String BODY_DEFINITION_NAME_PROJECT_CHILD_LIST = "project.milestone.child.object.list.body";

        public static final String PROJECT_LIST_MOVE_CALLBACK_JS = "project.list.move.callback.js";

        public static final String BODY_DEFINITION_NAME_PROJECT_PROJECT_ACTION_ITEM_CHILD_LIST = "project.projectactionitem.child.object.list.body";
        
        public static final String PROJECT_PROJECT_ACTION_ITEM_LIST_MOVE_CALLBACK_JS = "project.projectationitem.list.move.callback.js";
    }

    /*
     * all possible parameters for URLS that appear in the html panel
     */
    public interface UrlParameters {

        public static final String PRIMARY_RESOURCE_ID = "primaryResourceId";

        public static final String IS_ASSOCIATED_ACTION = "isAssociatedAction";

        public static final String CONTENT_TYPE_ID = "contentTypeId";

        public static final String ACTION_MENU_CONTEXT = "context";

        public static final String FORM_ID = "formId";

        public static final String PAGE_NUMBER = "pageNumber";

        /**
         * The short word token, distinct from PageParameter.SET_STRUTS_TRANSACTION_TOKEN, whose
         * value is set.transaction.token.
         */
        public static final String TRANSACTION_TOKEN = "token";
    }

    /**
     * Extends nothing, so only the seven constants below are reachable through it.
     */
    public interface ObjectProfileParameter {
        /**
         * Differs from BREADCRUMB_START_PARAM on the next line only by the trailing s, so the two
         * are easy to confuse yet never equal.
         */
        public static final String BREADCRUMB_START_PARAM_DFEAULT = "admin.objectprofile";
        
        public static final String BREADCRUMB_START_PARAM ="admin.objectprofiles";
        
        /**
         * Key used for multiple profile starting page (with user selection menu at top)
         */
        public static final String MULTIPLE_PROFILES_START_KEY = "com.title.object.profile.list";
        
        /**
         * Key used for default profile, single page
         */ 
        public static final String DEFAULT_PROFILE_START_KEY = "com.title.object.profile";
        
        
        /**
         * Ends in .do, as FormParameter.DERIVED_FIELD_LINK_ACTION does; both are dotted names with
         * no slash.
         */
        public static final String DEFAULT_PROFILE_ACTION = "view.object.profile.do";
        
        public static final String LEFT_NAV_BAR_LINK_NAME = "com.menu.item.admin.object.profile";
        
        /**
         * Has edit as its first segment, so it differs from BodyParameter.MODE_EDIT and
         * PageParameter.MODE_OBJECT_EDIT, which are edit alone.
         */
        public static final String MODE_EDIT_DISPLAYTYPE = "edit.displaytype";
        
    }

}
