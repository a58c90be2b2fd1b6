package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.apps.service.object.CreateObjectOptions;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.object.UpdateObjectOptions;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.service.common.ResourcePropertyHelper;
import com.prilaro.aurora.util.FileIOUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.HierarchyType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;
import com.prilaro.sdk.metadata.computation.ComputationHandlerId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Extends the SAX DefaultHandler, so parsing arrives as separate callbacks and all state between
 * them lives in the instance fields below. None of these fields are synchronized, so two parses
 * running at once on one instance would mix their state.
 */
public class ConfigurationManager extends DefaultHandler {
    // Constants section
    private final static String XML_CONFIG_ENUM_VALUE_STRING_SUPPLIED_BY_VENDOR_START="                             suppliedByVendor=\"";
    /**
     * Attribute fragments end with an opening quote. The caller appends the value and then the
     * closing quote, and for the last attribute also a finish string such as
     * XML_CONFIG_ENUM_VALUE_STRING_FINISH.
     */
    private final static String XML_CONFIG_ENUM_VALUE_STRING_OVERRIDDEN_BY_USER_START="                             overriddenByUser=\"";
    /**
     * Closes the element as self-closing ("/>"), so no separate end tag is written. All line
     * endings here are CRLF ("\r\n").
     */
    private final static String XML_CONFIG_ENUM_VALUE_STRING_FINISH = "/>\r\n";

    /**
     * Attribute lines for viewString are indented one column past the element name. The element
     * starts at 12 spaces and "<viewString" is 11 characters, so attributes start at 12 + 11 + 1 =
     * 24.
     */
    private final static String XML_CONFIG_VIEW_NAME_STRING_START = "            <viewString";
    private final static String XML_CONFIG_VIEW_NAME_STRING_FINISH = "/>\r\n";
    private final static String XML_CONFIG_VIEW_STRING_VALUE_START = "                        value=\"";
    private final static String XML_CONFIG_VIEW_GUIADNCE_STRING_VALUE_START = "                        guidancee=\"";

    /**
     * Same layout as viewString: "<sectionString" is 14 characters, so its attributes are indented
     * 12 + 14 + 1 = 27 spaces. Keep these widths in step if the element names change.
     */
    private final static String XML_CONFIG_SECTION_NAME_STRING_START = "            <sectionString";
    private final static String XML_CONFIG_SECTION_STRING_VALUE_START = "                           value=\"";

    private final static String XML_CONFIG_VIEW_NAME = "objectView";
    private final static String XML_CONFIG_OBJECT_TYPE = "objectType";
    private final static String XML_CONFIG_VIEW_OBJECT_CONTEXT = "objectContext";

    private final static String XML_CONFIG_PROFILE = "profile";

    private final static String XML_CONFIG_SECTION_STRING_VIEW_START = "                           objectView=\"";
    private final static String XML_CONFIG_VIEW_STRING_OBJECT_TYPE_START = "                        objectType=\"";
    private final static String XML_CONFIG_VIEW_STRING_PROFILE_START = "                        profile=\"";
    private final static String XML_CONFIG_VIEW_STRING_SUPPLIED_BY_VENDOR_START = "                        suppliedByVendor=\"";
    private final static String XML_CONFIG_VIEW_STRING_OVERRIDDEN_BY_USER_START = "                        overriddenByUser=\"";
    
    private final static String XML_CONFIG_SECTION_STRING_OBJECT_TYPE_START = "                           objectType=\"";
    private final static String XML_CONFIG_SECTION_STRING_OBJECT_CONTEXT_START = "                           objectContext=\"";
    private final static String XML_CONFIG_SECTION_STRING_PROFILE_START = "                           profile=\"";
    private final static String XML_CONFIG_SECTION_STRING_SUPPLIED_BY_VENDOR_START = "                           suppliedByVendor=\"";
    private final static String XML_CONFIG_SECTION_STRING_OVERRIDDEN_BY_USER_START = "                           overriddenByUser=\"";

    private final static String XML_CONFIG_RECORD_LEVEL_SECURITY_RULESETS_START = "</openpagesConfiguration>\r\n";

