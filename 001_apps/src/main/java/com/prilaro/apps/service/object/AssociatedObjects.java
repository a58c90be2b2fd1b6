package com.prilaro.apps.service.object;

import com.prilaro.apps.service.util.ApplicationServiceConstants;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.ObjectTypePagingOptions;
import com.prilaro.sdk.repository.Resource;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents child and parent objects for a given object.
 */
public class AssociatedObjects implements Serializable {

	/**
	 * Both maps start empty, so the count methods return empty maps and never touch options until
	 * a map gets entries.
	 */
	private Map<ContentTypeId, List<Resource>> _parentObjects = new HashMap<ContentTypeId, List<Resource>>();
	private Map<ContentTypeId, List<Resource>> _childObjects = new HashMap<ContentTypeId, List<Resource>>();
	
	/**
	 * Stays null until setOptions is called; both count methods dereference it once per map key,
	 * so it must be set before counting a non-empty map.
	 */
	private NodeListOptions options = null;
	

	/**
	 * Returns a <code>Map</code> of <code>List</code>s for child 
	 * objects keyed by their respective <code>ContentTypeId</code>s.
	 */
	public Map<ContentTypeId, List<Resource>> getChildObjects() {
		return _childObjects;
	}
	
	/**
	 * Sets a <code>Map</code> of <code>List</code>s for child objects 
	 * keyed by their respective <code>ContentTypeId</code>s.
	 */
	public void setChildObjects(Map<ContentTypeId, List<Resource>> childObjects) {
		// Keeps the caller's map itself, so the caller's later edits show here; a null map makes
		// getTotalChildObjectCounts throw NullPointerException.
		_childObjects = childObjects;
	}
	
	/**
	 * Returns a <code>Map</code> of <code>List</code>s for parent 
	 * objects keyed by their respective <code>ContentTypeId</code>s.
	 */
	public Map<ContentTypeId, List<Resource>> getParentObjects() {
		return _parentObjects;
	}
	
	/**
	 * Sets a <code>Map</code> of <code>List</code>s for parent objects 
	 * keyed by their respective <code>ContentTypeId</code>s.
	 */
	public void setParentObjects(Map<ContentTypeId, List<Resource>> parentObjects) {
		_parentObjects = parentObjects;
	}
	
	/**
	 * Returns a <code>Map</code> of total child counts 
	 * keyed by their respective <code>ContentTypeId</code>s.
	 */
	public Map<ContentTypeId, Integer> getTotalChildObjectCounts() {
		Map<ContentTypeId, Integer> counts = new HashMap<ContentTypeId, Integer>();
		for(ContentTypeId objectTypeId : _childObjects.keySet()) {
			// 1 = child relation
			ObjectTypePagingOptions pagingOptions = options.getObjectTypePagingOptions(objectTypeId, ApplicationServiceConstants.ASSOCIATED_CHILDREN);
			// A type with no paging entry counts as 0, so the result has exactly one entry per key
			// of the child map.
			counts.put(objectTypeId, pagingOptions == null ? 0 : pagingOptions.getTotalRecordCount());
		}
		return counts;
	}
	
	/**
	 * Returns a <code>Map</code> of total parent counts 
	 * keyed by their respective <code>ContentTypeId</code>s.
	 */
	public Map<ContentTypeId, Integer> getTotalParentObjectCounts() {
		Map<ContentTypeId, Integer> counts = new HashMap<ContentTypeId, Integer>();
		for(ContentTypeId objectTypeId : _parentObjects.keySet()) {
			// 2 = parent relation
			ObjectTypePagingOptions pagingOptions = options.getObjectTypePagingOptions(objectTypeId, ApplicationServiceConstants.ASSOCIATED_PARENTS);
			// As with children, a missing paging entry gives 0 rather than leaving the key out.
			counts.put(objectTypeId, pagingOptions == null ? 0 : pagingOptions.getTotalRecordCount());
		}
		return counts;
	}
	
	/**
	 * Returns the <code>NodeListOptions</code> used for retrieval of associated objects.
	 */
	public NodeListOptions getOptions() {
		return options;
	}
	
	/**
	 * Sets the <code>NodeListOptions</code> used for retrieval of associated objects.
	 */
	public void setOptions(NodeListOptions options) {
		this.options = options;
	}

	/**
	 * Returns child objects for association type 1 and parent objects for association type 2.
	 */
	public Map<ContentTypeId, List<Resource>> getObjects(int associationType) {
		// These codes must match the relation codes used in the count methods: 1 for children, 2
		// for parents; any other value throws.
		if (associationType == ApplicationServiceConstants.ASSOCIATED_CHILDREN ) {
			return getChildObjects();
		}
		else if
			(associationType == ApplicationServiceConstants.ASSOCIATED_PARENTS) {
			return getParentObjects();
		}
		// -100: invalid association type
		throw new InvalidArgumentException(-100);
	}

}
