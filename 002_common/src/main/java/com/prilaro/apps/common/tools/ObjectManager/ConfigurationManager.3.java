package com.prilaro.apps.common.tools.ObjectManager;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the element names, attribute names and raw text fragments used to read and write
 * configuration XML. As a SAX DefaultHandler it can be handed to a SAX parser, and any callback it
 * does not override does nothing.
 */
public class ConfigurationManager extends DefaultHandler
{

	/****************************************************************************************************
	 * Declaration of XML configuration strings                                                         *
	 ****************************************************************************************************/
	// General strings
	
	private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW = "overview";
    private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW_SHOW_DESCRIPTION = "showDescription";

	// filtered list views
	private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_FILTERED_LIST_VIEW = "filteredListView";
    private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_HOME_PAGE_VIEW = "homePageView";
    /**
     * This name and the one below differ only in the spelling "Defintion" versus "Definition".
     * They are separate element names, so merging them changes which documents match.
     */
    private static final String XML_CONFIG_ASSOCIATED_QUERY_DEFINITION_OLD = "associatedQueryDefintion";
    private static final String XML_CONFIG_ASSOCIATED_QUERY_DEFINTION = "associatedQueryDefinition";
    private static final String XML_CONFIG_QUERY_DEFINITIONS = "queryDefinitions";
    private static final String XML_CONFIG_OBJECT_TYPE_REFERENCE = "objectTypeReference";
    private static final String XML_CONFIG_READ_ONLY = "readOnly";
    private static final String XML_CONFIG_REQUIRED = "required";

    //display Type
	private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE = "displayType";
    private static final String XML_ATTR_DISPLAY_TYPE_SPAN_COLUMNS = "spanColumns";
    private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY = "displayTypeProperty";
    private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_VALUE = "displayTypePropertyValue";
    private static final String XML_CONFIG_INCLUDED_FIELD_VIEW = "view";

    // object profile field display order
    private static final String XML_CONFIG_OBJECT_PROFILE_DISPLAY_ORDER = "displayOrder";

    // constants for the qualifiers of the display types
    // text areas
    private static final String XML_ATTR_VALUE_LONG_STRING_QUALIFIER_MEDIUM_IDENTIFIER = "Medium";
    private static final String XML_ATTR_VALUE_LONG_STRING_QUALIFIER_LARGE_IDENTIFIER = "Large";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT = "Text";
    /**
     * Text and Text Area share the property name "columns", held in two constants. Changing one
     * alone would make the two display types diverge.
     */
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_PROPERTY_COLUMNS = "columns";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_PROPERTY_MAX_LENGTH = "maxLength";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_AREA = "Text Area";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT = "Rich Text";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_AREA_PROPERTY_COLUMNS = "columns";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_TEXT_AREA_PROPERTY_ROWS = "rows";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT_AREA_PROPERTY_COLUMN_UNIT = "columnUnit";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT_AREA_PROPERTY_ROW_UNIT = "rowUnit";
    /**
     * Allowed values for the columnUnit and rowUnit properties of a rich text area.
     */
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT_AREA_PROPERTY_PERCENT_UNIT = "Percent";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_RICH_TEXT_AREA_PROPERTY_PIXELS_UNIT = "Pixels";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_CURRENCY = "Currency";
    // Display type: currency
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_CURRENCY_EXCHANGE_RATE_READ_ONLY = "exchangeRateReadOnly";

    //display type: selectors
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_USER_DROPDOWN = "User Dropdown";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_GROUP_SELECTOR = "Group Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_USER_SELECTOR = "User Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_USER_GROUP_SELECTOR = "User/Group Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_MULTI_VALUED_USER_SELECTOR = "Multi Valued User Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_MULTI_VALUED_GROUP_SELECTOR = "Multi Valued Group Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_MULTI_VALUED_USER_GROUP_SELECTOR = "Multi Valued User/Group Selector";
    //common display type properties (user, user/group and multi-valued users and groups)
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_ACTOR_SELECTOR_PROPERTY_INCLUDE_DISABLED = "includeDisabled";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_ACTOR_SELECTOR_PROPERTY_INCLUDE_SUB_GROUPS = "includeSubGroups";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_ACTOR_SELECTOR_PROPERTY_MINIMUM_ACCESS = "minimumAccess";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_ACTOR_SELECTOR_PROPERTY_STARTING_GROUP = "startingGroup";

