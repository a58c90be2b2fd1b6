/*
 * Describes a link between a parent and a child content type: its hierarchy type, association
 * type, whether it is supported, and bounds on how many parents and children may take part. It
 * also carries two lists of module names, shared and allowed, which stay apart from the link
 * itself. equals, hashCode and toString look only at the nine link fields, so two associations
 * with different module lists still compare equal.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.List;

public class ContentTypeAssociation {

	/**
	 * String keys named after the association's attributes; ASSOCIATION is also the value that
	 * _type starts with.
	 */
	public static final String ASSOCIATION_ID = "associationId";
	public static final String PARENT_ID = "parentId";
	public static final String CHILD_ID = "childId";
	public static final String HIERARCHY_TYPE = "hierarchyType";
	public static final String TYPE = "type";
	public static final String IS_SUPPORTED = "isSupported";
	public static final String MIN_PARENTS = "minParents";
	public static final String MAX_PARENTS = "maxParents";
	public static final String MIN_CHILDREN = "minChildren";
	public static final String MAX_CHILDREN = "maxChildren";
	public static final String ASSOCIATION = "Association";
	private String _parentId;
	private String _childId;
	private String _hierarchyType;
	private String _type = ASSOCIATION;
	private Boolean _isSupported = new Boolean(true);
	/**
	 * Unless set, the bounds allow from zero up to Integer.MAX_VALUE parents and children.
	 */
	private Integer _minParents = new Integer(0);
	private Integer _maxParents = new Integer(Integer.MAX_VALUE);
	private Integer _minChildren = new Integer(0);
	private Integer _maxChildren = new Integer(Integer.MAX_VALUE);
	private List _sharedModules = new ArrayList();
	private List _allowedModules = new ArrayList();
	/**
	 * Leaves the parent, child and hierarchy type null, while the type, support flag and bounds
	 * keep their defaults.
	 */
	public ContentTypeAssociation(){}
	
	/**
	 * This overwrites the default type, so passing null leaves _type null, a case that equals
	 * handles.
	 */
	public ContentTypeAssociation(String parentId,
																String childId,
																String hierarchyType,
																String type,
																boolean isSupported) {
		_parentId = parentId;
		_childId = childId;
		_hierarchyType = hierarchyType;
		_type = type;
		_isSupported = new Boolean(isSupported);
	}

	public ContentTypeAssociation(String parentId,
																String childId,
																String hierarchyType,
																String type,
																boolean isSupported,
																int minParents,
																int maxParents,
																int minChildren,
																int maxChildren) {
		// Passes the first five values on, then replaces the default bounds; the ints are not
		// checked, so a minimum above its maximum is stored as given.
		this(parentId, childId, hierarchyType, type, isSupported);
		_minParents = new Integer(minParents);
		_maxParents = new Integer(maxParents);
		_minChildren = new Integer(minChildren);
		_maxChildren = new Integer(maxChildren);
	}

	public String getParentId() {
		return _parentId;
	}

	public void setParentId(String parentId) {
		_parentId = parentId;
	}

	public String getChildId() {
		return _childId;
	}

	public void setChildId(String childId) {
		_childId = childId;
	}

	public String getHierarchyType() {
		return _hierarchyType;
	}

	public void setHierarchyType(String hierarchyType) {
		_hierarchyType = hierarchyType;
	}

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		_type = type;
	}

	/**
	 * Unboxes the stored Boolean; every constructor and setter stores a non-null value, so this
	 * does not throw.
	 */
	public boolean getIsSupported() {
		return _isSupported.booleanValue();
	}

	public void setIsSupported(boolean isSupported) {
		_isSupported = new Boolean(isSupported);
	}

	public int getMaxChildren() {
		return _maxChildren.intValue();
	}

	public void setMaxChildren(int maxChildren) {
		_maxChildren = new Integer(maxChildren);
	}

	public int getMaxParents() {
		return _maxParents.intValue();
	}

	public void setMaxParents(int maxParents) {
		_maxParents = new Integer(maxParents);
	}

	public int getMinChildren() {
		return _minChildren.intValue();
	}

	public void setMinChildren(int minChildren) {
		_minChildren = new Integer(minChildren);
	}

	public int getMinParents() {
		return _minParents.intValue();
	}

	public void setMinParents(int minParents) {
		_minParents = new Integer(minParents);
	}
	
	public boolean equals(Object object) {
    if (object == null || !(object instanceof ContentTypeAssociation))
      return false;
    // Object.equals is an identity test here, a shortcut for comparing an instance with itself.
    if (super.equals(object))
      return true;

    ContentTypeAssociation otherObj = (ContentTypeAssociation) object;

    // Each string field is compared null-safely: two nulls match, while a null against a value
    // does not.
    if (_parentId == null && otherObj._parentId != null)
      return false;
    if (_parentId != null && !_parentId.equals(otherObj._parentId))
      return false;

    if (_childId == null && otherObj._childId != null)
      return false;
    if (_childId != null && !_childId.equals(otherObj._childId))
       return false;

    if (_hierarchyType == null	&& otherObj._hierarchyType != null)
    	return false;
    if (_hierarchyType != null && !_hierarchyType.equals(otherObj._hierarchyType))
       return false;

    if (_type == null ? otherObj._type != null : !_type.equals(otherObj._type)) return false;
    // The Boolean and Integer fields are never null, so equals can be called on them directly.
    if (!_isSupported.equals(otherObj._isSupported)) return false;
    if (!_minParents.equals(otherObj._minParents)) return false;
    if (!_maxParents.equals(otherObj._maxParents)) return false;
    if (!_minChildren.equals(otherObj._minChildren)) return false;
    if (!_maxChildren.equals(otherObj._maxChildren)) return false;
    return true;
  }
	
	/**
	 * Reads the same nine fields as equals, each through HashCodeUtily.hash.
	 */
	public int hashCode() {
    int hash = 23;

    hash = HashCodeUtily.hash(_parentId);
    hash = HashCodeUtily.hash(_childId);
    hash = HashCodeUtily.hash(_hierarchyType);
    hash = HashCodeUtily.hash(_type);
    hash = HashCodeUtily.hash(_isSupported);
    hash = HashCodeUtily.hash(_minParents);
    hash = HashCodeUtily.hash(_maxParents);
    hash = HashCodeUtily.hash(_minChildren);
    hash = HashCodeUtily.hash(_maxChildren);
    return hash;
  }
	
	/**
	 * Each field is put on its own line after a newline, so the result starts with a line break;
	 * the module lists are not shown.
	 */
	public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("\nParentId : " + _parentId);
    sb.append("\nChildId : " + _childId);
    sb.append("\nHierarchyType : " + _hierarchyType);
    sb.append("\nType : " + _type);
    sb.append("\nIsSupported : " + _isSupported);
    sb.append("\nMinParents : " + _minParents);
    sb.append("\nMaxParents : " + _maxParents);
    sb.append("\nMinChildren : " + _minChildren);
    sb.append("\nMaxChildren : " + _maxChildren);
    return sb.toString();
  }

	/**
	 * Appends without checking for duplicates, and the list keeps insertion order.
	 */
	public void addModuleName(String moduleName) {
		_sharedModules.add(moduleName);
	}

	public List getSharedModules() {
		return _sharedModules;
	}

	/**
	 * Replaces the list reference, so later addModuleName calls add to the caller's list.
	 */
	public void setSharedModules(List sharedModules) {
		_sharedModules = sharedModules;
	}

	/**
	 * Works like addModuleName, but on the allowed-modules list.
	 */
	public void addAllowedModuleName(String moduleName) {
		_allowedModules.add(moduleName);
	}

	public List getAllowedModules() {
		return _allowedModules;
	}
	
	public void setAllowedModules(List allowedModules) {
		_allowedModules = allowedModules;
	}
}
