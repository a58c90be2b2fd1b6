package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.util.DumpConfig;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.valueobject.ChannelVO;
import com.prilaro.aurora.common.valueobject.ContentTypeVO;
import com.prilaro.aurora.common.valueobject.PageSpecVO;
import com.prilaro.aurora.common.valueobject.PageTemplateVO;
import com.prilaro.aurora.webapp.jspparams.JspInputParamSpec;
import com.prilaro.aurora.webapp.jspparams.JspPageSpec;
import com.prilaro.aurora.webapp.jspparams.JspParametersSpec;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayTypeId;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NSorter;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNode;
import com.prilaro.sdk.rule.Criterion;
import com.prilaro.sdk.rule.PropertyUpdate;
import com.prilaro.sdk.rule.Rule;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.rule.Ruleset;
import com.prilaro.sdk.rule.RulesetExecuteSession;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.SecurityService;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationManager extends DefaultHandler {
	/**
	 * These clients and services are static, so every ConfigurationManager shares them. Each
	 * constructor that logs in or receives sessions replaces them for all existing instances too,
	 * so two managers with different users cannot hold separate sessions at once.
	 */
	static AuroraSession auroraSession = null;
	static OPAppSession opSession = null;
	static AdminClient adminClient = null;
	static AssetClient assetClient = null;
	static ChannelClient channelClient = null;
	static MetadataClient metadataClient = null;
	static MetaDataService metaDataService = null;
	static RepositoryService repositoryService = null;
	static SecurityService securityService = null;
	static RuleService ruleService = null;
	static AdminService adminService = null;
	static I18NService i18nService = null;
	static SearchService searchService = null;
	static ObjectService objectService = null;

	private HashMap hmDeferredAsset = null;
	private ArrayList deferredAssetList = null;

	private com.prilaro.aurora.common.objectid.ResourceId folderResourceId = null;
	private Boolean inheritAcls = null;
	private boolean bExplicitAclListing = false;
	private String resourceOwner = null;

	private ChannelVO channel = null;
	private ArrayList channelDestinations = null;
	private ArrayList channelFolderContents = null;

	private ContentTypeId pageTemplateContentTypeId = null;
	private ContentTypeId pageSpecContentTypeId = null;

	private PageTemplateVO pageTemplate = null;
	private JspParametersSpec jspParametersSpec = null;
	private JspInputParamSpec jspParameterType = null;
	private ArrayList jspEnumeratedStringParameterTypeValues = null;
	private ArrayList jspParameterTypes = null;
	private boolean bOverwriteJspParameterType = false;

	private PageSpecVO page = null;
	private JspPageSpec jspPageSpec = null;
	private ArrayList jspParameterBindings = null;
	private boolean bOverwriteJspParameterBinding = false;

	private ResourceSet resourceSet = null;
	private SetNode rootNode = null;
	private SetNode currentNode = null;
	private HashMap hmResourceSetParentNodes = null;
	private ResourceId resourceNodeResourceId = null;
	private ArrayList resourceNodeChildren = null;

	/**
	 * Validity flags start true and are cleared when the current element being processed is
	 * rejected.
	 */
	private boolean bRuleSetValid = true;
	private Ruleset ruleSet = null;
	private ArrayList rules = null;
	private Rule rule = null;

	private ArrayList propertyUpdates = null;
	private PropertyUpdate propertyUpdate = null;
	private ArrayList propertyUpdateValues = null;
	private BundleType propertyUpdateRuleBundleType = null;

	private Criterion criterion = null;
	private ArrayList criterionValues = null;
	private ArrayList criteria = null;
	private PropertyType propertyTypeForValidation = null;
	/**
	 * Only these comparison operators are accepted for a rule criterion. "like" is lower case and
	 * matched as written.
	 */
	private static final String[] allowedCriterionOperators = { "=", "<>", ">",
			"<", ">=", "<=", "like" };

	private RulesetExecuteSession ruleSetExecuteSession = null;
	private ArrayList ruleSetExecuteSessionScope = null;

	private Map registryEntries = null;
	private RegistryEntrySummary registryEntrySummary = null;

	private boolean bObjectProfileValid = true;
	private ObjectProfile objectProfile = null;
	private ProfileObjectType includedObjectType = null;
	private com.prilaro.sdk.metadata.ContentTypeId includedObjectTypeContentTypeId = null;
	private Map changedObjectTypes = null;
	private List includedObjectTypesInUpdate = null;
	private List objectTypesInObjectProfile = null;
	private HierarchyView includedObjectTypeOverview = null;
	private ArrayList objectTypeReferenceIds = null;
	private BundleType includedFieldGroup = null;
	private PropertyTypeField includedField = null;
	private List<PropertyTypeId> fieldIdsInUpdate = null;
	private List fieldIdsInObjectType = null;

	private AbstractDisplayType includedFieldDisplayType = null;
	private TreeMap tmIncludedObjectTypeFieldViewsMap = null;
	private Map fieldsInViewForUpdateMap = null;
	private Map fieldsInViewMap = null;
	private boolean propertyBelongsToDisplayType = false;
	/**
	 * Created eagerly, unlike most collections here, so it is never null when first used.
	 */
	private Map displayTypeProperties = new HashMap();
	private String displayTypeName = null;
	private String displayTypeProperty = null;
	private String displayTypePropertyValue = null;
	private static Map minimumAccessMap;

	private int minimumAccess = 0;
	private Map modifiedDetailViewFieldOrders = null;
	private Map modifiedListViewFieldOrders = null;
	private Map modifiedFilteredListViewFieldOrders = null;
	private Map modifiedHomePageViewFieldOrders = null;
	private Map modifiedFolderViewFieldOrders = null;
	private Map computationHandlerAttributeMap = null;
	private Map modifiedContextViewOrders = null;

	PropertyTypeId nameFieldPropertyId = null;
	boolean bObjectProfileExplicitListing = false;
	ArrayList oldObjectProfileNames = null;
	ArrayList newObjectProfileNames = null;

	private ObjectProfileId profileId = null;
	private ProfileObjectTypeId objectTypeId = null;
	private ProfileViewId includedObjectTypeOverviewId = null;

	DisplayTypeId displayTypeId = null;

	private IProfileView filteredListView = null;
	private IProfileView homePageView = null;

	private List existingQueryDefinitionList = null;
	private List newQueryDefinitionList = null;

	private boolean bLocaleValid = true;
	private OpenpagesLocale locale = null;
	private boolean bLocaleEnabled = false;
	private boolean bApplicationStringKeyValid = true;
	private I18NStringKey applicationStringKey = null;
	private ArrayList applicationStringKeyList = null;
	private LocaleId localeContext = null;
	private I18NSorter sorter = null;
	private boolean bApplicationStringValid = true;
	private I18NApplicationString applicationString = null;
	private ArrayList applicationStringList = null;
	boolean forceUpdateApplicationStrings = false;
	private boolean bErrorStringValid = true;
	private I18NErrorString errorString = null;
	private ArrayList errorStringList = null;
	private HashMap hmFieldStringFieldGroupInfoMap = null;
	private HashMap hmEnumValueStringFieldGroupInfoMap = null;
	private HashMap hmEnumValueStringFieldInfoMap = null;

	private HashMap<ProfileObjectTypeId, ObjectProfileId> hmObjectTypeProfileInfoMap = null;
	private HashMap<ProfileViewId, ProfileObjectTypeId> hmViewObjectTypeInfoMap = null;
	private HashMap<ProfileSectionId, ProfileViewId> hmSectionViewInfoMap = null;
	private HashMap<ProfileSectionId, String> hmSectionNameIdInfoMap = null;

	private boolean bObjectStringValid = true;
	private I18NObjectString objectString = null;
	private ArrayList objectStringList = null;
	boolean forceUpdateObjectStrings = false;

	/**
	 * Created eagerly and keyed by name, then by a second name, to reach the object type id.
	 */
	private Map<String, Map<String, ProfileObjectTypeId>> profileObjectTypeInfo = new HashMap<String, Map<String, ProfileObjectTypeId>>();

	ResourceId targetFolderResourceId = null;
	SetId sourceResourceSetId = null;
	private ArrayList includeContentTypeIds = null;

	private String configFolderPath = null;
	private String configLabel = null;

	private boolean bVerbose = false;
	private boolean bValidation = false;
	private boolean bVerificationMode = false;
	private boolean bValidationMode = false;
	private int nVerificationErrors = 0;
	private int nValidationErrors = 0;
	private int nExceptions = 0;
	private int nDebugExceptions = 0;
	private boolean bVendorMode = false;
	private boolean bMigrateConfigurationObjects = false;

	private boolean bDumpModules = true;
	private boolean bDumpBundleTypes = true;
	private boolean bDumpFileUploadContentTypes = true;
	private boolean bDumpJspBasedContentTypes = true;
	private boolean bDumpContentTypeRelationshipSets = true;
	private boolean bDumpActorGroupMemberships = true;
	private boolean bDumpActorObjectProfileAssociations = true;
	private boolean bDumpNonFormBasedResources = true;
	private boolean bDumpNonFormBasedObjectTypeRootResources = true;
	private boolean bDumpFormBasedContentTypes = true;
	private boolean bDumpFormBasedResources = true;
	private boolean bDumpChannels = true;
	private boolean bDumpResourceSets = true;
	/**
	 * The only dump switch that is off by default. Every other category is dumped unless turned
	 * off.
	 */
	private boolean bDumpAssociatedResources = false;
	private boolean bDumpRuleSets = true;
	private boolean bDumpRuleSetExecuteSessions = true;
	private boolean bDumpRegistry = true;
	private boolean bDumpObjectProfiles = true;
	private boolean bDumpLocales = true;
	private boolean bDumpApplicationStringKeyCategories = true;
	private boolean bDumpApplicationStringKeys = true;
	private boolean bDumpApplicationStrings = true;
	private boolean bDumpErrorStrings = true;
	private boolean bDumpObjectStrings = true;
	private boolean bDumpJobTypes = true;
	private boolean bDumpQueryDefinitions = true;
	private boolean bDumpCurrencyExchangeRates = true;
	private boolean bDumpCurrencies = true;
	private boolean bDumpRecordLevelSecurityRuleSets = true;

	private boolean bWasRegistryTriggerValueChanged = false;

	private String filterLabelName = null;
	
	/**
	 * Resources are dumped from the repository root unless a narrower path is set.
	 */
	private String strDumpResourcesRoot = "/";
	private boolean bLoadResourceSetChildrenSeparately = true;

	private ZipOutputStream contentZipOutputStream = null;
	private ZipOutputStream jobTypeZipOutputStream = null;
	private ZipFile contentZipFile = null;
	private ZipFile jobTypeZipFile = null;

	private JarOutputStream customFormsJarOutputStream = null;
	private JarFile customFormsJarFile = null;
	private boolean customFormXSDsProcessed = false;
	/**
	 * Credentials default to empty strings rather than null.
	 */
	private String masterUserName = "";
	private String masterPassword = "";
	private String currentUserName = "";
	/**
	 * Static and shared by every instance. SimpleDateFormat keeps mutable state, so it must not be
	 * used by several threads at once.
	 */
	private final static SimpleDateFormat dateformatter;

	private Locator documentLocator = null;

	private boolean bCommandLineExecution = true;
	/**
	 * Public and static, so setting it affects every instance in the JVM.
	 */
	public static boolean configuratorExecution = false;
	private Properties objectManagerProps = null;
	/**
	 * Collects character data for the current element. SAX may deliver one text node in several
	 * chunks, so text is appended here rather than read in a single call.
	 */
	private StringBuffer cdata = new StringBuffer();
	private String mode = "";
	/**
	 * long, so very large configuration files cannot overflow the element count.
	 */
	private long elementCounter = 0;

	PrintStream sysOut = null;
	PrintStream newSysOut = null;
	PrintStream sysErr = null;
	PrintStream newSysErr = null;
	ByteArrayOutputStream baos = null;
	private int statusCode = 0;
	private boolean currentChildValid = true;
	private boolean currentParentValid = true;
	private BOMUtil bomUtil = new BOMUtil();
	ProcessId omProcessId = null;
	boolean validationResult = true;

	private ObjectManagerSession omSession;
	/**
	 * These mappings and the handler map are static and shared across all instances.
	 */
	private static Properties validationHandlerMappings;
	private static Properties handlerMappings;
	private static Properties objectsMappings;
	private static Map handlers;
	private static DumpConfig dumpConfig;
	private IObjectManagerHandler parentHandler;
	private IObjectManagerHandler currentHandler;

	public ConfigurationManager(ProcessId objectManagerProcessId,
			OPAppSession opSessionInstance, AuroraSession auroraSessionInstance,
			String configFolderPath, String configLabel,
			Properties objectManagerProps, boolean bCommandLineExecution) {
		// Everything in this constructor sits in one try block. Any exception, including a failed
		// content type lookup, is reported through printException with the current mode. The
		// remaining steps are then skipped, so omSession may stay null and initialize may never
		// run.
		try {
			omProcessId = objectManagerProcessId;
			opSession = opSessionInstance;
			auroraSession = auroraSessionInstance;
			// With no Aurora session, the static Aurora clients keep whatever an earlier instance
			// set, and both page content type ids stay null.
			if (auroraSession != null) {
				adminClient = auroraSession.getAdminClientInstance();
				assetClient = auroraSession.getAssetClientInstance();
				channelClient = auroraSession.getChannelClientInstance();
				metadataClient = auroraSession.getMetadataClientInstance();

				// Resolve the content types used for page templates and page specs
				ContentTypeVO pageTemplateContentTypeVO = metadataClient
						.getContentType("text/xml", "pagetemplate");
				pageTemplateContentTypeId = pageTemplateContentTypeVO
						.getContentTypeId();
				ContentTypeVO pageSpecContentTypeVO = metadataClient
						.getContentType("text/xml", "pagespec");
				pageSpecContentTypeId = pageSpecContentTypeVO
						.getContentTypeId();
			}
			if (opSession != null) {
				metaDataService = opSession.getMetaDataService();
				repositoryService = opSession.getRepositoryService();
				securityService = opSession.getSecurityService();
				ruleService = opSession.getRuleService();
				adminService = opSession.getAdminService();
				i18nService = opSession.getI18NService();
				searchService = opSession.getSearchService();
				objectService = opSession.getObjectService();
			}
			// This line reads opSession without a null check. A null session therefore ends
			// construction here through the catch below, before omSession is created.
			currentUserName = opSession.getInfo().getUserName();
			masterUserName = currentUserName;
			// In this constructor omSession is created before initialize runs. The credential
			// constructors do it the other way round.
			omSession = new ObjectManagerSession(objectManagerProcessId,
					configFolderPath, configLabel, opSession, auroraSession,
					objectManagerProps, bomUtil);
			initialize(configFolderPath, configLabel, objectManagerProps,
					bCommandLineExecution, null);
			validationResult = true;
		} catch (Exception e) {
			printException("", e, mode);
		}
	}

	public ConfigurationManager(String userName, String password,
			String configFolderPath, String configLabel,
			Properties objectManagerProps) {
		// Defaults to command-line execution.
		this(userName, password, configFolderPath, configLabel,
				objectManagerProps, true);
	}

	public ConfigurationManager(String userName, String password,
			String configFolderPath, String configLabel,
			Properties objectManagerProps, boolean bCommandLineExecution) {
		// initialize runs before the master credentials are stored, so it sees the empty-string
		// defaults, not the supplied user name and password.
		initialize(configFolderPath, configLabel, objectManagerProps,
				bCommandLineExecution, null);
		this.masterUserName = userName;
		this.masterPassword = password;
		// omSession takes the static opSession and auroraSession as they stand after userLogin
		// returns, so login must come first.
		userLogin(userName);
		omSession = new ObjectManagerSession(opSession, auroraSession,
				objectManagerProps, bomUtil);
	}

	public ConfigurationManager(String userName, String password,
			String configFolderPath, String configLabel,
			Properties objectManagerProps, boolean bCommandLineExecution,
			PrintStream extOut) {
		// extOut is handed to initialize. The other constructors pass null here.
		initialize(configFolderPath, configLabel, objectManagerProps,
				bCommandLineExecution, extOut);
		this.masterUserName = userName;
		this.masterPassword = password;
		// Same order as the constructor above. Only the output stream passed to initialize
		// differs.
		userLogin(userName);
		omSession = new ObjectManagerSession(opSession, auroraSession,
				objectManagerProps, bomUtil);
	}
}
