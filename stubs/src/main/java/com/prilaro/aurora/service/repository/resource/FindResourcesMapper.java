/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.resource;

import com.prilaro.sdk.metadata.PropertyTypeId;

public class FindResourcesMapper {

	/** The core resource attributes, in the order of their ids -1, -2, ... */
	private static final String[] CORE_ATTRIBUTES = { "name", "fullPath", "description", "contentTypeId", "creator",
			"parentFolderId", "creationDate", "modifiedDate" };

	/**
	 * The id of the field that holds a core resource attribute, such as "parentFolderId": core
	 * attributes are no fields of any field group, so they get negative ids.
	 */
	public static PropertyTypeId getCorePropertyTypeId(String attributeName) {
		for (int i = 0; i < CORE_ATTRIBUTES.length; i++) {
			if (CORE_ATTRIBUTES[i].equals(attributeName)) {
				return new PropertyTypeId(-(i + 1));
			}
		}
		throw new IllegalArgumentException("Not a core resource attribute: " + attributeName);
	}

	/** The name of the core resource attribute a field id of getCorePropertyTypeId stands for. */
	public static String getCoreAttributeName(PropertyTypeId propertyTypeId) {
		return CORE_ATTRIBUTES[(int) -propertyTypeId.getId() - 1];
	}
}
