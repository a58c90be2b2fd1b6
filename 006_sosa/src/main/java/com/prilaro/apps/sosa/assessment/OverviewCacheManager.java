package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceDataCache;
import com.prilaro.apps.common.tree.CachedTreeNode;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.service.repository.resource.FindResourcesMapper;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.cache.CacheManager;
import com.prilaro.sdk.common.MaxSizeLimitExceededException;
import com.prilaro.sdk.common.NullArgumentException;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.LevelOptions;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceCacheInfo;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.security.ActorNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Caches overview trees, one entry per node, in a CacheManager. A node's key is its parent's key
 * plus "." plus its own id string, so the key spells out the path from the top. With overview type
 * T, no reporting period, top object a and child b, the keys are "T.a" and "T.a.b". The same
 * object reached by two paths therefore gets two entries, each with its own state.
 */
public class OverviewCacheManager
{
    /**
     * Root-node keys become prefix + "_rootNode." + id. Because there is no "." between the prefix
     * and the suffix, they cannot collide with node keys of the form prefix + "." + id.
     */
    public static final String KEY_ROOT_NODE = "_rootNode";
    /**
     * The list of top-level nodes for one overview type and period is stored whole under prefix +
     * "_topNodes".
     */
    public static final String KEY_TOP_LEVEL_NODES = "_topNodes";

    public static final int DEFAULT_CAPACITY = 1000;


    private final CacheManager _cache;
    private final SetId _setId;
    /**
     * This map is keyed by object type name and holds lists of ContentTypeIds. getContentTypeList
     * writes into it, so a map handed in from outside is filled in place.
     */
    private Map _objectTypesInOverview = new HashMap();


    /**
     * The map is kept as given, not copied. Later lazy loads by getContentTypeList are visible to
     * whoever else holds it.
     */
    public OverviewCacheManager (final int constCapacity, final SetId constSetId, final Map constObjectTypesInOverview)
    {
        // Args check.
        if (constSetId == null)
        {
            throw new NullArgumentException (-110);
        }
        if (constObjectTypesInOverview == null)
        {
            throw new NullArgumentException (-141);
        }

        _cache = new CacheManager (constCapacity);
        _setId = constSetId;
        _objectTypesInOverview = constObjectTypesInOverview;
    }


    /**
     * The map must be non-null, because getContentTypeList and getTopLevelNodes read from it
     * without a check. Replacing it discards every list loaded so far, and they are reloaded on
     * demand.
     */
    public void setObjectTypesInOverview (final Map constObjectTypesInOverview)
    {
        _objectTypesInOverview = constObjectTypesInOverview;
    }


