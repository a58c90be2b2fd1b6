/*
 * Decides whether a reporting schema operation button is disabled. doLoad runs the base loader,
 * then blanks the delete confirmation when global search is off or not ready. Outside system
 * administration mode it disables the button outright. Otherwise it calls updateProcessComplete,
 * which disables the button while the latest run of any listed schema process type is unfinished.
 * A create button is also disabled once the schema status is 1.
 */
package com.prilaro.apps.common.reportingschema;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.reportingschema.util.ReportingUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.RPSInfo;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchStatus;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ReportingSchemaButtonLoaderAction extends ButtonLoaderAction {

	/**
	 * Label key of the refresh button; a button carrying this key is never disabled by a running
	 * process.
	 */
	private final String REFRESH = "com.button.refresh";
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		super.doLoad(abstractActionForm, errors, context, request, response,
				servletContext);
		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractActionForm;
		AdminService adminService = ReportingSchemaUtil
				.getAdminService(request);
		// The tile's submitAction attribute selects which per-operation checks below apply to this
		// button.
		if ("delete".equals(context.getAttribute("submitAction"))) {
			GlobalSearchStatus status = adminService.getGlobalSearchStatus();
			// The confirm text is blanked only when global search is disabled or not yet ready for
			// use.
			if (!status.getIsEnabled() || !status.getIsReadyForUse()) {
				buttonForm.setConfirmText("");
			}
		}

		// Determine if buttons should be disabled
		if (!ReportingSchemaUtil.isSystemAdminMode(request)) {

			buttonForm.setDisabled(true);

		} else {

			// Update process (create, enable, disable, delete) has completed
			updateProcessComplete(context, request, adminService, buttonForm);
			// Skips the schema info query when a running process has already disabled the button.
			if (!buttonForm.isDisabled()) {
				if ("create".equals(context.getAttribute("submitAction"))) {
					// is Reporting schema Enabled?
					RPSInfo reportingSchemaInfo = adminService
							.getReportingSchemaInfo();
					if (reportingSchemaInfo.getStatus() == 1) {
						buttonForm.setDisabled(true);
					}
				}
			}

		}

	}

	/**
	 * Determine if the button should be disabled because a reporting schema
	 * process is running
	 */
	void updateProcessComplete(ComponentContext context,
			HttpServletRequest request, AdminService adminService,
			ButtonLoaderActionForm buttonForm) throws Exception {

		// Get Reporting Schema processes
		List processes = ReportingSchemaUtil
				.getReportingSchemaProcessList(request);

		// Get the process types needed to determine if a process is running
		List<Long> processTypes = new ArrayList<Long>();

		// Collects the distinct process type ids of the listed processes; with an empty list no
		// type is checked and the disabled flag stays as loaded.
		for (com.prilaro.sdk.admin.process.Process process : (List<com.prilaro.sdk.admin.process.Process>) processes) {

			Long processType = new Long(process.getProcessTypeId().getId());

			if (processTypes.contains(processType) == false) {

				processTypes.add(processType);

			}

		}

		// Determine if the process is currently running
		for (Long processType : processTypes) {

			// Only the newest run of each type is checked. For example, if the latest type 10 run
			// is at 40 percent with a status other than 13 or 14, the button is disabled.
			com.prilaro.sdk.admin.process.Process lastProcess = adminService
					.getLatestProcess(processType.intValue());

			// A reporting schema process is still running.
			if ((processType.longValue() == 12L
					|| processType.longValue() == 16L
					|| processType.longValue() == 8L
					|| processType.longValue() == 10L || processType.longValue() == 20L)
					&& lastProcess.getPercentComplete() != ReportingUtil.SUCCESSFUL_PERCENT_COMPLETION
					&& lastProcess.getStatus() != 13
					&& lastProcess.getStatus() != 14
					&& !REFRESH.equals(buttonForm.getKey())) {
				buttonForm.setDisabled(true);
				// One unfinished type is enough, so the remaining types are not queried.
				break;
			}
		}
	}

}
