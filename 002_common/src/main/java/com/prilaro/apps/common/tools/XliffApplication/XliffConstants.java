/*
 * Holds the shared constants of the XLIFF tool as plain values with no state or methods. These
 * include the XML element and attribute names, field type names, key prefixes, punctuation, file
 * name parts and locale codes. There are also integer codes for event classes and translation
 * types, and the text of errors, warnings and progress messages. Every member is public static
 * final with a constant value, so Java inlines these values into the classes that read them, and
 * changing one means rebuilding those classes as well. Message templates mark their arguments with
 * numbered placeholders {0}, {1} and so on, filled in by position.
 */
package com.prilaro.apps.common.tools.XliffApplication;

/**
 * XliffConstants holds static constant values used in several classes. 
 */
public class XliffConstants {
	
	// Source XML node types
	public static final String NODE_APPLICATION_STRING = "applicationString";
	/**
	 * XML element names are case-sensitive, so each value must match the spelling in the source
	 * files exactly; V2_NODE_CHART_TEXT only puts "v2_" in front of NODE_CHART_TEXT's value, so
	 * the two are separate names.
	 */
	public static final String NODE_APPLICATION_STRING_KEY = "applicationStringKey";
	public static final String NODE_ERROR_STRING = "errorString";
	public static final String NODE_OBJECT_TYPE_STRING = "objectTypeString";
	public static final String NODE_FIELD_STRING = "fieldString";
	public static final String NODE_ENUM_VALUE_STRING = "enumValueString";
	public static final String NODE_CHANNEL_FOLDER = "channelFolder";
	public static final String NODE_PAGE = "page";
	public static final String NODE_ACTOR = "actor";
	public static final String NODE_RESOURCE = "resource";
	public static final String NODE_PROPERTY = "property";
	public static final String NODE_PROPERTY_VALUE = "propertyValue";
	public static final String NODE_NESTED_PROPERTY = "nestedProperty";
	public static final String NODE_NESTED_PROPERTY_VALUE = "nestedPropertyValue";
	public static final String NODE_RESOURCE_NODE = "resourceNode";
	public static final String NODE_RESOURCE_NODE_CHILD = "resourceNodeChild";
	public static final String NODE_QUERY_DEFINITION_STRING = "queryDefinitionString";
	public static final String NODE_HIERARCHY_STRING = "hierarchyString";
	public static final String NODE_HIERARCHY_LEVEL_STRING = "hierarchyLevelString";
	public static final String NODE_SECTION_STRING = "sectionString"; 
	public static final String NODE_VIEW_NAME_TRANSLATION = "viewNameTranslation";
	public static final String NODE_SECTION_NAME_TRANSLATION = "sectionNameTranslation";
	public static final String NODE_TEXT_ITEM = "textItem";
	public static final String NODE_TITLE = "title";
	public static final String NODE_CHART_TEXT = "chartTextItem";
	public static final String V2_NODE_CHART_TEXT = "v2_chartTextItem";
	/**
	 * "selectOption" (SUB_NODE_SELECT_OPTION below) is a prefix of "selectOptions", so telling the
	 * parent from its children needs a whole-string comparison rather than startsWith.
	 */
	public static final String NODE_SELECT_OPTIONS = "selectOptions";
	public static final String NODE_REPORT_DRILL = "reportDrill";
	
	// Possible sub-nodes
	public static final String SUB_NODE_SELECT_OPTION = "selectOption";
	public static final String SUB_NODE_DISPLAY_VALUE = "displayValue";
	public static final String SUB_NODE_TEXT = "text";
	public static final String SUB_NODE_QUERY_ITEM_REF = "queryItemRef";
	
	// Attributes
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";
	public static final String VALUE = "value";
	public static final String LOCALE = "locale";
	public static final String CATEGORY = "category";
	public static final String FIELD = "field";
	public static final String FIELD_GROUP = "fieldGroup";
	public static final String GUIDANCE = "guidance";	
	public static final String SINGULAR_VALUE = "singularValue";
	public static final String PLURAL_VALUE = "pluralValue";
	public static final String SHORT_NAME = "shortName";
	public static final String PARENT_FOLDER = "parentFolder";
	public static final String CONTENT_LOCATION = "contentLocation";
	public static final String RESOURCE_TYPE = "resourceType";
	public static final String CONTENT_TYPE = "contentType";
	public static final String FIRST_NAME = "firstName";
	public static final String MIDDLE_NAME = "middleName";
	public static final String LAST_NAME = "lastName";
	public static final String SUPPLIED_BY_VENDOR = "suppliedByVendor";
	public static final String OVERRIDDEN_BY_USER = "overriddenByUser";
	public static final String LABEL = "label";
	public static final String OBJECT_TYPE = "objectType";
	public static final String OBJECT_VIEW = "objectView";
	public static final String PROFILE = "profile";
	public static final String HIERARCHY_NAME = "hierarchyName";
	
