package com.prilaro.apps.common.tools.ObjectManager;

import org.xml.sax.helpers.DefaultHandler;

/*
 * Constants used to name the XML elements, attributes and values the
 * configuration parser reads.
 */
public class ConfigurationManager extends DefaultHandler{

	/**
	 * Must stay declared above IS_GROUP_ENTITY_START, which uses it by simple name in its
	 * initializer. Moving it below is a compile error for an illegal forward reference.
	 */
	final private static String IS_GROUP_ENTITY = "isEntityGroup";
	final private static String ROOT_ENTITY_GROUP_NAME = "Security Domains";
	final private static String ROOT_ENTITY_FOLDER_NAME = "BusinessEntity";
	final private static String RESOURCE_BUS_ENTITY = "SOXBusEntity";
	/**
	 * Built from IS_GROUP_ENTITY, so it reads isEntityGroup=" and ends with an opening double
	 * quote. It matches the attribute only when written with an equals sign right after the name
	 * and a double-quoted value. Renaming IS_GROUP_ENTITY changes this prefix as well.
	 */
	final private static String IS_GROUP_ENTITY_START = IS_GROUP_ENTITY + "=" + "\"";
	/**
	 * Joins an entity group name and its id into one string. A group name that itself contains a
	 * caret makes the joined text ambiguous to split back into name and id.
	 */
	final private static String ENTITY_GROUP_NAME_ID_SEPARATOR = "^";
	
	final private static String XML_CONFIG_ACTOR_OBJECT_PROFILE_ASSOCIATION_SETS = "actorObjectProfileAssociationSets";
	final private static String XML_CONFIG_ACTOR_OBJECT_PROFILE_ASSOCIATION_SET = "actorObjectProfileAssociationSet";
	final private static String XML_CONFIG_ACTOR_OBJECT_PROFILE_ASSOCIATION = "actorObjectProfileAssociation";
	final private static String XML_CONFIG_ACTOR_OBJECT_PROFILE_ASSOCIATION_PREFERRED = "preferred";
	
	final private static String XML_CONFIG_EXPLICIT_LISTING = "explicitListing";
	
	final private static String XML_CONFIG_NON_FORM_BASED_RESOURCES = "nonFormBasedResources";
	final private static String XML_CONFIG_FORM_BASED_RESOURCES = "formBasedResources";
	final private static String XML_CONFIG_RESOURCE = "resource";
	final private static String XML_CONFIG_RESOURCE_SHORT_NAME = "shortName";
	final private static String XML_CONFIG_RESOURCE_PRIMARY_PARENT = "primaryParent";
	final private static String XML_CONFIG_RESOURCE_PARENT_FOLDER = "parentFolder";
	final private static String XML_CONFIG_RESOURCE_RESOURCE_TYPE = "resourceType";
	final private static String XML_CONFIG_RESOURCE_SUB_RESOURCE_TYPE = "subResourceType";
	final private static String XML_CONFIG_RESOURCE_STORAGE_SERVER = "storageServer";
	final private static String XML_CONFIG_RESOURCE_CONTENT_LENGTH = "contentLength";
	final private static String XML_CONFIG_RESOURCE_CONTENT_LOCATION = "contentLocation";
	final private static String XML_CONFIG_RESOURCE_MULTI_VERSIONABLE = "multiVersionable";
	final private static String XML_CONFIG_RESOURCE_CONTENT_LANGUAGE = "contentLanguage";
	final private static String XML_CONFIG_RESOURCE_FILE_TYPE = "fileType";
	final private static String XML_CONFIG_RESOURCE_CONTENT_TYPE = "contentType";
	final private static String XML_CONFIG_RESOURCE_SOURCE_RESOURCE = "sourceResource";
	final private static String XML_CONFIG_RESOURCE_CREATOR = "creator";
	final private static String XML_CONFIG_RESOURCE_CREATION_DATE = "creationDate";
	final private static String XML_CONFIG_RESOURCE_CHECKED_OUT = "checkedOut";
	final private static String XML_CONFIG_RESOURCE_CHECKED_OUT_BY = "checkedOutBy";
	final private static String XML_CONFIG_RESOURCE_CHECKED_OUT_DATE = "checkedOutDate";
	final private static String XML_CONFIG_RESOURCE_MODIFIED_BY = "modifiedBy";
	final private static String XML_CONFIG_RESOURCE_MODIFICATION_DATE = "modificationDate";
	final private static String XML_CONFIG_RESOURCE_VISIBILITY_TYPE = "visibilityType";
	final private static String XML_CONFIG_RESOURCE_INHERIT_ACLS = "inheritAcls";
	final private static String XML_CONFIG_RESOURCE_EXPLICIT_ACL_LISTING = "explicitAclListing";
	
