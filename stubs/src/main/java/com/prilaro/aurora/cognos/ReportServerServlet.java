/* Stand-in for the platform's reporting server (a host program): only what the project calls. */
package com.prilaro.aurora.cognos;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.util.PlatformStore;

/**
 * Runs a published report (the page spec given by reportId): its page value reportName names the
 * object type whose report it is (see CognosReportsUtil), and the report is an HTML table of the
 * objects of that type in the store (only the one of the parameter fileId, or those below the folder
 * of the parameter folderId, when given), by path,
 * with their descriptions. The user fields posted with it are not checked.
 */
public class ReportServerServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String reportName;
		List<Resource> rows = new ArrayList<Resource>();
		try {
			Map values = new PublishService().getPageValues(new ResourceId(Long.parseLong(parameter(request.getQueryString(), "reportId"))));
			reportName = (String) values.get("reportName");
			ContentTypeSummary type = null;
			for (ContentTypeSummary each : new MetaDataService().getContentTypeList()) {
				if (each.getName().equals(reportName)) {
					type = each;
				}
			}
			if (type == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND, "No report " + reportName);
				return;
			}
			// The entity an interactive report was run for, if any: only it is reported; the folder
			// one was run for, if any: only the objects below it.
			String fileId = parameter(request.getQueryString(), "fileId");
			String folderId = parameter(request.getQueryString(), "folderId");
			PlatformStore store = PlatformStore.get();
			synchronized (store) {
				Resource folder = folderId == null ? null : store.<Long, Resource>table(RepositoryService.RESOURCES).get(Long.valueOf(folderId));
				for (Resource resource : store.<Long, Resource>table(RepositoryService.RESOURCES).values()) {
					if (!resource.getIsFolder() && type.getContentTypeId().equals(resource.getContentTypeId())
							&& (fileId == null || fileId.equals(String.valueOf(resource.getResourceId().getId())))
							&& (folder == null || resource.getFullPath().startsWith(folder.getFullPath() + "/"))) {
						rows.add(resource);
					}
				}
			}
		} catch (Exception e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, String.valueOf(e));
			return;
		}
		Collections.sort(rows, new Comparator<Resource>() {
			public int compare(Resource a, Resource b) {
				return a.getFullPath().compareTo(b.getFullPath());
			}
		});
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.println("<html><head><title>" + escape(reportName) + "</title></head><body>");
		out.println("<h1 class=\"report\">" + escape(reportName) + "</h1>");
		out.println("<table class=\"report\"><tr><th>Name</th><th>Description</th></tr>");
		for (Resource row : rows) {
			out.println("<tr class=\"record\"><td>" + escape(row.getFullPath()) + "</td><td>" + escape(row.getDescription()) + "</td></tr>");
		}
		out.println("</table><p class=\"count\">" + rows.size() + " records</p></body></html>");
	}

	/**
	 * A parameter (reportId, fileId) of the query string; read from it alone because the caller
	 * posts its form with a content encoding (UTF-8) the servlet container does not decode.
	 */
	private static String parameter(String query, String name) {
		for (String pair : String.valueOf(query).split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