	// Field types
	public static final String TYPE_ENUMERATED_STRING = "Enumerated String";
	/**
	 * These field type names, like TYPE_ENUMERATED_STRING above, contain spaces, so they can
	 * appear as attribute values or text but are not valid XML element or attribute names.
	 */
	public static final String TYPE_SIMPLE_STRING = "Simple String";
	public static final String TYPE_INTEGER = "Integer";
	public static final String TYPE_DECIMAL = "Decimal";
	public static final String TYPE_DATE = "Date";
	public static final String TYPE_CURRENCY = "Currency";
	
	// Other nodes and attributes
	public static final String REF_VARIABLE = "refVariable";
	public static final String REF_VARIABLE_VALUE = "refVariableValue";
	public static final String TYPE = "type";
	
	// Prefixes
	public static final String PREFIX_APPLICATION_TEXT = "AT.";
	public static final String PREFIX_OBJECT_TEXT = "OT.";
	public static final String PREFIX_ERROR_TEXT = "ET.";
	public static final String PREFIX_COGNOS_LABEL = "CL.";
	public static final String PREFIX_CHANNEL_FOLDER = "CF.";
	public static final String PREFIX_REPORT_PAGE = "RP.";
	/**
	 * Each prefix keeps its trailing period, so prefix tests cannot mix up tags sharing letters:
	 * "RNC.x" does not start with "RN.", though it does start with "RN".
	 */
	public static final String PREFIX_RESOURCE_NODE = "RN.";
	public static final String PREFIX_RESOURCE_NODE_CHILD = "RNC.";
	public static final String PREFIX_INSTANCE_DATA = "LT.";
	public static final String PREFIX_QUERY_DEFINITION = "QD.";
	public static final String PREFIX_HIERARCHY_STRING = "HS.";
	public static final String PREFIX_SECTION_STRING = "SS.";
	public static final String PREFIX_VIEW_NAME = "VN.";
	
	// Single characters
	public static final String SPACE = " ";
	public static final String PERIOD = ".";
	public static final String COMMA = ",";
	public static final String HYPHEN = "-";
	public static final String SLASH = "/";
	
	// Compound ("delimeters")
	public static final String SLASH_SLASH = "//";
	
	// String constants
	public static final String EMPTY_STRING = "";
	/**
	 * Includes the leading period, so appending it to a base name gives a file name directly:
	 * "strings" becomes "strings.txt".
	 */
	public static final String FILE_EXT = ".txt";
	/**
	 * Unlike FILE_EXT this has no leading period, so it works as a name ending rather than an
	 * extension: "sales-op-config.xml" ends with it.
	 */
	public static final String FILE_SUFFIX = "op-config.xml";
	public static final String COGNOS_NAME_SPACE_PREFIX = "f";
	public static final String ENGLISH_LOCALE = "en_US"; 	// Native language locale
	public static final String OBFUSCATED_LOCALE = "en_BW";
	/**
	 * Name of the XLIFF element that holds a trans-unit's original, untranslated text.
	 */
	public static final String SOURCE_TAG = "source";
	/**
	 * Ends with a colon and a space so the offending node name can be appended directly, giving
	 * for example "Unsupported node-type: widget".
	 */
	public static final String UNSUPPORTED_NODE_TYPE = "Unsupported node-type: ";
	/**
	 * "xmlns" is the prefix the XML Namespaces standard reserves for namespace declarations, and
	 * DEFAULT_NAMESPACE is the URI bound to it. DOM's setAttributeNS requires that URI for any
	 * attribute named xmlns or xmlns:something and raises NAMESPACE_ERR otherwise.
	 */
	public static final String XML_NAMESPACE = "xmlns";
	public static final String DEFAULT_NAMESPACE = "http://www.w3.org/2000/xmlns/";

	// Miscellaneous numeric values
	public static final int MAX_STRING_VALUE_LENGTH = 4000;
	/**
	 * The three event classes are numbered 0, 1 and 2 in the order errors, warnings, notices.
	 */
	public static final int EVENT_CLASS_ERRORS = 0;
	public static final int EVENT_CLASS_WARNINGS = 1;
	public static final int EVENT_CLASS_NOTICES = 2;
	/**
	 * These two types pair with the loader templates further down. The copy template names a
	 * separate source and target file, while the merge template names one file that has
	 * translations added to it.
	 */
	public static final int TRANSLATION_TYPE_COPY = 0;
	public static final int TRANSLATION_TYPE_MERGE = 1;
	
	// ========
	// Errors
	// ========
	public static final String ERR_RUNTIME_FAILURE = "Some generic failure has a occurred; see previous messages for possible explanation";
	public static final String ERR_LOCALE_CONFLICT = "Found two different locales in XLIFF document";
	
