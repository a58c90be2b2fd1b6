package com.prilaro.apps.common.security;

import com.ibm.openpages.api.Context;
import com.ibm.openpages.api.configuration.Permissions;
import com.ibm.openpages.api.metadata.Id;
import com.ibm.openpages.api.service.IResourceService;
import com.ibm.openpages.api.service.IServiceFactory;
import com.ibm.openpages.api.service.ServiceFactory;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.webapp.util.ResourceAclHelper;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.OpenpagesConstants;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetNotFoundException;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.tiles.ComponentContext;

/**
 * utility class provide common methods for security checking
 *
 */
public class SecurityUtil 
{
	/**
	 * this line gets a configured logger instance for 
	 * logging purposes
	 */
	private static final Log logger = LoggerFactory.getLogger();

    /**
     * Utility method to check all permission set in the component context
     * 
     * @param request
     * @param context
     * @return the boolean check result.
     * @throws Exception 
     */
    public static boolean checkPermissions(HttpServletRequest request, ComponentContext context) throws Exception 
    {
    	String strPermissions = (String) context.getAttribute("permission");
    	if (!StringUtil.isGood(strPermissions))
    	{
    		Object[] args = {"permission"};
    		String msg = RequestUtil.getMessage(request, "com.exception.tiles.parameter.not.found", args);
			throw new IllegalStateException(msg);
    	}

		List<String> permissions = StringUtil.split(strPermissions, ",");
    		
    	return checkPermissions(permissions, request);
    }

    public static boolean checkPermissions(List permissions, HttpServletRequest request) throws Exception 
    {
        if (permissions == null)
        {
        	throw new IllegalArgumentException("Invalid permissions");
        }
        
		boolean hasPermission = false;
        Iterator iter = permissions.iterator();

    	while(iter.hasNext()) 
    	{
    		String permission = ((String)iter.next()).trim();
    		if (hasPermission(permission, request))
    		{
				hasPermission = true;
				
				break; // stop at first hit
    		}
    	}

        return hasPermission;
    }
    
    public static boolean hasPermission(String permission, HttpServletRequest request) throws Exception 
    {
		SecurityService securityService = HttpContext.getSecurityService(request);
    	return securityService.hasPermission(permission);
    }
    
