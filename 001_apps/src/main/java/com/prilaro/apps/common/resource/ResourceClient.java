package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.PageStateClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.SearchUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.PropertyDefId;
import com.prilaro.aurora.service.repository.resource.FindResourcesMapper;
import com.prilaro.aurora.util.ArgUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.MaxSizeLimitExceededException;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.DeleteFailedException;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.InvalidAssociationException;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelCache;
import com.prilaro.sdk.repository.LabelExistsException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.LevelOptions;
import com.prilaro.sdk.repository.LocationNotFoundException;
import com.prilaro.sdk.repository.LockId;
import com.prilaro.sdk.repository.LogOptions;
import com.prilaro.sdk.repository.MoveException;
import com.prilaro.sdk.repository.MoveOptions;
import com.prilaro.sdk.repository.NodeExistsException;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLock;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceLog;
import com.prilaro.sdk.repository.ResourceNameInvalidException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.ResourceVersionNotFoundException;
import com.prilaro.sdk.repository.SetExistsException;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNode;
import com.prilaro.sdk.repository.SetNotFoundException;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.TargetFolderNotFoundException;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.repository.VersionId;
import com.prilaro.sdk.repository.VisibilityTypeId;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * <p>
 * Static helpers to retrieve and store repository resources.  Most lookups are cached as attributes
 * of the current HTTP request.
 * </p>
 */
public class ResourceClient
{
    
    /**
     * The static logger for this class
     */
    static Log logger = LoggerFactory.getLogger();

    //The Resource object
    public static final String RESOURCE = "resource";
    //The ResourceOptions for the resources
    public static final String RESOURCE_OPTIONS = "resourceOptions";
    //To persist in the http request the Acl on a resource
    private static final String RESOURCE_ACL = "resourceAcl";
    
    //Names of the attributes into which this class may persist objects in the current HTTP request
    public static final String RESOURCE_ID = "resourceId"; 
    /**
     * These names start request-attribute keys. Changing one changes every key built from it; the
     * entries last only for the current request.
     */
    public static final String RESOURCE_SUMMARY = "resourceSummary";
    public static final String LABEL_ID = "_labelId";
    public static final String VERSION_ID = "versionId";
    public static final String SET_ID = "setId";
    public static final String CHILD_ID = "childId";
    public static final String LABEL = "_label";
    
    
    /**
     * EmptyConstructor
     */
    public ResourceClient()
    {

    }
    
    /**
     * Returns the ids of all custom form content types related to the provided resource.  Content types
     * are retrieved based on their content type associations.
     * @param id the id of the resource for which we want to find custom forms.
     * @param reportingPeriodId An id representing a reporting period.  If this resource exists in multiple periods, the
     * one corresponding to this id will be returned.
     * @param request The current HTTP Request.
     * @return A list of ids for all the custom forms associated with the specified resource.
     * @throws OpenpagesServiceException If there is an error retrieving the resource.
     * @throws OpenpagesSessionException If there is an error retrieving the resource.
     * @throws AccessDeniedException If the user cant access the resource.
     * @throws ResourceNotFoundException if the specified resource id isnt found.
     * @throws ProfileNotFoundException if the profile of this user cant be found.
     * @throws LabelNotFoundException if the reporting period with the specified id cant be found.
     * @throws ContentTypeNotFoundException If we cant find the content type for this resource.
     * @throws ResourceLockedException if this resource is currently locked.
     * @throws RegistryException If getting the meta data services for this request fails.
     */
    public static final List<ContentTypeId> getCustomPropertyFormContentTypes(ResourceId id, LabelId reportingPeriodId,
    		HttpServletRequest request)
    	throws OpenpagesServiceException,
    	       OpenpagesSessionException,
    	       AccessDeniedException,
    	       ResourceNotFoundException,
    	       ProfileNotFoundException,
    	       LabelNotFoundException,
    	       ContentTypeNotFoundException,
    	       ResourceLockedException,
    	       RegistryException
    {
   	   // The summary comes through the request cache for the given reporting period and supplies
   	   // the content type whose associations are checked.
   	   ResourceSummary summary = getSummary(id, reportingPeriodId, request);
    	
   	   //Get the meta data service...
   	   MetaDataService metaDataService = HttpContext.getMetadataService(request);
   	   
   	   //Now get the content type associations.
       ContentTypeAssociationMap contentTypeAssociationMap = metaDataService.getContentTypeAssociations();
       
       //Now retrieve a list of the content type associations for the content type of the resource.
       List<ContentTypeAssociation> contentTypeAssociations = contentTypeAssociationMap.getChildContentTypeRules(summary.getContentTypeId(), 1);
       
       // The result keeps the order of the association rules and is empty when none qualify.
       List<ContentTypeId> associatedCustomForms = new ArrayList<ContentTypeId>();
       for (ContentTypeAssociation association : contentTypeAssociations)
       {
           ContentTypeId childTypeId = association.getChildId();
           // A child type missing from the metadata throws ContentTypeNotFoundException and ends
           // the whole lookup.
           ContentType contentType = metaDataService.getContentType(childTypeId);
           //get the associated "child" content Type if it is a custom form (category 16).
           if (contentType.getCategoryId() == 16) 
           {
              //Ok if the content type association is supported....
              if (association.getIsSupported() == 1)
              {
                  associatedCustomForms.add(childTypeId);
              }  
           }
        }
       return associatedCustomForms;
    }
    
