/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.AssetTypeId;
import com.prilaro.aurora.common.objectid.ResourceId;
import java.io.Serializable;
import java.util.ArrayList;

public class AssetTypeVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private AssetTypeId assetTypeId;
	private String name;
	private String description;
	private Integer assetTypeCategoryId;
	private ResourceId rootFolderId;
	private String rootFolderPath;
	private ResourceId masterView;
	private String jspPath;
	private ResourceId schema;
	private ResourceId emptyDoc;
	private Boolean isMultiVersionable;
	private Boolean isSuppliedByVendor;
	private Boolean isFtsEnabled;
	private ArrayList bundleDefIds;
	private ArrayList contentTypeIds;

	public AssetTypeId getAssetTypeId() {
		return assetTypeId;
	}

	public void setAssetTypeId(AssetTypeId assetTypeId) {
		this.assetTypeId = assetTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getAssetTypeCategoryId() {
		return assetTypeCategoryId;
	}

	public void setAssetTypeCategoryId(Integer assetTypeCategoryId) {
		this.assetTypeCategoryId = assetTypeCategoryId;
	}

	public ResourceId getRootFolderId() {
		return rootFolderId;
	}

	public void setRootFolderId(ResourceId rootFolderId) {
		this.rootFolderId = rootFolderId;
	}

	public String getRootFolderPath() {
		return rootFolderPath;
	}

	public void setRootFolderPath(String rootFolderPath) {
		this.rootFolderPath = rootFolderPath;
	}

	public ResourceId getMasterView() {
		return masterView;
	}

	public void setMasterView(ResourceId masterView) {
		this.masterView = masterView;
	}

	public String getJspPath() {
		return jspPath;
	}

	public void setJspPath(String jspPath) {
		this.jspPath = jspPath;
	}

	public ResourceId getSchema() {
		return schema;
	}

	public void setSchema(ResourceId schema) {
		this.schema = schema;
	}

	public ResourceId getEmptyDoc() {
		return emptyDoc;
	}

	public void setEmptyDoc(ResourceId emptyDoc) {
		this.emptyDoc = emptyDoc;
	}

	public Boolean getIsMultiVersionable() {
		return isMultiVersionable;
	}

	public void setIsMultiVersionable(Boolean isMultiVersionable) {
		this.isMultiVersionable = isMultiVersionable;
	}

	public Boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public void setIsSuppliedByVendor(Boolean isSuppliedByVendor) {
		this.isSuppliedByVendor = isSuppliedByVendor;
	}

	public Boolean getIsFtsEnabled() {
		return isFtsEnabled;
	}

	public void setIsFtsEnabled(Boolean isFtsEnabled) {
		this.isFtsEnabled = isFtsEnabled;
	}

	public ArrayList getBundleDefIds() {
		return bundleDefIds;
	}

	public void setBundleDefIds(ArrayList bundleDefIds) {
		this.bundleDefIds = bundleDefIds;
	}

	public ArrayList getContentTypeIds() {
		return contentTypeIds;
	}

	public void setContentTypeIds(ArrayList contentTypeIds) {
		this.contentTypeIds = contentTypeIds;
	}
}
