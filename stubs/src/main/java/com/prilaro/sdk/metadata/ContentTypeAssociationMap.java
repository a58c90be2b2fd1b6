/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import java.util.ArrayList;
import java.util.List;

public class ContentTypeAssociationMap {
	private final List<ContentTypeAssociation> associations;

	public ContentTypeAssociationMap(List<ContentTypeAssociation> associations) {
		this.associations = new ArrayList<ContentTypeAssociation>(associations);
	}

	public List<ContentTypeAssociation> getChildContentTypeRules(ContentTypeId parentId) {
		List<ContentTypeAssociation> result = new ArrayList<ContentTypeAssociation>();
		for (ContentTypeAssociation association : associations) {
			if (parentId.equals(association.getParentId())) {
				result.add(association);
			}
		}
		return result;
	}

	public List<ContentTypeAssociation> getChildContentTypeRules(ContentTypeId parentId, int type) {
		List<ContentTypeAssociation> result = new ArrayList<ContentTypeAssociation>();
		for (ContentTypeAssociation association : getChildContentTypeRules(parentId)) {
			if (association.getType() == type) {
				result.add(association);
			}
		}
		return result;
	}

	public List<ContentTypeAssociation> getParentContentTypeRules(ContentTypeId childId) {
		List<ContentTypeAssociation> result = new ArrayList<ContentTypeAssociation>();
		for (ContentTypeAssociation association : associations) {
			if (childId.equals(association.getChildId())) {
				result.add(association);
			}
		}
		return result;
	}

	public List<ContentTypeId> getChildContentTypes(ContentTypeId parentId) {
		List<ContentTypeId> result = new ArrayList<ContentTypeId>();
		for (ContentTypeAssociation association : getChildContentTypeRules(parentId)) {
			if (!result.contains(association.getChildId())) {
				result.add(association.getChildId());
			}
		}
		return result;
	}

	public List<ContentTypeId> getChildContentTypes(ContentTypeId parentId, int type) {
		List<ContentTypeId> result = new ArrayList<ContentTypeId>();
		for (ContentTypeAssociation association : getChildContentTypeRules(parentId)) {
			if (association.getType() == type && !result.contains(association.getChildId())) {
				result.add(association.getChildId());
			}
		}
		return result;
	}

	public List<ContentTypeId> getParentContentTypes(ContentTypeId childId) {
		List<ContentTypeId> result = new ArrayList<ContentTypeId>();
		for (ContentTypeAssociation association : getParentContentTypeRules(childId)) {
			if (!result.contains(association.getParentId())) {
				result.add(association.getParentId());
			}
		}
		return result;
	}

	public ContentTypeAssociation getContentTypeAssociation(ContentTypeId parentId, ContentTypeId childId) {
		for (ContentTypeAssociation association : getChildContentTypeRules(parentId)) {
			if (childId.equals(association.getChildId())) {
				return association;
			}
		}
		return null;
	}

	public ContentTypeAssociation getContentTypeAssociation(ContentTypeId parentId, ContentTypeId childId, int type) {
		for (ContentTypeAssociation association : getChildContentTypeRules(parentId)) {
			if (childId.equals(association.getChildId()) && association.getType() == type) {
				return association;
			}
		}
		return null;
	}

	/** The object types that are the child of an association of that type. */
	public List<ContentTypeId> getContentTypes(int type) {
		List<ContentTypeId> result = new ArrayList<ContentTypeId>();
		for (ContentTypeAssociation association : associations) {
			if (association.getType() == type && !result.contains(association.getChildId())) {
				result.add(association.getChildId());
			}
		}
		return result;
	}

	/**
	 * Whether objects of the type may exist without a parent: not when an association to a parent
	 * asks for at least one; the default when the type has no parent associations.
	 */
	public boolean getIsStandalone(ContentTypeId contentTypeId, boolean defaultValue) {
		List<ContentTypeAssociation> parentRules = getParentContentTypeRules(contentTypeId);
		if (parentRules.isEmpty()) {
			return defaultValue;
		}
		for (ContentTypeAssociation association : parentRules) {
			if (association.getIsSupported() == 1 && association.getMinParents() > 0) {
				return false;
			}
		}
		return true;
	}
}
