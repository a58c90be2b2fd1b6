/*
 * Handles the steps for associating reports with the home page. handleAdd clears the form and
 * forwards to "add". handleNext reloads the report resource ids for the chosen type when none are
 * held or when the form's stored type differs. It then forwards to "next", or to "link" for type
 * 8.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.repository.ResourceId;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings("deprecation")
public class HomePageReportsListAction extends BaseAction {

	protected ActionForward handleAdd(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {
		actionForm.clear();

		return mapping.findForward("add");
	}

	@Override
	public ActionForward handleCancel(ActionForm form,
			HttpServletRequest request, ActionMapping mapping)
			throws Exception {
		// Delegates to the base class's two-argument cancel handling.
		return handleCancel(request, mapping);
	}

	protected ActionForward handleNext(AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		ActionForward af = mapping.findForward("next");
		HomePageReportActionForm actionForm = (HomePageReportActionForm) abstractActionForm;

		List<ResourceId> resourceIds = actionForm.getResourceIds();
		// Throws NumberFormatException if the associated report id is not numeric.
		int type = Integer.parseInt(actionForm.getAssociatedReportId());

		// If the report type changed, then refresh the resources too
		if (resourceIds.isEmpty() || actionForm.getType() != type) {
			ObjectProfile profile = ObjectProfileUtil.getObjectProfile(null,
					request);
			resourceIds = ObjectProfileUtil.getReportIdsByType(profile, type);
			actionForm.setResourceIds(resourceIds);
		}

		// 8 is the same type value that createReportRowActionForms passes to getReportIdsByType.
		if (8 == type) {

			af = mapping.findForward("link");
		}

		return af;
	}
}