    /**
     * Closing tags are written with the same CRLF endings as the opening fragments, so the output
     * keeps one line-ending style.
     */
    private final static String XML_CONFIG_OBJECT_STRINGS_FINISH = "    </objectStrings>\r\n";
    private final static String XML_CONFIG_FINISH = "</openpagesConfiguration>\r\n";
    private final static String OBJECT_PROFILE = "ObjectProfile";
    private final static String INCLUDED_OBJECT_TYPE = "Included Object Type";
    private final static String INCLUDED_FIELD_GROUP = "Included Field Group";
    private final static String INCLUDED_FIELD = "Included Field";
    private final static String INCLUDED_OBJECT_TYPE_OVERVIEW = "Overview";
    private final static String OBJECT_TYPE_REFERENCE = "Object Type Reference";
    private final static String INCLUDED_FIELD_DISPLAY_TYPE = "Display Type";
    private final static String VIEW_TYPE = "View Type";
    private final static String DISPLAY_TYPE_PROPERTY = "Display Type Property";
    private final static String ACTOR_SELECTOR_STARTING_GROUP= "startingGroup";
    private final static String ACTOR_SELECTOR_MINIMUM_ACCESS = "minimumAccess";
    
    private final static String VERIFICATION = "Verification";
    private final static String LOADER = "Loader";

    private final static String DUMP = "Dump";
    private final static String VALIDATION = "Validation";
 
    private final static String VIEW_TYPE_DETAIL = "Detail";
    private final static String VIEW_TYPE_LIST = "List";
    private final static String VIEW_TYPE_FILTERED_LIST = "Filtered List";
    private final static String VIEW_TYPE_CONTEXT = "context";
    private final static String VIEW_TYPE_HOME_PAGE = "Home Page";
    private final static String VIEW_TYPE_FOLDER = "Folder";
    private final static String READ = "Read";
    /**
     * Access rights are distinct powers of two (1, 2, 4, 8, 16), so they combine with bitwise OR
     * and are tested with AND. For example, Read|Delete = 1|4 = 5, and 5 & WRITE_VALUE == 0 shows
     * that Write is absent.
     */
    private final static int READ_VALUE = 1;
    private final static String WRITE = "Write";
    private final static int WRITE_VALUE = 2;
    private final static String DELETE = "Delete";
    private final static int DELETE_VALUE = 4;
    private final static String MANAGE = "Manage";
    private final static int MANAGE_VALUE = 8;
    private final static String ASSOCIATE = "Associate";
    private final static int ASSOCIATE_VALUE = 16;
   
    /**
     * Zero has no bits set, so ANDing it with any access value gives 0.
     */
    private final static int NO_MINIMUM_ACCESS_CHECK = 0;
    /**
     * Apart from 0, these masks are all-ones bit patterns: 1, 3 (binary 11), 7 (111) and 15
     * (1111). For example, 7 = 1|2|4 and 15 = 1|2|4|8, the OR of the lowest four access values
     * above.
     */
    private final static int MIN_ACCESS_ACL_MASK_SETTING_RW = 1;
    private final static int MIN_ACCESS_ACL_MASK_SETTING_RWD = 3;
    private final static int MIN_ACCESS_ACL_MASK_SETTING_RWDM = 7;
    private final static int MIN_ACCESS_ACL_MASK_SETTING_ASSOCIATE = 15;
    /**
     * 16 is one more than 15, the largest value that fits in the four lowest access bits, and it
     * equals ASSOCIATE_VALUE.
     */
    private final static int MIN_ACCESS_ACL_MASK_SETTING_LIMIT = 16;
    
    private final static String APPLICATION_STRING_KEY_CATEGORY = "Application String Key Category";
    private final static String APPLICATION_STRING_KEY = "Application String Key";
    private final static String ERROR_STRING = "Error String";
    private final static String OBJECT_TYPE_STRING = "Object Type String";
    private final static String FIELD_STRING = "Field String";
    private final static String ENUM_VALUE_STRING = "Enum Value String";
    
    private final static String FIELD_GROUP = "Field group";
    private final static String CONTENT_TYPE ="Content Type";

    // Exit codes
    public final static int EXIT_CODE_LOGIN_FAILED = -3;
    /**
     * The exit codes are negative and distinct so a calling process can tell failure causes apart
     * by status alone. Like the handler ids, they are inlined into callers at compile time.
     */
    public final static int EXIT_CODE_CONNECT_FAILED = -4;    
    public final static int EXIT_CODE_LOAD_EXCEPTIONS = -11;
    public final static int EXIT_CODE_LOAD_VALIDATION_ERRORS = -12;
    public final static int EXIT_CODE_LOAD_DEBUG_ERRORS = -13;
    public final static int EXIT_CODE_REQUIRES_PERMISSION = -14;
    
