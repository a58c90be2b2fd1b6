/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.ResourceId;

public class ComputedResults {
	public Object get(ResourceId arg0, PropertyTypeId arg1) {
		throw new UnsupportedOperationException();
	}
}
