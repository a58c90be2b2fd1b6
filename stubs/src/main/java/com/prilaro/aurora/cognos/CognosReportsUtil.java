/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.cognos;

import java.util.Map;

import com.cognos.org.apache.axis.AxisFault;
import com.prilaro.sdk.OpenpagesSession;

/** Access to the reporting server. */
public class CognosReportsUtil {

	/**
	 * Opens the connection to the reporting server for the session's user. The stand-in platform
	 * has no reporting server, so this fails.
	 */
	public static void getCognosPort(OpenpagesSession session) throws AxisFault {
		throw new AxisFault("No reporting server is set up for this platform");
	}

	/** Report names by path, for all reports (folderName null) or those of one folder. */
	public static Map<String, String> getReportsList(OpenpagesSession session, String folderName) {
		throw new UnsupportedOperationException();
	}

	public static Map<String, String> getReportsList(OpenpagesSession session, String folderName, String reportType) {
		throw new UnsupportedOperationException();
	}
}
