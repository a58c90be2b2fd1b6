package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.apps.common.tools.ObjectManager.util.ClientApiUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.ConfigUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.SDKUtil;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.session.OPAppContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.AuroraSessionException;
import com.prilaro.aurora.clientapi.admin.AdminClient;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.channel.ChannelClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.AuroraNamingException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.valueobject.ContentTypeVO;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.rule.RuleService;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.security.SecurityService;

import org.apache.commons.logging.Log;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigurationManager extends DefaultHandler {
    static Log logger = LoggerFactory.getLogger();
    static AuroraSession auroraSession;
    static OPAppSession opSession;

    private String openpagesServiceHost = null;
    private String openpagesServicePort = null;

    // Aurora domain clients
    static AdminClient adminClient;
    static AssetClient assetClient;
    static ChannelClient channelClient;
    static MetadataClient metadataClient;

    // Getting SDK service
    static MetaDataService metaDataService;
    static RepositoryService repositoryService;
    static SecurityService securityService;
    static RuleService ruleService;
    static AdminService adminService;
    static I18NService i18nService;
    static SearchService searchService;
    static ObjectService objectService;
    
    private ContentTypeId pageTemplateContentTypeId = null;
    private ContentTypeId pageSpecContentTypeId = null;

    private boolean bVendorMode = false;
    private String masterUserName = "";
    private String masterPassword = "";
    private String currentUserName = "";
    private boolean bCommandLineExecution = true;

    private String mode = "";

    /*******************************************************
     * This is the login method
     *******************************************************/
    private void userLogin(String userName)
    {
        String password = null;

        try
        {
            if (!userName.equals(this.currentUserName))
            {
                if (userName.equals(this.masterUserName)) {
                    password = this.masterPassword;
                }
                else {
                    //
                    // Both the user name and password of regular user account is the same.
                    //
                    password = userName;
                }

                try
                {
                    auroraSession = ClientApiUtil.login(userName, password, 
                                                        this.openpagesServiceHost, this.openpagesServicePort, 
                                                        this.bVendorMode);
                }
                
                catch (AuroraSessionException ase)
                {
                    //
                    // Login as this user failed
                    //
                    if (userName.equals(this.masterUserName))
                    {
                        System.out.println("ERROR: Unable to login to the OpenPages Platform as user " + userName + 
                                           ". Please make sure that the user name and password are correct.");
                        
                        if (this.bCommandLineExecution) 
                        {
                            logger.fatal(ase.getMessage(), ase);
                            System.exit(-3); 
                        }
                        else {
                            throw new RuntimeException(ase);
                        }
                    }
                    else {
                        //
                        // In case, login as a regular user failed, we will fallback to use the master user account.
                        //
                        try {
                            userName = this.masterUserName;
                            password = this.masterPassword;							
                            
                            auroraSession = ClientApiUtil.login(userName, password, 
                                                                this.openpagesServiceHost, this.openpagesServicePort, 
                                                                this.bVendorMode);                              
                        }
                        catch (Exception e) {
                            throw e;
                        }
                    }
                }

                catch (AuroraNamingException sle) 
                {
                    //
                    // Aurora naming service exception
                    //
                    System.out.println("ERROR: Unable to connect to the OpenPages Platform (Host: " + 
                    (this.openpagesServiceHost != null ? this.openpagesServiceHost : "NULL") + " Port: " + 
                    (this.openpagesServicePort != null ? this.openpagesServicePort : "NULL") + 
                    ").  Please make sure that the OpenPages Platform JVM is running.");
                    
                    if (this.bCommandLineExecution) 
                    {
                        logger.fatal(sle.getMessage(), sle);
                        System.exit(-4);
                    }
                    else {
                        throw new RuntimeException(sle);
                    }
                }				
                catch (Exception e)
                {
                    System.out.println("Unknown exception:");
                    e.printStackTrace();
                    
                    if (this.bCommandLineExecution) 
                    {
                        logger.fatal(e.getMessage(), e);
                        System.exit(-3);
                    }
                    else {
                        throw new RuntimeException(e);
                    }
                }

                ObjectManagerLocal.ConfigureLogger();
                
                try 
                {
                    opSession = SDKUtil.login(userName, password, 
                                              this.openpagesServiceHost, this.openpagesServicePort, 
                                              this.bVendorMode);
                    
                    // Set the SetId attribute to the OpenPages Application context
                    SetId setId = ApplicationParameters.getAssociationSetId(opSession);
                    opSession.setAppContextAttribute(OPAppContext.SET_ID, setId); 
                }
                catch (OpenpagesLoginException ase)
                {
                    //
                    // Login as this user failed
                    //
                    if (userName.equals(this.masterUserName))
                    {
                        System.out.println("ERROR: Unable to login to the OpenPages Platform as user " + userName + 
                                           ". Please make sure that the user name and password are correct.");
                        
                        if (this.bCommandLineExecution) 
                        {
                            logger.fatal(ase.getMessage(), ase);
                            System.exit(-3); 
                        }
                        else {
                            throw new RuntimeException(ase);
                        }
                    }
                    else {
                        //
                        // In case, login as a regular user failed, we will fallback to use the master user account.
                        //
                        try {
                            userName = this.masterUserName;
                            password = this.masterPassword;							
                            
                            opSession = SDKUtil.login(userName, password, 
                                                      this.openpagesServiceHost, this.openpagesServicePort, 
                                                      this.bVendorMode); 
                            
                            // Set the SetId attribute to the OpenPages Application context
                            SetId setId = ApplicationParameters.getAssociationSetId(opSession);
                            opSession.setAppContextAttribute(OPAppContext.SET_ID, setId);
                        }
                        catch (Exception e) {
                            throw e;
                        }
                    }
                } catch (Exception e)
                {
                    System.out.println("Unknown exception:");
                    e.printStackTrace();
                    
                    if (this.bCommandLineExecution) 
                    {
                        logger.fatal(e.getMessage(), e);
                        System.exit(-3);
                    }
                    else {
                        return;
                    }
                }
  
                //
                // Initialize Client Domains here
                //
                if (auroraSession != null) 
                {
                    adminClient = auroraSession.getAdminClientInstance();
                    assetClient = auroraSession.getAssetClientInstance();
                    channelClient = auroraSession.getChannelClientInstance();
                    metadataClient = auroraSession.getMetadataClientInstance();
                    
                    //
                    // Get the 'pagetemplate /text/xml'
                    //
                    ContentTypeVO pageTemplateContentTypeVO = metadataClient.getContentType("text/xml", "pagetemplate");
                    this.pageTemplateContentTypeId = pageTemplateContentTypeVO.getContentTypeId();
                    
                    //
                    // Get the 'pagespec /text/xml'
                    //
                    ContentTypeVO pageSpecContentTypeVO = metadataClient.getContentType("text/xml", "pagespec");
                    this.pageSpecContentTypeId = pageSpecContentTypeVO.getContentTypeId();
                }
                
                //
                // Initialize SDK Services here
                //
                if (opSession != null) 
                {
                    metaDataService = opSession.getMetaDataService();
                    repositoryService = opSession.getRepositoryService();
                    securityService = opSession.getSecurityService();
                    ruleService = opSession.getRuleService();
                    adminService = opSession.getAdminService();
                    i18nService = opSession.getI18NService();
                    searchService = opSession.getSearchService();
                    objectService = opSession.getObjectService();
                }
                
                this.currentUserName = userName;
            }
        }
        catch (Exception e) {
            printException("", e, this.mode);
        }
    }

    private boolean checkPermission(String[] permissions, boolean isInclusive)
    {
        boolean hasPerm = true;

        try
        {
            //
            // First thing we will check through SecurityService if the logged in user is the super-user or not.
            // If the logged in user is the super-user, 
            // then no need to check for the permissions; super-user always has all permissions
            //
            if (!securityService.isSuperUser(ConfigUtil.getActorId(opSession, this.currentUserName))) 
            {
                //
                // Check for the hasPermission
                // If isInclusive = false, it stops as soon as it hits a permission that the user has
                // If isInclusive = true, it stops as soon as it hits a permission that the user doesn't have
                //
                for (String perm : permissions)
                {
                    hasPerm = securityService.hasPermission(perm);

                    if (hasPerm && !isInclusive) break;
                    else if (!hasPerm && isInclusive) break;
                }
            }
        }
        catch (Exception e)
        {
            printException("Failed to check for permission.", e, this.mode);
            hasPerm = false;
        }

        return hasPerm;
    }
}
