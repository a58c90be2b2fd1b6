package com.prilaro.apps.service.util;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.VersionId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObjectUtil extends com.prilaro.sdk.application.util.ObjectUtil {

    protected static final String REGISTRY_KEY_LOCK_OBJECT_TYPES = "/OpenPages/Applications/GRCM/Lock Object Types";
	public static final String REGISTRY_KEY_LOCK_CHILD_TYPES = "/OpenPages/Applications/GRCM/Locked Objects/Lock Child Types/"; //the suffix is Object Type Name

	/**
	 *
	 * @param objectId
	 * @param reportingPeriodId
	 * @param versionId
	 * @param isNavigateMode
	 * @param session
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws AccessDeniedException
	 * @throws ResourceLockedException
	 * @throws ResourceNotFoundException
	 */
	public static Resource getSummaryObject(ResourceId objectId, LabelId reportingPeriodId,
			VersionId versionId, boolean isNavigateMode,
			OpenpagesSession session) throws OpenpagesSessionException, OpenpagesServiceException,
			AccessDeniedException, ResourceLockedException, ResourceNotFoundException {
		RepositoryService repositoryService = session.getRepositoryService();
		// Which parts of the resource are loaded is decided by ObjectResourceUtil, scoped by
		// period and version.
		ResourceOptions options = ObjectResourceUtil.getSummaryOptions(reportingPeriodId, versionId, isNavigateMode);

		// Execute the retrieve
		Resource resource = repositoryService.getResource(objectId, options);

		return resource;
	}

    /**
     *
     * @param fullPath
     * @param reportingPeriodId
     * @param session
     * @return
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws AccessDeniedException
     * @throws ResourceLockedException
     * @throws ResourceNotFoundException
     */
    public static ResourceId getResourceId(String fullPath, LabelId reportingPeriodId, OpenpagesSession session)
    	throws OpenpagesSessionException, OpenpagesServiceException, AccessDeniedException, ResourceLockedException, ResourceNotFoundException {
    	RepositoryService repositoryService = session.getRepositoryService();
    	// The reporting period scopes the path lookup, so the same path can resolve differently
    	// per period.
    	ResourceId resourceId = repositoryService.getResourceId(fullPath, reportingPeriodId);

    	return resourceId;
    }

	/**
	 * Get complete resource - complete property and custom properties
	 * @param objectId
	 * @param reportingPeriodId
	 * @return
	 */
	public static Resource getCompleteResource(ResourceId objectId, LabelId reportingPeriodId, VersionId versionId,
			OpenpagesSession session) throws OpenpagesSessionException, OpenpagesServiceException,
			AccessDeniedException, ResourceLockedException, ResourceNotFoundException {
		RepositoryService repositoryService = session.getRepositoryService();
		ResourceOptions options = ObjectResourceUtil.getCompleteOptions(reportingPeriodId, versionId);

		// Execute the retrieve
		Resource resource = repositoryService.getResource(objectId, options);

		return resource;
	}

	/**
	 * Retrieves tree from the specified root node only reading the set of containers based on membership sets (i.e. primary associations)
	 * @param parentId
	 * @param reportingPeriodId
	 * @param setId
	 * @param includeProperties
	 * @param session
	 * @return
	 */
	public static ResourceNode getTreeWithPrimaryAssociations(ResourceId parentId,
                                                              LabelId reportingPeriodId, SetId setId,
                                                              boolean includeProperties, OpenpagesSession session) throws OpenpagesException
	{
		NodeListOptions options = new NodeListOptions();
		options.setIncludeCustomProperties(includeProperties);
		// Only primary associations are followed, so secondary links do not appear in the tree.
		options.setIncludePrimaryOnly(true);

        // Set labelId if reporting period is enabled
		if(reportingPeriodId != null) {
			options.setLabelId(reportingPeriodId);
		}

		RepositoryService repositoryService = session.getRepositoryService();
		ResourceNode node = repositoryService.getNodes(setId, parentId, options);

		return node;
	}

	 /**
     * Utility function that creates a new resource
     *
     * @param name
     * @param description
     * @param comment
     * @param bundles
     * @param objectTypeName
     * @param folderFullPath the full path of the folder
     * @param session OpenpagesSession
     * @return
     * @throws OpenpagesException
     */
    public static Resource populateResource(String name, String description, String comment,
                                            List<Bundle> bundles, String objectTypeName,
                                            String folderFullPath, OpenpagesSession session)
    	throws OpenpagesException {
		RepositoryService repositoryService = session.getRepositoryService();
	    ContentType objectType = MetadataCache.getContentType(objectTypeName);
	    ContentTypeId objectTypeId = objectType.getContentTypeId();
	    ResourceSummary folder = null;
        ResourceId folderId = null;

        if(StringUtil.isGood(folderFullPath))
        {
        	// if not master object then create folder with object name, for child objects with the same name in multiple parents.
        	String newFolderFullPath = folderFullPath;
        	// Master types always use the given folder. Non-master types get a subfolder only when
        	// they are self-contained.
        	if(!com.prilaro.sdk.application.util.ObjectTypeUtil.isMaster(objectTypeId)) {
        		boolean isSelfContainedObjectType = com.prilaro.sdk.application.util.ObjectTypeUtil.isSelfContained(objectTypeName);
        		// self-contained object types get their own folder
        		if(isSelfContainedObjectType) {
                // For folder "/F" and name "R1" this gives "/F/R1", so same-named children under
                // different parents do not collide.
                newFolderFullPath = new StringBuilder(String.valueOf(folderFullPath)).append("/").append(name).toString();
        		}
            }

        	List<String> folderPaths = new ArrayList<String>();
            folderPaths.add(newFolderFullPath);
            try {
            	// An existing folder is reused. The folder is created only when the lookup throws
            	// ResourceNotFoundException.
            	ResourceId existingFolder = repositoryService.getResourceId(newFolderFullPath);
            	folderId = existingFolder;
            } catch (ResourceNotFoundException e) {
            	List<ResourceSummary> folders = repositoryService.createFolders((ArrayList<String>)folderPaths);
            	// Only one path is requested, so the first result is the created folder.
            	folder = folders.get(0);
                folderId = folder.getResourceId();
            }
        } else {
        	// With no folder path, the resource goes into the type's root folder.
        	folderId = objectType.getRootFolderId();
        }

        // This delegates to the inherited overload that takes a folder id.
        return populateResource(name, description, comment, bundles,
        		objectTypeName, folderId, session);
    }

    /**
     * utility method to massge a list of results into a situation where they are sorted in a map
     * according to the content type id
     *
     * @param resources the input list of resources which presumably contain multiple content types
     * @return the map of content types mapped to the list of resources which contain that content type
     */
    public static Map<ContentTypeId, List<Resource>> sortResourcesIntoMap(List<Resource> resources) {
        // Input order is kept within each list. Key iteration order is whatever HashMap gives.
        Map<ContentTypeId, List<Resource>> map = new HashMap<ContentTypeId, List<Resource>>();
        Iterator<Resource> iterator = resources.iterator();
        while(iterator.hasNext()) {
            Resource resource = iterator.next();
            List<Resource> list = map.get(resource.getContentTypeId());
            if(list == null) {
                list = new ArrayList<Resource>();
                map.put(resource.getContentTypeId(), list);
            }
            list.add(resource);
        }

        return map;
    }

    /**
     * Converts the hierarchical structure into a linear map.
     * @param resourceNode the list of resources that need to sorted in the map
     * @return a non-null map; intermediate ancestors can be found by looking through the body of the map
     */
    public static Map<ContentTypeId, List<Resource>> sortResourceNodesIntoMap(ResourceNode resourceNode) {
        Map<ContentTypeId, List<Resource>> map = new HashMap<ContentTypeId, List<Resource>>();
        // The walk is depth-first with each parent added before its children, so every node in the
        // tree lands in the map.
        _sortResourceNodesIntoMap(resourceNode, map);

        return map;
    }

	/**
	 * Converts the hierarchical structure into a linear map.
	 * @param resourceNodes the list of resources that need to sorted in the map
	 * @return a non-null map; intermediate ancestors can be found by looking through the body of the map
	 */
	public static Map<ContentTypeId, List<Resource>> sortResourceNodesIntoMap(List<ResourceNode> resourceNodes) {
		Map<ContentTypeId, List<Resource>> map = new HashMap<ContentTypeId, List<Resource>>();
		Iterator<ResourceNode> nodeIter = resourceNodes.iterator();
		while(nodeIter.hasNext()) {
			ResourceNode resourceNode = nodeIter.next();
			// All roots share one map, so resources of the same type from different trees end up
			// in one list.
			_sortResourceNodesIntoMap(resourceNode, map);
		}

		return map;
	}

    /**
     * Recursive helper method to convert the hierarchical structure into a linear map.
     * @param resourceNode the resource node to be entered into the map
     * @param map the map
     */
    private static void _sortResourceNodesIntoMap(ResourceNode resourceNode, Map<ContentTypeId, List<Resource>> map) {
        Resource resource = resourceNode.getResource();
        // A resource seen twice in the tree is added twice.
        List<Resource> list = map.get(resource.getContentTypeId());
        if(list == null) {
            list = new ArrayList<Resource>();
            map.put(resource.getContentTypeId(), list);
        }
        list.add(resource);

        // The recursion depth equals the tree depth.
        Iterator<ResourceNode> nodeIter = resourceNode.getAssociations().iterator();
        while(nodeIter.hasNext()) {
            ResourceNode childNode = nodeIter.next();
            _sortResourceNodesIntoMap(childNode, map);
        }
    }

    public static Resource getPrimaryParentResource(SetId setId, ResourceId resourceId, OpenpagesSession session) throws Exception{
    	// The set id is not used. The lookup goes through ObjectSW with null as its second
    	// argument.
    	Resource resource = ObjectSW.getPrimaryParent(resourceId, null, session);
    	return resource;
    }

}