    //display type: business entity selector
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_BUSINESS_ENTITY_SELECTOR = "Business Entity Selector";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_BUSINESS_ENTITY_SELECTOR_PROPERTY_ROOT_NODE_FULL_PATH = "rootNodeFullPath";
    private static final String XML_ATTR_VALUE_DISPLAY_TYPE_BUSINESS_ENTITY_SELECTOR_PROPERTY_NO_OF_LEVELS = "noOfLevels";

    private static final String XML_CONFIG_LOCALES = "locales";
	private static final String XML_CONFIG_LOCALE = "locale";
	private static final String XML_CONFIG_LOCALE_ISO_LANGUAGE_CODE = "isoLanguageCode";
	private static final String XML_CONFIG_LOCALE_ISO_TERRITORY_CODE = "isoTerritoryCode";
	private static final String XML_CONFIG_LOCALE_NLS_LANGUAGE = "nlsLanguage";
	private static final String XML_CONFIG_LOCALE_NLS_TERRITORY = "nlsTerritory";
	private static final String XML_CONFIG_LOCALE_NLS_SORT = "nlsSort";
	private static final String XML_CONFIG_LAST_MODIFIED_ON = "lastModifiedOn";
	private static final String XML_CONFIG_LAST_MODIFIED_BY = "lastModifiedBy";

	// Application strings
	private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORIES = "applicationStringKeyCategories";
	private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY = "applicationStringKeyCategory";
	private static final String XML_CONFIG_APPLICATION_STRING_KEYS = "applicationStringKeys";
	private static final String XML_CONFIG_APPLICATION_STRING_KEY = "applicationStringKey";
	private static final String XML_CONFIG_CATEGORY = "category";
	private static final String XML_CONFIG_SUPPLIED_BY_VENDOR = "suppliedByVendor";
	private static final String XML_CONFIG_OVERRIDDEN_BY_USER = "overriddenByUser";
	private static final String XML_CONFIG_APPLICATION_STRINGS = "applicationStrings";
	private static final String XML_CONFIG_APPLICATION_STRING = "applicationString";
	
	// Locale strings
	private static final String XML_CONFIG_LOCALE_STRINGS = "localeStrings";

	// Error strings
	private static final String XML_CONFIG_ERROR_STRINGS = "errorStrings";
	private static final String XML_CONFIG_ERROR_STRING = "errorString";

	// Object strings
	private static final String XML_CONFIG_OBJECT_STRINGS = "objectStrings";
	private static final String XML_CONFIG_OBJECT_TYPE_STRING = "objectTypeString";
	private static final String XML_CONFIG_FIELD_STRING = "fieldString";
	private static final String XML_CONFIG_ENUM_VALUE_STRING = "enumValueString";
	private static final String XML_CONFIG_VIEW_NAME_STRING = "viewString";
	private static final String XML_CONFIG_SECTION_NAME_STRING = "sectionString";
	
    // inner view types of a view
	public static final String INNER_VIEW_TYPE_CHILD_LIST = "ChildList";
	public static final String INNER_VIEW_TYPE_CHILD_HIER = "ChildHier";
	// Configuration data strings
	private static final String XML_CONFIG_FIELD_GROUP = "fieldGroup";
	private static final String XML_CONFIG_FIELD = "field";
	private static final String XML_CONFIG_SINGULAR_VALUE = "singularValue";
	private static final String XML_CONFIG_PLURAL_VALUE = "pluralValue";