    /**
     * Public compile-time String constants are inlined into every class that reads them. Changing
     * a value here needs those classes recompiled, or they keep the old text.
     */
    public final static String HANDLER_ID_MODULE = "module";
    public final static String HANDLER_ID_BUNDLE_TYPE = "bundleType";
    public final static String HANDLER_ID_FILE_UPLOAD_CONTENT_TYPE = "fileUploadContentTypes";
    public final static String HANDLER_ID_NON_FORM_BASED_OBJECT_TYPE_ROOT_RESOURCE = "nonFormBasedObjectTypeRootResource";
    public final static String HANDLER_ID_JSP_BASED_CONTENT_TYPE = "jspBasedContentTypes";
    public final static String HANDLER_ID_RPS_COLUMN_DEFINITIONS = "rpsColumnDefinitions";
    public final static String HANDLER_ID_CONTENT_TYPE_REL_SET = "contentTypeRelationshipSet";
    public final static String HANDLER_ID_ACTOR_GROUP_MEMBERSHIP = "actorGroupMembership";
    public final static String HANDLER_ID_QUERY_DEFINITIONS = "queryDefinitions";
    public final static String HANDLER_ID_CURRENCY = "currency";
    public final static String HANDLER_ID_BASE_CURRENCY = "baseCurrency";
    public final static String HANDLER_ID_EXCHANGE_RATE = "exchangeRate";
    public final static String HANDLER_ID_NON_FORM_BASED_RESOURCE = "nonFormBasedResources";
    public final static String HANDLER_ID_FORM_BASED_CONTENT_TYPE = "formBasedContentTypes";
    public final static String HANDLER_ID_FORM_BASED_RESOURCE = "formBasedResources";
    public final static String HANDLER_ID_CHANNEL = "channel";
    public final static String HANDLER_ID_RESOURCE_SET = "resourceSet";
    public final static String HANDLER_ID_RULE_SET = "ruleSet";
    public final static String HANDLER_ID_RULE_SET_EXECUTE_SESSION = "ruleSetExecuteSession";
    public final static String HANDLER_ID_REGISTRY = "registry";
    public final static String HANDLER_ID_OBJECT_PROFILE = "objectProfile";
    public final static String HANDLER_ID_ACTOR_OBJ_PROF_ASSO = "actorObjectProfileAssociation";
    public final static String HANDLER_ID_LOCALE = "locale";
    public final static String HANDLER_ID_APP_STRING_KEY_CATEGORY = "applicationStringKeyCategory";
    public final static String HANDLER_ID_APP_STRING_KEY = "applicationStringKey";
    public final static String HANDLER_ID_APP_STRING = "applicationString";
    public final static String HANDLER_ID_ERR_STRING = "errorString";
    public final static String HANDLER_ID_OBJ_STRING = "objectString";
    public final static String HANDLER_ID_JOB_TYPE = "jobType";
    public final static String HANDLER_ID_MOVE_RESOURCE = "moveResource";
    public final static String HANDLER_ID_DELETE_RESOURCE = "deleteResource";
    public final static String HANDLER_ID_DELETE_ASSO_RESOURCE = "deleteAssociatedResource";
    public final static String HANDLER_ID_RENAME_RESOURCE = "renameResource";
    public final static String HANDLER_ID_UNLOCK_ASSO_RESOURCE = "unlockAssociatedResource";
    // Handler id for unspecified sections.
    public final static String HANDLER_ID_UNSPECIFIED = "unSpecifiedHandler";
    public final static String HANDLER_ID_RECORD_LEVEL_SECURITY_RULESETS = "rlsRuleSet";
    
    public final static int FIELD_OBJECT_NAME_MAX_LENGTH = 252;
   
    /**
     * Static, so one session is shared by every ConfigurationManager in the JVM. Assigning it
     * through one instance changes it for all of them.
     */
    static AuroraSession auroraSession;
    static OPAppSession opSession;
    /**
     * OpenPages service host name.
     */
    private String openpagesServiceHost = null;
    /**
     * OpenPages service port.
     */
    private String openpagesServicePort = null;
 
    // Session transaction to perform operations within
    private OPTransaction opTransaction = null;
   
