package com.prilaro.apps.common.reportingschema;

import com.prilaro.apps.common.reportingschema.util.ReportingUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.RPSInfo;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.common.IllegalOperationException;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Utility functions for on Reporting Schema
 */
public class ReportingSchemaUtil extends ReportingUtil
{
    /**
     * Determine if we are in administration mode
     * 
     * @param request
     *            Http info
     * @return true - administration mode is enabled
     */
    public static boolean isSystemAdminMode(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException
    {
	// Asked of the admin service on every call. Nothing is cached here.
	return getAdminService(request).isInSystemAdministrationMode();
    }

    /**
     * Get the Reporting Schema processes.
     * 
     * @param request
     *            Http information
     * @return A List of Process objects.
     */
    public static List getReportingSchemaProcessList(HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException,
        IllegalOperationException
    {
	// These five types match those ReportingSchemaButtonLoaderAction checks for unfinished
	// processes. A type added here but not there is listed but never disables buttons.
	ProcessOptions options = new ProcessOptions();

	// Add the reporting schema process types.
	options.addProcessType(8);
	options.addProcessType(10);
	options.addProcessType(20);
    options.addProcessType(16);
    options.addProcessType(12);

	return getAdminService(request).getProcessList(options);

    }

    /**
     * Checks if reporting schema is enabled.
     * 
     * @param request
     *            the request
     * 
     * @return <code>true</code> if the reporting schema is enabled
     * 
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     * @throws IllegalOperationException
     *             the illegal operation exception
     */
	public static boolean isReportingSchemaEnabled(HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			IllegalOperationException {
		return getAdminService(request).isReportingSchemaEnabled();
	}
	
    /**
     * Returns the RPS Info - Reporting Schema status and returns the status message.
     * 
     * @param request
     *            the request
     * 
     * @return the reporting schema status
     * 
     * @throws OpenpagesSessionException
     *             the openpages session exception
     * @throws OpenpagesServiceException
     *             the openpages service exception
     * @throws IllegalOperationException
     *             the illegal operation exception
     */
	public static String getReportingSchemaStatus(HttpServletRequest request)
			throws OpenpagesSessionException, OpenpagesServiceException,
			IllegalOperationException {
		// Any status outside 1 to 5 yields an empty message.
		String reportingSchemaStatus = "";
		RPSInfo rpsInfo = getAdminService(request).getReportingSchemaInfo();
		int status = rpsInfo.getStatus();

		if (status == 1) {
			reportingSchemaStatus = RequestUtil.getMessage(request,
					"com.admin.reporting.schema.mode.enabled");
		} else if (status == 2) {
			reportingSchemaStatus = RequestUtil.getMessage(request,
					"com.admin.reporting.schema.mode.not.exists");
		} else if (status == 3) {
			reportingSchemaStatus = RequestUtil.getMessage(request,
					"com.admin.reporting.schema.mode.disabled");
		} else if (status == 4) {
			reportingSchemaStatus = RequestUtil.getMessage(request,
					"com.admin.reporting.schema.mode.create.in.progress");
		} else if (status == 5) {
			reportingSchemaStatus = RequestUtil.getMessage(request,
					"com.admin.reporting.schema.mode.drop.in.progress");
		}
		return reportingSchemaStatus;

	}

	/**
	 * Checks if reporting schema is enabled in application level.
	 * 
	 * @return <code>true</code> if reporting schema is enabled in application level. otherwise <code>false</code>
	 * @throws Exception If retrieving from admin service fails.
	 */
	public static boolean checkReportingSchemaStatusInServletContext(
			ServletContext servletContext, HttpServletRequest request)
			throws Exception {
		// This flag lives in the servlet context, so it is shared by all sessions. Only a true
		// value is reused. Null or false re-queries the admin service on every call, so an enabled
		// schema is picked up on the next check.
		Boolean rtn = (Boolean) servletContext
				.getAttribute("com.admin.reporting.schema.mode.enabled");
		if (rtn == null || rtn == false) {
			AdminService service = getAdminService(request);
			RPSInfo info = service.getReportingSchemaInfo();
			if (info.getStatus() == 1) {
				servletContext.setAttribute(
						"com.admin.reporting.schema.mode.enabled", Boolean.TRUE);
			} else {
				servletContext.setAttribute(
						"com.admin.reporting.schema.mode.enabled", Boolean.FALSE);
			}
		}
		// Re-read from the context. It is never null here, because either it was already true or
		// one of the branches just stored a value.
		rtn = (Boolean) servletContext
				.getAttribute("com.admin.reporting.schema.mode.enabled");
		return rtn;
	}

	/**
	 * Disables reporting schema in application level.
	 */
	public static void disableReportingSchemaInServletContext(
			ServletContext servletContext) {
		// Stored as false rather than removed. checkReportingSchemaStatusInServletContext treats
		// both alike and re-queries the service.
		servletContext.setAttribute(
				"com.admin.reporting.schema.mode.enabled", Boolean.FALSE);
	}


}
