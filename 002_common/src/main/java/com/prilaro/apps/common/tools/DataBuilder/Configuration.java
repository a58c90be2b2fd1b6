package com.prilaro.apps.common.tools.DataBuilder;

import com.prilaro.apps.common.tools.DataBuilder.nodes.SharedResourceNode;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;

import java.io.File;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Configuration used by different scenario builders	
 *
 */
public class Configuration
{
	public static final String VERSION = "1.11";
	
	private static String PROPERTIES_FILE_NAME = "DataBuilder.properties";

	private static List objectTypeNames = null;
	
	private static String ROLE_TEMPLATES_KEY = "ROLE_TEMPLATES";

	/**
	 * Static application data
	 */
	private static final Properties properties = new Properties();

	/**
	 * Loads DataBuilder.properties from the working directory, joined with a backslash. If the
	 * file is missing, the process exits with -1. If loading fails, the error is printed and the
	 * process exits with -1.
	 */
	static
	{
		File file = new File(System.getProperty("user.dir") + File.separator + PROPERTIES_FILE_NAME);
		if(!file.exists())
		{
			System.err.println("Missing properties file at " + file.getAbsolutePath());
			System.exit(-1);
		}
		else
		{
			try
			{
				FileInputStream in = new FileInputStream(file);
				try
				{
					properties.load(in);
				}
				finally
				{
					in.close();
				}
			} 
			catch (Exception e)
			{
				System.err.println("Failed to load properties due to error: " + " " + e.getMessage());
				e.printStackTrace();
				System.exit(-1);
			}
		}
	}

	private static Map objectProfileMap = null;
	
/**
 * Membership limit for all resources 
 */
	private static int membershipLimit = 0;

	/**
	 * Date format used for nodes
	 */
	public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");

	/**
	 * Map with pairs - object type name : folder
	 * SOXControl : /Processes and Controls/$ SOX Entities$/
	 */
	private static Map foldersMap = null;

	/**
	 * Objecttype name list which contains all the Object types which will be a nested type
	 * SOXSubProcess
	 */
	private static List nestedTypes = null;

	private static List administrativeGroups = null;
	/**
	 * Object type name list which will have "Categorized" in the path	
	 */
	private static List categorizeByTypes = null;

	/**
	 * Default Random number generator.
	 */
	private static Random rand = new Random();

	/** 
	 * Currency code possible values
	 */
	private static String[] currencyCodes = null;

    private static String[] suffixesForGroups = null;
    