	// Repository strings
	private static final String XML_CONFIG_GUIDANCE = "guidance";
	private static final String XML_CONFIG_MOVE_RESOURCES = "moveResources";
	private static final String XML_CONFIG_DELETE_RESOURCES = "deleteResources";
	private static final String XML_CONFIG_DELETE_ASSOCIATED_RESOURCES = "deleteAssociatedResources";
	private static final String XML_CONFIG_RENAME_RESOURCES = "renameResources";
	private static final String XML_CONFIG_UNLOCK_ASSOCIATED_RESOURCES = "unlockAssociatedResources";
	private static final String XML_CONFIG_TARGET_FOLDER = "targetFolder";
	private static final String XML_CONFIG_SOURCE_RESOURCE = "sourceResource";
	private static final String XML_CONFIG_SOURCE_RESOURCE_SET = "sourceResourceSet";
	private static final String XML_CONFIG_INCLUDE_CONTENT_TYPE = "includeContentType";
	private static final String XML_CONFIG_RENAME_RESOURCE = "renameResource";
	private static final String XML_CONFIG_OLD_FULL_NAME = "oldFullName";
	private static final String XML_CONFIG_NEW_SHORT_NAME = "newShortName";

	// SystemAdminMode Strings
	private static final String XML_CONFIG_SYSTEM_ADMIN_MODE = "systemAdminMode";
    
	// Currency Management strings
	private static final String XML_CONFIG_BASE_CURRENCY = "baseCurrency";
	private static final String XML_CONFIG_CURRENCIES = "currencies";
	private static final String XML_CONFIG_CURRENCY = "currency";
	private static final String XML_CONFIG_CURRENCY_ISO_CODE = "isoCode";
	private static final String XML_CONFIG_CURRENCY_START_DATE = "startDate";
	private static final String XML_CONFIG_EXCHANGE_RATES = "exchangeRates";
	private static final String XML_CONFIG_RATE = "rate";

	// Document upload strings
	private static final String XML_CONFIG_UPLOAD_FILE = "uploadFile";
	private static final String XML_CONFIG_UPLOAD_FILE_DATA_TYPE = "dataType";
	/**
	 * The dataType value for an uploadFile element that carries exchange rate data. It contains a
	 * space, so it must be compared as the full string.
	 */
	private static final String XML_CONFIG_UPLOAD_FILE_DATA_TYPE_EXCHANGE_RATES = "Exchange Rates";


	private static final String DATE_FORMAT_CUSTOM = "yyyy-mm-dd HH:mm:ss";
	/**
	 * Upper-case MM and HH in this pattern give a zero-padded, 24-hour timestamp. Because the
	 * largest unit comes first, the text sorts in time order.
	 */
	private static final String DATE_FORMAT_OP = "yyyy-MM-dd HH:mm:ss";
		
	/**
	 * The declaration promises UTF-8, so whatever writes this text must really encode in UTF-8, or
	 * non-ASCII names will be misread. The line ends in CRLF and is followed by one blank line.
	 */
	private static final String XML_START = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n\r\n";

	/**
	 * This opens the root element and stamps the format version attribute into every generated
	 * document. The output must end with a matching closing tag for the root.
	 */
	private static final String XML_CONFIG_START = "<openpagesConfiguration xmlFormatVersion=\"1.31\">\r\n";
		 
	/**
	 * A bare double quote, used both to open an attribute value after "=" and to close it. Values
	 * are concatenated between two quotes as-is, so a value holding a quote, "&" or "<" must be
	 * escaped before it is appended, or the XML breaks.
	 */
	private static final String XML_END_STRING = "\"";
	/**
	 * This self-closing ending is shared by the computation handler attribute and job type
	 * finishers below. Changing it changes how all of them end.
	 */
	private static final String XML_CONFIG_ELEMENT_FINISH = "/>\r\n";

	/**
	 * Unlike the padded fragments, this one carries no leading space. A space must go between it
	 * and the tag name, or "<module" + "name=" runs together as "<modulename=".
	 */
	private static final String XML_CONFIG_NAME_START = "name=" + XML_END_STRING;
	// padding for full path
	private static final String XML_CONFIG_FULL_PATH_START = "                                                          fullPath=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_ATTR_START = "contentType=\"";
	private static final String XML_CONFIG_PARENT_CONTENT_TYPE_START = "parentContentType=\"";
	private static final String XML_CONFIG_TIMESTAMP = "timestamp";
	/**
	 * Built from the shared name so the written attribute always matches the name used elsewhere.
	 * It yields timestamp=" with no leading space.
	 */
	private static final String XML_CONFIG_TIMESTAMP_START = XML_CONFIG_TIMESTAMP + "=" + XML_END_STRING;
	
