/*
 * Copies an exported configuration, an op-config.xml file plus an optional op-file-content.zip, to
 * each target site in a numbered list. The constructor reads the flags and logs in, filling the
 * static session and client fields that sync and validSitePath use later. sync checks the
 * properties, the login, the source files and the temp folder, and makes a timestamped working
 * folder. Then, for target.site.1, .2 and onward, it checks that the site is a business entity,
 * runs an XSLT with the source and target site as parameters, copies the zip alongside, and loads
 * the result through ConfigurationManager.
 */
package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.apps.common.tools.ObjectManager.util.ClientApiUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.SDKUtil;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.AssetTypeId;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.util.FileIOUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.MetaDataService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.xml.sax.HandlerBase;

/**
 * CLASS DESCRIPTION: This class implements the Synchronization Manager.
 *
 */


public class SynchronizationManager extends HandlerBase {

    static Log logger = LoggerFactory.getLogger();

    /**
     * Static, so every instance shares it. The pattern gives names of the form year-month-day, an
     * underscore, then six digits for hour, minute and second, so two runs that start in the same
     * second get the same working folder.
     */
    private static SimpleDateFormat dateFormatTransformFolder = new SimpleDateFormat("yyyy-MM-dd_HHmmss");

    private static final String SYNCHRONIZATION_MANAGER_VERBOSE = "synchronization.manager.verbose";
    private static final String SYNCHRONIZATION_MANAGER_VALIDATION = "synchronization.manager.validation";
    private static final String SYNCHRONIZATION_MANAGER_TEMP_FOLDER = "synchronization.manager.temp.folder";
    private static final String SYNCHRONIZATION_MANAGER_TRANSFORMATION_TEMPLATE = "synchronization.manager.transformation.template";
    private static final String SYNCHRONIZATION_MANAGER_SOURCE_SITE = "synchronization.manager.source.site";
    /**
     * The trailing dot is there because sync appends a 1-based number to this key, for example
     * "synchronization.manager.target.site.1", "...site.2".
     */
    private static final String SYNCHRONIZATION_MANAGER_TARGET_SITE = "synchronization.manager.target.site.";

    /**
     * These are shared by all instances and replaced on each successful login; sync treats a null
     * assetClient or metadataClient as a failed login.
     */
    static AuroraSession auroraSession;
    static OpenpagesSession opSession;
    static AdminClient adminClient;
    static AssetClient assetClient;
    static ChannelClient channelClient;
    static MetadataClient metadataClient;
    static MetaDataService metaDataService;
    static FileIOUtil fileIOUtil;
    
    private Properties objectManagerProps = null;

    private String configFolderPath = null;

    private String configLabel = null;

    private boolean bVerbose; 

    private boolean bValidation; 

    /**
     * The master credentials are kept so that userLogin can fall back to them, and so that sync
     * can pass them to each ConfigurationManager it creates.
     */
    private String masterUserName = "";
    private String masterPassword = "";

    /**
     * Starts empty, so the first userLogin with a non-empty name always logs in; later calls with
     * the same name skip the login.
     */
    private String currentUserName = "";

    public SynchronizationManager (String userName, String password, String configFolderPath,
                                   String configLabel, Properties objectManagerProps) {

        if (configFolderPath != null) {
            this.configFolderPath = configFolderPath;
        }
        else {
            // With no folder given, files are resolved against the current working directory.
            this.configFolderPath = ".";
        }
        this.configLabel = configLabel;
        this.objectManagerProps = objectManagerProps;

        String verboseString = objectManagerProps.getProperty(SYNCHRONIZATION_MANAGER_VERBOSE);
        if (verboseString == null) {
            bVerbose = false;
        }
        else {
            // Boolean parsing is true only for "true", ignoring case; any other text, such as
            // "yes" or "1", gives false.
            bVerbose = (new Boolean (verboseString)).booleanValue();
        }

        String validationString = objectManagerProps.getProperty(SYNCHRONIZATION_MANAGER_VALIDATION);
        if (validationString == null) {
            // Unlike verbose, validation defaults to on when the property is absent.
            bValidation = true;
        }
        else {
            // Any value other than "true" (ignoring case) turns validation off.
            bValidation = (new Boolean (validationString)).booleanValue();
        }

                
        logger.debug("Synchronization Manager Starting (Validation: "+bValidation+" Verbose: "+bVerbose+")...");


        masterUserName = userName;
        masterPassword = password;

        // Login runs during construction, and userLogin catches its own failures, so construction
        // still succeeds; sync reports the failure later through the null-client check.
        userLogin (userName);

        fileIOUtil = new FileIOUtil();

    }

