/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.resource;

import com.prilaro.sdk.metadata.PropertyTypeId;

public class FindResourcesMapper {

	/** The id of the field that holds a core resource attribute, such as "parentFolderId". */
	public static PropertyTypeId getCorePropertyTypeId(String attributeName) {
		throw new UnsupportedOperationException();
	}
}
