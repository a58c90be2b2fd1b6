/*
 * Holds shared string values for FastMap: content type names, property type names, workbook sheet
 * and column header text, Y/N cell values, JSON field keywords and registry paths. The interface
 * declares only constants, so every field is implicitly public, static and final, and an
 * implementing class can use the names unqualified. None of its members computes anything.
 */
package com.prilaro.apps.common.tools.fastmap.util;

/* 
 * FastMap Constants
 * 
 * This interface provides access to various constants used throughout the application.
 */

public interface FastMapConstants {
	
	// Content Type names
	public static final String SOX_SIGNATURE = "SOXSignature";
	public static final String SOX_BUS_ENTITY = "SOXBusEntity";
	public static final String SOX_DOCUMENT = "SOXDocument";
	
	// Property Types
	public static final String PROPERTY_TYPE_TEXTBOX = "textbox";
	public static final String PROPERTY_TYPE_TEXTAREA = "textarea";
	public static final String PROPERTY_TYPE_RTF = "rtf";
	public static final String PROPERTY_TYPE_USER_LIST = "userlist";
	public static final String PROPERTY_TYPE_MULTI_VALUED_USER_SELECTOR = "multivalueduserselector";
	public static final String PROPERTY_TYPE_USER_DROPDOWN = "userdropdown";
	public static final String PROPERTY_TYPE_USER_GROUP_SELECTOR = "usergroupselector";
	public static final String PROPERTY_TYPE_MULTI_VALUED_USER_GROUP_SELECTOR = "multivaluedusergroupselector";	
	public static final String PROPERTY_TYPE_GROUP_SELECTOR = "groupselector";
	public static final String PROPERTY_TYPE_MULTI_VALUED_GROUP_SELECTOR = "multivaluedgroupselector";
	public static final String PROPERTY_TYPE_BUSIENSS_ENTITY_SELECTOR = "businessentityselector";
	public static final String PROPERTY_TYPE_DROPDOWN = "dropdown";
	public static final String PROPERTY_TYPE_MULTISELECT = "multiselect";	
	public static final String PROPERTY_TYPE_INTEGER = "integer";
	public static final String PROPERTY_TYPE_DATE = "date";
	public static final String PROPERTY_TYPE_DECIMAL = "decimal";
	public static final String PROPERTY_TYPE_CURRENCY = "currency";
	public static final String PROPERTY_TYPE_URL= "url";
	public static final String PROPERTY_TYPE_BOOLEAN = "boolean";
	
	// Other Fastmap Constants
	public static final String BLANK_FIELD = "*blank*";
	
	
	// Workbook Sheet Names
	public static final String SHEET_DEFINITION = "Definition";
	public static final String SHEET_SYNONYMS = "Synonyms";
	public static final String SHEET_LEGACY_INSTRUCTIONS = "INSTRUCTIONS";

	// Common Column Names
	public static final String COLUMN_PARENT_OBJECT_TYPES = "Parent Object Types";
	public static final String COLUMN_PARENT_OBJECT_NAME = "Parent Objects";
	/**
	 * The prefixes and suffixes in this file contain no separator, so any space or dot between
	 * joined parts must come from the code that joins them.
	 */
	public static final String COLUMN_PARENT_ENTITY_PREFIX = "Parent";
	public static final String COLUMN_PARENT_PATH = "Parent Path";
	public static final String COLUMN_LOCATION = "Folder Path";
	public static final String COLUMN_NEW_LOCATION = "New Folder Path";
	public static final String COLUMN_REMOVE_ASSOCIATION = "Remove Association";
	public static final String COLUMN_DELETE = "Delete";
	
	
	public static final String PROPERTY_VALUE_BLANK = "Blank";
	
	//FastMap Definition Sheet Column Names
	public static final String COLUMN_CHILD_ENTITY_PREFIX = "Child";
	public static final String COLUMN_ENTITY_LEVEL_PREFIX = "Entity Level";
	public static final String COLUMN_SUBFOLDER_LEVEL_PREFIX= "Subfolder Level";
	/**
	 * This is a single literal made of SOX_DOCUMENT's value, a dot and File Location, so it does
	 * not follow a change to SOX_DOCUMENT.
	 */
	public static final String COLUMN_SOX_DOCUMENT_FILE_LOCATION = "SOXDocument.File Location";
	public static final String COLUMN_ADD_UPDATE = "Add/Update";	
	public static final String COLUMN_NAME_SUFFIX = "Name";
	public static final String COLUMN_NEW_NAME = "New Name";
	public static final String COLUMN_DESCRIPTION_SUFFIX = "Description";
	
	// Currency Field Column Names
	public static final String COLUMN_CURRENCY_LOCAL_AMOUNT_SUFFIX = "localAmount";
	public static final String COLUMN_CURRENCY_LOCAL_CODE_SUFFIX = "localCode";
	public static final String COLUMN_CURRENCY_EXCHANGE_RATE_SUFFIX = "exchangeRate";
	public static final String COLUMN_CURRENCY_BASE_AMOUNT_SUFFIX = "baseAmount";
	public static final String COLUMN_CURRENCY_BASE_CODE_SUFFIX = "baseCode";
	
	//Field Keys for Definition Column Data Mapping
	public static final String PROPERTY_KEY_NAME = "System Fields.Name";
	public static final String PROPERTY_KEY_DESCRIPTION = "System Fields.Description";	
	
	// Yes/No cell values
	public static final String VALUE_TRUE = "Y";
	public static final String VALUE_FALSE = "N";
	
	public static final String APPLICATION_CONTEXT = "application.context";
	
	// Line separator
	public static final String NEWLINE ="\n";
	
	// The keywords of populated fields of a JSON object.
	public static final String PROPERTY_VALUE_JSON_VALUE = "value";
	public static final String PROPERTY_VALUE_JSON_DESC = "description";
	public static final String PROPERTY_VALUE_JSON_SCORE = "score";
	public static final String PROPERTY_VALUE_JSON_REQUIRES = "requires";
	public static final String PROPERTY_VALUE_JSON_COMMENT = "comment";
	public static final String PROPERTY_VALUE_JSON_ATTACHMENT = "attachment";
	/*
	 * Registry key constants
	 */

	public static final String REGISTRY_KEY_MAPPING = "/OpenPages/Applications/GRCM/FastMap/Key Fields/";
	public static final String REGISTRY_VALUE_KEY = "/Key";
	public static final String REGISTRY_VALUE_SCOPED = "/Scoped";
	public static final String REGISTRY_PROCESS_DELAY = "/OpenPages/Applications/GRCM/FastMap/Process Delay";
	public static final String REGISTRY_MAX_IMPORT_OBJECTS = "/OpenPages/Applications/GRCM/FastMap/Maximum Workbook Rows";
	public static final String MAX_DAYS_TO_STORE_OLD_FILES ="/OpenPages/Applications/GRCM/FastMap/Delete After Days";
	
	/*
	 * 	FastMap Encryption
	 */
	public static final String ENCRYPT_FASTMAP_TEMPLATES = "/OpenPages/Applications/GRCM/FastMap/Encrypt FastMap Files";
	/**
	 * The value is held as the text true, not as a boolean.
	 */
	public static final String FASTMAP_FILE_ENCRYPTION_ENABLED = "true";
	
}
