package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.common.tools.ObjectManager.util.DumpConfig;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.service.common.ResourcePropertyHelper;
import com.prilaro.aurora.util.FileIOUtil;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.metadata.computation.ComputationHandlerId;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX DefaultHandler that also holds the ObjectManager run settings. initialize() fills them from
 * a Properties object, and several of them (handlers, dumpConfig, xmlEncoder, the helpers and
 * configuratorExecution) are static, so each initialize overwrites them for every instance.
 */
public class ConfigurationManager extends DefaultHandler
{
    static Log logger = LoggerFactory.getLogger();

    /**
     * Built once when the class loads. Whether this file exists when initialize runs decides if
     * BOM filtering is on.
     */
    private static final String EXPORT_FILTERS_CONFIG_FILE= ConfigurationManager.openPagesHome + "/ObjectManagerExportFilters.xml";
    private boolean bBOMConfigEnabled = false;
    /**
     * Static and rewritten by every initialize. It is "false" when the export filters file exists
     * and "true" when it does not.
     */
    private static String explisitListingValue = "true";
    private String openpagesServiceHost = null;
    private String openpagesServicePort = null;
    static ResourcePropertyHelper resourcePropertyHelper;
    static FileIOUtil             fileIOUtil;
    private static XMLEncoder xmlEncoder;
    private boolean bPreserveResourceOwnership = false;
    private ComputationHandlerId handlerId = null;
    private boolean bLoadResourceWithUndefinedPropValue = true;

