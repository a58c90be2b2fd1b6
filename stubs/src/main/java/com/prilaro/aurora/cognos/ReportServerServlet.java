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

import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.process.ProcessLog;
import com.prilaro.sdk.admin.process.ProcessOptions;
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
 * with their descriptions. The user fields posted with it are not checked. The server's own page
 * specs (no page values) are the process log report (PublishService.PROCESS_LOG_REPORT), from
 * the processes' logs on the store, and the studios, a plain page each.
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
			ResourceId reportId = new ResourceId(Long.parseLong(parameter(request.getQueryString(), "reportId")));
			PublishService publishService = new PublishService();
			if (publishService.isProcessLogReport(reportId)) {
				processLogReport(reportId, request, response);
				return;
			}
			Map values = publishService.getPageValues(reportId);
			reportName = (String) values.get("reportName");
			if (values.isEmpty()) {
				// A page spec of the server's own (a studio): a plain page named after it.
				reportName = publishService.getReportNameAndDescription(reportId).get("name").replace(".pagespec", "");
				page(response, reportName).println("</body></html>");
				return;
			}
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
		PrintWriter out = page(response, reportName);
		out.println("<table class=\"report\"><tr><th>Name</th><th>Description</th></tr>");
		for (Resource row : rows) {
			out.println("<tr class=\"record\"><td>" + escape(row.getFullPath()) + "</td><td>" + escape(row.getDescription()) + "</td></tr>");
		}
		out.println("</table><p class=\"count\">" + rows.size() + " records</p></body></html>");
	}

	/** Starts the HTML page of a report: its title and heading. */
	private static PrintWriter page(HttpServletResponse response, String title) throws IOException {
		response.setContentType("text/html; charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.println("<html><head><title>" + escape(title) + "</title></head><body>");
		out.println("<h1 class=\"report\">" + escape(title) + "</h1>");
		return out;
	}

	/**
	 * The process log report: the log of the process Pick_a_Log names, else the processes (of the
	 * type Log_Type names, if any) to pick a log from, each linking to its log.
	 */
	private static void processLogReport(ResourceId reportId, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String logType = parameter(request.getQueryString(), "Log_Type");
		String pick = parameter(request.getQueryString(), "Pick_a_Log");
		AdminService adminService = new AdminService();
		ProcessOptions options = new ProcessOptions();
		if (pick != null) {
			options.setProcessId(new ProcessId(Long.parseLong(pick)));
		} else if (logType != null && logType.length() > 0) {
			options.addProcessType(Integer.parseInt(logType));
		}
		List<Process> processes = adminService.getProcessList(options);
		if (pick != null && processes.isEmpty()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No process " + pick);
			return;
		}
		PrintWriter out = page(response, PublishService.PROCESS_LOG_REPORT.replace(".pagespec", ""));
		if (pick != null) {
			Process process = processes.get(0);
			out.println("<h2 class=\"process\">" + escape(process.getName()) + "</h2>");
			out.println("<table class=\"report\"><tr><th>Time</th><th>Message</th></tr>");
			List<ProcessLog> logs = adminService.getProcessLogs((ProcessId) process.getObjectId(), null);
			for (ProcessLog log : logs) {
				out.println("<tr class=\"record\"><td>" + log.getStartTime() + "</td><td>" + escape(log.getMessage()) + "</td></tr>");
			}
			out.println("</table><p class=\"count\">" + logs.size() + " records</p></body></html>");
			return;
		}
		out.println("<table class=\"report\"><tr><th>Process</th><th>Started</th></tr>");
		for (Process process : processes) {
			String link = "report.tree.post.do?submitAction=preview&reportId=" + reportId.getId() + "&Log_Type="
					+ (process.getProcessTypeId() == null ? "" : String.valueOf(process.getProcessTypeId().getId())) + "&Pick_a_Log="
					+ process.getObjectId().getId();
			out.println("<tr class=\"record\"><td><a href=\"" + escape(link) + "\">" + escape(process.getName()) + "</a></td><td>"
					+ process.getCreatedOn() + "</td></tr>");
		}
		out.println("</table><p class=\"count\">" + processes.size() + " records</p></body></html>");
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
