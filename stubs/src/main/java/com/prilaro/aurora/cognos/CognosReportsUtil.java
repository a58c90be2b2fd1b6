/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.cognos;

import java.util.Map;

import com.cognos.org.apache.axis.AxisFault;
import com.prilaro.sdk.OpenpagesSession;

/** Access to the reporting server. */
public class CognosReportsUtil {

	/** Opens the connection to the reporting server for the session's user. */
	public static void getCognosPort(OpenpagesSession session) throws AxisFault {
		throw new UnsupportedOperationException();
	}

	/** Report names by path, for all reports (folderName null) or those of one folder. */
	public static Map<String, String> getReportsList(OpenpagesSession session, String folderName) {
		throw new UnsupportedOperationException();
	}

	public static Map<String, String> getReportsList(OpenpagesSession session, String folderName, String reportType) {
		throw new UnsupportedOperationException();
	}
}