    /**
     * Logs in to both the Aurora client API and the SDK as userName, with the password chosen
     * below. Each login separately retries with the master credentials if its first attempt
     * throws. Once the first fallback happens, userName is already the master name, so the SDK
     * login also uses the master credentials.
     */
    private void userLogin (String userName)
    {
        String password = null;

        try {
            // The name is compared with the name last used. After a fallback this is the master
            // name, so a later call with the same requested name tries that user again.
            if ( !userName.equals(currentUserName) ) {

                //                 Set password to user name; there is no lookup logic.
                if ( userName.equals(masterUserName) )  {
                    password = masterPassword;
                } else {
                    password = userName;
                }
                try {
                    auroraSession = ClientApiUtil.login(userName, password, null, null);
                }
                catch (Exception e) {
                    userName = masterUserName;
                    password = masterPassword;
                    auroraSession = ClientApiUtil.login(userName, password, null, null);
                }

                try {
                    opSession = SDKUtil.login(userName, password, null, null);
                }
                catch (Exception e) {
                    userName = masterUserName;
                    password = masterPassword;
                    opSession = SDKUtil.login(userName, password, null, null);
                }

                // Clients are reassigned only when a session exists; if login returned null, the
                // static clients keep their earlier values, which are null before any successful
                // login.
                if (auroraSession != null) {
                    adminClient = auroraSession.getAdminClientInstance();
                    assetClient = auroraSession.getAssetClientInstance();
                    channelClient = auroraSession.getChannelClientInstance();
                    metadataClient = auroraSession.getMetadataClientInstance();
                }

                if (opSession != null) {
                    metaDataService = opSession.getMetaDataService();
                }

                // This records the name actually used, which is the master name after any
                // fallback.
                currentUserName = userName;
            }
        } catch (Exception e) {
            System.out.println("The following unexpected exception occurred:");
            e.printStackTrace();
        }
    }


    /**
     * Only prints the message; each caller must return on its own to stop processing.
     */
    private void validationError (String errorMessage) {

        System.out.println("SYNCHRONIZATION VALIDATION ERROR: "+errorMessage);
        return;

    }