    private static String[] roleTemplateNames = null;
	

	
	/**
	 * Reads <type>_CHILD_TYPES. Entries are split on commas without trimming, so "A,B" gives
	 * {"A","B"}. Any value that StringUtil.isGood rejects gives an empty array, never null.
	 */
	public static String[] getChildObjectTypes(String objectTypeName) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}

		final String key = objectTypeName + "_CHILD_TYPES";

		final String childTypes = properties.getProperty(key);
		if(StringUtil.isGood(childTypes))
		{
			return childTypes.split(",");
		}
		else
		{
			return new String[0];
		}
	}

	/**
	 * Returns a list of object types that can be shared by this object type.
	 * @param objectTypeName
	 * @return list
	 */
	public static String[] getSharedByObjectTypes(String objectTypeName)
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}

		// Reads <type>_SHARED_BY_PARENT_TYPES, with the same splitting and empty-array rule as
		// getChildObjectTypes.
		final String key = objectTypeName + "_SHARED_BY_PARENT_TYPES";

		final String parentTypes = properties.getProperty(key);
		if(StringUtil.isGood(parentTypes))
		{			
			return parentTypes.split(",");
		}
		else
			return new String[0];
	}

	/**
	 * Returns null when no parent types are configured, so callers must check for null before
	 * using the node.
	 */
	public static SharedResourceNode getSharedResourceNode(String childObjectTypeName)
	{
		List parentObjectTypeNames = StringUtil.arrayToList(getSharedByObjectTypes(childObjectTypeName));
		if(parentObjectTypeNames.size() > 0)
		{
			return new SharedResourceNode(childObjectTypeName, parentObjectTypeNames);
		}
		else
			return null;
	}

	private static Map getFoldersMap()
	{
		try
		{
			// Built only on the first call. Keys are the resource names from getObjectTypeNames,
			// and values are the root folder path of each content type.
			if(foldersMap == null)
			{
				Map newFoldersMap = new HashMap();

				MetaDataService metaDataService = MetaDataManager.getMetaDataService();

				// ForEach object type add an entry in the map < OT,  Root Folder Path>
				List ots = getObjectTypeNames();
				for (Iterator itr = ots.iterator(); itr.hasNext();) 
				{
					String objectType = (String)itr.next();
					
					ContentType contentType = metaDataService.getContentType(objectType);

					String folderPath = contentType.getRootFolderPath();

					newFoldersMap.put(objectType, folderPath);
				}

				// Get root parent folder and create ROOT key in the map, 
				// but be careful to discard everything from the last '/' on
				// '/SOX Documents/Processes and Controls/Category' -> '/SOX Documents/Processes and Controls'
				String rootNodeParent = getRootNodeParent();
				// The map is cached only after it is filled, so a failure leaves nothing cached and
				// a later call tries again. If ROOT_NODE_PARENT has no '/', lastIndexOf gives -1
				// and substring throws, and that error is passed to the caller.
				newFoldersMap.put("ROOT", rootNodeParent.substring(0, rootNodeParent.lastIndexOf("/")));
				foldersMap = newFoldersMap;
			}
		} 
		catch (Exception e) 
		{
			System.err.println("Failed to get object folder paths due to error:  " + e.getMessage());
			e.printStackTrace();
			throw new IllegalStateException("Failed to get object folder paths", e);
		}

		return foldersMap;
	}

	/**
	 * Retrieves the top root folder for a given node type
	 * @param objectTypeName
	 * @return
	 * @throws Exception
	 */
	public static String getFolder(String objectTypeName) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}

		Map folders = getFoldersMap();

		return (String)(folders.get(objectTypeName));
	}


	/**
	 * Checks to see if a given folder path equals to any of the/root folder
	 * @param folderPath
	 * @return
	 * @throws Exception
	 */
	public static boolean isRootFolder(String folderPath) throws Exception
	{
		String rootNodeCategorization = getRootNodeCategorization();

		// The empty check is needed because every string ends with "", which would make every path
		// a root folder.
		if(!rootNodeCategorization.equals("") && folderPath.endsWith(rootNodeCategorization))
			return true;

		Map folders = getFoldersMap();

		return folders.containsValue(folderPath);
	}


	/**
	 * Checks to see if a given folder path is under the Bus entities folder
	 * @param folderPath
	 * @return
	 * @throws Exception
	 */
	public static boolean isBusinessEntityFolder(String folderPath) throws Exception
	{
		// getFolder returns null for a type missing from the folders map, and startsWith(null)
		// throws NullPointerException.
		return folderPath.startsWith(getFolder("SOXBusEntity"));	
	}


	/**
	 * Gets the naming convention format string for an object type.
	 * @param the object type name
	 * @return the object type name's naming convention format string
	 * @throws Exception  e
	 */
	public static String getNamingConvention(String objectTypeName) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}

		final String key = objectTypeName + "_NAMING_CONVENTION";

		return (String)properties.get(key);
	}

	/**
	 * Gets the resource name 
	 * @param objectTypeName
	 * @return The resource name for the given object type
	 * @throws Exception
	 */
	public static String getResourceName(String objectTypeName) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}

		final String key = objectTypeName + "_RESOURCE_NAME";

		return (String)properties.get(key);
	}

	/**
	 * Returns probability of having leaf nodes.
	 * 
	 * @param the object type name
	 * @return the probability of having leaf nodes: 1.0 for certainty, 0.0 for no leaf nodes
	 * @throws Exception  e
	 */
	public static double getLeafNodes(String objectTypeName) throws Exception
	{		
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}

		// A missing <type>_LEAF_NODES is an error, not a default. A non-numeric value throws
		// NumberFormatException.
		final String key = objectTypeName + "_LEAF_NODES";

		final String value = (String)properties.get(key);

		if(value != null)
		{
			final double doubleValue = Double.parseDouble(value);

			// A value below 1.0 is a probability, drawn again on every call. For example, 0.3
			// returns 1.0 on about 30% of calls and 0.0 otherwise. A value of 1.0 or more is
			// returned unchanged, so 5 gives 5.0.
			if(doubleValue < 1.0)
			{
				if(getRandDouble() < doubleValue)
				{
					return 1.0;
				}
				else
				{
					return 0.0;
				}
			}
			else
			{
				return doubleValue;
			}
		}
		else
		{
			throw new IllegalStateException("Unable to locate property with key " + key);		
		}
	}

	/**
	 * Gets the number of levels for the node type.
	 * @param objectTypeName
	 * @return number of levels
	 * @throws Exception
	 *
	 */
	public static int getLevels(String objectTypeName) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");

		}
		// A missing <type>_LEVELS is an error, and a non-integer value throws
		// NumberFormatException.
		final String key = objectTypeName + "_LEVELS";

		final String value = (String)properties.get(key);

		if(value != null)
		{
			return Integer.parseInt(value);
		}
		else
		{
			throw new IllegalStateException("Unable to locate property with key " + key);

		}
	}
	/**
	 * Returns list of node types who have Categorized in their path
	 * 
	 * @return
	 *
	 */
	public static List getCategorizedTypes()
	{
		// Cached after the first call. A missing CATEGORIZE_BY_OBJECT_TYPES throws
		// NullPointerException at split. Entries are not trimmed, so "A, B" stores " B".
		if(categorizeByTypes == null)
		{
			categorizeByTypes = new ArrayList();

		String temp = properties.getProperty("CATEGORIZE_BY_OBJECT_TYPES");
			String[] split = temp.split(",");

			for(int i=0; i<split.length; i++)
			{
				//put all object types in the properties file into categorizeByTypes list
				categorizeByTypes.add(split[i]);
			}
		}

		return categorizeByTypes;
	}

	/**
	 * Is a node of this object type categorized by another node?
	 * @param objectTypeName
	 * @return
	 * @throws Exception
	 **/
	public static boolean getIsCategorizedBy(String objectTypeName) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");

		}

		List categorizedTypes = getCategorizedTypes();

		//if the passed object types name is in the categorizeByTypes list, then return TRUE, otherwise false
		if(categorizedTypes.contains(objectTypeName))
			return true;
		else
			return false;
	}

	/**
	 * Gets whether or not the given node type should be created as a nested node
	 * @param objectTypeName
	 * @return
	 * @throws Exception
	 *
	 */
	public static boolean getIsNestedType(String objectTypeName) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}
		// Built once from NESTED_OBJECT_TYPES, with the same caching and no trimming as
		// getCategorizedTypes.
		if (nestedTypes == null)
		{
			nestedTypes = new ArrayList();

			String temp = properties.getProperty("NESTED_OBJECT_TYPES");
			String[] split = temp.split(",");

			for(int i=0; i<split.length; i++)
			{
				nestedTypes.add(split[i]);
			}
		}

		if(nestedTypes.contains(objectTypeName))
			return true;
		else
			return false;
	}

	/**
	 * Gets the name of the object type used for nesting
	 * @param objectTypeName
	 * @return
	 * @throws Exception
	 */
	public static String getNestedSubTypeName(String objectTypeName) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}
		return (String)properties.get(objectTypeName + "_NESTED_SUBTYPE_NAME");
	}

	/**
	 * Gets the path for a node that is categorized by another node.
	 * @param objectTypeName
	 * @param parentFolder
	 * @return
	 * @throws Exception
	 *
	 */
	public static String getNewCategorizedFolderPath(String objectTypeName, String parentFolder) throws Exception
	{
		if(!StringUtil.isGood(objectTypeName))
		{
			throw new IllegalStateException("Object type name is null");
		}
		//This path starts from the root folder of the object type followed by the parent folder's relative path
		final String catFolder = getFolder(objectTypeName) + getRelativePath(parentFolder);
		return catFolder;
	}

	/**
	 * A name relative to the processes and controls
	 * @param path
	 * @return
	 * @throws Exception
	 */
	private static String getRelativePath(String path) throws Exception 
	{
		// String.replace removes every literal occurrence, not only a leading one. The business
		// entity folder is stripped first, then the process folder, then the subprocess folder; a
		// type the settings do not name has no folder to strip.
		String temp = path;
		for (String type : new String[] { "SOXBusEntity", "SOXProcess", "SOXSubprocess" }) {
			if (getFolder(type) != null)
				temp = temp.replace(getFolder(type), "");
		}
		return temp;
	}


	/**
	 * Checks to see whether or not the attribute name is an indicator to populate a value.
	 * @param propertyName
	 * @return
	 */
	public static boolean isValueActorIndicator(String propertyName)
	{
		String indicators = properties.getProperty("VALUE_ACTOR_INDICATORS");

		// The tokenizer starts with whitespace delimiters. The first nextToken(",") switches it to
		// commas for the rest of the loop. Tokens are not trimmed, so with "A, B" the second token
		// is " B" and "B" does not match. A missing property makes the constructor throw
		// NullPointerException.
		StringTokenizer st = new StringTokenizer(indicators);

		while (st.hasMoreTokens()) 
		{
			if (propertyName.equals(st.nextToken(",")))
			{
				return true;
			}
		}

		return false;
	}



	/**
	 * Checks to see whether or not the attribute name is an indicator to skip populating a value.
	 * @param propertyName
	 * @return
	 */
	public static boolean isIgnoreIndicator(String propertyName)
	{
		String indicators = properties.getProperty("IGNORE_INDICATORS");

		// Same tokenizing as isValueActorIndicator: tokens are split on commas and not trimmed.
		StringTokenizer st = new StringTokenizer(indicators);

		while (st.hasMoreTokens()) 
		{
			if (propertyName.equals(st.nextToken(",")))
			{
				return true;
			}
		}

		return false;
	}

	/** 
	 * Retrieves the Property USE_ARME_SECURITY 
	 * <p>
	 * @return 
	 */
	public static boolean useArmeSecurity() throws Exception
	{
		String useArmeSecurity = properties.getProperty("USE_ARME_SECURITY");

		// USE_ARME_SECURITY is required. When it is absent this throws NullPointerException, while
		// the other flags below treat absence as FALSE.
		if (useArmeSecurity.equalsIgnoreCase("TRUE"))
		{
			return true;
		}
		else if(useArmeSecurity.equalsIgnoreCase("FALSE"))
		{
			return false;
		}
		else
		{
			throw new Exception ("USE_ARME_SECURITY has an invalid value, it must be TRUE or FALSE");
		}
	}   

	/** 
	 * Retrieves the Property USE_SIMPLIFIED_SECURITY 
	 * <p>
	 * @return 
	 */ 
	public static boolean useSimplifiedSecurity() throws Exception
	{
		String useSimplifiedSecurity = properties.getProperty("USE_SIMPLIFIED_SECURITY");

		// Absent means FALSE; any value other than TRUE or FALSE, ignoring case, is an error.
		if (useSimplifiedSecurity == null || useSimplifiedSecurity.equalsIgnoreCase("FALSE"))
		{
			return false;
		}
		else if (useSimplifiedSecurity.equalsIgnoreCase("TRUE"))
		{
			return true;
		}
		else
		{
			throw new Exception ("USE_SIMPLIFIED_SECURITY has an invalid value, it must be TRUE or FALSE");
		}
	}   

	/** 
	 * Retrieves the Property GENERATE_USERS_GROUPS_ROLES_ONLY 
	 *  
	 * @return 
	 */ 
	public static boolean generateUsersGroupsRolesOnly() throws Exception
	{
		String generateUserGroupsRolesOnly = properties.getProperty("GENERATE_USERS_GROUPS_ROLES_ONLY");

		if (generateUserGroupsRolesOnly == null || generateUserGroupsRolesOnly.equalsIgnoreCase("FALSE"))
		{
			return false;
		}
		else if (generateUserGroupsRolesOnly.equalsIgnoreCase("TRUE"))
		{
			return true;
		}
		else
		{
			throw new Exception ("The property " + generateUserGroupsRolesOnly + " has an invalid value, it must be TRUE or FALSE");
		}
	} 
	
	/**
	 * Whether or not to use the same password for all users 
	 * @return
	 * @throws Exception
	 */
	public static boolean useDefaultPasswordForAllRoleUsers() throws Exception
	{
		String useSamePassword = properties.getProperty("USE_DEFAULT_PASSWORD_FOR_ALL_USERS");
		if(useSamePassword == null || useSamePassword.equalsIgnoreCase("FALSE"))
		{
			return false;
		} else if(useSamePassword.equalsIgnoreCase("TRUE"))
		{
			return true;
		} else
		{
			throw new Exception ("The property USE_DEFAULT_PASSWORD_FOR_ALL_USERS has an invalid value, it must be TRUE or FALSE");
		}		
	}
	
	/**
	 * Default password for all users
	 * @return
	 * @throws Exception
	 */
	public static String getDefaultPassword() throws Exception
	{
		String defaultPassword = properties.getProperty("DEFAULT_PASSWORD_FOR_ALL_USERS");
		if(defaultPassword == null)
		{
			throw new Exception ("The property DEFAULT_PASSWORD_FOR_ALL_USERS is not set");
		}
		return defaultPassword;
	}

	/* 
	 * Checks to see whether or not the attribute name is an indicator to populate a currency code.
	 *  
	 */
	public static boolean isCurrencyCodeIndicator(String propertyName)
	{
		String indicators = properties.getProperty("CURRENCY_CODE_INDICATORS");

		// Same tokenizing as isValueActorIndicator: tokens are split on commas and not trimmed.
		StringTokenizer st = new StringTokenizer(indicators);

		while (st.hasMoreTokens()) 
		{
			if (propertyName.equals(st.nextToken(",")))
			{
				return true;
			}
		}

		return false;
	}


	/* 
	 * Returns a randomly selected currency code from the list of possible values.
	 *  
	 */
	public static String getRandomCurrencyCode() throws Exception
	{
		// Parsed once and cached, so later edits to the property are not seen. Values are not
		// trimmed, and an empty property yields one empty code.
		if(currencyCodes == null)
		{
			String currencyCodesStr = properties.getProperty("CURRENCY_CODE_VALUES");
			currencyCodes = currencyCodesStr.split(",");
		}

		// getRandInt(length) needs a positive length; the split array has at least one element.
		return currencyCodes[getRandInt(currencyCodes.length)];
	}

	public static String getRootNodeParent()
	{
		return properties.getProperty("ROOT_NODE_PARENT");
	}

	/** 
	 * Returns any categorization that was part of the root path for created folders:
	 * if the root node parent lies under the business entity root folder, the part of it
	 * below that folder, without its last path segment, is returned,
	 * otherwise empty string will be returned
	* @throws Exception  e
	*/
	public static String getRootNodeCategorization() throws Exception
	{
		String rootNodeParent = getRootNodeParent();

		String busEntityRootFolder = getFolder("SOXBusEntity");

		// This builds the folders map through getFolder, and that map itself reads
		// ROOT_NODE_PARENT.
		if(rootNodeParent.startsWith(busEntityRootFolder))
		{
			String temp = rootNodeParent.replace(busEntityRootFolder, "");

			// Example: ROOT_NODE_PARENT "/R/E/Cat/Leaf" with business entity folder "/R/E" gives
			// "/Cat/Leaf", and then "/Cat". If no '/' remains after the replace, substring(0, -1)
			// throws.
			return temp.substring(0, temp.lastIndexOf('/'));
		}
		else
			return "";
	}

	/**
	 * @return the system file path to the configuration file to generate.
	 *
	 */
	public static String getOutputFileName()
	{
		// Falls back to new-op-config.xml in the working directory when OUTPUT_FILE_NAME is
		// absent.
		return System.getProperty("user.dir") + File.separator + properties.getProperty("OUTPUT_FILE_NAME", "new-op-config.xml");
	}

	public static String getArmeSpreadsheeteName()
	{
		// No default here, so an absent ARME_SPREADSHEET_NAME yields a path ending in "null".
		return System.getProperty("user.dir") + File.separator + properties.getProperty("ARME_SPREADSHEET_NAME");
	}

	
	public static String getUsersWorksheet()
	{
		return properties.getProperty("USERS_WORKSHEET_NAME");
	}

	public static String getMembershipsWorksheet()
	{
		return properties.getProperty("MEMBERSHIPS_WORKSHEET_NAME");
	}

	/*
	 * Retrieves the MEMBERSHIP_LIMIT property from the configuration file.
	 */
	public static int getMembershipLimit() throws Exception
	{

		String membershipLimit = properties.getProperty("MEMBERSHIP_LIMIT");

		// An absent or empty MEMBERSHIP_LIMIT gives 0. A non-numeric value throws
		// NumberFormatException.
		if(StringUtil.isGood(membershipLimit))
		{

			return Integer.parseInt(membershipLimit);
		}
		else
			return 0;
			
	}

	public static List getAdministrativeGroups()
	{

		// Built once from ADMINISTRATIVE_GROUPS. A missing property throws NullPointerException,
		// and entries are not trimmed.
		if(administrativeGroups == null)
		{
			administrativeGroups = new ArrayList();


			String temp = properties.getProperty("ADMINISTRATIVE_GROUPS");
			String[] split = temp.split(",");

			for(int i=0; i<split.length; i++)
			{
				administrativeGroups.add(split[i]);
			}
		}

		return administrativeGroups;
	}

	/*
	 * Collects the values of all properties whose key ends with _RESOURCE_NAME
	 */
	public static List getObjectTypeNames()
	{

		// Collects property values, not keys. For example, SOXProcess_RESOURCE_NAME=SOXProcess
		// adds "SOXProcess". Properties iteration order is unspecified, and duplicate values are
		// kept. The list is cached after the first call.
		if(objectTypeNames == null)
		{
			objectTypeNames = new ArrayList();
		
			Iterator propertiesKeysIterator = properties.keySet().iterator();
			while(propertiesKeysIterator.hasNext())
			{
			  String key = (String)propertiesKeysIterator.next();

	            if (key.endsWith("_RESOURCE_NAME"))
	            {
			         objectTypeNames.add(properties.get(key));	
	            }
			}		
			
		}
		
		return objectTypeNames;
	}
	
	/**
	 * @return the user naming convention format string to use when creating user names for user resource generation. 
	 *
	 */
	public static String getUserNamingConvention()
	{
		return properties.getProperty("USER_NAMING_CONVENTION");
	}

	/**
	 * Gets the number of leaf nodes specified for user generation.
	 * @return the number of leaf nodes to generate for the user resource tree.
	 * @throws Exception
	 *
	 */
	public static int getUserLeafNodes() throws Exception
	{
		String userLeafNodes = properties.getProperty("USER_LEAF_NODES");
		if(StringUtil.isGood(userLeafNodes))
		{
			return Integer.parseInt(userLeafNodes);
		}
		else
		{
			throw new IllegalStateException("User Leaf Nodes has an invalid value");
		}			
	}

	/**
	 * @return the host name of the AppServer used to connect to OpenPages.
	 *
	 */
	public static String getHostName()
	{
		return properties.getProperty("HOST_NAME");
	}
	
	/**
	 * @return the port number of the AppServer used to connect to OpenPages.
	 *
	 */
	public static int getPortNumber() throws Exception
	{
		String portNumber = properties.getProperty("PORT_NUMBER");
		if(StringUtil.isGood(portNumber))
		{
			return Integer.parseInt(portNumber);
		}
		else
		{
			throw new IllegalStateException("Port number has an invalid value");
		}			
	}
	
	/**
	 * @return the name of the user to connect to OpenPages as.
	 *
	 */
	public static String getUserName()
	{
		return properties.getProperty("USER_NAME");
	}
	/**
	 * @return the password of the user to connect to OpenPages as.
	 *
	 */
	public static String getPassword()
	{
		return properties.getProperty("PASSWORD");
	}
	
	/**
	 * @return a percentage value (0-100) of how many non-required fields to populate data for.  0 means the application will populate
	 * 0% and 100 means 100%.  A value of 50 means only 50% will be populated.
	 * 
	 *
	 * @throws Exception 
	 */
	public static int getPopulatePercentage() throws Exception
	{
		String populatePercentage = properties.getProperty("POPULATE_NON_REQUIRED_FIELDS_PERCENTAGE");
		if(StringUtil.isGood(populatePercentage))
		{
			return Integer.parseInt(populatePercentage);
		}
		else
		{
			throw new IllegalStateException("Non-Required field population percentage has an invalid value");
		}			
	}
	
	/**
	 * Retrieves the non required field population flag.  If true, all non-required attributes will be populated.
	 * @return
	 * @throws Exception
	 */
	public static boolean getPopulateAllFields() throws Exception
	{
		String populateAllFields = properties.getProperty("POPULATE_NON_REQUIRED_FIELDS");
		if(StringUtil.isGood(populateAllFields))
		{
			// Boolean.valueOf gives true only for "true", ignoring case. Any other non-empty
			// value, such as "yes", gives false rather than an error.
			Boolean bool = Boolean.valueOf(populateAllFields);
			
			return bool;
		}
		else
		{
			throw new IllegalStateException("Non-Required field population flag has an invalid value");
		}			
	}
	
	/**
	 * Used to control the base name of the business entity groups.
	 *@return the group name prefix to use when creatig generated groups.
	 * 	 
	 */
	public static String getBaseGroupName()
	{
		return properties.getProperty("BASE_GROUP_NAME");
	}
	
	/**
	 * Maximum number of generated resources to put in one folder before creating a sub group. 
	 * @return
	 * @throws Exception
	 */
	public static int getMaxResourcesPerFolder() throws Exception
	{
		String maxResources = properties.getProperty("MAX_RESOURCES_PER_FOLDER");
		if(StringUtil.isGood(maxResources))
		{
			return Integer.parseInt(maxResources);
		}
		else
		{
			throw new IllegalStateException("Maximum resource per folder has an invalid value");
		}
	}
	
	/**
	 * Returns a random integer value.
	 * @return
	 */
	public static int getRandInt()
	{
		return rand.nextInt();
	}
	
	/**
	 * Returns a random double value.  The value will be greater than or equal to 0.0 and less 
	 * than 1.0
	 * @return
	 */
	public static double getRandDouble()
	{
		return rand.nextDouble();
	}
	
	/**
	 * Returns a random integer between 0 (inclusive) and the limit value (exclusive).
	 * @param limit
	 * @return
	 */
	public static int getRandInt(int limit)
	{
		// Random.nextInt(limit) throws IllegalArgumentException when limit is zero or negative.
		return rand.nextInt(limit);
	}
	
	/**
	 * Gets the a Map of objects of profiles and content types
	 * @return a Map of profiles and content types.  The profile name serves as the key with a list of content type names as the value.
	 * @throws Exception
	 */
	public static Map getObjectProfileMap() throws Exception
	{
		if(objectProfileMap != null)
		{
			return objectProfileMap;
		}
		
		try
		{
			// Cached only after it is filled, so if the admin service fails partway, the exception
			// is wrapped and thrown, and a later call tries again.
			Map newProfileMap = new HashMap();
			

			AdminService adminService = MetaDataManager.getAdminService();
			
			List objectProfiles = adminService.getObjectProfiles();
			for(Iterator itr = objectProfiles.iterator(); itr.hasNext();) 
			{
				ObjectProfile currentProfile = (ObjectProfile)itr.next();
				String currentProfileName = currentProfile.getName();
				
				List profileContentTypes = currentProfile.getObjectTypes();
				List profileContentTypeNames = new ArrayList();
				
				for(Iterator itr2 = profileContentTypes.iterator(); itr2.hasNext();)
				{
					ProfileObjectType currentContentType = (ProfileObjectType)itr2.next();
					profileContentTypeNames.add(currentContentType.getName());
				}
		
				// Each profile name maps to the list of its object type names. A profile with no
				// object types maps to an empty list.
				newProfileMap.put(currentProfileName, profileContentTypeNames);		
			}		
	
			objectProfileMap = newProfileMap;
			return objectProfileMap;
		}
		catch (Exception e)
		{
			throw new Exception("Unable to retrieve object profile data from admin service", e);
		}
	}
	

	/* Returns a List of Profile names from the ObjectProfileMap
	 * 
	 */
	public static List getObjectProfiles() throws Exception
	{
		Map profileMap = getObjectProfileMap();
		
		// A new list on each call, so callers may change it without affecting the cached map.
		List objectProfiles = new ArrayList();
		objectProfiles.addAll(profileMap.keySet());
		
		return objectProfiles;
	}
	
	/**
	 * Gets the Object Profile string that the content type object must fall under. If the object is in multiple profiles,
	 * one will be randomly returned.
	 * @param contentTypeName object profile matches
	 * @return the name of the profile for the given content type object.
	 * @throws Exception
	 */
	public static String getObjectProfile(String contentTypeName) throws Exception
	{
		Map profileMap = getObjectProfileMap();

		List profileList = new ArrayList();
		
		// HashMap key order is unspecified, so which profile the random pick returns also depends
		// on map order.
		for(Iterator itr = profileMap.keySet().iterator(); itr.hasNext();)
		{
			String profileName = (String)itr.next();
			
			List contentTypeList = (List)profileMap.get(profileName);
			if(contentTypeList.contains(contentTypeName))
			{
				profileList.add(profileName);
			}
		}
		
		// A content type that belongs to no profile is an error rather than a null result.
		if(profileList.size() > 0)
		{
			int index = getRandInt(profileList.size());
			
			return (String)profileList.get(index);
		} 
		else
		{
			throw new Exception("The content type: " + contentTypeName + " has no associated profiles.");
		}
	}
	
	/**
	 * Get role template names
	 * @return
	 */
	public static String[] getRoleTemplateNames()
	{
		final String roleTemplatesProp = (String) properties.get(ROLE_TEMPLATES_KEY);
		if(roleTemplatesProp == null)
		{
			throw new IllegalStateException("Can not look up " + ROLE_TEMPLATES_KEY + " in DataBuilder.properties");
		}
		// Unlike the other list properties, entries are trimmed here, so "Owner, Reviewer" gives
		// "Owner" and "Reviewer".
		final String[] roleTemplateArr = roleTemplatesProp.split(",");
		for (int i=0; i < roleTemplateArr.length; i++)
		{
			roleTemplateArr[i] = roleTemplateArr[i].trim();
		}
		return roleTemplateArr;
	}
	
	public static String[] getsuffixesForGroups() throws Exception
	{
		roleTemplateNames = getRoleTemplateNames();
		if(roleTemplateNames == null)
        {
            throw new IllegalStateException("Can not look up ROLE_TEMPLATES in DataBuilder.properties");
        }
        
        // Rebuilt on every call from the current role templates, overwriting both static arrays.
        suffixesForGroups = new String[roleTemplateNames.length];
        
        for (int i=0; i < suffixesForGroups.length; i++)
        {
            // Example: template "Process Owner" gives suffix "_ProcessOwner". Only spaces are
            // removed, not other whitespace.
            suffixesForGroups[i] = "_" + roleTemplateNames[i].replaceAll(" ", "");            
        }
		return suffixesForGroups;
	}
}
