package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.util.ConfigUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.DumpConfig;
import com.prilaro.apps.common.tools.ObjectManager.util.I18NUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.BundleDefId;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.objectid.LabelId;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.BundleDefinitionVO;
import com.prilaro.aurora.common.valueobject.ChannelVO;
import com.prilaro.aurora.common.valueobject.ContentTypeVO;
import com.prilaro.aurora.common.valueobject.ListOptions;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.common.valueobject.SiteInfoVO;
import com.prilaro.aurora.service.framework.process.ProcessUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.CurrencyOptions;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.module.Module;
import com.prilaro.sdk.admin.module.ModuleOptions;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileSectionId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.i18n.AbstractI18NObjectString;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.i18n.I18NEnumValString;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.i18n.I18NObjectProfileViewString;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.i18n.I18NSectionString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.DatabaseInfo;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNode;
import com.prilaro.sdk.repository.SetNotFoundException;
import com.prilaro.sdk.rule.Criterion;
import com.prilaro.sdk.rule.ObjectDeleteRule;
import com.prilaro.sdk.rule.ObjectDisassociateRule;
import com.prilaro.sdk.rule.PropertyUpdate;
import com.prilaro.sdk.rule.PropertyUpdateRule;
import com.prilaro.sdk.rule.PropertyUpdateRuleValue;
import com.prilaro.sdk.rule.Rule;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.rule.Ruleset;
import com.prilaro.sdk.rule.RulesetExecuteLogEntry;
import com.prilaro.sdk.rule.RulesetExecuteSession;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.SecurityService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.logging.Log;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This part of the class writes the configuration export. Output is built by string concatenation
 * with CRLF line ends and fixed indentation, and values are passed through getXmlEncoding before
 * being placed inside attribute quotes.
 */
public class ConfigurationManager extends DefaultHandler
{
    static Log logger = LoggerFactory.getLogger();
    private boolean bBOMConfigEnabled = false;
    
    /**
     * Written as the explicitListing attribute of <objectProfiles> and
     * <actorObjectProfileAssociationSets>.
     */
    private static String explisitListingValue = "true";

    /**
     * This is a prebuilt <systemAdminMode enabled="true"/> line with the same four-space indent
     * and CRLF ending as the other elements. It is only written paired with the disabled form that
     * follows the same section.
     */
    private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START =
                                    new StringBuilder().append("    <systemAdminMode enabled=\"")
                                                       .append(String.valueOf(true))
                                                       .append("\"/>")
                                                       .append("\r\n")
                                                       .toString();
    
    /**
     * The disabled counterpart of the line above. It is also written once, directly after
     * <systemInformation>, so the document starts with the flag off.
     */
    private static final String XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START =
        new StringBuilder().append("    <systemAdminMode enabled=\"")
                           .append(String.valueOf(false))
                           .append("\"/>")
                           .append("\r\n")
                           .toString();
    
    /**
     * These service fields are static, so every instance in the JVM shares the same session and
     * clients.
     */
    static AuroraSession auroraSession;
    static OPAppSession opSession;
    static AdminClient adminClient;
    static AssetClient assetClient;
    static ChannelClient channelClient;
    static MetadataClient metadataClient;
    static MetaDataService metaDataService;
    static RepositoryService repositoryService;
    static SecurityService securityService;
    static RuleService ruleService;
    static AdminService adminService;
    static I18NService i18nService;
    static SearchService searchService;
                                      
    /**
     * These counters are instance fields. Some are reset by their own branch, while others, such
     * as nonFormBasedResourceObjects, accumulate across branches within one run.
     */
    private int nonFormBasedResourceObjects = 0;
    private int ruleSetExecuteSessionRequests = 0;
    private int registryObjects = 0;
    private int objectProfileObjects = 0;
    private int localeObjects = 0;
    private int applicationStringKeyCategoryObjects = 0;
    private int applicationStringKeyObjects = 0;
    private int applicationStringObjects = 0;
    private int errorStringObjects = 0;
    private int objectStringObjects = 0;
    private int currencyObjects = 0;
    
    private RegistryEntry rootRegistryEntry = null;
    
    private String actorName = null;

    private BundleType bundleType = null;
    private ArrayList propertyTypes = null;
    private PropertyType propertyType = null;
    private PropertyType field = null;
    private HashMap hmFormBasedContentTypes = null;
    
    private ChannelVO channel = null;
    private ArrayList channelDestinations = null;
    
    private ResourceSet resourceSet = null;
    private SetNode rootNode = null;
    
    private Ruleset ruleSet = null;
    
    private ArrayList rules = null;
 
    private Rule rule = null;
    
    private ArrayList propertyUpdates = null;
    private PropertyUpdate propertyUpdate = null;
    private ArrayList propertyUpdateValues = null;
    
    private Criterion criterion = null;
    private ArrayList criteria = null;
    
    private RulesetExecuteSession ruleSetExecuteSession = null;
    
    private ObjectProfile objectProfile = null;
    private ProfileObjectTypeId objectTypeId = null;

    private OpenpagesLocale locale = null;
    
    private I18NApplicationString applicationString = null;
    
    private I18NErrorString errorString = null;
    
    private HashMap<ProfileSectionId, ProfileViewId> hmSectionViewInfoMap = null;
    private HashMap<ProfileSectionId, String> hmSectionNameIdInfoMap = null;

    // configuration label
    private String configLabel = null;
    private ArrayList includeContentTypeIds = null;

    // This variable stores the configuration destination folder path
    private String configFolderPath = null;
    
    private boolean bVerbose;
    
    // These flags are used to conditionally export specific objects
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
     * This flag is false by default. Because it shares the item name "resourceSet" with
     * bDumpResourceSets, the associated export runs only when that flag is false.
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
    private boolean bDumpCurrencyExchangeRates = true;
    private boolean bDumpCurrencies = true;

    // Dump Resource Label
    private String filterLabelName = null;
    
    // Dump Resources Start Location Root
    private String strDumpResourcesRoot = "/";
    
    /* include custom forms jar in configuration output  */
	private ZipOutputStream contentZipOutputStream = null;
	/**
	 * This jar stream is created only when the first custom form is found, and it is closed once
	 * the form-based content types are finished.
	 */
	private JarOutputStream customFormsJarOutputStream = null;
	
	/**
	 * This public static flag is read by several branches. It widens what runs under a process id
	 * and turns on bomUtil filtering of actors.
	 */
	public static boolean configuratorExecution = false;
	private Properties objectManagerProps = null;
	private String mode = "";

    private BOMUtil bomUtil = new BOMUtil();

    ProcessId omProcessId = null;
    
    private ObjectManagerSession omSession;
    
    private static Properties handlerMappings;
    private static DumpConfig dumpConfig;
    private IObjectManagerHandler currentHandler;

