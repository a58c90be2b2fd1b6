/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.prilaro.aurora.common.I18n;
import com.prilaro.aurora.common.objectid.AssetTypeId;
import com.prilaro.aurora.common.objectid.BundleDefId;
import com.prilaro.aurora.common.objectid.BundleDefTypeId;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.objectid.PropertyDefId;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.BundleDefinitionVO;
import com.prilaro.aurora.common.valueobject.ContentTypeVO;
import com.prilaro.aurora.common.valueobject.PropertyDefinitionVO;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeNotFoundException;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataVOMapper;
import com.prilaro.sdk.metadata.PropertyType;

/**
 * The platform's metadata in the value objects of the older client interface: asset types are the
 * object types, bundle definitions the field groups, content types the file types. It works on the
 * same stored metadata as MetaDataService. Lookups give null for what is not stored.
 */
public class MetadataClient implements Serializable {
	private static final long serialVersionUID = 1L;


	private static final String DATA_TYPE_BUNDLE = "com.prilaro.aurora.locale.metadata.Metadata";

	private final MetaDataService service = new MetaDataService();

	public ArrayList getAssetTypes() {
		try {
			ArrayList<AssetTypeVO> assetTypes = new ArrayList<AssetTypeVO>();
			for (Object summary : service.getContentTypeList()) {
				assetTypes.add(toAssetTypeVO((ContentType) summary));
			}
			return assetTypes;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public AssetTypeVO getAssetType(AssetTypeId assetTypeId) {
		try {
			return assetTypeId == null ? null
					: toAssetTypeVO(service.getContentType(new com.prilaro.sdk.metadata.ContentTypeId(assetTypeId.getId())));
		} catch (ContentTypeNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public AssetTypeVO getAssetTypeByName(String name) {
		try {
			return toAssetTypeVO(service.getContentType(name));
		} catch (ContentTypeNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public int getCountOfFilesWithAssetType(AssetTypeId assetTypeId) {
		try {
			return service.getCountOfFilesWithContentType(new com.prilaro.sdk.metadata.ContentTypeId(assetTypeId.getId()));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public void addAssetType(AssetTypeVO assetType) {
		try {
			ContentType contentType = new ContentType();
			fill(contentType, assetType);
			ContentType added = service.addContentType(contentType);
			assetType.setAssetTypeId(new AssetTypeId(added.getContentTypeId().getId()));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public void updateAssetType(AssetTypeVO assetType) {
		try {
			ContentType contentType = service.getContentType(new com.prilaro.sdk.metadata.ContentTypeId(assetType.getAssetTypeId().getId()));
			List<BundleType> before = contentType.getBundleTypes();
			fill(contentType, assetType);
			// The field groups supplied with the platform stay when a load names the others.
			if (before != null && contentType.getBundleTypes() != before) {
				for (BundleType bundleType : before) {
					if (bundleType.getIsSuppliedByVendor() && !contentType.getBundleTypes().contains(bundleType)) {
						contentType.getBundleTypes().add(0, bundleType);
					}
				}
			}
			service.updateContentType(contentType);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public ArrayList getBundleDefinitions() {
		try {
			ArrayList<BundleDefinitionVO> bundleDefinitions = new ArrayList<BundleDefinitionVO>();
			for (BundleType bundleType : service.getBundleTypeList()) {
				bundleDefinitions.add(toBundleDefinitionVO(bundleType));
			}
			return bundleDefinitions;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public BundleDefinitionVO getBundleDefinition(BundleDefId bundleDefId) {
		try {
			return bundleDefId == null ? null : toBundleDefinitionVO(service.getBundleType(new BundleTypeId(bundleDefId.getId())));
		} catch (BundleTypeNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public BundleDefId getBundleDefinitionIdForName(String name) {
		try {
			return new BundleDefId(service.getBundleTypeId(name).getId());
		} catch (BundleTypeNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public ContentTypeVO getContentType(ContentTypeId contentTypeId) {
		try {
			return contentTypeId == null ? null : toContentTypeVO(service.getFileType(new FileTypeId(contentTypeId.getId())));
		} catch (FileTypeNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	/** The file type of that mime type and file extension. */
	public ContentTypeVO getContentType(String mimeType, String subType) {
		try {
			return toContentTypeVO(service.getFileTypeSummary(mimeType, subType));
		} catch (FileTypeNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	public ContentTypeVO getContentTypeByName(String name) {
		try {
			return toContentTypeVO(service.getFileType(name));
		} catch (FileTypeNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw failure(e);
		}
	}

	private static AssetTypeVO toAssetTypeVO(ContentType contentType) {
		AssetTypeVO assetType = new AssetTypeVO();
		assetType.setAssetTypeId(new AssetTypeId(contentType.getContentTypeId().getId()));
		assetType.setName(contentType.getName());
		assetType.setDescription(contentType.getDescription());
		assetType.setAssetTypeCategoryId(Integer.valueOf(contentType.getCategoryId()));
		assetType.setRootFolderId(toAuroraId(contentType.getRootFolderId()));
		assetType.setRootFolderPath(contentType.getRootFolderPath());
		assetType.setMasterView(toAuroraId(contentType.getMasterView()));
		assetType.setJspPath(contentType.getJspPath());
		assetType.setEmptyDoc(toAuroraId(contentType.getEmptyDoc()));
		assetType.setSchema(toAuroraId(contentType.getMasterForm()));
		assetType.setIsMultiVersionable(Boolean.valueOf(contentType.getIsMultiVersionable()));
		assetType.setIsSuppliedByVendor(Boolean.valueOf(contentType.getIsSuppliedByVendor()));
		assetType.setIsFtsEnabled(Boolean.valueOf(contentType.getIsFtsEnabled()));
		ArrayList<BundleDefId> bundleDefIds = new ArrayList<BundleDefId>();
		for (BundleType bundleType : contentType.getBundleTypes()) {
			bundleDefIds.add(new BundleDefId(bundleType.getBundleTypeId().getId()));
		}
		assetType.setBundleDefIds(bundleDefIds);
		ArrayList<ContentTypeId> fileTypeIds = new ArrayList<ContentTypeId>();
		for (Object fileType : contentType.getFileTypes()) {
			fileTypeIds.add(new ContentTypeId(((FileTypeSummary) fileType).getFileTypeId().getId()));
		}
		assetType.setContentTypeIds(fileTypeIds);
		return assetType;
	}

	/** Puts the values of the asset type on the object type; absent values leave what it has. */
	private void fill(ContentType contentType, AssetTypeVO assetType) throws Exception {
		contentType.setName(assetType.getName());
		if (assetType.getDescription() != null) {
			contentType.setDescription(assetType.getDescription());
		}
		if (assetType.getAssetTypeCategoryId() != null) {
			contentType.setCategoryId(assetType.getAssetTypeCategoryId().intValue());
		}
		if (assetType.getRootFolderId() != null) {
			contentType.setRootFolderId(new com.prilaro.sdk.repository.ResourceId(assetType.getRootFolderId().getId()));
		}
		if (assetType.getRootFolderPath() != null) {
			contentType.setRootFolderPath(assetType.getRootFolderPath());
		}
		if (assetType.getMasterView() != null) {
			contentType.setMasterView(new com.prilaro.sdk.repository.ResourceId(assetType.getMasterView().getId()));
		}
		if (assetType.getJspPath() != null) {
			contentType.setJspPath(assetType.getJspPath());
		}
		if (assetType.getEmptyDoc() != null) {
			contentType.setEmptyDoc(new com.prilaro.sdk.repository.ResourceId(assetType.getEmptyDoc().getId()));
		}
		// A type given the schema of its form is form-based: the platform draws its form and view
		// from the schema.
		if (assetType.getSchema() != null) {
			contentType.setMasterForm(new com.prilaro.sdk.repository.ResourceId(assetType.getSchema().getId()));
			contentType.setMasterView(contentType.getMasterForm());
		}
		if (assetType.getIsMultiVersionable() != null) {
			contentType.setIsMultiVersionable(assetType.getIsMultiVersionable().booleanValue());
		}
		if (assetType.getIsSuppliedByVendor() != null) {
			contentType.setIsSuppliedByVendor(assetType.getIsSuppliedByVendor().booleanValue());
		}
		if (assetType.getIsFtsEnabled() != null) {
			contentType.setIsFtsEnabled(assetType.getIsFtsEnabled().booleanValue());
		}
		if (assetType.getBundleDefIds() != null) {
			ArrayList<BundleType> bundleTypes = new ArrayList<BundleType>();
			for (Object bundleDefId : assetType.getBundleDefIds()) {
				bundleTypes.add(service.getBundleType(new BundleTypeId(((BundleDefId) bundleDefId).getId())));
			}
			contentType.setBundleTypes(bundleTypes);
		}
		if (assetType.getContentTypeIds() != null) {
			ArrayList<FileType> fileTypes = new ArrayList<FileType>();
			for (Object fileTypeId : assetType.getContentTypeIds()) {
				fileTypes.add(service.getFileType(new FileTypeId(((ContentTypeId) fileTypeId).getId())));
			}
			contentType.setFileTypes(fileTypes);
		}
	}

	private static BundleDefinitionVO toBundleDefinitionVO(BundleType bundleType) {
		BundleDefinitionVO bundleDefinition = new BundleDefinitionVO();
		bundleDefinition.setBundleDefId(new BundleDefId(bundleType.getBundleTypeId().getId()));
		bundleDefinition.setName(bundleType.getName());
		bundleDefinition.setDescription(bundleType.getDescription());
		bundleDefinition.setType(new BundleDefTypeId(bundleType.getType()));
		bundleDefinition.setIsSuppliedByVendor(Boolean.valueOf(bundleType.getIsSuppliedByVendor()));
		ArrayList<PropertyDefinitionVO> propertyDefs = new ArrayList<PropertyDefinitionVO>();
		if (bundleType.getPropertyTypes() != null) {
			for (PropertyType propertyType : bundleType.getPropertyTypes()) {
				propertyDefs.add(toPropertyDefinitionVO(propertyType));
			}
		}
		bundleDefinition.setPropertyDefs(propertyDefs);
		return bundleDefinition;
	}

	private static PropertyDefinitionVO toPropertyDefinitionVO(PropertyType propertyType) {
		PropertyDefinitionVO propertyDef = new PropertyDefinitionVO();
		propertyDef.setPropertyDefId(new PropertyDefId(propertyType.getPropertyTypeId().getId()));
		propertyDef.setName(propertyType.getName());
		propertyDef.setDescription(propertyType.getDescription());
		propertyDef.setDataTypeId(Integer.valueOf(propertyType.getDataType()));
		propertyDef.setDataTypeString(I18n.getMessage(DATA_TYPE_BUNDLE, dataTypeKey(propertyType.getDataType()), null));
		propertyDef.setDefaultValue(propertyType.getDefaultValue());
		propertyDef.setIsMultiValued(propertyType.getIsMultiValued());
		propertyDef.setMinValue(propertyType.getMinValue());
		propertyDef.setMaxValue(propertyType.getMaxValue());
		propertyDef.setLengthQualifier(Integer.valueOf(propertyType.getLengthQualifier()));
		propertyDef.setIsRequired(Boolean.valueOf(propertyType.getIsRequired()));
		propertyDef.setIsEncrypted(Boolean.valueOf(propertyType.getIsEncrypted()));
		if (propertyType instanceof CurrencyPropertyType) {
			propertyDef.setCurrencyCode(((CurrencyPropertyType) propertyType).getCurrencyCode());
		}
		propertyDef.setIsDimension(Boolean.valueOf(propertyType.getIsDimension()));
		propertyDef.setIsFact(Boolean.valueOf(propertyType.getIsFact()));
		propertyDef.setIsFtsEnabled(Boolean.valueOf(propertyType.getIsFtsEnabled()));
		propertyDef.setLookupTable(propertyType.getLookupTable());
		propertyDef.setLookupColumn(propertyType.getLookupColumn());
		propertyDef.setIsSuppliedByVendor(Boolean.valueOf(propertyType.getIsSuppliedByVendor()));
		propertyDef.setEnumType(MetadataVOMapper.getEnumTypeVO(propertyType.getEnumType()));
		return propertyDef;
	}

	/** The key of the data type's name in the platform's metadata strings. */
	private static String dataTypeKey(int dataType) {
		switch (dataType) {
		case 1:
			return "integer.type";
		case 2:
			return "float.type";
		case 3:
			return "string.type";
		case 4:
			return "date.type";
		case 5:
			return "currency.type";
		case 6:
			return "boolean.type";
		case 7:
			return "enum.type";
		case 8:
			return "reference.type";
		case 10:
			return "report.type";
		case 11:
			return "long.string.type";
		case 12:
			return "classifier.type";
		default:
			return "unknown.type";
		}
	}

	private static ContentTypeVO toContentTypeVO(FileTypeSummary fileType) {
		ContentTypeVO contentType = new ContentTypeVO();
		contentType.setContentTypeId(new ContentTypeId(fileType.getFileTypeId().getId()));
		contentType.setName(fileType.getName());
		return contentType;
	}

	private static ResourceId toAuroraId(com.prilaro.sdk.repository.ResourceId resourceId) {
		return resourceId == null ? null : new ResourceId(resourceId.getId());
	}

	private static IllegalStateException failure(Exception e) {
		return new IllegalStateException(e.getMessage(), e);
	}
}