	final private static String XML_ATTR_VALUE_RESOURCE_TYPE_ASSET = "Asset";
	/**
	 * The value for this resource type is "Folder", not "Collection".
	 * JSP_PARAMETER_DATA_TYPE_FOLDER has the same text, so the value alone does not say which is
	 * meant. The attribute it was read from decides.
	 */
	final private static String XML_ATTR_VALUE_RESOURCE_TYPE_COLLECTION = "Folder";
	final private static String XML_ATTR_VALUE_RESOURCE_TYPE_TEMP = "Temp Resource";
	final private static String XML_ATTR_VALUE_RESOURCE_TYPE_LINK = "Link";
	/**
	 * "Normal" is also the value of XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_NORMAL. Whether it was
	 * read from subResourceType or visibilityType decides its meaning.
	 */
	final private static String XML_ATTR_VALUE_RESOURCE_SUB_TYPE_NORMAL = "Normal";
	final private static String XML_ATTR_VALUE_RESOURCE_SUB_TYPE_RENDITION = "Rendition";
	final private static String XML_ATTR_VALUE_RESOURCE_SUB_TYPE_AGGREGATED = "Aggregated";
	final private static String XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_NORMAL = "Normal";
	/**
	 * "System" is also the value of XML_ATTR_VALUE_QUERY_DEFINITION_TYPE_SYSTEM, so the text alone
	 * does not tell a visibility type from a query definition type.
	 */
	final private static String XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_SYSTEM = "System";
	final private static String XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_CHANNEL = "Channel";
	final private static String XML_ATTR_VALUE_RESOURCE_VISIBILITY_TYPE_DESTINATION = "Destination";

	final private static String XML_CONFIG_RESOURCE_ACL = "acl";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_READ = "canRead";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_WRITE = "canWrite";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_DELETE = "canDelete";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_MANAGE = "canManage";
	final private static String XML_CONFIG_RESOURCE_ACL_CAN_ASSOCIATE = "canAssociate";
	/**
	 * These three ACL values are spelled the same as the query definition ACL values further down.
	 * Changing one set alone makes the two sets read different text. "Not Granted" contains a
	 * space.
	 */
	final private static String XML_ATTR_VALUE_RESOURCE_ACL_DENIED = "Denied";
	final private static String XML_ATTR_VALUE_RESOURCE_ACL_NOT_GRANTED = "Not Granted";
	final private static String XML_ATTR_VALUE_RESOURCE_ACL_GRANTED = "Granted";

	final private static String XML_CONFIG_RESOURCE_BUNDLE = "bundle";
	final private static String XML_CONFIG_RESOURCE_PROPERTY = "property";
	final private static String XML_CONFIG_RESOURCE_PROPERTY_USE_DEFAULT_VALUE = "useDefaultValue";
	final private static String XML_CONFIG_RESOURCE_PROPERTY_VALUE_ENTRY = "propertyValue";
	final private static String XML_CONFIG_RESOURCE_NESTED_PROPERTY = "nestedProperty";
	final private static String XML_CONFIG_RESOURCE_NESTED_PROPERTY_VALUE = "nestedPropertyValue";

	final private static String XML_CONFIG_LOCAL_CODE = "localCode";
	final private static String XML_CONFIG_LOCAL_AMOUNT = "localAmount";
	final private static String XML_CONFIG_EXCHANGE_RATE = "exchangeRate";
	final private static String XML_CONFIG_BASE_CODE = "baseCode";
	final private static String XML_CONFIG_BASE_AMOUNT = "baseAmount";
	
	final private static String XML_CONFIG_CHANNELS = "channels";
	final private static String XML_CONFIG_CHANNEL = "channel";
	final private static String XML_CONFIG_CHANNEL_DESTINATION = "channelDestination";
	final private static String XML_CONFIG_CHANNEL_DESTINATION_FTP_PATH = "ftpPath";
	final private static String XML_CONFIG_CHANNEL_DESTINATION_USER_NAME = "userName";
	final private static String XML_CONFIG_CHANNEL_DESTINATION_PASSWORD = "password";
	final private static String XML_CONFIG_CHANNEL_DESTINATION_URL = "url";
	final private static String XML_ATTR_VALUE_CHANNEL_TYPE_WEBSITE = "Website";