    private String configFolderPath = null;
    private String configLabel = null;
    private boolean bVerbose;
    private boolean bValidation;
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
    private boolean bDumpFormBasedContentTypes = true;
    private boolean bDumpFormBasedResources = true;
    private boolean bDumpChannels = true;
    private boolean bDumpResourceSets = true;
    /**
     * This is the only dump flag that defaults to false. Turning it on clears the non-form
     * resource and resource set flags in initialize.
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
    // This value should match the label you enter into the "Label" 
    // field for each filter component that you wish to execute.
    private String filterLabelName = null;

    //If bDumpAssociatedResources = true, then bDumpResourceSets and
    //bDumpNonFormBasedResources will automatically be set to false in
    //order to avoid duplications.
    //If configuration.manager.dump.resources.root.folder is not specified,  val = "/" [default]
    private String strDumpResourcesRoot = "/";

    //Whether the children of resource sets are loaded separately.
    private boolean bLoadResourceSetChildrenSeparately = true;

    //If this value is set to false, standard output and error are captured
    //in an internal buffer.
    private boolean bCommandLineExecution = true;

    //If this value is true, the ObjectManager is running in the context of a
    //Configurator.
    public static boolean configuratorExecution = false;

    //Properties the ObjectManager runs with, kept for later use.
    private Properties objectManagerProps = null;

    //sysOut and sysErr are used to capture a reference to the standard pipes
    //so that standard output can be rerouted.
    PrintStream sysOut = null;
    PrintStream newSysOut = null;
    PrintStream sysErr = null;
    PrintStream newSysErr = null;
    ByteArrayOutputStream baos = null;
    
  //This object is for BOM functionality. We will instantiate this class once.
    private BOMUtil bomUtil = new BOMUtil();  
    
    //This is set when run with process. We need the information in shutdownHook
    ProcessId omProcessId = null;

    private static Map handlers;
    private static DumpConfig dumpConfig;

    /**
     * objectManagerProps must not be null, because it is read without a check. omProcessId must
     * already be set before this call: it is only read here and it switches between process mode
     * and property-driven mode. dumpConfig must already be assigned before the dump selection
     * runs.
     */
    private void initialize( String configFolderPath, String configLabel, Properties objectManagerProps, boolean bCommandLineExecution, PrintStream extOut )
    {
    	 try
         {
    		    // Runs before any argument is stored in a field. loadSettings therefore sees the
    		    // fields as they stood before this call. Any exception is rethrown unchecked and
    		    // stops initialize before streams, handlers or settings are touched.
    		    loadSettings();
    		 
		        // A hook is added only outside process mode. Every call to initialize in that mode
		        // adds one more hook.
		        if ( omProcessId == null )  //shutdown hook only when not run as a process
		        {
			        Runtime.getRuntime().addShutdownHook(new Thread() 
			        	{
				            @Override
				            public void run() 
				            {
				            	// Runs on the JVM shutdown thread at exit, not on the thread that
				            	// called initialize.
				            	postProcessing();
				            }
			            });
		        }
         } catch (Exception e)
         {
        	e.printStackTrace();
             throw new RuntimeException (e);
         }
        // Static, so calling initialize clears the handlers for all instances.
        handlers = new HashMap();
        this.bCommandLineExecution = bCommandLineExecution;
        // Boolean.valueOf returns false when the key is missing. Any value other than "true" in
        // any letter case also gives false. The field is static.
        configuratorExecution = Boolean.valueOf ( objectManagerProps.getProperty ( "configuration.manager.isconfigurator" ) );
        
    	//Boolean indicating whether to use BOM config or not
        bBOMConfigEnabled = new File( EXPORT_FILTERS_CONFIG_FILE).exists();
        //Default value for explicit listing tag
        explisitListingValue = (String.valueOf(!bBOMConfigEnabled));

        // An external stream takes precedence over bCommandLineExecution. Stdout and stderr are
        // both sent to it, and the originals are kept in sysOut and sysErr.
        if (extOut != null )
        {
            sysOut = System.out;
            sysErr = System.err;
            System.setOut(extOut);
            System.setErr(extOut);
        }
        else
        {
            // Used only when no external stream was passed. Both pipes go to one in-memory buffer,
            // so their output is interleaved and the buffer keeps growing for the whole run.
            if ( bCommandLineExecution == false )
            {
                //Capture regular standard out and error
                sysOut = System.out;
                sysErr = System.err;

                //Use internal streams by default
                baos = new ByteArrayOutputStream();
                // These are locals that shadow the fields of the same names. The fields stay null,
                // so captured text is only reachable through baos.
                PrintStream newSysOut = new PrintStream(baos);
                PrintStream newSysErr = new PrintStream(baos);

                System.setOut(newSysOut);
                System.setErr(newSysErr);
            }
        }
        
        try
        {
        	// If the filters file fails to load, initialize aborts. Any stream redirection done
        	// above stays in place when that happens.
        	if(bBOMConfigEnabled)
            	bomUtil.load(EXPORT_FILTERS_CONFIG_FILE);
        }
        catch(Exception e)
        {  
        	e.printStackTrace();
            throw new RuntimeException (e);
        }

        // A null folder means the working directory.
        if ( configFolderPath != null )
            this.configFolderPath = configFolderPath;
        else
            this.configFolderPath = ".";
        this.configLabel = configLabel;

        this.objectManagerProps = objectManagerProps;

        // In process mode outside a configurator, the verbose and validation properties are
        // ignored. Verbose is always off and validation always on.
        if ( omProcessId != null && configuratorExecution == false )
        {
        	bVerbose = false;
        	bValidation = true;
        }
        else
        {
            String verboseString = objectManagerProps.getProperty ( "configuration.manager.verbose" );
            if ( verboseString == null )
            {
                bVerbose = false;
            }
            else
            {
                // new Boolean(String) is true only for "true" in any letter case. So "yes" or "1"
                // turns the option off, even for validation, which defaults to true only when the
                // key is absent.
                bVerbose = new Boolean ( verboseString );
            }
            String validationString = objectManagerProps.getProperty ( "configuration.manager.validation" );
            if ( validationString == null )
            {
                bValidation = true;
            }
            else
            {
                bValidation = new Boolean ( validationString );
            }
        }

        String vendorModeString = objectManagerProps.getProperty ( "configuration.manager.vendor.mode" );
        // Vendor mode and migration are read only outside process mode. Otherwise they keep their
        // defaults of false.
        if ( vendorModeString != null && omProcessId == null )
        {
            bVendorMode = Boolean.valueOf ( vendorModeString );
        }

        String migrateConfigurationObjectsString = objectManagerProps.getProperty ( "configuration.manager.migrate.configuration.objects" );
        if ( migrateConfigurationObjectsString != null && omProcessId == null )
        {
            bMigrateConfigurationObjects = new Boolean ( migrateConfigurationObjectsString );
        }

        // When migrating, the dump flags are fixed further down and nothing is added to
        // dumpConfig. Otherwise dumpConfig collects the selected item ids.
        if ( bMigrateConfigurationObjects == false )
        {
        	Properties dumpMappings = new Properties();
            String cmMapFile = "com/prilaro/apps/common/tools/ObjectManager/util/conf-mgr-prop-mappings.properties";
            ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
            // getResourceAsStream returns null if the mapping file is not on the classpath.
            // Properties.load(null) then throws NullPointerException, which the IOException catch
            // below does not handle.
            InputStream is = classLoader.getResourceAsStream(cmMapFile);
    		try
    		{
    			dumpMappings.load(is);
    		} catch (IOException e)
    		{
    			e.printStackTrace();
    		}
        	// Each mapping key is a handler id and its value is the property that enables it. In
        	// process mode, every mapped id is selected whatever the properties say. The local
        	// handlerId shadows the field of that name.
        	for ( Iterator it = dumpMappings.keySet().iterator(); it.hasNext(); )
        	{
        		String handlerId = (String)it.next();
        		String confPropKey = dumpMappings.getProperty( handlerId );
        		if ( omProcessId == null || configuratorExecution )
        		{
        			String dumpFlagString = objectManagerProps.getProperty ( confPropKey );
                    if ( dumpFlagString != null )
                    {
                    	if ( new Boolean ( dumpFlagString ).booleanValue() ) 
                    	{
                    		dumpConfig.addSelectedItem( handlerId );
                    	}
                    }
        		}
        		else
        		{
        			dumpConfig.addSelectedItem( handlerId );
        		}
        	}

        	// For each key below: if the key is absent, the flag keeps its default and the item is
        	// not selected. If present and "true", the flag is set and the item is added. If
        	// present and false, only the flag is cleared; an id already added by the mapping loop
        	// stays selected.
        	if ( omProcessId == null || configuratorExecution == true )
        	{
	            String dumpModulesString = objectManagerProps.getProperty ( "configuration.manager.dump.modules" );
	            if ( dumpModulesString != null )
	            {
	                bDumpModules = new Boolean ( dumpModulesString ).booleanValue();
	                if ( bDumpModules ) 
	                	dumpConfig.addSelectedItem( "module" );
	            }
	
	            String dumpBundleTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.bundle.types" );
	            if ( dumpBundleTypesString != null )
	            {
	                bDumpBundleTypes = new Boolean ( dumpBundleTypesString ).booleanValue();
	                if ( bDumpBundleTypes ) 
	                	dumpConfig.addSelectedItem( "bundleType" );
	            }
	
	            String dumpFileUploadContentTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.file.upload.content.types" );
	            if ( dumpFileUploadContentTypesString != null )
	            {
	                bDumpFileUploadContentTypes = new Boolean ( dumpFileUploadContentTypesString ).booleanValue();
	                if ( bDumpFileUploadContentTypes ) 
	                	dumpConfig.addSelectedItem( "fileUploadContentTypes" );
	            }
	
	            String dumpJspBasedContentTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.jsp.based.content.types" );
	            if ( dumpJspBasedContentTypesString != null )
	            {
	                bDumpJspBasedContentTypes = new Boolean ( dumpJspBasedContentTypesString ).booleanValue();
	                if ( bDumpJspBasedContentTypes ) 
	                	dumpConfig.addSelectedItem( "jspBasedContentTypes" );
	            }
	
	            String dumpContentTypeRelationshipSetsString = objectManagerProps.getProperty ( "configuration.manager.dump.content.type.relationship.sets" );
	            if ( dumpContentTypeRelationshipSetsString != null )
	            {
	                bDumpContentTypeRelationshipSets = new Boolean ( dumpContentTypeRelationshipSetsString ).booleanValue();
	                if ( bDumpContentTypeRelationshipSets ) 
	                	dumpConfig.addSelectedItem( "contentTypeRelationshipSet" );
	            }
	
	            String dumpActorGroupMembershipsString = objectManagerProps.getProperty ( "configuration.manager.dump.actor.group.memberships" );
	            if ( dumpActorGroupMembershipsString != null )
	            {
	                bDumpActorGroupMemberships = new Boolean ( dumpActorGroupMembershipsString ).booleanValue();
	                if ( bDumpActorGroupMemberships ) 
	                	dumpConfig.addSelectedItem( "actorGroupMembership" );
	            }
	
	            String dumpActorObjectProfileAssociationsString = objectManagerProps.getProperty ( "configuration.manager.dump.actor.object.profile.associations" );
	            if ( dumpActorObjectProfileAssociationsString != null )
	            {
	                bDumpActorObjectProfileAssociations = new Boolean ( dumpActorObjectProfileAssociationsString ).booleanValue();
	                if ( bDumpActorObjectProfileAssociations ) 
	                	dumpConfig.addSelectedItem( "actorObjectProfileAssociation" );
	            }
	
	            String dumpNonFormBasedResourcesString = objectManagerProps.getProperty ( "configuration.manager.dump.non.form.based.resources" );
	            if ( dumpNonFormBasedResourcesString != null )
	            {
	                bDumpNonFormBasedResources = new Boolean ( dumpNonFormBasedResourcesString ).booleanValue();
	                if ( bDumpNonFormBasedResources ) 
	                	dumpConfig.addSelectedItem( "nonFormBasedResources" );
	            }
	
	            String dumpFormBasedContentTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.form.based.content.types" );
	            if ( dumpFormBasedContentTypesString != null )
	            {
	                bDumpFormBasedContentTypes = new Boolean ( dumpFormBasedContentTypesString ).booleanValue();
	                if ( bDumpFormBasedContentTypes ) 
	                	dumpConfig.addSelectedItem( "formBasedContentTypes" );
	            }
	
	            String dumpFormBasedResourcesString = objectManagerProps.getProperty ( "configuration.manager.dump.form.based.resources" );
	            if ( dumpFormBasedResourcesString != null )
	            {
	                bDumpFormBasedResources = new Boolean ( dumpFormBasedResourcesString ).booleanValue();
	                if ( bDumpFormBasedResources ) 
	                	dumpConfig.addSelectedItem( "formBasedResources" );
	            }

	            String dumpChannelsString = objectManagerProps.getProperty ( "configuration.manager.dump.channels" );
	            if ( dumpChannelsString != null )
	            {
	                bDumpChannels = new Boolean ( dumpChannelsString ).booleanValue();
	                if ( bDumpChannels ) 
	                	dumpConfig.addSelectedItem( "channel" );
	            }

	            String dumpResourceSetsString = objectManagerProps.getProperty ( "configuration.manager.dump.resource.sets" );
	            if ( dumpResourceSetsString != null )
	            {
	                bDumpResourceSets = new Boolean ( dumpResourceSetsString ).booleanValue();
	                if ( bDumpResourceSets ) 
	                	dumpConfig.addSelectedItem( "resourceSet" );
	            }
	
	            // This adds the same "resourceSet" id as the resource set key, so either key alone
	            // selects it.
	            String dumpAssociatedResourcesString = objectManagerProps.getProperty ( "configuration.manager.dump.associated.resources" );
	            if ( dumpAssociatedResourcesString != null )
	            {
	               bDumpAssociatedResources = new Boolean ( dumpAssociatedResourcesString ).booleanValue();
	               if ( bDumpAssociatedResources ) 
	                	dumpConfig.addSelectedItem( "resourceSet" );
	            }
	            
	            //If bDumpAssociatedResources == true, automatically disable
	            //non-form based resources and resource set dumps.
	            if ( bDumpAssociatedResources )
	            {
	                // This applies the rule in the field comment on bDumpAssociatedResources. The
	                // flags are cleared, but dumpConfig still gets "nonFormBasedResources" and
	                // keeps "resourceSet" if it was added above.
	                bDumpNonFormBasedResources = false;
	                dumpConfig.addSelectedItem( "nonFormBasedResources" );
	                bDumpResourceSets = false;
	            }
	
	            String dumpRuleSetsString = objectManagerProps.getProperty ( "configuration.manager.dump.rule.sets" );
	            if ( dumpRuleSetsString != null )
	            {
	                bDumpRuleSets = new Boolean ( dumpRuleSetsString ).booleanValue();
	                if ( bDumpRuleSets ) 
	                	dumpConfig.addSelectedItem( "ruleSet" );
	            }
	
	            String dumpRuleSetExecuteSessionsString = objectManagerProps.getProperty ( "configuration.manager.dump.rule.set.execute.sessions" );
	            if ( dumpRuleSetExecuteSessionsString != null )
	            {
	                bDumpRuleSetExecuteSessions = new Boolean ( dumpRuleSetExecuteSessionsString ).booleanValue();
	                if ( bDumpRuleSetExecuteSessions ) 
	                	dumpConfig.addSelectedItem( "ruleSetExecuteSession" );
	            }
	
	            String dumpRegistryString = objectManagerProps.getProperty ( "configuration.manager.dump.registry" );
	            if ( dumpRegistryString != null )
	            {
	                bDumpRegistry = new Boolean ( dumpRegistryString ).booleanValue();
	                if ( bDumpRegistry ) 
	                	dumpConfig.addSelectedItem( "registry" );
	            }
	            
	            String dumpObjectProfilesString = objectManagerProps.getProperty ( "configuration.manager.dump.object.profiles" );
	            if ( dumpObjectProfilesString != null )
	            {
	                bDumpObjectProfiles = new Boolean ( dumpObjectProfilesString ).booleanValue();
	                if ( bDumpObjectProfiles ) 
	                	dumpConfig.addSelectedItem( "objectProfile" );
	            }
	
	            String dumpLocalesString = objectManagerProps.getProperty ( "configuration.manager.dump.locales" );
	            if ( dumpLocalesString != null )
	            {
	                bDumpLocales = new Boolean ( dumpLocalesString ).booleanValue();
	                if ( bDumpLocales ) 
	                	dumpConfig.addSelectedItem( "locale" );
	            }
	
	            String dumpApplicationStringKeyCategoriesString = objectManagerProps.getProperty ( "configuration.manager.dump.application.string.key.categories" );
	            if ( dumpApplicationStringKeyCategoriesString != null )
	            {
	                bDumpApplicationStringKeyCategories = new Boolean ( dumpApplicationStringKeyCategoriesString ).booleanValue();
	                if ( bDumpApplicationStringKeyCategories ) 
	                	dumpConfig.addSelectedItem( "applicationStringKeyCategory" );
	            }
	
	            String dumpApplicationStringKeysString = objectManagerProps.getProperty ( "configuration.manager.dump.application.string.keys" );
	            if ( dumpApplicationStringKeysString != null )
	            {
	                bDumpApplicationStringKeys = new Boolean ( dumpApplicationStringKeysString ).booleanValue();
	                if ( bDumpApplicationStringKeys ) 
	                	dumpConfig.addSelectedItem( "applicationStringKey" );
	            }
	
	            String dumpApplicationStringsString = objectManagerProps.getProperty ( "configuration.manager.dump.application.strings" );
	            if ( dumpApplicationStringsString != null )
	            {
	                bDumpApplicationStrings = new Boolean ( dumpApplicationStringsString ).booleanValue();
	                if ( bDumpApplicationStrings ) 
	                	dumpConfig.addSelectedItem( "applicationString" );
	            }
	
	            String dumpErrorStringsString = objectManagerProps.getProperty ( "configuration.manager.dump.error.strings" );
	            if ( dumpErrorStringsString != null )
	            {
	                bDumpErrorStrings = new Boolean ( dumpErrorStringsString ).booleanValue();
	                if ( bDumpErrorStrings ) 
	                	dumpConfig.addSelectedItem( "errorString" );
	            }
	
	            String dumpObjectStringsString = objectManagerProps.getProperty ( "configuration.manager.dump.object.strings" );
	            if ( dumpObjectStringsString != null )
	            {
	                bDumpObjectStrings = new Boolean ( dumpObjectStringsString ).booleanValue();
	                if ( bDumpObjectStrings ) 
	                	dumpConfig.addSelectedItem( "objectString" );
	            }
	
	            String dumpJobTypesString = objectManagerProps.getProperty ( "configuration.manager.dump.job.types" );
	            if ( dumpJobTypesString != null )
	            {
	                bDumpJobTypes = new Boolean ( dumpJobTypesString ).booleanValue();
	                if ( bDumpJobTypes ) 
	                	dumpConfig.addSelectedItem( "jobType" );
	            }

	            String dumpQueryDefinitionsString = objectManagerProps.getProperty ( "configuration.manager.dump.query.definitions" );
	            if ( dumpQueryDefinitionsString != null )
	            {
	                // Boolean.valueOf parses the same way as new Boolean here.
	                bDumpQueryDefinitions = Boolean.valueOf ( dumpQueryDefinitionsString ).booleanValue();
	                if ( bDumpQueryDefinitions ) 
	                	dumpConfig.addSelectedItem( "queryDefinitions" );
	            }
	
	            String dumpCurrenciesString = objectManagerProps.getProperty ( "configuration.manager.dump.currencies" );
	            if ( dumpCurrenciesString != null )
	            {
	                bDumpCurrencies = new Boolean ( dumpCurrenciesString ).booleanValue();
	                if ( bDumpCurrencies ) 
	                	dumpConfig.addSelectedItem( "currency" );
	            }
	
	            String dumpCurrencyExchangeRatesString = objectManagerProps.getProperty ( "configuration.manager.dump.currency.exchange.rates" );
	            if ( dumpCurrencyExchangeRatesString != null )
	            {
	                bDumpCurrencyExchangeRates = new Boolean ( dumpCurrencyExchangeRatesString ).booleanValue();
	                if ( bDumpCurrencyExchangeRates ) 
	                	dumpConfig.addSelectedItem( "exchangeRate" );
	            }

	            String dumpRecordLevelSecurityRulesetsString = objectManagerProps.getProperty ( "configuration.manager.dump.record.level.security.rulesets" );
	            if ( dumpRecordLevelSecurityRulesetsString != null )
	            {
	                bDumpRecordLevelSecurityRuleSets = new Boolean ( dumpRecordLevelSecurityRulesetsString ).booleanValue();
	                if ( bDumpRecordLevelSecurityRuleSets ) 
	                	dumpConfig.addSelectedItem( "rlsRuleSet" );
	                dumpConfig.getSelectedItems();
	            }
        	}
        	else
        	{
        		//Running as a process: every item is selected
        		dumpConfig.addSelectedItem( "module" );
        		// These ids must match the strings used in the property branch above, because both
        		// feed the same dumpConfig selection.
        		dumpConfig.addSelectedItem( "bundleType" );
        		dumpConfig.addSelectedItem( "fileUploadContentTypes" );
        		dumpConfig.addSelectedItem( "jspBasedContentTypes" );
        		dumpConfig.addSelectedItem( "contentTypeRelationshipSet" );
        		dumpConfig.addSelectedItem( "actorGroupMembership" );
        		dumpConfig.addSelectedItem( "actorObjectProfileAssociation" );
        		dumpConfig.addSelectedItem( "nonFormBasedResources" );
        		dumpConfig.addSelectedItem( "formBasedContentTypes" );
        		dumpConfig.addSelectedItem( "formBasedResources" );
        		dumpConfig.addSelectedItem( "channel" );
        		dumpConfig.addSelectedItem( "resourceSet" );
        		dumpConfig.addSelectedItem( "ruleSet" );
        		dumpConfig.addSelectedItem( "ruleSetExecuteSession" );
        		dumpConfig.addSelectedItem( "registry" );
        		dumpConfig.addSelectedItem( "objectProfile" );
        		dumpConfig.addSelectedItem( "locale" );
        		dumpConfig.addSelectedItem( "applicationStringKeyCategory" );
        		dumpConfig.addSelectedItem( "applicationStringKey" );
        		dumpConfig.addSelectedItem( "applicationString" );
        		dumpConfig.addSelectedItem( "errorString" );
        		dumpConfig.addSelectedItem( "objectString" );
        		dumpConfig.addSelectedItem( "jobType" );
        		dumpConfig.addSelectedItem( "queryDefinitions" );
        		dumpConfig.addSelectedItem( "currency" );
        		dumpConfig.addSelectedItem( "exchangeRate" );
        		dumpConfig.addSelectedItem( "rlsRuleSet" );
        	}
        }
        else
        {
        	// In migration mode the per-type dump properties are not read and this fixed set
        	// applies.
        	bDumpModules = false;
            bDumpBundleTypes = true;
            bDumpFileUploadContentTypes = true;
            bDumpJspBasedContentTypes = true;
            bDumpContentTypeRelationshipSets = true;
            bDumpActorGroupMemberships = false;
            bDumpActorObjectProfileAssociations = true;
            bDumpNonFormBasedResources = false;
            bDumpFormBasedContentTypes = false;
            bDumpFormBasedResources = false;
            bDumpChannels = false;
            bDumpResourceSets = false;
            bDumpAssociatedResources = false;
            bDumpRuleSets = false;
            bDumpRuleSetExecuteSessions = false;
            bDumpRegistry = true;
            bDumpObjectProfiles = true;
            bDumpLocales = true;
            bDumpApplicationStringKeyCategories = true;
            bDumpApplicationStringKeys = true;
            bDumpApplicationStrings = true;
            bDumpErrorStrings = true;
            bDumpObjectStrings = true;
            bDumpJobTypes = false;
            bDumpCurrencies = false;
            bDumpCurrencyExchangeRates = false;
            bDumpQueryDefinitions = true;
            bDumpRecordLevelSecurityRuleSets = true;
        }

        String dumpResourcesRootString = objectManagerProps.getProperty ( "configuration.manager.dump.resources.root.folder" );
        // A blank or whitespace-only value keeps the default "/". A non-blank value is stored
        // untrimmed, so " /x" keeps its leading space.
        if (dumpResourcesRootString != null && dumpResourcesRootString.trim().length() > 0 && (omProcessId == null || configuratorExecution))
        {
            strDumpResourcesRoot = dumpResourcesRootString;
        }

        String loadResourceSetChildrenSeparatelyString = objectManagerProps.getProperty ( "configuration.manager.load.resource.set.children.separately" );
        if (loadResourceSetChildrenSeparatelyString != null && (omProcessId == null || configuratorExecution))
        {
            bLoadResourceSetChildrenSeparately = new Boolean ( loadResourceSetChildrenSeparatelyString ).booleanValue();
        }

        // Read in every mode, unlike its neighbours. Boolean.parseBoolean gives false for any
        // value other than "true", while an absent key keeps the default of true.
        String loadResourceWithUndefinedPropValue = objectManagerProps.getProperty ( "configuration.manager.load.resource.ignore.undefined.property.value" );
        if (loadResourceWithUndefinedPropValue != null)
        {
        	bLoadResourceWithUndefinedPropValue = Boolean.parseBoolean( loadResourceWithUndefinedPropValue );
        }

        //If configuration.manager.preserve.resource.ownership is specified, set bPreserveResourceOwnership
        String preserveResourceOwnershipString = objectManagerProps.getProperty ( "configuration.manager.preserve.resource.ownership" );
        if (preserveResourceOwnershipString != null && (omProcessId == null || configuratorExecution))
        {
            bPreserveResourceOwnership = new Boolean ( preserveResourceOwnershipString ).booleanValue();
        }

        // In process mode the filter label, host and port are not read and stay as they were.
        if ( omProcessId == null )
        {
        	filterLabelName = objectManagerProps.getProperty ( "configuration.manager.filter.label" );

            openpagesServiceHost = objectManagerProps.getProperty ( "openpages.service.host");
            openpagesServicePort = objectManagerProps.getProperty ( "openpages.service.port");
        }

        // The strip option is honoured only outside process mode. Otherwise the default encoder is
        // used. In both cases the static encoder is replaced.
        String stripInvalidXml = objectManagerProps.getProperty ( "configuration.manager.strip.invalid.xml" );
        if (stripInvalidXml != null && omProcessId == null)
        {
            boolean bStripInvalidXml = new Boolean ( stripInvalidXml ).booleanValue();
            xmlEncoder = new XMLEncoder(bStripInvalidXml);
        }
        else
        {
            xmlEncoder = new XMLEncoder();
        }

        logger.info ( "Configuration Manager Starting (Validation: " + bValidation + " Verbose: " + bVerbose + ")..." );
        // The static helpers are created last. If any earlier step throws, they keep their
        // previous values, which is null on a first run.
        resourcePropertyHelper = new ResourcePropertyHelper();
        fileIOUtil = new FileIOUtil();
    }

}
