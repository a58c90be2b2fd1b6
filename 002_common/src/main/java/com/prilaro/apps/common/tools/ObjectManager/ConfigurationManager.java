package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;

import org.apache.commons.logging.Log;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the configuration.manager.* key names, fixed file names, and XML element and attribute
 * names used by this class. As a SAX DefaultHandler, any content callback this class does not
 * override ignores its event.
 */
public class ConfigurationManager extends DefaultHandler {


    
	static Log logger = LoggerFactory.getLogger();    

    private static final String openPagesHome = AuroraEnv.getProperty("openpages.home.dir");
    /**
     * Built once, when the class loads, from openPagesHome, so a later change to
     * openpages.home.dir is not seen. It must stay below openPagesHome: static fields initialise
     * in textual order, and using a field's simple name before its declaration will not compile.
     */
    private static final String EXPORT_FILTERS_CONFIG_FILE = new String(openPagesHome+"/ObjectManagerExportFilters.xml");

    /**
     * Starts false for each new instance. Unlike explisitListingValue, it belongs to the instance
     * and is not shared.
     */
    private boolean bBOMConfigEnabled = false;
    
	/**
	 * Static and not final, so every instance shares one value and a change made through any of
	 * them is seen by all. It holds the text "true", not a boolean.
	 */
	private static String explisitListingValue = "true";

    // ===============================================================================================================
	// Static Constants

    public static final String CONFIGURATION_MANAGER_FILTER_LABEL = "configuration.manager.filter.label";
    public static final String CONFIGURATION_MANAGER_VERBOSE = "configuration.manager.verbose";
    public static final String CONFIGURATION_MANAGER_VALIDATION = "configuration.manager.validation";
    public static final String CONFIGURATION_MANAGER_VENDOR_MODE = "configuration.manager.vendor.mode";
    
    public static final String CONFIGURATION_MANAGER_MIGRATE_CONFIGURATION_OBJECTS = "configuration.manager.migrate.configuration.objects";
    /**
     * Ends in a dot, unlike the single keys around it, so it acts as the start of longer keys.
     * Dropping the dot would change every key formed by appending to it.
     */
    public static final String CONFIGURATION_MANAGER_MIGRATE_CONFIGURATION_EXCLUDE_REGISTRY_ENTRY = "configuration.manager.migrate.configuration.exclude.registry.entry.";

    public static final String CONFIGURATION_MANAGER_DUMP_MODULES = "configuration.manager.dump.modules";
    
    public static final String CONFIGURATION_MANAGER_DUMP_FILE_TYPES = "configuration.manager.dump.file.types";
    public static final String CONFIGURATION_MANAGER_DUMP_BUNDLE_TYPES = "configuration.manager.dump.bundle.types";

    public static final String CONFIGURATION_MANAGER_DUMP_FILE_UPLOAD_CONTENT_TYPES = "configuration.manager.dump.file.upload.content.types";
    public static final String CONFIGURATION_MANAGER_DUMP_JSP_BASED_CONTENT_TYPES = "configuration.manager.dump.jsp.based.content.types";
    public static final String CONFIGURATION_MANAGER_DUMP_CONTENT_TYPE_RELATIONSHIP_SETS = "configuration.manager.dump.content.type.relationship.sets";
    
    public static final String CONFIGURATION_MANAGER_DUMP_APP_PERMISSIONS = "configuration.manager.dump.app.permissions";
    
    public static final String CONFIGURATION_MANAGER_DUMP_ACTORS = "configuration.manager.dump.actors";
    public static final String CONFIGURATION_MANAGER_DUMP_ACTOR_GROUP_MEMBERSHIPS = "configuration.manager.dump.actor.group.memberships";
    
    public static final String CONFIGURATION_MANAGER_DUMP_ACTOR_OBJECT_PROFILE_ASSOCIATIONS = "configuration.manager.dump.actor.object.profile.associations";
    
    public static final String CONFIGURATION_MANAGER_DUMP_NON_FORM_BASED_RESOURCES = "configuration.manager.dump.non.form.based.resources";

