package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.util.DumpConfig;
import com.prilaro.apps.common.tools.ObjectManager.util.SessionCountTracker;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.util.MiscUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeNotFoundException;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNameInvalidException;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class is a SAX handler that sends each element to a handler loaded by id. The services, the
 * mappings and the handler cache are static, so all instances share them.
 */
public class ConfigurationManager extends DefaultHandler
{
	static Log logger =  LoggerFactory.getLogger();

	static OPAppSession opSession;
	static MetaDataService metaDataService;
	static RepositoryService repositoryService;
	static SecurityService securityService;
	static AdminService adminService;
	
	private String actorName = null;
	private com.prilaro.sdk.security.ActorId actorId = null;
	//validation vars
	private boolean bValid = true;
	private ArrayList actorsWithObjectProfileAssociationsFromXml = null;
	
	private boolean bRuleSetValid = true;
	//	Object Profile vars
	private ObjectProfile objectProfile = null;

	//minimum access rights mapping
	private static Map minimumAccessMap = null;
	
	//formatting for the date/time duration field
	private static final SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy:MM:DD hh.mm.ss,SSS");

	private Locator documentLocator = null;

	/**
	 * If set to true, turns the object manger tool into content configurator
	 * 
	 */
	public static boolean configuratorExecution = false;

	//validate, synchronize
	private String mode = "";

	private ObjectManagerSession omSession;

	private static Properties validationHandlerMappings;
	private static Properties handlerMappings;
	private static Properties objectsMappings;
	private static Map handlers;
	private static DumpConfig dumpConfig;
	
	private IObjectManagerHandler parentHandler; //the parent of the currentHandler
    private IObjectManagerHandler currentHandler;

	/**
	 * Returns null when the name is null or the bundle type is unknown. An unknown type records a
	 * validation error; other failures are only logged.
	 */
	private BundleTypeId getBundleTypeId(String name)
	{
		BundleTypeId bundleTypeId = null;
		try {
			if (name != null) {
				bundleTypeId = metaDataService.getBundleTypeId(name.trim());
			}
		} catch (BundleTypeNotFoundException e) {
			validationError("Bundle Type (" + name + ") not found.");
		} catch (Exception e) {
			bundleTypeId = null;
			logException("Problem encountered while retrieving id for bundle type(" + name + ").", e, mode);
		}
		return bundleTypeId;
	}

	/**
	 * Returns null unless both arguments are non-null and the property type exists on that bundle
	 * type.
	 */
	private PropertyTypeId getPropertyTypeId(BundleTypeId bundleTypeId, String propertyTypeName)
	{
		PropertyTypeId propertyTypeId = null;
		try {
			if (propertyTypeName != null && bundleTypeId != null) {
				propertyTypeId = metaDataService.getPropertyTypeId(bundleTypeId, propertyTypeName.trim());
			}
		} catch (PropertyTypeNotFoundException e) {
			validationError("Property Type (" + propertyTypeName + ") not found for specified bundle Type");
		} catch (Exception e) {
			propertyTypeId = null;
			logException("Problem encountered while retrieving id for property type(" + propertyTypeName + ").", e, mode);
		}
		return propertyTypeId;
	}

	/**
	 * Returns null for a null name, an unknown file type, or a null summary.
	 */
	private FileTypeId getFileTypeId(String name)
	{
		FileTypeId fileTypeId = null;
		FileTypeSummary fileTypeSummary = null;
		try {
			if (name != null) {
				fileTypeSummary = metaDataService.getFileTypeSummary(name.trim());
				if (fileTypeSummary != null) {
					fileTypeId = fileTypeSummary.getFileTypeId();
				}
			}
		} catch (FileTypeNotFoundException e) {
			validationError("File Type (" + name + ") not found.");
		} catch (Exception e) {
			fileTypeId = null;
			logException("Problem encountered while retrieving id for file type(" + name + ").", e, mode);
		}
		return fileTypeId;
	}

