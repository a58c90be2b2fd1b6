/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.security.ActorId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Version extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private VersionId versionId;
	private ResourceId resourceId;
	private int versionNumber;
	private String comment;
	private long contentLength;
	private ArrayList<Bundle> bundles = new ArrayList<Bundle>();
	private ActorId modifiedById;
	private Date modifiedDate;
	private List<String> changedPropertyNames = new ArrayList<String>();
	private boolean modified;

	public Version() {
	}

	public Version(String comment, long contentLength, ArrayList bundles) {
		this.comment = comment;
		this.contentLength = contentLength;
		this.bundles = bundles;
	}

	public VersionId getVersionId() {
		return versionId;
	}

	void setVersionId(VersionId versionId) {
		this.versionId = versionId;
	}

	void setResourceId(ResourceId resourceId) {
		this.resourceId = resourceId;
	}

	void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	void setModifiedById(ActorId modifiedById) {
		this.modifiedById = modifiedById;
	}

	void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	/** Forgets the pending changes of the version and its properties, once it is stored. */
	void markStored() {
		modified = false;
		changedPropertyNames = new ArrayList<String>();
		if (bundles == null) {
			bundles = new ArrayList<Bundle>();
		}
		for (Bundle bundle : bundles) {
			for (Property property : bundle.getProperties()) {
				property.markStored();
			}
		}
	}

	public ResourceId getResourceId() {
		return resourceId;
	}

	public int getVersionNumber() {
		return versionNumber;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		if (!changedPropertyNames.contains("comment")) {
			changedPropertyNames.add("comment");
		}
		this.modified = true;
		this.comment = comment;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public long getContentLength() {
		return contentLength;
	}

	public ArrayList<Bundle> getBundles() {
		return bundles;
	}

	public void setBundles(ArrayList bundles) {
		this.modified = true;
		// A version always has a bundle list (a folder's is empty).
		this.bundles = bundles == null ? new ArrayList<Bundle>() : bundles;
	}

	public void addBundle(Bundle bundle) {
		this.modified = true;
		bundles.add(bundle);
	}

	/**
	 * The bundle of that type, or null.
	 */
	public Bundle getBundle(BundleTypeId bundleTypeId) {
		for (Iterator<Bundle> it = bundles.iterator(); it.hasNext();) {
			Bundle bundle = it.next();
			if (bundle.getBundleType() != null && bundleTypeId.equals(bundle.getBundleType().getBundleTypeId())) {
				return bundle;
			}
		}
		return null;
	}

	/**
	 * Whether the comment or the bundles were changed.
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * The names of the version's own changed properties.
	 */
	public String[] getChangedPropertyNames() {
		return changedPropertyNames.toArray(new String[changedPropertyNames.size()]);
	}

	public ActorId getModifiedById() {
		return modifiedById;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public Date getModifyDate() {
		return modifiedDate;
	}
}
