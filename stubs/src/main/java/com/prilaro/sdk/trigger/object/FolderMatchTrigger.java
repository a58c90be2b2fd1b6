/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;
import java.util.Map;

public class FolderMatchTrigger {

	private final Map<String, Object> triggerAttributes;

	public FolderMatchTrigger(Map<String, Object> triggerAttributes) {
		this.triggerAttributes = triggerAttributes;
	}

	public boolean isApplicable(OpenpagesSession session, Resource targetResource) throws Exception {
		throw new UnsupportedOperationException();
	}

	protected String getGoodTriggerAttribute(String name) {
		Object value = triggerAttributes == null ? null : triggerAttributes.get(name);
		return value instanceof String && ((String) value).trim().length() > 0 ? ((String) value).trim() : null;
	}
}