    public static final String CONFIGURATION_MANAGER_DUMP_FORM_BASED_CONTENT_TYPES = "configuration.manager.dump.form.based.content.types";
    public static final String CONFIGURATION_MANAGER_DUMP_FORM_BASED_RESOURCES = "configuration.manager.dump.form.based.resources";
    
    public static final String CONFIGURATION_MANAGER_DUMP_CHANNELS = "configuration.manager.dump.channels";
    public static final String CONFIGURATION_MANAGER_DUMP_RESOURCE_SETS = "configuration.manager.dump.resource.sets";
     
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES = "configuration.manager.dump.associated.resources";
    public static final String CONFIGURATION_MANAGER_DUMP_RULE_SETS = "configuration.manager.dump.rule.sets";
    public static final String CONFIGURATION_MANAGER_DUMP_RULE_SET_EXECUTE_SESSIONS = "configuration.manager.dump.rule.set.execute.sessions";
    public static final String CONFIGURATION_MANAGER_DUMP_REGISTRY = "configuration.manager.dump.registry";
    
    public static final String CONFIGURATION_MANAGER_DUMP_OBJECT_PROFILES = "configuration.manager.dump.object.profiles";

    public static final String CONFIGURATION_MANAGER_DUMP_RECURSIVE_HIERARCHY = "configuration.manager.dump.recursive.hierarchy";
    public static final String CONFIGURATION_MANAGER_DUMP_DATE_DIMENSION_TYPE = "configuration.manager.dump.date.dimension.type";
    public static final String CONFIGURATION_MANAGER_DUMP_OBJECT_TYPE_DIMENSION = "configuration.manager.dump.object.type.dimension";
    
    public static final String CONFIGURATION_MANAGER_DUMP_RECURSIVE_HIERARCHY_STRINGS = "configuration.manager.dump.recursive.hierarchy.strings";
    public static final String CONFIGURATION_MANAGER_DUMP_DATE_DIMENSION_TYPE_STRINGS = "configuration.manager.dump.date.dimension.type.strings";
    public static final String CONFIGURATION_MANAGER_DUMP_OBJECT_TYPE_DIMENSION_STRINGS = "configuration.manager.dump.object.type.dimension.strings";
    
    public static final String CONFIGURATION_MANAGER_DUMP_DATE_DIMENSION_TYPE_ASSOCIATIONS = "configuration.manager.dump.date.dimension.type.associations";
    
    public static final String CONFIGURATION_MANAGER_DUMP_LOCALES = "configuration.manager.dump.locales";
    public static final String CONFIGURATION_MANAGER_DUMP_APPLICATION_STRING_KEY_CATEGORIES = "configuration.manager.dump.application.string.key.categories";
    public static final String CONFIGURATION_MANAGER_DUMP_APPLICATION_STRING_KEYS = "configuration.manager.dump.application.string.keys";
    public static final String CONFIGURATION_MANAGER_DUMP_APPLICATION_STRINGS = "configuration.manager.dump.application.strings";
    public static final String CONFIGURATION_MANAGER_DUMP_ERROR_STRINGS = "configuration.manager.dump.error.strings";
    public static final String CONFIGURATION_MANAGER_DUMP_OBJECT_STRINGS = "configuration.manager.dump.object.strings";
    
    public static final String CONFIGURATION_MANAGER_DUMP_QUERY_DEFINITIONS = "configuration.manager.dump.query.definitions";
    
    public static final String CONFIGURATION_MANAGER_DUMP_CURRENCY_EXCHANGE_RATES = "configuration.manager.dump.currency.exchange.rates";
    public static final String CONFIGURATION_MANAGER_DUMP_CURRENCIES = "configuration.manager.dump.currencies";
    
    public static final String CONFIGURATION_MANAGER_DUMP_JOB_TYPES = "configuration.manager.dump.job.types";
    
    public static final String CONFIGURATION_MANAGER_DISABLE_TRIGGERS = "configuration.manager.disable.triggers";
    /**
     * This key sits under configuration.manager.migrate.configuration, not under
     * configuration.manager.disable.triggers, so the two constants name different keys.
     */
    public static final String CONFIGURATION_MANAGER_DISABLE_TRIGGERS_REGISTRY_ENTRY = "configuration.manager.migrate.configuration.disable.all.triggers";