    /**
     * Update a node in the cache with the given state.
     * @param sOverviewType the type of overview.
     * @param sObjectIdPath a {@link ResourceId} path from the top of the tree to the object to be updated.
     * @param iState indicates the new state of the node.
     * @param reportingPeriodId an optional {@link LabelId}
     * @param request the HttpServletRequest
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     * @throws CacheException
     * @throws ContentTypeNotFoundException
     * @throws ResourceLockedException
     * @throws ProfileNotFoundException
     * @throws RegistryException
     * @throws LocaleNotFoundException
     * @throws ActorNotFoundException
     */
    public void updateNodeState (final String sOverviewType,
                                 final String sObjectIdPath,
                                 final int iState,
                                 final LabelId reportingPeriodId,
                                 final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               AccessDeniedException,
               ResourceNotFoundException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               CacheException,
               ContentTypeNotFoundException,
               ResourceLockedException,
               ProfileNotFoundException,
               RegistryException,
               LocaleNotFoundException,
               ActorNotFoundException
    {
        // Args check.
        if (!StringUtil.isGood (sOverviewType))
        {
            throw new NullArgumentException (-141);
        }
        if (!StringUtil.isGood (sObjectIdPath))
        {
            throw new NullArgumentException (-119);
        }


        // Get the key and item from the cache.
        final String key = assembleKey (sOverviewType,
                                        reportingPeriodId,
                                        sObjectIdPath);
        // The last id in the path is the object to update.
        final List objectIds = TreeUtil.parseResourceIdNodePath (sObjectIdPath);
        // The target is the last id of the parsed path; the earlier ids only locate it. If the
        // path parsed to an empty list, this get would throw.
        final ResourceId objectId = (ResourceId)objectIds.get (objectIds.size ()-1);

        //Get all the valid ContentType
        final List includeContentTypes = getContentTypeList (sOverviewType, request);
        //Get the object type name
        final String objectTypeName = SOXUtil.parseObjectTypeName (sOverviewType);
        //Get the top level object type id.
        final ContentTypeId objectTypeId = AssessmentClient.getObjectTypeId (objectTypeName, request);

        // Update the node
        ObjectTreeNode cachedNode = (ObjectTreeNode)_cache.get (key);
        // There is no entry for this path yet. The summary is fetched, and the node is created
        // directly with the requested state.
        if (cachedNode == null)
        {
            //Get the summary of the node (needed by addNodetoCache());
            final ResourceSummary summary = AssessmentClient.getSummary (objectId,
                                                                         reportingPeriodId,
                                                                         request);
            cachedNode = addNodeToCache (key.substring (0, key.lastIndexOf ('.')), objectId, summary, iState, request);
        }else
        {
            // The state is set before the expansion test below, so the new state decides whether
            // children are loaded now.
            cachedNode.setState (iState);
        }
        // Children are fetched only once per entry, and only for a node that is expanded fully or
        // by one level. A collapsed node keeps whatever children it had.
        if (!(cachedNode.areChildrenLoaded ()) && (cachedNode.isExpandedFully () || cachedNode.isExpandedOneLevel ()))
        {
            // Get all descendants of the topLevelObj and add them to the cache.
            final List childNodes = retrieveAndCacheNodes (objectId,
                                                           (ResourceSummary)(cachedNode.getObject ()),
                                                           reportingPeriodId,
                                                           cachedNode.isExpandedFully (),
                                                           objectTypeId,
                                                           includeContentTypes,
                                                           key, request);

            // Cached nodes keep their children as ResourceSummary objects, not as tree nodes,
            // hence the getNodeObjects conversion.
            cachedNode.setChildren (getNodeObjects (childNodes));
            cachedNode.setAreChildrenLoaded (true);
        }


        // This must run after the children are loaded, so the propagation also reaches the child
        // entries that were just cached under this key.
        updateAllNodes (cachedNode, key, iState, reportingPeriodId, includeContentTypes, request);
    }


    /**
     * For every object of the specified objecttype, get all descendants and return the updated trees.
     * @param sOverviewType the type of overview.
     * @param reportingPeriodId the selected reporting period.
     * @param request the HttpServletRequest.
     * @return a list of {@link TreeNode}s corresponding to the top-level objects for the specified objectType.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException
     * @throws ContentTypeNotFoundException
     * @throws CacheException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     * @throws ResourceLockedException
     * @throws LocaleNotFoundException
     * @throws RegistryException
     * @throws ProfileNotFoundException
     * @throws ActorNotFoundException
     */
    public List getTrees (final String sOverviewType,
                          final LabelId reportingPeriodId,
                          final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               AccessDeniedException,
               ResourceNotFoundException,
               ContentTypeNotFoundException,
               CacheException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               ResourceLockedException,
               LocaleNotFoundException,
               RegistryException,
               ProfileNotFoundException,
               ActorNotFoundException
    {
        if (!StringUtil.isGood (sOverviewType))
        {
            throw new NullArgumentException (-141);
        }

        final String objectTypeName = SOXUtil.parseObjectTypeName (sOverviewType);
        final ContentTypeId objectTypeId = AssessmentClient.getObjectTypeId (objectTypeName, request);
        // A list to store all the updated trees.
        final List trees = new ArrayList ();
        // The summarized types allowed in the summarized overview.
        final List includeContentTypes = getContentTypeList (sOverviewType, request);
        // Fetch the nodes from the cache.
        final List topLevelNodes = getCachedTopLevelNodes (sOverviewType, objectTypeId, reportingPeriodId, request);
        // By this point getContentTypeList has stored this object type's list in
        // _objectTypesInOverview. getTopLevelNodes reads that map directly when it rebuilds the
        // top level.
        final int numNodes = topLevelNodes.size ();
        for (int i = 0; i < numNodes; i++)
        {
            final ObjectTreeNode cachedNode = (ObjectTreeNode)topLevelNodes.get (i);
            final ResourceId id = (ResourceId)cachedNode.getObjectId ();
            // We need to pass a summary to getUpdatedTree
            final ResourceSummary summary = (ResourceSummary)cachedNode.getObject ();
            // Each top-level tree is rebuilt from the cache into fresh nodes. The cached top-level
            // node supplies only the id and the summary.
            final TreeNode node = getUpdatedTree (id, summary, sOverviewType, reportingPeriodId, objectTypeId, includeContentTypes, request);
            if (node != null)
            {
                trees.add (node);
            }
        }
        return trees;
    }


    /**
     * Get the top-most level objects for the specified overview.  These are either the Entities referenced by 'Root Entity'
     * or the first-level objects in the tree for the other objectTypes.  Note that they are stored separately in the cache
     * because they are constantly recreated.
     * @param sOverviewType {@link String} indicating the type of overview.
     * @param affectedEntityContentTypeId the {@link ContentTypeId} of the top-level objectType.
     * @param reportingPeriodId {@link LabelId} indicating the reporting period selected.
     * @param request the HttpServletRequest.
     * @return a List of {@link ObjectTreeNode}s.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws AccessDeniedException
     * @throws ResourceNotFoundException
     * @throws ResourceLockedException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     * @throws CacheException
     * @throws ContentTypeNotFoundException
     * @throws LocaleNotFoundException
     */
    private List getCachedTopLevelNodes (final String sOverviewType,
                                         final ContentTypeId affectedEntityContentTypeId,
                                         final LabelId reportingPeriodId,
                                         final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               AccessDeniedException,
               ResourceNotFoundException,
               ResourceLockedException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               CacheException,
               ContentTypeNotFoundException,
               LocaleNotFoundException
    {
        // The prefix includes the reporting period, so each period gets its own top-level list and
        // its own root entry.
        final String keyPrefix = assembleKeyPrefix (sOverviewType, reportingPeriodId);
        final String key = keyPrefix + KEY_TOP_LEVEL_NODES;
        List nodes = (List)_cache.get (key);
        // First request for this overview and period. The list is built and cached, but no root
        // entry is written here. The next call therefore finds the root entry missing and rebuilds
        // the list once more.
        if (nodes == null)
        {
            // Get the top level objects for the top level objectType and cache them.
            nodes = getTopLevelNodes (sOverviewType, affectedEntityContentTypeId, reportingPeriodId, request);
            _cache.put (key, nodes);
        }else
        {
            // Check if the top-level objects need to be redone.
            String objectTypeName = SOXUtil.parseObjectTypeName (sOverviewType);
            // Root entries are used only as timestamps for change detection. They hold a
            // CachedTreeNode, not an ObjectTreeNode.
            final String rootKeyPrefix = keyPrefix + KEY_ROOT_NODE;

            // Business entities hang off the root entity through associations, so a change is
            // detected from the root entity's association change date. Other types sit in a root
            // folder, so its contents change date is used instead.
            if ("SOXBusEntity".equals (objectTypeName))
            {
                // Get the root entity.
                ResourceSummary rootFile = ApplicationParameters.getRootObject (HttpContext.getOpenpagesSession (request));
                // getResourceCacheInfo returns null when the resource is not found.
                ResourceCacheInfo resourceCacheInfo = getResourceCacheInfo (rootFile.getResourceId (), true, request);


                // Use the rootkeyprefix to make a key for the root node.
                String rootKey = assembleKey (rootKeyPrefix, rootFile.getResourceId ());
                // See if the root entity has changed at all.
                CachedTreeNode rootNode = (CachedTreeNode)_cache.get (rootKey);
                // The list is rebuilt when this root has never been recorded, or when its
                // associations changed after the recorded refresh date.
                if (rootNode == null ||
                    resourceCacheInfo.lastAssociationChangeDate ().after (rootNode.getRefreshDate ()))
                {
                    // Replacing the root entry records this check. Later calls compare against the
                    // new entry, and any state already held under the root key is carried over.
                    addNodeToCache (rootKeyPrefix, rootFile.getResourceId (), 0);

                    // Something new has been added, so we need to redo the list.
                    // Get the top level objects for the top level objectType and cache them.
                    nodes = getTopLevelNodes (sOverviewType, affectedEntityContentTypeId, reportingPeriodId, request);
                    _cache.put (key, nodes);
                }

            }else
            {
                // Add the folder to the cache.
                ResourceId rootFolderId = AssessmentClient.getRootFolderResourceId (objectTypeName, request);
                ResourceCacheInfo resourceCacheInfo = getResourceCacheInfo (rootFolderId, true, request);

                // Use the rootkeyprefix to make a key for the root node.
                String rootKey = assembleKey (rootKeyPrefix, rootFolderId);
                // See if the root folder has been modified since it was last checked.
                CachedTreeNode rootNode = (CachedTreeNode)_cache.get (rootKey);
                // Same test as above, but on the root folder's contents change date.
                if (rootNode == null ||
                    (resourceCacheInfo.lastContentsChangeDate ().after (rootNode.getRefreshDate ())))
                {
                    // The new entry replaces the old root entry, so later comparisons use it.
                    addNodeToCache (rootKeyPrefix, rootFolderId, 0);

                    // Something new has been added, so we need to redo the list.
                    // Get the top level objects for the top level objectType and cache them.
                    nodes = getTopLevelNodes (sOverviewType, affectedEntityContentTypeId, reportingPeriodId, request);
                    _cache.put (key, nodes);
                }
            }
        }
        // The same list instance is returned as is stored in the cache.
        return nodes;
    }


    /**
     * Get the updated tree for the given object.
     * @param id {@link ResourceId} of the object in the tree.
     * @param summary {@link ResourceSummary} of the object in the tree.
     * @param sOverviewType {@link String} indicating the type of overview.
     * @param reportingPeriodId an optional {@link LabelId} indicating the reporting period to filter by.
     * @param affectedEntityContentTypeId the {@link ContentTypeId} of the top-level objectType.
     * @param includeContentTypes {@link List} of {@link ContentTypeId}s to return.
     * @param request {@link HttpServletRequest}.
     * @return a {@link TreeNode}
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ResourceNotFoundException
     * @throws ContentTypeNotFoundException
     * @throws CacheException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     * @throws ResourceLockedException
     */
    private TreeNode getUpdatedTree (final ResourceId id,
                                     final ResourceSummary summary,
                                     final String sOverviewType,
                                     final LabelId reportingPeriodId,
                                     final ContentTypeId affectedEntityContentTypeId,
                                     final List includeContentTypes,
                                     final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               ResourceNotFoundException,
               ContentTypeNotFoundException,
               CacheException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               ResourceLockedException
    {
        String keyPrefix = assembleKeyPrefix (sOverviewType, reportingPeriodId);
        TreeNode node = null;

        // Both branches build keys from the same period-qualified prefix. The only difference is
        // whether the children are fetched with a label filter.
        if (reportingPeriodId == null)
        {
            node = getUpdatedObject (id, summary, keyPrefix, affectedEntityContentTypeId, includeContentTypes, request);
        } else
        {
            // Work with reporting period.
            node = getUpdatedObject (id, summary, keyPrefix, reportingPeriodId, affectedEntityContentTypeId, includeContentTypes, request);
        }
        return node;
    }

    /**
     * Creates an updated tree of ObjectTreeNodes, with REPORTING PERIOD!
     * @param id {@link ResourceId} of the object for which to return the hierarchy.
     * @param summary a {@link ResourceSummary} of the object for which to return the hierarchy.
     * @param keyPrefix a {@link String} prefix for the cache keys.
     * @param reportingPeriodId a {@link LabelId} indicating the reporting period by which to filter.
     * @param objectTypeId the {@link ContentTypeId}s of the top-level object's objectType.
     * @param includeContentTypes a {@link List} of {@link ContentTypeId}s, indicates the objectType of objects to display.
     * @param request the {@link HttpServletRequest}
     * @return an updated hierarchy as an {@link ObjectTreeNode}.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ResourceNotFoundException
     * @throws ContentTypeNotFoundException
     * @throws CacheException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     * @throws ResourceLockedException
     */
    private TreeNode getUpdatedObject (final ResourceId id,
                                       final ResourceSummary summary,
                                       final String keyPrefix,
                                       final LabelId reportingPeriodId,
                                       final ContentTypeId objectTypeId,
                                       final List includeContentTypes,
                                       final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               ResourceNotFoundException,
               ContentTypeNotFoundException,
               CacheException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               ResourceLockedException
    {
        String key;
        ObjectTreeNode cachedNode;
        List children;
        ResourceSummary child;
        TreeNode childNode;
        ArrayList childNodes;
        int numChildren;
        String objectTypeName;
        ObjectTreeNode treeNode;

        // This overload needs a period, since without one it would read a different cache
        // namespace. Calls without a period go through the other overload.
        if (reportingPeriodId == null)
        {
            throw new NullArgumentException (-135);
        }else
        {
            key = assembleKey (keyPrefix, id);
            cachedNode = (ObjectTreeNode)_cache.get (key);
            if (cachedNode == null)
            {
                // An entry missing for this path is created with state 0, and its children are not
                // loaded yet.
                cachedNode = addNodeToCache (keyPrefix, id, summary, 0, request);
            }

            childNodes = new ArrayList ();
            // Children are listed only for an expanded node. A collapsed node comes back as a
            // leaf, even if children were loaded earlier.
            if (cachedNode.isExpandedFully () || cachedNode.isExpandedOneLevel ())
            {
                children = cachedNode.getChildren ();
                // Loaded children are reused from the cache, so repository changes below an
                // already-loaded node are not picked up while its entry stays.
                if (!cachedNode.areChildrenLoaded ())
                {
                    // Get all descendants of the topLevelObj and add them to the cache.
                    children = getNodeObjects (retrieveAndCacheNodes (id,
                                                            (ResourceSummary)(cachedNode.getObject ()),
                                                            reportingPeriodId,
                                                            cachedNode.isExpandedFully (),
                                                            objectTypeId,
                                                            includeContentTypes,
                                                            key, request));
                    // Children are stored as summaries so the loop below can recurse with each
                    // child's own summary.
                    cachedNode.setChildren (children);
                    cachedNode.setAreChildrenLoaded (true);
                    // Not dirty.
                    cachedNode.setRefreshed ();
                }

                numChildren = children.size ();
                for (int i = 0; i < numChildren; i++)
                {
                    // Recurse down the tree, updating all children.
                    child = (ResourceSummary)children.get (i);
                    // Passing this node's key as the prefix gives each child the path key
                    // "parentKey.childId". That matches the keys retrieveAndCacheNodes created.
                    childNode = getUpdatedObject (child.getResourceId (),
                                                  child,
                                                  key,
                                                  reportingPeriodId,
                                                  objectTypeId,
                                                  includeContentTypes,
                                                  request);
                    if (childNode != null)
                    {
                        childNodes.add (childNode);
                    }
                }
            }
            objectTypeName = AssessmentClient.getObjectTypeName (summary.getContentTypeId (), request);
            // The returned node is a new object, and only the state is copied from the cache
            // entry. Changes made to the returned tree do not reach the cache.
            treeNode = new ObjectTreeNode (objectTypeName, 0, summary);
            treeNode.setChildren (childNodes);
            treeNode.setState (cachedNode.getState ());
            return treeNode;
        }
    }


    /**
     * Creates an updated tree of ObjectTreeNodes.
     * @param id the {@link ResourceId} of the object for which to return the hierarchy.
     * @param summary a {@link ResourceSummary} of the object for which to return the hierarchy.
     * @param keyPrefix a {@link String} prefix for the cache keys.
     * @param objectTypeId the {@link ContentTypeId}s of the objectType of object to display.
     * @param includeContentTypes a {@link List} of {@link ContentTypeId}s, indicates what kind of objects to display.
     * @param request the {@link HttpServletRequest}
     * @return an updated hierarchy as an {@link ObjectTreeNode}.
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ResourceNotFoundException
     * @throws ContentTypeNotFoundException
     * @throws CacheException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     */
    private TreeNode getUpdatedObject (final ResourceId id,
                                       final ResourceSummary summary,
                                       final String keyPrefix,
                                       final ContentTypeId objectTypeId,
                                       final List includeContentTypes,
                                       final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               ResourceNotFoundException,
               ContentTypeNotFoundException,
               CacheException,
               LabelNotFoundException,
               MaxSizeLimitExceededException
    {
        // Same walk as the reporting-period overload, but keys carry no period and children are
        // retrieved unfiltered.
        final String key = assembleKey (keyPrefix, id);
        CachedTreeNode cachedNode = (CachedTreeNode)_cache.get (key);
        if (cachedNode == null)
        {
            // This creates a CachedTreeNode with no summary, and the summary for the result comes
            // from the caller instead.
            cachedNode = addNodeToCache (keyPrefix, id, 0);
        }

        ArrayList childNodes = new ArrayList ();
        // Only expanded nodes contribute children, as in the other overload.
        if (cachedNode.isExpandedFully () || cachedNode.isExpandedOneLevel ())
        {
            List children = cachedNode.getChildren ();
            if (!cachedNode.areChildrenLoaded ())
            {
                // Get all descendants of the topLevelObj and add them to the cache.
                children = getNodeObjects (retrieveAndCacheNodes (id, summary, cachedNode.isExpandedFully (), objectTypeId, includeContentTypes, key, request));
                cachedNode.setChildren (children);
                cachedNode.setAreChildrenLoaded (true);
                // Not dirty
                cachedNode.setRefreshed ();
            }

            int numChildren = children.size ();
            for (int i = 0; i < numChildren; i++)
            {
                // Recurse down the tree, updating all children.
                final ResourceSummary child = (ResourceSummary)children.get (i);
                final TreeNode childNode = getUpdatedObject (child.getResourceId (),
                                                             child,
                                                             key,
                                                             objectTypeId,
                                                             includeContentTypes,
                                                             request);
                if (childNode != null)
                {
                    childNodes.add (childNode);
                }
            }
        }
        // The node's type name is looked up from its summary on every rebuild.
        final String objectTypeName = AssessmentClient.getObjectTypeName (summary.getContentTypeId (), request);
        final ObjectTreeNode treeNode = new ObjectTreeNode (objectTypeName, 0, summary);
        treeNode.setChildren (childNodes);
        treeNode.setState (cachedNode.getState ());

        return treeNode;
    }


    // Create/update an entry for the specified object in the cache.
    private CachedTreeNode addNodeToCache (final String keyPrefix, final ObjectId objectId, final int state)
    {
        // Each call replaces the entry with a new node; only the state survives from an existing
        // entry. Children and the loaded flag of a replaced entry are not carried over.
        final String key = assembleKey (keyPrefix, objectId);

        final CachedTreeNode cachedNode = new CachedTreeNode (objectId);
        final CachedTreeNode existingNode = (CachedTreeNode)_cache.get (key);
        if (existingNode == null)
        {
            // Node isn't in cache already, so set it to the passed value.
            cachedNode.setState (state);
        } else
        {
            // Node is already there, so just update.
            cachedNode.setState (existingNode.getState ());
        }
        _cache.put (key, cachedNode);
        return cachedNode;
    }


    /**
     * Given an object on the match list, add it to the list of cached objects. Retains any state information.
     * @param keyPrefix a {@link String} prefix for the key.
     * @param objectId the {@link ObjectId} of the node to add, also used for the key.
     * @param summary the {@link ResourceSummary} of the node to add.
     * @param state the current state of the node.
     * @param request the {@link HttpServletRequest}
     * @return a {@link ObjectTreeNode}
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws CacheException
     * @throws ContentTypeNotFoundException
     */
    private ObjectTreeNode addNodeToCache (final String keyPrefix,
                                           final ObjectId objectId,
                                           final ResourceSummary summary,
                                           final int state,
                                           final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               CacheException,
               ContentTypeNotFoundException
    {
        final String key;
        final String objectTypeName;
        ObjectTreeNode cachedNode;
        ObjectTreeNode existingNode;

        // Same replace-but-keep-state rule as the CachedTreeNode variant, but the node also holds
        // the summary and its type name. This lets callers re-cache nodes during a refresh without
        // losing a user's per-node state.
        key = assembleKey (keyPrefix, objectId);
        objectTypeName = AssessmentClient.getObjectTypeName (summary.getContentTypeId (), request);
        cachedNode = new ObjectTreeNode (objectTypeName, 0, summary);
        existingNode = (ObjectTreeNode)_cache.get (key);
        if (existingNode == null)
        {
            // Node isn't in cache already, so set it to the passed value.
            cachedNode.setState (state);
        } else
        {
            // Node is already there, so just update.
            cachedNode.setState (existingNode.getState ());
        }
        _cache.put (key, cachedNode);
        return cachedNode;
    }


    // Adds all the resource nodes to the cache.
    private List addResourceNodesToCache (final String keyPrefix,
                                          final ResourceNode parentNode,
                                          final List nodes,
                                          final List includeContentTypes,
                                          final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               ContentTypeNotFoundException

    {
        // Walks an already-fetched association tree, so no repository calls are made below this
        // point.
        final List listNodes = new ArrayList ();
        final int numNodes = nodes.size ();

        // Determine what the parents objectType is to see if it can have this child.
        final Resource parentResource = parentNode.getResource ();
        final ContentTypeId parentContentTypeId = parentResource.getContentTypeId ();

        for (int i = 0; i < numNodes; i++)
        {
            final ResourceNode resourceNode = (ResourceNode)nodes.get (i);
            final Resource childResource = resourceNode.getResource ();
            final ContentTypeId childContentTypeId = childResource.getContentTypeId ();
            final boolean areContentTypesAssociated = ObjectTypeUtil.areContentTypesAssociated (parentContentTypeId, childContentTypeId, request);
            // A child is kept only if its type is both in the display list and allowed under the
            // parent's type. A rejected child drops its whole subtree.
            if (includeContentTypes.contains (childContentTypeId) && areContentTypesAssociated)
            {
                // Add them to the cache.
                final ObjectId objectId = resourceNode.getResourceId ();
                final ObjectTreeNode node = addNodeToCache (keyPrefix,
                                                            objectId,
                                                            resourceNode.getResource (),
                                                            0,
                                                            request);

                // The child's own key becomes the prefix for its children, continuing the dotted
                // path.
                final String key = assembleKey (keyPrefix, objectId);
                final List childNodes = addResourceNodesToCache (key,
                                                                 resourceNode,
                                                                 resourceNode.getAssociations (),
                                                                 includeContentTypes,
                                                                 request);
                node.setChildren (getNodeObjects (childNodes));

                // The flag is set even when no children qualified, so such a node is never fetched
                // again while its entry stays.
                node.setAreChildrenLoaded (true);

                // Add this objectTreeNode to the list.
                listNodes.add (node);
            }

        }
        return listNodes;
    }


    // Adds all the resource nodes to the cache.
    private List addResourceNodesToCacheRP (final String keyPrefix,
                                            final ResourceNode parentNode,
                                            final List nodes,
                                            final List includeContentTypes,
                                            final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               CacheException,
               ContentTypeNotFoundException
    {
        // Identical walk to addResourceNodesToCache, used for trees fetched with a
        // reporting-period label.
        final List listNodes = new ArrayList ();
        final int numNodes = nodes.size ();

        // Determine what the parents objectType is to see if it can have this child.
        final Resource parentResource = parentNode.getResource ();
        final ContentTypeId parentContentTypeId = parentResource.getContentTypeId ();

        for (int i = 0; i < numNodes; i++)
        {
            final ResourceNode resourceNode = (ResourceNode)nodes.get (i);
            final Resource childResource = resourceNode.getResource ();
            final ContentTypeId childContentTypeId = childResource.getContentTypeId ();
            final boolean areContentTypesAssociated = ObjectTypeUtil.areContentTypesAssociated (parentContentTypeId, childContentTypeId, request);
            if (includeContentTypes.contains (childContentTypeId) && areContentTypesAssociated)
            {
                // Add them to the cache.
                final ObjectId objectId = resourceNode.getResourceId ();
                final ResourceSummary summary = resourceNode.getResource ();

                final ObjectTreeNode node = addNodeToCache (keyPrefix,
                                                            objectId,
                                                            summary,
                                                            0,
                                                            request);

                // As above, the child's key is the prefix for the next level.
                final String key = assembleKey (keyPrefix, objectId);
                final List childNodes = addResourceNodesToCacheRP (key,
                                                                   resourceNode,
                                                                   resourceNode.getAssociations (),
                                                                   includeContentTypes,
                                                                   request);
                node.setChildren (getNodeObjects (childNodes));

                node.setAreChildrenLoaded (true);

                // Add this objectTreeNode to the list.
                listNodes.add (node);
            }

        }
        return listNodes;
    }


    // Returns the cached info of the resource, or null if the resource is not found.
    private ResourceCacheInfo getResourceCacheInfo (final ResourceId id,
                                                    final boolean isNavigateMode,
                                                    final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               AccessDeniedException,
               ResourceLockedException
    {
        final OpenpagesSession opSession = HttpContext.getOpenpagesSession (request);
        final ResourceDataCache resourceDataCache = HttpContext.getResourceDataCache (request);

        ResourceCacheInfo resourceCacheInfo = null;
        try
        {
            // Not-found is turned into a null return; access and lock errors still propagate.
            resourceCacheInfo = resourceDataCache.get (
                    id,
                    isNavigateMode,
                    opSession);
        }
        catch (ResourceNotFoundException e)
        {
            // Ignore these exceptions.
        }
        return resourceCacheInfo;
    }


    private String assembleKey (final String sOverviewType, final LabelId reportingPeriodId, final String nodePath)
    {
        // With overview type T, no period and path "a.b", this gives "T.a.b". It matches a cached
        // node only if the path uses the same id-string form that assembleKey produces.
        final String key = assembleKeyPrefix (sOverviewType, reportingPeriodId) + "." + nodePath;
        return key;
    }


    private String assembleKeyPrefix (final String sOverviewType, final LabelId reportingPeriodId)
    {
        // The period's id string is appended with no separator. "T" alone is the key space used
        // when there is no period.
        String keyPrefix = sOverviewType;
        if (reportingPeriodId != null)
        {
            keyPrefix += StringUtil.objectIdToString (reportingPeriodId);
        }
        return keyPrefix;
    }


    private String assembleKey (final String keyPrefix, final ObjectId id)
    {
        // Every level of the cache key is built here, so the dotted path format depends on this
        // single separator.
        final String key = keyPrefix + "." + StringUtil.objectIdToString (id);
        return key;
    }


    private List getTopLevelNodes (final String sOverviewType,
                                   final ContentTypeId objectTypeId,
                                   final LabelId labelId,
                                   final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               AccessDeniedException,
               ResourceLockedException,
               ResourceNotFoundException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               CacheException,
               ContentTypeNotFoundException,
               LocaleNotFoundException
    {
        List nodes = new ArrayList ();
        String objectTypeName = SOXUtil.parseObjectTypeName (sOverviewType);
        String keyPrefix = assembleKeyPrefix (sOverviewType, labelId);
        // For business entities, only entities directly below the root entity (one level, not
        // recursive) form the top level.
        if ("SOXBusEntity".equals (objectTypeName))
        {
            final ResourceSummary rootEntity = ApplicationParameters.getRootObject (HttpContext.getOpenpagesSession (request));
            // Only the business entities directly under the root entity are top-level nodes.
            final List entityRootContentTypes = new ArrayList ();
            entityRootContentTypes.add (SOXUtil.getBusinessEntityContentTypeId (request));

            nodes = retrieveAndCacheNodes (rootEntity.getResourceId (), rootEntity, labelId, false, objectTypeId, entityRootContentTypes, keyPrefix, request);

        } else
        {
            final ResourceSummary rootFolder = AssessmentClient.getFolder (objectTypeName, request);
            // Go and query the folder for the objects of the specified type. Do not recurse.
            final List displayContentTypes = (List)_objectTypesInOverview.get (objectTypeName);
            // The root folder is listed without recursion, so only its direct content becomes
            // top-level nodes.
            nodes = retrieveAndCacheNodes (rootFolder.getResourceId (), rootFolder, labelId, false, objectTypeId, displayContentTypes, keyPrefix, request);
        }
        return nodes;
    }


    /**
     * Retrieve all the children of the specified object, cache them, and return a list of them. In general they will
     * show up under the Root Folder (or Entity), and then any direct children of the top-level
     * object if it is in the Allowed Types.
     * @param objectId the object whose children are being returned.
     * @param summary the {@link ResourceSummary} of the object.
     * @param recurse boolean indicating whether to display just top-level objects or the objects under them as well.
     * @param objectTypeId the objectType used to filter the folder listing.
     * @param includeContentTypes the objectType of the children to include.
     * @param keyPrefix the prefix for the cache keys.
     * @param request the request
     * @return the children.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ResourceNotFoundException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     * @throws CacheException
     * @throws ContentTypeNotFoundException
     */
    private List retrieveAndCacheNodes (final ObjectId objectId,
                                        final ResourceSummary summary,
                                        final boolean recurse,
                                        final ContentTypeId objectTypeId,
                                        final List includeContentTypes,
                                        final String keyPrefix,
                                        final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               ResourceNotFoundException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               CacheException,
               ContentTypeNotFoundException
    {
        // The id is cast to ResourceId, so only resource ids are accepted here.
        final List nodes = new ArrayList ();
        final ResourceId resourceId = (ResourceId)objectId;
        ResourceNode parentNode = null;
        Resource resource;
        final RepositoryService repository = HttpContext.getRepositoryService (request);
        final List listFolder;

        try
        {
            // Folders are listed with a file search, while other objects are expanded through
            // their association tree.
            if (summary.getIsFolder ())
            {
                // No label is passed, so the listing is not filtered by reporting period.
                listFolder = listFolder (repository, resourceId, objectTypeId, null);
                for (Iterator it = listFolder.iterator (); it.hasNext ();)
                {
                    final ResourceSummary child = (ResourceSummary)it.next ();
                    //Determine which object will be added to the cache.
                    if (isAllowedContentType (child, includeContentTypes, request))
                    {
                        // Add objects to cache.
                        ObjectId childId = child.getResourceId ();
                        final ObjectTreeNode node = addNodeToCache (keyPrefix, childId, child, 0,
                                                                    request);
                        // Recursion
                        if (recurse)
                        {
                            final List childNodes = retrieveAndCacheNodes (childId,
                                                                           child,
                                                                           true,
                                                                           objectTypeId,
                                                                           includeContentTypes,
                                                                           assembleKey (keyPrefix, childId),
                                                                           request);
                            node.setChildren (getNodeObjects(childNodes));
                            node.setAreChildrenLoaded (true);
                        }
                        nodes.add (node);
                    }
                }
            }else{
                // The level count matters only for the non-recursive call; the recursive call
                // fetches the whole subtree.
                final int numlevels = 1;

                if (recurse)
                {
                    // getNodes also stores the fetched tree in the request's ResourceDataCache.
                    parentNode = getNodes (resourceId,
                                           numlevels,
                                           includeContentTypes,
                                           request,
                                           true);


                }else{
                    // Get the nodes for the first level only.
                    parentNode = getNodes (resourceId, numlevels, includeContentTypes, request, false);
                }

                if (parentNode != null)
                {
                    //Determine what the parents objectType is.
                    resource = parentNode.getResource ();
                    final ContentTypeId parentContentTypeId = resource.getContentTypeId ();
                    // Get the immediate children.
                    final List<ResourceNode> resourceNodes = getSortedChildNodes(parentNode, request);
                    final int numNodes = resourceNodes.size ();
                    for (int i = 0; i < numNodes; i++)
                    {
                        final ResourceNode resourceNode = resourceNodes.get (i);
                        resource = resourceNode.getResource ();
                        final ContentTypeId childContentTypeId = resource.getContentTypeId ();
                        final boolean areContentTypesAssociated = ObjectTypeUtil.areContentTypesAssociated (parentContentTypeId, childContentTypeId, request);
                        // A child is kept only if its type is shown and is allowed under the
                        // parent's type.
                        if (includeContentTypes.contains (childContentTypeId) && areContentTypesAssociated)
                        {
                            // Add the objects to the cache, and add them to the list.
                            final ObjectTreeNode node = addNodeToCache (keyPrefix, resource.getResourceId (), resource, 0, request);
                            if (recurse)
                            {
                                final String key = assembleKey (keyPrefix, resource.getResourceId ());

                                // The full subtree is already in memory, so the deeper levels are
                                // cached from it without further repository calls.
                                final List childNodes = addResourceNodesToCache (key, resourceNode, resourceNode.getAssociations (), includeContentTypes, request);
                                final List childNodesObjects = getNodeObjects (childNodes);
                                node.setChildren (childNodesObjects);
                                node.setAreChildrenLoaded (true);

                            }

                            nodes.add (node);
                        }
                    }
                }
            }
        }catch (final AccessDeniedException e)
        {
            // This exception is ignored.
        }
        // If access is denied part way, the nodes gathered so far are returned rather than an
        // error.
        return nodes;
    }


    /**
     * Retrieve all the children of the specified object for the given reporting period, cache them, and return a list
     * of them. In general they will show up under the Root Folder (or Entity), and then any direct children of the top-level
     * object if it is in the Allowed Types.
     * @param objectId the object whose children are being returned.
     * @param summary the {@link ResourceSummary} of the object.
     * @param labelId the reporting period; without one the children are retrieved unfiltered.
     * @param recurse boolean indicating whether to display just top-level objects or the objects under them as well.
     * @param objectTypeId the objectType used to filter the folder listing.
     * @param includeContentTypes the objectType of the children to include.
     * @param keyPrefix the prefix for the cache keys.
     * @param request the request
     * @return the children.
     * @throws OpenpagesSessionException
     * @throws OpenpagesServiceException
     * @throws ResourceNotFoundException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     * @throws CacheException
     * @throws ContentTypeNotFoundException
     */
    private List retrieveAndCacheNodes (final ObjectId objectId,
                                        final ResourceSummary summary,
                                        final LabelId labelId,
                                        final boolean recurse,
                                        final ContentTypeId objectTypeId,
                                        final List includeContentTypes,
                                        final String keyPrefix,
                                        final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               ResourceNotFoundException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               CacheException,
               ContentTypeNotFoundException
    {
        if (labelId == null)
        {
            // Without a label this is the unfiltered retrieval, with the same key prefix.
            return retrieveAndCacheNodes (objectId,
                                          summary,
                                          recurse,
                                          objectTypeId,
                                          includeContentTypes,
                                          keyPrefix, request);
        } else
        {
            final List nodes = new ArrayList ();
            final ResourceId resourceId = (ResourceId)objectId;
            ResourceNode parentNode = null;
            Resource resource;
            final RepositoryService repository = HttpContext.getRepositoryService (request);
            final List listFolder;
            try
            {
                if (summary.getIsFolder ())
                {
                    // The folder listing is filtered by the request's reporting-period selection,
                    // not by labelId.
                    listFolder = listFolder (repository, resourceId, objectTypeId,
                                             AssessmentClient.getReportingPeriodSelection (request));
                    for (Iterator it = listFolder.iterator (); it.hasNext ();)
                    {
                        final ResourceSummary child = (ResourceSummary)it.next ();
                        // Add the allowed objects to the cache, and add them to the list.
                        if (isAllowedContentType (child, includeContentTypes, request))
                        {
                            ObjectId childId = child.getResourceId ();
                            final ObjectTreeNode childNode = addNodeToCache (keyPrefix,
                                                                             childId,
                                                                             child,
                                                                             0,
                                                                             request);
                            // The recursive call passes labelId on, so nested folders and objects
                            // stay under the same label filter.
                            if (recurse)
                            {
                                final String key = assembleKey (keyPrefix, childId);
                                final List childNodes = retrieveAndCacheNodes (childId,
                                                                               (ResourceSummary)childNode.getObject (),
                                                                               labelId,
                                                                               true,
                                                                               objectTypeId,
                                                                               includeContentTypes,
                                                                               key, request);
                                final List childNodesObjects = getNodeObjects (childNodes);
                                childNode.setChildren (childNodesObjects);
                                childNode.setAreChildrenLoaded (true);

                            }
                            nodes.add (childNode);
                        }
                    }
                }else{
                    // The label goes into the node options, so association trees are filtered by
                    // reporting period.
                    final NodeListOptions options = getNodeListOptions (includeContentTypes, labelId);

                    final int numlevels = 1;

                    if (recurse)
                    {

                        // The repository is called directly here. Unlike the unlabelled path, the
                        // result is not stored in the ResourceDataCache, and children are not
                        // reordered for recursive types.
                        parentNode = repository.getNodes (_setId, resourceId, options);

                    }else{
                        // Get the nodes for the first level only.
                        parentNode = repository.getNodes (_setId, resourceId, numlevels, options);
                    }
                    if (parentNode != null)
                    {
                        // Get the immediate children from the parent.
                        final List resourceNodes = parentNode.getAssociations ();

                        //Determine what the parents objectType is.
                        resource = parentNode.getResource ();
                        final ContentTypeId parentContentTypeId = resource.getContentTypeId ();
                        final int numNodes = resourceNodes.size ();
                        for (int i = 0; i < numNodes; i++)
                        {
                            final ResourceNode resourceNode = (ResourceNode)resourceNodes.get (i);
                            resource = resourceNode.getResource ();

                            // Determine if the objectType can be added.
                            final ContentTypeId childContentTypeId = resource.getContentTypeId ();
                            final boolean areContentTypesAssociated = ObjectTypeUtil.areContentTypesAssociated (parentContentTypeId, childContentTypeId, request);
                            // Same filter as the unlabelled path: the type must be shown and
                            // allowed under the parent.
                            if (includeContentTypes.contains (resource.getContentTypeId ()) && areContentTypesAssociated)
                            {
                                // Add them to the cache.
                                final ObjectTreeNode childNode = addNodeToCache (keyPrefix, resource.getResourceId (), resource, 0, request);
                                if (recurse)
                                {
                                    final String childkey = assembleKey (keyPrefix, resource.getResourceId ());
                                    // The labelled subtree fetched above is walked in memory to
                                    // cache deeper levels.
                                    final List childNodes = addResourceNodesToCacheRP (childkey, resourceNode, resourceNode.getAssociations (), includeContentTypes, request);
                                    final List childNodesObjects = getNodeObjects (childNodes);
                                    childNode.setChildren (childNodesObjects);
                                    childNode.setAreChildrenLoaded (true);

                                }
                                // Add this objectTreeNode to the list.
                                nodes.add (childNode);
                            }
                        }
                    }
                }
            }catch (final AccessDeniedException e)
            {
                // This exception is ignored.
            }
            // As in the unlabelled case, a denied access yields the partial list.
            return nodes;
        }
    }


    /**
     * update all the subnodes of a cached node.
     * @param cachedNode the parent node
     * @param keyPrefix the nodeId identifying the parent node in the cache.
     * @param newState the state the child nodes are expected to be set to.
     * @param labelId the reporting period of the nodes.
     * @param includeContentTypes the objectType of the children to include.
     * @param request the request
     * @throws ContentTypeNotFoundException
     * @throws CacheException
     * @throws LabelNotFoundException
     * @throws MaxSizeLimitExceededException
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ResourceNotFoundException
     * @throws AccessDeniedException
     */
    private void updateAllNodes (final ObjectTreeNode cachedNode,
                                 final String keyPrefix,
                                 final int newState,
                                 final LabelId labelId,
                                 final List includeContentTypes,
                                 final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               AccessDeniedException,
               ResourceNotFoundException,
               LabelNotFoundException,
               MaxSizeLimitExceededException,
               CacheException,
               ContentTypeNotFoundException
    {
        // Only states 4 and 2 are pushed down to descendants. Any other state changes just the
        // node set by the caller.
        switch (newState)
        {
            case 4:
            case 2:
                // Propagate the state to all cached children of this parent (without changing the parent).
                final List children = cachedNode.getChildren ();
                String key;
                ObjectId childId;
                ObjectTreeNode cachedChildNode;
                ResourceSummary child;
                final int numChildren = children.size ();
                for (int i = 0; i < numChildren; i++)
                {
                    child = (ResourceSummary)children.get (i);
                    childId = child.getResourceId ();
                    key = assembleKey (keyPrefix, childId);
                    // Children without a cache entry are skipped, and so is everything below them.
                    // Propagation reaches only the part of the tree already cached under this
                    // path.
                    cachedChildNode = (ObjectTreeNode)_cache.get (key);
                    if (cachedChildNode != null)
                    {
                        cachedChildNode.setState (newState);
                        // Recursing with the child's key keeps the dotted path for the next level.
                        updateAllNodes (cachedChildNode, key, newState, labelId, includeContentTypes, request);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns the ids in list order; every element must be a TreeNode.
     */
    protected List getNodeIds (final List nodes)
    {
        final ArrayList nodeIds = new ArrayList ();
        for (int i = 0; i < nodes.size (); i++)
        {
            final TreeNode node = (TreeNode)nodes.get (i);
            nodeIds.add (node.getObjectId ());
        }
        return nodeIds;
    }


    /**
     * Every element must be an ObjectTreeNode. The result holds each node's object, which is the
     * form cached nodes keep as children.
     */
    private List getNodeObjects (final List nodes)
    {
        final List objects = new ArrayList (nodes.size ());

        for (Iterator itNodes = nodes.iterator (); itNodes.hasNext ();)
        {
            final ObjectTreeNode objectTreeNode = (ObjectTreeNode)itNodes.next ();
            objects.add (objectTreeNode.getObject ());
        }

        return objects;
    }


    /**
     * Calculates the lis of contentTypes to display as the children in a node based on the overview type and the
     * configuration settings.
     * @return a list of contentTypes.
     * @throws ContentTypeNotFoundException
     * @throws LocaleNotFoundException
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ProfileNotFoundException
     * @throws RegistryException
     * @throws ActorNotFoundException
     */
    protected List getContentTypeList (final String sOverviewType, final HttpServletRequest request)
        throws ContentTypeNotFoundException,
               LocaleNotFoundException,
               OpenpagesServiceException,
               OpenpagesSessionException,
               ProfileNotFoundException,
               RegistryException,
               ActorNotFoundException
    {
        final String objectTypeName = SOXUtil.parseObjectTypeName (sOverviewType);
        List includedContentTypes = (List)_objectTypesInOverview.get (objectTypeName);
        // The list is loaded from configuration once per object type name and stored in the shared
        // map. If the configuration returns null, it is looked up again on the next call.
        if (includedContentTypes == null)
        {
            List objectTypesInOverview = SOXConfiguration.getObjectTypesInOverview (objectTypeName, request);

            includedContentTypes = objectTypesInOverview;
            _objectTypesInOverview.put (objectTypeName, objectTypesInOverview);
        }

        return includedContentTypes;
    }


    /**
     * Determines if the object be displayed.
     * @param summary the ResourceSummary to evaluate.
     * @param includeContentTypes the objectType of the children to include.
     * @param request the request
     * @return true if the object can be displayed, false otherwise.
     * @throws ContentTypeNotFoundException
     * @throws CacheException
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    protected boolean isAllowedContentType (final ResourceSummary summary, final List includeContentTypes, final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               CacheException,
               ContentTypeNotFoundException
    {
        // First check if it is a folder (always allowed) and then check the includeContentTypes to see if should be added to the list.
        if (summary.getIsFolder ())
        {
            // Folders always pass, whatever the include list, so folder listings keep their
            // subfolders.
            return true;
        }
        // Matching uses the list's contains, so it depends on ContentTypeId equality.
        if (includeContentTypes.contains (summary.getContentTypeId ()))
        {
            return true;
        }
        return false;
    }


    /**
     * Options for retrieving node children.
     * @param includeContentTypes a List of ContentIds to filter the results
     *
     * @return NodeListOptions
     */
    private NodeListOptions getNodeListOptions (final List includeContentTypes)
    {
        final NodeListOptions options = new NodeListOptions ();

        options.setShowLocks (true);
        options.setCacheResources (true);
        options.setIncludeCustomProperties (false);
        // The include list must be an ArrayList, or this cast throws ClassCastException.
        options.includeContentTypes ((ArrayList)includeContentTypes);

        // Order the children by content type and then by name.
        final LevelOptions lvlOptions = new LevelOptions ();
        // Results are ordered by content type, then by name. getSortedChildNodes may reorder this
        // for recursive types.
        lvlOptions.addOrderBy (null, "ContentTypeString");
        lvlOptions.addOrderBy (null, "_System_.name");

        options.setDefaultLevelOptions (lvlOptions);

        return options;
    }


    /**
     * Options for retrieving node children.
     * @param includeContentTypes a List of ContentIds to filter the results
     * @param labelId reporting period id
     *
     * @return NodeListOptions
     */
    private NodeListOptions getNodeListOptions (final List includeContentTypes,
                                                final LabelId labelId)
    {
        final NodeListOptions options = getNodeListOptions (includeContentTypes);
        // Adds the reporting-period label on top of the shared options, so both variants order and
        // filter alike.
        options.setLabelId (labelId);
        return options;
    }


    private ResourceNode getNodes (final ResourceId resourceId,
                                   final int numlevels,
                                   final List includeContentTypes,
                                   final HttpServletRequest request,
                                   final boolean retrieveFullSubtree)
        throws OpenpagesServiceException,
               OpenpagesSessionException,
               AccessDeniedException,
               MaxSizeLimitExceededException
    {
        final RepositoryService repository = HttpContext.getRepositoryService (request);
        final NodeListOptions options = getNodeListOptions (includeContentTypes);

        // Either the full subtree or the given number of levels below the object.
        ResourceNode node = null;
        // The full subtree is fetched in one call; otherwise only numlevels levels below the
        // object are fetched.
        if (retrieveFullSubtree)
        {
            node = repository.getNodes (_setId, resourceId, options);
        }else{
            node = repository.getNodes (_setId, resourceId, numlevels, options);
        }

        final ResourceDataCache resourceCache = HttpContext.getResourceDataCache (request);
        // The fetched tree is also stored in the request's ResourceDataCache.
        resourceCache.put (node);

        return node;
    }


    private List<ResourceNode> getSortedChildNodes(final ResourceNode resourceNode,final HttpServletRequest request)
        throws OpenpagesSessionException,
               OpenpagesServiceException,
               ContentTypeNotFoundException
        {

            ContentTypeId contentTypeId = resourceNode.getResource().getContentTypeId();
            MetaDataService  metaService  = HttpContext.getMetadataService(request);
            ContentType contentType = metaService.getContentType(contentTypeId);

            List<ResourceNode> originalList = resourceNode.getAssociations();

            // Get the parent. If it's not recursive, just return the same list.
            boolean isRecursiveType = false;
            try
            {
               // If the type check throws, the type is treated as non-recursive and the order is
               // kept.
               isRecursiveType = ObjectTypeUtil.isRecursiveObjectType(contentType, request);
            }
            catch(OpenpagesException e) {}

            if(!isRecursiveType )
            {
                // The same list instance is returned, not a copy.
                return originalList;
            }

            //Add parent's first.
            List<ResourceNode> resortedList = new ArrayList<ResourceNode>();
            // Children of the parent's own type go first, then all others, keeping the original
            // relative order in each group. With parent type T and children [X1, T1, X2, T2], the
            // result is [T1, T2, X1, X2].
            long rootContentTypeId = resourceNode.getResource().getContentTypeId().getId();
            for(ResourceNode node : originalList)
            {
                if(rootContentTypeId == node.getResource().getContentTypeId().getId())
                {
                    resortedList.add(node);
                }
            }

            //Add the children next.
            for(ResourceNode node : originalList)
            {
                if(rootContentTypeId != node.getResource().getContentTypeId().getId())
                {
                    resortedList.add(node);
                }
            }

            return resortedList;
        }


    /**
     * Lists the folder, returning only the files of the given object type that are directly in the folder.
     * @param repository the repository service
     * @param folderId the folder to list
     * @param objectTypeId the object type of the files to return
     * @param labelId an optional {@link LabelId} indicating the reporting period filter.
     * @return the summaries of the folder contents
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    private List<ResourceSummary> listFolder (final RepositoryService repository,
                                              final ResourceId folderId,
                                              final ContentTypeId objectTypeId,
                                              final LabelId labelId)
        throws OpenpagesServiceException,
               OpenpagesSessionException
    {
        final List<ResourceSummary> summaries;
        final FolderListOptions folderListOptions = getFolderListOptions (labelId);
        final HierFindResourceOptions fileOptions = new HierFindResourceOptions ();
        // Only files of objectTypeId are returned. Folders come through the folder options set in
        // getFolderListOptions.
        fileOptions.setReturnType (objectTypeId);

        // add criteria to filter files by object type and parent folder.
        final ContentTypeCriteria criteria = new ContentTypeCriteria (objectTypeId);
        PropertyTypeId folderPTId = FindResourcesMapper.getCorePropertyTypeId ("parentFolderId");
        // The search is restricted by the parent-folder core property against folderId.
        final SimpleCondition folderIdCondition = new SimpleCondition (folderPTId, 1, folderId);

        criteria.addCondition (folderIdCondition);

        fileOptions.addCriteria (criteria);

        folderListOptions.setFileOptions (fileOptions);

        summaries = repository.listFolder (folderId, folderListOptions);
        return summaries;
    }


    /**
     * Define the options for the folder listing.
     * @param reportingPeriodId the optional label id for reporting period to filter the objects by.
     * @return the FolderListOptions filter
     */
    private FolderListOptions getFolderListOptions (final LabelId reportingPeriodId)
    {
        final FolderListOptions options = new FolderListOptions ();

        options.setCheckAclFor (1);
        options.setIncludeCustomProperties (false);
        options.setIncludeFiles ();
        options.setIncludeFolders ();
        options.setIncludeLocks (true);
        options.setIncludeVersion (false);

        // Without a period the listing is not label-filtered.
        if (reportingPeriodId != null)
        {
            options.setLabelId (reportingPeriodId);
        }
        return options;
    }
}