    protected void sync () {
        String xmlConfigFilePath = null;
        File fileXmlConfig = null;
        String contentZipFilePath = null;
        File fileContentZip = null;
        Date startTimestamp = null;
        Date finishTimestamp = null;
        String transformationTemplateFilePath = null;
        File fileTransformationTemplate = null;
        String tempFolderPath = null;
        File fileTempFolder = null;
        String transformFolderPath = null;
        File fileTransformFolder = null;
        String sourceSite = null;
        String targetSite = null;
        String targetSitePrefix = null;
        String targetSiteFilePath = null;
        String targetSiteFileContentDestPath = null;
        boolean bProcessing = true;
        ConfigurationManager configurationManager = null;
        int nTargetSitesProcessed = 0;

        try {

            System.out.println("\nSynchronizing OpenPages Configuration"+(configLabel !=null ?(" ("+configLabel+")"):"")+" from folder: '"+configFolderPath+"' ...");

            // The properties are checked first because every later setting is read from them.
            if ((objectManagerProps == null) || (objectManagerProps.isEmpty())) {
                validationError("The Object Manager properties file required for this command (./ObjectManager.properties) could not be found or does not contain any properties.");
                return;
            }

            // Null clients here mean the login in the constructor failed.
            if ((assetClient == null) || (metadataClient == null)) {
                validationError("Unable to log in to the server as "+masterUserName+".");
                return;
            }

            // With folder "." and label "prod" this gives "./prod-op-config.xml"; with no label it
            // gives "./op-config.xml".
            xmlConfigFilePath = configFolderPath + "/" + (configLabel == null?"":(configLabel+"-"))+"op-config.xml";
            fileXmlConfig = new File(xmlConfigFilePath);
            if (fileXmlConfig.exists() && fileXmlConfig.isFile()) {
                if (!fileXmlConfig.canRead()) {
                    validationError("Source XML configuration file ("+(xmlConfigFilePath !=null ?xmlConfigFilePath:"")+") cannot be read.");
                    return;
                }
            }
            else {
                validationError("Source XML configuration file ("+(xmlConfigFilePath !=null ?xmlConfigFilePath:"")+") does not exist.");
                return;
            }

            // The zip is optional; it is not validated here, only tested for existence before each
            // copy.
            contentZipFilePath = configFolderPath + "/" + (configLabel == null?"":(configLabel+"-"))+"op-file-content.zip";
            fileContentZip = new File(contentZipFilePath);

            transformationTemplateFilePath = objectManagerProps.getProperty(SYNCHRONIZATION_MANAGER_TRANSFORMATION_TEMPLATE);
            if ((transformationTemplateFilePath == null) || (transformationTemplateFilePath.trim().length()<=0)) {
                validationError("Transformation template file location setting ("+SYNCHRONIZATION_MANAGER_TRANSFORMATION_TEMPLATE+") was not found in the "+
                                "Object Manager properties file (./ObjectManager.properties).");
                return;
            }
            fileTransformationTemplate = new File(transformationTemplateFilePath);
            if (fileTransformationTemplate.exists() && fileTransformationTemplate.isFile()) {
                if (!fileTransformationTemplate.canRead()) {
                    validationError("Transformation template file ("+(transformationTemplateFilePath !=null ?transformationTemplateFilePath:"")+") cannot be read.");
                    return;
                }
            }
            else {
                validationError("Transformation template file ("+(transformationTemplateFilePath !=null ?transformationTemplateFilePath:"")+") does not exist.");
                return;
            }

            sourceSite = objectManagerProps.getProperty(SYNCHRONIZATION_MANAGER_SOURCE_SITE);
            if ((sourceSite == null) || (sourceSite.trim().length()<=0)) {
                validationError("Source site setting ("+SYNCHRONIZATION_MANAGER_SOURCE_SITE+") was not found in the "+
                                "Object Manager properties file (./ObjectManager.properties).");
                return;
            }

            tempFolderPath = objectManagerProps.getProperty(SYNCHRONIZATION_MANAGER_TEMP_FOLDER);
            if ((tempFolderPath == null) || (tempFolderPath.trim().length()<=0)) {
                validationError("Temporary folder location setting ("+SYNCHRONIZATION_MANAGER_TEMP_FOLDER+") was not found in the "+
                                "Object Manager properties file (./ObjectManager.properties).");
                return;
            }
            fileTempFolder = new File(tempFolderPath);
            if (!fileTempFolder.exists()) {
                try {
                    // Any exception from mkdirs is ignored on purpose: the existence and directory
                    // check that follows reports a folder that could not be created.
                    fileTempFolder.mkdirs();
                }
                catch (Exception e) {
                    ;
                }
            }
            if (fileTempFolder.exists() && fileTempFolder.isDirectory()) {
                if (!fileTempFolder.canWrite()) {
                    validationError("Temporary folder ("+(tempFolderPath !=null ?tempFolderPath:"")+") is not writable.");
                    return;
                }
            }
            else {
                validationError("Temporary folder ("+(tempFolderPath !=null ?tempFolderPath:"")+") does not exist.");
                return;
            }

            startTimestamp = new Date();
            // Each run writes into its own subfolder under the temp folder, so outputs of earlier
            // runs are kept unless two runs start in the same second.
            transformFolderPath = tempFolderPath + "/" + dateFormatTransformFolder.format(startTimestamp);
            fileTransformFolder = new File(transformFolderPath);
            if (!fileTransformFolder.exists()) {
                try {
                    fileTransformFolder.mkdirs();
                }
                catch (Exception e) {
                    ;
                }
            }
            if (fileTransformFolder.exists() && fileTransformFolder.isDirectory()) {
                if (!fileTransformFolder.canWrite()) {
                    validationError("Transform temporary folder ("+(transformFolderPath !=null ?transformFolderPath:"")+") is not writable.");
                    return;
                }
            }
            else {
                validationError("Transform temporary folder ("+(transformFolderPath !=null ?transformFolderPath:"")+") does not exist.");
                return;
            }

            System.out.println("\nThe following synchronization settings will be used:\n"+
                               "\tSource Configuration File: "+xmlConfigFilePath+"\n"+
                               "\tSource Site: "+sourceSite+"\n"+
                               "\tTransformation Template File: "+transformationTemplateFilePath+"\n"+
                               "\tTransformation Working Folder: "+transformFolderPath+"\n");

            System.out.println("\nProcessing started at "+startTimestamp.toString());

            // Target sites are read as 1, 2, 3 and onward, and the loop stops at the first missing
            // number. If .1 and .3 are set but .2 is not, only site 1 is processed; if .1 is
            // missing, zero sites are processed.
            while (bProcessing == true) {

                targetSite = objectManagerProps.getProperty(SYNCHRONIZATION_MANAGER_TARGET_SITE+(nTargetSitesProcessed+1));
                if (targetSite != null) {

                    // For the second site this gives prefix "target-site-2" and file
                    // "<transformFolder>/target-site-2-op-config.xml", the same
                    // label-op-config.xml pattern used for the source file.
                    targetSitePrefix = "target-site-"+(nTargetSitesProcessed+1);
                    targetSiteFilePath = transformFolderPath + "/" + targetSitePrefix + "-" + "op-config.xml";

                    System.out.println("\nProcessing Target Site "+(nTargetSitesProcessed+1)+" ("+targetSite+") ...");

                    // An invalid site ends the whole run; sites loaded before it stay loaded.
                    if (!validSitePath(targetSite)) {
                        validationError(targetSite+" is not a valid Business Entity.");
                        return;
                     }

                    System.out.println("\nTransforming to "+targetSiteFilePath+" ...");
                    // These are Xalan command-line arguments: the source file and the template go
                    // in, and the output goes to the target-site file. The stylesheet gets
                    // parameters oldValue = source site and newValue = target site.
                    String[] args = {"-IN", xmlConfigFilePath, "-XSL", transformationTemplateFilePath, "-OUT", targetSiteFilePath, "-XML", "-PARAM", "oldValue", sourceSite, "-PARAM", "newValue", targetSite};
                    org.apache.xalan.xslt.Process.main(args);

                    if ((fileContentZip != null) && fileContentZip.exists()) {
                        // The zip copy takes the same prefix, so it sits beside the transformed
                        // config as target-site-N-op-file-content.zip.
                        targetSiteFileContentDestPath = transformFolderPath + "/" + targetSitePrefix + "-" + "op-file-content.zip";
                        fileIOUtil.copyFile(fileContentZip,  new File(targetSiteFileContentDestPath), true);
                    }

                    System.out.println("\nLoading from "+targetSiteFilePath+" ...");
                    // Each site gets a new ConfigurationManager with the master credentials, the
                    // working folder as its folder and the site prefix as its label.
                    configurationManager = new ConfigurationManager(masterUserName, masterPassword, transformFolderPath, targetSitePrefix, objectManagerProps);
                    if (configurationManager == null) {
                        validationError("Unable to instantiate the Configuration Manager.");
                        return;
                    }
                    configurationManager.load();

                    // The counter is increased only after a successful load, because it sets both
                    // the next property key and the final count shown.
                    nTargetSitesProcessed++;
                }
                else {
                    bProcessing = false;
                }
            }

            System.out.println("\nTarget Sites processed: "+nTargetSitesProcessed);

            finishTimestamp = new Date();
            // Measured from just before the working folder is made, so it covers site checks,
            // transforms, copies and loads, but not the checks done earlier.
            long elapsedTime = finishTimestamp.getTime() - startTimestamp.getTime();
            System.out.println("\nProcessing finished at "+finishTimestamp.toString());
            System.out.println("Elapsed time: "+elapsedTime+" milliseconds");

        } catch (Exception e) {
            System.out.println("The following unexpected exception occurred:");
            e.printStackTrace();
        }
    }

