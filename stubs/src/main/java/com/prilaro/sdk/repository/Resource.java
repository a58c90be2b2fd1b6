/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Resource extends ResourceSummary {
	private static final long serialVersionUID = 1L;

	private List<Version> versions = new ArrayList<Version>();
	private Acl acl;
	ResourceSummary primaryParentInfo;
	private Map changedProperties = new HashMap();

	public Resource() {
	}

	public Resource(String name, String description, ResourceTypeId resourceTypeId, SubResourceTypeId subResourceTypeId,
			ResourceId parentFolderId, boolean isMultiVersionable, String contentLanguage, FileTypeId fileTypeId,
			ContentTypeId contentTypeId, Object contentTypeFormId, VisibilityTypeId visibilityType, boolean isAclInherited) {
		this.name = name;
		this.description = description;
		this.resourceTypeId = resourceTypeId;
		this.subResourceTypeId = subResourceTypeId;
		this.parentFolderId = parentFolderId;
		this.isMultiVersionable = isMultiVersionable;
		this.contentLanguage = contentLanguage;
		this.fileTypeId = fileTypeId;
		this.contentTypeId = contentTypeId;
		this.visibilityType = visibilityType;
		this.isAclInherited = isAclInherited;
		this.isFolder = resourceTypeId != null && resourceTypeId.getId() == 2;
	}

	public Resource(String name, String description, ResourceTypeId resourceTypeId, SubResourceTypeId subResourceTypeId,
			ResourceId parentFolderId, boolean isMultiVersionable, String contentLanguage, FileTypeId fileTypeId,
			ContentTypeId contentTypeId, Object contentTypeFormId, VisibilityTypeId visibilityType, boolean isAclInherited,
			List versions) {
		this(name, description, resourceTypeId, subResourceTypeId, parentFolderId, isMultiVersionable, contentLanguage,
				fileTypeId, contentTypeId, contentTypeFormId, visibilityType, isAclInherited);
		setVersions(versions);
	}

	public List<Version> getVersions() {
		return versions;
	}

	public void setVersions(List<Version> versions) {
		this.versions = versions;
	}

	/**
	 * The last version of the list.
	 */
	public Version getLatestVersion() {
		if (versions == null || versions.isEmpty()) {
			return null;
		}
		return versions.get(versions.size() - 1);
	}

	public Acl getAcl() {
		return acl;
	}

	public ResourceSummary getPrimaryParentInfo() {
		return primaryParentInfo;
	}

	public void setName(String name) {
		recordChange("name", getName(), name);
		super.setName(name);
	}

	public void setDescription(String description) {
		recordChange("description", getDescription(), description);
		super.setDescription(description);
	}

	/** Records the value before the first change of the property (one set back to it is no change). */
	private void recordChange(String propertyName, Object originalValue, Object value) {
		Object first = changedProperties.containsKey(propertyName) ? changedProperties.get(propertyName) : originalValue;
		if (first == null ? value == null : first.equals(value)) {
			changedProperties.remove(propertyName);
		} else {
			changedProperties.put(propertyName, first);
		}
	}

	/**
	 * The names of the changed properties, each with its value from before the first change.
	 */
	public Map getChangedProperties() {
		return changedProperties;
	}

	public String[] getChangedPropertyNames() {
		return (String[]) changedProperties.keySet().toArray(new String[changedProperties.size()]);
	}

	/** Forgets the recorded changes, once the resource is stored. */
	void clearChanges() {
		changedProperties = new HashMap();
	}

	public Object getOriginalValue(String propertyName) {
		return changedProperties.containsKey(propertyName) ? changedProperties.get(propertyName) : null;
	}

	/**
	 * The property of that name in the latest version's bundle of that name, or null. The system
	 * field Description without a value of its own reads as the object's description.
	 */
	public Property getProperty(BundleTypeId bundleTypeId, PropertyTypeId propertyTypeId) {
		Version version = getLatestVersion();
		if (version == null || version.getBundles() == null) {
			return null;
		}
		for (Iterator it = version.getBundles().iterator(); it.hasNext();) {
			Bundle bundle = (Bundle) it.next();
			if (bundle.getBundleType() != null && bundleTypeId.equals(bundle.getBundleType().getBundleTypeId())) {
				Property property = bundle.getProperty(propertyTypeId);
				if (property == null || property.getValue() != null || !"System Fields".equals(bundle.getBundleType().getName())
						|| !"Description".equals(property.getName())) {
					return property;
				}
				Property description = new Property(getDescription(), property.getPropertyType());
				description.setAccess(property.getCanRead(), property.getCanWrite());
				return description;
			}
		}
		return null;
	}

	/**
	 * The property of that name in the latest version's bundle of that name, or null.
	 */
	public Property getProperty(String bundleName, String propertyName) {
		Version version = getLatestVersion();
		if (version == null || version.getBundles() == null) {
			return null;
		}
		for (Iterator it = version.getBundles().iterator(); it.hasNext();) {
			Bundle bundle = (Bundle) it.next();
			if (bundle.getBundleType() != null && bundleName.equals(bundle.getBundleType().getName())) {
				return bundle.getProperty(propertyName);
			}
		}
		return null;
	}
}