	/**
	 * Writes the selected items, in dumpConfig's order, to one <openpagesConfiguration> document
	 * at <configFolderPath>/[<configLabel>-]op-config.xml. A registered handler takes precedence
	 * over a built-in branch of the same name. Any exception ends the export, is reported through
	 * printException, and the finally block still closes the file.
	 */
	public void dump() {
	    
		omSession.setMode(2);
		
		int moduleObjects = 0;
	    int bundleTypeObjects = 0;
	    int fileUploadContentTypeObjects = 0;
	    int jspBasedContentTypeObjects = 0;
	    int contentTypeRelationshipSetObjects = 0;
	    int actorGroupMembershipObjects = 0;
	    int actorObjectProfileAssociationObjects = 0;
	    int formBasedContentTypeObjects = 0;
	    int formBasedResourceObjects = 0;
	    int channelObjects = 0;
	    int resourceSetObjects = 0;
	    int ruleSetObjects = 0;
	    int exchangeRateObjects = 0;
	    
	    OutputStreamWriter xmlOutput = null;

	    try {
            logStartingMessage();
            mode = "Dump";

		    String[] permissions = new String[]{"All/SOX/Administration/ExportConfiguration"};
            // The permission check runs before the folder or any file is created. Without the
            // permission, the JVM exits with status -14 and nothing is written.
            if (!checkPermission(permissions, true)) {
                printException("Must be a superuser or have '"+permissions[0]+"' permission enabled.", null, mode);
              System.exit(-14);
            }

		    File configFolder = new File(configFolderPath);
	        // The result of mkdirs is not checked. A folder that cannot be created shows up as the
	        // FileOutputStream below throwing, which the outer catch reports.
	        if (!configFolder.exists()) configFolder.mkdirs();
		    
			// For folder "/tmp/cfg" and label "R1" the result is "/tmp/cfg/R1-op-config.xml"; with
			// no label it is "/tmp/cfg/op-config.xml". An existing file with that name is
			// overwritten.
			String xmlConfigFilePath = configFolderPath
				                       + "/"
				                       + (configLabel!=null ? configLabel+"-" : "")
				                       + "op-config.xml";
	
	        File xmlConfigFile = new File(xmlConfigFilePath);
	        OutputStream fileOutputStream = new FileOutputStream(xmlConfigFile);
		    OutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
	        // The writer encodes UTF-8 to match the encoding named in the XML declaration written
	        // below. The two must be changed together.
	        xmlOutput = new OutputStreamWriter(bufferedOutputStream, "UTF-8");
	        
		    Date startTimestamp = null;
	        Date finishTimestamp = null;
	        
	        // Start processing
            startTimestamp = new Date();
            System.out.println("\nProcessing started at " + startTimestamp.toString());

			xmlOutput.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n\r\n");

			// The DTD must come after the declaration and before the root element, so these writes
			// keep this order.
			writeDTD(xmlOutput);
			// The root element opened here is closed only after the item loop. An exception or an
			// early return leaves it unclosed.
			xmlOutput.write("<openpagesConfiguration " + "xmlFormatVersion=\"" + "1.31" + "\">\r\n");

			
			// Dump system info
			System.out.println("\nDumping System Information ...");
            DatabaseInfo databaseInfo = repositoryService.getDatabaseInfo();
            boolean bSystemAdminMode = getSystemAdminMode();
            // The retrieval date uses Date.toString, which is in the JVM default time zone. The
            // host name comes from the machine running the export, not from the server.
            xmlOutput.write("    <systemInformation name=\""
							+ getXmlEncoding(InetAddress.getLocalHost().getHostName()) + "\""
							+ "\r\n"
							+ "                       retrievalDate=\""
							+ getXmlEncoding(startTimestamp.toString()) + "\""
							+ "\r\n"
							+ "                       openpages=\""
							+ getXmlEncoding(auroraSession.getReleaseNumber()) + "\""
							+ "\r\n"
							+ "                       operatingSystem=\""
							+ getXmlEncoding(System.getProperty("os.name")
											 + " "
											 + System.getProperty("os.version")) + "\""
							+ "\r\n"
							+ "                       javaRuntimeEnvironment=\""
							+ getXmlEncoding(System.getProperty("java.runtime.version")) + "\""
							+ "\r\n"
							+ "                       database=\""
							+ getXmlEncoding(databaseInfo.getDatabaseProductVersion()) + "\""
							+ "\r\n"
							+ "                       databaseDriver=\""
							+ getXmlEncoding(databaseInfo.getDriverName() + " " +
											 databaseInfo.getDriverVersion()) + "\""
							+ "\r\n"
							+ "                       systemAdminMode=\""
							+ bSystemAdminMode + "\""
							+ "/>\r\n");
	
	        // After the system information the flag element is written with enabled="false". In
	        // this method, a section that needs the flag writes the enabled form before its
	        // opening tag and this disabled form after its closing tag. Between sections the flag
	        // is therefore back to false.
	        xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
	        
	        // Dump all the selected items
	        Locale sessionLocale = omSession.getLocale();
	        int index = 0;
	        String objectName = null;
	        List dumpObjectList = dumpConfig.getSelectedItems();
	        
	        // When bBOMConfigEnabled is true, items not included by bomUtil are dropped before the
	        // loop. They get neither a progress update nor a section. The Iterator is used because
	        // removing by index inside a counting loop would skip the element after each removed
	        // one.
	        if ( bBOMConfigEnabled ) {
	            Iterator it = dumpObjectList.iterator();
	            while (it.hasNext()){
	                String name = (String)it.next();
	                if ( !bomUtil.isIncluded( name) ) {
	                    it.remove();
	                }
	            }
	        }

            // The first process update reports 10 percent and lists the items that survived the
            // bomUtil filter.
            if (omProcessId != null) {
    	        ProcessUtil.updateProcess(auroraSession.getAccessToken(), omProcessId, 8, 
    	                                  "Exporting the following metadata: " + dumpObjectList,
    	                                  10, new Date(), null, 
    	                                  null, null, null, null);
            }

	        // Asset types used by the content type exports
	        ArrayList assetTypes = null;

	        // Asset types are fetched once and shared by the file upload, JSP-based, form-based
	        // and content type root resource branches. When all three content type flags are off,
	        // the list stays null.
	        if (bDumpFileUploadContentTypes ||
	                bDumpJspBasedContentTypes ||
	                bDumpFormBasedContentTypes) {
                // Load all asset types
                assetTypes = metadataClient.getAssetTypes();
			}

	        // List options for the resource exports
	        ListOptions listOptions = new ListOptions();
	        listOptions.setTypeFilter(0);
	        
	        // Handle the label Id if Label specified
	        Label filterLabel = null;
	        // A named filter label must exist, because a failed lookup throws and ends the export
	        // through the outer catch. With no name, the label with id -1 is looked up instead.
	        // Either way listOptions receives an aurora LabelId built from the SDK label's numeric
	        // id.
	        if ( filterLabelName != null && filterLabelName.length() > 0 ) {
		        filterLabel = repositoryService.getLabel(filterLabelName);
		        listOptions.setLabelId(new LabelId(filterLabel.getLabelId().getId()));
	        } else {
		        filterLabel = repositoryService.getLabel(new LabelId(-1L));
		        listOptions.setLabelId(new LabelId(filterLabel.getLabelId().getId()));
	        }
	        
	        // Load the actors (ie. users/groups)
	        ArrayList actorList = securityService.getActorList();
	        
	        // Form-based content type hashmap
	        hmFormBasedContentTypes = new HashMap();
	        
	        for(index = 0; index < dumpObjectList.size(); index++) {
	            String selectedObject = (String)dumpObjectList.get(index);
	            
	            // update the op process
                if (omProcessId != null) {
                    // Progress runs from 15 for the first item to 90 for the last. With 5 items,
                    // index 2 gives 15 + 150/4 = 52.5, reported as 52. With a single item the
                    // divisor is 0, and 0*75.0/0 is NaN, which the int cast turns into 0.
                    double progress =  15.0 + ((index*75.0)/(dumpObjectList.size()-1));
                    ProcessUtil.updateProcess(auroraSession.getAccessToken(), omProcessId, 8, 
                                              "Exporting all selected items of type: '" + selectedObject +"'",
                                              (int)progress, new Date(), null, 
                                              null, null, null, null);
                }
	            
				// The handler lookup comes first. An item name present in handlerMappings is never
				// handled by the built-in branches below, even when a matching flag and branch
				// exist.
				if (handlerMappings.containsKey(selectedObject)) {
				    try {
                        // The display name comes from the key "label.<item>.plural". If that
                        // lookup throws for any reason, the raw item name is printed instead.
                        objectName = I18NUtil.getMessage("label." + selectedObject + ".plural", sessionLocale);
                    } catch (Exception e) {
                        objectName = selectedObject;
                    }
                    String message = I18NUtil.getMessage("com.om.dumping", sessionLocale, new Object[] {objectName});
                    System.out.println("\n" + message);
                    // currentHandler is read right after loadHandlerInstance, so the two calls
                    // must stay together and in this order.
                    loadHandlerInstance(selectedObject);
                    currentHandler.dump(xmlOutput);
	            } else if (bDumpModules && "module".equals(selectedObject)) {
                    System.out.println("\nDumping Modules ...");
                    ModuleOptions moduleOptions = new ModuleOptions();
                    // setRetrieveInstalledOnly(false) includes modules that are not installed, and
                    // each module's enabled attribute records its state.
                    moduleOptions.setRetrieveInstalledOnly(false);
                    ArrayList modules = (ArrayList) adminService.getModules(
                            moduleOptions);
                    if (modules != null && modules.size() > 0) {
                        xmlOutput.write("    <modules>\r\n");
                        moduleObjects = 0;
                        // moduleObjects serves as the loop index and, after the loop, as the
                        // module count for showComplete and the counts.
                        for (; moduleObjects < modules.size(); moduleObjects++) {
                            Module module = (Module) modules.get(moduleObjects);

                            xmlOutput.write(
                                    "        <module name=\""
                                            + getXmlEncoding(module.getName())
                                            + "\""
                                            + "\r\n"
                                            + "                description=\""
                                            + getXmlEncoding(module.getDescription())
                                            + "\""
                                            + "\r\n"
                                            + "                version=\""
                                            + getXmlEncoding(module.getVersion())
                                            + "\""
                                            + "\r\n"
                                            + "                enabled=\""
                                            + module.getIsEnabled()
                                            + "\""
                                            + "\r\n"
                                            + "                lastModifiedOn=\""
                                            + getXmlEncoding(
                                            (module.getModifyDate() != null)
                                                    ? module.getModifyDate()
                                                    .toString()
                                                    : "")
                                            + "\""
                                            + "/>\r\n");

                            showProcessing(moduleObjects + 1, 10);
                        }
                        xmlOutput.write("    </modules>\r\n");
                        showComplete(moduleObjects);
                        getCounts().addProcessedCount("module", 1, moduleObjects);
                    }
                } else if(bDumpBundleTypes && "bundleType".equals(selectedObject)) {
			    	ArrayList bundleDefinitions = metadataClient.getBundleDefinitions();
			    	// Bundle definitions are sorted by name, ignoring case, so the output order
			    	// depends only on the names. Collections.sort reorders the returned list in
			    	// place.
			    	Collections.sort(bundleDefinitions, new Comparator() {
						public int compare(Object object1, Object object2) {
						BundleDefinitionVO bundleDefVO1 = (BundleDefinitionVO) object1;
						BundleDefinitionVO bundleDefVO2 = (BundleDefinitionVO) object2;
						return bundleDefVO1.getName().compareToIgnoreCase(bundleDefVO2.getName());
						}
					});
					dumpBundleDefinitions(bundleDefinitions, xmlOutput, true);
			    } else if(bDumpFileUploadContentTypes&&"fileUploadContentTypes".equals(selectedObject)) {
					System.out.println("\nDumping File Upload Content Types ...");
				    if (assetTypes != null && assetTypes.size() > 0) {
						boolean fileUploadContentTypesFound = false;
				        for(int i = 0; i < assetTypes.size(); i++) {
						    AssetTypeVO assetType = (AssetTypeVO)assetTypes.get(i);
						    if  (bomUtil.isIncluded("fileUploadContentTypes",
							    		"contentType",
										new String[] {"name", assetType.getName()})) {
								// Validate if this Content Type is a File Upload Asset
						        if (assetType.getMasterView() != null) hmFormBasedContentTypes.put(assetType.getName(), assetType.getAssetTypeId());
						        else if (assetType.getJspPath() == null ||
							    		assetType.getJspPath().length() <= 0) {
								// The wrapper, preceded by the enabled flag, opens on the first
								// matching type so that no empty <fileUploadContentTypes> appears.
								// The closing tag and the disabled flag follow only when it was
								// opened.
								if (!fileUploadContentTypesFound) {
								    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);
								    xmlOutput.write("    <fileUploadContentTypes>\r\n");
								    fileUploadContentTypesFound = true;
								}
	
								fileUploadContentTypeObjects++;
	
								// Dump file upload root folder
								if ((assetType.getAssetTypeCategoryId()).intValue() == 24) {
								    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
	
								    com.prilaro.aurora.common.objectid.ResourceId rootFolderId = assetType.getRootFolderId();
								    ResourceSummaryVO rootFolderResourceSummary = assetClient.getSummary(rootFolderId);
								    dumpResource(rootFolderResourceSummary, null, xmlOutput);
								    nonFormBasedResourceObjects++;
	
								    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);
								}
	
								xmlOutput.write(
								    "        <contentType name=\""
								        + getXmlEncoding(assetType.getName()) + "\""
								        + "\r\n"
								        + "                     description=\""
								        + getXmlEncoding(assetType.getDescription()) + "\""
								        + "\r\n"
								        + "                     rootFolder=\""
								        + getXmlEncoding(getResourcePath(assetType.getRootFolderId())) + "\""
								        + "\r\n"
								        + "                     category=\""
								        + getXmlEncoding(getContentTypeCategoryString(assetType.getAssetTypeCategoryId())) + "\""
								        + "\r\n"
								        + "                     multiVersionable=\""
								        + (assetType.getIsMultiVersionable()) + "\""
								        + "\r\n"
								        + "                     suppliedByVendor=\""
								        + (assetType.getIsSuppliedByVendor()).toString() + "\""
								        + "\r\n"
								        + "                     searchEnabled=\""
								        + (assetType.getIsFtsEnabled()) + "\"");
	
								xmlOutput.write(">\r\n");
	
								// A null bundle id, or one whose definition comes back null, is
								// skipped without any message. The same applies to file type ids
								// below.
								ArrayList bundleTypeAssignments = assetType.getBundleDefIds();
								if (bundleTypeAssignments != null && bundleTypeAssignments.size() > 0) {
					            	for (int j = 0; j < bundleTypeAssignments.size(); j++) {
					            		BundleDefinitionVO bundleType = null;
	                            		BundleDefId bundleTypeId = (BundleDefId)bundleTypeAssignments.get(j);
	                            		if (bundleTypeId != null) bundleType = metadataClient.getBundleDefinition(bundleTypeId);
	                            		if (bundleType != null) {
	                            			xmlOutput.write(
	                            				"            <bundleTypeAssignment name=\"" +
	                            				getXmlEncoding(bundleType.getName()) + "\"" +
	                            				"/>" +
	                            				"\r\n"
			                            	);
			                            }
					                }
			                    }
	
								ArrayList fileTypeAssignments = assetType.getContentTypeIds();
								if (fileTypeAssignments != null && fileTypeAssignments.size() > 0) {
					            	for (int j = 0; j < fileTypeAssignments.size(); j++) {
					            		ContentTypeVO fileType = null;
	                            		ContentTypeId fileTypeId = (ContentTypeId)fileTypeAssignments.get(j);
	                            		if (fileTypeId != null) fileType = metadataClient.getContentType(fileTypeId);
	                            		if (fileType != null) {
	                            			xmlOutput.write(
	                            				"            <fileTypeAssignment name=\"" +
	                            				getXmlEncoding(fileType.getName()) + "\"" +
	                            				"/>" +
	                            				"\r\n"
			                            	);
			                            }
					                }
			                    }
							    
								xmlOutput.write("        </contentType>\r\n");
	
								showProcessing(fileUploadContentTypeObjects, 10);
						        }
						    }
						}
						if (fileUploadContentTypesFound) {
						    xmlOutput.write("    </fileUploadContentTypes>\r\n");
						    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
						}
					    showComplete(fileUploadContentTypeObjects);
					    // These calls sit inside the assetTypes check. With no asset types,
					    // neither the completion message nor a processed count is reported for
					    // this item.
					    getCounts().addProcessedCount("fileUploadContentTypes", 1, fileUploadContentTypeObjects);
				    }
			    } else if(bDumpJspBasedContentTypes&&"jspBasedContentTypes".equals(selectedObject)) {
				    // Dump non form-based resources (root folder)
				    System.out.println("\nDumping Non Form-based Resources ...");
				    // This branch writes two sections. It first writes the distinct root folders
				    // of JSP-based types as <nonFormBasedResources>, then writes the
				    // <jspBasedContentTypes> elements.
				    xmlOutput.write("    <nonFormBasedResources>\r\n");
				    
				    List<String> rootFolders = new ArrayList<String>();
				    // assetTypes is loaded above because the same flag that guards this branch
				    // triggers that load.
				    for(AssetTypeVO objectType : (List<AssetTypeVO>)assetTypes) {
				    	if(bomUtil.isIncluded("jspBasedContentTypes",
				    			"contentType",
								new String[] {"name", objectType.getName()})) {
							if (objectType.getJspPath() != null && objectType.getJspPath().length() != 0) {
					    		String rootFolderPath = objectType.getRootFolderPath(); 
					    		// Several JSP-based types may share a root folder path, and the
					    		// list ensures each path is dumped once. Two types under "/A" and
					    		// one under "/B" give two root folder resources.
					    		if (!rootFolders.contains(rootFolderPath)) {
					    			rootFolders.add(rootFolderPath);
					    			com.prilaro.aurora.common.objectid.ResourceId rootFolderId = objectType.getRootFolderId();
									ResourceSummaryVO rootFolderResourceSummary = assetClient.getSummary(rootFolderId);
									dumpResource(rootFolderResourceSummary, null, xmlOutput);
					    			nonFormBasedResourceObjects++;
					    		}
							}
				    	}
					}
			    
					xmlOutput.write("    </nonFormBasedResources>\r\n");
			    
			    	showComplete(nonFormBasedResourceObjects);
			    	// nonFormBasedResourceObjects is an instance counter that the file upload
			    	// branch also increments. The number reported here includes root folders
			    	// already dumped by that item earlier in the same run.
			    	getCounts().addProcessedCount("nonFormBasedResources", 1, nonFormBasedResourceObjects);
	
			    	System.out.println("\nDumping JSP-based Content Types ...");
	
				    if (assetTypes != null && assetTypes.size() > 0) {
				    boolean jspBasedContentTypesFound = false;
						for(int i = 0; i < assetTypes.size(); i++) {
						    AssetTypeVO assetType = (AssetTypeVO)assetTypes.get(i);
						    if (bomUtil.isIncluded("jspBasedContentTypes",
						    					   "contentType",
												   new String[] {"name", assetType.getName()})) {
								if ((assetType.getJspPath() != null) && (assetType.getJspPath().length() > 0)) {
								    if (!jspBasedContentTypesFound) {
									xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);
									xmlOutput.write("    <jspBasedContentTypes>\r\n");
									jspBasedContentTypesFound = true;
								    }
		
								    jspBasedContentTypeObjects++;
		
								    // Dump JSP-based content type, bundle type, and file type association info
								    xmlOutput.write(
										"        <contentType name=\""
											+ getXmlEncoding(assetType.getName()) + "\""
											+ "\r\n"
											+ "                     description=\""
											+ getXmlEncoding(assetType.getDescription()) + "\""
											+ "\r\n"
											+ "                     rootFolder=\""
											+ getXmlEncoding(getResourcePath(assetType.getRootFolderId())) + "\""
											+ "\r\n"
											+ "                     category=\""
											+ getXmlEncoding(getContentTypeCategoryString(assetType.getAssetTypeCategoryId())) + "\""
											+ "\r\n"
											+ "                     multiVersionable=\""
											+ (assetType.getIsMultiVersionable()) + "\""
											+ "\r\n"
											+ "                     suppliedByVendor=\""
											+ (assetType.getIsSuppliedByVendor()).toString() + "\""
											+ "\r\n"
											+ "                     searchEnabled=\""
											+ (assetType.getIsFtsEnabled()) + "\"");
		
								    xmlOutput.write(
										"\r\n"
											+ "                     jspPath=\""
											+ getXmlEncoding(assetType.getJspPath()) + "\"");
		
								    xmlOutput.write(">\r\n");
		
						            ArrayList bundleTypeAssignments = assetType.getBundleDefIds();
									if (bundleTypeAssignments != null && bundleTypeAssignments.size() > 0) {
						            	for (int j = 0; j < bundleTypeAssignments.size(); j++) {
						            		BundleDefinitionVO bundleType = null;
		                            		BundleDefId bundleTypeId = (BundleDefId)bundleTypeAssignments.get(j);
		                            		if (bundleTypeId != null) bundleType = metadataClient.getBundleDefinition(bundleTypeId);
		                            		if (bundleType != null) {
		                            			xmlOutput.write(
		                            				"            <bundleTypeAssignment name=\"" +
		                            				getXmlEncoding(bundleType.getName()) + "\"" +
		                            				"/>" +
		                            				"\r\n"
				                            	);
				                            }
						                }
				                    }
		
						            ArrayList fileTypeAssignments = assetType.getContentTypeIds();
									if (fileTypeAssignments != null && fileTypeAssignments.size() > 0) {
						            	for (int j = 0; j < fileTypeAssignments.size(); j++) {
						            		ContentTypeVO fileType = null;
		                            		ContentTypeId fileTypeId = (ContentTypeId)fileTypeAssignments.get(j);
		                            		if (fileTypeId != null) fileType = metadataClient.getContentType(fileTypeId);
		                            		if (fileType != null) {
		                            			xmlOutput.write(
		                            				"            <fileTypeAssignment name=\"" +
		                            				getXmlEncoding(fileType.getName()) + "\"" +
		                            				"/>" +
		                            				"\r\n"
				                            	);
				                            }
						                }
				                    }
									
								    xmlOutput.write("        </contentType>\r\n");
		
								    showProcessing(jspBasedContentTypeObjects, 10);
								}
						    }
						}
		
						if (jspBasedContentTypesFound) {
						    xmlOutput.write("    </jspBasedContentTypes>\r\n");
						    xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
						}
					    showComplete(jspBasedContentTypeObjects);
					    getCounts().addProcessedCount("jspBasedContentTypes", 1, jspBasedContentTypeObjects);
				    }
			    } else if(bDumpContentTypeRelationshipSets&&"contentTypeRelationshipSet".equals(selectedObject)) {
				
					System.out.println("\nDumping Content Type Relationship Sets ...");
				
			    	// This section always switches the flag on, even when no relationship set is
			    	// written, and switches it off after closing.
			    	xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_ENABLE_START);
					xmlOutput.write("    <contentTypeRelationshipSets>\r\n");
					contentTypeRelationshipSetObjects = dumpContentTypeRelationshipSets(0,
							 															xmlOutput);
					xmlOutput.write("    </contentTypeRelationshipSets>\r\n");
					showComplete(contentTypeRelationshipSetObjects);
					getCounts().addProcessedCount("contentTypeRelationshipSet", 1, contentTypeRelationshipSetObjects);
					xmlOutput.write(XML_CONFIG_SYSTEM_INFO_SYSTEM_ADMIN_MODE_DISABLE_START);
					
				} else if (bDumpActorGroupMemberships
					&& "actorGroupMembership"
					.equals(selectedObject)) {
					System.out.println("\nDumping Actor Group Memberships ...");
					List actors = adminClient.getActors();
					if (actors != null && actors.size() > 0) {
					
					    xmlOutput.write(
					        "    <actorGroupMemberships>\r\n");
					
					    for(int i = 0; i < actors.size(); i++) {
					        ActorVO actor = (ActorVO)actors.get(i);
					        String actorName = actor.getName();
					        String isEntityGroup = Boolean.toString(false);
					        String isEntityForParentGroup = Boolean.toString(false);
					        String entityPath = null;
					       
					        // When the actor has a context resource, its path replaces the name
					        // and isEntityGroup becomes "true". The same substitution is done for
					        // each group below.
					        entityPath = getResourcePath((ResourceId)actor.getContextResourceId());
					        if(entityPath != null && entityPath.length() >0) {
					            actorName = entityPath;
					            isEntityGroup = Boolean.toString(true);
					        }
					        
					        boolean isActorIncluded = bomUtil.isIncluded(null,
					                "actorGroupMembership",
					                false,
					                new String[] {"name", actorName});
					        
					        ArrayList groups = actor.getGroups();
					        // The map is keyed by group name or path, so a repeated name is
					        // written once, with the flag from its last occurrence. HashMap gives
					        // the <group> elements no fixed order.
					        Map<String, String> groupNames = new HashMap<String, String>();
					        for(int j = 0; (groups != null) && (j < groups.size()) ; j++) {
					            ActorVO group = (ActorVO) groups.get(j);
					            String groupName = group.getName();
					            isEntityForParentGroup = Boolean.toString(false);
					            
					            String folderPath = null;
					            
					            folderPath = getResourcePath((ResourceId)group.getContextResourceId());
					            if(folderPath != null && folderPath.length() >0){
					                groupName = folderPath;
					                isEntityForParentGroup = Boolean.toString(true);
					            }                
					            // A group goes into the map when bomUtil includes the group
					            // itself, which also marks the actor as included, or when the
					            // actor is already included. Groups of an actor that is still not
					            // included are dropped.
					            if ( bomUtil.isIncluded("actorGroupMembership",
			                            "group",
			                            new String[] {"name", groupName})){
					                
			                        if(!isActorIncluded) {
			                            isActorIncluded = true;
			                          }
							        groupNames.put(groupName, isEntityForParentGroup);                       
						        }else {
						            if(isActorIncluded) {
						                groupNames.put(groupName, isEntityForParentGroup);
						            }
						        }
					        }
					        // An actor is written only when it ended up included and has at least
					        // one group to list.
					        if(isActorIncluded && groupNames.size() >0){
				                xmlOutput.write(
				                "        <actorGroupMembership name=\""
				                        + getXmlEncoding(actorName) + "\""
				                        + " "
				                        + "isEntityGroup=\""
				                        + getXmlEncoding(isEntityGroup) + "\""
				                        + ">"
				                        + "\r\n");
				                
				                Iterator iterator = groupNames.keySet().iterator();
				                while(iterator.hasNext()){
				                    String groupName = (String) iterator.next();
				                    isEntityForParentGroup = groupNames.get(groupName);
						            xmlOutput.write(
						                    "            <group name=\""
						                            + getXmlEncoding(groupName) + "\""
						                            + " "
						                            + "isEntityGroup=\""
						                            + getXmlEncoding(isEntityForParentGroup) + "\"" 
						                            + "/>" + "\r\n");
				                }
			
				                xmlOutput.write(
				                "        </actorGroupMembership>\r\n");
			
				                actorGroupMembershipObjects++;
			
				                showProcessing(actorGroupMembershipObjects, 10);
					        }
					    }

					    xmlOutput.write(
					        "    </actorGroupMemberships>\r\n");
					    showComplete(actorGroupMembershipObjects);
					    getCounts().addProcessedCount("actorGroupMembership", 1, actorGroupMembershipObjects);
					}
			    } else if (bDumpCurrencyExchangeRates && "exchangeRate".equals(selectedObject)) {
			    
			    System.out.println("\nDumping Currency Exchange Rates ...");
			    
			    // Dump exchange rates
				CurrencyOptions currencyOptions = new CurrencyOptions();
				currencyOptions.setOnlyEnabled(false);	          
			    ArrayList currencies = (ArrayList) adminService.getCurrencies(currencyOptions);
			    // HH gives a 24-hour clock. Dates are formatted in the JVM default time zone.
			    SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
			    if (currencies != null && currencies.size() > 0) {
			    	xmlOutput.write("    <exchangeRates>\r\n");
	
			        int noOfCurrencies = currencies.size();
	
			        for (int currencyIndex = 0; currencyIndex < noOfCurrencies; currencyIndex++) {
		
			            Currency currency = (Currency) currencies.get(currencyIndex);
		
			            CurrencyId currencyId = currency.getCurrencyId();
		
			            String currencyISOCode = currency.getIsoCode();
		
			    		// Currencies are filtered by ISO code. Every historical rate of an
			    		// included currency is written as its own <exchangeRate>.
			    		if ( bomUtil.isIncluded(null,
		                    "exchangeRate",
		                        new String[] {"isoCode", currencyISOCode})) {
			    		
			    		    ArrayList exchangeRateHistoryList = (ArrayList) adminService.getExchangeRateHistory(currencyId);
			
					        int noOfExchangeRates = exchangeRateHistoryList.size();
					
					        for (int exchangeRateIndex = 0; exchangeRateIndex < noOfExchangeRates; exchangeRateIndex++) {
			    		        ExchangeRate exchangeRate = (ExchangeRate) exchangeRateHistoryList.get(exchangeRateIndex);
				                String formattedExchangeRate = formatExchangeRate(exchangeRate.getRate());
				                xmlOutput.write(
								"        <exchangeRate isoCode=\""
								        + getXmlEncoding(currencyISOCode) + "\""
								        + "\r\n"
								        + "                      startDate=\""
								        + getXmlEncoding(dateFormat.format(exchangeRate.getAsOfDate())) + "\""
								        + "\r\n"
								        + "                      rate=\""
								        + getXmlEncoding(formattedExchangeRate) + "\""
								        + "/>" + "\r\n");
			            // exchangeRateObjects counts written rates, not currencies.
			            exchangeRateObjects++;
			            showProcessing(exchangeRateObjects, 10);
					        }
			
			    		}
			    	}
			    	xmlOutput.write("    </exchangeRates>\r\n");
	
			    }
			    showComplete(exchangeRateObjects);
			    getCounts().addProcessedCount("exchangeRate", 1, exchangeRateObjects);
			    	
		    } else if (bDumpCurrencies && "currency".equals(selectedObject)) {
			    
			    System.out.println("\nDumping Currencies ...");


				CurrencyOptions currencyOptions = new CurrencyOptions();
				// Disabled currencies are listed too, and their state is recorded in the enabled
				// attribute.
				currencyOptions.setOnlyEnabled(false);
	
		        // Dump the currencies
				List currencies = adminService.getCurrencies(currencyOptions);
		        if (currencies != null ) {
		            
		            xmlOutput.write("    <currencies>\r\n");
		
		            int currenciesCount = currencies.size();
		            for (int currencyObjectIndex = 0; currencyObjectIndex < currenciesCount; 
		                    currencyObjectIndex++) {
		                
		                Currency currency = (Currency)currencies.get(currencyObjectIndex);
		                
		                String currencyISOCode = currency.getIsoCode();
		                boolean enabled = currency.getIsEnabled();
		                
			    		if ( bomUtil.isIncluded(null,
		                        "currency",
		                            new String[] {"isoCode", currencyISOCode})) {
			                xmlOutput.write(
		                            "        <currency isoCode=\""
		                            + getXmlEncoding(currencyISOCode) + "\"" + "\r\n"
		                            + "                  enabled=\""
		                            + getXmlEncoding(Boolean.valueOf(enabled).toString()) + "\""
		                            + "/>" + "\r\n");
			                // currencyObjects is an instance field and is not reset in this
			                // branch; the pre-increment reports the number written so far.
			                showProcessing(++currencyObjects, 10);
			    		}
		            }
            }
            xmlOutput.write("    </currencies>\r\n");

            showComplete(currencyObjects);
            getCounts().addProcessedCount("currency", 1, currencyObjects);
        }else if(bDumpNonFormBasedObjectTypeRootResources&&"nonFormBasedObjectTypeRootResource".equals(selectedObject)) {
		
					System.out.println("\nDumping Non Form-based Content Type Root Resources ...");
				xmlOutput.write("    <nonFormBasedResources>\r\n");
				
				// This item needs assetTypes, which is loaded only when one of the three content
				// type flags is set. Unlike the JSP branch, every type with a JSP path is dumped
				// here, with no bomUtil filter and no merging of shared root folders.
				for(AssetTypeVO objectType : (List<AssetTypeVO>)assetTypes) {
					if (objectType.getJspPath() != null
						&& objectType.getJspPath().length() != 0) {
					
						com.prilaro.aurora.common.objectid.ResourceId rootFolderId = objectType.getRootFolderId();
						ResourceSummaryVO rootFolderResourceSummary = assetClient.getSummary(rootFolderId);
						dumpResource(rootFolderResourceSummary, null, xmlOutput);
						nonFormBasedResourceObjects++;
						 
					}
				}			
				xmlOutput.write("    </nonFormBasedResources>\r\n");			
							
			showComplete(nonFormBasedResourceObjects);
				getCounts().addProcessedCount("nonFormBasedObjectTypeRootResource", 1,
														nonFormBasedResourceObjects);
				
				} else if(bDumpNonFormBasedResources&&"nonFormBasedResources".equals(selectedObject)&&(this.omProcessId == null || configuratorExecution)) {
				// Dump non form-based resources (entire tree for each resource type)
		
				    System.out.println("\nDumping Non Form-based Resources ...");
				    xmlOutput.write("    <nonFormBasedResources>\r\n");
	
		            // Check to see if there is a dump resources start root location set
                    ArrayList rootPathList = null;
                    // A start root other than "/" is resolved under the filter label. If it is not
                    // found or any lookup throws, rootPathList stays null, exactly as when the
                    // root is "/".
                    if (strDumpResourcesRoot != null && strDumpResourcesRoot.equals("/") == false) {
                        ResourceSummaryVO resourcesRoot = null; 
                        try {
                            ResourceId resIdRoot = assetClient.getResourceByFullPath(strDumpResourcesRoot, listOptions.getLabelId());
                            if (resIdRoot != null)
                                resourcesRoot = assetClient.getResourceSummaryByLabel(
						new com.prilaro.aurora.common.objectid.ResourceId(resIdRoot.getId()), 
                                                listOptions.getLabelId()); 
                        } catch (Exception ex) {
                            resourcesRoot = null;
                        }
                         
                        if (resourcesRoot != null) {
                        	rootPathList = new ArrayList();
                            rootPathList.add(resourcesRoot);
                        }
                    }
					nonFormBasedResourceObjects = dumpResources(rootPathList, listOptions, false, 0, xmlOutput);
					xmlOutput.write("    </nonFormBasedResources>\r\n");
					showComplete(nonFormBasedResourceObjects);
					// The content zip is closed as soon as these resources are written. The field
					// keeps the closed stream, so other branches see a non-null value.
					if (contentZipOutputStream != null) {
					    contentZipOutputStream.close();
					}	
					getCounts().addProcessedCount("nonFormBasedResources", 1, 
							nonFormBasedResourceObjects);
				} else if(bDumpFormBasedContentTypes&&"formBasedContentTypes".equals(selectedObject)) {
					// Dump form-based content types, bundle type, and file type association info
				System.out.println("\nDumping Form-based Content Types ...");
				if (assetTypes != null && assetTypes.size() > 0) {
					boolean formBasedContentTypesFound = false;
						for(int i = 0; i < assetTypes.size(); i++) {
							AssetTypeVO assetType = (AssetTypeVO)assetTypes.get(i);
							if (assetType.getMasterView() != null) {
								if (!formBasedContentTypesFound) {
									xmlOutput.write("    <formBasedContentTypes>\r\n");
									formBasedContentTypesFound = true;
								}
	
								formBasedContentTypeObjects++;
	
								// Dump form-based content type, bundle type, and file type association info
								xmlOutput.write(
									"        <contentType name=\""
										+ getXmlEncoding(assetType.getName()) + "\""
										+ "\r\n"
										+ "                     description=\""
										+ getXmlEncoding(assetType.getDescription()) + "\""
										+ "\r\n"
										+ "                     rootFolder=\""
										+ getXmlEncoding(getResourcePath(assetType.getRootFolderId())) + "\""
										+ "\r\n"
										+ "                     category=\""
										+ getXmlEncoding(getContentTypeCategoryString(assetType.getAssetTypeCategoryId())) + "\""
										+ "\r\n"
										+ "                     multiVersionable=\""
										+ (assetType.getIsMultiVersionable()) + "\""
										+ "\r\n"
										+ "                     searchEnabled=\""
										+ (assetType.getIsFtsEnabled()) + "\"");
	
								if (assetType.getMasterView() != null) {
								    xmlOutput.write(
									"\r\n"
									    + "                     schema=\""
									    + getXmlEncoding(getResourcePath(assetType.getSchema()))
									    + "\""
									    + "\r\n"
									    + "                     emptyDoc=\""
									    + getXmlEncoding(getResourcePath(assetType.getEmptyDoc()))
									    + "\"");
							    
								/* include custom forms XSLT and JSP in the custom forms jar */
							    String customFormKey = "forms.altxslt."+assetType.getName();
							    // Any non-null value of this environment property marks the type
							    // as a custom form; the value itself is not used.
							    String isCustomForm = auroraSession.getEnvironmentProperty(customFormKey);
							    if (isCustomForm != null) {
							    	if(bVerbose) System.out.println("Copying custom Form-based content type files ("+assetType.getName()+") ...");
	
									String customXSLTFileName = assetType.getName()+".xslt";
									String customJSPFileName = assetType.getName()+".jsp";
									String customXSLTFileSrcPath = "./aurora/conf/Forms/"+customXSLTFileName;
									String customJSPFileSrcPath = "./aurora/conf/Forms/"+customJSPFileName;
								    File customXSLTFile = new File(customXSLTFileSrcPath);
								    File customJSPFile = new File(customJSPFileSrcPath);
	                            	
	                            	// The jar is created on the first custom form only and shared
	                            	// by later types in the same loop. Its name follows the config
	                            	// file pattern: "<folder>/[<label>-]op-custom-forms.jar".
	                            	if (customFormsJarOutputStream == null) {
	                            		String customFormsJarPath = configFolderPath +
	                                    							"/" +
	                                    							(configLabel!=null ? configLabel+"-" : "") +
	                                    							"op-custom-forms.jar";

	                            		FileOutputStream jarFileOutputStream = new FileOutputStream(customFormsJarPath);
	                                    customFormsJarOutputStream = new JarOutputStream(new BufferedOutputStream(jarFileOutputStream));
								    } // if
	                            	
	                            	FileInputStream formComponentFIS = new FileInputStream(customXSLTFile);
	                            	BufferedInputStream formComponentBIS = new BufferedInputStream(formComponentFIS, 2048);
	                            	// Entry names keep the "aurora/conf/Forms/" prefix so the jar
	                            	// mirrors the source layout. Both the .xslt and the .jsp must
	                            	// exist. A missing file throws FileNotFoundException and ends
	                            	// the whole export.
	                            	JarEntry jarEntry = new JarEntry("aurora/conf/Forms/"+customXSLTFile.getName());
	                            	customFormsJarOutputStream.putNextEntry(jarEntry);
	                            	byte[] data = new byte[2048];
	        					    int count;
	        					    // Only count bytes are written per read because the last read
	        					    // may fill the 2048-byte buffer only partly. read returns -1
	        					    // at end of stream.
	        					    while ((count=formComponentBIS.read(data, 0, 2048)) != -1) {
	        					    	customFormsJarOutputStream.write(data, 0, count);
	        					    } // while
	        					    formComponentBIS.close();
	        					    formComponentFIS.close();
	                            	
	                            	formComponentFIS = new FileInputStream(customJSPFile);
	                            	formComponentBIS = new BufferedInputStream(formComponentFIS, 2048);
	                            	jarEntry = new JarEntry("aurora/conf/Forms/"+customJSPFile.getName());
	                            	customFormsJarOutputStream.putNextEntry(jarEntry);
	        					    while ((count=formComponentBIS.read(data, 0, 2048)) != -1) {
	        					    	customFormsJarOutputStream.write(data, 0, count);
	        					    } // while
	        					    formComponentBIS.close();
	        					    formComponentFIS.close();
							    } // if
							} // if (assetType.getMasterView() != null)
	
							    xmlOutput.write(">\r\n");
	
								ArrayList bundleTypeAssignments = assetType.getBundleDefIds();
								if (bundleTypeAssignments != null && bundleTypeAssignments.size() > 0) {
					            	for (int j = 0; j < bundleTypeAssignments.size(); j++) {
					            		BundleDefinitionVO bundleType = null;
	                            		BundleDefId bundleTypeId = (BundleDefId)bundleTypeAssignments.get(j);
	                            		if (bundleTypeId != null) bundleType = metadataClient.getBundleDefinition(bundleTypeId);
	                            		if (bundleType != null) {
	                            			xmlOutput.write(
	                            				"            <bundleTypeAssignment name=\"" +
	                            				getXmlEncoding(bundleType.getName()) + "\"" +
	                            				"/>" +
	                            				"\r\n"
			                            	);
			                            }
					                }
			                    }
	
								ArrayList fileTypeAssignments = assetType.getContentTypeIds();
								if (fileTypeAssignments != null && fileTypeAssignments.size() > 0) {
					            	for (int j = 0; j < fileTypeAssignments.size(); j++) {
					            		ContentTypeVO fileType = null;
	                            		ContentTypeId fileTypeId = (ContentTypeId)fileTypeAssignments.get(j);
	                            		if (fileTypeId != null) fileType = metadataClient.getContentType(fileTypeId);
	                            		if (fileType != null) {
	                            			xmlOutput.write(
	                            				"            <fileTypeAssignment name=\"" +
	                            				getXmlEncoding(fileType.getName()) + "\"" +
	                            				"/>" +
	                            				"\r\n"
			                            	);
			                            }
					                }
			                    }
								
								xmlOutput.write("        </contentType>\r\n");
	
								showProcessing(formBasedContentTypeObjects, 10);
							}
						}

						// Add the form schema files to the custom forms jar and finish it
						if (customFormsJarOutputStream != null) {
							File customFormFolder = new File("./aurora/conf/Forms");
							// listFiles returns null when the folder is missing or cannot be
							// listed. This point is reached only after a custom form file was
							// opened from that same folder.
							File[] customFormFiles = customFormFolder.listFiles();
							byte[] data = new byte[2048];
							for (int f = 0; f < customFormFiles.length; f++) {
								if (customFormFiles[f].isFile() && customFormFiles[f].canRead()) {
									String fileName = customFormFiles[f].getName();
									// The extension is taken after the last dot, so "a.b.xsd"
									// gives "xsd". A name without a dot yields the whole name,
									// because lastIndexOf returns -1 and the substring then starts
									// at 0.
									String fileNameExt = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
									if (fileNameExt.equals("xsd")) {
										FileInputStream formComponentFIS = new FileInputStream(customFormFiles[f]);
										BufferedInputStream formComponentBIS = new BufferedInputStream(formComponentFIS, 2048);
										JarEntry jarEntry = new JarEntry("aurora/conf/Forms/" + fileName);
										customFormsJarOutputStream.putNextEntry(jarEntry);
										int count;
										while ((count = formComponentBIS.read(data, 0, 2048)) != -1) {
											customFormsJarOutputStream.write(data, 0, count);
										} // while
										formComponentBIS.close();
										formComponentFIS.close();
									}
								}
							}
							customFormsJarOutputStream.close();
						}
	
						// The closing tag depends on the lazily opened wrapper, so a run with no
						// master-view types writes no <formBasedContentTypes> at all.
						if (formBasedContentTypesFound) {
							xmlOutput.write("    </formBasedContentTypes>\r\n");
						}
						showComplete(formBasedContentTypeObjects);
						getCounts().addProcessedCount("formBasedContentTypes", 1, formBasedContentTypeObjects);
					}
				} else if(bDumpFormBasedResources&&"formBasedResources".equals(selectedObject)) {
					// Dump form-based resources (entire tree for each resource type)
					System.out.println("\nDumping Form-based Resources ...");
	
						xmlOutput.write("    <formBasedResources>\r\n");
	
						formBasedResourceObjects = dumpResources(null, listOptions, true, 0, xmlOutput);
						xmlOutput.write("    </formBasedResources>\r\n");
					showComplete(formBasedResourceObjects);
					getCounts().addProcessedCount("formBasedResources", 1, formBasedResourceObjects);
				// The form-based resources share contentZipOutputStream with the other resource
				// branches, and it is closed here once this tree is written.
				if (contentZipOutputStream != null) {
				    contentZipOutputStream.close();
				}
			    } else if(bDumpChannels&&"channel".equals(selectedObject)) {

				    // Dump channels
		
				    System.out.println("\nDumping Channels ...");
		
				    ArrayList channels = channelClient.getChannels();
				    if (channels != null && channels.size() > 0) {
			    		xmlOutput.write("    <channels>\r\n");

						for(int i = 0; i < channels.size(); i++) {
		    			ResourceSummaryVO channel = (ResourceSummaryVO)(channels.get(i));
						// The channel detail is loaded for every channel before filtering, because
						// bomUtil matches on the detail's name.
						ChannelVO channelDetail = channelClient.getChannelDetail(channel.getResourceId());
							    
						if  (bomUtil.isIncluded("channels", "channel",
							    		new String[] {"name", channelDetail.getName()})) {
							channelObjects++;
							xmlOutput.write(
								"        <channel name=\""
							        + getXmlEncoding(channelDetail.getName()) + "\""
							        + "\r\n"
							        + "                 description=\""
							        + getXmlEncoding(channelDetail.getDescription()) + "\""
							        + "\r\n"
							        + "                 type=\""
							        + getXmlEncoding(getChannelTypeString(new Integer(channelDetail.getType()))) + "\""
							        + ">"
							        + "\r\n");
							    
						    ArrayList channelDestinations = channelDetail.getSiteInfo();
						    if (channelDestinations != null && channelDestinations.size() > 0) {
		    					for (int j = 0; j < channelDestinations.size(); j++) {
		        					SiteInfoVO channelDestination = (SiteInfoVO)channelDestinations.get(j);
								if (channelDestination != null) {
					    			xmlOutput.write(
									    "            <channelDestination name=\""
							                + getXmlEncoding(channelDestination.getHostname()) + "\""
							                + "\r\n"
							                + "                                ftpPath=\""
						    	            + getXmlEncoding(channelDestination.getFtpdir()) + "\""
							                + "\r\n"
							                + "                                userName=\""
						    	            + getXmlEncoding(channelDestination.getUsername()) + "\""
							                + "\r\n"
							                + "                                password=\""
							                + getXmlEncoding(channelDestination.getPassword()) + "\""
							                + "\r\n"
							                + "                                url=\""
							                + getXmlEncoding(channelDestination.getSiteurl()) + "\""
							                + "/>\r\n");
								}
		    					}
						    }
							    
						    // The channel's folder content is written inside its <channel>
						    // element, after all of its destinations.
						    dumpChannelFolder(channel, channel, xmlOutput);
							    
							xmlOutput.write("        </channel>\r\n");
								    
							showProcessing(channelObjects + 1, 10);
					    	}
						}
						xmlOutput.write("    </channels>\r\n");
						showComplete(channelObjects);
						getCounts().addProcessedCount("channel", 1, channelObjects);
				    }
				} else if(bDumpResourceSets&&"resourceSet".equals(selectedObject)) {

				    // Dump named resource sets
				
				    System.out.println("\nDumping Resource Sets ...");
					    
					ArrayList resourceSets = assetClient.getSets();
					if (resourceSets != null && resourceSets.size() > 0) {
					xmlOutput.write("    <resourceSets>\r\n");
							    
		            // resourceSetObjects serves as the loop index and, after the loop, as the
		            // count of sets written.
		            for (resourceSetObjects = 0; resourceSetObjects < resourceSets.size(); resourceSetObjects++) {
						ResourceSet resourceSet = (ResourceSet)resourceSets.get(resourceSetObjects);
		        		xmlOutput.write(
						    "        <resourceSet name=\""
					        + getXmlEncoding(resourceSet.getName()) + "\""
					        + "\r\n"
					        + "                     description=\""
					        + getXmlEncoding(resourceSet.getDescription()) + "\""
					        + ">"
					        + "\r\n");
							    
		        		SetId setId = resourceSet.getSetId();
		        		ResourceId resourceId = resourceSet.getRoot().getResourceId();
						
						NodeListOptions nlOptions = null;
						// The resource set nodes are listed under the same filter label as the
						// resources, so both sections describe the same labelled state.
						if (filterLabel != null) {
						    nlOptions = new NodeListOptions();
						    nlOptions.setLabelId(
								new LabelId(filterLabel.getLabelId().getId()));
						}
		        		ResourceNode rootResourceNode =	assetClient.getNodes(setId, resourceId, nlOptions);
		        		dumpResourceSetNode(rootResourceNode, true, xmlOutput);
							    
				    	xmlOutput.write("        </resourceSet>\r\n");

					    showProcessing(resourceSetObjects + 1, 10);
			        }
					xmlOutput.write("    </resourceSets>\r\n");
					showComplete(resourceSetObjects);
					getCounts().addProcessedCount("resourceSet", 1, resourceSetObjects);
				}
			    } else if(bDumpAssociatedResources&&"resourceSet".equals(selectedObject)) {
				
				    System.out.println("\nDumping Associated Resources ...");
				
				    String associatedResourcesSetName = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.set");
				    // The default set name replaces the configured one when the property is
				    // missing or blank, when omProcessId is null, or when configuratorExecution is
				    // true. A configured name is kept only for a run with a process id outside the
				    // configurator.
				    if ( associatedResourcesSetName == null || associatedResourcesSetName.trim().length() <= 0 || this.omProcessId == null || configuratorExecution) {
				        System.out.println("\tResource Set name not specified.  Using the default.");
	                    associatedResourcesSetName = "SOX.ProjectDefault";
				    }
				    
				    // Try getting the resource set object
				    ResourceSet associatedResourcesSet = null;
				    try {
				        associatedResourcesSet = repositoryService.getSet(associatedResourcesSetName);
				    } catch (SetNotFoundException snfe) {
				        System.out.println("ERROR: Set name (" + associatedResourcesSetName + ") does not exist!");
				        // A missing set ends dump() at once. Later selected items are skipped and
				        // </openpagesConfiguration> is never written, though the finally block
				        // still flushes and closes the file. Every other return in this branch has
				        // the same effect.
				        return;
				    } catch (Exception e) {
				        associatedResourcesSet = null;
				        printException("", e, mode);
				    }
				    
				    // Verify set object
				    if (associatedResourcesSet != null) {
				        // Associated resource sets use the resource set ID and NodeListOptions object
				        SetId associatedResourceSetId = associatedResourcesSet.getSetId();
				        NodeListOptions nodeListOptions = new NodeListOptions();
				        
				        // Build the default NodeListOptions object
				        nodeListOptions.setBottomUp();
				        nodeListOptions.setShowLocks(false);
				        nodeListOptions.setUseFileIO(true);
				        nodeListOptions.setPagingMode(0);
				        nodeListOptions.setMemoryFlushOn(true);
				        nodeListOptions.setIncludeCustomProperties(false);
				        nodeListOptions.setCacheResources(false);
				        
				        // Set the label ID if there is one defined
				        String associatedResourcesLabelName = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.label");
				        com.prilaro.sdk.repository.LabelId associatedResourcesLabelId = null;
				        // A configured label is used only when omProcessId is null. Otherwise the
				        // latest objects are retrieved.
				        if ( associatedResourcesLabelName != null && associatedResourcesLabelName.trim().length() > 0 && this.omProcessId == null) {
				            // Try getting the label object
				            Label associatedResourcesLabel = null;
				            try {
				                associatedResourcesLabel = repositoryService.getLabel(associatedResourcesLabelName);
				            } catch (LabelNotFoundException lnfe) {
				                System.out.println("ERROR: Label name (" + associatedResourcesLabelName + ") does not exist!");
				                return;
				            } catch (Exception e) {
				                associatedResourcesLabel = null;
				                printException("", e, mode);
				            }
				            
				            // Verify label object
				            if (associatedResourcesLabel != null) {
				                associatedResourcesLabelId = associatedResourcesLabel.getLabelId();
				            }
				        }
				        if (associatedResourcesLabelId != null) {
				            System.out.println("\tRetrieving the objects specified by label: " + associatedResourcesLabelName);
				            nodeListOptions.setLabelId(associatedResourcesLabelId);
				        } else {
				            System.out.println("\tRetrieving the latest objects (no label will be used)");
				        }
				        
				        // Set custom prefetch size if defined
				        String associatedResourcesPrefetchSizeStr = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.prefetch.size");
				        Integer associatedResourcesPrefetchSizeInt = null;
				        // A prefetch size that is not a number is reported and ignored, leaving
				        // the options' default size.
				        if ( associatedResourcesPrefetchSizeStr != null && associatedResourcesPrefetchSizeStr.trim().length() > 0 && this.omProcessId == null) {
				            try {
				                associatedResourcesPrefetchSizeInt = new Integer(associatedResourcesPrefetchSizeStr);
				            } catch (Exception e) {
				                associatedResourcesPrefetchSizeInt = null;
				                printException("", e, mode);
				            }
				        }
				        if (associatedResourcesPrefetchSizeInt != null) {
				            nodeListOptions.setPrefetchSize(associatedResourcesPrefetchSizeInt.intValue());
				        }
				        
				        // Build root node ID
				        String rootNode = null;
				        ArrayList rootNodeIds = null;
				        
				        int nRootNodesProcessed = 0;
				        boolean bProcessing = true;
				        while (bProcessing) {
				            // Root nodes come from numbered properties ".1", ".2", and so on, read
				            // until the first missing or blank one. If ".1" and ".3" are set but
				            // ".2" is not, only ".1" is used. Under a process id the loop ends at
				            // once unless configuratorExecution is true.
				            rootNode = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.root.node." + (nRootNodesProcessed + 1));
				            if ( rootNode != null && rootNode.trim().length() > 0 && (this.omProcessId == null || configuratorExecution)) {
				                // Try getting the root node object
				                ResourceId rootNodeResourceId = null;
				                try {
				                    rootNodeResourceId = repositoryService.getResourceId(rootNode, associatedResourcesLabelId);
				                } catch (ResourceNotFoundException rnfe) {
				                    System.out.println("ERROR: Resource root node (" + rootNode + ") does not exist!");
				                    return;
				                } catch (Exception e) {
				                    rootNodeResourceId = null;
				                    printException("", e, mode);
				                }
				                
				                // Validate the resource ID object
				                if (rootNodeResourceId != null) {
				                    // Try getting the resource object
				                    ResourceSummary rootNodeResourceSummary = null;
				                    try {
				                        if(associatedResourcesLabelId != null) {
				                            rootNodeResourceSummary = repositoryService.getResourceSummary(rootNodeResourceId, associatedResourcesLabelId);
				                        }
				                        else {
				                            rootNodeResourceSummary = repositoryService.getResourceSummary(rootNodeResourceId);
				                        }
				                    } catch (Exception e) {
				                        rootNodeResourceSummary = null;
				                        printException("", e, mode);
				                    }
				                    
				                    if (rootNodeResourceSummary != null) {
				                        // Check for a resource type
				                        if (rootNodeResourceSummary.getIsFolder() == false) {
				                            System.out.println("\tAdding root node: " + rootNode);
				                            
				                            // Add the resource node to the list of root nodes
				                            if (rootNodeIds == null) {
				                                rootNodeIds = new ArrayList();
				                            }
				                            rootNodeIds.add(rootNodeResourceId);
				                        }
				                    }
				                }
				                
				                nRootNodesProcessed++;
				            } else {
				                bProcessing = false;
				            }
				        }
				        
				        // Include the root node(s) (only descendents will be included)
				        if (rootNodeIds != null) {
				            nodeListOptions.setRootNodeIds(rootNodeIds);
				        }

				        // Search all resources below the root folder
				        SearchCriteria baseCriteria = new SearchCriteria();
				        baseCriteria.setSearchScopeDir(new ResourceId(1L));
				        baseCriteria.setSearchSubFolders(true);
				        nodeListOptions.setBaseCriteria(baseCriteria);
				        
				        ArrayList parentResourceNodes = null;

				        System.out.println("\tRetrieving Parent Resource Nodes ...");
				        
				        try {
				            // A listing failure is reported and leaves the list null. The export
				            // of this item continues with what remains.
				            parentResourceNodes = repositoryService.listNodes(associatedResourceSetId, nodeListOptions);
				        } catch (Exception e) {
				            parentResourceNodes = null;
				            printException("", e, mode);
				        }
				        
				        // Switch to top-down so the children tree can be retrieved
				        nodeListOptions.setTopDown();
				        
				        // Build content type filter to include
				        String includeContentType = null;
				        ArrayList includeContentTypeIds = null;
				        int nIncludeContentTypesProcessed = 0;
				        bProcessing = true;
				        while (bProcessing) {
				            includeContentType = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.include.content.type." + (nIncludeContentTypesProcessed + 1));
				            // Include types are read only when omProcessId is null. Exclude types
				            // are also read when configuratorExecution is true, so under the
				            // configurator only exclusion filtering can apply.
				            if ( includeContentType != null && includeContentType.trim().length() > 0 && this.omProcessId == null ) {
				                // Get the content type summary object
				                ContentTypeSummary includeContentTypeSummary = null;
				                try {
				                    includeContentTypeSummary = metaDataService.getContentTypeSummary(includeContentType);
				                } catch (ContentTypeNotFoundException ctnfe) {
				                    System.out.println("ERROR: Include content type (" + includeContentType + ") does not exist!");
				                    return;
				                } catch (Exception e) {
				                    includeContentTypeSummary = null;
				                    printException("", e, mode);
				                }
				                
				                // Get the content type ID object
				                com.prilaro.sdk.metadata.ContentTypeId includeContentTypeId = null;
				                if (includeContentTypeSummary != null) {
				                    includeContentTypeId = includeContentTypeSummary.getContentTypeId();
				                }
				                
				                // Validate the content type ID object
				                if (includeContentTypeId != null) {
				                    System.out.println("\tIncluding content type: " + includeContentType);
				                    
				                    // Add the content type to the list to include
				                    if (includeContentTypeIds == null) {
				                        includeContentTypeIds = new ArrayList();
				                    }
				                    includeContentTypeIds.add(includeContentTypeId);
				                }
				                
				                nIncludeContentTypesProcessed++;
				            } else {
				                bProcessing = false;
				            }
				        }
				        
				        // Include the content type(s) (either all of them or the specific content types)
				        if (includeContentTypeIds != null) {
				            nodeListOptions.includeContentTypes(includeContentTypeIds);
				        }
				        
				        // Build content type filter to exclude
				        String excludeContentType = null;
				        ArrayList excludeContentTypeIds = null;
				        int nExcludeContentTypesProcessed = 0;
				        bProcessing = true;
				        while (bProcessing) {
				            excludeContentType = objectManagerProps.getProperty("configuration.manager.dump.associated.resources.exclude.content.type." + (nExcludeContentTypesProcessed + 1));
				            if ( excludeContentType != null && excludeContentType.trim().length() > 0 && (this.omProcessId == null || configuratorExecution) ) {
				                // Get the content type summary object
				                ContentTypeSummary excludeContentTypeSummary = null;
				                try {
				                    excludeContentTypeSummary = metaDataService.getContentTypeSummary(excludeContentType);
				                } catch (ContentTypeNotFoundException ctnfe) {
				                    System.out.println("ERROR: Exclude content type (" + excludeContentType + ") does not exist!");
				                    return;
				                } catch (Exception e) {
				                    excludeContentTypeSummary = null;
				                    printException("", e, mode);
				                }
				                
				                // Get the content type ID object
				                com.prilaro.sdk.metadata.ContentTypeId excludeContentTypeId = null;
				                if (excludeContentTypeSummary != null) {
				                    excludeContentTypeId = excludeContentTypeSummary.getContentTypeId();
				                }
				                
				                // Validate the content type ID object
				                if (excludeContentTypeId != null) {
					                System.out.println("\tExcluding content type: " + excludeContentType);
					                
				                    // Add the content type to the list to exclude
				                    if (excludeContentTypeIds == null) {
				                    	excludeContentTypeIds = new ArrayList();
				                    }
				                    excludeContentTypeIds.add(excludeContentTypeId);
				                }
				                
				                nExcludeContentTypesProcessed++;
				            } else {
				                bProcessing = false;
				            }
				        }
				        
				        // Hide the excluded content type(s)
				        if (excludeContentTypeIds != null) {
				            nodeListOptions.hideContentTypes(excludeContentTypeIds);
				        }
				        
				        // This conflict check runs after both filters have already been put on the
				        // options. Like the other errors here, it ends the whole dump, not only
				        // this item.
				        if ((includeContentTypeIds != null) && (excludeContentTypeIds != null)) {
				        	System.out.println("ERROR: Both Include and Exclude content type(s) were specified! Only one content type filtering mechanism is allowed during an export.");
				        	return;
				        }
				        
				        // List child nodes based on this resource set and the above node list options
				        ArrayList childResourceNodes = null;

				        System.out.println("\tRetrieving Child Resource Nodes ...");
				        
				        try {
				            childResourceNodes = repositoryService.listNodes(associatedResourceSetId, nodeListOptions);
				        } catch (Exception e) {
				            childResourceNodes = null;
				            printException("", e, mode);
				        }
				        
				        // Combine the parent and child trees to include all required resources
				        System.out.println("\tCombining Parent and Child Association Trees ...");
				        // The combined tree drives both sections that follow. When it is null,
				        // neither the resources nor the resource set mapping is written for this
				        // item.
				        ResourceNode combinedResourceNode = combineParentChildAssociationTrees(associatedResourcesSet, parentResourceNodes, childResourceNodes);

				        if (combinedResourceNode != null) {
				            // Export the file resources first
				        	System.out.println("\tExporting Resources ...");
				            xmlOutput.write("    <nonFormBasedResources>\r\n");
				            // The map is handed to dumpAssociatedResources for this one tree.
				            // getInternalLabelId converts the SDK label id, which is null when no
				            // label applies.
				            HashMap hmAssociatedResources = new HashMap();
				            LabelId labelId = getInternalLabelId(associatedResourcesLabelId);
				            
				            dumpAssociatedResources(combinedResourceNode, labelId, hmAssociatedResources, xmlOutput);
				            xmlOutput.write("    </nonFormBasedResources>\r\n");
				            showComplete(nonFormBasedResourceObjects);
				            if (contentZipOutputStream != null) {
				            	contentZipOutputStream.close();
				            } // if
				            
				            // Export the association mapping
				            System.out.println("\tExporting Resource Associations ...");
				            xmlOutput.write("    <resourceSets>\r\n");
				            xmlOutput.write(
					            "        <resourceSet name=\""
						        + getXmlEncoding(associatedResourcesSet.getName()) + "\""
						        + "\r\n"
						        + "                     description=\""
						        + getXmlEncoding(associatedResourcesSet.getDescription()) + "\""
						        + ">"
						        + "\r\n");
				            
				            // Dump the resource set starting with the root node
				            dumpResourceSetNode(combinedResourceNode, true, xmlOutput);
				            xmlOutput.write("        </resourceSet>\r\n");
				            xmlOutput.write("    </resourceSets>\r\n");
				            // The associated export always reports exactly one resource set,
				            // whatever the tree contains.
				            resourceSetObjects = 1;
				            showComplete(resourceSetObjects);
				            getCounts().addProcessedCount("resourceSet", 1, resourceSetObjects);
				        }
				    }				
				} else if(bDumpRuleSets&&"ruleSet".equals(selectedObject)) {
					
					System.out.println("\nDumping Rule Sets ...");
					    
					ArrayList ruleSets = null;
					// A failure to list rule sets is treated the same as having none. Nothing is
					// reported except a count of 0.
					try {
						ruleSets = ruleService.getRulesets();
					} catch (Exception e) {
						ruleSets = null;
					}
					System.out.println("Number of Rule Sets = " + (ruleSets != null ? ruleSets.size() : 0));
					if (ruleSets != null && ruleSets.size() > 0) {
					xmlOutput.write("    <ruleSets>\r\n");
							    
		            for (ruleSetObjects = 0; ruleSetObjects < ruleSets.size(); ruleSetObjects++) {
						Ruleset ruleSet = (Ruleset)ruleSets.get(ruleSetObjects);
						// Rule sets are filtered by their id string, not by name.
						if ( bomUtil.isIncluded("ruleSets", "ruleSet", new String[] {"ruleSetId", ruleSet.getRulesetId().toString()}) ) {
		        		xmlOutput.write(
						    "        <ruleSet name=\""
					        + getXmlEncoding(ruleSet.getName()) + "\""
					        + "\r\n"
					        + "                 description=\""
					        + getXmlEncoding(ruleSet.getDescription()) + "\""
					        + "\r\n"
					        + "                 type=\""
					        + getXmlEncoding(getRuleSetTypeString(new Integer(ruleSet.getType()))) + "\""
					        + "\r\n"
					        + "                 creator=\""
					        + getXmlEncoding(ConfigUtil.getActorName(opSession, ruleSet.getCreatedBy())) + "\""
					        + "\r\n"
					        + "                 creationDate=\""
					        + getXmlEncoding(ruleSet.getCreationDate().toString()) + "\""
					        + "\r\n"
					        + "                 defunct=\""
					        + new Boolean(ruleSet.getIsDefunct()) + "\""
					        + ">"
					        + "\r\n");
							    
					    ArrayList rules = ruleSet.getRules();
					    if (rules != null && rules.size() > 0) {
					    	// criteriaContentTypeId is declared once per rule set and assigned by
					    	// each of the three handled rule types. It names the content type
					    	// whose bundle types resolve the criterion properties.
					    	com.prilaro.sdk.metadata.ContentTypeId criteriaContentTypeId = null;
					
					        for(int i = 0; i < rules.size(); i++) {
						    Rule rule = (Rule)(rules.get(i));
					    	xmlOutput.write(
							    "            <rule name=\""
						        + getXmlEncoding(rule.getName()) + "\""
						        + "\r\n"
						        + "                  description=\""
						        + getXmlEncoding(rule.getDescription()) + "\""
						        + "\r\n"
						        + "                  type=\""
						        + getXmlEncoding(getRuleTypeString(new Integer(rule.getRuleType()))) + "\""
						        + ">"
						        + "\r\n");
					
					                // Types 2, 3 and 1 are matched to ObjectDeleteRule,
					                // ObjectDisassociateRule and PropertyUpdateRule by the casts
					                // below. Any other type writes only the <rule> element and its
					                // criteria.
					                if (rule.getRuleType() == 2) {
							    ObjectDeleteRule objectDeleteRule = (ObjectDeleteRule)(rules.get(i));
							    criteriaContentTypeId = objectDeleteRule.getContentTypeId();
						
							    xmlOutput.write(						
								"                <objectDeleteRule contentType=\""
							            + getXmlEncoding(getContentTypeName(objectDeleteRule.getContentTypeId())) + "\""
							            + "/>"
							            + "\r\n");
	
						        } else if (rule.getRuleType() == 3) {
							    ObjectDisassociateRule objectDisassociateRule = (ObjectDisassociateRule)(rules.get(i));
							    criteriaContentTypeId = objectDisassociateRule.getChildContentTypeId();
						
							    xmlOutput.write(						
							        "                <objectDisassociateRule parentContentType=\""
							            + getXmlEncoding(getContentTypeName(objectDisassociateRule.getParentContentTypeId())) + "\""
							            + "\r\n"
							            + "                                        childContentType=\""
							            + getXmlEncoding(getContentTypeName(objectDisassociateRule.getChildContentTypeId())) + "\""
							            + "/>"
							            + "\r\n");
						        } else if (rule.getRuleType() == 1) {
							    PropertyUpdateRule propertyUpdateRule = (PropertyUpdateRule)(rules.get(i));
							    criteriaContentTypeId = propertyUpdateRule.getContentTypeId();
						
							    xmlOutput.write(						
							        "                <propertyUpdateRule contentType=\""
							            + getXmlEncoding(getContentTypeName(propertyUpdateRule.getContentTypeId())) + "\""
							            + ">"
							            + "\r\n");
							    
							    ContentType propertyUpdateContentType = metaDataService.getContentType(criteriaContentTypeId);
							    ArrayList bundleTypes = propertyUpdateContentType.getBundleTypes();
							    
							    ArrayList propertyUpdates = propertyUpdateRule.getPropertyUpdates();
							    if (propertyUpdates != null && propertyUpdates.size() > 0) {
							        for(int j = 0; j < propertyUpdates.size(); j++) {
								    String bundleName = null;
								    String propertyName = null;
						    
								    PropertyUpdate propertyUpdate = (PropertyUpdate)(propertyUpdates.get(j));
							            PropertyTypeId propertyTypeId = propertyUpdate.getPropertyTypeId();
								    
								    // Each bundle type is asked for the property id first. On a
								    // miss, the nested bundle types of its complex properties are
								    // searched, and the first match stops that inner search. The
								    // outer loop does not stop, so the last bundle that resolves
								    // the id sets bundleName and propertyName. If none resolves
								    // it, both stay null.
								    for(int k = 0; k < bundleTypes.size(); k++) {
									BundleType bundleType = (BundleType)(bundleTypes.get(k));
									PropertyType propertyType = null;
						
									try {
						    			    propertyType = bundleType.getPropertyType(propertyTypeId);
									} catch (Exception e) {
										propertyType = null;
									}
						
								    	    if (propertyType == null) {
								        	List propertyTypes = bundleType.getPropertyTypes();
								        	int propertyTypeCount = propertyTypes.size();
									        for (int x = 0; x < propertyTypeCount; x++)
									        {
										    PropertyType apropertyType = (PropertyType)propertyTypes.get(x);
									            if (apropertyType.getIsComplexProperty())
									            {
										        BundleType nestedBundleType = apropertyType.getNestedBundleType();
										    PropertyType napropertyType = nestedBundleType.getPropertyType(propertyTypeId);
										        if (napropertyType != null)
										        {
											    propertyType = napropertyType;
											    propertyName = propertyType.getName();
											    bundleName = nestedBundleType.getName();
											    break;
											}
										    }
								            } // for
								    }
								    else {
									bundleName = bundleType.getName();
									propertyName = propertyType.getName();
								    } // else
								}
								
							        xmlOutput.write(
								    "                    <bundle name=\""
								    + getXmlEncoding(bundleName) + "\""
								    + ">"
							            + "\r\n");
									
								xmlOutput.write(
								    "                        <property name=\""
								    + getXmlEncoding(propertyName) + "\""
								    + "\r\n"
								    + "                                  useDefaultValue=\""
								    + new Boolean(propertyUpdate.getUseDefaultVal()) + "\""
								    + ">"
							            + "\r\n");
							                
							    	ArrayList propertyUpdateValues = propertyUpdate.getValues();
						    		if (propertyUpdateValues != null) {
							            for (int x = 0; x < propertyUpdateValues.size(); x++)
							            {
						        	        PropertyUpdateRuleValue propertyUpdateRuleValue =  (PropertyUpdateRuleValue)propertyUpdateValues.get(x);
				        						xmlOutput.write(
										    "                            <propertyValue name=\""
									            + getXmlEncoding(propertyUpdateRuleValue.getPropertyUpdateRuleValue()) + "\""
									            + "/>\r\n");
							            }
							        }
								    
								xmlOutput.write(
							        "                        </property>\r\n");
								    
								xmlOutput.write(
								"                    </bundle>\r\n");	
				    				    	}
						            } // if (propertyUpdates != null && propertyUpdates.size() > 0)
							    
							    xmlOutput.write("                </propertyUpdateRule>\r\n");
					        	} // else if (rule.getRuleType() == 1)
						    
					    	ArrayList criteria = rule.getCriteria();
						    // Criteria are written only when a content type is known for resolving
						    // their property ids.
						    if (criteria != null && criteria.size() > 0 && criteriaContentTypeId != null) {
						        ContentType criteriaContentType = metaDataService.getContentType(criteriaContentTypeId);
						        ArrayList bundleTypes = criteriaContentType.getBundleTypes();
						        
						        xmlOutput.write(
					                "                <criteria logicalOperator=\""
					                    + getXmlEncoding(getRuleCriteriaLogicalOperatorString(new Integer(rule.getLogicalOperator()))) + "\""
					                    + ">"
					                    + "\r\n");
						        
						        for(int j = 0; j < criteria.size(); j++) {
							    String bundleName = null;
							    String propertyName = null;
						
						            Criterion criterion = (Criterion)(criteria.get(j));
							    PropertyTypeId propertyTypeId = criterion.getPropertyTypeId();
							    
							    // Criterion property ids are resolved the same way as property
							    // updates. The last bundle that knows the id supplies the bundle
							    // and property names.
							    for(int k = 0; k < bundleTypes.size(); k++) {
								BundleType bundleType = (BundleType)(bundleTypes.get(k));
								PropertyType propertyType = null;
						
								try {
						    		    propertyType = bundleType.getPropertyType(propertyTypeId);
								} catch (Exception e) {
									propertyType = null;
								}
						
								if (propertyType == null) {
								    List propertyTypes = bundleType.getPropertyTypes();
								    int propertyTypeCount = propertyTypes.size();
									        for (int x = 0; x < propertyTypeCount; x++)
									        {
										    PropertyType apropertyType = (PropertyType)propertyTypes.get(x);
									            if (apropertyType.getIsComplexProperty())
									            {
										        BundleType nestedBundleType = apropertyType.getNestedBundleType();
										    PropertyType napropertyType = nestedBundleType.getPropertyType(propertyTypeId);
										        if (napropertyType != null)
										        {
											    propertyType = napropertyType;
											    propertyName = propertyType.getName();
											    bundleName = nestedBundleType.getName();
											    break;
											}
										    }
								            } // for
								}
								else {
								    bundleName = bundleType.getName();
								    propertyName = propertyType.getName();
								} // else
							}
							
					                xmlOutput.write(
						            "                    <criterion bundle=\""
							    + getXmlEncoding(bundleName) + "\""
							    + "\r\n"
							    + "                               property=\""
							    + getXmlEncoding(propertyName) + "\""
							    + "\r\n"
							    + "                               operator=\""
							    + getXmlEncoding(criterion.getOperator()) + "\""
							    + ">"
							    + "\r\n");
					                xmlOutput.write(
						            "                        <propertyValue name=\""
							    + getXmlEncoding(criterion.getValue()) + "\""
							    + "/>\r\n");
					                xmlOutput.write(
						            "                    </criterion>\r\n");
					        	} // for(int j = 0; j < criteria.size(); j++)
							    
					      		xmlOutput.write(
					                "                </criteria>\r\n");
						    } // if (criteria != null && criteria.size() > 0 && criteriaContentTypeId != null)
		
		    			    xmlOutput.write(
					    "            </rule>\r\n");
					    } // for(int i = 0; i < rules.size(); i++)
					    } // if (rules != null && rules.size() > 0)
		
					xmlOutput.write(
					    "        </ruleSet>\r\n");
					    
					showProcessing(ruleSetObjects + 1, 10);
	        		}
				}
				xmlOutput.write("    </ruleSets>\r\n");
				showComplete(ruleSetObjects);
				getCounts().addProcessedCount("ruleSet", 1, ruleSetObjects);
				}
			    } else if(bDumpRuleSetExecuteSessions&&"ruleSetExecuteSession".equals(selectedObject)) {
				
				
				System.out.println("\nDumping Rule Set Execute Sessions ...");
				    
				ArrayList ruleSetExecuteSessions = null;
				try {
				    ruleSetExecuteSessions = ruleService.getRulesetExecuteSessions(1);
				} catch (Exception e) {
				    ruleSetExecuteSessions = null;
				    // Listing failures for sessions are only logged, and the item then writes no
				    // section.
				    logException("", e, mode);
				}
				
				if (ruleSetExecuteSessions != null && ruleSetExecuteSessions.size() > 0) {
				    xmlOutput.write("    <ruleSetExecuteSessions>\r\n");
				    
				    for (ruleSetExecuteSessionRequests = 0; ruleSetExecuteSessionRequests < ruleSetExecuteSessions.size(); ruleSetExecuteSessionRequests++) {
				        RulesetExecuteSession ruleSetExecuteSession = (RulesetExecuteSession)ruleSetExecuteSessions.get(ruleSetExecuteSessionRequests);
				        Date creationDate = ruleSetExecuteSession.getCreationDate();
					    Date startTime = ruleSetExecuteSession.getStartDate();
					    Date endTime = ruleSetExecuteSession.getEndDate();
					    String elapsedTimeString = null;
					
					    if (startTime != null && endTime != null) {
				        // Elapsed time is split into hours, minutes and seconds. For 3,725,000 ms:
				        // 3725 s gives 1 hour with 125 s left, which gives 2 minutes and 5
				        // seconds.
				        long elapsedTimeMilliseconds = endTime.getTime() - startTime.getTime();
					        int timeInSeconds = (int)elapsedTimeMilliseconds / 1000;
					        int elapsedTimeHours = timeInSeconds / 3600;
					        timeInSeconds -= (elapsedTimeHours * 3600);
					        int elapsedTimeMinutes = timeInSeconds / 60;
					        timeInSeconds -= (elapsedTimeMinutes * 60);
					        int elapsedTimeSeconds = timeInSeconds;
					        elapsedTimeString = elapsedTimeHours + " hour(s) " +
					                elapsedTimeMinutes + " minute(s) " +
				        	        elapsedTimeSeconds + " second(s)";
				        }
				        
					    Ruleset ruleSet = null;
					    try {
					        ruleSet = ruleService.getRuleset(ruleSetExecuteSession.getRulesetId());
					    } catch (Exception e) {
					        ruleSet = null;
					    }	
					
					    // A session whose rule set cannot be loaded gets no element. The loop
					    // counter still counts it, so the number reported after the loop equals
					    // all sessions returned.
					    if (ruleSet != null) {
					        xmlOutput.write(
					            "        <ruleSetExecuteSession name=\"" + getXmlEncoding(ruleSetExecuteSession.getName()) + "\"" + "\r\n" +
					            "                               description=\"" + getXmlEncoding(ruleSetExecuteSession.getDescription()) + "\"" + "\r\n" +
					            "                               ruleSet=\"" + getXmlEncoding(ruleSet.getName()) + "\"" + "\r\n" +
						        "                               checkAcls=\"" + (new Boolean(ruleSetExecuteSession.getDoAclChecking())) + "\"" + "\r\n" +
						        "                               ignoreLocks=\"" + (new Boolean(ruleSetExecuteSession.getIgnoreLocks())) + "\"" + "\r\n" +
						        "                               continueOnError=\"" + (new Boolean(ruleSetExecuteSession.getContinueOnError())) + "\"" + "\r\n" +
						        "                               loggingLevel=\"" + getXmlEncoding(getRuleSetExecuteSessionLoggingLevelString(new Integer(ruleSetExecuteSession.getLoggingLevel()))) + "\"" + "\r\n" +
						        "                               creator=\"" + getXmlEncoding(ConfigUtil.getActorName(opSession, ruleSetExecuteSession.getExecutedBy())) + "\"" + "\r\n" +
					            "                               creationDate=\"" + getXmlEncoding(creationDate!=null?creationDate.toString():"Null") + "\"" + "\r\n" +
						        "                               startTime=\"" + getXmlEncoding(startTime!=null?startTime.toString():"") + "\"" + "\r\n" +
						        "                               endTime=\"" + getXmlEncoding(endTime!=null?endTime.toString():"") + "\"" + "\r\n" +
						        "                               elapsedTime=\"" + getXmlEncoding(elapsedTimeString!=null?elapsedTimeString:"") + "\"" + "\r\n" +
						        "                               status=\"" + getXmlEncoding(getRuleSetExecuteSessionStatusString(new Integer(ruleSetExecuteSession.getStatus()))) + "\"" + ">" + "\r\n");
					
					        ArrayList scope = ruleSetExecuteSession.getScope();
					        if (scope != null && scope.size() > 0) {
					            for (int i = 0; i < scope.size(); i++) {
					                ResourceId sourceResourceId = (ResourceId)scope.get(i);
						            ResourceSummary sourceResourceSummary = null;
						            try {
						                sourceResourceSummary = repositoryService.getResourceSummary(sourceResourceId);
						            } catch (Exception e) {
						                sourceResourceSummary = null;
						                logException("", e, mode);
						            }
						        
					                if (sourceResourceSummary != null) {
					                    xmlOutput.write(
						                    "            <sourceResource name=\"" + getXmlEncoding(sourceResourceSummary.getFullPath()) + "\"" + "/>\r\n");
				        		}
				            }
					        }
					        
					        ArrayList logEntries = null;
					        try {
                                logEntries = ruleService.getRulesetExecuteLogEntries(ruleSetExecuteSession.getRulesetExecuteSessionId());
						    } catch (Exception e) {
					            logEntries = null;
					        }
					
					        if (logEntries != null && logEntries.size() > 0) {
					            for (int i = 0; i < logEntries.size(); i++) {
							        RulesetExecuteLogEntry logEntry = (RulesetExecuteLogEntry)logEntries.get(i);
					 		        Date logEntryTimestamp = logEntry.getTimeLogged();
					            xmlOutput.write(
					                "            <logEntry timestamp=\"" + getXmlEncoding(logEntryTimestamp!=null?logEntryTimestamp.toString():"Null") + "\"" + "\r\n" +
						                    "                      type=\"" + getXmlEncoding(getRuleSetExecuteSessionLogEntryTypeString(new Integer(logEntry.getEntryType()))) + "\"" + "\r\n" +
						                    "                      message=\"" + getXmlEncoding(logEntry.getMessage()) + "\"" + "/>\r\n");
					        } 
					        } // if (logEntries != null && logEntries.size() > 0)
					    
					
					        xmlOutput.write(
						    "        </ruleSetExecuteSession>\r\n");
				   
						    showProcessing(ruleSetExecuteSessionRequests + 1, 10);
				   	    } // if (ruleSet != null)
				    } // for (ruleSetExecuteSessionRequests = 0; ruleSetExecuteSessionRequests < ruleSetExecuteSessions.size(); ruleSetExecuteSessionRequests++)
					xmlOutput.write(
					    "    </ruleSetExecuteSessions>\r\n");
					showComplete(ruleSetExecuteSessionRequests);
					getCounts().addProcessedCount("ruleSetExecuteSession", 2, ruleSetExecuteSessionRequests);
				}
			    } else if(bDumpRegistry&&"registry".equals(selectedObject)) {
				   
				    // Dump registry
				
				    System.out.println("\nDumping Registry ...");
				    
				    String rootEntry = null;
				    ArrayList rootEntries = new ArrayList();
				
				    String excludedRootEntry = null;
				    ArrayList excludedRootEntries = new ArrayList();
				
				    int nRootEntriesProcessed = 0;   
				    int nExcludedRootEntriesProcessed = 0;   
				    boolean bProcessing = true;
				
				    while (bProcessing) {
				    	// Under a process id the registry always starts at "/" and the numbered
				    	// root entry properties are ignored.
				    	if (this.omProcessId != null) {
				    		rootEntries.add("/");
				    		bProcessing = false;
				    		continue;
				    	}
				        // Root entries are numbered properties ".1", ".2", and so on. The first
				        // missing or blank number ends the list.
				        rootEntry = objectManagerProps.getProperty("configuration.manager.dump.registry.root.entry." + (nRootEntriesProcessed + 1));
				        if ( rootEntry != null && rootEntry.trim().length() > 0 ) {
				        	rootEntries.add(rootEntry);
				            nRootEntriesProcessed++;
				        } else {
				            bProcessing = false;
				        }
				    }
				
				    bProcessing = true;
				    while (bProcessing) {
				    	// Under a process id outside the configurator, the exclusion list comes
				    	// from StringConstants. Otherwise it comes from the numbered exclude
				    	// properties, read until the first missing or blank one.
				    	if (this.omProcessId != null && !configuratorExecution) {
				    		excludedRootEntries.addAll(StringConstants.excludedRegistryEntries);
				    		bProcessing = false;
				    		continue;
				    	}
				        excludedRootEntry = objectManagerProps.getProperty("configuration.manager.migrate.configuration.exclude.registry.entry." + (nExcludedRootEntriesProcessed + 1));
				        if ( excludedRootEntry != null && excludedRootEntry.trim().length() > 0) {
				        	excludedRootEntries.add(excludedRootEntry);
				        	nExcludedRootEntriesProcessed++;
				        } else {
				            bProcessing = false;
				        }
				    }
				
				    // Get root registry entry ("/")
				    try {
						// The root entry "/" is always fetched into rootRegistryEntry, whatever
						// roots were requested. A failure is only logged.
						rootRegistryEntry = (RegistryEntry)(Object)adminService.getEntry("/");
				    } catch (Exception e) {
				        rootRegistryEntry = null;
				        logException("Could not retrive root (\"/\") registry entry.", e, mode);
				    }
				    
				    // An empty root list falls back to "/", so the <registry> wrapper is always
				    // written.
				    if (rootEntries == null || rootEntries.size() == 0) 
				    	rootEntries.add("/");
				    if (rootEntries != null && rootEntries.size() > 0) {
				        xmlOutput.write("    <registry>\r\n");
				        for (int i = 0; i < rootEntries.size(); i++) {
				        	rootEntry = (String)(rootEntries.get(i));
				        	if (rootEntry != null) {
				        		// Each root entry is exported with its subtree, except entries in
				        		// excludedRootEntries, which is handed to dumpRegistryEntry.
				        		System.out.println("\tRetrieving the registry entries starting at entry: " + rootEntry);
				        		RegistryEntry registryRootEntry = null;
				        		try {
				        			registryRootEntry = (RegistryEntry)(Object) adminService.getEntry(rootEntry);
				        		} catch (RegistryException re) {
				        			registryRootEntry = null;
				        			System.out.println("ERROR: Could not retrieve registry entry: " + rootEntry);
				        		} catch (Exception e) {
				        			registryRootEntry = null;
				        			logException("", e, mode);
				        		}
				
				        		// Continue with the next entry when this one cannot be retrieved
				        		if (registryRootEntry != null) {
				            	dumpRegistryEntry(registryRootEntry, excludedRootEntries, xmlOutput);
					    		} else {
					    			System.out.println("ERROR: Could not retrieve registry entry: " + rootEntry);
					    		}
				        	}
				        }
				        xmlOutput.write("    </registry>\r\n");
				    }
					showComplete(registryObjects);
					getCounts().addProcessedCount("registry", 1, registryObjects);
			    } else if(bDumpObjectProfiles&&"objectProfile".equals(selectedObject)) {
				// Dump object profiles
				System.out.println("\nDumping Object Profiles ...");
				List objectProfiles = null;
				try {
					objectProfiles = adminService.getObjectProfiles();
				} catch (Exception e) {
					objectProfiles = null;
				}
				if (objectProfiles != null && objectProfiles.size() > 0) {
					// The explicitListing attribute takes the static explisitListingValue, which
					// this class initialises to "true".
					xmlOutput.write("    <objectProfiles explicitListing=\""
				                    + explisitListingValue + "\">" + "\r\n");
					for(int i = 0; i < objectProfiles.size(); i++) {
						ObjectProfile objectProfile = (ObjectProfile)(objectProfiles.get(i));
						if ( bomUtil.isIncluded("objectProfiles", "objectProfile",
								new String[] {"name", objectProfile.getName()})) {
							objectProfileObjects++;
							
							xmlOutput.write(
				    			"        <objectProfile name=\""
				    		        + getXmlEncoding(objectProfile.getName()) + "\""
				    		        + "\r\n"
				    		        + "                       description=\""
				    		        + getXmlEncoding(objectProfile.getDescription()) + "\""
				    		        + "\r\n"
							    	+ "                       defaultSelection=\""
				    		        + getXmlEncoding(String.valueOf(objectProfile.getIsDefaultSelection())) + "\""
				    		        + "\r\n"
				    		        + "                       fallback=\""
				    		        + getXmlEncoding(String.valueOf(objectProfile.getIsFallback())) + "\""
				    		        + "\r\n"
							    	+ "                       enabled=\""
				    		        + getXmlEncoding(String.valueOf(!objectProfile.getIsDisabled())) + "\""
				    		        + ">"
				    		        + "\r\n");
				
						    List objectTypes = objectProfile.getObjectTypes();
					        if (objectTypes != null && objectTypes.size() > 0) {
					            for (int j = 0; j < objectTypes.size(); j++) {
							        ProfileObjectType objectType = (ProfileObjectType)(objectTypes.get(j));
							    xmlOutput.write(
							        "            <includedObjectType name=\""
									+ getXmlEncoding(objectType.getName()) + "\""
									+ "\r\n"
									+ "                                displayOrder=\""
									+ objectType.getObjectOrder() + "\""
									+ ">"
									+ "\r\n");
					
					    		List objectTypeViews = objectType.getViews();
							    	TreeMap tmObjectTypeFieldViewsMap = null;
							    	tmObjectTypeFieldViewsMap = new TreeMap();
							        HierarchyView objectTypeOverview = null;
							    	List queryList = null;
							    	String objectTypeViewTypeName = null;
					
							    	if (objectTypeViews != null && objectTypeViews.size() > 0) {
							        	for (int k = 0; k < objectTypeViews.size(); k++) {
								        AbstractView abstractView = (AbstractView)(objectTypeViews.get(k));
								        if ((Object) abstractView instanceof HierarchyView) objectTypeOverview = (HierarchyView)(Object)abstractView;
								        else if (abstractView instanceof FieldView) {
								        	FieldView fieldView = (FieldView)abstractView;
								        	List fieldList = fieldView.getFields();
								        	if (fieldList != null) {
								        		ArrayList fieldViewList = null;
							            		for(int y = 0; y < fieldList.size(); y++) {
									    		ProfileFieldOrder fieldOrder = (ProfileFieldOrder)(fieldList.get(y));
									        	// One "viewTypeName=order" string is collected per
									        	// view for each property type id. A field at order 3
									        	// in view type "X" gives "X=3". The TreeMap sorts by
									        	// id, so the ids must be comparable with each other.
									        	String value =
							                    			(fieldView.getViewTypeName() + "=" + fieldOrder.getObjectOrder());
																
									        	if (tmObjectTypeFieldViewsMap.containsKey(fieldOrder.getPropertyTypeId())) {
							                    			fieldViewList = (ArrayList)(tmObjectTypeFieldViewsMap.get(fieldOrder.getPropertyTypeId()));
									        	} else { fieldViewList = new ArrayList(); }
						
							                    		fieldViewList.add(value);
							                    		tmObjectTypeFieldViewsMap.put(fieldOrder.getPropertyTypeId(), fieldViewList);
								        	}
								        } 
								    }
								    // When an object type has several Filtered List or Home Page
								    // views, only the last one's type name and queries are kept.
								    if (abstractView.getViewTypeName().equals("Filtered List") ||
									abstractView.getViewTypeName().equals("Home Page")) {
								        objectTypeViewTypeName = abstractView.getViewTypeName();
								
								        QueryDefinitionListOptions options = new QueryDefinitionListOptions();
								        options.setType(4);
								
								        ProfileViewId profileViewId = (ProfileViewId)abstractView.getObjectId();
								        options.setProfileViewId(profileViewId);
								
								        queryList = searchService.getQueryDefinitions(options);
								    }	
								}
					        	}
			
							// Dump object top level overview page associations
							    if (objectTypeOverview != null) {
									 xmlOutput.write(
									     "                <overview showDescription=\""
									     + ((HierarchyView)objectTypeOverview).getShowDescription() + "\""
									     + ">"
									     + "\r\n");
					
									 // An overview content type is written only when it is also
									 // one of the profile's object types, and at most once per
									 // overview entry.
									 List overviewObjectTypes = objectTypeOverview.getContentTypes();
									 if (overviewObjectTypes != null && overviewObjectTypes.size() > 0) {
									 for (int k = 0; k < overviewObjectTypes.size(); k++) {
									     com.prilaro.sdk.metadata.ContentTypeId contentTypeId = (com.prilaro.sdk.metadata.ContentTypeId)(overviewObjectTypes.get(k));
									     if (contentTypeId != null) {
										 for (int m = 0; m < objectTypes.size(); m++) {
										     ProfileObjectType profileObjectType = (ProfileObjectType)(objectTypes.get(m));
										     if (profileObjectType.getContentTypeId().equals(contentTypeId)) {
						
											 xmlOutput.write(
											     "                    <objectTypeReference name=\""
											     + getXmlEncoding(getContentTypeName(contentTypeId)) + "\""
											     + "/>\r\n");
										         break;
										     }
										 }
									     }
									 }
									 
									 }
					
									 xmlOutput.write(
									     "                </overview>\r\n");
							    }
			
							// Dump filtered list / home page queries
							    if (queryList != null) {
							        // queryList and objectTypeViewTypeName are assigned together,
							        // so the type name is set whenever queryList is non-null.
							        if (objectTypeViewTypeName.equals("Filtered List")) {
								    xmlOutput.write(
									"                <filteredListView>\r\n");
							        } else if (objectTypeViewTypeName.equals("Home Page")) {
								    xmlOutput.write(
									"                <homePageView>\r\n");
								}
								
								int queryListSize = queryList.size();
								        if (queryListSize > 0) {
								            for (int n = 0; n < queryListSize; n++) {
								                QueryDefinition queryDef = (QueryDefinition)queryList.get(n);
									    if (queryDef != null) {
									        xmlOutput.write(
											"                    <associatedQueryDefinition name=\""
											    + getXmlEncoding(queryDef.getName()) + "\""
									                    + "/>\r\n");
									    }
								        }
								}
								 
								if (objectTypeViewTypeName.equals("Filtered List")) {
								    xmlOutput.write(
									"                </filteredListView>\r\n");
							        } else if (objectTypeViewTypeName.equals("Home Page")) {
								    xmlOutput.write(
									"                </homePageView>\r\n");
								}
							} // if (queryList != null)
			
							    TreeMap tmObjectTypeFieldsMap = null;
							    tmObjectTypeFieldsMap = new TreeMap();

							    List objectTypeFields = objectType.getFields();
							    ArrayList groupedFields = null;
							    
							    if (objectTypeFields != null && objectTypeFields.size() > 0) {
							        for (int k = 0; k < objectTypeFields.size(); k++) {
								 	PropertyTypeField field = (PropertyTypeField)(objectTypeFields.get(k));
								 	// Fields are grouped by bundle name. The TreeMap writes the
								 	// groups in ascending bundle name order, and fields keep their
								 	// original order within a group.
								 	groupedFields = (ArrayList)tmObjectTypeFieldsMap.get(field.getBundleName());
								 	if (groupedFields == null) {
								     		groupedFields = new ArrayList();
								 	}
								 
								 	groupedFields.add(field);
								 	tmObjectTypeFieldsMap.put(field.getBundleName(), groupedFields);
							    }
						}
								
							    if (tmObjectTypeFieldsMap != null && tmObjectTypeFieldsMap.size() > 0 ) {
								Iterator iter = tmObjectTypeFieldsMap.keySet().iterator();
								while(iter.hasNext()) {
								    Object key = iter.next();
						
								    // Only String keys produce a group; any other key type is
								    // skipped.
								    if (key instanceof String) groupedFields = (ArrayList)tmObjectTypeFieldsMap.get(key);
								    else groupedFields = null;
							
								    if (groupedFields != null && groupedFields.size() > 0) { 
								        xmlOutput.write(
								            "                <includedFieldGroup name=\""
				    				            + getXmlEncoding((String)key) + "\""
				    				            + ">"
				    				            + "\r\n");
							
				    				    for (int x = 0; x < groupedFields.size(); x++) {
								        	PropertyTypeField field = (PropertyTypeField)(groupedFields.get(x));
							
				    						if (field != null) {
				    				    		xmlOutput.write(
								    				"                    <includedField name=\""
								    				    + getXmlEncoding(field.getName()) + "\""
								    				    + "\r\n"
						                				    + "                                   readOnly=\""
				    								    + field.getReadOnly() + "\""
				    								    + "\r\n"
						                				    + "                                   required=\""
				    								    + field.getRequired() + "\""
				    								    + ">"
				    								    + "\r\n");
				    				    
								    			AbstractDisplayType displayType = (AbstractDisplayType)(field.getDisplayType());
										dumpDisplayTypeInfo(displayType, xmlOutput);
										dumpViewInfo(field, tmObjectTypeFieldViewsMap, xmlOutput);
						
				    				    		xmlOutput.write(
								    				"                    </includedField>\r\n");
							    				}
							    			} 
							    			xmlOutput.write(
				    				            "                </includedFieldGroup>\r\n");
								    }
								}
						    	}
					        	xmlOutput.write(
							    "            </includedObjectType>\r\n");
				    		} // for (int j = 0; j < objectTypes.size(); j++)
				    		} // if (objectTypes != null && objectTypes.size() > 0)
					
					    		xmlOutput.write(
							    "        </objectProfile>\r\n");
					    
					    		showProcessing(objectProfileObjects + 1, 10);
				    		} // if (bomUtil.isIncluded(...))
					} // for(int i = 0; i < objectProfiles.size(); i++)
				
					xmlOutput.write("    </objectProfiles>\r\n");
					showComplete(objectProfileObjects);
					getCounts().addProcessedCount("objectProfile", 1, objectProfileObjects);
				}
			    } else if(bDumpActorObjectProfileAssociations&&"actorObjectProfileAssociation".equals(selectedObject)) {
				    // Dump actor's ObjectProfile Associations
				
		            System.out.println("\nDumping Actor Object Profile Associations ...");				    

				    int actorCount = actorList.size();
				
				    if (actorList != null && actorCount > 0) {
						
						xmlOutput.write("    <actorObjectProfileAssociationSets explicitListing=\""
						                    + explisitListingValue + "\">" + "\r\n");
				    	for(int i = 0; i < actorCount; i++) {
				
						    Actor actor = (Actor)actorList.get(i);
						    // Outside the configurator every actor is considered. Under the
						    // configurator, bomUtil filters by actor name. Actors with no
						    // associated profiles get no element.
						    if( !configuratorExecution 
						        || (bomUtil.isIncluded( "actorObjectProfileAssociationSets", 
						    		"actorObjectProfileAssociationSet", 
						    		new String[] {"name", actor.getName()} ) )) 
						    {					
							    // Each actor costs two service calls here, even when it has no
							    // profiles and writes nothing.
							    List associatedProfiles = adminService.getObjectProfiles(actor.getActorId(), true);				
							    ObjectProfile preferredProfile = adminService.getPreferredObjectProfile(actor.getActorId());					
							    if (associatedProfiles != null && associatedProfiles.size() > 0) {				    
									xmlOutput.write(
									"        <actorObjectProfileAssociationSet name=\""
									+ getXmlEncoding(actor.getName()) + "\"" 
									+ ">" 
									+ "\r\n");
							
								    for (int j=0; j < associatedProfiles.size(); j++) { 					
								    	ObjectProfile associatedProfile = (ObjectProfile)associatedProfiles.get(j);
									    xmlOutput.write(
									    "            <actorObjectProfileAssociation name=\""
									    + getXmlEncoding(associatedProfile.getName()) + "\"");
									    // object profiles are only tagged "preferred" when more than one is associated with an actor
									    if ( (associatedProfiles.size() > 1) && associatedProfile.equals(preferredProfile) )
								            xmlOutput.write(" preferred=\"true\"");						
									    xmlOutput.write("/>\r\n");
								    }
								    xmlOutput.write("        </actorObjectProfileAssociationSet>\r\n");
								    showProcessing(actorObjectProfileAssociationObjects++, 10);
							    }
				    		} // if (!configuratorExecution || ...)  
				    		
				    	} // for
				    	xmlOutput.write("    </actorObjectProfileAssociationSets>\r\n");
			            showComplete(actorObjectProfileAssociationObjects);
			            getCounts().addProcessedCount("actorObjectProfileAssociation", 1, actorObjectProfileAssociationObjects);
				    } // if (actorList != null && actorCount > 0)
			    } else if(bDumpLocales&&"locale".equals(selectedObject)) {
				
		            // Dump locale
				    System.out.println("\nDumping Locales ...");
				
				List locales = null;
				try {
				    locales = i18nService.getLocales(null);
				} catch (Exception e) {
				    locales = null;
				}
				if (locales != null && locales.size() > 0) {
				    xmlOutput.write("    <locales>\r\n");
				    // localeObjects serves as the loop index and, after the loop, as the count
				    // passed to showComplete and the counts.
				    for(localeObjects = 0; localeObjects < locales.size(); localeObjects++) {
				        OpenpagesLocale locale = (OpenpagesLocale)(locales.get(localeObjects));
					xmlOutput.write(
					    "        <locale name=\""
				            + getXmlEncoding(locale.getName()) + "\""
					    + "\r\n"
					    + "                description=\""
					    + getXmlEncoding(locale.getDescription()) + "\""
					    + "\r\n"
					    + "                enabled=\""
					    + locale.getIsEnabled() + "\""
					    + "\r\n"
					    + "                isoLanguageCode=\""
					    + getXmlEncoding(locale.getIsoLanguageCode()) + "\""
					    + "\r\n"
					    + "                isoTerritoryCode=\""
					    + getXmlEncoding(locale.getIsoTerritoryCode()) + "\""
					    + "\r\n"
					    + "                nlsLanguage=\""
					    + getXmlEncoding(locale.getNlsLanguage()) + "\""
					    + "\r\n"
					    + "                nlsTerritory=\""
					    + getXmlEncoding(locale.getNlsTerritory()) + "\""
					    + "\r\n"
					    + "                nlsSort=\""
					    + getXmlEncoding(locale.getNlsSort()) + "\""
					    + "\r\n"
					    + "                lastModifiedOn=\""
					    + getXmlEncoding(locale.getModifyDate().toString()) + "\""
					    + "\r\n"
					    + "                lastModifiedBy=\""
					    + getXmlEncoding(ConfigUtil.getActorName(opSession, 
	                            locale.getLastModifiedBy())) + "\""
					    + "/>\r\n");
				
					    showProcessing(localeObjects + 1, 10);
				    }
				    xmlOutput.write("    </locales>\r\n");
				    showComplete(localeObjects);
				    getCounts().addProcessedCount("locale", 1, localeObjects);
				}
			    } else if(bDumpApplicationStringKeyCategories&&"applicationStringKeyCategory".equals(selectedObject)) {
				
				    // Dump application string key categories
				    System.out.println("\nDumping Application String Key Categories ...");

				    List applicationStringKeyCategories = null;
				try {
		    			applicationStringKeyCategories = i18nService.getKeyCategories(null);
				} catch (Exception e) {
		    			applicationStringKeyCategories = null;
				}
				if (applicationStringKeyCategories != null && applicationStringKeyCategories.size() > 0) {
				    xmlOutput.write("    <applicationStringKeyCategories>\r\n");
	
				    // The loop index doubles as the reported count, so filtered-out categories are
				    // included in the final number.
				    for(applicationStringKeyCategoryObjects = 0;  applicationStringKeyCategoryObjects < applicationStringKeyCategories.size(); applicationStringKeyCategoryObjects++) {
					KeyCategory keyCategory = (KeyCategory)(applicationStringKeyCategories.get(applicationStringKeyCategoryObjects));
					if ( bomUtil.isIncluded(null,
	                        "applicationStringKeyCategory",
	                            new String[] {"name", keyCategory.getName()} ) )
					{
					    xmlOutput.write(
						"        <applicationStringKeyCategory name=\""
					        + getXmlEncoding(keyCategory.getName()) + "\""
						+ "\r\n"
						+ "                                      description=\""
					    	+ getXmlEncoding(keyCategory.getDescription()) + "\""
				    		+ "/>\r\n");
				
				    		showProcessing(applicationStringKeyCategoryObjects + 1, 10);
					}
				    }
				    xmlOutput.write("    </applicationStringKeyCategories>\r\n");
				    showComplete(applicationStringKeyCategoryObjects);
				    getCounts().addProcessedCount("applicationStringKeyCategory", 1, applicationStringKeyCategoryObjects);
				}
	    			} else if(bDumpApplicationStringKeys&&"applicationStringKey".equals(selectedObject)) {
				// Dump application string keys
				System.out.println("\nDumping Application String Keys ...");
				
				    List applicationStringKeys = null;
				try {
		    			applicationStringKeys = getApplicationStringKeys();
				} catch (Exception e) {
		    			applicationStringKeys = null;
				}
				if (applicationStringKeys != null && applicationStringKeys.size() > 0) {
				    xmlOutput.write("    <applicationStringKeys>\r\n");
							    
				    // As with categories, the final count is the number of keys returned, not the
				    // number written.
				    for(applicationStringKeyObjects = 0; applicationStringKeyObjects < applicationStringKeys.size(); applicationStringKeyObjects++) {
					I18NStringKey stringKey = (I18NStringKey)(applicationStringKeys.get(applicationStringKeyObjects));
					if ( bomUtil.isIncluded(null,
	                        "applicationStringKey",
	                            new String[] {"name", stringKey.getName()} ) )
					{
					    xmlOutput.write(
						"        <applicationStringKey name=\""
						+ getXmlEncoding(stringKey.getName()) + "\""
						+ "\r\n"
						+ "                              description=\""
						+ getXmlEncoding(stringKey.getDescription()) + "\""
						+ "\r\n"
						+ "                              enabled=\""
						+ (new Boolean(stringKey.getIsEnabled())) + "\""
						+ "\r\n"
						+ "                              category=\""
						+ getXmlEncoding(getKeyCategoryName(stringKey.getCategoryId())) + "\""
					    + "\r\n"
					    + "                              value=\""
					    + getXmlEncoding(stringKey.getKeyValue()) + "\""
					    + "\r\n"
					    + "                              suppliedByVendor=\""
					    + (new Boolean(stringKey.getIsSuppliedByVendor())) + "\""
					    + "\r\n"
					    + "                              overriddenByUser=\""
					    + (new Boolean(stringKey.getIsOverriddenByUser())) + "\""
					    + "/>\r\n");
				
					    showProcessing(applicationStringKeyObjects + 1, 10);
					}
				    }
					
				    xmlOutput.write("    </applicationStringKeys>\r\n");
				    showComplete(applicationStringKeyObjects);
				    getCounts().addProcessedCount("applicationStringKey", 1, applicationStringKeyObjects);
				}
			    } else if(bDumpApplicationStrings&&"applicationString".equals(selectedObject)) {
				
				    // Dump application strings
				    System.out.println("\nDumping Application Strings ...");
				
				    List locales = null;
				
				    // applicationStringObjects is reset so it can act as the marker that
				    // <applicationStrings> has been opened. The closing tag is written only when
				    // it is non-zero.
				    applicationStringObjects = 0;
				
				    try {
				        locales = i18nService.getLocales(null);
				    } catch (Exception e) {
				        locales = null;
				    }
					if (locales != null && locales.size() > 0) {
					for(int localeIndex = 0; localeIndex < locales.size(); localeIndex++) {
					    OpenpagesLocale locale = (OpenpagesLocale)(locales.get(localeIndex));
						if ( bomUtil.isIncluded("applicationStrings", "localeStrings",
	                            new String[] {"name", locale.getName()} ) ) 
						{
					        List applicationStrings = null;
					
					        try {
                                I18NOptions i18nOptions = new I18NOptions();
                                i18nOptions.setLocaleId(locale.getLocaleId());
                                applicationStrings = i18nService.getApplicationStrings(i18nOptions);
					        } catch (Exception e) {
							printException("", e, mode);
					            applicationStrings = null;
					        }
					
					        if (applicationStrings != null && applicationStrings.size() > 0) {
						    if (applicationStringObjects == 0) xmlOutput.write("    <applicationStrings>\r\n");
	
						    xmlOutput.write(
						        "        <localeStrings name=\""
						        + getXmlEncoding(locale.getName()) + "\""
						        + ">"
						        + "\r\n");
					
					            for(int x = 0; x < applicationStrings.size(); x++) {
						        I18NApplicationString applicationString = (I18NApplicationString)applicationStrings.get(x);
							// Each string is filtered by both the locale name and the string key.
							if ( bomUtil.isIncludedAttrFilters("localeStrings", "applicationString",
		                            	    2,
								    					"name", locale.getName(), "name", applicationString.getKey() ) )
						        {
						            xmlOutput.write(
							        "            <applicationString name=\""
						                + getXmlEncoding(applicationString.getKey()) + "\""
						                + "\r\n"
						                + "                               category=\""
						                + getXmlEncoding(getKeyCategoryName(applicationString.getCategoryId())) + "\""
						                + "\r\n"
						                + "                               value=\""
						                + getXmlEncoding(applicationString.getTranslatedString()) + "\""
							        + "\r\n"
						                + "                               suppliedByVendor=\""
						                + (new Boolean(applicationString.getIsSuppliedByVendor())) + "\""
						                + "\r\n"
						                + "                               overriddenByUser=\""
						                + (new Boolean(applicationString.getIsOverriddenByUser())) + "\""
						                + "/>\r\n");
					
						                showProcessing(++applicationStringObjects, 10);
						        }
						    }
					
					            xmlOutput.write("        </localeStrings>\r\n");
					        }
					    }
					}
				    }
					
		        if (applicationStringObjects != 0) {
		            xmlOutput.write("    </applicationStrings>\r\n");
				}
				
				showComplete(applicationStringObjects);
				getCounts().addProcessedCount("applicationString", 1, applicationStringObjects);
			    } else if(bDumpErrorStrings&&"errorString".equals(selectedObject)) {
				
				    // Dump error strings
				    System.out.println("\nDumping Error Strings ...");
				
				    List locales = null;
				
				    // errorStringObjects is reset here and, like the application string counter,
				    // decides whether the opening and closing <errorStrings> tags are written.
				    errorStringObjects = 0;
				
				    try {
				        locales = i18nService.getLocales(null);
				    } catch (Exception e) {
				    	locales = null;
				    }
					if (locales != null && locales.size() > 0) {
					for(int localeIndex = 0; localeIndex < locales.size(); localeIndex++) {
					    OpenpagesLocale locale = (OpenpagesLocale)(locales.get(localeIndex));
	
						if ( bomUtil.isIncluded("errorStrings", "localeStrings",
		                            new String[] {"name", locale.getName()} ) ) 
						{
					        List errorStrings = null;
					
					        try {
								I18NOptions i18nOptions = new I18NOptions();
								i18nOptions.setLocaleId(locale.getLocaleId());
					            errorStrings = i18nService.getErrorStrings(i18nOptions);
					        } catch (Exception e) {
							printException("", e, mode);
					            errorStrings = null;
					        }
						
					        if (errorStrings != null && errorStrings.size() > 0) {
						    if (errorStringObjects == 0) xmlOutput.write("    <errorStrings>\r\n");
	
						    xmlOutput.write(
						        "        <localeStrings name=\""
						        + getXmlEncoding(locale.getName()) + "\""
						        + ">"
						        + "\r\n");
	
							    for(int x = 0; x < errorStrings.size(); x++) {
							        I18NErrorString errorString = (I18NErrorString)errorStrings.get(x);
							    
							// An error string is matched by its numeric message id in decimal, the
							// same value written as its name.
							if ( bomUtil.isIncludedAttrFilters("localeStrings", "errorString",
		                            	    2,
								    					"name", locale.getName(), "name", Long.toString(errorString.getErrorMessageId().getId())))
							{
								xmlOutput.write(
								   "            <errorString name=\""
								   + errorString.getErrorMessageId().getId() + "\""
								   + "\r\n"
								   + "                         value=\""
								   + getXmlEncoding(errorString.getTranslatedString()) + "\""
								   + "\r\n"
								   + "                         suppliedByVendor=\""
								   + (new Boolean(errorString.getIsSuppliedByVendor())) + "\""
								   + "\r\n"
								   + "                         overriddenByUser=\""
								   + (new Boolean(errorString.getIsOverriddenByUser())) + "\""
								   + "/>\r\n");
							
								showProcessing(++errorStringObjects, 10);
							}
							 } // for
								
							 xmlOutput.write("        </localeStrings>\r\n");
						    }
						}
					} // for(int localeIndex = 0; localeIndex < locales.size(); localeIndex++)
				}
					 
				if (errorStringObjects != 0) {
				    xmlOutput.write("    </errorStrings>\r\n");
				}
				    
				showComplete(errorStringObjects);
				getCounts().addProcessedCount("errorString", 1, errorStringObjects);
			    } else if(bDumpObjectStrings&&"objectString".equals(selectedObject)) {
				
				// Dump object strings
				System.out.println("\nDumping Object Strings ...");
				  
				   List locales = null;
					  
				   // objectStringObjects is reset so that the first locale with object strings
				   // triggers the map setup and the opening <objectStrings> tag.
				   objectStringObjects = 0; 
					  
				   try {
				        locales = i18nService.getLocales(null);
					  } 
					  catch (Exception e) {
					    locales = null;
					  }

					  if (locales != null && locales.size() > 0) {

					    for(int localeIndex = 0; localeIndex < locales.size(); localeIndex++) {
							
						    OpenpagesLocale locale = (OpenpagesLocale)(locales.get(localeIndex));
							
							if ( bomUtil.isIncluded("objectStrings", "localeStrings",
			                            new String[] {"name", locale.getName()} ) ) 
							{
								List objectStrings = null;
								
							    try 
								{
								    I18NOptions i18nOptions = new I18NOptions();
								    i18nOptions.setLocaleId(locale.getLocaleId());
								    objectStrings = i18nService.getObjectStrings(i18nOptions);					
								}
								catch (Exception e) {
							printException("", e, mode);
								    objectStrings = null;
								}
							
								if (objectStrings != null && objectStrings.size() > 0) {
									
									if (objectStringObjects == 0) 
									{
										// populateObjectStringInfoMaps runs when the first locale
										// with object strings is reached, before any of its
										// strings are examined.
										populateObjectStringInfoMaps();
										xmlOutput.write("    <objectStrings>\r\n");	
									}

									xmlOutput.write(
									"        <localeStrings name=\""
									+ getXmlEncoding(locale.getName()) + "\""
									+ ">"
									+ "\r\n");
								
									for(int x = 0; x < objectStrings.size(); x++) {
														    
										AbstractI18NObjectString abstractObjectString = (AbstractI18NObjectString)(objectStrings.get(x));
														
										if ((Object) abstractObjectString instanceof I18NContentTypeString) {
										    I18NContentTypeString objectTypeString = (I18NContentTypeString)(Object)(abstractObjectString);

									        com.prilaro.sdk.metadata.ContentTypeId objectTypeId = null;
									        try {
							                    objectTypeId = objectTypeString.getContentTypeId();
									        } catch (Exception e) {
							                    printException("", e, mode);
									            objectTypeId = null;
									        }
			
									        String contentTypeName = getContentTypeName(objectTypeId);
									        
									        if ( !bomUtil.isIncludedAttrFilters("localeStrings", "objectTypeString",
			                            	        2,
								    						"name", locale.getName(), "name", contentTypeName) )
									        {
									            continue;
									        }
									        
									        // A type string with a null or empty type name writes
									        // nothing. It is still counted, because only the
									        // continue statements skip the counter.
									        if (contentTypeName != null && !contentTypeName.equals("")) {
										        xmlOutput.write(
											        "            <objectTypeString name=\""
							                                    + getXmlEncoding(getContentTypeName(objectTypeId)) + "\""
									                            + "\r\n"
							    			                    + "                              singularValue=\""
							    				                + getXmlEncoding(objectTypeString.getSingularLabel()) + "\""
							    				                + "\r\n"
							    				                + "                              pluralValue=\""
							    				                + getXmlEncoding(objectTypeString.getPluralLabel()) + "\""
							    				                + "\r\n"
							    				                + "                              suppliedByVendor=\""
							    				                + (new Boolean(objectTypeString.getIsSuppliedByVendor())) + "\""
							    				                + "\r\n"
						                        			    + "                              overriddenByUser=\""
							    				                + (new Boolean(objectTypeString.getIsOverriddenByUser())) + "\""
							    				                + "/>\r\n");
									        }
									   	} 
									   	else
									   	if ((Object) abstractObjectString instanceof I18NPropertyTypeString) {
									   	    I18NPropertyTypeString fieldString = (I18NPropertyTypeString)(Object)(abstractObjectString);
			
									   	    PropertyTypeId fieldId = null;
									            try {
				        				            fieldId = fieldString.getPropertyTypeId();
				    		                    } catch (Exception e) {
							                    printException("", e, mode);
									                fieldId = null;
				                                        }
			
			    				            String bundleTypeName = getBundleTypeNameFromPropertyType(fieldId);
						                    String propertyTypeName = getPropertyTypeName(fieldId);
	
							                // The narrow check on the field group and field name
							                // runs first. When it fails, inclusion of the whole
							                // field group is enough.
							                boolean isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "fieldString",
				                	            2,
									    							"name", locale.getName(), "fieldGroup", bundleTypeName, "name", propertyTypeName );
						
						                    if ( !isInBOM ) {
						                        // check if given field group is included
			        			                isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "fieldString",
				                	                2,
									    							"name", locale.getName(), "fieldGroup", bundleTypeName );
							                }
						
						                    if ( !isInBOM ) {
						                        continue;
						                    }

											xmlOutput.write(
											"            <fieldString name=\""
											+ getXmlEncoding(propertyTypeName) + "\""
											+ "\r\n"
											+ "                         fieldGroup=\""
											+ getXmlEncoding(bundleTypeName) + "\""
											+ "\r\n"
											+ "                         singularValue=\""
											+ getXmlEncoding(fieldString.getSingularLabel()) + "\""
											+ "\r\n"
		                        				    + "                         pluralValue=\""
											+ getXmlEncoding("") + "\""
											+ "\r\n"
											+ "                         guidance=\""
											+ getXmlEncoding(fieldString.getPluralLabel()) + "\""
											+ "\r\n"
											+ "                         suppliedByVendor=\""
											+ (new Boolean(fieldString.getIsSuppliedByVendor())) + "\""
											+ "\r\n"
											+ "                         overriddenByUser=\""
											+ (new Boolean(fieldString.getIsOverriddenByUser())) + "\""
											+ "/>\r\n");
										}
									   	else
										if ((Object) abstractObjectString instanceof I18NEnumValString) {
										    I18NEnumValString enumValueString = (I18NEnumValString)(Object)(abstractObjectString);
										    String enumValName = null;
			
									   	    try
			        				            {
										        EnumValId enumValueId = null;
							                    try 
									        {
											enumValueId = enumValueString.getEnumValId();
									        } 
									        catch (Exception e) 
									        {
							   				printException("", e, mode);
									            enumValueId = null;
										}
			
									        String bundleTypeName = getBundleTypeNameFromEnumVal(enumValueId);
			                        			String propertyTypeName = getPropertyTypeNameFromEnumVal(enumValueId);
			
							                // The enum value name is looked up only when the
							                // bundle type resolved; otherwise it stays null.
							                if ( bundleTypeName != null )
							                {
							                    enumValName = getEnumValName(enumValueId);
							                }
					
					    		            // Checks go from most to least specific: value name,
					    		            // then field, then field group. The first one that
					    		            // matches keeps the string.
					    		            boolean isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "enumValueString",
						                	   		2,
									        			   			"name", locale.getName(), "fieldGroup", bundleTypeName, 
									        			   			"field", propertyTypeName, "name", enumValName);
						
						                    if ( !isInBOM ) {
		    			                        isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "enumValueString",
				                	                2,
									    			   			"name", locale.getName(), "fieldGroup", bundleTypeName, 
									        			   			"field", propertyTypeName);
						                    }
						
						                    if ( !isInBOM ) {
		    			                        isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "enumValueString",
				                	                2,
									    			   			"name", locale.getName(), "fieldGroup", bundleTypeName);
						                    }
						
						                    if ( !isInBOM ) {
						                        continue;
						                    }

										xmlOutput.write(
										    "            <enumValueString name=\""
								  		    + getXmlEncoding(enumValName) + "\""
										    + "\r\n"
										    + "                             field=\""
										    + getXmlEncoding(propertyTypeName) + "\""
										    + "\r\n"
									   	    + "                             fieldGroup=\""
										    + getXmlEncoding(bundleTypeName) + "\""
										    + "\r\n"
										    + "                             value=\""
										    + getXmlEncoding(enumValueString.getLabel()) + "\""
										    + "\r\n"
										    + "                             suppliedByVendor=\""
						                            			    + (new Boolean(enumValueString.getIsSuppliedByVendor())) + "\""
										    + "\r\n"
						                            			    + "                             overriddenByUser=\""
						                            			    + (new Boolean(enumValueString.getIsOverriddenByUser())) + "\""
						                            			    + "/>\r\n");
			
							    } catch (Exception e) {
							        // Any failure on one enum value is logged and that value is
							        // skipped. The locale continues with its next string.
							        logger.error("Unable to export enum value: \n" + enumValueString + "\nException follows. \n", e);
							        continue;
							    }
							} else if ((Object) abstractObjectString instanceof I18NObjectProfileViewString) {
									
							    I18NObjectProfileViewString viewNameString = (I18NObjectProfileViewString)(Object)(abstractObjectString);
										   
								ProfileViewId viewId = null;
								ObjectProfile profile = null;
								IProfileView currentView = null;
								String currentViewType = null;
								String viewName = null;
									
						        try {
			        			    viewId = viewNameString.getProfileViewId();
									
									ProfileObjectType objectType = getObjectType(viewId);
									// With no object type, the bomUtil checks are skipped and
									// currentViewType stays null, so nothing is written for this
									// view string.
									if (objectType != null)
									{
							    		
							    		profile = getProfile(objectType.getObjectTypeId());
							    		
							    		currentView = getProfileView(profile.getObjectProfileId(), viewId);
							    		currentViewType = currentView.getViewTypeName();
									    viewName = currentView.getName();
							    		
										boolean isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "viewString",
			    			                2,
										    			   			"name", locale.getName(), "profile", profile.getName(), 
										    			   			"objectType", objectType.getName(), "name", viewName );
							
			    				        if ( !isInBOM ) {
			    					        // check if object type is included in this profile
			    					        isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "viewString",
					    							2,
		    				                   			"name", locale.getName(), "profile", profile.getName(), 
		    					        	   			"objectType", objectType.getName());
					        			}
							
			    				        if ( !isInBOM ) {
					                        // if profile is not included then skip over it
			    					        isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "viewString",
					    							2,
		    				                   			"name", locale.getName(), "profile", profile.getName());
			    				        }
							
			    				        if ( !isInBOM ) {
								    continue;
								} 
									}
									
									// export only activity views that are not sub-list or sub-hierarchy views
								    	if ((currentViewType != null) && isActivityView(currentViewType) && !"Sub-List View".equals(currentViewType) && !"Sub-Hierarchy View".equals(currentViewType) )
								    	{
								    		xmlOutput.write(
											    "            <viewString name=\""
											    + getXmlEncoding(viewName) + "\""
											    + "\r\n"
											    + "                        objectType=\""
											    + getXmlEncoding(objectType.getName()) + "\""
											    + "\r\n"
											    + "                        profile=\""
											    + getXmlEncoding(profile.getName()) + "\""
											    + "\r\n"
											    + "                        value=\""
										            + getXmlEncoding(viewNameString.getName()) + "\""
										            + "\r\n"
										            + "                        guidancee=\""
										            + getXmlEncoding(viewNameString.getGuidance()) + "\""
										            + "\r\n"
										            + "                        suppliedByVendor=\""
										            + (new Boolean(viewNameString.getIsSuppliedByVendor())) + "\""
										            + "\r\n"
										            + "                        overriddenByUser=\""
						            			+ (new Boolean(viewNameString.getIsOverriddenByUser())) + "\""
								            		+ "/>\r\n");
								    		}
								} catch (Exception e) {
								        logger.error("Unable to export view name: \n" + viewNameString + "\nException follows. \n", e);
								        continue;
								}
							} else {								
									
									// Object strings of any other class are skipped without being
									// counted.
									if (!((Object) abstractObjectString instanceof I18NSectionString)) {
		    							continue;
		    						}
							
							    	I18NSectionString sectionNameString = (I18NSectionString)(Object)(abstractObjectString);
							    	ProfileSectionId sectionId = null;
							
									try {
			        							sectionId = sectionNameString.getProfileSectionId();
			        							String sectionName = hmSectionNameIdInfoMap.get(sectionId);
			        							ProfileViewId viewId = hmSectionViewInfoMap.get(sectionId);
							    	// A section with no entry in hmSectionViewInfoMap is skipped
							    	// without being counted.
							    	if (viewId == null)
							    			continue;
							
			        							ProfileObjectType objectType = getObjectType(viewId);
			        							ObjectProfile profile = getProfile(objectType.getObjectTypeId());
			        							IProfileView view = getProfileView(profile.getObjectProfileId(), viewId);
			        							String viewName = view.getName();
							
			    	        String objectContext = "";
								
			    	        String viewTypeName = view.getViewTypeName();
							    	// For views that are not activity views, the view type name
							    	// stands in for the view name in both the filter and the
							    	// output.
							    	if (!isActivityView(viewTypeName))
									viewName = view.getViewTypeName();
							
			    	        // A view name containing "ChildHier" or "ChildList" is replaced by the
			    	        // top view from getTopMOEView. objectContext is derived from the
			    	        // original name; otherwise objectContext stays empty.
			    	        if ( viewName.contains("ChildHier") ||
										viewName.contains("ChildList"))
			    	        {
											String topViewName = getTopMOEView(viewName);
											objectContext = getObjectContextFromViewName(profile.getObjectProfileId(), viewName);
			 					viewName = topViewName;
			        }
			        							
			    				    		boolean isInBOM = bomUtil.isIncludedAttrFilters("localeStrings", "sectionString",
			                            	    	2, "name", locale.getName(), 
						    					   		"profile", profile.getName(), "objectType", objectType.getName(), "objectView", viewName, 
					    					   			"name", sectionName);
							
			        							if ( !isInBOM ) {
			            							// check if object view is included
			            							isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "sectionString",
				        							    	2, "name", locale.getName(), 
									    				   		"profile", profile.getName(), "objectType", objectType.getName(), "objectView", viewName);
			        							}
		        							
			    				    		if ( !isInBOM ) {
			            							// check if object type is included in this profile
			            							isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "sectionString",
				        							   	2, "name", locale.getName(), 
									    				   		"profile", profile.getName(), "objectType", objectType.getName());
			    				    		}
		        							
			        							if ( !isInBOM ) {
			    				    			// if profile is not included then skip over it
			    				    			isInBOM =  bomUtil.isIncludedAttrFilters("localeStrings", "sectionString",
			                    	        			2, "name", locale.getName(), 
								        		   			"profile", profile.getName());
			        							}
       
			    				    		if ( !isInBOM ) {
			            							continue;
			        							}
			
							    	xmlOutput.write(
							                "            <sectionString name=\""
							                + getXmlEncoding(sectionName) + "\""
							                + "\r\n"
		            						+ "                           objectView=\""
							                + getXmlEncoding(viewName) + "\""
									+ "\r\n"
							                + "                           objectType=\""
									+ getXmlEncoding(objectType.getName()) + "\""
									+ "\r\n"
		        							+ "                           objectContext=\""
									+ getXmlEncoding(objectContext) + "\""
									+ "\r\n"
		            						+ "                           profile=\""
									+ getXmlEncoding(profile.getName()) + "\""
									+ "\r\n"
							                + "                           value=\""
									+ getXmlEncoding(sectionNameString.getName()) + "\""
							                + "\r\n"
							                + "                           suppliedByVendor=\""
							                + (new Boolean(sectionNameString.getIsSuppliedByVendor())) + "\""
							                + "\r\n"
							                + "                           overriddenByUser=\""
									+ (new Boolean(sectionNameString.getIsOverriddenByUser())) + "\""
							                + "/>\r\n");
							        } catch (Exception e) {
							            // Any failure on one section string is logged and that
							            // string is skipped, so one bad entry does not stop its
							            // locale.
							            logger.error("Unable to export section name: \n" + sectionNameString + "\nException follows. \n", e);
							            continue;
							}
						}
							
									// This counter is reached only by strings not skipped by a
									// continue. It drives both the progress output and the closing
									// <objectStrings> tag.
									showProcessing(++objectStringObjects, 10);
								}

		            				xmlOutput.write("        </localeStrings>\r\n");
								}
							}
						}
					}
					
				if (objectStringObjects != 0) {
					xmlOutput.write("    </objectStrings>\r\n");
				}
						
				showComplete(objectStringObjects);
				getCounts().addProcessedCount("objectString", 1, objectStringObjects);
			    }
			} // for
			xmlOutput.write("</openpagesConfiguration>\r\n");
			System.out.println();
			// The summary is printed after the root element is closed but before the elapsed time
			// is computed, so the elapsed time includes printing it.
			getCounts().printSummary(omSession, System.out, logger);
			finishTimestamp = new Date();
			// The elapsed time is in milliseconds, measured from the start timestamp taken before
			// the XML declaration was written.
			long elapsedTime = finishTimestamp.getTime() -
		                               startTimestamp.getTime();
	            System.out.println("\nProcessing finished at "+finishTimestamp.toString());
	            System.out.println("Elapsed time: "+elapsedTime+" milliseconds");
	    } catch(Exception e) {
			// Any exception reaching this catch ends the export. The file keeps whatever was
			// written before it and has no closing root tag.
			printException("", e, mode);
	    } finally {
		// Closing the writer also closes the buffered and file streams beneath it. An IOException
		// here is reported and not rethrown, so dump() returns normally.
		if(xmlOutput != null)
		{
		    try {
			xmlOutput.flush();
			xmlOutput.close();
		    } catch (IOException ioe) {
				printException("", ioe, mode);
		    }
		}
	    }
	}

}
