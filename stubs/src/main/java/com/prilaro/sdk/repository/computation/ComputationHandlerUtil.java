/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.ResourceId;
import java.util.List;

public class ComputationHandlerUtil {
	public static ComputedResults compute(OpenpagesSession arg0, List<ResourceId> arg1, List<PropertyType> arg2, ComputationOptions arg3) {
		throw new UnsupportedOperationException();
	}

	public static List<String> validate(OpenpagesSession arg0, List<PropertyType> arg1, Object arg2) {
		throw new UnsupportedOperationException();
	}
}
