/*
 * Extends the shared reporting helpers with a lookup of reporting framework processes.
 * getReportingFrameworkProcessList filters by process type 36 through ProcessOptions. It returns
 * the admin service's process list for the request. Both the button loader and the list loader
 * call it.
 */
package com.prilaro.apps.common.reportingframework;

import com.prilaro.apps.common.reportingschema.util.ReportingUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.common.IllegalOperationException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class ReportingFrameworkUtil extends ReportingUtil {

    /** Logger */
    private static final Log logger = LoggerFactory.getLogger();

    /**
     * Session, service and operation exceptions are declared rather than caught, so they pass up
     * to the loaders that call this method.
     */
    public static List getReportingFrameworkProcessList(HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, IllegalOperationException {
        ProcessOptions options = new ProcessOptions();
        // Process type 36 = REPORTING_FRAMEWORK
        options.addProcessType(36);
        AdminService svc = ReportingFrameworkUtil.getAdminService(request);
        return svc.getProcessList(options);
    }

}
