/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.repository.Resource;
import java.util.List;

public class MetadataCache {
	public static ContentType getContentType(String name) {
		throw new UnsupportedOperationException();
	}

	public static ContentType getContentType(ContentTypeId contentTypeId) {
		throw new UnsupportedOperationException();
	}

	public static List<ContentTypeSummary> getContentTypes() {
		throw new UnsupportedOperationException();
	}

	public static BundleType getBundleType(BundleTypeId bundleTypeId) {
		throw new UnsupportedOperationException();
	}

	public static PropertyType getPropertyType(PropertyTypeId propertyTypeId) {
		throw new UnsupportedOperationException();
	}

	public static PropertyType getPropertyType(String qualifiedName) {
		throw new UnsupportedOperationException();
	}

	public static BundleType getBundleType(String name) {
		throw new UnsupportedOperationException();
	}

	public static Resource getRootFolder(ContentTypeId contentTypeId) {
		throw new UnsupportedOperationException();
	}
}
