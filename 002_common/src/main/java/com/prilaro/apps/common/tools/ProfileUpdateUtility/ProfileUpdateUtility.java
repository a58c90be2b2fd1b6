package com.prilaro.apps.common.tools.ProfileUpdateUtility;

import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tools.ObjectManager.util.SDKUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.AuroraEnv;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileExistsException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.ViewType;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.log4j.PropertyConfigurator;

/**
 * <DL compact>
 * <DT>Purpose:
 * <DD>
 * 	This utility updates existing Object Profiles with additional object types, views and field settings.
 * </DL>
 */

public class ProfileUpdateUtility
{
  /**
   * Read by log4j's PropertyConfigurator from a path relative to the working directory.
   */
  public final static String LOGGER_PROPERTIES_FILE = "ProfileUpdateUtilityLogging.properties";
  
  public static final String GENERIC_FAILURE = "Profile update failed.  See ProfileUpdateUtility.log for details.";  
  public static final String PARTIAL_SUCCESS = "The profile update completed, but encountered non-fatal errors.  See " +
                                               "ProfileUpdateUtility.log for details.";
  public static final String SUCCESS = "Profile update completed successfully!";

  public static final int STATUS_SUCCESS = 0;
  public static final int STATUS_FAILURE = -1;
  
  public static final String USAGE = "USAGE:  ProfileUpdateUtility <user> <password> <host> <port>";
  
  public static final String SIGNATURE_FIELD_GROUP_NAME = "OpenPagesStandardSignature";
  
  private static final Log logger = LoggerFactory.getLogger();
  
  //
  // Login properties
  //
  private String username;
  private String password;
  private String host;
  private String port;

  //
  // Service handles
  //
  private MetaDataService metaDataService;
  private AdminService adminService;

  private OPAppSession opSession;  
  //
  // Convenience flag used to signal is any errors occurred during processing
  //
  private boolean errorsEncountered;
  
  // Static block to set up the environment and the logger
  static
  {
    // Static initializers run in textual order, so the logger field above is set before this block
    // calls configureLogger, which logs. Environment setup comes first, then logging
    // configuration, once when the class loads and before main runs.
    AuroraEnv.setup();
    configureLogger();
  }

  /**
   * Only stores the connection values. No session exists until processProfiles calls login.
   */
  public ProfileUpdateUtility(final String user, final String pw, final String h, final String p)
  {
    username = user;
    password = pw;
    host = h;
    port = p;
    
    errorsEncountered = false;
  }
  
/*
**    ---------------------------------------------------------------------------------
**    MAIN PROCESSING METHOD 
**    ---------------------------------------------------------------------------------
*/
  /**
   * Main processing method.
   */
  public void processProfiles()
  {
    // Only failures outside the per-profile try blocks reach the catch below and end the run with
    // STATUS_FAILURE. Per-item failures in the later steps set errorsEncountered and processing
    // continues.
    try
    {
      logger.info("===========================================");
      logger.info("  Starting profile update...");
      logger.info("===========================================");
            
      // Must run first: it sets opSession and metaDataService, which every later step uses. A
      // failed login exits the process inside login. If it returns without a session, the next
      // line throws and the catch below ends the run.
      login();
      adminService = opSession.getAdminService();
      
      logger.info("Adding \"SOXDocument\" to profiles...");
      final ContentTypeId contentTypeId = metaDataService.getContentTypeId("SOXDocument");
      // Adds SOXDocument with every view type, and only to profiles that lack it. It runs before
      // updateExistingObjects, which fetches the profiles again and so also visits the newly added
      // object type.
      addTypeToProfiles(contentTypeId, adminService.getViewTypes(), true);
      
      updateExistingObjects();
      disableLocationFieldForSignatures();
      setDetailViewsAsDefault();
      
      logger.info("===========================================");
      if (errorsEncountered)
        logger.info(PARTIAL_SUCCESS);
      else
        logger.info(SUCCESS);
      logger.info("===========================================");
    }
    catch (final Exception e)
    {
      logger.error(GENERIC_FAILURE, e);
      System.exit(STATUS_FAILURE);
    }
  }
  