	// ========
	// Warnings
	// ========
	public static final String WARN_DUPLICATE_NODES = "Duplicate node in input files";
	/**
	 * The first four warnings form two mirrored pairs, each reporting both directions of one
	 * comparison: source against definition, and source against XLIFF.
	 */
	public static final String WARN_SOURCE_MISSING_DEFINITION = "Source node with no matching definition node";
	public static final String WARN_DEFINITION_MISSING_SOURCE = "Definition node with no matching source node";
	public static final String WARN_SOURCE_MISSING_XLIFF = "Source node with no matching XLIFF node";
	public static final String WARN_XLIFF_MISSING_SOURCE = "XLIFF node with no matching source node";
	public static final String WARN_NO_TRANSLATION_FOUND = "No translation found in XLIFF for source node key";
	public static final String WARN_MISSING_REQUIRED_ATTRIBUTE = "Source node is missing a required attribute";
	public static final String WARN_SOURCE_XLIFF_INEQUALITY = "Value in XLIFF does not match source node value";
	public static final String WARN_SOURCE_DEFINITION_INEQUALITY = "English value in source node does not match definition value";
	public static final String WARN_UNABLE_TO_UPDATE_LOCALE = "Unable to update locale of source file (file contains no locale information)";
		
	// ========
	// Messages
	// ========
	public static final String MSG_APPLICATION_BEGIN = "Starting localization task: ";
	/**
	 * MSG_APPLICATION_BEGIN above has the same text that XliffApplication.main prints as its own
	 * literal, so editing one leaves the other unchanged. Templates starting with \r\n print an
	 * empty line first, which sets each phase apart in the log.
	 */
	public static final String MSG_READ_SOURCE_FILE_BEGIN = "\r\nLoading source file: {0}";
	public static final String MSG_READ_SOURCE_FILE_END = "Total Nodes: {0}";
	public static final String MSG_READ_DEFINITION_FILE_BEGIN = "\r\nLoading definition file: {0}";
	public static final String MSG_READ_DEFINITION_FILE_END = "Definition nodes: {0}";
	public static final String MSG_READ_XLIFF_FILE_BEGIN = "\r\nLoading trans-units from XLIFF: {0}";
	public static final String MSG_READ_XLIFF_FILE_END = "Loaded {0} trans-units";
	public static final String MSG_EXTRACT_SOURCE_FILE_BEGIN = "\r\nFile: {0}";
	/**
	 * Columns are separated by three spaces, the same gaps MSG_NODE_TYPE_COUNT uses, and that
	 * template adds no padding of its own. Callers must pad each value to the width of the dash
	 * run above its column for rows to line up: a node count of 12 becomes "   12" under the five
	 * dashes of Nodes.
	 */
	public static final String MSG_NODE_TYPE_COUNT_HEADER = "\r\nNode Types               Nodes   Strings     Words\r\n----------------------   -----   -------   -------";
	public static final String MSG_NODE_TYPE_COUNT = "{0}   {1}   {2}   {3}";
	public static final String MSG_GENERATE_XLIFF_FILE_BEGIN = "\r\nGenerating trans-units for temporary XLIFF";
	public static final String MSG_GENERATE_XLIFF_FILE_END = "Generated {0} trans-units";
	public static final String MSG_CREATE_XLIFF_BEGIN = "\r\nCreating XLIFF file: {0}";
	public static final String MSG_CREATE_XLIFF_END = "\r\nXLIFF file created: {0}";
	public static final String MSG_LOCALIZE_LOADER_FILE_COPY_BEGIN = "\r\nTranslating source file to {0}\r\nSource: {1}\r\nTarget: {2}";
	public static final String MSG_LOCALIZE_LOADER_FILE_MERGE_BEGIN = "\r\nAdding {0} translations to multi-language source file\r\nFile: {1}";
	public static final String MSG_LOCALIZE_REPORT_FILE_BEGIN = "\r\nAdding {0} translations to report XML file\r\nFile: {1}";
	public static final String MSG_LOCALIZE_FILE_END = "Nodes translated: {0}";
	public static final String MSG_VERIFY_SRC_XLIFF_BEGIN = "\r\nVerifying source nodes against XLIFF file";
	public static final String MSG_VERIFY_SRC_XLIFF_END = "Source nodes verified: {0}";
	public static final String MSG_VERIFY_XLIFF_SRC_BEGIN = "\r\nVerifying XLIFF nodes against source files";
	public static final String MSG_CONVERT_KEYS_TO_STRINGS_BEGIN = "\r\nConverting key nodes to application strings for locale {0}";
	public static final String MSG_CONVERT_KEYS_TO_STRINGS_END = "Strings created: {0}";
	/**
	 * Closing message for MSG_VERIFY_XLIFF_SRC_BEGIN, even though it sits after the convert-keys
	 * pair.
	 */
	public static final String MSG_VERIFY_XLIFF_SRC_END = "XLIFF nodes verified: {0}";
	/**
	 * The \" escapes print literal double quotes around the word locale and around {1}, the locale
	 * picked from the file named by {0}.
	 */
	public static final String MSG_MULTIPLE_LOCALE_VARIABLES = "Multiple variable elements of type \"locale\" found in file: {0}\r\nUsing \"{1}\" for translation";
	/**
	 * By its text this message reports a case where the task goes on anyway: files are still
	 * produced, only left untranslated.
	 */
	public static final String MSG_COULD_NOT_FIND_XLIFF = "Could not find XLIFF for locale {0}. Files produced by this task will be untranslated.";
	
}
