/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

import com.prilaro.sdk.repository.ResourceId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishService {
	public Object getInteractiveParams(ResourceId arg0, boolean arg1) {
		throw new UnsupportedOperationException();
	}

	public List getJspParameters(ResourceId arg0) {
		throw new UnsupportedOperationException();
	}

	public HashMap getPageValues(ResourceId arg0) {
		throw new UnsupportedOperationException();
	}

	public Object getReportDetails(ResourceId arg0, HashMap arg1) {
		throw new UnsupportedOperationException();
	}

	public Map<String,String> getReportNameAndDescription(ResourceId arg0) {
		throw new UnsupportedOperationException();
	}
}
