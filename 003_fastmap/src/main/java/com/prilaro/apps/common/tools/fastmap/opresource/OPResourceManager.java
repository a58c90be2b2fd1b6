package com.prilaro.apps.common.tools.fastmap.opresource;

import com.prilaro.apps.common.tools.fastmap.FastMapBase;
import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.util.OPUtil;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The purpose of this class is to keep track of all OpenPages resources and the relationships
 * between parents and resources. This class is responsible for adding, updating, removing and
 * retrieving resources (OPResource) as well as resource relationships (Maps).
 */
public class OPResourceManager {

	Map<String,OPResource> oFullPathNameToResources = null;	// key: full path, value: OPResource object
	Map<String,List<OPResource>> oContentTypeToResources = null;	// key: content type, value: OPResource objects
	Map<String,List<String>> resourceRelationships = null;  // key: child full path, value: parents full path
	Map<String,List<String>> deletedResourceRelationships = null;  // key: child full path, value: deleted parents full path
	FastMapLoader fastMap;

	HashSet<String> validBusinessEntityPaths = new HashSet<String>();

	/**
	 * Constructs the OPResourceManager object.
	 * @param fastMap
	 */
	public OPResourceManager(FastMapBase fastMap) {
		// The argument must be a FastMapLoader, or the cast throws ClassCastException.
		this.fastMap = (FastMapLoader) fastMap;
		clear();
	}

	/**
	 * Initializes data structures so that data can be added.
	 */
	public void clear() {
		// Only the four maps are reset. validBusinessEntityPaths keeps its entries.
		oFullPathNameToResources = new HashMap<String,OPResource>();
		oContentTypeToResources = new HashMap<String,List<OPResource>>();
		resourceRelationships = new HashMap<String,List<String>>();
		deletedResourceRelationships = new HashMap<String,List<String>>();
	}

	public void addResource(OPResource res) {
		addResource(-1, res);
	}

	/**
	 * Adds the resource to the correct data structures.
	 * @param index The index to insert the resource (append if -1)
	 * @param res The resource to be added.
	 */
	public void addResource(int index, OPResource res) {

		// A null resource is ignored.
		if(res == null)
			return;

		// Add resource to the content type list grouping
		List<OPResource> objs = oContentTypeToResources.get(res.getContentType());
		// Lists are created lazily, one per content type.
		if (objs == null) {
			objs = new ArrayList();
			oContentTypeToResources.put(res.getContentType(), objs);
		}
		// -1 appends. Any other index must be within 0..size of that content type's list, or add
		// throws IndexOutOfBoundsException. The path map holds one resource per full path.
		if( index == -1 )
			objs.add(res);
		else
			objs.add(index, res);

		// Add resource to the full hash map
		oFullPathNameToResources.put(res.getFullPath(), res);

	}

	/**
	 * Removes the resource from the data structures.
	 * @param fullPath The full path of the resource to be removed
	 * @return the OPResource removed.
	 */
	public OPResource removeResource(String fullPath) {

		// Remove resource from hash map
		OPResource res = oFullPathNameToResources.remove(fullPath);
		// Only the first entry with the same full path is removed from the content type list. That
		// list is looked up by the resource's current content type.
		if(res != null) {
			// Remove resource from content type grouping
			List<OPResource> objs = oContentTypeToResources.get(res.getContentType());
			Iterator itr = objs.iterator();
			while(itr.hasNext()) {
				OPResource obj = (OPResource)itr.next();
				if(obj.getFullPath().equals(fullPath)) {
					itr.remove();
					break;
				}
			}
		}
		return res;
	}

	/**
	 * This insert method support reorganizing the order of the resources when needed.
	 * @param index to insert resource
	 * @param res resource to insert
	 */
	public void updateResource(int index, OPResource res) {
		// The index applies to the list after removal, so this moves res to that position within
		// its content type.
		removeResource(res.getFullPath());
		addResource(index, res);
	}

	/**
	 * Map in the resource parent child relationships for retrieval
	 * @param parent OPResource Object
	 * @param child OPResource Object
	 */
	public void addResourceRelationship(OPResource parent, OPResource child) {

		// Keyed by the child's full path. The same parent is listed only once.
		List<String> parents = resourceRelationships.get(child.getFullPath());
		if(parents == null) {
			parents = new ArrayList<String>();
			resourceRelationships.put(child.getFullPath(), parents);
		}
		if(!parents.contains(parent.getFullPath())) {
			parents.add(parent.getFullPath());
		}

		// Re-adding a relationship takes it out of the deleted list.
		List<String> exParents = deletedResourceRelationships.get(child.getFullPath());
		if(exParents != null && exParents.contains(parent.getFullPath())) {
			exParents.remove(parent.getFullPath());
		}
	}

	public void removeResourceRelationship(OPResource parent, OPResource child) {
		// The parent is recorded as deleted even when it was never listed as a parent.
		List<String> parents = resourceRelationships.get(child.getFullPath());
		if(parents != null && parents.contains(parent.getFullPath())) {
			parents.remove(parent.getFullPath());
		}

		List<String> exParents = deletedResourceRelationships.get(child.getFullPath());
		if(exParents == null) {
			exParents = new ArrayList<String>();
			deletedResourceRelationships.put(child.getFullPath(), exParents);
		}
		if(!exParents.contains(parent.getFullPath())) {
			exParents.add(parent.getFullPath());
		}
	}

