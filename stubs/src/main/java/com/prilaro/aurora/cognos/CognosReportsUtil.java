/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.cognos;

import java.util.Map;
import java.util.TreeMap;

import com.cognos.org.apache.axis.AxisFault;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;

/** Access to the reporting server. */
public class CognosReportsUtil {

	/**
	 * Opens the connection to the reporting server for the session's user. The stand-in's
	 * reporting server (ReportServerServlet) is reached over plain HTTP and needs none.
	 */
	public static void getCognosPort(OpenpagesSession session) throws AxisFault {
	}

	/** The package and folder of the reports the reporting server offers. */
	static final String PACKAGE = "OpenPages";
	static final String FOLDER = "Records";

	/** Report search paths by report name, for all reports (folderName null) or those of one folder. */
	public static Map<String, String> getReportsList(OpenpagesSession session, String folderName) {
		return getReportsList(session, folderName, "report");
	}

	/**
	 * The reports of the given type: the reporting server's package holds one report per object
	 * type of the platform, named after it, which lists the objects of that type.
	 */
	public static Map<String, String> getReportsList(OpenpagesSession session, String folderName, String reportType) {
		Map<String, String> reports = new TreeMap<String, String>();
		if (!"report".equals(reportType) || (folderName != null && !FOLDER.equals(folderName))) {
			return reports;
		}
		try {
			for (ContentTypeSummary type : new MetaDataService().getContentTypeList()) {
				reports.put(type.getName(), "/content/package[@name='" + PACKAGE + "']/folder[@name='" + FOLDER + "']/report[@name='"
						+ type.getName() + "']");
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot list the reports", e);
		}
		return reports;
	}
}