    /**
     * These clients and services are static like the sessions above. They hold one set per JVM,
     * not one per instance, and any instance can replace them for all.
     */
    static AdminClient adminClient;
    static AssetClient assetClient;
    static ChannelClient channelClient;
    static MetadataClient metadataClient;   
    static MetaDataService metaDataService;        
    static RepositoryService repositoryService;
    static SecurityService securityService;
    static RuleService ruleService;
    static AdminService    adminService;
    static I18NService i18nService;
    static SearchService searchService;
    static ObjectService objectService;

    static ResourcePropertyHelper resourcePropertyHelper; 
    private final static String METADATA_RESOURCE = "com.prilaro.aurora.locale.metadata.Metadata";
    static FileIOUtil fileIOUtil;
    private static XMLEncoder xmlEncoder;

    /**
     * Per-instance tallies start at zero, so each instance counts only its own run. Verification
     * requests are counted apart from the objects below.
     */
    private int bundleTypeVerificationRequests = 0;
    private int fileUploadContentTypeVerificationRequests = 0;
    private int jspBasedContentTypeVerificationRequests = 0;
    private int contentTypeRelationshipSetVerificationRequests = 0;
    private int actorGroupMembershipsVerificationRequests = 0;
    private int nonFormBasedResourceVerificationRequests = 0;
    private int resourceSetVerificationRequests = 0;
    private int registryVerificationRequests = 0;
    private int objectProfileVerificationRequests = 0;
    private int resourceDeletionVerificationRequests = 0;
    private int applicationStringKeysVerificationRequests = 0;
    private int applicationStringVerificationRequests = 0;
    private int errorStringVerificationRequests = 0;
    private int objectStringVerificationRequests = 0;
    private int queryDefinitionVerificationRequests = 0;
   
    /**
     * Four families of counters follow: objects seen, created, updated and skipped. Not every
     * category has all four, so a category missing from a later family has no such counter.
     */
    private int moduleObjects = 0;
    private int bundleTypeObjects = 0;
    private int fileUploadContentTypeObjects = 0;
    private int jspBasedContentTypeObjects = 0;
    private int contentTypeRelationshipSetObjects = 0;
    private int actorGroupMembershipObjects = 0;
    private int actorObjectProfileAssociationObjects = 0;
   
    private int nonFormBasedResourceObjects = 0;
    /**
     * TreeMap keeps its keys sorted, so every key must be comparable with the others. With natural
     * ordering, a null key throws NullPointerException. It stays null until a map is assigned.
     */
    TreeMap nonFormBasedResourceTypesTreeMap = null;
    private int formBasedContentTypeObjects = 0;
    private int formBasedResourceObjects = 0;
    private int channelObjects = 0;
    private int resourceSetObjects = 0;
    TreeMap resourceSetParentChildTypesTreeMap = null;
    private int ruleSetObjects = 0;
    private int ruleSetExecuteSessionRequests = 0;
    private int registryObjects = 0;
    private int objectProfileObjects = 0;     
    private int localeObjects = 0;
    private int applicationStringKeyCategoryObjects = 0;
    private int applicationStringKeyObjects = 0;     
    private int applicationStringObjects = 0;     
    private int errorStringObjects = 0;     
    private int objectStringObjects = 0;     
    private int moveResourceRequests = 0;     
    private int deleteResourceRequests = 0;     
    private int deleteAssociatedResourceRequests = 0;     
    private int renameResourceRequests = 0;     
    private int unlockAssociatedResourceRequests = 0;
    private int jobTypeObjects = 0;     
    private int currencyObjects = 0;     
    private int baseCurrencyObjects = 0;     
    private int exchangeRateObjects = 0;    
    
    private int moduleObjectsCreated = 0;
    private int fileUploadContentTypeObjectsCreated = 0;
    private int jspBasedContentTypeObjectsCreated = 0;
    private int contentTypeRelationshipSetObjectsCreated = 0;
    private int formBasedContentTypeObjectsCreated = 0;
    private int resourceSetObjectsCreated = 0;
    private int ruleSetObjectsCreated = 0;
    private int registryObjectsCreated = 0;
    private int objectProfileObjectsCreated = 0;     
    private int localeObjectsCreated = 0;
    private int applicationStringKeyObjectsCreated = 0;
    private int applicationStringObjectsCreated = 0;     
    private int errorStringObjectsCreated = 0;     
    private int objectStringObjectsCreated = 0; 
    private int currencyObjectsCreated = 0;     
    private int baseCurrencyObjectsCreated = 0;     
    private int exchangeRateObjectsCreated = 0;   
    private int filesUploaded = 0;