	/**
	 * Returns null on any failure. Known causes are reported as validation errors; anything else
	 * is only logged.
	 */
	private Resource checkoutFile(ResourceId id)
	{
		Resource resource = null;
		try {
			resource = repositoryService.checkoutFile(id);
		} catch (AccessDeniedException ade) {
			validationError("File cannot be checked out because the user does not have write permissions.");
		} catch (ResourceLockedException rle) {
			validationError("File cannot be checked out because the resource is locked.");
		} catch (CheckOutException coe) {
			validationError("File cannot be checked out because someone has checked out the file or could not check out the file.");
		} catch (ResourceNotFoundException rfe) {
			validationError("Resource cannot be found.");
		} catch (Exception e) {
			logException("Problem encountered while checking out file.", e, mode);
		}
		return resource;
	}

	/**
	 * Returns null if the folders could not be created.
	 */
	private ArrayList createFolders(ArrayList paths)
	{
		ArrayList resources = null;
		try {
			resources = repositoryService.createFolders(paths);
		} catch (AccessDeniedException ade) {
			validationError("Folder cannot be created out because the user creating the resource does not have write permissions in the folder.");
		} catch (ResourceNameInvalidException rnie) {
			validationError("Folder name contains invalid characters.");
		} catch (Exception e) {
			logException("Problem encountered while creating a folder.", e, mode);
		}
		return resources;
	}

	/**
	 * Returns null on any exception, not only when the type is missing.
	 */
	private ContentType getContentType(com.prilaro.sdk.metadata.ContentTypeId contentTypeId)
	{
		ContentType contentType = null;
		try {
			contentType = metaDataService.getContentType(contentTypeId);
		} catch (Exception e) {
			//a missing content type is reported as null
		}
		return contentType;
	}

	private void associateObjectProfilesToActor(Actor actor, List<ObjectProfileId> profileIds,
			ObjectProfileId preferredProfileId) throws OpenpagesServiceException, OpenpagesSessionException,
			ActorNotFoundException
	{
		if (actor != null && profileIds != null) {
			// The set is rebuilt on every call, so duplicates are removed only within this call.
			// The same user can be added to actorsWithObjectProfileAssociationsFromXml again by a
			// later call.
			Set actorIdSet = new HashSet();
			int userCount = 0;
			List userList = new ArrayList();
			com.prilaro.sdk.security.ActorId userId = null;
			User user = null;
			//a group is expanded to all of its users, including those of subgroups
			if (actor.isGroup()) {
				// Users are looked up through this.actorId, not the actor argument, so the field
				// must already hold the id of that actor.
				// actorsWithObjectProfileAssociationsFromXml must be non-null before this method
				// runs.
				userList = getUsers(this.actorId, true, true);
				userCount = userList.size();
				for (int index = 0; index < userCount; index++) {
					user = (User)userList.get(index);
					userId = user.getActorId();
					if (!actorIdSet.contains(userId)) {
						actorIdSet.add(userId);
						actorsWithObjectProfileAssociationsFromXml.add(user);
					}
				}
			} else if (!actorIdSet.contains(this.actorId)) {
				actorIdSet.add(this.actorId);
				actorsWithObjectProfileAssociationsFromXml.add(securityService.getUser(this.actorId));
			}

			// The associations and the preferred profiles for every actor commit or roll back
			// together.
			OPTransaction transaction = opSession.getTransaction();
			try {
				transaction.begin();
				List<com.prilaro.sdk.security.ActorId> actorIdList = new ArrayList<com.prilaro.sdk.security.ActorId>(actorIdSet);
				// One actor uses the per-actor call. Zero or several actors use the per-profile
				// call with the whole list. A group with no users therefore sends an empty actor
				// list once per profile.
				if (actorIdList.size() != 1) {
					for (ObjectProfileId profileIdFromXml : profileIds) {
						adminService.associateActorsToObjectProfile(profileIdFromXml, actorIdList);
					}
				} else {
					com.prilaro.sdk.security.ActorId singleActorId = actorIdList.get(0);
					adminService.associateObjectProfilesToActor(singleActorId, profileIds);
				}
				if (preferredProfileId != null) {
					for (com.prilaro.sdk.security.ActorId associatedActorId : actorIdList) {
						adminService.setPreferredObjectProfile(associatedActorId, preferredProfileId);
					}
				}
				transaction.commit();
			} catch (Exception exception) {
				logException("", exception, mode);
				loaderException("Problem encountered while associating Object Profiles to actor(" + actorName + ").", exception);
				try {
					transaction.rollback();
					bValid = false;
				} catch (Exception e) {
					logException("", e, mode);
					loaderException("Problem encountered while associating Object Profiles to actor(" + actorName + ").", e);
				}
			}
		}
	}