    public static final String CONFIGURATION_MANAGER_DUMP_RECORD_LEVEL_SECURITY_RULESETS = "configuration.manager.dump.record.level.security.rulesets";

    public static final String CONFIGURATION_MANAGER_ENABLE_VERIFY = "configuration.manager.enable.command.verify";

    public static final String CONFIGURATION_MANAGER_DUMP_RESOURCES_ROOT_FOLDER = "configuration.manager.dump.resources.root.folder";

    /**
     * Ends in a dot, like the exclude registry entry prefix above.
     */
    public static final String CONFIGURATION_MANAGER_DUMP_REGISTRY_ROOT_ENTRY = "configuration.manager.dump.registry.root.entry.";
    /**
     * A value, not a key. It has the same text as FOLDER_SEPARATOR_STRING, but the two are
     * separate constants and editing one leaves the other unchanged.
     */
    public static final String CONFIGURATION_MANAGER_DUMP_REGISTRY_DEFAULT_ROOT_ENTRY = "/";

    public static final String CONFIGURATION_MANAGER_LOAD_RESOURCE_SET_CHILDREN_SEPARATELY = "configuration.manager.load.resource.set.children.separately";
    public static final String CONFIGURATION_MANAGER_LOAD_RESOURCE_IGNORE_UNDEFINED_PROPERTY_VALUE = "configuration.manager.load.resource.ignore.undefined.property.value";

    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_SET = "configuration.manager.dump.associated.resources.set";
    /**
     * Private, unlike the keys around it, so only this class can use it. It is a value, not a key,
     * since its text does not start with configuration.manager.
     */
    private static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_DEFAULT_SET = "SOX.ProjectDefault";
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_LABEL = "configuration.manager.dump.associated.resources.label";
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_PREFETCH_SIZE = "configuration.manager.dump.associated.resources.prefetch.size";
    /**
     * This and the next two constants end in a dot, like the registry prefixes, and act as the
     * start of longer keys.
     */
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_ROOT_NODE = "configuration.manager.dump.associated.resources.root.node.";
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_INCLUDE_CONTENT_TYPE = "configuration.manager.dump.associated.resources.include.content.type.";
    public static final String CONFIGURATION_MANAGER_DUMP_ASSOCIATED_RESOURCES_EXCLUDE_CONTENT_TYPE = "configuration.manager.dump.associated.resources.exclude.content.type.";

    public static final String CONFIGURATION_MANAGER_PRESERVE_RESOURCE_OWNERSHIP = "configuration.manager.preserve.resource.ownership";
    public static final String CONFIGURATION_MANAGER_FORCE_UPDATE_OBJECT_STRINGS = "configuration.manager.force.update.object.strings";
    public static final String CONFIGURATION_MANAGER_FORCE_UPDATE_APPLICATION_STRINGS = "configuration.manager.force.update.application.strings";
    public static final String CONFIGURATION_MANAGER_STRIP_INVALID_XML = "configuration.manager.strip.invalid.xml";

    public static final String OPENPAGES_SERVICE_HOST = "openpages.service.host";
    public static final String OPENPAGES_SERVICE_PORT = "openpages.service.port";

    /**
     * Bare file names with no folder part.
     */
    protected static final String CONFIG_XML_FILE_NAME = "op-config.xml";
    protected static final String FILE_CONTENT_ZIP_FILE_NAME = "op-file-content.zip";
    protected static final String CUSTOM_FORMS_JAR_FILE_NAME = "op-custom-forms.jar";
    protected static final String JOB_TYPE_ZIP_FILE_NAME = "op-jobtypes.zip";

    private static final String RESOURCE_FILE_EXTENSION = ".txt";
    private static final String FOLDER_SEPARATOR_STRING = "/";
    private static final int BUFFER_SIZE = 2048;
    /**
     * 200 * 1024 = 204,800, which is a hundred times BUFFER_SIZE.
     */
    private static final int JOB_TYPE_BUFFER_SIZE = 200 * 1024;
    private static final int FILENAME_MAX_LENGTH = 256;
    private static final int STRING_PROPERTY_MAX_LENGTH = 4000;
    /**
     * Any real key equal to this string would share its map slot, so no stored name may equal it.
     */
    private static final String FOLDER_COUNT_TREE_MAP_KEY = "__OPENPAGES_FOLDER_COUNT_TREE_MAP_KEY__";