    private int moduleObjectsUpdated = 0;
    private int fileUploadContentTypeObjectsUpdated = 0;
    private int jspBasedContentTypeObjectsUpdated = 0;
    private int contentTypeRelationshipSetObjectsUpdated = 0;
    private int formBasedContentTypeObjectsUpdated = 0;
    private int resourceSetObjectsUpdated = 0;
    private int ruleSetObjectsUpdated = 0;
    private int registryObjectsUpdated = 0;
    private int objectProfileObjectsUpdated = 0;     
    private int localeObjectsUpdated = 0;
    private int applicationStringKeyObjectsUpdated = 0;
    private int applicationStringObjectsUpdated = 0;     
    private int errorStringObjectsUpdated = 0;     
    private int objectStringObjectsUpdated = 0; 
    private int currencyObjectsUpdated = 0;     
    private int baseCurrencyObjectsUpdated = 0;     
    private int exchangeRateObjectsUpdated = 0;  
    
    private int moduleObjectsSkipped = 0;
    private int fileUploadContentTypeObjectsSkipped = 0;
    private int jspBasedContentTypeObjectsSkipped = 0;
    private int contentTypeRelationshipSetObjectsSkipped = 0;
    private int resourceSetObjectsSkipped = 0;
    private int ruleSetObjectsSkipped = 0;
    private int registryObjectsSkipped = 0;
    private int objectProfileObjectsSkipped = 0;     
    private int localeObjectsSkipped = 0;
    private int applicationStringKeyObjectsSkipped = 0;
    private int applicationStringObjectsSkipped = 0;     
    private int errorStringObjectsSkipped = 0;     
    private int objectStringObjectsSkipped = 0; 
    private int currencyObjectsSkipped = 0;     
    private int baseCurrencyObjectsSkipped = 0;     
    private int exchangeRateObjectsSkipped = 0;  
    
    /**
     * Section flags start false, so nothing is handled as inside a section until its flag is set.
     */
    private boolean processingModules = false;
    private boolean processingBundleTypes = false;
    private boolean processingFileUploadContentTypes = false;
    private boolean processingJspBasedContentTypes = false;
    private boolean processingContentTypeRelationshipSets = false;
    private boolean processingActorGroupMemberships = false;
    private boolean processingActorObjectProfileAssociations = false;
    private boolean processingNonFormBasedResources = false;
    private boolean processingFormBasedContentTypes = false;
    private boolean processingFormBasedResources = false;
    private boolean processingChannels = false;
    private boolean processingResourceSets = false;
    private boolean processingRuleSets = false;
    private boolean processingRuleSetExecuteSessions = false;
    private boolean processingRegistry = false;
    private boolean processingObjectProfiles = false;
    private boolean processingLocales = false;
    private boolean processingApplicationStringKeys = false;
    private boolean processingApplicationStrings = false;
    private boolean processingErrorStrings = false;
    private boolean processingObjectStrings = false;
    private boolean processingMoveResources = false;
    private boolean processingDeleteResources = false;
    private boolean processingDeleteAssociatedResources = false;
    private boolean processingRenameResources = false;
    private boolean processingUnlockAssociatedResources = false;
    private boolean processingJobTypes = false;
    private boolean processingQueryDefinitions = false;
    private boolean processingCurrencies = false;
    private boolean processingExchangeRates = false;
    