    /**
     * Creates ResourceFull objects based on their Summary objects.  This method fetches the full resource to execute the
     * conversion.
     * @param summaries the list of summaries for which we want their ResourceFull representation.
     * @param labelId the id of the label for time-versioned resources.  May be <code>NULL</code> if your query does not expect 
     * labeled resources.
     * @param request The current HTTPS Request.
     * @return The full representation of all the provided resource summaries.  This will contain only those resources that were returned without Access Denied exceptions.
     * @throws OpenpagesServiceException If there was a problem fetching any resource.
     * @throws OpenpagesSessionException If there was a problem fetching any resource.
     * @throws AccessDeniedException Declared; access denied resources are logged and skipped.
     * @throws ResourceNotFoundException If a particular resource wasnt found.
     * @throws ResourceVersionNotFoundException If the resource exists in the SDK but its version is missing in the database.
     * @throws LabelNotFoundException If you specified a labelId that could not be found.
     * @throws ResourceLockedException if this resource is currently locked.
     * @see {@link ResourceFull}
     * @see {@link Resource}
     */
    public static List<ResourceFull> createFullResources(List<ResourceSummary> summaries, LabelId labelId,
    		HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException,
               ResourceVersionNotFoundException, 
               LabelNotFoundException, 
               ResourceLockedException
    {
    	// The result keeps the order of summaries, minus the denied ones. An empty input returns
    	// an empty list.
    	List<ResourceFull> fullResources = new ArrayList<ResourceFull>();
    	for (ResourceSummary summary : summaries)
    	{
    		try
    		{
    			// Each resource is fetched with locks included and goes through the request cache.
    			Resource resource = getResource(summary.getResourceId(), labelId, request);
    			ResourceFull fullResource = ResourceUtil.getResourceFull(resource);
    			fullResources.add(fullResource);
    		}
    		catch(AccessDeniedException ae)
			{
        		// Only AccessDeniedException is caught. Any other exception stops the loop and
        		// discards the resources gathered so far.
        		String msg = MessageHelper.construct("com.exception.generic.label", request);
        		logger.error(new Object[]{msg}, ae);

			}
    	}  
    	return fullResources;
    }
    
    /**
     * Retrieves the specified resource with the given options, caching it in the current request.
     * @param id the ResourceId of the resource that we want to get.
     * @param options the {@link ResourceOptions} specifying which properties of the resource we want returned.
     * @param request The current HTTPS Request.
     * @return The requested resource.
     * @throws OpenpagesServiceException If there is another problem while retrieving the resource.
     * @throws OpenpagesSessionException If there is an error on the {@link OpenpagesSession }.
     * @throws AccessDeniedException If the user cant read the resource.
     * @throws ResourceNotFoundException if the specified resource id isnt found.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static Resource getResource(ResourceId id, ResourceOptions options, HttpServletRequest request) 
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException,
               ResourceLockedException
    {
        //Error check the inbound parameter
        if (id == null)
        {
            throw new InvalidArgumentException(-127, new ArgumentList("resourceId"));
        }
        if (options == null)
        {
            throw new InvalidArgumentException(-127,
                                               new ArgumentList("options"));
        }
        // The key joins the id with the options' string form. A cache hit needs the same id and
        // options whose string form matches; otherwise the repository is asked again.
        StringBuffer sb = new StringBuffer(RESOURCE);
        sb.append(id).append(RESOURCE_OPTIONS).append(options);
        String requestKey = sb.toString();
        Resource resource = (Resource) request.getAttribute(requestKey);
        if (resource == null)
        {
        	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
            resource = repositoryService.getResource(id, options);
            request.setAttribute(requestKey, resource);    	
        }
        return resource;
    }
    
    /**
     * Returns <code>true</code> if the specified Acl represents the specified accessType.  Supported accessTypes
     * are canRead, canWrite, canDelete, canAssociate and canManage.
     * @param acl the Access Control List we want to inspect.
     * @param accessType A String representing the access type that we want to verify when examing this Acl
     * @param request The current HTTP Request.
     * @return True if the provided acl represents the specified accessType.
     */
    public static boolean hasAccess(Acl acl, String accessType, HttpServletRequest request)
    {
        // InvalidArgumentException is not declared by this method, so it is unchecked. A null acl
        // or a blank accessType throws it.
        if (acl == null)
        {
            throw new InvalidArgumentException(-100,
                                               new ArgumentList("Acl"));
        }
        if (!StringUtil.isGood(accessType))
        {
            throw new InvalidArgumentException(-100,
                                               new ArgumentList("Acl accessType"));
        }
        // Names are compared case-sensitively. An unrecognised accessType returns false rather
        // than throwing.
        if(accessType.equals("canRead") && acl.getCanRead().intValue() == 1)
        {
            return true;
        }
        else if(accessType.equals("canWrite") && acl.getCanWrite().intValue() == 1)
        {
            return true;
        }
        else if(accessType.equals("canDelete") && acl.getCanDelete().intValue() == 1)
        {
            return true;
        }
        else if(accessType.equals("canAssociate") && acl.getCanAssociate().intValue() == 1)
        {
            return true;
        }
        else if(accessType.equals("canManage") && acl.getCanManage().intValue() == 1)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Returns <code>true</code> if the current user has create access on the specified parent folder to create an object
     * of the specified type.
     * @param intendedParentId The current user's access will be checked against this resource id.
     * @param contentTypeId The user's account will be checked against this content type.
     * @param request The current HTTPS Request.
     * @return <code>true</code> if the current user has create access to the specified parent resource and the content type.
     * @throws OpenpagesServiceException If there was an error performing this check.
     * @throws OpenpagesSessionException If there was an error performing this check.
     * @throws ResourceNotFoundException if the parent resource wasnt found.
     */
    public static boolean hasCreateAccess(ResourceId intendedParentId, ContentTypeId contentTypeId, HttpServletRequest request)throws OpenpagesServiceException,
    	     OpenpagesSessionException,
    	     ResourceNotFoundException
    {
    	if (intendedParentId == null)
    	{
    		throw new InvalidArgumentException(-100,
                    new ArgumentList("intendedParentId"));
    	}
    	if (contentTypeId == null)
    	{
            throw new InvalidArgumentException(-100,
                    new ArgumentList("Acl accessType"));    		
    	}
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	return repositoryService.canCreate(null, intendedParentId, contentTypeId);
    }
    
    /**
     * Returns the accessible immediate children of this folder.
     * @param folderId The id of the folder for which we want the children.
     * @param request The current HTTP Request.
     * @return A list of summaries of the immediate children of the specified folder.
     * @throws OpenpagesServiceException If there is an error getting the Resources
     * @throws OpenpagesSessionException If there is a session problem getting the Resources.
     * @throws ResourceNotFoundException If any of the children aren't found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws AccessDeniedException If we lack privileges for the resources that we were asked for.
     */
    public static ArrayList<ResourceSummary> getResources(ResourceId folderId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException,
               LabelNotFoundException
    {    	
    	return getResources(folderId, (LabelId)null, request);
    }    
    
    /**
     * Returns the accessible immediate children of this folder.
     * @param folderId The id of the folder for which we want the children.
     * @param request The current HTTP Request.
     * @param labelId The labelId (a Reporting Period, SYSTEM, etc.) for which we wish to retrieve children.  This will help identify the
     * appropriate versions of the children as applicable.
     * @return A list of summaries of the immediate children of the specified folder.
     * @throws OpenpagesServiceException If there is an error getting the Resources
     * @throws OpenpagesSessionException If there is a session problem getting the Resources.
     * @throws ResourceNotFoundException If any of the children aren't found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws AccessDeniedException If we lack privileges for the resources that we were asked for.
     */
    public static ArrayList<ResourceSummary> getResources(ResourceId folderId, LabelId labelId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException,
               LabelNotFoundException
    {
    	ArrayList<ResourceSummary> summaries = null;
    	//need to check upon the labelId.
    	String requestKey = assembleKey("folder", folderId, null, labelId);
    	// The label is part of the key, so lists for different labels are cached apart.
    	summaries = (ArrayList<ResourceSummary>) request.getAttribute(requestKey);
    	if (summaries == null)
    	{
    		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    		if (labelId == null)
    		{
    			summaries = repositoryService.getAccessibleChildren(folderId);
    		}
    		else
    		{
    			summaries = repositoryService.getAccessibleChildren(folderId, labelId);
    		}
        	// The list is stored first, then each child summary under its own key.
        	request.setAttribute(requestKey, summaries);
        	//Also cache each child summary in the request.
        	cacheResources(summaries, labelId, request);
    	}
    	return summaries;
    }
    
    /**
     * Returns the ResourceSummary of the specified resource.
     * @param id The resourceId of the resource that we want to fetch the summary for.
     * @param request The current HTTPS Request.
     * @return The summary object on the specified resource id.
     * @throws OpenpagesServiceException If there is an error fetching the summary
     * @throws OpenpagesSessionException If there is a session error fetching the summary.
     * @throws AccessDeniedException If the user cant access the specified resource.
     * @throws ResourceNotFoundException If the specified ResourceId isnt found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceSummary getSummary(ResourceId id, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException,
               LabelNotFoundException, 
               ResourceLockedException
    {
    	return getSummary(id, (LabelId)null, request);
    }
    
    /**
     * Returns the ResourceSummary of the specified resource.
     * @param id The resourceId of the resource that we want to fetch the summary for.
     * @param labelId The labelId (a Reporting Period, SYSTEM, etc.) for which we wish to retrieve the summary.  This will help identify the
     * appropriate version as applicable.
     * @param request The current HTTP Request.
     * @return The summary object on the specified resource id.
     * @throws OpenpagesServiceException If there is an error fetching the summary
     * @throws OpenpagesSessionException If there is a session error fetching the summary.
     * @throws AccessDeniedException If the user cant access the specified resource.
     * @throws ResourceNotFoundException If the specified ResourceId isnt found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceSummary getSummary(ResourceId id, LabelId labelId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException,
               LabelNotFoundException, 
               ResourceLockedException
    {
    	return getSummary(id, (VersionId)null, labelId, request);
    }
    
    /**
     * Returns the ResourceSummary of the specified resource.
     * @param id The resourceId of the resource that we want to fetch the summary for.
     * @param versionId the Id of the version we're interested in retrieving summary for.  May be <code>NULL</code>.
     * @param request The current HTTP Request.
     * @return The summary object on the specified resource id.
     * @throws OpenpagesServiceException If there is an error fetching the summary
     * @throws OpenpagesSessionException If there is a session error fetching the summary.
     * @throws AccessDeniedException If the user cant access the specified resource.
     * @throws ResourceNotFoundException If the specified ResourceId isnt found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceSummary getSummary(ResourceId id, VersionId versionId, HttpServletRequest request)
    	throws OpenpagesServiceException,
		       OpenpagesSessionException,
		       AccessDeniedException,
		       ResourceNotFoundException,
		       LabelNotFoundException, 
		       ResourceLockedException
	{
		return getSummary(id, versionId, (LabelId)null, request);
	}
    
    /**
     * Returns the ResourceSummary of the specified resource.
     * @param id The resourceId of the resource that we want to fetch the summary for.
     * @param versionId the Id of the version we're interested in retrieving summary for.  May be <code>NULL</code>.
     * @param labelId The labelId (a Reporting Period, SYSTEM, etc.) for which we wish to retrieve the summary.  This will help identify the
     * appropriate version as applicable.
     * @param request The current HTTPS Request.
     * @return The summary object on the specified resource id.
     * @throws OpenpagesServiceException If there is an error fetching the summary
     * @throws OpenpagesSessionException If there is a session error fetching the summary.
     * @throws AccessDeniedException If the user cant access the specified resource.
     * @throws ResourceNotFoundException If the specified ResourceId isnt found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceSummary getSummary(ResourceId id, VersionId versionId, LabelId labelId, 
    		HttpServletRequest request)
	    throws OpenpagesServiceException,
		       OpenpagesSessionException,
		       AccessDeniedException,
		       ResourceNotFoundException,
		       LabelNotFoundException, 
		       ResourceLockedException
    {
    	return getSummary(id, versionId, labelId, false, request);
    }
    
    /**
     * Returns the ResourceSummary of the specified resource, caching it in the current request.
     * @param id The resourceId of the resource that we want to fetch the summary for.
     * @param versionId the Id of the version we're interested in retrieving summary for.  May be <code>NULL</code>.
     * @param labelId The labelId (a Reporting Period, SYSTEM, etc.) for which we wish to retrieve the summary.  This will help identify the
     * appropriate version as applicable.
     * @param isNavigateMode true if this API is used for navigation
     * @param request The current HTTPS Request.
     * @return The summary object on the specified resource id.
     * @throws OpenpagesServiceException If there is an error fetching the summary
     * @throws OpenpagesSessionException If there is a session error fetching the summary.
     * @throws AccessDeniedException If the user cant access the specified resource.
     * @throws ResourceNotFoundException If the specified ResourceId isnt found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceSummary getSummary(ResourceId id, VersionId versionId, LabelId labelId, 
    		boolean isNavigateMode, 
    		HttpServletRequest request)
	    throws OpenpagesServiceException,
		       OpenpagesSessionException,
		       AccessDeniedException,
		       ResourceNotFoundException,
		       LabelNotFoundException, 
		       ResourceLockedException
    {
    	// The version and the label are both part of the key, so each combination is cached
    	// separately. isNavigateMode is not part of the key.
    	String requestKey = assembleKey(RESOURCE_SUMMARY, id, versionId, labelId);
    	ResourceSummary summary = (ResourceSummary) request.getAttribute(requestKey);
    	if (summary == null)
    	{
            // ObjectUtil takes the label before the version, the reverse of this method's
            // parameter order.
            summary = ObjectUtil.getSummaryObject(id, labelId, versionId, isNavigateMode, HttpContext.getOpenpagesSession(request));

            //add the the request
            request.setAttribute(requestKey, summary);
    	}
        return summary;    	
    }

    /**
     * Gets the resourceId for the object that has the specified path
     * @param fullPath The path to the resource that we want to retrieve the id for.
     * @param labelId An optional label used for the lookup.
     * @param request The current HTTP Request.
     * @return The ResourceId corresponding to the specified resource path.
     * @throws OpenpagesServiceException If there is a problem retrieving the id.
     * @throws OpenpagesSessionException If there is a problem retrieving the id.
     * @throws AccessDeniedException If the user cant access the specified resource.
     * @throws ResourceNotFoundException If the resource wasnt found.
     * @throws LabelNotFoundException If the current label was not found.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceId getResourceId(String fullPath, LabelId labelId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException,
               LabelNotFoundException, 
               ResourceLockedException
    {
    	// Example: path "/A/B" without a label gives "resourceId/A/B". A label adds LABEL and the
    	// label's string form.
    	String requestKey = new StringBuilder(RESOURCE_ID).append(fullPath).toString();
		if (labelId != null)
		{
			requestKey += (LABEL + labelId);
		}
    	ResourceId resourceId  = (ResourceId) request.getAttribute(requestKey);
        if (resourceId == null)
        {
            //get resourceId from the Resoure Service
            resourceId = ObjectUtil.getResourceId(fullPath, labelId, HttpContext.getOpenpagesSession(request));
            //Add this Resource to the http request.
            request.setAttribute(requestKey, resourceId);
        }
        return resourceId;
    }
    
    /**
     * Retrieves the {@link ResourceSummary} object representing the object at the specified path.  The summary object
     * will contain commonly required state information on the current object.
     * @param path The path whose ResourceSummary we're interested in retrieving.
     * @param request The current HTTP Request.
     * @return The {@link ResourceSummary} representing this object.
     * @throws OpenpagesServiceException If there was an error fetching the resource.
     * @throws OpenpagesSessionException If there was an error fetching the resource.
     * @throws AccessDeniedException If the user canot access the story object
     * @throws ResourceNotFoundException If the object wasn't found.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceSummary getSummary(String path, HttpServletRequest request)
    throws OpenpagesServiceException,
           OpenpagesSessionException,
           AccessDeniedException,
           ResourceNotFoundException, 
           ResourceLockedException
    {
    	// The key is the raw path text, so two spellings of the same path are fetched and cached
    	// separately.
    	String requestKey = new StringBuilder(RESOURCE_SUMMARY).append(path).toString();
    	ResourceSummary summary = (ResourceSummary) request.getAttribute(requestKey);
    	if (summary == null)
    	{
    		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
            // The path-to-id step is not cached on its own; only the resulting summary is.
            ResourceId resourceId = repositoryService.getResourceId(path);
            //just get the summary, without a reporting period or version.
            summary = ObjectUtil.getSummaryObject(resourceId, null, null, true, HttpContext.getOpenpagesSession(request));
            //add the the request for both the path and the resourceId
            request.setAttribute(requestKey, summary);
            //Now do the same for Id
            requestKey = new StringBuilder(RESOURCE_SUMMARY).append(summary.getResourceId().getId()).toString();
            request.setAttribute(requestKey, summary);
    	}
        return summary;
    }
    
    /**
     * Retrieves the {@link ResourceSummary} object representing the object at the specified path.  The summary object
     * will contain commonly required state information on the current object.  No request caching is used.
     * @param path The path whose ResourceSummary we're interested in retrieving.
     * @param opSession The current opSession.
     * @return The {@link ResourceSummary} representing this object.
     * @throws OpenpagesServiceException If there was an error fetching the resource.
     * @throws OpenpagesSessionException If there was an error fetching the resource.
     * @throws AccessDeniedException If the user canot access the story object
     * @throws ResourceNotFoundException If the object wasn't found.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceSummary getSummary(String path, OPAppSession opSession)
        throws OpenpagesServiceException,
                       OpenpagesSessionException,
                       AccessDeniedException,
                       ResourceNotFoundException, 
                       ResourceLockedException
    {
    	// No request caching here, so every call goes to the repository. Useful where only a
    	// session is available.
    	RepositoryService repositoryService = opSession.getRepositoryService();
    	ResourceId resourceId = repositoryService.getResourceId(path);
    	//just get the summary, without a reporting period or version.
    	ResourceSummary summary = ObjectUtil.getSummaryObject(resourceId, null, null, true, opSession);   	
    	return summary;
    }
      
    /**
     * Returns the Resource object for the specified ResourceId
     * @param id The ResourceId for which we want the Resource object.
     * @param request The current HTTP Request.
     * @return the Resource object corresponding to the specified Id.
     * @throws OpenpagesServiceException If there is an unforeseen problem getting the resource.
     * @throws OpenpagesSessionException If there was an error on the OpenpagesSession.
     * @throws AccessDeniedException If the user doesnt have read access
     * @throws ResourceNotFoundException If the requested Resource wasnt found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static Resource getResource(ResourceId id, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException, 
               LabelNotFoundException, 
               ResourceLockedException

    {
    	return getResource(id, (LabelId)null, request);
    }
    
    /**
     * Returns the Resource object for the specified ResourceId
     * @param id The ResourceId for which we want the Resource object.
     * @param request The current HTTP Request.
     * @param labelId The labelId (a Reporting Period, SYSTEM, etc.) for which we wish to retrieve the resource.  This will help identify the
     * appropriate version as applicable.
     * @return the Resource object corresponding to the specified Id.
     * @throws OpenpagesServiceException If there is an unforeseen problem getting the resource.
     * @throws OpenpagesSessionException If there was an error on the OpenpagesSession.
     * @throws AccessDeniedException If the user doesnt have read access
     * @throws ResourceNotFoundException If the requested Resource wasnt found.
     * @throws LabelNotFoundException If looking for a label fails for some reason.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static Resource getResource(ResourceId id, LabelId labelId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException, 
               LabelNotFoundException, 
               ResourceLockedException
    {
    	ResourceOptions resourceOptions = new ResourceOptions();
        //setup the resource options, the label...
        setResourceOptionsReportingPeriod(resourceOptions, labelId);
        //initialize those resource options.
    	resourceOptions.setIncludeLocks(true);
		// A new options object is built on each call, so cache hits depend on the options' string
		// form matching.
		Resource resource = getResource(id, resourceOptions, request);
	    return resource;
    }    
    
    /**
     * Gets a resource with the specified set of properties.  If null is specified, all properties will be returned.
     * @param id The id of the resource which contains the properties that we want to retrieve.
     * @param propertyTypeIdList Can be null or a list of property type ids that you want to be populated.
     * @param reportingPeriodId The id of the reporting period for which we want a version.  Can be null if the object isn't time versioned.
     * @param request The current HTTP Request.
     * @return The requested resource.
     * @throws OpenpagesServiceException If the {@link RepositoryService} dont support it.
     * @throws OpenpagesSessionException If the {@link RepositoryService} dont support it.
     * @throws AccessDeniedException If we can't access the resource or it's properties.
     * @throws ResourceNotFoundException If we can't find the requested resource.
     * @throws ResourceLockedException if this resource is currently locked.
     * @see ResourceClient#getResource
     */
    public static Resource getResourceProperties(ResourceId id, List<PropertyTypeId> propertyTypeIdList, 
    		LabelId reportingPeriodId,
    		HttpServletRequest request) 
    	throws ResourceNotFoundException,
    	AccessDeniedException,
    	OpenpagesServiceException,
    	OpenpagesSessionException,
    	ResourceLockedException
    {
		ResourceOptions resourceOptions = new ResourceOptions();
		// A null propertyTypeIdList returns all properties.
		resourceOptions.setReturnProperties(propertyTypeIdList);
		//Retrieve large text properties.
		resourceOptions.setRetrieveLargeTextData(true);
		//Locks are not included.
		resourceOptions.setIncludeLocks(false);
		setResourceOptionsReportingPeriod(resourceOptions, reportingPeriodId);
        return getResource(id, resourceOptions, request);
    }
    
    /**
     * In the case where reporting period id is provided do the following:
     * 1.) set the reporting period key in resourceOptions.
     * 2.) set the retrieve versions mode to 1 (versions matching the label, falling back to system versions)
     * Otherwise do the following:
     * 1.) set the retrieve versions mode to 2
     * @param ro ResourceOptions
     * @param reportingPeriodId The id of the reporting period for which we want a version.  Can be null if the object isn't time versioned.
     */
    public static void setResourceOptionsReportingPeriod(ResourceOptions ro, LabelId reportingPeriodId)
    {
    	if (reportingPeriodId != null)
        {
        	ro.setLabelId(reportingPeriodId);
        	//Retrieve the version matching the reporting period, or the system version if none is found.
        	ro.setRetrieveVersions(1);
        }
        else
        {
        	ro.setRetrieveVersions(2);
        }	
    }
    /**
     * Returns the Resource object at the specified path
     * @param path The path of the resource that we want to retrieve its Resource object.
     * @param request The current HTTP Request.
     * @return the Resource object corresponding to the specified path.
     * @throws OpenpagesServiceException If there is an unforeseen problem getting the resource.
     * @throws OpenpagesSessionException If there was an error on the OpenpagesSession.
     * @throws AccessDeniedException If the user doesnt have read access
     * @throws ResourceNotFoundException If the requested Resource wasnt found.
     */
    public static Resource getResource(String path, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException
    {
    	String requestKey = new StringBuilder(RESOURCE).append(path).toString();
    	Resource resource = (Resource) request.getAttribute(requestKey);
		if (resource == null)
		{
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		resource = repositoryService.getResource(path);
        request.setAttribute(requestKey, resource);		
		}
	    return resource;
    }
    
    /**
     * Returns the bundle type object corresponding to the provided bundle id.
     * @param id The id of the BundleType that we want to fetch.
     * @return The BundleType object corresponding to this id.
     * @throws OpenpagesServiceException If there is a problem communicating with the data store.
     * @throws OpenpagesSessionException If there is a problem on the current opSession.
     * @throws BundleTypeNotFoundException if the provided id cant be found.
     */
    public static BundleType getBundleType(BundleTypeId id, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               BundleTypeNotFoundException
    {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        return metaDataService.getBundleType(id);
    }
    
    /**
     * Searches for resources of the given content type in the given folder.
     * @see SearchService#searchBasic
     */
    public static ArrayList findResources(ResourceId folderId, ContentTypeId contentTypeId, 
    		                              LabelId labelId, HttpServletRequest request)
            throws OpenpagesServiceException,
            OpenpagesSessionException,
            AccessDeniedException,
            ResourceNotFoundException,
            ResourceVersionNotFoundException
	{
    	return findResources(null, folderId, null, contentTypeId, labelId, request);
    }
    
    /**
     * Searches for resources matching the given name, folder, owner and content type.
     * @see SearchService#searchBasic
     */
    public static ArrayList findResources(String name, ResourceId folderId, ActorId ownerId,
    		                              ContentTypeId contentTypeId, LabelId reportingPeriodId, 
    		                              HttpServletRequest request)
                                                           throws OpenpagesServiceException,
                                                                  OpenpagesSessionException,
                                                                  AccessDeniedException,
                                                                  ResourceNotFoundException
    {
    	SearchCriteria criteria = SearchUtil.getCritiera(
    			name, folderId, ownerId, contentTypeId);
    	if (reportingPeriodId != null)
    	{
    		criteria.setLabelId(reportingPeriodId);
    	}
    	SearchService searchService = HttpContext.getSearchService(request);
        return searchService.searchBasic(criteria);
    }
    
    /**
     * Returns the ResourceFull object corresponding to the specified resourceId.
     * @param resourceId The resourceId for which we want the ResourceFull object.
     * @param request The current HTTP Request.
     * @return The ResourceFull that represents the specified resourceId
     * @throws OpenpagesServiceException If there was an error retrieving the resource.
     * @throws OpenpagesSessionException If there was an error retrieving the resource
     * @throws AccessDeniedException If the user is denied access to this resource.
     * @throws ResourceNotFoundException If the resource wasnt found.
     * @throws LabelNotFoundException if a specific reporting was not found and the label id specified is not null.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static ResourceFull getResourceFull(ResourceId resourceId, HttpServletRequest request)
        throws AccessDeniedException,
            ResourceNotFoundException,
            OpenpagesServiceException,
            OpenpagesSessionException,
            LabelNotFoundException, 
            ResourceLockedException

    {
    	return getResourceFull(resourceId, (LabelId)null, request);
    }
    
    /**
     * Returns the ResourceFull object corresponding to the specified resourceId.
     * @param resourceId The resourceId for which we want the ResourceFull object.
     * @param reportingPeriodId the reporting period to retrieve the object for; or <code>NULL</code> If none specified.
     * @param request The current HTTP Request.
     * @return The ResourceFull that represents the specified resourceId
     * @throws OpenpagesServiceException If there was an error retrieving the resource.
     * @throws OpenpagesSessionException If there was an error retrieving the resource
     * @throws AccessDeniedException If the user is denied access to this resource.
     * @throws ResourceNotFoundException If the resource wasnt found.
     * @throws LabelNotFoundException if a specific reporting was not found and the label id specified is not null.
     * @throws ResourceLockedException if this resource is currently locked.
     */    
    public static ResourceFull getResourceFull(ResourceId resourceId, LabelId reportingPeriodId,
    		HttpServletRequest request)
        throws AccessDeniedException,
               ResourceNotFoundException,
               OpenpagesServiceException,
               OpenpagesSessionException,
               LabelNotFoundException, 
               ResourceLockedException
    {
		Resource resource = getResource(resourceId, reportingPeriodId, request);
        //Now do the conversion to the ResourceFull structure.
        ResourceFull fullResource = ResourceUtil.getResourceFull(resource);
        return fullResource;
        
    }
    
    /**
     * Creates the specified resource object.
     * @param resourceFull resource with details of resource to be created.
     * @param comment The comment of the first version.
     * @param request The current HTTP Request.
     * @return The ResourceSummary of the created object.
     * @throws OpenpagesServiceException If there was a problem creating the object.
     * @throws OpenpagesSessionException If there was a problem creating the object.
     * @throws AccessDeniedException If the user cant create objects at the specified resourceId
     * @throws ResourceNameInvalidException If the name of the object is invalid.
     * @throws ResourceExistsException If an object with this name already exists in this space.
     * @throws ResourceNotFoundException If the parent folder is invalid.
     * @throws LocationNotFoundException 
     */
    public static ResourceSummary createResource(final ResourceFull resourceFull, 
    		final String comment, 
    		final HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNameInvalidException,
               ResourceExistsException,
               ResourceNotFoundException,
               LocationNotFoundException
    {
    	if(resourceFull == null)
    	{
    		throw new InvalidArgumentException(-100, new ArgumentList("ResourceFull"));
    	}
    	// The new resource carries exactly one version, built from the comment and the bundles.
    	Version version = new Version(comment , 0L , resourceFull.getBundles());
		ArrayList versions =  new ArrayList();
		versions.add(version);
		Resource resource = new Resource(resourceFull.getName() , resourceFull.getDescription(), 
				resourceFull.getResourceTypeId(), resourceFull.getSubResourceTypeId(), resourceFull.getParentFolderId(), 
				resourceFull.getIsMultiVersionable() , null, resourceFull.getFileTypeId(), resourceFull.getContentTypeId(), 
				null, resourceFull.getVisibilityType(), true , versions);
		RepositoryService repository = HttpContext.getRepositoryService(request);
		// no file content; the data is within the bundles.
		ResourceSummary newResource = repository.createResource(resource, new ByteArrayInputStream(new byte[0]));
		return newResource;
    }
    
    /**
     * Updates this resource by checking it out and checking it in with the bundles of the given resource.
     * @param resourceFull The resource holding the new description and bundles.
     * @param comment The comment that describes the changes being made.  May be <code>NULL</code>.
     * @param request The current HTTP Request.
     * @throws OpenpagesServiceException If there is an error updating the resource.
     * @throws OpenpagesSessionException If there is an error updating the resource.
     * @throws AccessDeniedException If the user cant update the resource.
     * @throws ResourceNameInvalidException If the name of the resource is being updated and the new name is invalid.
     * @throws ResourceExistsException If the new name of this resource is not unique within the containing folder.
     * @throws ResourceNotFoundException If this resource was not found.
     * @throws ResourceVersionNotFoundException If this resource was found, but its current version was not --- indicating a
     * possible contention issue.
     * @throws CheckOutException If the resource could not be checked out.
     * @throws InvalidPropertyException If one of the property values that you provide is not supported for it's type.
     * @throws ResourceLockedException if this resource is currently locked.
     * @throws LocationNotFoundException
     */
    public static void updateResource(final ResourceFull resourceFull , final String comment, 
    		final HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           ResourceNameInvalidException,
	           ResourceExistsException,
	           ResourceNotFoundException,
	          
	           ResourceVersionNotFoundException,
	           CheckOutException,
               LocationNotFoundException, 
               InvalidPropertyException, 
               ResourceLockedException
	{
    	if(resourceFull == null)
    	{
    		throw new InvalidArgumentException(-100, new ArgumentList("ResourceFull"));
    	}
         RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    		ResourceId resourceId = resourceFull.getResourceId();
    		
    		Resource resource = null;
    		
    		try {
				// Order matters: check out, change the latest version of the checked-out copy,
				// then check it in. Changing a resource that is not checked out would not be
				// written back.
				resource = repositoryService.checkoutFile(resourceId);
			} catch (CheckOutException coe) {
				//-3535: use the resource that is already checked out
				if (coe.getExceptionCodeNumber() != -3535)
					throw coe;
				else {
					resource = repositoryService.getCheckedoutResource(resourceId);					
				}
			}
	        // Only the description and the bundles are taken from resourceFull. Its name and other
	        // fields are not applied here. The new bundles replace the latest version's bundles as
	        // a whole.
	        resource.setDescription(resourceFull.getDescription()); 
	        ArrayList bundles = resourceFull.getBundles();
	        Version version = resource.getLatestVersion();
	        version.setBundles(bundles);
	        //comment may be null
	        version.setComment(comment);
	        // A content length of 0 matches the empty stream given to checkinFile below, because
	        // the data lives in the bundles.
	        version.setContentLength(0L);
	        // If check-in throws, the check-out made above stays in place. A later call then takes
	        // the -3535 path and reuses that checked-out copy.
	        repositoryService.checkinFile(resource, new ByteArrayInputStream(new byte[0]));
	}
    
    /**
     * Deletes the resource represented by the provided resource id.
     * @param id The id of the resource that we want to delete.
     * @param request The current HTTP Request.
     * @throws OpenpagesServiceException If there is an unforeseen problem getting the resource.
     * @throws OpenpagesSessionException If there is another problem communicating with the OpenpagesSession.
     * @throws AccessDeniedException If the user cant delete this resource
     * @throws ResourceNotFoundException If the requested Resource wasnt found.
     * @throws CheckOutException If the resource is checked-out --- one or more of its children are checked-out.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static void delete(ResourceId id , HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           ResourceNotFoundException,
	           CheckOutException,
			   ResourceLockedException
    {
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	// Read before the delete, so the name is still available for the notification.
    	Resource resource = repositoryService.getResource(id, new ResourceOptions());
    	// Page states are cleared before the delete, so they are already gone if the delete fails.
    	PageStateClient.removeStatesForDeletedObject(resource, request);
    	repositoryService.deleteResource(id);
    	
    	String name = StringUtil.removeExtension(resource.getName());
		
		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.deleted", 
	      		  new String[]{name}, "/Alerts/Objects Deleted", request);
    	
    }

    /**
     * Deletes the resources represented by the provided resource ids.
     * @param resources resource ids
     * @param request The current HTTP Request.
     * @throws OpenpagesServiceException If there is an unforeseen problem getting the resource.
     * @throws OpenpagesSessionException If there is another problem communicating with the OpenpagesSession.
     * @throws AccessDeniedException If the user cant delete this resource
     * @throws ResourceNotFoundException If the requested Resource wasnt found.
     * @throws CheckOutException If the resource is checked-out --- one or more of its children are checked-out.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static void delete(List<ResourceId> resources , HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           ResourceNotFoundException,
	           CheckOutException,
			   ResourceLockedException
    {
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	// resources must be an ArrayList. The notification reports the number of ids passed in.
    	repositoryService.deleteResources((ArrayList)resources);

    	RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.objects.deleted", 
	      		  new String[]{Integer.toString(resources.size())}, "/Alerts/Objects Deleted", request);
    }
    
    
    /**
     * Associates the objects with the specified setId.
     * @param setId The SetId with which we want to associate the child objects.
     * @param parentId The resource id in the hierarchical structure that owns these child ids (on the link side).
     * @param children A list of resource ids that will be created as content-side objects against the parent.
     * @param request The current HTTP Request.
     * @throws OpenpagesServiceException If there is a problem creating the associations.
     * @throws OpenpagesSessionException If there is a problem creating the associations.
     * @throws AccessDeniedException If we cant access this resource or the resources specified in children
     * @throws ResourceNotFoundException If the resource or any of the children dont exist.
     * @throws ResourceVersionNotFoundException If the parent version is missing.
     * @throws NodeExistsException If any of the specified children are already children of this object.
     * @throws CheckOutException If one of the objects in children is checked out.
     * @throws InvalidAssociationException You are not allowed to associate the specified children to the specified parent.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    protected static void saveAssociation(SetId setId, ResourceId parentId, List<ResourceId> children, HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           ResourceNotFoundException,
	           ResourceVersionNotFoundException,
	           NodeExistsException,
	           CheckOutException,
	           InvalidAssociationException,
			   ResourceLockedException
    {
    	if (setId == null)
    	{
    		throw new InvalidArgumentException(-100, new ArgumentList("SetId"));
    	}
    	if (parentId == null)
    	{
            throw new InvalidArgumentException(-100, new ArgumentList("parentId"));
    	}  	    	
    	if (children == null)
    	{
            throw new InvalidArgumentException(-100, new ArgumentList("children"));
    	}  	    	
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	
    	try
    	{
        	// children must be an ArrayList; any other List type makes the cast throw
        	// ClassCastException.
        	repositoryService.addAssociationsToSet(setId, parentId, (ArrayList)children);
        	RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.objects.associated", 
				  new String[]{Integer.toString(children.size())}, "/Alerts/Objects Associated", request);
    	}
    	catch (NodeExistsException nee)
    	{
    		//Some of the associations already exist, so exclude the duplicates and retry.
    		@SuppressWarnings("unchecked")
    		HashMap dupesMap = nee.getDuplicateAssociations();
    		// dupes holds the children that are already linked to parentId, taken from the
    		// exception's map.
    		@SuppressWarnings("unchecked")
    		ArrayList dupes = (ArrayList)dupesMap.get(parentId);
    		// The caller's order of children is kept. Only one retry is made: an exception from
    		// the second addAssociationsToSet call, including another NodeExistsException, reaches
    		// the caller.
    		ArrayList uniqueChildren = new ArrayList<ResourceId>();
    		//find only those children that are not duplicates with the parent id
    		for (int i=0; i < children.size(); i++)
    		{
    			ResourceId childId = children.get(i);
    			if (!dupes.contains(childId))
    			{
    				uniqueChildren.add(childId);
    			}
    		}
    		//Add only the unique children.
    		repositoryService.addAssociationsToSet(setId, parentId, uniqueChildren);
    		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.objects.associated", 
  				  new String[]{Integer.toString(children.size())}, "/Alerts/Objects Associated", request);

    	}
    }
   
    /**
     * Associates the child with each of the parents in the list within the specified set.
     * @param setId The SetId with which we want to associate the child objects.
     * @param parentIdList A list of resource ids that represents one or more (alternate) parents.
     * @param childId The child that you want to associate to each of the parents in the list.
     * @param request The current HTTP Request.
     * @throws OpenpagesServiceException If there is a problem creating the associations.
     * @throws OpenpagesSessionException If there is a problem creating the associations.
     * @throws AccessDeniedException If we cant access this resource or the resources specified in children
     * @throws ResourceNotFoundException If the resource or any of the children dont exist.
     * @throws NodeExistsException If any of the specified children are already children of this object.
     * @throws InvalidAssociationException You are not allowed to associate the specified children to the specified parent.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    protected static void saveAssociation(SetId setId, List<ResourceId> parentIdList, ResourceId childId, 
    		HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           ResourceNotFoundException,
	           NodeExistsException,
	           InvalidAssociationException, 
	           ResourceLockedException
    {
    	if (setId == null)
    	{
    		throw new InvalidArgumentException(-100, new ArgumentList("setId"));
    	}
    	if (parentIdList == null)
    	{
    		throw new InvalidArgumentException(-100, new ArgumentList("parentIdList"));
    	}
    	if (childId == null)
    	{
            throw new InvalidArgumentException(-100, new ArgumentList("childId"));
    	}  	    	
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);

    	try
    	{
        	// parentIdList must be an ArrayList; otherwise the cast throws ClassCastException.
        	repositoryService.addAssociationsToSet(setId, (ArrayList)parentIdList, childId);
        	RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.objects.associated", 
				  new String[]{Integer.toString(parentIdList.size())}, "/Alerts/Objects Associated", request);
    	}
    	catch (NodeExistsException nee)
    	{
    		//Some of the associations already exist, so exclude the duplicates and retry.
    		Map<ResourceId, List<ResourceId>> dupesMap = nee.getDuplicateAssociations();
    		// dupes holds the parents that are already linked to childId. The parentIdList order
    		// is kept and the retry happens once.
    		List<ResourceId> dupes = dupesMap.get(childId);
    		List<ResourceId> uniqueParents = new ArrayList<ResourceId>();
    		//find only those parents that are not duplicates for the child id
    		for (ResourceId parentId : parentIdList)
    		{
    			if (!dupes.contains(parentId))
    			{
    				uniqueParents.add(parentId);
    			}
    		}
    		//Add only the unique parents.
    		repositoryService.addAssociationsToSet(setId, (ArrayList<ResourceId>)uniqueParents, childId);
    		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.objects.associated", 
				  new String[]{Integer.toString(parentIdList.size())}, "/Alerts/Objects Associated", request);
    	}
    }
    
    /**
     * removes the association that is represented by parentId and children from the specified set.
     * @param setId The SetId from which we want to remove the child associations.
     * @param parentId The resource id in the hierarchical structure that owns the provided children.
     * @param children A list of resource ids that will be removed from associations against the provided parent.
     * @param request The current HTTP Request.
     * @throws OpenpagesServiceException If there is a another problem removing the associations.
     * @throws OpenpagesSessionException If there is another problem removing the associations.
     * @throws AccessDeniedException If we cant access this resource or the resources specified in children
     * @throws ResourceVersionNotFoundException If the parent version is missing.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    protected static void removeAssociation(SetId setId, ResourceId parentId, List<ResourceId> children, 
    		HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           ResourceVersionNotFoundException, ResourceLockedException
	{
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	// There are no null checks here. children must be a non-null ArrayList, since its size is
    	// read after the call.
    	repositoryService.removeAssociationsFromSet(setId, parentId, (ArrayList)children);
    	RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.objects.disassociated", 
				  new String[]{Integer.toString(children.size())}, "/Alerts/Objects Disassociated", request);
	}
    
    /**
     * Removes the associations between the child and each of the given parents from the specified set.
     * @param setId The SetId from which we want to remove the child associations.
     * @param parents The parents for which you want to remove this child association
     * @param childId the child that we want to delete all associations for.
     * @param request The current HTTP Request.
     * @throws OpenpagesServiceException If there is a another problem removing the associations.
     * @throws OpenpagesSessionException If there is another problem removing the associations.
     * @throws AccessDeniedException If we cant access this resource or the resources specified in children
     * @throws ResourceVersionNotFoundException If the parent version is missing.
     * @throws ResourceLockedException if this resource is currently locked.
     */
    protected static void removeParentAssociationFromSet(SetId setId, List<ResourceId> parents, ResourceId childId, HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           ResourceVersionNotFoundException,
	           
			   ResourceLockedException
	{
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	// parents must be a non-null ArrayList, because of the cast and the size call.
    	repositoryService.removeAssociationsFromSet(setId, (ArrayList)parents, childId);
    	RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.objects.disassociated", 
				  new String[]{Integer.toString(parents.size())}, "/Alerts/Objects Disassociated", request);
	}
    
    /**
     * Reassigns the primary association.
     * @param setId The SetId containing the associations.
     * @param parentId The new parent.
     * @param childId The child.
     * @param request The current HTTP Request.
     * @throws ResourceVersionNotFoundException If the resource or any of the children dont exist.
     * @throws ResourceLockedException if this resource is currently locked.
     * @throws AccessDeniedException If we cant access this resource 
     * @throws InvalidAssociationException If we're not allowed to do this
     * @throws OpenpagesSessionException If there is a session error.	 
     * @throws OpenpagesServiceException If there is a service error.
     */
    protected static void reassignPrimaryAssociation(SetId setId, ResourceId parentId, ResourceId childId, HttpServletRequest request)
    	throws ResourceVersionNotFoundException, 
    	ResourceLockedException, 
    	AccessDeniedException, 
    	InvalidAssociationException,
        OpenpagesSessionException,
	    OpenpagesServiceException
    {
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	repositoryService.reassignPrimaryAssociation(setId, parentId, childId);
    }
    
    /**
     * Returns a list of the (first level) parents for the specified child object as ResourceFull objects.
     * Under the covers, this method invokes getParentNodes to traverse up the first level of the hierarchy.
     * @param setId The setId of the hierarchical set whose parents we want to retrieve.
     * @param labelId The labelId (a Reporting Period, SYSTEM, etc.) for which we wish to retrieve parents.  This will help identify the
     * appropriate versions of the parents as applicable.
     * @param childId The id for the resource for which we want to retrieve the immediate parents.
     * @param request The current HTTP Request.
     * @return A list of the immediate parents of the specified child resource id
     * @throws OpenpagesServiceException If there is an error retrieving the parents.
     * @throws OpenpagesSessionException If there is an error retrieving the parents (OpenpagesSession error)
     * @throws AccessDeniedException If the user can't access this resource.
     * @throws MaxSizeLimitExceededException If the number of parents extends the OpenpagesSession defaults
     * @throws ResourceNotFoundException If the specified resource wasn't found.
     * @throws ResourceVersionNotFoundException If the current version of the object is not found.
     * @see         ResourceClient#getParentNodes
     */
    protected static List<ResourceFull> getParents(SetId setId, LabelId labelId, ResourceId childId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               MaxSizeLimitExceededException,
               ResourceNotFoundException,
               ResourceVersionNotFoundException
    {
    	List<ResourceNode> parentList = (ArrayList<ResourceNode>)getParentNodes(setId, labelId, childId, request);
        List<ResourceFull> resources = new ArrayList<ResourceFull>();  
        //Traverse and build up the list of resources.
        for (ResourceNode parentNode : parentList)
        {
        	resources.add(ResourceUtil.getResourceFull(parentNode.getResource()));
        }
        return resources;    	
    }
    
    
    /**
     * Returns a list of the (first level) parents for the specified child object.
     * @param childId The id for the resource for which we want to retrieve the immediate parents.
     * @param request The current HTTP Request.
     * @param labelId The labelId (a Reporting Period, SYSTEM, etc.) for which we wish to retrieve parents.  This will help identify the
     * appropriate versions of the parents as applicable.
     * @return A list of the immediate parents of the specified child resource id
     * @throws OpenpagesServiceException If there is an error retrieving the parents.
     * @throws OpenpagesSessionException If there is an error retrieving the parents (OpenpagesSession error)
     * @throws AccessDeniedException If the user can't access this resource.
     * @throws MaxSizeLimitExceededException If the number of parents extends the OpenpagesSession defaults
     * @throws ResourceNotFoundException If the specified resource wasn't found.
     * @throws ResourceVersionNotFoundException If the current version of the object is not found.
     */
    protected static List<ResourceNode> getParentNodes(SetId setId, LabelId labelId, ResourceId childId, HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           MaxSizeLimitExceededException,
	           ResourceNotFoundException,
	           ResourceVersionNotFoundException
	{
        if (setId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("setId"));
        }
        if (childId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("childId"));
        }
        // Cached per request under the child's id. The same list object is returned to every
        // caller in this request, so changing it changes what later calls see.
        String requestKey = (new StringBuilder("parentsNodesOfChild").append(childId.getId())).toString();
    	List<ResourceNode> parentList = (ArrayList<ResourceNode>) request.getAttribute(requestKey);
    	if (parentList == null)
    	{
	        //Now traverse up to the root object.
	        NodeListOptions listOptions = new NodeListOptions();        	
	        listOptions.setBottomUp(); //We only want the immediate level of parents.
	        listOptions.setShowLocks(true); //We want to include locks objects
	        
	        if(labelId != null)
	        {
	            listOptions.setLabelId(labelId);
	
	        }
	        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
	        // Level 1 with a bottom-up traversal limits the result to the immediate parents.
	        ResourceNode childNode = repositoryService.getNodes(setId, childId, 1, listOptions);
	        if (childNode == null)
	        {
	        	//No node returned, so there are no parents.
	        	parentList = new ArrayList<ResourceNode>();
	        }
	        else
	        {
	        	parentList = childNode.getAssociations();
	        }
	        request.setAttribute(requestKey, parentList);
    	}
        return parentList;
	}
    
    /**
     * Gets the parent nodes of a specified resourceId, including non-primary parents.
     * @param setId The set from which to retrieve the parents
     * @param labelId An optional label to use in fetching the parents
     * @param childId The resourceId for the resource to return parents for
     * @param parentContentTypeIdList The content type ids of the parents that we want to include from the result set.  May
     * be null.
     * @param request The current HTTP Request.
     * @return The parent nodes that conform to the parentContentType criteria (meaning that if this value
     * is provided, only parents that match this content type are included in the result set).
     * @see         ResourceClient#getParentNodes
     */
    protected static List getParentNodes(SetId setId, LabelId labelId, ResourceId childId, List parentContentTypeIdList, 
    		   HttpServletRequest request)
        throws Exception
    {
    	return getParentNodes(setId, labelId, childId, parentContentTypeIdList, false, request);
    }
    
    /**
     * Gets the parent nodes of a specified resourceId.
     * @param setId The set from which to retrieve the parents
     * @param labelId An optional label to use in fetching the parents
     * @param childId The resourceId for the resource to return parents for
     * @param parentContentTypeIdList The content type ids of the parents that we want to include from the result set.  May
     * be null.
     * @param includePrimaryOnly Whether or not we want the list to include only primary parents.
     * @param request The current HTTP Request.
     * @return The parent nodes that conform to the parentContentType criteria (meaning that if this value
     * is provided, only parents that match this content type are included in the result set).
     * @see         ResourceClient#getParentNodes
     */
    protected static List getParentNodes(SetId setId, LabelId labelId, ResourceId childId, List parentContentTypeIdList, 
    		   boolean includePrimaryOnly, HttpServletRequest request)
        throws Exception
    {
        if (setId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("setId"));
        }
        if (childId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("childId"));
        }
        List parentList = new ArrayList();
        //Now traverse up to the root object.
        NodeListOptions listOptions = new NodeListOptions();

        listOptions.setBottomUp(); //We only want the immediate level of parents.
        
        // The content-type filter applies only to a non-empty list, which must be an ArrayList. A
        // null or empty list returns parents of every type.
        if (parentContentTypeIdList != null && parentContentTypeIdList.size() > 0)
        {
            listOptions.includeContentTypes((ArrayList)parentContentTypeIdList);
        }
        listOptions.setShowLocks(true); //We want to include locks objects
        listOptions.setIncludePrimaryOnly(includePrimaryOnly);
        
        if(labelId != null)
        {
            listOptions.setLabelId(labelId);

        }
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        ResourceNode childNode = repositoryService.getNodes(setId, childId, 1, listOptions);
        // When no node comes back, the empty list created above is returned, never null.
        if (childNode != null)
        {
            parentList = childNode.getAssociations();
        }
     return parentList;
    }
    
    /**
     * Returns a list of the immediate children of this folder.
     * @param folderId the folder for which we want to retrieve children
     * @param objectTypeName The name of the object type of the files you want returned
     * in the children of the folder. 
     * @param includeFolders Whether listFolder should include folder children 
     * @param includeObjects Whether or not to list objects in the folder or just sub-folders.
     * @param includeCustomProperties true to include properties
     * @param labelId an optional labelId (a Reporting Period, SYSTEM...)for which we want to retrieve the folder's children.  This allows us
     * to determine the appropriate version of the children as applicable.
     * @param request The current HTTP Request.
     * @return A list of immediate children under the specified folder.
     * @throws Exception If there was an error accessing the Registry, OpenPages, or Resource
     */
    public static List listFolder(ResourceId folderId, String objectTypeName,
    		boolean includeFolders, boolean includeObjects, boolean includeCustomProperties, 
    		LabelId labelId, HttpServletRequest request)
        throws Exception
    {

        // 250 is the fallback passed to the registry lookup.
        int maxResults = Registry.getIntValue("/OpenPages/Applications/GRCM/Folder View/Maximum Objects", StringConstants.FOLDER_VIEW_MAX_OBJECTS_DEFAULT);
        return listFolder(folderId,objectTypeName,includeFolders, includeObjects,
        		includeCustomProperties, labelId, maxResults, request);
    }
    
    /**
     * Returns a list of the immediate children of this folder.
     * @param folderId the folder for which we want to retrieve children
     * @param objectTypeName The name of the object type of the files you want returned
     * in the children of the folder. 
     * @param includeFolders Whether listFolder should include folder children 
     * @param includeObjects Whether or not to list objects in the folder or just sub-folders.
     * @param includeCustomProperties true to include properties
     * @param labelId an optional labelId (a Reporting Period, SYSTEM...)for which we want to retrieve the folder's children.  This allows us
     * to determine the appropriate version of the children as applicable.
     * @param maxResults The maximum results that we want returned from this operation
     * @param request The current HTTP Request.
     * @return A list of immediate children under the specified folder.
     * @throws Exception If there was an error accessing OpenPages, or Resource
     */
    @SuppressWarnings("unchecked")
    public static List listFolder(ResourceId folderId, String objectTypeName,
    		boolean includeFolders, boolean includeObjects, boolean includeCustomProperties, 
    		LabelId labelId, int maxResults, HttpServletRequest request)
        throws Exception
    {
        FolderListOptions options = new FolderListOptions();
        options.setCheckAclFor(1);
        options.setIncludeCustomProperties(includeCustomProperties);
        options.setIncludeLocks(true);
        options.setLabelId(labelId);
        options.setMaxResults(maxResults);
        options.setIncludeVersion(true);
        if(includeFolders)
        {
        	options.setIncludeFolders();
        }
        if(includeObjects)
        {
            options.setIncludeFiles();
            
            MetaDataService metadataService = HttpContext.getMetadataService(request);      
                   
            // objectTypeName is read only when objects are included, and it must name an existing
            // content type.
            ContentTypeId contentTypeId = metadataService.getContentTypeId(objectTypeName);
            HierFindResourceOptions fileOptions = new HierFindResourceOptions();
            fileOptions.setReturnType(contentTypeId);
            
            ContentTypeCriteria criteria = new ContentTypeCriteria(contentTypeId);
            
            // Add a condition to filter objects based on the parent folder Id
            
            PropertyTypeId folderPTId = FindResourcesMapper.getCorePropertyTypeId("parentFolderId");
            // Restricts the object results to those whose parent folder is folderId.
            SimpleCondition folderIdCondition = new SimpleCondition(folderPTId, 1,
                   folderId );
            criteria.addCondition(folderIdCondition);
            
            fileOptions.addCriteria(criteria);
            options.setFileOptions(fileOptions);
        }
        
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		
        return repositoryService.listFolder(folderId, options);
    }
    
    /**
     * Moves the specified object (with it's name-space) from its parent to the new parent that is represented
     * by target.
     * @param resourceId The id of the resource that we want to move.
     * @param target The {@link ResourceSummary} object that represents the new place where the object will be moved.
     * @param request The current HTTP Request.
     * @throws Exception If there are any problems with the move, or any exception thrown by the 
     * underlying APIs.
     */
    public static void moveHierarchicalResource(ResourceId resourceId, ResourceSummary target, HttpServletRequest request)
        throws Exception
    {
		ResourceId oldParentEntityId = null;
		
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		SecurityService securityService = HttpContext.getSecurityService(request);
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		
		Resource resource = getResource(resourceId, request);
		ContentType objectType = metaDataService.getContentType(resource.getContentTypeId());
		// The type name is compared without regard to case.
		boolean isEntity = objectType.getName().equalsIgnoreCase("SOXBusEntity");

		if(isEntity) {
			// The entity's security group is named by the extension-less resource name, a "^" and
			// the numeric resource id.
			String entityGroupName = StringUtil.removeExtension(resource.getName()) + "^" + resource.getResourceId().getId();
			Group entityGroup = securityService.getGroupWithoutMembers(entityGroupName);
	        List groups = entityGroup.getGroups();
	        // The first group of the entity group is taken as the parent entity's group. An entity
	        // group with no groups throws IndexOutOfBoundsException here.
	        Group parentGroup = (Group) groups.get(0);
			ResourceId parentEntityId = parentGroup.getContextResourceId();
			// This is read before the move, so the old parent's cached actors can still be
			// refreshed once the move is done.
			oldParentEntityId = parentEntityId;		
		}
		
		ResourceId targetResourceId = target.getResourceId();
        MetaDataService metaService = HttpContext.getMetadataService(request);
        ContentTypeSummary entityObjectType = metaService.
        	getContentTypeSummary("SOXBusEntity");
    	//Add a check in order to avoid duplicate Sub Entities, by comparing the Name.
		SetId setId = RequestUtil.getAssociationSetId(request);
        // Lists only the target's SOXBusEntity children, with locks shown, in the application's
        // association set.
        List children = ResourceClient.getChildren(setId, null, targetResourceId,
        		entityObjectType.getContentTypeId(), 
			    true, 
			    request);
        Iterator itr = children.iterator();
        while (itr.hasNext()) 
        {
        	ResourceFull nextChild = (ResourceFull)itr.next();
        	// The name comparison is exact and case-sensitive on the full names. The check runs
        	// for every object type, but only against entity children of the target.
        	if (nextChild.getName().equals(resource.getName())) 
        	{
        		List args = new ArrayList();
        		args.add(resource.getName());
        		args.add(entityObjectType.getName());
        		args.add(nextChild.getName());
        		args.add(entityObjectType.getName());
        		args.add("N/A");
        		// The message arguments, in order: the moved name, the entity type name, the
        		// clashing child's name, the type name again, and "N/A".
        		throw new MoveException(-3214,args);
        	}
        }
		MoveOptions options = new MoveOptions();
        options.setConflictResolution(1);
        repositoryService.moveAssociatedResource(setId, resourceId, targetResourceId, options);
		
		if(isEntity) {
			// Both the new and the old parent contexts are refreshed, only for entities, and only
			// after moveAssociatedResource returned.
			securityService.refreshCachedActorsWithContext(targetResourceId);
			securityService.refreshCachedActorsWithContext(oldParentEntityId);
		}  
		
		String name = StringUtil.removeExtension(resource.getName());

		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.tree.moved", 
	      		  new String[]{name}, "/Alerts/Objects Moved", request);
    }    
    
    /**
     * Moves the specified objects (with associations underneath) from their parents to the new parent that is represented
     * by targetId, within a single transaction.
     * @param resourceIds The ids of the resources that we want to move.
     * @param targetId The id of the new place where the objects will be moved.
     * @param request The current HTTP Request.
     * @throws Exception If there are any problems with the move, or any exception thrown by the 
     * underlying APIs.
     */
	   public static void moveHierarchicalResources(ResourceId[] resourceIds, ResourceId targetId, HttpServletRequest request)
     throws Exception
		{
			ResourceSummary target = getSummary(targetId, request);
			//Throw an exception if the target can not be written/associated to
			if (!hasAccess(targetId, "canWrite", request)) {
				throw new AccessDeniedException(OpenpagesContext.getContext().getToken(),
   						ErrorMessageCache.getMessage(-3234), null, 
   						new ArgumentList(StringUtil.removeExtension(target.getName())), null);
			}
			if (!hasAccess(targetId, "canAssociate", request)) {
            	throw new AccessDeniedException(OpenpagesContext.getContext().getToken(),
   						ErrorMessageCache.getMessage(-3231), null, 
   						new ArgumentList(StringUtil.removeExtension(target.getName())), null);
			}
			//Throw an exception if the target is locked
			if (target.getIsLocked())
			{
	            throw new ApplicationException(-3060,
	            		new ArgumentList(StringUtil.removeExtension(target.getName())));
			}
			OPTransaction opTransaction = null;
			ResourceId resourceId = null;
			opTransaction = TransactionUtil.getTransaction(request);
			try 
			{    
				// All moves share one transaction. Any exception rolls back every move done so far
				// and is rethrown unchanged. The target checks above run before begin(), so a
				// denied or locked target fails before anything is started.
				opTransaction.begin();
			for(int i = 0; i < resourceIds.length; i++)
			{       
				resourceId = resourceIds[i];
				
				//Throw an exception if the target is also the source/resource
				if (resourceId.toString().equals(targetId.toString()))
				{
	            	throw new ResourceExistsException(OpenpagesContext.getContext().getToken(),
	   						ErrorMessageCache.getMessage(-3212), null, 
	   						new ArgumentList(StringUtil.removeExtension(target.getName())), null);				
				}

				// The summary comes from the request cache, so the lock check reflects the state
				// when the summary was first loaded in this request.
				ResourceSummary resource = getSummary(resourceId, request);
				
				//Throw an exception if the resource can not be deleted
				if (!hasAccess(resourceId, "canDelete", request)) {
					throw new AccessDeniedException(OpenpagesContext.getContext().getToken(),
	   						ErrorMessageCache.getMessage(-3232), null, 
	   						new ArgumentList(StringUtil.removeExtension(resource.getName())), null);
				}
				//Throw an exception if the resource is locked
				if (resource.getIsLocked())
				{
		            throw new ApplicationException(-3060,
		            		new ArgumentList(StringUtil.removeExtension(resource.getName())));
				}
	
				//Call the helper method
				moveHierarchicalResource(resourceId, target, request);
			}
			opTransaction.commit();
			} 
			catch (Exception e)
			{
			// Rollback comes first, then the same exception object is rethrown, so callers see the
			// original type and message.
			opTransaction.rollback();
			throw e;
			}
			
			
		}
    
    /**
 	* Moves other compliance objects, such as Issues and Processes under Folders
 	* 
 	* @param resourceIds The objects to move
 	* @param targetId The target Folder of the move operation.
 	* @param request The current HTTP Request.
 	* @throws Exception If there are any problems with the move, or any exception thrown by the 
 	* underlying APIs.
 	*/
	   public static synchronized void moveOtherComplianceObjects(ResourceId[] resourceIds, ResourceId targetId,
			   HttpServletRequest request) 
     throws Exception
		{
	        //Check for Null _targetId
	        if (targetId == null) {
	            // A null target fails before any lookup or transaction. The method is static
	            // synchronized, so calls from all requests run one at a time on the class lock.
	            throw new InvalidStateException(
	                    InvalidStateException.REQUEST_PARAMETER_NOT_FOUND,
	                    new ArgumentList("folderId"));
	        }
			//Throw an exception if the target can not be written to
	        ResourceSummary target = getSummary(targetId, request);
			if (!hasAccess(targetId, "canWrite", request)) {
				ResourceSummary folder = getSummary(targetId, request);
				throw new AccessDeniedException(
						OpenpagesContext.getContext().getToken(),
						ErrorMessageCache
								.getMessage(-3235),
						null, new ArgumentList(folder.getName()), null);
			}

			ResourceId resourceId = null;
			OPTransaction opTransaction = null;
			opTransaction = TransactionUtil.getTransaction(request);

			try 
			{
				// Same transaction rule as moveHierarchicalResources: one transaction for every
				// move, rolled back as a whole on any exception.
				opTransaction.begin();
				for (int i = 0; i < resourceIds.length; i++) {
					// Unlike moveHierarchicalResources, ids are compared with equals, and the
					// sources get no lock check before the move.
					resourceId = resourceIds[i];
					String resourceName = target.getName();
					//Throw an exception if the target is also the source/resource
					if (resourceId.equals(targetId)) {
						throw new ResourceExistsException(OpenpagesContext
								.getContext().getToken(),
								ErrorMessageCache
										.getMessage(-3212),
								null, new ArgumentList(resourceName), null);
					}

					if (!hasAccess(resourceId, "canDelete",
							request)) {
						throw new AccessDeniedException(OpenpagesContext
								.getContext().getToken(),
								ErrorMessageCache
										.getMessage(-3232),
								null, new ArgumentList(StringUtil
										.removeExtension(getSummary(resourceId, request).getName())), null);
					}

					//Call the helper method
					move(resourceId, targetId, request);
				}
				opTransaction.commit();
			}
			catch (Exception e)
			{
				// Rollback comes first, then the original exception is rethrown.
				opTransaction.rollback();
				throw e;
			}			
		}
    
    /**
     * Gets the total counts for the associated objects under the specified resourceId.  The
     * associated objects include more than just the children defined by the hierarchial structure.  It
     * will also include any "associated" object that belong to the hierarchy...thus we refer to these
     * as associated resources.
     * @param rootObjectId The resourceId for which we're getting associated resource Counts.
     * @param labelId The labelId that applies for the resourceId specified
     * @param direction The direction of the hierarchical traversal: 2 for bottom-up, any other value for top-down.
     * @param request The current HTTP Request.
     * @return The mapping of ContentType to number of children.
     * @throws OpenpagesException If there is a problem beyond the scope of the Application (one of the Openpages APIs 
     * couldnt properly service the request.
     */
    public static Map<ContentTypeId, Integer> getTotalObjectCounts(ResourceId rootObjectId, LabelId labelId, 
			int direction, HttpServletRequest request) 
		throws OpenpagesException
    {
    	SetId setId = ApplicationParameters.getAssociationSetId(HttpContext.getOpenpagesSession(request));
		NodeListOptions options = new NodeListOptions();
        options.setLabelId(labelId);
    	// 2 means bottom-up; every other value means top-down.
    	if (direction == 2)
    	{
    		options.setBottomUp();
    	}
    	else
    	{
    		options.setTopDown();
    	}
    	RepositoryService service = HttpContext.getRepositoryService(request);
    	Map counts = service.getAssociationCounts(setId, rootObjectId, options);
    	return (Map<ContentTypeId, Integer>)counts;
    }
    
	/**
	 * same as getTotalObjectCounts but only returns those objects
	 * to which the given object type is allowed to be associated.
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param reportingPeriodId
	 * @param associationType The direction of the hierarchical traversal: 2 for bottom-up, any other value for top-down.
	 * @param request The current HTTP Request.
	 * @return
	 * @throws OpenpagesException
	 */
    public static Map<ContentTypeId, Integer> getAssociatedObjectCounts(ResourceId objectId, ContentTypeId objectTypeId, 
			LabelId reportingPeriodId, int associationType, HttpServletRequest request) 
		throws OpenpagesException
	{
    	OpenpagesSession session = HttpContext.getOpenpagesSession(request);
		Map<ContentTypeId, Integer> totalCounts = getTotalObjectCounts(objectId, reportingPeriodId, associationType, request); 
		List<ContentTypeId> associatedTypes = ObjectTypeUtil.getEnabledAssociatedObjectTypeIds(objectTypeId, associationType, session);
		Map<ContentTypeId, Integer> associatedCounts = new HashMap<ContentTypeId, Integer>();		
		for (ContentTypeId typeId : associatedTypes)
		{
			// A type without an entry in totalCounts gets a null value. The result holds exactly
			// one key per enabled associated type.
			associatedCounts.put(typeId, totalCounts.get(typeId));
		}
		return associatedCounts;
	}
    
    /**
     * Gets the primary-parent of the specified object.
     * @param objectId The id of the child object
     * @param request The current HTTPS request.
     * @return The Resource representing the primary parent of the provided object or <code>NULL</code>
     * if the object is not contained within a primary hierarchy.
     * @throws OpenpagesException If there is an unforeseen problem.
     */
    public static Resource getPrimaryParent(ResourceId objectId, HttpServletRequest request)
    	throws OpenpagesException
    {
    	ArgUtil.checkForNull(objectId, "objectId");
    	// The key holds only the object id. The reporting period comes from the user's current
    	// selection at the time of the first lookup in this request.
    	String requestKey = new StringBuilder("PRIMARY_PARENT_OF_").append(objectId).toString();
        Resource parent = (Resource) request.getAttribute(requestKey);
        if (parent == null)
        {
        	parent = ObjectSW.getPrimaryParent(objectId, getReportingPeriodSelection(request), HttpContext.getOpenpagesSession(request));
        	// A null parent is returned for objects outside a primary hierarchy. setAttribute with
        	// a null value removes the attribute, so for such objects the lookup runs again on
        	// every call.
        	request.setAttribute(requestKey, parent);
        }
        return parent;
    }
    
    
    /**
     * Returns the node of the specified resource in the given set, without a label and including
     * non-primary associations.
     * @param setId The set from which to retrieve the node.
     * @param parentId The resource whose node we want.
     * @param includeProperties true to include custom properties.
     * @param request The current HTTP Request.
     * @return The requested node.
     */
    protected static ResourceNode getResourceNode(SetId setId, ResourceId parentId, boolean includeProperties,
    		HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               MaxSizeLimitExceededException,
               ResourceNotFoundException,
               LabelNotFoundException
    {
    	return getResourceNode(setId, null, parentId, includeProperties, false, request);
    }
    
    /**
     * Returns the node of the specified resource in the given set.
     * @param setId The set from which to retrieve the node.
     * @param labelId An optional label used to retrieve the node.
     * @param parentId The resource whose node we want.
     * @param includeProperties true to include custom properties.
     * @param usePrimaryAssociations true to include only primary associations.
     * @param request The current HTTP Request.
     * @return The requested node.
     */
    protected static ResourceNode getResourceNode(SetId setId, LabelId labelId, ResourceId parentId,
    		boolean includeProperties, boolean usePrimaryAssociations, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               MaxSizeLimitExceededException,
               ResourceNotFoundException,
               LabelNotFoundException
    {
        if (setId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("setId"));
        }
        if (parentId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("parentId"));
        }
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	NodeListOptions options = new NodeListOptions();
    	// No level count is passed, unlike getParentNodes and getChildNodes.
    	options.setIncludeCustomProperties(includeProperties);
    	options.setIncludePrimaryOnly(usePrimaryAssociations);
        if (labelId != null)
        {
        	options.setLabelId(labelId);
        }
        return repositoryService.getNodes(setId, parentId, options);
    }
    
    /**
     * Returns the node of the specified resource in the given set, using the provided options.
     * @param setId The set from which to retrieve the node.
     * @param parentId The resource whose node we want.
     * @param options The options used to retrieve the node.
     * @param request The current HTTP Request.
     * @return The requested node.
     */
    protected static ResourceNode getResourceNode(SetId setId, ResourceId parentId, NodeListOptions options,
    		HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               MaxSizeLimitExceededException,
               ResourceNotFoundException
    {
        if (setId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("setId"));
        }
        if (parentId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("parentId"));
        }
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        return repositoryService.getNodes(setId, parentId, options);
    }
    
    /**
     * Lists the nodes of the specified set.
     * @param setId The set whose nodes we want.
     * @param options The options used to list the nodes.
     * @param request The current HTTP Request.
     * @return The list of nodes; never <code>NULL</code>.
     */
    public static ArrayList getNodeList(SetId setId, NodeListOptions options, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               MaxSizeLimitExceededException
    {
        if (setId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("setId"));
        }
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        ArrayList nodeList = repositoryService.listNodes(setId, options);
        if (nodeList == null)
        {
        	// Callers always get a list, never null.
        	nodeList = new ArrayList();
        }
        return nodeList;
    }
    
    //Folder API specific methods

    
    /**
     * Creates a folder with the given name and description under the given parent folder.
     * @param name The name of the new folder.
     * @param description The description of the new folder.
     * @param parentFolderId The folder in which the new folder is created.
     * @param request The current HTTP Request.
     */
    public static void createFolder(String name, String description, ResourceId parentFolderId,
    		HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceExistsException,
               ResourceNameInvalidException,
               LocationNotFoundException
    {
    	Resource folder = new Resource(name, description, new ResourceTypeId(2L), new SubResourceTypeId(1L),
    			parentFolderId, false, null, null, null, null, new VisibilityTypeId(1L), true);
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	// A folder carries no file content, so no stream is given.
    	repositoryService.createResource(folder, null);
    }
    
    /**
     * Returns the resource views of the children of the given folder.
     * @param folderId The folder whose children we want.
     * @param request The current HTTP Request.
     * @return The resource views of the children.
     */
    public static ArrayList getResourceViews(ResourceId folderId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException
    {
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        return repositoryService.getResourceViewOfChildren(folderId);
    }
    
    /**
     * Returns the resource views of the children of the given folder for the given label.
     * @param folderId The folder whose children we want.
     * @param labelId An optional label; if <code>NULL</code> no label is used.
     * @param request The current HTTP Request.
     * @return The resource views of the children.
     */
    public static ArrayList getResourceViews(ResourceId folderId, LabelId labelId, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException
    {
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        // This empty list is always replaced by the repository result.
        ArrayList resourceViews = new ArrayList();
        if (labelId == null)
        {
        	resourceViews = repositoryService.getResourceViewOfChildren(folderId);
        }
        else
        {
        	resourceViews = repositoryService.getResourceViewOfChildrenWithLabel(folderId, labelId);
        }
        return resourceViews;
    }
    
    /**
     * Renames the specified resource.
     * @param resourceId The resource to rename.
     * @param name The new name.
     * @param request The current HTTP Request.
     */
    public static void rename(ResourceId resourceId, String name, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException,
               CheckOutException,
               ResourceExistsException,
               ResourceLockedException
    {
    	if (resourceId == null)
    	{
            throw new InvalidArgumentException(-100, new ArgumentList("ResourceId"));
    	}
    	if (!StringUtil.isGood(name))
    	{
            throw new InvalidArgumentException(-100, new ArgumentList("name"));
    	}
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        repositoryService.renameResource(resourceId, name);
    }
    
    /**
     * Moves the specified object from one place to another.
     * @param resourceId The id of the object we're moving
     * @param target The place where we want to move the object to (folder)
     * @param request The current HTTP Request.
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException If either the object being moved or the target could not be found
     * @throws CheckOutException If either the object being moved or the target are checked out
     * @throws ResourceExistsException The object being moved has an equivalent in the target location
     * @throws TargetFolderNotFoundException The target foldr could not be found
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ResourceLockedException An object is locked.  This could be the source or the target object.
     */
    public static void move(ResourceId resourceId, ResourceId target, HttpServletRequest request)
    	throws AccessDeniedException,
    		   ResourceNotFoundException,
    		   CheckOutException,
    		   ResourceExistsException,
    		   TargetFolderNotFoundException,
             OpenpagesServiceException,
             OpenpagesSessionException, 
             ResourceLockedException
    {
    	move(resourceId, target, false, request);
    }
    
    /**
     * Moves the specified object from one place to another.
     * @param isCopy If set to <code>TRUE</code>, create a copy of the object in the new location (as a new id).
     * @param resourceId The id of the object we're moving
     * @param target The place where we want to move the object to (folder)
     * @param request
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException If either the object being moved or the target could not be found
     * @throws CheckOutException If either the object being moved or the target are checked out
     * @throws ResourceExistsException The object being moved has an equivalent in the target location
     * @throws TargetFolderNotFoundException The target foldr could not be found
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ResourceLockedException An object is locked.  This could be the source or the target object.
     */
    public static void move(ResourceId resourceId, ResourceId target, boolean isCopy, HttpServletRequest request)
    	throws AccessDeniedException,
    		   ResourceNotFoundException,
    		   CheckOutException,
    		   ResourceExistsException,
    		   TargetFolderNotFoundException,
             OpenpagesServiceException,
             OpenpagesSessionException, 
             ResourceLockedException
    {
    	//Error checking
    	if (resourceId == null) 
    	{
            throw new InvalidArgumentException(-100,
                new ArgumentList("ResourceId"));
    	}
    	if (target == null) 
    	{
            throw new InvalidArgumentException(-100,
                    new ArgumentList("folderId"));
    	}
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        // Read before the move or copy, so the name is available for the notification.
        Resource resource = repositoryService.getResource(resourceId, new ResourceOptions());    	
        
    	if (isCopy)
    	{
    		repositoryService.copyResource(resourceId, target);
        	
        	String name = StringUtil.removeExtension(resource.getName());
    		
    		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.copied", 
    	      		  new String[]{name}, "/Alerts/Objects Copied", request);

    	}
    	else
    	{
    		repositoryService.moveResource(resourceId, target);
        	
        	String name = StringUtil.removeExtension(resource.getName());
    		
    		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.moved", 
	      		  new String[]{name}, "/Alerts/Objects Moved", request);
    	}
    }

    
    /**
     * sends the necessary paths to the RepositoryService in order to create multiple folders
     * @param paths An arrayList of Strings that specifies the paths that should be created.
     * @param request
     * @return
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException
     * @throws CheckOutException
     * @throws ResourceExistsException
     * @throws TargetFolderNotFoundException
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ResourceNameInvalidException
     * @see {@link RepositoryService#createFolders}
     */
    public static ArrayList createFolders(ArrayList paths, HttpServletRequest request )
    throws AccessDeniedException,
	       ResourceNotFoundException,
	       CheckOutException,
	       ResourceExistsException,
	       TargetFolderNotFoundException,
	       OpenpagesServiceException,
	       OpenpagesSessionException,
	       ResourceNameInvalidException
	{

		if(paths == null) {
			throw new InvalidArgumentException(-100,
					new ArgumentList("paths"));
		}

		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		return repositoryService.createFolders(paths);

	}
    
    /**
     * Creates the folder at the given path through a one-element list.
     * @param path A String representing the path that you want to create
     * @param request
     * @return
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException
     * @throws CheckOutException
     * @throws ResourceExistsException
     * @throws TargetFolderNotFoundException
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ResourceNameInvalidException
     * @see {@link #createFolders}
     */
    public static ResourceSummary createFolder(String path, HttpServletRequest request)
	    throws AccessDeniedException,
		       ResourceNotFoundException,
		       CheckOutException,
		       ResourceExistsException,
		       TargetFolderNotFoundException,
		       OpenpagesServiceException,
		       OpenpagesSessionException,
		       ResourceNameInvalidException
		{	
	
	    if (!StringUtil.isGood(path))
	    {
	        throw new InvalidArgumentException(-100,
	                new ArgumentList("path"));  
	    }
	    
	    ArrayList paths = new ArrayList();
	        paths.add(path);
    	RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		ArrayList folders = repositoryService.createFolders(paths);
		// A request with one path yields the new folder as the first entry of the result.
		ResourceSummary folder = (ResourceSummary)folders.get(0);
		return folder;
    }    
    
	/**
     * Get the various ancestors of the supplied child node ResourceId, caching them in the current request.
     *  
     * @param setId
     * @param labelId
     * @param childId
     * @param includeProperties
     * @param isPrimaryOnly
     * @param request
     * @return ancestorList
     */
    protected static ArrayList getAncestorNodes(SetId setId, LabelId labelId, ResourceId childId, 
    		boolean includeProperties, boolean isPrimaryOnly, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               MaxSizeLimitExceededException
    {
        if (setId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("setId"));
        }
        if (childId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("childId"));
        }
        String requestKey = (new StringBuilder("ancestorsNodesOfChild").append(childId.getId())).toString();
    	// Cached per request under the child's id. The list object is shared by all callers in
    	// this request.
    	ArrayList ancestorList = (ArrayList) request.getAttribute(requestKey);
    	if (ancestorList == null)
    	{
	        //Now traverse up to the root object.
	        NodeListOptions listOptions = new NodeListOptions();
	        
	        listOptions.setBottomUp();
	        
	        listOptions.setIncludeCustomProperties(includeProperties);
	        
	        listOptions.setIncludePrimaryOnly(isPrimaryOnly);
	        
	        if(labelId != null)
	        {
	            listOptions.setLabelId(labelId);
	
	        }
	        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
	        // Unlike getParentNodes and getChildNodes, no level count is passed.
	        ResourceNode childNode = repositoryService.getNodes(setId, childId, listOptions);
	        if (childNode == null)
	        {
	            //No node returned, so there are no ancestors.
	            ancestorList = new ArrayList();
	        }
	        else
	        {
	            ancestorList = childNode.getAssociations();
	        }
	        request.setAttribute(requestKey, ancestorList);
    	}
        return ancestorList;
    }
    
    /**
     * calls {@link #getAncestorNodes} including non-primary associations
     * @param setId
     * @param labelId
     * @param childId
     * @param includeProperties
     * @param request
     * @return
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws AccessDeniedException
     * @throws MaxSizeLimitExceededException
     */
    protected static ArrayList getAncestorNodes(SetId setId, LabelId labelId, ResourceId childId, 
    		boolean includeProperties, HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               MaxSizeLimitExceededException
    {
    	return getAncestorNodes(setId, labelId, childId, includeProperties, false, request);
    }

    /**
     * Gets the summary of the root folder
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException
     * @throws ResourceLockedException if this resource is currently locked.
     */
    public static final ResourceSummary getRootFolder(HttpServletRequest request)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               ResourceNotFoundException, 
               ResourceLockedException 
    {
    	// Goes through the path-keyed summary cache, so repeated calls in a request fetch the root
    	// once.
    	ResourceSummary folder = getSummary("/", request);
        return folder;
    }
    
	/**
	 * Get the label corresponding to the labelId passed
	 * @param labelId
	 * @return
	 */
    public static Label getLabel(LabelId labelId, HttpServletRequest request)
	    throws OpenpagesServiceException,
	    	   OpenpagesSessionException,
	    	   AccessDeniedException,
	    	   LabelNotFoundException
	{
        if (labelId == null){

            throw new InvalidArgumentException(-100,
                new ArgumentList("labelId"));

        }
        String requestKey = (new StringBuilder("label").append(labelId.getId())).toString();
    	Label label = (Label)request.getAttribute(requestKey);
		if (label  == null){
            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
			label = repositoryService.getLabel(labelId);
	        request.setAttribute(requestKey, label);
		}
		return label;
	}
    
    public static ArrayList getLabels(HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           LabelNotFoundException
	{
    	String requestKey = "labels";
        ArrayList labels = null;
        // The literal "labels" is the same string stored below as requestKey.
        labels = (ArrayList)request.getAttribute("labels");
		if (labels == null){
			ArrayList allLabels = getLabelsAll(request);
			labels = new ArrayList();
			// The kept labels stay in the order returned by getLabelsAll.
			for(int i = 0; i < allLabels.size(); i++) {
				Label label = (Label)allLabels.get(i);
				//keep only labels in state 0, 8 or 4
				if(label.getState() == 0
			            || label.getState() == Label.STATE_FINALIZED
			            || label.getState() == Label.STATE_ACTIVE) {
					labels.add(label);
				}
			}
	        request.setAttribute(requestKey, labels);

		} 
		return labels;
	}
    
    /**
     * return all labels.
     * @param request
     * @return
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws AccessDeniedException
     * @throws LabelNotFoundException
     */
    public static ArrayList getLabelsAll(HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           LabelNotFoundException
	{
        ArrayList labels = null;
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	labels = repositoryService.getLabelList();
		// Never returns null. Not cached per request, unlike getLabels.
		if (labels == null){
			labels = new ArrayList();
		} 
		return labels;
	}
    
    
	/**
	 * returns a list of the labels attached to the
	 * specified resource.
	 * @param resourceId
	 * @return
	 */
    public static ArrayList getLabels(ResourceId resourceId, HttpServletRequest request)
	    throws OpenpagesServiceException,
	    	   OpenpagesSessionException,
	    	   AccessDeniedException,
	    	   LabelNotFoundException
	{
        if (resourceId == null){

            throw new InvalidArgumentException(-100,
                new ArgumentList("ResourceId"));

        }
    	String requestKey = (new StringBuilder("labelsForResource").append(resourceId.getId())).toString();
        ArrayList labels = (ArrayList)request.getAttribute(requestKey);
		if (labels == null) {
			RepositoryService repositoryService = HttpContext.getRepositoryService(request);
			ArrayList allResourceLabels = repositoryService.getLabelList(resourceId);
			// A null list becomes an empty one and is cached, so the repository is asked once per
			// request.
			if (allResourceLabels == null){
				labels = new ArrayList();
			} 
			else{
				labels = allResourceLabels;
			}
			request.setAttribute(requestKey, labels);
		} 
		return labels;
	}

	/**
	 * Creates a new label in the system.
	 * @param label The label to create.
	 * @param request The current HTTP Request
	 * @param isFinalized Whether the new label is created finalized
	 * @return Label The newly created label
	 * @throws LabelExistsException
	 * @throws ResourceNotFoundException
	 * @throws LabelNotFoundException
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException 
	 */
    public static Label createLabel(Label label, HttpServletRequest request, boolean isFinalized)
    	throws LabelExistsException, 
    		LabelNotFoundException,
    		ResourceNotFoundException,
    		OpenpagesServiceException,
    		OpenpagesSessionException{

        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	return repositoryService.createLabel(label, isFinalized);
    }

	public static void updateLabel(Label label , HttpServletRequest request)
	    throws LabelExistsException,
	           LabelNotFoundException,
	           OpenpagesServiceException,
	           OpenpagesSessionException
	{ 
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		repositoryService.updateLabel(label);
	}
	

	public static void removeLabel(LabelId labelId, HttpServletRequest request)
	    throws LabelNotFoundException,
	           OpenpagesServiceException,
	           OpenpagesSessionException
	{ 
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		repositoryService.removeLabel(labelId);
	}
	
	
	/**
	 * Finalizes the current active label.
	 * @param request The current HTTP Request.
	 * @throws LabelNotFoundException If the active label was not found
	 * @throws OpenpagesServiceException If there is a service problem.
	 * @throws OpenpagesSessionException If there was a problem.
	 */
	public static void finalizeActiveLabel(HttpServletRequest request)
	    throws LabelNotFoundException,
	           OpenpagesServiceException,
	           OpenpagesSessionException
	{ 
		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		repositoryService.finalizeActiveLabel();
	}


	
	
	//------------------------------------------------------------------------------------------
	//
	//  Reporting Period Specific Content
	//
	//------------------------------------------------------------------------------------------
	


	/**
	 * Gets the reporting period selection.  Note, that this can be <code>NULL</code>, which implies
	 * the user is working with the "Current" reporting period.
	 * @return The LabelId of the reporting period.
	 */
    public static final LabelId getReportingPeriodSelection(HttpServletRequest request){
        
    	LabelId id = null;
        UserContext userContext = HttpContext.getUserContext(request);
        // Returns null when there is no user context or no selection.
        if (userContext != null){
            Label reportingPeriod = userContext.getSelectedReportingPeriod();
            if (reportingPeriod != null ){
                id = reportingPeriod.getLabelId();
            }
        }
        return id;
    }
	    
	/**
	 * Display name of selected reporting period.
	 * @return
	 */
	public static String getReportingPeriodSelectionName(HttpServletRequest request)
	{
    	LabelId labelId = getReportingPeriodSelection(request);
    	//No selection: use label id -1
    	if(labelId == null) { 
    		labelId = new LabelId(-1L); 
    	}
        return LabelCache.getLabel(labelId).getName();
    }
	
    /**
     * Returns the current selected reporting period.  If there is none, then
     * the current reporting period is returned.
     * @param request The current HTTP Request.
     * @return The selected reporting period.
     */
    public static final Label getReportingPeriod(HttpServletRequest request) {
    	
        UserContext userContext = HttpContext.getUserContext(request);
        // Assumes a user context exists; unlike getReportingPeriodSelection, there is no null
        // check.
        Label reportingPeriod = userContext.getSelectedReportingPeriod();
        
        if (reportingPeriod == null){
            // When nothing is selected, a new Label named by the localized
            // "reporting.period.current" message is built on each call and is not stored.
            reportingPeriod = new Label(
            	RequestUtil.getMessage(request, "reporting.period.current"),
                "");
        }
        return reportingPeriod;
        
    }
    
    //------------------------------------------------------------------------------------------
    //
    //  Audit Trail Content
    //
    //------------------------------------------------------------------------------------------
    
    /**
     * Gets the total audit trail for this object, including all properties in each
     * LogRevision.
     * @param resourceId The resource for which we want the tail.
     * @param request The current HTTP Request.
     * @return A ResourceLog object containing the tail of this object.
     * @throws AccessDeniedException The user cant access this object.
     * @throws ResourceNotFoundException The object wasn't found.
     * @throws OpenpagesServiceException If there was an error on the data access layer getting the log.
     * @throws OpenpagesSessionException If there was an error communicating with the OpenpagesSession
     */
    public static ResourceLog getResourceLog(ResourceId resourceId, HttpServletRequest request)
	    throws AccessDeniedException,
	          ResourceNotFoundException,
	          OpenpagesServiceException,
	          OpenpagesSessionException
	{   	
        // The key holds only the resource. The log is fetched with default LogOptions.
        String key = (new StringBuilder("resourceLog_"))
				.append(StringUtil.objectIdToString(resourceId)).toString();
		ResourceLog log = (ResourceLog) request.getAttribute(key);
		if (log == null)
		{
            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
            LogOptions options = new LogOptions();
			log = repositoryService.getAuditTrail(resourceId, options);
			request.setAttribute(key, log);
		}
    	
    	return log;    	
    }
    
	public static ResourceLog getResourceLog(ResourceId resourceId, ContentTypeId contentTypeId, 
			HttpServletRequest request)
	    throws AccessDeniedException,
	           ResourceNotFoundException,
	           OpenpagesServiceException,
	           OpenpagesSessionException
	{
        String key = (new StringBuilder("resourceLog_")).append(StringUtil.objectIdToString(resourceId)).toString();
        if (contentTypeId != null)
        {
            key += "contentTypeId" + StringUtil.objectIdToString(contentTypeId);
        }
    	ResourceLog log = (ResourceLog) request.getAttribute(key);
    	if (log == null)
    	{
            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
            LogOptions options = new LogOptions();
            options.setChildContentTypeId(contentTypeId);
    		log = repositoryService.getAuditTrail(resourceId, options);
			request.setAttribute(key, log);
    	}
    	return log;    	
	}

    
	/**
	 * Gets the audit trail between the version before the given one and the given version.
	 * @param resourceId
	 * @param propertyDefs
	 * @param versionNumber 
	 * @param resolveLargeText Whether large text values are materialized.
	 * @param request The current HTTP Request.
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws AccessDeniedException
	 * @throws ResourceNotFoundException
	 */
	public static ResourceLog getResourceLog(ResourceId resourceId, 
			ArrayList<PropertyDefId> propertyDefs, VersionId versionNumber,
			boolean resolveLargeText, HttpServletRequest request) 
		throws OpenpagesSessionException, 
		OpenpagesServiceException, 
		AccessDeniedException, 
		ResourceNotFoundException
	{
		VersionId startVersionId = null;
		if(versionNumber != null) {
			// Example: versionNumber 5 gives a range from version 4 to version 5. A null
			// versionNumber leaves both ends null, which takes the label-based branch with no
			// label.
			startVersionId = new VersionId(versionNumber.getId()-1L);
		}

		ResourceLog result = ResourceClient.getResourceLog(resourceId, null, propertyDefs, 
				startVersionId,versionNumber, 
				resolveLargeText, new LogOptions(), request);

		return result;
	}
	  
	  
  /**
   * 
   * @param resourceId
   * @param labelId
 * @param request The current HTTP Request.
   * @return
   * @throws OpenpagesSessionException
   * @throws OpenpagesServiceException
   * @throws AccessDeniedException
   * @throws ResourceNotFoundException
   */
	  public static ResourceLog getResourceLog(ResourceId resourceId,	LabelId labelId, HttpServletRequest request) 
	  throws OpenpagesSessionException, 
	  OpenpagesServiceException, 
	  AccessDeniedException, 
	  ResourceNotFoundException
	  {
		  
		  // With no property definitions and no version range, the label-based audit trail is
		  // used.
		  return ResourceClient.getResourceLog(resourceId, labelId,
																			new ArrayList<PropertyDefId>(), null, null, 
																			false,  new LogOptions(), request);
	  }

	  /**
	   * 
	   * @param resourceId
	   * @param labelId
	   * @param propertyDefs
	   * @param startVersionId
	   * @param endVersionId
	   * @param resolveLargeText Whether large text values are materialized.
	   * @param options
	 * @param request The current HTTP Request.
	   * @return
	   * @throws OpenpagesSessionException
	   * @throws OpenpagesServiceException
	   * @throws AccessDeniedException
	   * @throws ResourceNotFoundException
	   */
	  public static ResourceLog getResourceLog(ResourceId resourceId,
			LabelId labelId, ArrayList<PropertyDefId> propertyDefs, 
			VersionId startVersionId, VersionId endVersionId, boolean resolveLargeText,
			LogOptions options, HttpServletRequest request) throws OpenpagesSessionException, 
	  OpenpagesServiceException, AccessDeniedException, ResourceNotFoundException
	  {
		  StringBuffer buffer = new StringBuffer();
		  buffer.append("resourceLog_");
		  buffer.append(StringUtil.objectIdToString(resourceId));
		  buffer.append("labelId_");
		  // Without a label the key ends in "labelId_", for example "resourceLog_" plus the id
		  // plus "labelId_".
		  if(labelId != null)
			  buffer.append(StringUtil.objectIdToString(labelId));
		  String key = buffer.toString();
		  ResourceLog log = (ResourceLog) request.getAttribute(key);
            if (log == null){
            	RepositoryService repositoryService = HttpContext.getRepositoryService(request);

            	// options is changed in place, so the caller's LogOptions object keeps these
            	// settings afterwards.
            	options.setMaterializeLargeTextValue(resolveLargeText);
            	if(propertyDefs != null && propertyDefs.size() > 0)
            		options.setPropertyDefs(propertyDefs);
            	// Both ends null selects the label-based trail. Otherwise the range form is used,
            	// even when only one end is given.
            	if (startVersionId == null && endVersionId == null) 
            		log = repositoryService.getAuditTrail(resourceId, options, labelId);
            	else{
            		// A missing end is sent as a default-constructed VersionId, so the range call
            		// never receives null.
            		VersionId v1 = (startVersionId == null) ? new VersionId() : startVersionId;
            		VersionId v2 = (endVersionId == null) ? new VersionId() : endVersionId;
            		log = repositoryService.getAuditTrail(resourceId, v1, v2, options);
            	}
            	request.setAttribute(key, log);
            }
		  return log;
	  }

	  
	  /**
	   * Gets the audit trail for this specific resourceId, with additional options
	 * @param request The current HTTP Request.
	   * @param resourceId
	   * @param labelId
	   * @param childContentTypeId
	   * @return
	   * @throws OpenpagesSessionException
	   * @throws OpenpagesServiceException
	   * @throws AccessDeniedException
	   * @throws ResourceNotFoundException
	   */
	  public static ResourceLog getResourceLog(ResourceId resourceId,
												LabelId labelId,
												ContentTypeId childContentTypeId,
												HttpServletRequest request) 
												throws OpenpagesSessionException, 
												OpenpagesServiceException, 
												AccessDeniedException, 
												ResourceNotFoundException
		{
       		StringBuffer buffer = new StringBuffer();
       		buffer.append("resourceLog_");
       		buffer.append(StringUtil.objectIdToString(resourceId));
       		buffer.append("labelId_");
        	if(labelId != null) {
        		buffer.append(StringUtil.objectIdToString(labelId));
        	}
        	if(childContentTypeId != null) {
        		buffer.append("contentTypeId");
        		buffer.append(StringUtil.objectIdToString(childContentTypeId));
        	}
        	String key = buffer.toString();
        	ResourceLog log = (ResourceLog) request.getAttribute(key);
        	if (log == null)
        	{
	            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
	            LogOptions options = new LogOptions();
	            options.setChildContentTypeId(childContentTypeId);
	            log = repositoryService.getAuditTrail(resourceId, options, labelId);
	            request.setAttribute(key, log);
		    }
		    return log;
		}

		/**
		 * Gets the audit trail for a resourceId within a date range.
	 * @param request The current HTTP Request.
		 * @param resourceId
		 * @param startDate
		 * @param endDate
		 * @return
		 * @throws OpenpagesSessionException
		 * @throws OpenpagesServiceException
		 * @throws AccessDeniedException
		 * @throws ResourceNotFoundException
		 */
		public static ResourceLog getResourceLog(ResourceId resourceId,
												 Date startDate,
												 Date endDate,
												 HttpServletRequest request) 
												 throws AccessDeniedException,
												  		ResourceNotFoundException,
												  		OpenpagesServiceException,
												  		OpenpagesSessionException,
												  		LocaleNotFoundException
		{
			return getResourceLog(resourceId, startDate, endDate, null, request);
		}


		
		/**
		 * Gets the audit trail for a resourceId within a date range.
		* @param request The current HTTP Request.
		 * @param resourceId
		 * @param startDate
		 * @param endDate
		 * @param childContentTypeId
		 * @return
		 * @throws OpenpagesSessionException
		 * @throws OpenpagesServiceException
		 * @throws AccessDeniedException
		 * @throws ResourceNotFoundException
		 * @throws LocaleNotFoundException
		 */
		public static ResourceLog getResourceLog(ResourceId resourceId,
												  Date startDate,
												  Date endDate,
												  ContentTypeId childContentTypeId,
												  HttpServletRequest request) 
													throws AccessDeniedException,
													ResourceNotFoundException,
													OpenpagesServiceException,
													OpenpagesSessionException,
													LocaleNotFoundException
		{
			StringBuffer buffer = new StringBuffer();
		  	buffer.append("resourceLog_");
		  	buffer.append("startDate_");
		  	// The dates enter the key in their formatted text form from I18NClient.
		  	buffer.append(I18NClient.format(startDate, I18NClient.STYLE_FULL, I18NClient.STYLE_FULL, request));
		  	buffer.append("endDate_");
		  	buffer.append(I18NClient.format(endDate, I18NClient.STYLE_FULL, I18NClient.STYLE_FULL, request));
    		if(childContentTypeId != null) {
    			buffer.append("contentTypeId");
    	  		buffer.append(StringUtil.objectIdToString(childContentTypeId));
    		}
    		String key = buffer.toString();
    		ResourceLog log = (ResourceLog)request.getAttribute(key);
    		if(log == null) {
	    		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
	    		LogOptions options = new LogOptions();
	    		if(childContentTypeId != null) {
	    			options.setChildContentTypeId(childContentTypeId);
	    		}
	    		log = repositoryService.getAuditTrail(resourceId, startDate, endDate, options);
	    		request.setAttribute(key, log);
    		}
			return log;
		}
		
		/**
		 * Gets the audit trail for a subtree within a date range.
	 * @param request The current HTTP Request.
		 * @param setId
		 * @param startDate
		 * @param endDate
		 * @param logOptions: {@link LogOptions}
		 * @param rootResourceId
		 * @return
		 * @throws ResourceNotFoundException
		 * @throws AccessDeniedException
		 * @throws OpenpagesServiceException
		 * @throws OpenpagesSessionException
		 */
		public static ArrayList getSubtreeLogs(SetId setId,
												Date startDate,
												Date endDate,
												LogOptions logOptions,
												ResourceId rootResourceId,
												HttpServletRequest request) 
		throws ResourceNotFoundException,
  			   AccessDeniedException,
			   OpenpagesServiceException,
			   OpenpagesSessionException
		{
			RepositoryService repositoryService = HttpContext.getRepositoryService(request);
			return repositoryService.getAuditTrail(setId, startDate, endDate, logOptions, rootResourceId);
		}

        public static ArrayList getSubtreeLogs(SetId setId,
			LabelId labelId,
			boolean before,
			LogOptions logOptions,
			ResourceId rootResourceId,
			HttpServletRequest request
                                                ) throws ResourceNotFoundException,
               AccessDeniedException,
               LabelNotFoundException,
               OpenpagesServiceException,
               OpenpagesSessionException
{
	ArrayList logs = null;
    RepositoryService repositoryService = HttpContext.getRepositoryService(request);
	if (labelId == null)
	{
	    // A null label returns an empty list without calling the repository.
	    logs = new ArrayList();
	    return logs;
	}
	else
	{
		//Iterate backwards through the labels to find the label matching labelId; the start date
		//is taken from the label visited just before it, or time 0 if there is none.
	    ArrayList labelList = ResourceClient.getLabels(request);
	    // The labels come from getLabels, so only labels in the states it keeps take part.
	    Date startDate = new Date(0);
	    Date endDate = startDate;
	    Label prevLabel = null;
	    Label currLabel = null;
	    // Walks from the last label to the first. Example: labels [A, B, C] and labelId B. C is
	    // visited first and becomes prevLabel, B matches, so the range runs from C's creation date
	    // to B's creation date. If labelId is the last label, it matches before any label is
	    // visited and the start stays at time 0.
	    for (int i = labelList.size() - 1; i >= 0; i--)
	    {
		currLabel = (Label)labelList.get(i);
		if (currLabel.getLabelId().equals(labelId))
		{
		    endDate = currLabel.getCreationDate();
		    break;
		}
		prevLabel = currLabel;
	    }
	    if (prevLabel != null)
	    {
		startDate = prevLabel.getCreationDate();
	    }
	    logs = repositoryService.getAuditTrail(setId, startDate, endDate, logOptions, rootResourceId);
	}	
	return logs;
}
		
		
		/**
		 * Gets the audit trail for resource locks.
	 * @param request The current HTTP Request.
		 * @param startDate
		 * @param endDate
		 * @param options
		 * @throws OpenpagesServiceException
		 * @throws OpenpagesSessionException
		 */
		public static final List getResourceLockLog(Date startDate,
				Date endDate,
				LogOptions options,
				HttpServletRequest request)
			throws OpenpagesServiceException,
				   OpenpagesSessionException
		{
			List result = null;
			RepositoryService repoService = HttpContext.getRepositoryService(request);
			result = repoService.getLocksAuditTrail(startDate, endDate, options);
			return result;
		}


	  	/** 
		 * Determines if the specified object has the specified accesstype.
		 * returns true if the user has access;  false otherwise.
		 * @param resource
		 * @param accessType
		 * @return
		 */
		public static boolean hasAccess(Resource resource, String accessType, HttpServletRequest request)
	    throws OpenpagesSessionException,
	           OpenpagesServiceException,
	           ResourceNotFoundException
		{
			boolean access = false;
			//Use the Acl of the Resource object if it has one; otherwise look it up by ResourceId.
			if (resource.getAcl() != null)
			{
		   		String requestKey = (new StringBuilder(RESOURCE_ACL)).append(resource.getResourceId()).toString();
		   		access = hasAccess(resource.getAcl(), accessType, request);
		   		//add the Acl to the request as well
		        request.setAttribute(requestKey, resource.getAcl());

			}
		    else
		    { 
			    access = hasAccess(resource.getResourceId(), accessType, request);
		    }
			return access;
		}
		
	 /** 
		 * Determines if the specified object has the specified accesstype.
		 * returns true if the user has access; false otherwise.
	 * @param request The current HTTP Request.
		 * @param resourceId
		 * @param accessType
		 * @return
		 */
		public static boolean hasAccess(ResourceId resourceId, String accessType, HttpServletRequest request) 
		    throws OpenpagesSessionException,
		           OpenpagesServiceException,
		           ResourceNotFoundException
		{
			if (resourceId == null){
		        throw new InvalidArgumentException(
		        	-100,
		                new ArgumentList("ResourceId"));
			}
	        if (!StringUtil.isGood(accessType))
	        {
	            throw new InvalidArgumentException(-100,
	                                               new ArgumentList("Acl accessType"));
	        }  	    	
	   		String requestKey = (new StringBuilder(RESOURCE_ACL)).append(resourceId.getId()).toString();
		    Acl acl = (Acl) request.getAttribute(requestKey);
	        // The Acl is cached per request and per resource id. It is the effective Acl for the
	        // current user, so a user context must be present.
	        if (acl == null)
	        {
			    ActorId user = HttpContext.getUserContext(request).getUser().getActorId();
		        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		        acl =  repositoryService.getEffectiveResourceAcl(user, resourceId);
		        //add the Acl to the request as well
		        request.setAttribute(requestKey, acl);
	        }
	        return hasAccess(acl, accessType, request);
		}
	
	
	/**
	 * Unlocks the tree locked by the top level lock of the specified resource, if the user
	 * holds the unlock permission or owns the lock.
	 * @param setId
	 * @param resourceId
	 * @param request The current HTTP Request.
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws ResourceNotFoundException
	 * @throws ResourceLockedException 
	 * @throws AccessDeniedException 
	 * @throws LabelNotFoundException 
	 */
    public static void unlockTree(SetId setId, ResourceId resourceId, HttpServletRequest request)
	    throws OpenpagesSessionException,
	           OpenpagesServiceException,
	           AccessDeniedException,
	           ResourceLockedException,
	           ResourceNotFoundException,
	           LabelNotFoundException 
	{
    	ResourceSummary summary = null;
        if (resourceId == null){
            throw new InvalidArgumentException(-100,
                new ArgumentList("ResourceId"));

        }
		// The lock comes from the request-cached summary, so it reflects the state when that
		// summary was first loaded in this request.
		summary = getSummary(resourceId, request);
		ResourceLock lock = ResourceUtil.findTopLevelLock(summary);
		// Without a top-level lock, or when the user has neither the permission nor ownership of
		// the lock, the method returns without change and without an error.
		if(lock != null){
			ActorId actorId = HttpContext.getUserContext(request).getUser()
					.getActorId();
	        SecurityService securityService = HttpContext.getSecurityService(request);				
			boolean hasPermission = securityService.hasPermission("All/Files/Unlock");
	        // Holders of the unlock permission may unlock any tree; otherwise only the lock's
	        // owner may.
	        if (hasPermission || lock.getOwner().getId() == actorId.getId()) {
				LockId lockId = lock.getLockId();
	            RepositoryService repositoryService = HttpContext.getRepositoryService(request);
				repositoryService.unlockTree(setId, lockId);
			}    
		}
	}
    
	/** Gets the locks of the summary of the specified resource.
	* @param request The current HTTP Request.
	* @param resourceId
	* @throws OpenpagesSessionException
	* @throws OpenpagesServiceException
	* @throws ResourceNotFoundException
	* @throws LabelNotFoundException
	* @throws AccessDeniedException
	* @throws ResourceLockedException
	 */
	public static ArrayList getLocks(ResourceId resourceId, HttpServletRequest request)
		throws OpenpagesSessionException,
			   OpenpagesServiceException,
			   ResourceNotFoundException,
			   AccessDeniedException,
			   LabelNotFoundException,
			   ResourceLockedException
	{
		ResourceSummary summary = null;

		if (resourceId == null){
			throw new InvalidArgumentException(-100,
					new ArgumentList("ResourceId"));
		}
		// The locks come from the request-cached summary, not from a fresh repository read.
		summary = ResourceClient.getSummary(resourceId, request);
		@SuppressWarnings("unchecked")
		ArrayList locks = summary.getLocks();
		return locks;
	}
    
   /**
        * Deletes the associated subtree of the resource, restricted to the given content types.
	 * @param request The current HTTP Request.
        * @param setId
        * @param resourceId
        * @param contentTypeIds
        * @throws OpenpagesSessionException
        * @throws OpenpagesServiceException
        * @throws ResourceNotFoundException
        * @throws AccessDeniedException 
	 * @throws ResourceLockedException 
	 * @throws DeleteFailedException 
        */
   public static void deleteSubtree(SetId setId,
		   				    ResourceId resourceId,
		   					ArrayList contentTypeIds,
		   					HttpServletRequest request
   								   )
   throws OpenpagesSessionException,
          OpenpagesServiceException,
          ResourceNotFoundException,
          AccessDeniedException,
          ResourceLockedException, DeleteFailedException
   {
	   if (setId == null){
		   throw new InvalidArgumentException(-100,
		   new ArgumentList("setId"));

	   }
	   if (resourceId == null){
		   throw new InvalidArgumentException(-100,
		   new ArgumentList("ResourceId"));

	   }
	   RepositoryService repositoryService = HttpContext.getRepositoryService(request);
	   // Read before the delete, so the name and content type stay available for the steps after
	   // it.
	   Resource resource = repositoryService.getResource(resourceId, new ResourceOptions());
	   // Page states are cleared before the delete, so they are already gone if the delete then
	   // fails.
	   PageStateClient.removeStatesForDeletedObject(resource, request);
	   repositoryService.deleteAssociatedResource(setId, resourceId, contentTypeIds);    

		String name = StringUtil.removeExtension(resource.getName());
		
		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.tree.deleted", 
		new String[]{name}, "/Alerts/Objects Deleted", request);
	   
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentType objectType = null;
		try {
			// This lookup runs after the delete and reads only metadata. A missing content type
			// skips the refresh without failing the call.
			objectType = metaDataService.getContentType(resource.getContentTypeId());
			if(objectType.getName().equalsIgnoreCase("SOXBusEntity")) {
				SecurityService securityService = HttpContext.getSecurityService(request);
				securityService.refreshCachedActorsWithContext(resourceId);
			}
		}
		catch (ContentTypeNotFoundException ctnfe) {
			//Ignored: the cached actors are only refreshed when the object type is known.
		}
   }
   

   /**
    * Gets the resource with all versions of itself.
    * @param request - The current HTTP Request.
    * @param resourceId - resource Id.
    * @return Resource - resource model
    */
	public static Resource getResourceWithAllVersions(ResourceId resourceId,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, AccessDeniedException,
			ResourceNotFoundException, LabelNotFoundException,
			ResourceLockedException {
		if (resourceId == null) {
			throw new InvalidArgumentException(-100,
					new ArgumentList("ResourceId"));
		}
		ResourceOptions resourceOptions = new ResourceOptions();
		// Like the other getResource calls, this goes through the request cache, keyed on these
		// options.
		resourceOptions.setRetrieveVersions(4);
		return getResource(resourceId, resourceOptions, request);
	}

	/**
	 * Gets the resource, including it if it is deleted.
	 * @param resourceId
	 * @param labelId
	 * @param request
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ResourceLockedException
	 * @throws AccessDeniedException
	 * @throws ResourceNotFoundException
	 */
	public static Resource getResourceCheckDeleted(ResourceId resourceId, 
			LabelId labelId, HttpServletRequest request)
	   throws OpenpagesServiceException,
	          OpenpagesSessionException,
			  ResourceLockedException,
	          AccessDeniedException,
	          ResourceNotFoundException
	{
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        ResourceOptions ro = new ResourceOptions();
        // Not cached. Deleted resources are included, and the label applies only when one is
        // given.
        ro.setIncludeDeleted(true);
        if (labelId != null)
        {
        	ro.setLabelId(labelId);
        }
        return repositoryService.getResource(resourceId, ro);
        
	}
	
	/**
	 * @param resourceIds
	 * @param request
	 * @return true if any of the resources is checked out
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ResourceLockedException
	 * @throws AccessDeniedException
	 * @throws LabelNotFoundException
	 * @throws ResourceNotFoundException
	 */
	public static boolean isAnyResourceCheckedOut(ArrayList resourceIds, HttpServletRequest request)
		throws OpenpagesServiceException,
		OpenpagesSessionException,
		ResourceLockedException,
		AccessDeniedException,
		LabelNotFoundException,
		ResourceNotFoundException 
	{
		// Stops at the first checked-out resource; an empty list returns false. Each summary comes
		// from the request cache, so its checked-out state is as of its first load in this
		// request.
		for(int i=0;i<resourceIds.size();i++) {
			ResourceId resourceId = (ResourceId)resourceIds.get(i);
			ResourceSummary resourceSummary = ResourceClient.getSummary(resourceId, request);
			if(resourceSummary.getCheckedOut())
				return true;
		}
		return false;
	}	
	
	
    public static String[] getPropertyValues(PropertyType type, Object value, 
    		HttpServletRequest request, String dateFormat) 
    {
        // Any exception from formatting is swallowed and null is returned, so callers must handle
        // null.
        try {
            return BundlePropertyUtil.formatPropertyValues(type, value, I18NClient.STYLE_MEDIUM, I18NClient.STYLE_FULL,
            		BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, request);
        }
        catch(Exception e) {
            return null;
        }
	    
	}

    public static String getPropertyValue(PropertyType type, Object value,
			HttpServletRequest request, String dateFormat) 
	{        
        // A failure in formatting returns an empty string instead of an exception.
        try {
            return BundlePropertyUtil.formatPropertyValue(type, value, I18NClient.STYLE_MEDIUM, 
            		I18NClient.STYLE_FULL, BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, request);
        }
        catch(Exception e) {
            return "";
        }
	    
	}
    
    protected static void createAssociationSet(String setName,
    		ResourceSummary root,
    		HttpServletRequest request)
    throws OpenpagesServiceException,
    OpenpagesSessionException,
    AccessDeniedException,
    SetExistsException,
    InvalidAssociationException,
    
	ResourceLockedException
    {
    	if (!StringUtil.isGood(setName))
    	{
            throw new InvalidArgumentException(-100,
                    new ArgumentList("setName"));
    	}
    	if (root == null)
    	{
            throw new InvalidArgumentException(-100,
                    new ArgumentList("root ResourceSummary"));
    	}        	
    	SetNode rootNode = new SetNode(root.getResourceId());
    	ResourceSet set = new ResourceSet();
    	set.setName(setName);
    	set.setDescription(setName); //no Desc available
    	set.setRoot(rootNode);
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	repositoryService.createSet(set);
    }
    
    public static ResourceSet getAssociationSet(String setName, HttpServletRequest request)
    throws OpenpagesServiceException,
           OpenpagesSessionException,
           AccessDeniedException,
           SetNotFoundException
    {
    	if (!StringUtil.isGood(setName))
    	{
            throw new InvalidArgumentException(-100,
                    new ArgumentList("setName"));    		
    	}
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	return repositoryService.getSet(setName);
    }
   

	/**
	 * Invokes getChildren with a content type list holding the given content type, if any.
	 * @param setId the id of the heirarchial set to get the children of
	 * @param labelId a reporting period to retrieve the children of, or null if the object for which we want the children
	 * is not time-versionable.
	 * @param parentId the resource id of the parent whose children we want to retreive
	 * @param contentTypeId filters the children based off content type, can be null
	 * @param showLocks true if we want to show locks
	 * @param request The current HTTP Request.
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws AccessDeniedException
	 * @throws MaxSizeLimitExceededException
	 * @throws ResourceNotFoundException
	 * @throws ResourceVersionNotFoundException
	 * @throws BundleTypeNotFoundException
	 */
	protected static List<ResourceFull> getChildren(SetId setId,
			LabelId labelId,
			ResourceId parentId, 
    		ContentTypeId contentTypeId, 
    		boolean showLocks,
            HttpServletRequest request)
	    throws OpenpagesServiceException,
	           OpenpagesSessionException,
	           AccessDeniedException,
	           MaxSizeLimitExceededException,
	           ResourceNotFoundException,
	           ResourceVersionNotFoundException,
	           BundleTypeNotFoundException
	{
        if (setId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("setId"));
        }
        if (parentId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("parentId"));
        }         
        List<ContentTypeId> contentTypeIdList = new ArrayList<ContentTypeId>();
        // With a null contentTypeId the list stays empty, and getChildNodes then applies no
        // content-type filter.
        if (contentTypeId != null)
        {
        	contentTypeIdList.add(contentTypeId);
        }
        return getChildren(setId, labelId, parentId, contentTypeIdList, showLocks, request);
	}

	/**
	 * Retrieves all children under the specified parent id that are part of the hiearchical structure.
	 * This method uses the default {@link ResourceUtil#getDefaultLevelOptions}.
	 * @param labelId a reporting period to retrieve the children of, or null if the object for which we want the children
	 * is not time-versionable.
	 * @param parentId the resource id of the parent for which we want to retrieve children
	 * @param contentTypeIdList filters the children based off content type, can be null
	 * @param showLocks true if we want children with lock information
	 * @param request The current HTTP Request.
	 * @return a List of <b>ResourceFull objects</b> representing all of the children
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws AccessDeniedException
	 * @throws MaxSizeLimitExceededException
	 * @throws BundleTypeNotFoundException
	 * @see ResourceUtil#getDefaultLevelOptions
	 * @see NodeListOptions#setDefaultLevelOptions
	 * @see ResourceClient#getChildren
	 */
	protected static List<ResourceFull> getChildren(SetId setId, 
			LabelId labelId, 
			ResourceId parentId,
    		List<ContentTypeId> contentTypeIdList,
    		boolean showLocks,
    		HttpServletRequest request
    		)
    	   throws OpenpagesServiceException,
    	          OpenpagesSessionException,
	              AccessDeniedException, 
	              MaxSizeLimitExceededException,
	              BundleTypeNotFoundException
	{
    	// The level options come from ResourceUtil's defaults for this request.
    	LevelOptions options = ResourceUtil.getDefaultLevelOptions(request);
		return getChildren(setId, labelId, parentId, contentTypeIdList, showLocks, options, request);
	}	
	
    /**
     * Gets the children of this object from the underlying resource tree.
     * Children are added as {@link ResourceFull} objects.
     * @param labelId a reporting period to retrieve the children of, or null if the object for which we want the children
     * is not time-versionable.
     * @param parentId the resource id of the parent for which we want to retrieve children
     * @param contentTypeIdList filters the children based off content type, can be null
     * @param showLocks true if we want children with lock information
     * @param defaultLevelOptions the default level options for the retrieval, can be null
     * @param request The current HTTP Request.
     * @return a List of <b>ResourceFull objects</b> representing all of the children
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws AccessDeniedException
     * @throws MaxSizeLimitExceededException
     */
    protected static List<ResourceFull> getChildren(SetId setId, 
			LabelId labelId, 
			ResourceId parentId,
    		List<ContentTypeId> contentTypeIdList,
    		boolean showLocks,
    		LevelOptions defaultLevelOptions,
    		HttpServletRequest request
    		) 
    	throws OpenpagesServiceException,
    		   OpenpagesSessionException,
    		   AccessDeniedException, 
    		   MaxSizeLimitExceededException
{
        List<ResourceNode> children = getChildNodes(setId, labelId, parentId, contentTypeIdList, showLocks, defaultLevelOptions, request);
    	List<ResourceFull> resources = new ArrayList<ResourceFull>();
        //build up the collection of resources
        ResourceNode node = null;
        for (Iterator itr = children.iterator(); itr.hasNext();)
        {
    		node = (ResourceNode)itr.next();
    		ResourceFull resourceFull = ResourceUtil.getResourceFull(node.getResource());
    		resources.add(resourceFull);
    	}   	
    	return resources;
	}
    
    
	/**
	 * Gets children resources, including locks.
	 * @param parentId
	 * @param contentTypeIdList
	 * @param reportingPeriodId
	 * @return
	 */
    public static List<Resource> getChildResources(ResourceId parentId, 
			    		List<ContentTypeId> contentTypeIdList,
			    		LabelId reportingPeriodId,
			    		HttpServletRequest request)
	    	throws Exception
    {
    	// Locks are shown and no level options are set.
    	return getChildResources(parentId, contentTypeIdList, reportingPeriodId, true, null, request);
    
    }
    
	/**
	 * Gets children resources.
	 * @param parentId
	 * @param contentTypeIdList
	 * @param showLocks
	 * @param defaultLevelOptions
	 * @return
	 */
    @SuppressWarnings("unchecked")
    public static List<Resource> getChildResources(ResourceId parentId, 
			    		List<ContentTypeId> contentTypeIdList,
			    		LabelId reportingPeriodId, boolean showLocks,LevelOptions defaultLevelOptions, 
			    		HttpServletRequest request)
	    	throws Exception
    {
		OPAppSession session = HttpContext.getOpenpagesSession(request);
		// Uses the application's association set rather than one passed in by the caller.
		SetId setId = ApplicationParameters.getAssociationSetId(session);
        List<ResourceNode> children = getChildNodes(setId, reportingPeriodId, parentId, contentTypeIdList, showLocks, defaultLevelOptions,
				request);
        List<Resource> resources = new ArrayList<Resource>();
        //build up the collection of resources
        ResourceNode node = null;
        for (Iterator itr = children.iterator(); itr.hasNext();)
        {
        	node = (ResourceNode)itr.next();
        	resources.add(node.getResource());
    	}
    	return resources;
    }

	@SuppressWarnings("unchecked")
	private static List<ResourceNode> getChildNodes(SetId setId, 
				LabelId reportingPeriodId,
				ResourceId parentId,
	    		List contentTypeIdList,
	    		boolean showLocks,
	    		LevelOptions defaultLevelOptions,
	    		HttpServletRequest request
	    		) 
	    	throws OpenpagesServiceException,
	    		   OpenpagesSessionException,
	    		   AccessDeniedException
	{
        if (setId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("setId"));
        }
        if (parentId == null)
        {
            throw new InvalidArgumentException(-100, new ArgumentList("parentId"));
        }    	  				
        
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    	NodeListOptions options = new NodeListOptions();
    	options.setShowLocks(showLocks);
    	// The content-type filter applies only to a non-empty list, which must be an ArrayList.
    	if (contentTypeIdList != null && contentTypeIdList.size() > 0)
    	{
    		options.includeContentTypes((ArrayList)contentTypeIdList);
    	}
        if (reportingPeriodId != null)
        {
        	options.setLabelId(reportingPeriodId);
        }
        // Level options are set only when given; otherwise the repository defaults apply.
        if(defaultLevelOptions != null)
		{
   	    	options.setDefaultLevelOptions(defaultLevelOptions);
		}

        ResourceNode parentNode = null;
        // Level 1: only the direct children.
        parentNode = repositoryService.getNodes(setId, parentId, 1, options);
        List<ResourceNode> children = new ArrayList<ResourceNode>();
        //No node may be returned, in which case there are no children
        if (parentNode != null)
        {
        	// When no node comes back, the empty list created above is returned, never null.
        	children = parentNode.getAssociations();
        }
        return children;	
	}

    /**
     * Stores each child summary under the same key that getSummary(id, null, labelId) builds. A
     * later summary lookup for a listed child in this request therefore needs no repository call.
     * The version part is always left out, so only version-less lookups hit these entries.
     */
    private static void cacheResources(List<ResourceSummary> resources, LabelId labelId, HttpServletRequest request)
    {
        for (ResourceSummary resource : resources)
        {
            String requestKey = assembleKey(RESOURCE_SUMMARY, resource.getResourceId(), null, labelId);
            request.setAttribute(requestKey, resource);
        }
    }

    /**
     * Builds request-attribute keys from the prefix and the numeric id, then VERSION_ID and the
     * version, then LABEL and the label. Null version and label parts are left out. For example,
     * prefix "resourceSummary", id 42, no version and a label give "resourceSummary42_label"
     * followed by the label's string form. getSummary, getResources and cacheResources all depend
     * on this exact layout to find each other's entries. A null resourceId throws
     * NullPointerException on getId().
     */
    private static String assembleKey(String prefix, ResourceId resourceId, VersionId versionId, LabelId labelId)
    {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(resourceId.getId());
        if (versionId != null)
        {
            sb.append(VERSION_ID).append(versionId);
        }
        if (labelId != null)
        {
            sb.append(LABEL).append(labelId);
        }
        return sb.toString();
    }
	
}
