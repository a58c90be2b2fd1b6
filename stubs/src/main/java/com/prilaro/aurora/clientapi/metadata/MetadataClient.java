/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.metadata;

import java.util.ArrayList;

import com.prilaro.aurora.common.objectid.AssetTypeId;
import com.prilaro.aurora.common.objectid.BundleDefId;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.BundleDefinitionVO;
import com.prilaro.aurora.common.valueobject.ContentTypeVO;

public class MetadataClient {

	public ArrayList getAssetTypes() {
		throw new UnsupportedOperationException();
	}

	public AssetTypeVO getAssetType(AssetTypeId assetTypeId) {
		throw new UnsupportedOperationException();
	}

	public AssetTypeVO getAssetTypeByName(String name) {
		throw new UnsupportedOperationException();
	}

	public int getCountOfFilesWithAssetType(AssetTypeId assetTypeId) {
		throw new UnsupportedOperationException();
	}

	public void addAssetType(AssetTypeVO assetType) {
		throw new UnsupportedOperationException();
	}

	public void updateAssetType(AssetTypeVO assetType) {
		throw new UnsupportedOperationException();
	}

	public ArrayList getBundleDefinitions() {
		throw new UnsupportedOperationException();
	}

	public BundleDefinitionVO getBundleDefinition(BundleDefId bundleDefId) {
		throw new UnsupportedOperationException();
	}

	public BundleDefId getBundleDefinitionIdForName(String name) {
		throw new UnsupportedOperationException();
	}

	public ContentTypeVO getContentType(ContentTypeId contentTypeId) {
		throw new UnsupportedOperationException();
	}

	public ContentTypeVO getContentType(String mimeType, String subType) {
		throw new UnsupportedOperationException();
	}

	public ContentTypeVO getContentTypeByName(String name) {
		throw new UnsupportedOperationException();
	}
}