    private RegistryEntry rootRegistryEntry = null;
    private boolean bPreserveResourceOwnership = false;
    /**
     * These names start as empty strings rather than null, so equals() or concatenation on them
     * does not throw before the first real name is stored.
     */
    private String currentBundleTypeName = "";
    private String currentPropertyTypeName = "";
    private String currentEnumTypeName = "";
    private String currentEnumValueName = "";
    private String currentComputationHandlerName = "";
    private String computHandlerAttributeValue = "";
    private String computHandlerAttributeName = "";
    private String currentContentTypeName = "";
    private String actorName = null; 
    private ActorId memberActorId = null;
    /**
     * Raw ArrayList: the compiler checks no element type here, so every reader must cast elements
     * to whatever type the writer stored.
     */
    private ArrayList actorGroupIds = null;
    private ArrayList oldActorGroups = null;
    private boolean bExplicitGroupListing = false;
    /**
     * Unlike the raw lists around it, these are typed as String, so the compiler rejects other
     * element types.
     */
    private ArrayList<String> xmlActorGroupMemberNames= null;
    private ArrayList<String> xmlActorGroupNames= null;
    private ArrayList newActorObjectProfileIds = null;
    private ObjectProfileId actorPreferredProfileId = null;
    private ArrayList oldActorObjectProfiles = null;
    private boolean bExplicitListing = false;
    /**
     * Fully qualified because a different ActorId, from com.prilaro.aurora.common.objectid, is
     * already imported as memberActorId's type. The two are not interchangeable.
     */
    private com.prilaro.sdk.security.ActorId actorId = null;
    private Actor actorFromXml = null;
    /**
     * Starts true, so the run counts as valid until code explicitly sets it false.
     */
    private boolean bValid = true;
    private boolean bProfileUserAssociationExplicitListing = false;
    private ArrayList actorsWithObjectProfileAssociationsFromXml = null;
    private BundleType bundleType = null;
    private ArrayList propertyTypes = null;
    private PropertyType propertyType = null;
    /**
     * Defaults to true, so conversion is on unless switched off.
     */
    private boolean includeConversion = true;
    private EnumType enumType = null;
    private ComputationHandlerDefinition computationHandler = null;
    private ComputationHandlerId handlerId = null;
    private ArrayList enumValues = null;
    private ArrayList actualEnumValues = null;
    private ArrayList changedEnumValues = null;
    private ArrayList removedEnumValues = null;
    private BundleType fieldGroup = null;
    private PropertyType field = null;
    private EnumType actualEnumType = null;
    private ArrayList enumValuesFromXml = null;
    private AssetTypeVO contentType = null;
    private ArrayList contentTypesFromXml = null;
    private ArrayList bundleTypeIds = null;
    private ArrayList bundleTypeIdsFromXml = null;
    private ArrayList fileTypeIds = null;
    private ArrayList fileTypeIdsFromXml = null;
    private HashMap hmFormBasedContentTypes = null;
    private ContentTypeAssociationMap contentTypeAssociationMap = null;
    private HierarchyType contentTypeRelationshipSet = null;
    private ArrayList contentTypeRelationships = null;
    private ContentTypeAssociation contentTypeAssociation = null;
    private ResourceId folderResId = null;
    /**
     * A boxed Boolean allows a third state, null, apart from true and false. Unboxing it while
     * null throws NullPointerException, so check for null first.
     */
    private Boolean inheritResAcls = null;
    private ResourceId verifyResourceId = null;
    private Resource resourceDetail = null;
    private File resourceFile = null;
    private String resOwner = null;
    private Bundle bundle = null;
    private ArrayList resAcls = null; 
    private ArrayList oldResAcls = null;
    private boolean bResExplicitAclListing = false;
    private ArrayList bundles = null;
    private ArrayList properties = null;
    private Property property = null;
    private String resourcePropertyValueString = null;
    private ArrayList enumPropertyValues = null;
    /**
     * Starts at zero and is an int, the same as the tallies above.
     */
    private int propertyValueEntryCount = 0;
    private boolean isCurrencyProperty = false;
    private CurrencyProperty currencyProperty = null;
    private String nestedPropertyName = null;
    private CreateObjectOptions createObjectOptions = null;
    private UpdateObjectOptions updateObjectOptions = null;
    private String resourceName = null;
    private String resourceObjectTypeName = null;
    private ContentTypeSummary _resourceObjectType = null;
    private boolean _autoName = false;
    /**
     * Holds -1 until a value is assigned.
     */
    private int _objectTypeCategoryId = -1;
    private String _primaryParentFullPath = null;
    private String _primaryParentKey = null;
    private String _referenceKey = null;
    /**
     * Defaults to true, so a resource whose property value is undefined is still loaded unless
     * this is turned off. The skip flag below starts false, so no load is skipped by default.
     */
    private boolean bLoadResourceWithUndefinedPropValue = true;
    private boolean bSkipResourceLoad = false;
    
    // Cache of resource reference keys.
    private final HashMap<String, String> hmResourceReferenceKeyMap = 
    	new HashMap<String,String>();
    
    
}