	/**
	 * The attribute fragments below carry leading spaces but no line break. Each one needs at
	 * least one whitespace character before it when appended after a closing quote.
	 */
	private static final String XML_CONFIG_SYSTEM_INFO_START = "    <systemInformation";
	private static final String XML_CONFIG_SYSTEM_INFO_RETRIEVAL_DATE_START = "                       retrievalDate=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_OPENPAGES_START = "                       openpages=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_OPERATING_SYSTEM_START = "                       operatingSystem=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_JAVA_RUNTIME_ENV_START = "                       javaRuntimeEnvironment=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_DATABASE_START = "                       database=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_DATABASE_DRIVER_START = "                       databaseDriver=\"";
	private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_START = "                       systemAdminMode=\"";
	/**
	 * Expands to four spaces, then <systemAdminMode enabled="true"/> and CRLF. The disabled form
	 * below differs only in "false".
	 */
	private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START = "    <" + XML_CONFIG_SYSTEM_ADMIN_MODE + " enabled=" + XML_END_STRING + String.valueOf(true) + XML_END_STRING + XML_CONFIG_ELEMENT_FINISH;
	private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START = "    <" + XML_CONFIG_SYSTEM_ADMIN_MODE + " enabled=" + XML_END_STRING + String.valueOf(false) + XML_END_STRING + XML_CONFIG_ELEMENT_FINISH;
	private static final String XML_CONFIG_SYSTEM_INFO_FINISH = "/>\r\n";
	private static final String XML_CONFIG_MODULES_START = "    <modules>\r\n";
	private static final String XML_CONFIG_MODULE_START = "        <module";
	private static final String XML_CONFIG_MODULE_DESCRIPTION_START = "                description=\"";
	private static final String XML_CONFIG_MODULE_VERSION_START = "                version=\"";
	private static final String XML_CONFIG_MODULE_ENABLED_START = "                enabled=\"";
	/**
	 * Composed from XML_CONFIG_LAST_MODIFIED_ON, so renaming that constant changes the name in
	 * both the parsed and the written attribute. The other fragments built from shared names below
	 * behave the same way.
	 */
	private static final String XML_CONFIG_MODULE_LAST_MODIFIED_ON_START = "                " + XML_CONFIG_LAST_MODIFIED_ON + "=" + XML_END_STRING;
	private static final String XML_CONFIG_MODULE_FINISH = "/>\r\n";
	private static final String XML_CONFIG_MODULES_FINISH = "    </modules>\r\n";

    // Bundle type strings
	private static final String XML_CONFIG_BUNDLE_TYPES_START = "    <bundleTypes>\r\n";
	private static final String XML_CONFIG_BUNDLE_TYPE_START = "        <bundleType";
	private static final String XML_CONFIG_BUNDLE_TYPE_DESCRIPTION_START = "                    description=\"";
	private static final String XML_CONFIG_BUNDLE_TYPE_TYPE_START = "                    type=\"";
	private static final String XML_CONFIG_BUNDLE_TYPE_SUPPLIED_BY_VENDOR_START = "                    " +
													  XML_CONFIG_SUPPLIED_BY_VENDOR + "=" + XML_END_STRING;

	// Job type strings
	private static final String XML_CONFIG_JOB_TYPES_START = "    <jobTypes>\r\n";
	private static final String XML_CONFIG_JOB_TYPE_START = "        <jobType";
	private static final String XML_CONFIG_JOB_TYPE_BUNDLE_NAME_START = "                    bundleTypeName=\"";