    /**
     * The spaces on both sides are part of the symbol: joining "A" and "B" with it gives "A -->
     * B".
     */
    private static final String PARENT_CHILD_RELATIONSHIP_SYMBOL = " --> ";

    /**
     * A charset name in the form the Java charset API accepts. Changing it changes the bytes of
     * any text written with it.
     */
    private static final String XML_ENCODING = "UTF-8";
    /**
     * Always the two characters '\r' then '\n', whatever line separator the host platform uses.
     */
    private static final String CRLF = "\r\n";                      // carriage return / line feed
    private static final String SPACE = " ";
    
    /**
     * A relative path, so it resolves against the process working directory, not against
     * openpages.home.dir as the export filters file does.
     */
    private static final String AURORA_CONF_PATH = "./aurora/conf";
    /**
     * Resolves to "./aurora/conf/aurora.properties".
     */
    private static final String AURORA_PROPERTIES_PATH = AURORA_CONF_PATH + "/aurora.properties";
    private static final String CUSTOM_FORM_AURORA_KEY_PREFIX = "forms.altxslt.";
    /**
     * Resolves to "./aurora/conf/Forms".
     */
    private static final String CUSTOM_FORM_AURORA_LOCATION = AURORA_CONF_PATH + "/Forms";
    
    private static final String NO_ASSOCIATED_BUNDLE = "noAssociatedBundle";
    
    // These are the common official XML configuration object represented in the XML configuration file.
    private static final String NAME = "name";
    private static final String DESCRIPTION = "description";
    private static final String TYPE = "type";
    private static final String REFERENCE_KEY = "referenceKey";
    private static final String XML_CONFIG_PARENT_PARENT_KEY = "parentReferenceKey";
    private static final String OVERWRITE = "overwrite";
    
    // Data type values
    private static final String XML_CONFIG_DATA_TYPE_INTEGER = "Integer";
    private static final String XML_CONFIG_DATA_TYPE_LONG_STRING = "Long String";
    private static final String XML_CONFIG_DATA_TYPE_CURRENCY = "Currency";
    private static final String XML_CONFIG_DATA_TYPE_ENUM = "Enumerated String";
    
    private static final String XML_CONFIG_DISPLAY_ORDER = "displayOrder";
    private static final String XML_CONFIG_DEFAULT_SELECTION = "defaultSelection";
    private static final String XML_CONFIG_FALLBACK = "fallback";
    
    private static final String XML_CONFIG_VERSION = "version";
    private static final String XML_CONFIG_FULL_PATH = "fullPath";
    private static final String XML_CONFIG_XML_FORMAT_VERSION = "xmlFormatVersion";
    private static final String XML_CONFIG_OPENPAGES_CONFIGURATION = "openpagesConfiguration";
    /**
     * Kept as text, so "1.31" and "1.310" are different values even though they are equal as
     * numbers.
     */
    private static final String XML_CONFIG_OPENPAGES_CONFIGURATION_XML_FORMAT_VERSION = "1.31";

    private static final String XML_CONFIG_SYSTEM_INFO = "systemInformation";
    private static final String XML_CONFIG_SYSTEM_INFO_RETRIEVAL_DATE = "retrievalDate";
    private static final String XML_CONFIG_SYSTEM_INFO_OPENPAGES = "openpages";
    private static final String XML_CONFIG_SYSTEM_INFO_OPERATING_SYSTEM = "operatingSystem";
    private static final String XML_CONFIG_SYSTEM_INFO_JAVA_RUNTIME_ENV = "javaRuntimeEnvironment";
    private static final String XML_CONFIG_SYSTEM_INFO_DATABASE = "database";
    private static final String XML_CONFIG_SYSTEM_INFO_DATABASE_DRIVER = "databaseDriver";

