/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

import com.prilaro.sdk.repository.ResourceId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishService {
	public List getInteractiveParams(ResourceId reportId, boolean includeHidden) {
		throw new UnsupportedOperationException();
	}

	public List getJspParameters(ResourceId reportId) {
		throw new UnsupportedOperationException();
	}

	public HashMap getPageValues(ResourceId reportId) {
		throw new UnsupportedOperationException();
	}

	public Map<String, Object> getReportDetails(ResourceId reportId, HashMap suppliedParams) {
		throw new UnsupportedOperationException();
	}

	public HashMap<String, String> getReportNameAndDescription(ResourceId reportId) {
		throw new UnsupportedOperationException();
	}

	public void createPageSpec(ResourceId folderId, ResourceId templateId, String name, String description, Map paramBindings,
			boolean overwrite) {
		throw new UnsupportedOperationException();
	}
}