	// Property type strings
	private static final String XML_CONFIG_PROPERTY_TYPE_START = "            <propertyType";
	private static final String XML_CONFIG_PROPERTY_TYPE_DESCRIPTION_START = "                          description=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_DATA_TYPE_START = "                          dataType=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_MIN_VALUE_START = "                          minValue=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_MAX_VALUE_START = "                          maxValue=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_DEFAULT_VALUE_START = "                          defaultValue=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_REQUIRED_START = "                          " +
													  XML_CONFIG_REQUIRED + "=" + XML_END_STRING;
	private static final String XML_CONFIG_PROPERTY_TYPE_ENCRYPTED_START = "                          encrypted=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_CURRENCY_CODE_START = "                          currencyCode=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_IS_DIMENSION_START = "                          isDimension=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_IS_FACT_START = "                          isFact=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_MULTI_VALUED_START = "                          multiValued=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_LOOKUP_TABLE_START = "                          lookupTable=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_LOOKUP_COLUMN_START = "                          lookupColumn=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_INCLUDE_CONVERSION_START = "                          includeConversion=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_SUPPLIED_BY_VENDOR_START = "                          " +
													  XML_CONFIG_SUPPLIED_BY_VENDOR + "=" + XML_END_STRING;
	private static final String XML_CONFIG_PROPERTY_TYPE_DATA_LENGTH_START = "                          dataLength=\"";
	private static final String XML_CONFIG_PROPERTY_TYPE_SEARCH_ENABLED_START = "                          searchEnabled=\"";
	/**
	 * Has no indentation, unlike its neighbours, and yields spanColumns=" exactly.
	 */
	private static final String XML_ATTR_DISPLAY_TYPE_SPAN_COLUMNS_START = XML_ATTR_DISPLAY_TYPE_SPAN_COLUMNS + "=" + XML_END_STRING;
	// Enum type strings
	private static final String XML_CONFIG_ENUM_TYPE_START = "                <enumType";
	private static final String XML_CONFIG_ENUM_TYPE_DESCRIPTION_START = "                          description=\"";
	private static final String XML_CONFIG_ENUM_VALUE_START = "                    <enumValue";
	private static final String XML_CONFIG_ENUM_VALUE_VALUE_START = "                               value=\"";
	private static final String XML_CONFIG_ENUM_VALUE_DISPLAY_ORDER_START = "                               displayOrder=\"";
	private static final String XML_CONFIG_ENUM_VALUE_HIDDEN_START = "                               hidden=\"";
	private static final String XML_CONFIG_ENUM_VALUE_SCORE_START = "                               score=\"";
	private static final String XML_CONFIG_ENUM_VALUE_IS_COMMENT_REQUIRED_START = "                               isCommentRequired=\"";
	private static final String XML_CONFIG_ENUM_VALUE_IS_ATTACHMENT_REQUIRED_START = "                               isAttachmentRequired=\"";
	private static final String XML_CONFIG_ENUM_VALUE_DESCRIPTION_START = "                               description=\"";
	private static final String XML_CONFIG_COMPUTATION_HANDLER_START = "                <computationHandler";
	private static final String XML_CONFIG_COMPUTATION_HANDLER_ATTRIBUTE_START = "                    <computationHandlerAttribute";
	private static final String XML_CONFIG_COMPUTATION_HANDLER_ATTRIBUTE_VALUE_START = "                                                 value=\"";

	/**
	 * Closing tags indent four spaces per nesting level to mirror their openers: bundleTypes 4,
	 * bundleType 8, propertyType 12, enumType and computationHandler 16, enumValue and
	 * computationHandlerAttribute 20.
	 */
	private static final String XML_CONFIG_ENUM_TYPE_FINISH = "                </enumType>\r\n";
	/**
	 * Computation handler attributes are self-closing, so they carry no child content. Their
	 * parent computationHandler gets a full closing tag instead.
	 */
	private static final String XML_CONFIG_COMPUTATION_HANDLER_ATTRIBUTE_FINISH = XML_CONFIG_ELEMENT_FINISH;
	private static final String XML_CONFIG_COMPUTATION_HANDLER_FINISH = "                </computationHandler>\r\n";
	private static final String XML_CONFIG_PROPERTY_TYPE_FINISH = "            </propertyType>\r\n";
	private static final String XML_CONFIG_BUNDLE_TYPE_FINISH = "        </bundleType>\r\n";
	private static final String XML_CONFIG_BUNDLE_TYPES_FINISH = "    </bundleTypes>\r\n";
	/**
	 * Job types end as self-closing elements, so a jobType can hold no nested elements in this
	 * output.
	 */
	private static final String XML_CONFIG_JOB_TYPE_FINISH = XML_CONFIG_ELEMENT_FINISH;
	private static final String XML_CONFIG_JOB_TYPES_FINISH = "    </jobTypes>\r\n";