    private static final String XML_CONFIG_MODULES = "modules";
    private static final String XML_CONFIG_MODULE = "module";
    
    public static final String XML_CONFIG_BUNDLE_TYPES = "bundleTypes";
    public static final String XML_CONFIG_BUNDLE_TYPE = "bundleType";
    
    private static final String XML_CONFIG_JOB_TYPES = "jobTypes";
    private static final String XML_CONFIG_JOB_TYPE = "jobType";

    private static final String XML_CONFIG_JOB_TYPE_BUNDLE_NAME = "bundleTypeName";
    
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_CONTENTTYPE = "Content Type";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_JOB = "Job";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_FILETYPE = "File Type";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_SYSTEM = "System";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_TEMPLATE = "Template";
    private static final String XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_NESTED = "Nested";

    private static final String XML_CONFIG_PROPERTY_TYPE = "propertyType";
    private static final String XML_CONFIG_PROPERTY_TYPE_DATA_TYPE = "dataType";
    private static final String XML_CONFIG_PROPERTY_TYPE_MIN_VALUE = "minValue";
    private static final String XML_CONFIG_PROPERTY_TYPE_MAX_VALUE = "maxValue";
    private static final String XML_CONFIG_PROPERTY_TYPE_DEFAULT_VALUE = "defaultValue";
    private static final String XML_CONFIG_PROPERTY_TYPE_REQUIRED = "required";
    private static final String XML_CONFIG_PROPERTY_TYPE_ENCRYPTED = "encrypted";

    private static final String XML_CONFIG_PROPERTY_TYPE_CURRENCY_CODE = 	"currencyCode";
    
    private static final String XML_CONFIG_PROPERTY_TYPE_IS_DIMENSION = 	"isDimension";
    private static final String XML_CONFIG_PROPERTY_TYPE_IS_FACT = 			"isFact";
    private static final String XML_CONFIG_PROPERTY_TYPE_MULTI_VALUED = 	"multiValued";
    private static final String XML_CONFIG_PROPERTY_TYPE_INCLUDE_CONVERSION = 	"includeConversion";
    private static final String XML_CONFIG_PROPERTY_TYPE_DATA_LENGTH = 		"dataLength";
    
    private static final String XML_CONFIG_PROPERTY_TYPE_LOOKUP_TABLE = 	"lookupTable";
    private static final String XML_CONFIG_PROPERTY_TYPE_LOOKUP_COLUMN = 	"lookupColumn";
    private static final String XML_CONFIG_PROPERTY_TYPE_SEARCH_ENABLED = 	"searchEnabled";

    private static final String XML_CONFIG_ENUM_TYPE = "enumType";
    private static final String XML_CONFIG_ENUM_VALUE = "enumValue";
    private static final String XML_CONFIG_COMPUTATION_HANDLER = "computationHandler";
    private static final String XML_CONFIG_COMPUTATION_HANDLER_ATTRIBUTE = "computationHandlerAttribute";
    private static final String XML_CONFIG_VALUE = "value";
    private static final String XML_CONFIG_GUIDANCE_VALUE = "guidancee";

    //
    // Content Type definition.
    //
    private static final String XML_CONFIG_FILE_UPLOAD_CONTENT_TYPES = "fileUploadContentTypes";
    private static final String XML_CONFIG_JSP_BASED_CONTENT_TYPES = "jspBasedContentTypes";
    private static final String XML_CONFIG_FORM_BASED_CONTENT_TYPES = "formBasedContentTypes";
    private static final String XML_CONFIG_CONTENT_TYPE = "contentType";
    private static final String XML_CONFIG_CONTENT_TYPE_MULTI_VERSIONABLE = "multiVersionable";
    private static final String XML_CONFIG_CONTENT_TYPE_JSP_PATH = "jspPath";
    private static final String XML_CONFIG_CONTENT_TYPE_SCHEMA = "schema";
    private static final String XML_CONFIG_CONTENT_TYPE_EMPTY_DOC = "emptyDoc";
    /**
     * Same text as XML_CONFIG_PROPERTY_TYPE_SEARCH_ENABLED. The two are separate constants, so
     * editing one leaves the other unchanged.
     */
    private static final String XML_CONFIG_CONTENT_TYPE_SEARCH_ENABLED = 	"searchEnabled";
    private static final String XML_CONFIG_ROOT_FOLDER = 	"rootFolder";
    