	final private static String XML_CONFIG_CHANNEL_FOLDER = "channelFolder";
	
	/**
	 * Both extensions are stored without a leading dot. A file name built from them needs the dot
	 * added, for example home plus "." plus "pagetemplate" gives home.pagetemplate.
	 */
	final private static String PAGE_TEMPLATE_FILE_EXTENSION = "pagetemplate";
	final private static String PAGE_FILE_EXTENSION = "pagespec";
	final private static String XML_CONFIG_PAGE_TEMPLATE = "pageTemplate";
	final private static String XML_CONFIG_PAGE_TEMPLATE_OUTPUT_FILE_EXTENSION = "outputFileExtension";
	final private static String XML_CONFIG_PAGE_TEMPLATE_JSP_RESOURCE = "jspResource";

	final private static String XML_CONFIG_JSP_PARAMETER_TYPE = "jspParameterType";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_DATA_TYPE = "dataType";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_INPUT_FIELD_LABEL = "inputFieldLabel";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_INPUT_FIELD_TOOLTIP = "inputFieldTooltip";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_DEFAULT_VALUE = "defaultValue";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_REQUIRED = "required";
	final private static String XML_CONFIG_JSP_PARAMETER_TYPE_INTERACTIVE = "interactive";

	final private static String JSP_PARAMETER_DATA_TYPE_BOOLEAN = "Boolean";
	final private static String XML_CONFIG_JSP_BOOLEAN_PARAMETER_TYPE_DETAIL = "jspBooleanParameterTypeDetail";
	final private static String XML_CONFIG_JSP_BOOLEAN_PARAMETER_TYPE_DETAIL_TRUE_STRING = "trueString";
	final private static String XML_CONFIG_JSP_BOOLEAN_PARAMETER_TYPE_DETAIL_FALSE_STRING = "falseString";

	final private static String JSP_PARAMETER_DATA_TYPE_DATE = "Date";
	final private static String XML_CONFIG_JSP_DATE_PARAMETER_TYPE_DETAIL = "jspDateParameterTypeDetail";
	final private static String XML_CONFIG_JSP_DATE_PARAMETER_TYPE_DETAIL_MIN_YEAR = "minYear";
	final private static String XML_CONFIG_JSP_DATE_PARAMETER_TYPE_DETAIL_MAX_YEAR = "maxYear";
	final private static String XML_CONFIG_JSP_DATE_PARAMETER_TYPE_DETAIL_FORMAT_STRING = "formatString";

	final private static String JSP_PARAMETER_DATA_TYPE_DECIMAL = "Decimal";
	final private static String XML_CONFIG_JSP_DECIMAL_PARAMETER_TYPE_DETAIL = "jspDecimalParameterTypeDetail";
	final private static String XML_CONFIG_JSP_DECIMAL_PARAMETER_TYPE_DETAIL_UNITS_LABEL = "unitsLabel";
	final private static String XML_CONFIG_JSP_DECIMAL_PARAMETER_TYPE_DETAIL_MIN_VALUE = "minValue";
	final private static String XML_CONFIG_JSP_DECIMAL_PARAMETER_TYPE_DETAIL_MAX_VALUE = "maxValue";

	final private static String JSP_PARAMETER_DATA_TYPE_ENUMERATED_STRING = "Enumerated String";
	final private static String XML_CONFIG_JSP_ENUMERATED_STRING_PARAMETER_TYPE_DETAIL = "jspEnumeratedStringParameterTypeDetail";
	final private static String XML_CONFIG_JSP_ENUMERATED_STRING_PARAMETER_TYPE_DETAIL_VALUE = "jspEnumeratedStringParameterTypeDetailValue";

	final private static String JSP_PARAMETER_DATA_TYPE_FOLDER = "Folder";