	/**
	 * Returns the group's users in name order. The result is empty, never null, when there are
	 * none.
	 */
	public List getUsers(com.prilaro.sdk.security.ActorId groupId, boolean includeSubgroups, boolean includeInactive)
			throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException
	{
		Group group = securityService.getGroup(groupId);
		Map userMap = getUsersInGroup(group, includeSubgroups, includeInactive);
		List userList = new ArrayList();
		if (userMap != null && userMap.size() > 0) {
			Iterator iter = userMap.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				userList.add(userMap.get(key));
			}
		}
		return userList;
	}

	private Map getUsersInGroup(Group group, boolean includeSubgroups, boolean includeDeleted)
			throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException
	{
		//users sorted by name
		Map userMap = new TreeMap();
		ArrayList actorList = null;
		if (includeSubgroups) {
			actorList = securityService.getAllGroupMembers(group.getActorId());
		} else {
			actorList = group.getMembers();
		}
		if (actorList != null) {
			int actorsCount = actorList.size();
			for (int i = 0; i < actorsCount; i++) {
				Actor actor = (Actor)actorList.get(i);
				// Only users are kept; groups are dropped. Disabled users are included only when
				// includeDeleted is true.
				if (actor.isUser() && (includeDeleted || actor.getIsEnabled())) {
					User user = null;
					if (actor instanceof User) {
						user = (User)actor;
					} else {
						// Members not returned as User objects are fetched as users by id.
						user = securityService.getUser(actor.getActorId());
					}
					userMap.put(user.getName(), user);
				}
			}
		}
		return userMap;
	}

	/**
	 * Every user of the actor loses each object profile that is not in actorObjectProfileIds. A
	 * group is expanded to all its users, including subgroup members. If the users cannot be
	 * looked up, nothing is removed.
	 */
	private void disassociateObjectProfilesFromActorNotProvidedInXml(Actor actor, List actorObjectProfileIds)
	{
		ArrayList userList = new ArrayList();
		if (actor.isGroup()) {
			try {
				userList = (ArrayList)getUsers(this.actorId, true, true);
			} catch (Exception e) {
				//no users to process
			}
		} else if (actor.isUser()) {
			try {
				com.prilaro.sdk.security.ActorId userActorId = actor.getActorId();
				User user = securityService.getUser(userActorId);
				if (user != null) {
					userList.add(user);
				}
			} catch (Exception e) {
				//no users to process
			}
		}
		int userCount = userList.size();
		for (int index = 0; index < userCount; index++) {
			User user = (User)userList.get(index);
			com.prilaro.sdk.security.ActorId userId = user.getActorId();
			List existingActorObjectProfiles = new ArrayList();
			try {
				// If this lookup fails, the list stays empty and nothing is removed for this user.
				// The loop goes on to the next user.
				existingActorObjectProfiles = (ArrayList)adminService.getObjectProfiles(userId, true);
			} catch (Exception e) {
				logException("", e, mode);
				validationError("Problem encountered while getting existing associated object profiles to actor " + actorName);
			}
			//collect the profiles the user has that are not in the given list
			List removedActorObjectProfileIds = new ArrayList();
			int objectProfileSize = existingActorObjectProfiles.size();
			for (int i = 0; i < objectProfileSize; i++) {
				ObjectProfile existingProfile = (ObjectProfile)existingActorObjectProfiles.get(i);
				ObjectProfileId existingProfileId = existingProfile.getObjectProfileId();
				// A null profile id is never removed. Matching relies on ObjectProfileId.equals.
				if (existingProfileId != null && !actorObjectProfileIds.contains(existingProfileId)) {
					removedActorObjectProfileIds.add(existingProfileId);
				}
			}
			if (removedActorObjectProfileIds.size() > 0) {
				try {
					adminService.disassociateObjectProfilesFromActor(userId, removedActorObjectProfileIds);
				} catch (Exception e) {
					logException("", e, mode);
					validationError("Problem encountered while disassociating Object Profiles from actor " + user.getName());
				}
			}
		}
	}

	/**
	 * The date must be non-null. An empty string is accepted without checking.
	 */
	private void validateDate(String date)
	{
		if (!date.equals("")) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateValue = null;
			try {
				// Parsing is strict, so a day 31 in a 30-day month or an hour of 24 is rejected
				// instead of rolled over.
				dateFormat.setLenient(false);
				dateValue = dateFormat.parse(date);
			} catch (ParseException parseException) {
				logException("", parseException, mode);
			}
			if (dateValue == null) {
				validationError("Invalid DateFormat '" + date +
								"' is entered. Please provide date in 'yyyy-mm-dd HH:mm:ss' format");
				bRuleSetValid = false;
			}
		}
	}
    
	static
	{
		// Each access right maps to a distinct power of two, stored as a decimal string: 1, 2, 4,
		// 8, 16.
		minimumAccessMap = new HashMap();
		minimumAccessMap.put("Read",Integer.toString(1));
		minimumAccessMap.put("Write",Integer.toString(2));
		minimumAccessMap.put("Delete",Integer.toString(4));
		minimumAccessMap.put("Manage",Integer.toString(8));
		minimumAccessMap.put("Associate",Integer.toString(16));
		
		validationHandlerMappings = new Properties();
		handlerMappings = new Properties();
		objectsMappings = new Properties(); 
		handlers = new HashMap();
	}

	/**
	 * Mappings are loaded into static Properties, so calling this again adds to the existing
	 * entries instead of replacing them. A missing classpath resource gives a null stream, and
	 * load then throws.
	 */
	private static void loadSettings() throws Exception {
		
		String validationHandlerFile = 
			"com/prilaro/apps/common/tools/ObjectManager/util/validationHandler.properties";
		String defaultHandlerFile = "com/prilaro/apps/common/tools/ObjectManager/util/handler.properties";
		
		// A file named by om.handler.mappings replaces the bundled handler mappings. If that file
		// cannot be read, the bundled file is used instead.
		String sysConfHandlerFile = System.getProperty("om.handler.mappings");
		if(sysConfHandlerFile != null && sysConfHandlerFile.trim().length() > 0) {
			//load configured handler mapping file
			try {
				handlerMappings.load(new FileInputStream(sysConfHandlerFile));
			} catch (Exception e) {
				//use default file
			    ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
		        InputStream is = classLoader.getResourceAsStream(defaultHandlerFile);
		        handlerMappings.load(is);
			}		
		} else {
			//Load class loader
		    ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
	        InputStream is = classLoader.getResourceAsStream(defaultHandlerFile);
	        handlerMappings.load(is);
		}
		
        //Load class loader for validationHandler
        if(validationHandlerFile != null && validationHandlerFile.trim().length() > 0) {
        	ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
            InputStream is = classLoader.getResourceAsStream(validationHandlerFile);
            validationHandlerMappings.load(is);
        }
        
        //set objects mapping for dump
		String defaultObjectsFile = 
	           "com/prilaro/apps/common/tools/ObjectManager/util/objects.properties";

		// om.objects.mappings overrides the bundled object mappings in the same way, with the same
		// fallback.
		String sysConfObjectsFile = System.getProperty("om.objects.mappings");
		if(sysConfObjectsFile != null && sysConfObjectsFile.trim().length() > 0) {
			//load configured oject mapping file
			try {
				objectsMappings.load(new FileInputStream(sysConfObjectsFile));
			} catch (Exception e) {
				//use default
			    ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
		        InputStream is = classLoader.getResourceAsStream(defaultObjectsFile);
		        objectsMappings.load(is);
			}		
		} else {
			//Load class loader
		    ClassLoader classLoader = ConfigurationManager.class.getClassLoader();
	        InputStream is = classLoader.getResourceAsStream(defaultObjectsFile);
	        objectsMappings.load(is);
		}
		
		dumpConfig = DumpConfig.load();
	
	}
	
	private final void loadHandlerInstance(String omHandlerId) {
        //check the handler properties for a mapping
        //from the objectmanager element/handler id to the handler class
		String handlerClassName = handlerMappings.getProperty(omHandlerId); 
        // The cache is keyed by class name and shared with loadValidationHandlerInstance, so an
        // element handler and a validation handler that map to the same class reuse one instance.
        if (handlers.containsKey(handlerClassName)) {
            //use a previously created instance to improve load efficiency
            //by avoiding recreation costs
            parentHandler = currentHandler;
            currentHandler = (IObjectManagerHandler)handlers.get(handlerClassName);
            // A cached instance still holds state from the element it last handled, so clear() has
            // to run before it is reused.
            currentHandler.clear(); //reset the handler state (important for re-use)
        } else {
            try {
				//get the class instance of the handler for later instantiation
				Class c = MiscUtil.loadClass(this.getClass(), handlerClassName);
				//get the constructor with ObjectManagerSession and Locator parameters
				Class paramTypes[] = new Class[]{ObjectManagerSession.class, Locator.class};
				Constructor constructor = c.getConstructor(paramTypes);

				parentHandler = currentHandler;
				Object[] params = new Object[]{omSession, documentLocator};
				currentHandler = (IObjectManagerHandler)constructor.newInstance(params );

				// Only non-nested handlers are cached. A nested handler can be active at the same
				// time as another of its class, so each occurrence gets a fresh instance.
				if (!currentHandler.getIsNested()) {
					handlers.put(handlerClassName, currentHandler);
				}
            } catch (Throwable t) {
            	t.printStackTrace();
            	logger.fatal("Fatal configuration error by DEVELOPER!", t);
            	throw new RuntimeException(t);
            }
        }
        
        //hook up the parent to this handler
        if (null != currentHandler) {
        	currentHandler.setParentHandler(parentHandler);
        }        
    }

    private final void loadValidationHandlerInstance(String omHandlerId) { 
		
    	//check the handler properties for a mapping
        //from the objectmanager element/validationHandler id to the validationHandler class
		String validationHandlerClassName = validationHandlerMappings.getProperty(omHandlerId); 
        
        if (handlers.containsKey(validationHandlerClassName)) {
            //use a previously created instance to improve load efficiency
            //by avoiding recreation costs
            parentHandler = currentHandler;
            currentHandler = (IObjectManagerHandler)handlers.get(validationHandlerClassName);
            currentHandler.clear();
        } else if (null != validationHandlerClassName) {
            try {
				//get the class instance of the handler for later instantiation
				Class c = MiscUtil.loadClass(this.getClass(), validationHandlerClassName);
				//get the constructor with ObjectManagerSession and Locator parameters
				Class paramTypes[] = new Class[]{ObjectManagerSession.class, Locator.class};
				Constructor constructor = c.getConstructor(paramTypes);

				parentHandler = currentHandler;
				Object[] params = new Object[]{omSession, documentLocator};
				currentHandler = (IObjectManagerHandler)constructor.newInstance(params );
				
            	// Validation handlers are cached whether or not they are nested.
            	handlers.put(validationHandlerClassName, currentHandler);
            } catch (Throwable t) {
            	t.printStackTrace();
            	logger.fatal("Fatal configuration error by DEVELOPER, in validation mode!", t);
            	throw new RuntimeException(t);
            }
        }
        
        //hook up the parent to this handler
        if (null != currentHandler) {
        	currentHandler.setParentHandler(parentHandler);
        }        
    }

	private String lastHandlerId = null;
	
	private SessionCountTracker getCounts() {
		return omSession.getCountTracker();
	}

	private void verifyCurrencyPropertyValues(Property verifyProperty,
											  Property actualProperty,
											  String verifyBundlePropertyName,
											  String verifyBundleName,
											  String resourceName)
	{
		boolean propertyValuesEqual = true;

		//compare local code, local amount and exchange rate of both currency properties
		CurrencyProperty verifyCurrencyProperty = (CurrencyProperty)verifyProperty;
		CurrencyProperty actualCurrencyProperty = (CurrencyProperty)actualProperty;
		// The local code must be an Integer and the amount and rate must be Strings, or the casts
		// throw ClassCastException.
		Integer verifyPropertyLocalCode = (Integer)verifyCurrencyProperty.getLocalCodeProperty().getValue();
		String verifyPropertyLocalAmount = (String)verifyCurrencyProperty.getLocalAmountProperty().getValue();
		String verifyPropertyExchangeRate = (String)verifyCurrencyProperty.getExchangeRateProperty().getValue();

		Integer actualPropertyLocalCode = (Integer)actualCurrencyProperty.getLocalCodeProperty().getValue();
		String actualPropertyLocalAmount = (String)actualCurrencyProperty.getLocalAmountProperty().getValue();
		String actualPropertyExchangeRate = (String)actualCurrencyProperty.getExchangeRateProperty().getValue();

		// A null on either side counts as a match. Only two non-null values that differ mark the
		// properties unequal.
		if (verifyPropertyLocalCode != null &&
			actualPropertyLocalCode != null &&
			!verifyPropertyLocalCode.equals(actualPropertyLocalCode))
		{
			propertyValuesEqual = false;
		}
		
		if (verifyPropertyLocalAmount != null &&
			actualPropertyLocalAmount != null &&
			!verifyPropertyLocalAmount.equals(actualPropertyLocalAmount))
		{
			propertyValuesEqual = false;
		}

		if (verifyPropertyExchangeRate != null &&
			actualPropertyExchangeRate != null &&
			!verifyPropertyExchangeRate.equals(actualPropertyExchangeRate))
		{
			propertyValuesEqual = false;
		}

		if (!propertyValuesEqual ) {
			//property values don't match
			verificationError("The property value did not match for property (" +
							  verifyBundlePropertyName +
							  ") in bundle (" +
							  verifyBundleName +
							  ") for resource (" +
							  resourceName +
							  ")");
		}
	}

	/**
	 * The match is exact and case-sensitive. A null view returns false.
	 */
	private boolean isFieldViewMOEView(String fieldView) {
		
		//views
		//1. "Sub-Hierarchy View"
		//2. "MOE Top"
		//3. "Grid"
		//4. "Sub-List View"
		//5. "Sub-Detail View"
		//6. "Creation"

		boolean moeView = false;
		
		if("Sub-Hierarchy View".equals(fieldView) ||
		   "MOE Top".equals(fieldView) ||
		   "Grid".equals(fieldView) ||
		   "Sub-List View".equals(fieldView) ||
		   "Sub-Detail View".equals(fieldView) ||
		   "Creation".equals(fieldView) ) 
		{
			moeView = true;
		}

		return moeView;
	}
	
	/**
	 * Returns the text before the first ".txt". "report.txt" gives "report", and so does
	 * "report.txt.bak". A name without ".txt", a name starting with ".txt", and a null name all
	 * give "".
	 */
	private String getObjectName( String name )
	{
		String objectName = "";
		if( StringUtil.isGood( name ) )
		{
			// strip the file type of the object name
			int index = name.indexOf(".txt");
			if (index > 0) {
				objectName = name.substring( 0, index );
			}
		}
		
		return( objectName );
	}
	
	
	/**
	 * The format uses the default locale. In US English, 1.5 gives "1.50", 1234.5 gives
	 * "1,234.50", and 0.123456789 rounds to "0.12345679".
	 */
	private String formatExchangeRate(double exchangeRate)
	{
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		
		int SYSTEM_MAX_FRACTION_DIGITS = 8;
		int SYSTEM_MIN_FRACTION_DIGITS = 2;

		//set min and max so we generate consistent output values
		numberFormat.setMinimumFractionDigits(SYSTEM_MIN_FRACTION_DIGITS);
		numberFormat.setMaximumFractionDigits(SYSTEM_MAX_FRACTION_DIGITS);
		
		Number number = new Double(exchangeRate);
		String formattedExchangeRate = numberFormat.format(number);

		return formattedExchangeRate;
	}
	
	
}
