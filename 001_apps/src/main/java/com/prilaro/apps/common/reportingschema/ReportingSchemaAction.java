package com.prilaro.apps.common.reportingschema;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.reportingschema.util.ReportingAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action for reporting schema operations. Every handler refuses unless system
 * administration mode is on, and then adds an error for the input page.
 */
public class ReportingSchemaAction extends ReportingAction {

    private final static Log logger = LoggerFactory.getLogger();

   
    /**
     * Dispatch the request to the appropriate method depending on the request
     * parameter
     */
    protected ActionForward dispatchAction(AbstractActionForm actionForm,
	    ActionMapping mapping, ActionErrors errors,
	    HttpServletRequest request, HttpServletResponse response)
	    throws Exception {

	String submitAction = actionForm.getSubmitAction();

	ActionForward af = null;

	// Only recreate goes through synchronizedHandler. The method name string must match
	// handleReCreate. Every other submit action goes to the parent's dispatch.
	if ("recreate".equals(submitAction))
	    af = synchronizedHandler("handleReCreate", actionForm, mapping,
		    errors, request, response);
	else
	    af = super.dispatchAction(actionForm, mapping, errors, request,
		    response);
	
	return af;
}

    /**
     * This method handles the creation of the reporting schema
     */
    protected ActionForward handleCreate(AbstractActionForm abstractActionForm,
	    ActionMapping mapping, ActionErrors errors,
	    HttpServletRequest request) throws Exception {

	// The default forward is the input page, so a refused request returns there carrying the added
	// error.
	ActionForward af = mapping.getInputForward();

	AdminService adminService = HttpContext.getAdminService(request);

	// Check if we are in system management mode
	if (ReportingSchemaUtil.isSystemAdminMode(request)) {

	    // Create reporting schema
	    adminService.createReportingSchema();

	    // Reached only when the service call returns. An exception propagates instead of
	    // forwarding.
	    af = mapping.findForward("success");

	} else {
	    ErrorHandler
		    .addError(errors,
			    "com.exception.disabled.system.mode.create");

	}

	return af;

    }

	/**
	 * Recreate also sets the servlet-context flag to false, so the next application-level check
	 * asks the admin service again.
	 */
	protected ActionForward handleReCreate(
			AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request) throws Exception {

		ActionForward af = mapping.getInputForward();

		AdminService adminService = HttpContext.getAdminService(request);

		// Check if we are in system management mode
		if (ReportingSchemaUtil.isSystemAdminMode(request)) {

			// Recreate reporting schema
			adminService.recreateReportingSchema();

			// disable reporting schema's global flag.
			ReportingSchemaUtil
					.disableReportingSchemaInServletContext(request
							.getSession(false).getServletContext());

			af = mapping.findForward("success");

		} else {
			ErrorHandler
					.addError(errors,
							"com.exception.disabled.system.mode.recreate");

		}
		return af;

	}
	
	/**
	 * Enable leaves the servlet-context flag alone. While the flag is false,
	 * checkReportingSchemaStatusInServletContext re-reads the state from the service.
	 */
	protected ActionForward handleEnable(AbstractActionForm abstractActionForm,
	    ActionMapping mapping, ActionErrors errors,
	    HttpServletRequest request) throws Exception {

	ActionForward af = mapping.getInputForward();

	AdminService adminService = HttpContext.getAdminService(request);

	// Check if we are in system management mode
	if (ReportingSchemaUtil.isSystemAdminMode(request)) {

	    // Enable reporting schema
	    adminService.enableReportingSchema();

	    af = mapping.findForward("success");

	} else {
	    ErrorHandler
		    .addError(errors,
			    "com.exception.disabled.system.mode.enable");

	}

	return af;

    }
	
	/**
	 * Disable also sets the servlet-context flag to false, so application-level checks stop
	 * reporting the schema as enabled.
	 */
	protected ActionForward handleDisable(AbstractActionForm abstractActionForm,
	    ActionMapping mapping, ActionErrors errors,
	    HttpServletRequest request) throws Exception {

	ActionForward af = mapping.getInputForward();

	AdminService adminService = HttpContext.getAdminService(request);

	// Check if we are in system management mode
	if (ReportingSchemaUtil.isSystemAdminMode(request)) {

	    // Disable reporting schema
	    adminService.disableReportingSchema();

	    // disable reporting schema's global flag.
		ReportingSchemaUtil
				.disableReportingSchemaInServletContext(request
						.getSession(false).getServletContext());
		
	    af = mapping.findForward("success");

	} else {
	    ErrorHandler
		    .addError(errors,
			    "com.exception.disabled.system.mode.disable");

	}

	return af;

    }

    /**
     * This method handles the deletion of the reporting schema.
     */
    protected ActionForward handleDelete(AbstractActionForm abstractActionForm,
	    ActionMapping mapping, ActionErrors errors,
	    HttpServletRequest request) throws Exception {

	// Drop also sets the servlet-context flag to false, so application-level checks stop reporting
	// the schema as enabled.
	ActionForward af = mapping.getInputForward();

	AdminService adminService = HttpContext.getAdminService(request);

	// Check if we are in system management mode
	if (ReportingSchemaUtil.isSystemAdminMode(request)) {

	    // Drop reporting schema
	    adminService.dropReportingSchema();

	    // disable reporting schema's global flag.
		ReportingSchemaUtil
				.disableReportingSchemaInServletContext(request
						.getSession(false).getServletContext());

	    af = mapping.findForward("success");

	} else {
	    ErrorHandler
		    .addError(errors,
			    "com.exception.disabled.system.mode.drop");

	}

	return af;

    }


}
