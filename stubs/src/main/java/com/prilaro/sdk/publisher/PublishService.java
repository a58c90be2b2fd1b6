/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.publisher;

import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.VisibilityTypeId;
import com.prilaro.sdk.util.PlatformStore;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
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
	/** The page spec of the reporting server's report of the processes' logs. */
	public static final String PROCESS_LOG_REPORT = "Process Log Report" + EXTENSION;
	/** The publisher's own page templates, which redirect to the reporting server. */
	static final String CHANNEL = "/_cw_channels/Reporting";
	static final String[] TEMPLATES = { "CommandCenter Report Redirect.pagetemplate", "CommandCenter Dashboard Redirect.pagetemplate" };
	/** The JSP each of the TEMPLATES runs. */
	static final String[] TEMPLATE_JSPS = { "CommandCenter_Redirect.jsp", "CommandCenter_Dashboard_Redirect.jsp" };

	/** The publisher installs its page templates in its channel folder when they are missing. */
	public PublishService() {
		RepositoryService repositoryService = new RepositoryService(null);
		try {
			ArrayList<String> channel = new ArrayList<String>();
			channel.add(CHANNEL);
			repositoryService.createFolders(channel);
			ResourceId folderId = repositoryService.getResourceId(CHANNEL);
			for (String template : TEMPLATES) {
				if (!repositoryService.exists(folderId, template)) {
					repositoryService.createResource(new Resource(template, null, new ResourceTypeId(1L), new SubResourceTypeId(1L), folderId, false,
							null, fileTypeId(".pagetemplate"), systemXmlType(), null, new VisibilityTypeId(1L), true), null);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot install the page templates", e);
		}
	}

	/** Like every file, a page template has an object type: the system XML documents' (none before the configuration is loaded). */
	private static com.prilaro.sdk.metadata.ContentTypeId systemXmlType() {
		try {
			return new MetaDataService().getContentType("SysXMLDocument").getContentTypeId();
		} catch (Exception e) {
			return null;
		}
	}

	private static FileTypeId fileTypeId(String extension) throws Exception {
		return new MetaDataService().getFileTypesByFileExtension(extension).get(0).getFileTypeId();
	}

	/**
	 * A report of business entities (page value reportName SOXBusEntity) asks which entity: the
	 * parameter fileId, chosen in the interactive file chooser; the process log report asks which
	 * log: Log_Type (the process type) and Pick_a_Log (the process); other reports prompt for nothing.
	 */
	public List getInteractiveParams(ResourceId reportId, boolean includeHidden) {
		List params = new ArrayList();
		if ("SOXBusEntity".equals(getPageValues(reportId).get("reportName"))) {
			params.add(new JspInputParam("fileId", "com.reporting.report.choose.entity", new Object[0]));
		} else if ("SOXDocument".equals(getPageValues(reportId).get("reportName"))) {
			params.add(new JspInputParam("folderId", "com.reporting.report.choose.folder", new Object[0]));
		} else if (isProcessLogReport(reportId)) {
			params.add(new JspInputParam("Log_Type", "com.reporting.report.choose.log", new Object[0]));
			params.add(new JspInputParam("Pick_a_Log", "com.reporting.report.choose.log", new Object[0]));
		}
		return params;
	}

	/**
	 * Whether the page spec is the reporting server's report of the processes' logs: one named
	 * PROCESS_LOG_REPORT that was not published from another report (it has no page values).
	 */
	public boolean isProcessLogReport(ResourceId reportId) {
		try {
			return getPageValues(reportId).isEmpty()
					&& PROCESS_LOG_REPORT.equals(new RepositoryService(null).getResourceSummary(reportId).getName());
		} catch (Exception e) {
			return false;
		}
	}

	public List getJspParameters(ResourceId reportId) {
		return new ArrayList();
	}

	/** The page values of the report; empty when it has none. */
	public HashMap getPageValues(ResourceId reportId) {
		Map<Long, HashMap<String, String>> pageValues = PlatformStore.get().table(PAGE_VALUES);
		HashMap<String, String> values = pageValues.get(reportId.getId());
		return values == null ? new HashMap<String, String>() : new HashMap<String, String>(values);
	}

	/**
	 * Where and how the report runs: the reporting server's URL (setting "reporting.server.url",
	 * by default the report server of the web application on localhost at the port
	 * jetty.http.port) with the report id and the supplied parameters, the user fields posted to
	 * it, and the report's page values.
	 */
	public Map<String, Object> getReportDetails(ResourceId reportId, HashMap suppliedParams) {
		String server = System.getProperty("reporting.server.url",
				"http://localhost:" + System.getProperty("jetty.http.port", "8080") + "/sox/reportserver");
		StringBuilder url = new StringBuilder(server).append("?reportId=").append(reportId.getId());
		try {
			for (Iterator it = suppliedParams.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue() != null) {
					url.append('&').append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		Map<String, Object> details = new HashMap<String, Object>(suppliedParams);
		details.put("redirect_url", url.toString());
		details.put("username", "");
		HashMap values = getPageValues(reportId);
		details.put("REPORT_FORM_POST_PARAMS", values);
		details.put("REPORT_JSP_PATH", "");
		try {
			String template = new RepositoryService(null).getResourceSummary(new ResourceId(Long.parseLong((String) values.get(TEMPLATE_KEY))))
					.getName();
			for (int i = 0; i < TEMPLATES.length; i++) {
				if (TEMPLATES[i].equals(template)) {
					details.put("REPORT_JSP_PATH", CHANNEL + "/" + TEMPLATE_JSPS[i]);
				}
			}
		} catch (Exception e) {
			// a page spec without its template runs no JSP
		}
		return details;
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
			throw new com.prilaro.sdk.common.IllegalOperationException(null, com.prilaro.sdk.security.SecurityService.errorMessage(-3000, "No report " + reportId), null, java.util.Arrays.asList(reportId), e);
		}
	}

	/**
	 * Publishes a page spec (an object of the reports' type) of the template in the folder, with
	 * the parameter bindings as its page values; an existing page spec of that name is replaced
	 * only when overwrite is true.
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
					throw new com.prilaro.sdk.common.IllegalOperationException(null, com.prilaro.sdk.security.SecurityService.errorMessage(-1200, "The report " + resourceName + " exists"), null, java.util.Arrays.asList(name), null);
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
						false, null, fileTypeId(EXTENSION), new MetaDataService().getContentType("Report").getContentTypeId(), null,
						new VisibilityTypeId(1L), true);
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
			throw new com.prilaro.sdk.common.IllegalOperationException(null, com.prilaro.sdk.security.SecurityService.errorMessage(-1200, "The report " + resourceName + " exists"), null, java.util.Arrays.asList(name), e);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot publish " + resourceName, e);
		}
	}
}
