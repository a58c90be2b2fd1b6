/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.VisibilityTypeId;
import com.prilaro.sdk.util.PlatformStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Published reports: page specs, resources named "&lt;name&gt;.pagespec" in a folder of the
 * repository, each bound to a page template with parameter bindings (its page values). The store
 * table "publisher.pageValues" maps the page spec's resource id (Long) to its page values
 * (HashMap of String to String, with the template's resource id under "pageTemplateId").
 */
public class PublishService {
	static final String PAGE_VALUES = "publisher.pageValues";
	static final String EXTENSION = ".pagespec";
	static final String TEMPLATE_KEY = "pageTemplateId";

	public List getInteractiveParams(ResourceId reportId, boolean includeHidden) {
		throw new UnsupportedOperationException();
	}

	public List getJspParameters(ResourceId reportId) {
		throw new UnsupportedOperationException();
	}

	/** The page values of the report; empty when it has none. */
	public HashMap getPageValues(ResourceId reportId) {
		Map<Long, HashMap<String, String>> pageValues = PlatformStore.get().table(PAGE_VALUES);
		HashMap<String, String> values = pageValues.get(reportId.getId());
		return values == null ? new HashMap<String, String>() : new HashMap<String, String>(values);
	}

	public Map<String, Object> getReportDetails(ResourceId reportId, HashMap suppliedParams) {
		throw new UnsupportedOperationException();
	}

	/** The report resource's name (under "name") and description (under "description"). */
	public HashMap<String, String> getReportNameAndDescription(ResourceId reportId) {
		try {
			ResourceSummary report = new RepositoryService(null).getResourceSummary(reportId);
			HashMap<String, String> nameAndDescription = new HashMap<String, String>();
			nameAndDescription.put("name", report.getName());
			nameAndDescription.put("description", report.getDescription());
			return nameAndDescription;
		} catch (Exception e) {
			throw new IllegalArgumentException("No report " + reportId, e);
		}
	}

	/**
	 * Publishes a page spec of the template in the folder, with the parameter bindings as its
	 * page values; an existing page spec of that name is replaced only when overwrite is true.
	 */
	public void createPageSpec(ResourceId folderId, ResourceId templateId, String name, String description, Map paramBindings,
			boolean overwrite) {
		String resourceName = name.endsWith(EXTENSION) ? name : name + EXTENSION;
		RepositoryService repositoryService = new RepositoryService(null);
		PlatformStore store = PlatformStore.get();
		try {
			ResourceId pageSpecId;
			if (repositoryService.exists(folderId, resourceName)) {
				if (!overwrite) {
					throw new IllegalArgumentException("The report " + resourceName + " exists");
				}
				Resource pageSpec = null;
				for (Iterator it = repositoryService.getChildren(folderId).iterator(); it.hasNext();) {
					Resource child = (Resource) it.next();
					if (resourceName.equals(child.getName())) {
						pageSpec = child;
					}
				}
				pageSpec.setDescription(description);
				repositoryService.updateResource(pageSpec, null);
				pageSpecId = pageSpec.getResourceId();
			} else {
				Resource pageSpec = new Resource(resourceName, description, new ResourceTypeId(1L), new SubResourceTypeId(1L), folderId,
						false, null, null, null, null, new VisibilityTypeId(1L), true);
				pageSpecId = repositoryService.createResource(pageSpec, null).getResourceId();
			}
			HashMap<String, String> values = new HashMap<String, String>();
			if (paramBindings != null) {
				for (Iterator it = paramBindings.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					values.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
				}
			}
			values.put(TEMPLATE_KEY, String.valueOf(templateId));
			synchronized (store) {
				Map<Long, HashMap<String, String>> pageValues = store.table(PAGE_VALUES);
				pageValues.put(pageSpecId.getId(), values);
				store.save();
			}
		} catch (ResourceExistsException e) {
			throw new IllegalArgumentException("The report " + resourceName + " exists", e);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot publish " + resourceName, e);
		}
	}
}
