/*
 * Handles the update submission of the reporting framework page. Request checkboxes, form
 * dropdowns and a registry switch are turned into a map of options, which is passed to the admin
 * service's refreshReportingFramework call. Each flag is added only when its source is set, so an
 * absent key means the option is off. Every value stored is true except for the models entry.
 * After the call returns, control forwards to the success mapping.
 */
package com.prilaro.apps.common.reportingframework;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.registry.Registry;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReportingFrameworkAction extends BaseAction {

	protected ActionForward handleUpdate(AbstractActionForm form, ActionMapping actionMapping, ActionErrors actionerrors, HttpServletRequest request) throws Exception {
		ReportingFrameworkActionForm reportingFrameworkForm = (ReportingFrameworkActionForm) form;
		AdminService adminService = HttpContext.getAdminService(request);
		Map<String,Object> params = new HashMap<>();
		// Checkbox values are read as raw request parameters, and StringUtil.isGood decides
		// whether each one counts as set.
		if(StringUtil.isGood(request.getParameter("dimensionFacts"))) {
			params.put("dimensionFacts", true);
		}
		
		if(StringUtil.isGood(request.getParameter("customQuerySubjects"))) {
			params.put("customQuerySubjects", true);
		}
		
		//552 checkboxes
		if(StringUtil.isGood(request.getParameter("genType_552"))) {
			params.put("genType_552", true);
		}

		if(StringUtil.isGood(request.getParameter("i18NTranslationType_552"))) {
			params.put("i18NTranslationType_552", true);
		}

		//6.0 dropdowns
		if(StringUtil.isGood(reportingFrameworkForm.getGenType())) {
			params.put("genType_6", true);
		}

		if(StringUtil.isGood(reportingFrameworkForm.getI18NTranslationType())) {
			params.put("i18NTranslationType_6", true);
		}
		//Update Reports step
		if(Registry.getBooleanValue("/OpenPages/Platform/Reporting Framework V6/Configuration/Update Reports/Is Enabled",false)) {
			params.put("updateReports", true);
		}
		// Unlike the flags, the model list string is passed through unchanged.
		if(StringUtil.isGood(reportingFrameworkForm.getModelList())) {
			params.put("models",reportingFrameworkForm.getModelList());
		}
		adminService.refreshReportingFramework(params);

		return actionMapping.findForward("success");
	}

}