	/**
	 * Retrieve the resource parent child full paths relationships for comparison
	 * @param child OPResource Object
	 */
	public List<String> getResourceParentFullPaths(OPResource child) {

		// Returns the stored list, so changes to it reach the manager. When there is no entry, a
		// new empty list is returned that is not stored.
		List<String> parents = resourceRelationships.get(child.getFullPath());
		if(parents != null) {
			return parents;
		}
		return new ArrayList<String>();
	}

	public List<String> getDeletedRelationships(OPResource child) {
		List<String> exParents = deletedResourceRelationships.get(child.getFullPath());
		if(exParents != null) {
			return exParents;
		}
		return new ArrayList<String>();
	}

	/**
	 * Retrieves an OPResource by the full path.
	 * @param fullpath of resource
	 * @return OPResource object
	 */
	public OPResource getResource(String fullpath) {
		return oFullPathNameToResources.get(fullpath);
	}

	/**
	 * Checks to see if an OPResource already exists.
	 * @param res The OPResource to check for existence.
	 * @return true if the resource exists, false otherwise.
	 */
	public boolean doesResourceExist(OPResource res) {
		return doesResourceExist(res.getFullPath());
	}

	public boolean doesResourceExist(String fullPath) {

		// Checked locally first. Only paths not found here are looked up in the repository.
		boolean exists = oFullPathNameToResources.get(fullPath) != null;

		// Not known locally, so look it up in the repository
		if (!exists) {
			try {
				RepositoryService repSvc = fastMap.getSession().getRepositoryService();
				ResourceId resId = repSvc.getResourceId(fullPath);
				if (resId != null)
					exists = true;
			} catch(Exception e) {
				// lookup failed, treat as not existing
			}
		}

		return exists;
	}

	public boolean doesBusinessEntityExist(String fullPath) {

		boolean exists = validBusinessEntityPaths.contains(fullPath);

		if(!exists) {
			try {
				exists = doesResourceExist(fullPath);
				if (exists)
					validBusinessEntityPaths.add(fullPath);
			}catch(Exception e) {
				// lookup failed, treat as not existing
			}
		}

		return exists;
	}

	/**
	 * Checks the local map only, with no repository lookup.
	 */
	public boolean isResourceAlreadyProcessed(String fullPath) {
		boolean exists;
		exists = oFullPathNameToResources.get(fullPath) != null;
		return exists;
	}

	/**
	 * Returns a list of resources for the specified content type.
	 * @param contentType to retrieve OPResources
	 * @return The list of resources as a Collection of OPResource objects.
	 */
	public final List<OPResource> getResources(String contentType) {
		// Null when no resource of that content type has been added.
		return oContentTypeToResources.get(contentType);
	}

	/**
	 * Sets the list of resources
	 * @param contentType The content type of the resources
	 * @param resources A list of resources
	 */
	public final void setResources(String contentType, List<OPResource> resources) {
		// Mapping to null makes the next addResource start a fresh list, so the old grouping is
		// discarded. The earlier resources stay in the path map. An empty list leaves the entry
		// null.
		oContentTypeToResources.put(contentType, null);

		Iterator itr = resources.iterator();
		OPResource res;
		while(itr.hasNext()) {
			res = (OPResource)itr.next();
				addResource(res);
		}
	}

	/**
	 * Returns the entire list of resources that the OPResourceManager is managing in a hash map.
	 * @return The list of resources as a Collection of OPResource objects.
	 */
	public Map<String,List<OPResource>> getResources() {
		// The live map, not a copy.
		return oContentTypeToResources;
	}

	/**
	 * Get the corresponding relative folder of the resource that we are passing
	 * This is based on the root folder of the content type
	 * @param res
	 * @return Relative path of the resource file
	 */
	public String getRelativePath(OPResource res)
	{

		// Strips the root folder and one separator. For example, root "/Root" and parent
		// "/Root/a/b" give "a/b", and parent "/Root" gives "". The parent is not checked to start
		// with the root.
		String startingPath = fastMap.getOptions().getContentTypeSettings().getRootFolder(res.getContentType());

		int i = startingPath.length() + 1;

		if(i > res.getParentFolder().length()) return "";

		return res.getParentFolder().substring(startingPath.length() + 1);

	}

	/**
	 * Determines the parent folder path from the relative folder path,
	 * based on the root folder of the content type.
	 * @param relativeFolderPath The relative folder path
	 * @param contentType corresponding to parent folder
	 * @return parent folder path
	 */
	public String getParentFolderFromRelativePath(String relativeFolderPath, String contentType) {
		String parentFolder;
		// For example, with root "/Root", blank gives "/Root", "a" or "/a" gives "/Root/a", and
		// "a/" gives "/Root/a".
		if (OPUtil.isBlank(relativeFolderPath)) {
			parentFolder = fastMap.getOptions().getContentTypeSettings().getRootFolder(contentType);
		} else {
			if (relativeFolderPath.startsWith("/")) {
				parentFolder = fastMap.getOptions().getContentTypeSettings().getRootFolder(contentType) + relativeFolderPath;
			} else {
				parentFolder = fastMap.getOptions().getContentTypeSettings().getRootFolder(contentType) + '/' + relativeFolderPath;
			}
		}

		// Remove any trailing character
		if (parentFolder.endsWith("/")) {
			parentFolder = parentFolder.substring(0, parentFolder.length() - 1);
		}

		return parentFolder;
	}

	/**
	 * Counts over the path map, so each full path counts once.
	 */
	public int getOperationCount(int operation) {
		int count = 0;
		Iterator<OPResource> itr = oFullPathNameToResources.values().iterator();

		while(itr.hasNext()) {
			OPResource obj = itr.next();
			if(obj.getCRUDOperation() == operation)
				count++;
		}
		return count;
	}
}