	final private static String JSP_PARAMETER_DATA_TYPE_INTEGER = "Integer";
	final private static String XML_CONFIG_JSP_INTEGER_PARAMETER_TYPE_DETAIL = "jspIntegerParameterTypeDetail";
	/**
	 * Same attribute names as the decimal detail (unitsLabel, minValue, maxValue). Only the
	 * enclosing jspIntegerParameterTypeDetail or jspDecimalParameterTypeDetail element tells the
	 * two apart.
	 */
	final private static String XML_CONFIG_JSP_INTEGER_PARAMETER_TYPE_DETAIL_UNITS_LABEL = "unitsLabel";
	final private static String XML_CONFIG_JSP_INTEGER_PARAMETER_TYPE_DETAIL_MIN_VALUE = "minValue";
	final private static String XML_CONFIG_JSP_INTEGER_PARAMETER_TYPE_DETAIL_MAX_VALUE = "maxValue";

	final private static String JSP_PARAMETER_DATA_TYPE_MULTIPLE_FILES = "Multiple Files";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL = "jspMultipleFilesParameterTypeDetail";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL_CONTENT_TYPE_LIST = "contentTypeList";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL_FILE_TYPE_LIST = "fileTypeList";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL_INITIAL_FOLDER = "initialFolder";
	final private static String XML_CONFIG_JSP_MULTIPLE_FILES_PARAMETER_TYPE_DETAIL_NAVIGATION_ALLOWED = "navigationAllowed";

	final private static String JSP_PARAMETER_DATA_TYPE_SIMPLE_STRING = "Simple String";
	final private static String XML_CONFIG_JSP_SIMPLE_STRING_PARAMETER_TYPE_DETAIL = "jspSimpleStringParameterTypeDetail";
	final private static String XML_CONFIG_JSP_SIMPLE_STRING_PARAMETER_TYPE_DETAIL_FIELD_LENGTH = "fieldLength";

	final private static String JSP_PARAMETER_DATA_TYPE_SINGLE_FILE = "Single File";
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL = "jspSingleFileParameterTypeDetail";
	/**
	 * Same four attribute names as the multiple files detail. Only the enclosing
	 * jspSingleFileParameterTypeDetail or jspMultipleFilesParameterTypeDetail element tells them
	 * apart.
	 */
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL_CONTENT_TYPE_LIST = "contentTypeList";
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL_FILE_TYPE_LIST = "fileTypeList";
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL_INITIAL_FOLDER = "initialFolder";
	final private static String XML_CONFIG_JSP_SINGLE_FILE_PARAMETER_TYPE_DETAIL_NAVIGATION_ALLOWED = "navigationAllowed";

	final private static String JSP_PARAMETER_DATA_TYPE_TIME = "Time";
	final private static String XML_CONFIG_JSP_TIME_PARAMETER_TYPE_DETAIL = "jspTimeParameterTypeDetail";
	final private static String XML_CONFIG_JSP_TIME_PARAMETER_TYPE_DETAIL_EARLIEST_TIME = "earliestTime";
	final private static String XML_CONFIG_JSP_TIME_PARAMETER_TYPE_DETAIL_LATEST_TIME = "latestTime";

	final private static String XML_CONFIG_PAGE = "page";
	/**
	 * Holds the same text as XML_CONFIG_PAGE_TEMPLATE, so both constants match the same name in
	 * the input. Editing one without the other makes them stop matching the same name.
	 */
	final private static String XML_CONFIG_PAGE_PAGE_TEMPLATE = "pageTemplate";

	final private static String XML_CONFIG_JSP_PARAMETER_BINDING = "jspParameterBinding";

	final private static String XML_CONFIG_RESOURCE_SETS = "resourceSets";
	final private static String XML_CONFIG_RESOURCE_SET = "resourceSet";
	final private static String XML_CONFIG_RESOURCE_NODE = "resourceNode";
	final private static String XML_CONFIG_RESOURCE_NODE_CHILD = "resourceNodeChild";
	final private static String XML_CONFIG_PRIMARY = "primary";

	final private static String XML_CONFIG_RULE_SETS = "ruleSets";
	final private static String XML_CONFIG_RULE_SET = "ruleSet";
	final private static String XML_CONFIG_RULE_SET_ID = "ruleSetId";
	final private static String XML_CONFIG_DEFUNCT = "defunct";
	final private static String XML_CONFIG_RULE = "rule";
	final private static String XML_CONFIG_OBJECT_DELETE_RULE = "objectDeleteRule";
	final private static String XML_CONFIG_OBJECT_DISASSOCIATE_RULE = "objectDisassociateRule";
	final private static String XML_CONFIG_PROPERTY_UPDATE_RULE = "propertyUpdateRule";
	final private static String XML_CONFIG_PARENT_CONTENT_TYPE = "parentContentType";
	final private static String XML_CONFIG_CHILD_CONTENT_TYPE = "childContentType";
	final private static String XML_CONFIG_RULE_CRITERIA = "criteria";
	final private static String XML_CONFIG_RULE_CRITERION = "criterion";
	final private static String XML_CONFIG_LOGICAL_OPERATOR = "logicalOperator";
	final private static String XML_CONFIG_OPERATOR = "operator";
	final private static String XML_CONFIG_RECURSIVE = "recursive";

	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSIONS = "ruleSetExecuteSessions";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION = "ruleSetExecuteSession";
	final private static String XML_CONFIG_CHECK_ACLS = "checkAcls";
	final private static String XML_CONFIG_IGNORE_LOCKS = "ignoreLocks";
	final private static String XML_CONFIG_CONTINUE_ON_ERROR = "continueOnError";
	