    public static boolean hasAddNewPermission(HttpServletRequest request) throws Exception
    {
    	List<ContentTypeId> contentTypeIds = getObjectTypesCanCreateForAddNew(request, ObjectProfileUtil.getContentTypeIds(request), null);
    	if (contentTypeIds.size() > 0)
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Determines if the current logged in user has rights to change the password.
     * 
     * @param request
     * @return
     * @throws Exception
     */
    public static boolean canChangePassword(HttpServletRequest request) throws Exception 
    {
    	User user = UserClient.getUser(request);
    	
    	if (Boolean.FALSE.equals( user.getIsFlagCanChangePassword() ))
    	{
    		return false;
    	}

    	OpenpagesSession session = HttpContext.getOpenpagesSession(request);
    	
    	if (session.getAuthenticationType() != OpenpagesConstants.AUTH_DEFAULT)
    	{
    		return false; 
    	}

    	return true;
    }
    
	/**
	 * Checks if there is at least one instance of the specified ObjectType that the user of the session
	 * has associate access to.
	 * 
	 * @param session
	 * @param typeId
	 * @return
	 */
	public static boolean hasObjectInstanceWithAssociate(OpenpagesSession session, ContentTypeId typeId) 
		throws OpenpagesSessionException,OpenpagesServiceException, AccessDeniedException, SetNotFoundException
	{
		// do check by searching the repo for 1 instance of the ObjectType that the user has access to.
		HierFindResourceOptions searchOptions = new HierFindResourceOptions();
		searchOptions.setReturnType(typeId);	// the object type to search on
        searchOptions.setCheckAclFor(5);	//permission to check for
        searchOptions.setPagingOn(false);
        searchOptions.setReturnStartRow(0);
        searchOptions.setReturnLastRow(1);
        searchOptions.setIncludeTotalCount(false);
        
        // NO need to include these since they are not used here.
        // preloaded fields on the search result ResourceSummary objects that will not be used here.
      	searchOptions.setIncludeCustomProperties(false);
        searchOptions.setIncludeVersion(false);
        searchOptions.setIncludeLocks(false);

        RepositoryService rs = session.getRepositoryService();
        List<ResourceSummary> searchResults = rs.findResources(searchOptions);
        
        boolean hasInstances = false;
        if ((searchResults != null) && (searchResults.size() > 0))
        {
        	hasInstances = true;
        }

        return hasInstances;
	}

	/**
	 * Returns a list of ContentTypeId's that the specified user can create for the 
	 * specified parent and contentype list. If parentResourceId is null then list is NOT filtered 
	 * by parent resource and only level 1 objects are returned.  User permissions are still to used to filter list.
	 * 
	 * Note: objects that are on the global "disable add new" list 
	 * are excluded from the returned list.
	 * 
	 * @param request
	 * @param contentTypeIds	The list of contentype id's to filter on.  If null then an empty list is returned.
	 * @param parentResourceId
	 * @return The filtered list of content types.
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws RegistryException 
	 */
	public static List<ContentTypeId> getObjectTypesCanCreateForAddNew(HttpServletRequest request, List<ContentTypeId> contentTypeIds, ResourceId parentResourceId)
		throws OpenpagesServiceException,OpenpagesSessionException, RegistryException
	{
		List<Id> idList = null;
		
		if (contentTypeIds != null)
		{		
			OpenpagesSession session = HttpContext.getOpenpagesSession(request);
			Context context = new Context();
			context.put("com.ibm.openpages.sdk.service.session", session);
			IServiceFactory serviceFactory = ServiceFactory.getServiceFactory(context);
			IResourceService resourceService = serviceFactory.createResourceService();
	
			// convert from openpages sdk java api types to new openpages api
			List<ContentTypeId> disabledTypeIds = getAddNewDisabledTypeIds(request);
			idList = new ArrayList<Id>(contentTypeIds.size());
			
			for (ContentTypeId contentTypeId : contentTypeIds)
			{
				if (disabledTypeIds.contains(contentTypeId) == false)
				{
					idList.add(new Id(String.valueOf(contentTypeId.getId())));
				}
			}
			
			if (parentResourceId == null)
			{
				// get level 1 object types
				ActorId currentActorId = HttpContext.getUserContext(request).getUser().getActorId();
				Id userId = new Id(String.valueOf(currentActorId.getId()));
				idList = resourceService.canCreateObjectsForTypes(userId, idList);
			}
			else
			{
				Id intendedParentId = new Id(String.valueOf(parentResourceId.getId()));

				// get level 2 object types
				idList = resourceService.canCreateObjectsForTypes(idList, intendedParentId);
			}
		}
		
		if (idList == null) 
		{
			idList = Collections.emptyList();
		}
		
		List<ContentTypeId> typeIdList = new ArrayList<ContentTypeId>(idList.size());

		// convert to content id type list
		for (Id id : idList) 
		{
			typeIdList.add(new ContentTypeId(Long.valueOf(id.toString())));
		}

		return typeIdList;
	}
	
	/**
	 * Retrieves the set of disabled ObjectType names at a new object launch point. If it contains $ALL$ then
	 * all types are disabled there.
	 * 
	 * @param request
	 * @param registryKey
	 * @return Set of disabled ObjectTypes at this launch point.  MUST be checked if it {@link #containAllTypesAtLauchPoint}
	 * @throws RegistryException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static Set<String> getDisabledObjectTypesAtLauchPoint(HttpServletRequest request, String registryKey) 
		throws RegistryException,OpenpagesSessionException, OpenpagesServiceException 
	{
		Set<String> excludedTypesSet = new HashSet<String>();
		String disabledTypes = Registry.getStringValue(registryKey, "");
		
		if (StringUtil.isGood(disabledTypes))
		{
			ArrayList<String> typeNames = StringUtil.split(disabledTypes, ",");
			excludedTypesSet.addAll(typeNames);
		}

		return excludedTypesSet;
	}
	
	/**
	 * Checks if the specified set contains a wildcard that means all objects are disabled at the
	 * launch point that this set is for. 
	 * 
	 * @param objectTypes		Result of previous call to {@link #getDisabledObjectTypesAtLauchPoint}	
	 * 
	 * @return True if the set contains the $ALL$ wildcard
	 * @throws RegistryException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	public static boolean containAllTypesAtLauchPoint(Set<String> objectTypes) throws RegistryException,OpenpagesSessionException, OpenpagesServiceException 
	{
		return objectTypes.contains("$ALL$");
	}
	
	/**
	 * Returns the types that have their Add New button disabled. This is configured in the setting at:
	 * 
	 * /OpenPages/Applications/GRCM/Add New Wizard/Object Types Disabled
	 * 
	 * @param request
	 * @return the list of disabled types, if none are configured then returns an empty list.
	 * 
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws RegistryException
	 * @throws CacheException 
	 */
    public static List<ContentTypeId> getAddNewDisabledTypeIds(HttpServletRequest request) 
    	throws OpenpagesServiceException, OpenpagesSessionException, RegistryException, CacheException
    {
    	List<ContentTypeId> disabledTypeIds = Collections.emptyList();
    	
		// look up the disabled type names and convert them to ContentTypeId's
		String disabledTypes = FrameworkConfiguration.getSettingByAbsolutePath("/OpenPages/Applications/GRCM/Add New Wizard/Object Types Disabled", "", request);
		
		if (StringUtil.isGood(disabledTypes))
		{
			MetaDataService md = HttpContext.getMetadataService(request);
			ArrayList<String> typeNames = StringUtil.split(disabledTypes, ",");
			
			if (typeNames != null)
			{
				//save the disabled types and return it.
				disabledTypeIds = new ArrayList<ContentTypeId>(typeNames.size());
				for (String typeName : typeNames)
				{
					if (StringUtil.isGood(typeName))
					{
						try
						{
							ContentTypeId disabledTypeId = md.getContentTypeId(typeName);
							
							if (disabledTypeId != null)
							{
								disabledTypeIds.add(disabledTypeId);
							}
						}
						catch (ContentTypeNotFoundException ctfe)
						{
							logger.info("/OpenPages/Applications/GRCM/Add New Wizard/Object Types Disabled" + " Setting is contains invalid Object Type names "+typeName, ctfe);
						}
					}
				}
			}
		}

		return disabledTypeIds;
    }
    
	public static boolean userHasObjectPermission(ResourceSummary resource, 
			Permissions permission, 
			IServiceFactory serviceFactory, 
			HttpServletRequest request) 
	{
		return userHasObjectPermission(resource.getResourceId().toString(), 
				permission, request);
	}
    
	public static boolean userHasObjectPermission(String resourceId, 
			Permissions permission, 
			HttpServletRequest request) 
	{
		boolean retVal = false;
		OpenpagesSession session = HttpContext.getOpenpagesSession(request);
		try {
			int accessType = 0;	//None
			switch (permission) {
				case READ : {
					accessType = 1;
					break;
				}
				case WRITE : {
					accessType = 2;
					break;
				}
				case DELETE : {
					accessType = 4;
					break;
				}
				case ASSOCIATE : {
					accessType = 16;
					break;
				}
				default :
					break;
			}
			retVal = ResourceAclHelper.getInstance().hasAccess(
					session.getAuroraSession(), resourceId, accessType);
		} catch (Exception en) {
			logger.error("Unable to check access for resource " + resourceId, en);
		}
		return retVal;
	}
	
    /**
     * DESCRIPTION: Creates a Service Factory for the Openpages Session of the request.
     * 
     * @return
     */
	public static IServiceFactory getServiceFactory(HttpServletRequest request) {
		OpenpagesSession session = HttpContext.getOpenpagesSession(request);
		Context context = new Context();
		context.put("com.ibm.openpages.sdk.service.session", session);
		IServiceFactory serviceFactory = ServiceFactory.getServiceFactory(context);
		
		return serviceFactory;
    }

}