    /**
     * A site is valid only if the repository holds a resource at a path built from it, and that
     * resource's asset type equals the type named "SOXBusEntity". For "Global/North" the path is
     * "/_op_sox/Project/Default/BusinessEntity/Global/North/North.txt". For "Global", lastIndexOf
     * gives -1, so the whole name is used: ".../Global/Global.txt".
     */
    private boolean validSitePath (String sitePath) {
        boolean bValidSitePath = true;
        ResourceSummaryVO busEntityResource = null;
        AssetTypeId busEntityAssetTypeId = null;

        String busEntityRepositoryFullPath = "/_op_sox/Project/Default/BusinessEntity/"+
            sitePath+"/"+
            sitePath.substring(sitePath.lastIndexOf("/")+1,sitePath.length())+
            ".txt";

        try {
            busEntityResource = assetClient.getResourceSummaryByFullPath(busEntityRepositoryFullPath);
            AssetTypeVO busEntityAssetType = metadataClient.getAssetTypeByName("SOXBusEntity");
            busEntityAssetTypeId = busEntityAssetType.getAssetTypeId();
            AssetTypeId busEntityResourceAssetTypeId = busEntityResource.getAssetTypeId();
            if ((busEntityResourceAssetTypeId == null) ||
                !busEntityResourceAssetTypeId.equals(busEntityAssetTypeId)) {
                bValidSitePath = false;
            }
        }
        catch (Exception e) {
            // A missing resource, an unknown type or a null result surfaces as an exception and is
            // treated as an invalid site rather than an error.
            bValidSitePath = false;
        }

        return bValidSitePath;

    }

}