	// Currency management strings
	private static final String XML_CONFIG_CURRENCIES_START = "    <" + XML_CONFIG_CURRENCIES + ">\r\n";
	/**
	 * Left without ">" so attributes can follow. It must later be closed with ">" or "/>".
	 */
	private static final String XML_CONFIG_CURRENCY_START = "        <" + XML_CONFIG_CURRENCY;
    /**
     * Carries no leading space, so one must be inserted after "<currency" before this is appended.
     */
    private static final String XML_CONFIG_CURRENCY_ISO_CODE_START = XML_CONFIG_CURRENCY_ISO_CODE + "=" + XML_END_STRING;
	private static final String XML_CONFIG_CURRENCY_START_DATE_START = "                      " +
														XML_CONFIG_CURRENCY_START_DATE + "=" + XML_END_STRING;
	private static final String XML_CONFIG_CURRENCY_ENABLED_START = "                  enabled=\"";
	private static final String XML_CONFIG_CURRENCIES_FINISH = "    </" + XML_CONFIG_CURRENCIES + ">\r\n";

	//Exchange rates strings
	private static final String XML_CONFIG_EXCHANGE_RATES_START = "    <" + XML_CONFIG_EXCHANGE_RATES + ">\r\n";
	private static final String XML_CONFIG_EXCHANGE_RATE_START = "        <exchangeRate";
	private static final String XML_CONFIG_RATE_START = "                      " + XML_CONFIG_RATE + "=" + XML_END_STRING;
	private static final String XML_CONFIG_EXCHANGE_RATES_FINISH = "    </" + XML_CONFIG_EXCHANGE_RATES + ">\r\n";

	// Content Type strings
	private static final String XML_CONFIG_FILE_UPLOAD_CONTENT_TYPES_START = "    <fileUploadContentTypes>\r\n";
	private static final String XML_CONFIG_JSP_BASED_CONTENT_TYPES_START = "    <jspBasedContentTypes>\r\n";
	private static final String XML_CONFIG_FORM_BASED_CONTENT_TYPES_START = "    <formBasedContentTypes>\r\n";
	private static final String XML_CONFIG_CONTENT_TYPE_START = "        <contentType";
	private static final String XML_CONFIG_CONTENT_TYPE_DESCRIPTION_START = "                     description=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_ROOT_FOLDER_START = "                     rootFolder=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_CATEGORY_START = "                     " +
														XML_CONFIG_CATEGORY + "=" + XML_END_STRING;
	private static final String XML_CONFIG_CONTENT_TYPE_MULTI_VERSIONABLE_START = "                     multiVersionable=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_SEARCH_ENABLED_START = "                     searchEnabled=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_JSP_PATH_START = "                     jspPath=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_SCHEMA_START = "                     schema=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_EMPTY_DOC_START = "                     emptyDoc=\"";
	private static final String XML_CONFIG_CONTENT_TYPE_SUPPLIED_BY_VENDOR_START = "                     " +
														XML_CONFIG_SUPPLIED_BY_VENDOR + "=" + XML_END_STRING;
	/**
	 * Indented twelve spaces, which places bundleTypeAssignment one level inside a contentType
	 * element (eight spaces).
	 */
	private static final String XML_CONFIG_CONTENT_TYPE_BUNDLE_TYPE_ASSIGNMENT_START = "            <bundleTypeAssignment";
}
