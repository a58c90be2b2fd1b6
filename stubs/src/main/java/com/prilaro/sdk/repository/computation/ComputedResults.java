/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.ResourceId;
import java.util.Map;

/**
 * Computed field values, by resource and field.
 */
public class ComputedResults {
	private final Map<ResourceId, Map<PropertyTypeId, Object>> values;

	public ComputedResults(Map<ResourceId, Map<PropertyTypeId, Object>> values) {
		this.values = values;
	}

	/**
	 * The value computed for that field of that resource, or null.
	 */
	public Object get(ResourceId resourceId, PropertyTypeId propertyTypeId) {
		Map<PropertyTypeId, Object> resourceValues = values.get(resourceId);
		return resourceValues == null ? null : resourceValues.get(propertyTypeId);
	}
}