    /**
     * Same "System" text as XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_SYSTEM. Content type categories and
     * bundle types use separate constants, so editing one leaves the other unchanged.
     */
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_SYSTEM = "System";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_MASTER = "Master";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_COMPLIANCE = "Compliance";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_SECONDARY_COMPLIANCE = "Secondary Compliance";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_VIZ_DIAGRAM = "Viz Diagram";    
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_CATEGORY_CUSTOM_FORM = "Custom Form";    

    private static final String XML_CONFIG_CONTENT_TYPE_BUNDLE_TYPE_ASSIGNMENT = "bundleTypeAssignment";
    private static final String XML_CONFIG_CONTENT_TYPE_FILE_TYPE_ASSIGNMENT = "fileTypeAssignment";
    
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_SETS = "contentTypeRelationshipSets";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_SET = "contentTypeRelationshipSet";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_SET_INHERITS_FROM = "inheritsFrom";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP = "contentTypeRelationship";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_PARENT = "parent";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_CHILD = "child";
    /**
     * Same text as TYPE, kept as a separate constant.
     */
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_TYPE = "type";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_ENABLED = "enabled";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_MIN_PARENTS = "minParents";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_MAX_PARENTS = "maxParents";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_MIN_CHILDREN = "minChildren";
    private static final String XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_MAX_CHILDREN = "maxChildren";
    
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_RELATIONSHIP_TYPE_ASSOCIATION = "Association";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_RELATIONSHIP_TYPE_ATTACHMENT = "Attachment";
    private static final String XML_ATTR_VALUE_CONTENT_TYPE_RELATIONSHIP_TYPE_REFERENCE = "Reference";

    /**
     * Same text as XML_CONFIG_CONTENT_TYPE_RELATIONSHIP_ENABLED, kept as a separate constant.
     */
    private static final String XML_CONFIG_ENABLED = "enabled";
    private static final String XML_CONFIG_HIDDEN = "hidden";
    /**
     * Same text as XML_CONFIG_PROPERTY_TYPE_ENCRYPTED, kept as a separate constant.
     */
    private static final String XML_CONFIG_ENCRYPTED = "encrypted";
    private static final String XML_CONFIG_PROTECTED = "protected";

    private static final String XML_CONFIG_APPENDBYDELIMITER = "appendByDelimiter";
    private static final String XML_CONFIG_APPENDPOLICY = "appendPolicy";
    /**
     * Ends in "=", so a full value is this text followed by whatever comes after the equals sign,
     * for example "allowDuplicatesOf=" plus a name.
     */
    private static final String XML_CONFIG_APPENDPOLICY_VALUE_DUP = "allowDuplicatesOf=";

    private static final String XML_CONFIG_SCORE = "score";

    private static final String XML_CONFIG_IS_COMMENT_REQUIRED = "isCommentRequired";
    private static final String XML_CONFIG_IS_ATTACHMENT_REQUIRED = "isAttachmentRequired";

    private static final String XML_ATTR_VALUE_AND = "and";
    private static final String XML_ATTR_VALUE_OR = "or";

    /**
     * An int code, separate from the text value "Job" in XML_ATTR_VALUE_BUNDLE_TYPE_TYPE_JOB.
     * Nothing here ties the two together.
     */
    private static final int BUNDLE_DEF_TYPE_JOB = 4;

    private static final String XML_CONFIG_ACTOR_GROUP_MEMBERSHIPS = "actorGroupMemberships";
    private static final String XML_CONFIG_ACTOR_GROUP_MEMBERSHIP = "actorGroupMembership";

    private static final String XML_CONFIG_ACTOR_GROUP_MEMBERSHIP_EXPLICIT_GROUP_LISTING = "explicitGroupListing";
    private static final String XML_CONFIG_ACTOR_GROUP_MEMBERSHIP_GROUP = "group";

}