  /**
   * Adds any uninstantiated views to the object types of every profile.
   * 
   * @throws OpenpagesSessionException 
   * @throws OpenpagesServiceException 
   * @throws ContentTypeNotFoundException 
   */
  private void updateExistingObjects() throws OpenpagesSessionException, OpenpagesServiceException, ContentTypeNotFoundException
  {
    logger.info ("\nAdding Aspen views to existing objects...");
    
    final List<ObjectProfile> objectProfileList = adminService.getObjectProfiles();
    
    // For each profile
    for (ObjectProfile objectProfile : objectProfileList)
    {
      // For each object type in the profile
      for (ProfileObjectType profileObjectType : objectProfile.getObjectTypes())
      {
        logger.info("Updating \""+profileObjectType.getName()+"\" in profile \""+objectProfile.getName()+"\"...");
        
        // A failure on one object type is logged and flagged, and the loop moves on to the next
        // type and profile.
        try
        {
          // Add the uninstantiated views back to the object type if there are any
          ProfileUpdateUtil.createUninstantiatedViewsAndReturnAll(profileObjectType, objectProfile, null, adminService, metaDataService);
        
          logger.info("\tFinished.");
        }
        
        catch (Exception e)
        {
          errorsEncountered = true;
          
          String message = new StringBuilder("Unable to complete update of \"").append(objectProfile.getName()).append("\".  ")
                                              .append("Please see logs to manually update this object").toString();
          logger.error(message,e);
        }
      }
    }
    
    logger.info ("Aspen views added.");
  }
  
  /**
   * Removes the system Location field from the SOXSignature object type in every profile.
   * 
   * @throws OpenpagesSessionException
   * @throws OpenpagesServiceException
   */
  private void disableLocationFieldForSignatures() throws OpenpagesSessionException, OpenpagesServiceException
  {
    logger.info("\nRemoving location field from signatures...");
    
    final List<ObjectProfile> objectProfileList = adminService.getObjectProfiles();
    
    for (ObjectProfile objectProfile : objectProfileList)
    {
      try
      {
        // A null result means the profile has no SOXSignature type. That profile is only logged.
        ProfileObjectType signatureProfileObjectType = objectProfile.getObjectType(metaDataService.getContentTypeId("SOXSignature"));
        if (signatureProfileObjectType == null)
        {
          logger.info("\tSignature field not a member of profile \""+objectProfile.getName()+"\"");
        }
        
        else
        {
          // Finds the location field and removes it from the signature form
          List<PropertyTypeField> propertyTypeFieldList = signatureProfileObjectType.getFields();
          
          // Both the name and the bundle must match, ignoring case, so a "Location" field from any
          // other bundle is kept.
          for (PropertyTypeField propertyTypeField : propertyTypeFieldList)
          {
            if (propertyTypeField.getName().equalsIgnoreCase("Location") &&
                propertyTypeField.getBundleName().equalsIgnoreCase("System Fields"))
            {
              signatureProfileObjectType.removeField(propertyTypeField.getFieldId());
            }
          }
          
          // The object type is saved even when no field matched.
          adminService.updateObjectProfileObjectType(objectProfile.getObjectProfileId(), 
                                                     signatureProfileObjectType);
          logger.info("Location of signature object removed from profile \""+objectProfile.getName()+"\".");
        }
      }
      
      catch (Exception e)
      {
        errorsEncountered = true;
        
        String message = new StringBuilder("\tUnable to remove location of signature object in profile \"")
                              .append(objectProfile.getName()).append("\".  Please see logs to manually perform this task.").toString();
        logger.error(message,e);
      }
    }  
    
    logger.info("Signatures updated.");
  }
  
