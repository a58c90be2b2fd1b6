/*
 * Decides, one toolbar button at a time and identified by its message key, whether that button is
 * hidden or disabled on the global search page. doLoad first applies rules based on the global
 * search status and on the full-text flag of the SOXDocument content type through
 * updateButtonStatus. For buttons still enabled after that, it then disables them while the
 * reporting schema is in certain states, or while the latest global search process is still
 * running.
 */
package com.prilaro.apps.common.globalSearch;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.RPSInfo;
import com.prilaro.sdk.admin.globalsearch.GlobalSearchStatus;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.process.ProcessOptions;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class GlobalSearchButtonLoaderAction extends ButtonLoaderAction {
	/**
	 * Button message keys that updateButtonStatus switches on; a button with any other key has its
	 * flags left unchanged by that method.
	 */
	private final String CHECK_UPDATE = "com.button.global.search.operation.checkUpdate";
	private final String CREATE = "com.button.create";
	private final String UPDATE = "com.button.update";
	private final String ENABLE = "com.system.admin.mode.button.enable";
	private final String DISABLE = "com.system.admin.mode.button.disable";
	private final String DROP = "com.button.global.search.operation.dropIndex";
	private final String REFRESH = "com.button.refresh";
	private final String ENABLE_FILE_SEARCH = "com.button.global.search.operation.enableFileSearch";
	private final String DISABLE_FILE_SEARCH = "com.button.global.search.operation.disableFileSearch";
	/**
	 * A process at this percentage counts as finished, whatever its status.
	 */
	private final int SUCCESSFUL_PERCENT_COMPLETION = 100;

	/**
	 *
	 * @see com.prilaro.apps.common.ButtonLoaderAction#doLoad(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionErrors, org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
	 */
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors,
			ComponentContext context,
			HttpServletRequest request,
			HttpServletResponse response,
			ServletContext servletContext)
					throws Exception {
		// Runs first, so the flags written below are the last ones set on the form.
		super.doLoad(abstractActionForm, errors, context, request, response, servletContext);

		OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
		AdminService adminService = opSession.getAdminService();
		GlobalSearchStatus status = adminService.getGlobalSearchStatus();

		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractActionForm;
		// Built here but used only when the reporting schema check passes.
		ProcessOptions options = new ProcessOptions();
		// 230 is the global search process type
		options.addProcessType(230);

		// The file search buttons are only usable when full text search is enabled for SOX documents.
		final MetaDataService metaDataService = HttpContext.getMetadataService(request);
		ContentType soxDocument = metaDataService.getContentType("SOXDocument");
		// The full-text flag only affects the two file search buttons; the other keys ignore it.
		updateButtonStatus(buttonForm, status, soxDocument.getIsFtsEnabled());
		// if the button is already disabled, no need to check anything else
		if (!buttonForm.isDisabled()) {
			// Disable the button for these reporting schema states
			RPSInfo rpsInfo = adminService.getReportingSchemaInfo();
			int rpsStatus = rpsInfo.getStatus();
			// A button disabled by one of these status codes returns at once and skips the process
			// check.
			if( rpsStatus == 2 ||
					rpsStatus == 4 ||
					rpsStatus == 5) {
				
				buttonForm.setDisabled(true);
				return;
			} else {
				List<Process> processList = adminService.getProcessList(options);
				// The latest process is fetched only when at least one process of this type
				// exists; with none, the buttons keep the state set above.
				if (processList.size() > 0) {
					Process lastProcess = adminService.getLatestProcess(230);
					// Disable while the latest global search process is still running (13 and 14 are end states)
					if (lastProcess.getPercentComplete() != SUCCESSFUL_PERCENT_COMPLETION
							&& lastProcess.getStatus() != 13
							&& lastProcess.getStatus() != 14
							&& !REFRESH.equals(buttonForm.getKey())) {
						buttonForm.setDisabled(true);
					}
				}
			}
		}
	}

	/**
	 * Switching on a null key throws NullPointerException, so every button form needs a key.
	 * CHECK_UPDATE and DROP only toggle disabled, so their hidden flag keeps its earlier value.
	 */
	private void updateButtonStatus(ButtonLoaderActionForm buttonForm,
			GlobalSearchStatus status,
			boolean isFileTypeEnabled) {
		String key = buttonForm.getKey();
		switch (key) {
		case CHECK_UPDATE:
			if (status.getIsEnabled()) {
				buttonForm.setDisabled(false);
			} else {
				buttonForm.setDisabled(true);
			}
			break;
		// Create is offered only when the index is neither enabled nor ready.
		case CREATE:
			if (!status.getIsEnabled() &&
					!status.getIsReadyForUse()) {

				buttonForm.setHidden(false);
				buttonForm.setDisabled(false);
			} else {
				buttonForm.setHidden(true);
			}
			break;
		// Three states: enabled but not ready shows an active button, not enabled shows a greyed
		// one, and enabled and ready hides it.
		case ENABLE:
			if (status.getIsEnabled() &&
					!status.getIsReadyForUse()) {

				buttonForm.setHidden(false);
				buttonForm.setDisabled(false);
			} else if (!status.getIsEnabled()){
				buttonForm.setHidden(false);
				buttonForm.setDisabled(true);
			} else {
				buttonForm.setHidden(true);
			}

			break;
		case DISABLE:
			if (status.getIsEnabled() &&
					status.getIsReadyForUse()) {
				buttonForm.setHidden(false);
				buttonForm.setDisabled(false);
			} else {
				buttonForm.setHidden(true);
			}
			break;

		// Visible whenever the index is enabled or ready, but clickable only when the status
		// reports that a sync is required.
		case UPDATE:
			if (!status.getIsEnabled() &&
					!status.getIsReadyForUse()) {

				buttonForm.setHidden(true);
			} else {
				buttonForm.setHidden(false);
				if (status.getIsSyncRequired()){
					buttonForm.setDisabled(false);
				} else {
					buttonForm.setDisabled(true);
				}
			}
			break;
		case DROP:
			// Clickable only when the index is enabled and not yet ready; a ready index cannot be
			// dropped from here.
			if (status.getIsReadyForUse()){
				buttonForm.setDisabled(true);
			} else if (status.getIsEnabled()){
				buttonForm.setDisabled(false);
			}	else {
				buttonForm.setDisabled(true);
			}
			break;
		case ENABLE_FILE_SEARCH:
			// The two file search buttons are complementary: exactly one is shown, and the shown
			// one is greyed out when SOXDocument has full-text search off.
			if (status.getIsFileAttchSearchEnabled()) {
				buttonForm.setHidden(true);
			} else {
				buttonForm.setHidden(false);
				buttonForm.setDisabled(!isFileTypeEnabled);			
			}
			break;
		case DISABLE_FILE_SEARCH:
			if (status.getIsFileAttchSearchEnabled()) {
				buttonForm.setHidden(false);
				buttonForm.setDisabled(!isFileTypeEnabled);	
			} else {
				buttonForm.setHidden(true);
			}
			break;
		}
	}
}
