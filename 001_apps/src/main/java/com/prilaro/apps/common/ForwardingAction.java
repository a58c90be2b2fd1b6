/*
 * Chooses where a Struts request goes next from the submit action carried by the form. A cancel is
 * handled first. A missing form or blank submit action leads to the "success" forward, or to
 * "next" if "success" is absent. Otherwise a forward named after the submit action is looked up,
 * trying the associated variant first on partial page refreshes. A missing forward raises
 * InvalidStateException, and exceptions are passed to handleException.
 */
package com.prilaro.apps.common;

import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ForwardingAction extends AbstractAction {

	public ForwardingAction() {
	}

	@Override
	public ActionForward performAction(ActionMapping mapping, ActionForm form,
						HttpServletRequest request, 
						HttpServletResponse response)	
						throws IOException, ServletException {
	
			
		ActionErrors errors = fetchErrors(request);
		ActionForward af = getDefaultMapping(mapping, request);

		// Casting a null form gives null without error; the null case is handled below.
		AbstractActionForm actionForm = (AbstractActionForm) form;

		try {
			// handle the cancel
			ActionForward cancelForward = handleCancel(form, request, mapping);
			if (cancelForward != null)
				return cancelForward;

			if (form == null) {
				af = goForward(mapping);
				return af;	
			}

			String submitAction = actionForm.getSubmitAction();
			if (!StringUtil.isGood(submitAction)) {
				af = goForward(mapping);
				return af;
			}
			// use the partial page view (if it applies)
			if (ObjectContextUtil.getIsPartialPageRefresh(request)) {
				// If the mapping has no associated forward, control falls through to the plain
				// submit-action lookup.
				String associatedSubmitAction = ObjectContextUtil.constructAssociatedForwardName(submitAction);
				af = mapping.findForward(associatedSubmitAction);
				if (af != null)
					return af;
			}
			af = mapping.findForward(submitAction);
			if (af == null) {
				List parameters = new ArrayList();
				parameters.add(mapping.getPath());
				parameters.add(actionForm.getSubmitAction());
				// The parameters are the mapping path and the submit action, in that order.
				throw new InvalidStateException(InvalidStateException.STRUTS_MAPPING_INVALID, parameters);
			} 
		} catch (Exception e) { 
			// Any failure, including the mapping errors thrown here and in goForward, becomes the
			// forward that handleException returns.
			af = handleException(e, actionForm, mapping, errors, request);
		}
			
		// Reached after a caught exception or when the submit-action forward was found; the
		// earlier returns skip saving errors.
		saveErrors(request, errors);
		return af;
	}


	private ActionForward goForward(ActionMapping mapping) 
		throws IllegalStateException {

		// "success" takes precedence over "next"; an exception is thrown only when neither is
		// defined.
		ActionForward af = mapping.findForward("success");
		if (af != null) return af;
		af = mapping.findForward("next");
		if (af == null) {
			List args = new ArrayList();
			args.add(mapping.getPath());
			throw new InvalidStateException(InvalidStateException.STRUTS_MAPPING_MISSING_NEXT_SUCCESS, args);
		}
		return af;
	}
}