	final private static String XML_CONFIG_LOGGING_LEVEL = "loggingLevel";
	final private static String XML_CONFIG_HIGH = "High";
	final private static String XML_CONFIG_MEDIUM = "Medium";
	final private static String XML_CONFIG_LOW = "Low";
	
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_VISIBILITY_PRIVATE = "Private";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_VISIBILITY_PUBLIC = "Public";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_TYPE_PERSONAL = "Personal";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_TYPE_SYSTEM = "System";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_ACL_DENIED = "Denied";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_ACL_GRANTED = "Granted";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_ACL_NOT_GRANTED = "Not Granted";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_EQUAL_TO = "equalTo";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_NOT_EQUAL_TO = "notEqualTo";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_LESS_THAN = "lessThan";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_LESS_THAN_OR_EQUAL = "lessThanOrEqual";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_GREATER_THAN = "greaterThan";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_GREATER_THAN_OR_EQUAL = "greaterThanOrEqual";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_LIKE = "like";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_BETWEEN = "between";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_IN = "in";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_OPERATOR_NOT_IN = "notIn";
	/**
	 * "Date", "Integer" and "Enumerated String" are also JSP parameter data type values. The
	 * attribute they were read from decides whether they are a condition data type or a JSP one.
	 * "Long String" has no JSP counterpart here.
	 */
	final private static String XML_ATTR_CONDITION_DATA_TYPE_DATE = "Date";
	final private static String XML_ATTR_CONDITION_DATA_TYPE_INTEGER = "Integer";
	final private static String XML_ATTR_CONDITION_DATA_TYPE_STRING = "String";
	final private static String XML_ATTR_CONDITION_DATA_TYPE_LONG_STRING = "Long String";
	final private static String XML_ATTR_CONDITION_DATA_TYPE_ENUM = "Enumerated String";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_TYPE_SIMPLE_CONDITION = "Simple Condition";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_TYPE_IN_CONDITION = "In Condition";
	final private static String XML_ATTR_VALUE_QUERY_DEFINITION_SEARCH_TYPE_RANGE_CONDITION = "Range Condition";
	
	final private static String XML_CONFIG_START_TIME = "startTime";
	final private static String XML_CONFIG_END_TIME = "endTime";
	final private static String XML_CONFIG_ELAPSED_TIME = "elapsedTime";
	final private static String XML_CONFIG_STATUS = "status";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_INITIATED = "Initiated";
	/**
	 * The constant named with OK holds the text "Completed", so "Completed" is the status to
	 * expect in the input, not "OK".
	 */
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_OK = "Completed";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_FAILED = "Failed";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_IN_PROGRESS = "In Progress";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_UNKNOWN = "Unknown";
	final private static String XML_CONFIG_LOG_ENTRY = "logEntry";
	final private static String XML_CONFIG_LOG_ENTRY_MESSAGE = "message";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_TYPE_ERROR = "Error";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_TYPE_WARNING = "Warning";
	final private static String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_TYPE_INFO = "Info";

	final private static String XML_CONFIG_REGISTRY = "registry";
	final private static String XML_CONFIG_REGISTRY_ENTRY = "registryEntry";

	final private static String XML_CONFIG_OBJECT_PROFILES = "objectProfiles";
	final private static String XML_CONFIG_OBJECT_PROFILE = "objectProfile";
	final private static String XML_CONFIG_INCLUDED_OBJECT_TYPE = "includedObjectType";
	final private static String XML_CONFIG_INCLUDED_FIELD_GROUP = "includedFieldGroup";
	final private static String XML_CONFIG_INCLUDED_FIELD = "includedField";


}
