/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import java.util.Map;

public class FolderMatchTrigger {

	private final Map<String, Object> triggerAttributes;

	public FolderMatchTrigger(Map<String, Object> triggerAttributes) {
		this.triggerAttributes = triggerAttributes;
	}

	/**
	 * Whether the resource is of the object type the attribute content.type names and, where the
	 * attribute folder names a folder, lies in that folder or below it. Without a session (a change
	 * made by a tool) the store is read directly.
	 */
	public boolean isApplicable(OpenpagesSession session, Resource targetResource) throws Exception {
		String type = getGoodTriggerAttribute("content.type");
		if (type != null && (targetResource.getContentTypeId() == null
				|| (session == null ? new MetaDataService() : session.getMetaDataService()).getContentType(type).getContentTypeId().getId() != targetResource.getContentTypeId().getId())) {
			return false;
		}
		String folder = getGoodTriggerAttribute("folder");
		if (folder != null) {
			String path = targetResource.getParentFolderId() == null ? "" : (session == null ? new RepositoryService(null) : session.getRepositoryService())
					.getResourceSummary(targetResource.getParentFolderId()).getFullPath();
			return (path + "/").startsWith(folder.endsWith("/") ? folder : folder + "/");
		}
		return true;
	}

	protected String getGoodTriggerAttribute(String name) {
		Object value = triggerAttributes == null ? null : triggerAttributes.get(name);
		return value instanceof String && ((String) value).trim().length() > 0 ? ((String) value).trim() : null;
	}
}