  /**
   * For each object type, makes the detail activity view the default unless an activity view
   * is already the default.
   * 
   * @throws OpenpagesSessionException
   * @throws OpenpagesServiceException
   */
  private void setDetailViewsAsDefault() throws OpenpagesSessionException, OpenpagesServiceException
  {
    logger.info("\nSetting activity view defaults...");
    
    final List<ObjectProfile> objectProfileList = adminService.getObjectProfiles();
    
    for (ObjectProfile objectProfile : objectProfileList)
    {
      for (ProfileObjectType profileObjectType : objectProfile.getObjectTypes())
      {
        // Get all views and filter out the activity views
        try
        {
          // Example: views "summary" (activity, default) and "detail" empty this list, so nothing
          // is changed. If "summary" is not the default, "detail" becomes the default.
          List<IProfileView> activityViews = new ArrayList<IProfileView>();
          
          for (IProfileView profileView : profileObjectType.getViews())
          {
            String profileViewName = profileView.getViewTypeName();
            
            // Collect the activity views; if one is already the default, leave this object type alone
            if (profileViewName!=null && ObjectProfileUtil.doesViewTypeBelongToViewCategory(profileViewName, "activity"))
            {
              // An activity view that is already the default empties the list, so the loop below
              // makes no change to this object type.
              if (profileView.getIsDefault())
              {
                activityViews = new ArrayList<IProfileView>();
                break;
              }
              
              activityViews.add(profileView);
            }
          }
          
          // For each one of these activity views, if one is named detail, mark it as the default and break
          // This will mean the detail view is the default if one is not already named
          for (IProfileView activityView : activityViews)
          {
            String activityViewName = activityView.getViewTypeName();
            
            // Case-insensitive match. The break below means only the first "detail" view is
            // updated and saved.
            if (activityViewName.equalsIgnoreCase("detail"))
            {
              logger.info("Setting detail view as default for \""+profileObjectType.getName()+"\" in profile \""+objectProfile.getName()+"\"");
                     
              // Only the detail view's flag is set here. Each change is saved once per object
              // type.
              activityView.setIsDefault(true);
              adminService.updateObjectProfileObjectType(objectProfile.getObjectProfileId(), profileObjectType);
              
              logger.info("\tFinished.");
              
              break;
            }
          }
        }
        
        catch (Exception e)
        {
          errorsEncountered = true;
          
          String message = new StringBuilder("\tUnable to set the default for \"").append(profileObjectType.getName()).append("\" in profile \"")
                                              .append(objectProfile.getName()).append("\".  Please see logs to manually perform this task.").toString();
          logger.error(message,e);
        }
      }
    }
  
    logger.info("Finished updating activity views.");
  }
/*
** ------------------------------------------------------------------------------------
** Profile-specific methods
** ------------------------------------------------------------------------------------
*/
  
