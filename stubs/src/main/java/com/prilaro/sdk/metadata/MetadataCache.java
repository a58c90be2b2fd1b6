/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.List;

/** The stored metadata, read without a session; null where nothing of that name or id is stored. */
public class MetadataCache {
	public static ContentType getContentType(String name) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ContentType contentType = MetaDataService.findContentType(store, name);
			return contentType == null ? null : MetaDataService.readContentType(store, contentType);
		}
	}

	public static ContentType getContentType(ContentTypeId contentTypeId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ContentType contentType = contentTypeId == null ? null : MetaDataService.contentTypes(store).get(contentTypeId.getId());
			return contentType == null ? null : MetaDataService.readContentType(store, contentType);
		}
	}

	public static List<ContentTypeSummary> getContentTypes() {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			List<ContentTypeSummary> list = new ArrayList<ContentTypeSummary>();
			for (ContentType contentType : MetaDataService.contentTypes(store).values()) {
				list.add(MetaDataService.readContentType(store, contentType));
			}
			return list;
		}
	}

	public static BundleType getBundleType(BundleTypeId bundleTypeId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			BundleType bundleType = bundleTypeId == null ? null : MetaDataService.bundleTypes(store).get(bundleTypeId.getId());
			return bundleType == null ? null : MetaDataService.readBundleType(store, bundleType);
		}
	}

	public static BundleType getBundleType(String name) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			BundleType bundleType = MetaDataService.findBundleType(store, name);
			return bundleType == null ? null : MetaDataService.readBundleType(store, bundleType);
		}
	}

	public static PropertyType getPropertyType(PropertyTypeId propertyTypeId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			PropertyType propertyType = MetaDataService.findPropertyType(store, propertyTypeId);
			return propertyType == null ? null : MetaDataService.readPropertyType(store, propertyType);
		}
	}

	/** The field named "field group name.field name". */
	public static PropertyType getPropertyType(String qualifiedName) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (qualifiedName != null) {
				for (BundleType bundleType : MetaDataService.bundleTypes(store).values()) {
					String prefix = bundleType.getName() + ".";
					if (qualifiedName.startsWith(prefix) && bundleType.getPropertyTypes() != null) {
						String fieldName = qualifiedName.substring(prefix.length());
						for (PropertyType propertyType : bundleType.getPropertyTypes()) {
							if (fieldName.equals(propertyType.getName())) {
								return MetaDataService.readPropertyType(store, propertyType);
							}
						}
					}
				}
				// A part of a currency field is named by the bundle of its parts, named after the field.
				for (BundleType bundleType : MetaDataService.bundleTypes(store).values()) {
					for (PropertyType propertyType : bundleType.getPropertyTypes() == null ? new ArrayList<PropertyType>() : bundleType.getPropertyTypes()) {
						if (propertyType instanceof CurrencyPropertyType && qualifiedName.startsWith(propertyType.getName() + ".")) {
							BundleType parts = ((CurrencyPropertyType) MetaDataService.readPropertyType(store, propertyType)).getNestedBundleType();
							for (PropertyType part : parts.getPropertyTypes()) {
								if (qualifiedName.equals(parts.getName() + "." + part.getName())) {
									return part;
								}
							}
						}
					}
				}
			}
			return null;
		}
	}

	/** The root folder of the object type, or null. */
	public static Resource getRootFolder(ContentTypeId contentTypeId) {
		ContentType contentType = getContentType(contentTypeId);
		return contentType == null ? null : MetaDataService.rootFolder(contentType);
	}
}
