/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.ResourceId;
import java.util.List;

public class ComputationHandlerUtil {
	public static ComputedResults compute(OpenpagesSession session, List<ResourceId> resourceIds, List<PropertyType> propertyTypes,
			ComputationOptions options) {
		throw new UnsupportedOperationException();
	}

	public static List<String> validate(OpenpagesSession session, List<PropertyType> propertyTypes, ComputationOptions options) {
		throw new UnsupportedOperationException();
	}
}
