/*
 * Flips system administration mode on request, through either a regular submit or an Ajax call,
 * with both paths sharing one toggle routine. The toggle checks the System Administration Mode
 * permission, reads the current state and writes its negation, reporting problems by returning an
 * Exception rather than throwing. Submits turn that exception into action errors and return to the
 * input page, while Ajax writes the error key to the response.
 */
package com.prilaro.apps.common.systemAdminMode;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class SystemAdminModeAction extends BaseAction {

	static final Log logger = LoggerFactory.getLogger();

	/**
	 * Toggle system administrator mode. Assumes that the user already knows what they are doing
	 */
	protected ActionForward handleUpdate(AbstractActionForm form, ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) {
		ActionForward af = getDefaultMapping(mapping, request);

		Exception ex = toggleSystemAdminMode(request);

		if (ex != null) {
			ErrorHandler.handleError(ex, errors, true, request);
		}
		// Go back to the Input Forward on errors
		if (!errors.isEmpty()) {
			// Any error in the collection, including entries present before this call, sends the
			// user back to the input forward instead of the default mapping.
			af = mapping.getInputForward();
		}

		return af;
	}

	protected void handleAjax(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request,
			HttpServletResponse response) {
		try {
			Exception ex = toggleSystemAdminMode(request);
			if (ex != null) {
				ActionMessage message = ErrorHandler.getErrorMessage(ex, request);
				// Success writes nothing to the response; failure writes only the message key, not
				// a translated text.
				response.getWriter().print(message.getKey());
			}

		} catch (Exception e) {
			throw new GenericRuntimeException(e);
		}

	}

	/*
	 * Toggle system administrator mode back and forth
	 */
	protected Exception toggleSystemAdminMode(HttpServletRequest request) {
		Exception ex = null;
		try {
			AdminService adminService = HttpContext.getAdminService(request);

			if (!SecurityUtil.hasPermission("All/Administration/System Administration Mode",
					request)) {
				// A bare Exception signals missing permission, and the mode is neither read nor
				// changed.
				return new Exception();
			}
			boolean isInAdminMode = adminService.isInSystemAdministrationMode();
			adminService.setSystemAdministrationMode(!isInAdminMode);
		} catch (Exception e) {
			ex = e;
		}
		return ex;
	}
}