	/**
	 * Walks through the Object Profiles and adds an Object Type for the content type ID
	 * to each profile, based on the given view types.
	 * 
	 * @param contentTypeId the content type of the Object Type to add to the Object Profiles.
	 * @param viewTypesToUpdate the view types of the new Object Type
   * @param checkForPreExistingAssociation skip profiles that already contain the content type
	 * @throws ProfileNotFoundException
	 * @throws ProfileExistsException
   * @throws OpenpagesSessionException 
   * @throws OpenpagesServiceException 
   * @throws CacheException 
   * @throws ContentTypeNotFoundException 
   * @throws BundleTypeNotFoundException 
   * @throws PropertyTypeNotFoundException 
   * @throws RegistryException 
	 */
	private void addTypeToProfiles(final ContentTypeId contentTypeId,
	                               final List<ViewType> viewTypesToUpdate,
	                               final boolean checkForPreExistingAssociation) 
	throws ProfileNotFoundException, ProfileExistsException, OpenpagesSessionException, OpenpagesServiceException, 
	       CacheException, ContentTypeNotFoundException, BundleTypeNotFoundException, PropertyTypeNotFoundException, 
	       RegistryException
	{
	  final List<ObjectProfile> objectProfileList = adminService.getObjectProfiles();
	   
	  for (final ObjectProfile objectProfile: objectProfileList)
	  {
	    // With the flag false, every profile receives the type, even one that already has it. With
	    // the flag true, those profiles are only logged.
	    if (!checkForPreExistingAssociation || objectProfile.getObjectType(contentTypeId) == null )
	    {
	      logger.info("\tProcessing profile \""+objectProfile.getName()+"\"...");
	      
	      // The same value, the profile count plus one, is passed for every profile. For example,
	      // with 3 profiles each call gets 4.
	      final ProfileObjectType profileObjectType = ProfileUpdateUtil.createObjectType(contentTypeId,
	                                                                                     objectProfileList.size() + 1,
	                                                                                     viewTypesToUpdate,
	                                                                                     adminService,
	                                                                                     metaDataService);
	      
	      // The new type is set on the clone, and the clone is what gets saved.
	      ObjectProfile objectProfileClone = (ObjectProfile)objectProfile.clone();
	      objectProfileClone.setObjectType(profileObjectType);
	      
	      adminService.updateObjectProfile(objectProfileClone);
	      
	      logger.info("\tFinished.");
	    }
	    else
	    {
		    final String message = metaDataService.getContentTypeNameForId(contentTypeId) + " already associated with:  " +
		                           objectProfile.getName();
		    logger.info(message);
	    }
	  }
	}
	
/*
** ------------------------------------------------------------------------------------
** Boilerplate methods
** ------------------------------------------------------------------------------------
*/  
  private void login()
  {
    //
    // Ensure that the user can login before beginning run
    //
    try 
    {
      // metaDataService stays unset if no session comes back.
      opSession = SDKUtil.login(username, password, host, port);
  
      if (opSession != null)
      {
        metaDataService = opSession.getMetaDataService();
      }
    }
    
    catch ( Exception exception )
    {
      // Logs the user, host and port but not the password.
      String invalidUsernamepasswordExceptionMsg = 
                 new StringBuilder("Unable to login to the system with the following parameters\n")
                    .append("\tusername: ").append(username)
                    .append("\n\thost: ").append(host)
                    .append("\n\tport: ").append(port).toString();
      
      logger.error(invalidUsernamepasswordExceptionMsg,exception);
      
      // Exiting here means processProfiles never continues past a failed login.
      System.exit(STATUS_FAILURE);
    }
  }  

  /*
  ** ------------------------------------------------------------------------------------
  ** Logging
  ** ------------------------------------------------------------------------------------
  */
    
    private static void configureLogger()
    {
      final String loggerPropertyFile = LOGGER_PROPERTIES_FILE;
  
      logger.info("\nLogging settings file: " + LOGGER_PROPERTIES_FILE);
  
      
      if (loggerPropertyFile!=null)
      {
        // configureAndWatch also re-reads the file when it changes, so log settings can be altered
        // during a run.
        PropertyConfigurator.configureAndWatch(LOGGER_PROPERTIES_FILE);
      }
    }
  
  /*
  ** ------------------------------------------------------------------------------------
  ** Main method
  ** ------------------------------------------------------------------------------------
  */
    
  public static void main(String[] args) 
	throws Exception 
	{
    //
    // Make sure there are some directories to push our logs to, create if not
    //
    new File("./logs").mkdirs();
    
    String username = null;
    String password = null;
    String host = null;
    String port = null;
    
    // Fewer than four arguments print the usage and return without starting an update.
    try
    {
      username = args[0];
      password = args[1];
      host = args[2];
      port = args[3];
    }
    
    catch (ArrayIndexOutOfBoundsException eE)
    {
      logger.info(USAGE);
      return;
    }
    
    if (username==null || password==null)
    {
      logger.info(USAGE);
      return;
    }
		
		final ProfileUpdateUtility updateUtility = new ProfileUpdateUtility(username,password,host,port);
		updateUtility.processProfiles();
		
		// Non-fatal errors from any step still give a failing exit status. STATUS_FAILURE (-1)
		// shows as 255 in most Unix shells.
		if (updateUtility.errorsEncountered)
		  System.exit(STATUS_FAILURE);
		else
		  System.exit(STATUS_SUCCESS);
	}

}
