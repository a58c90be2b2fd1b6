/*
 * Disables an "Add" button and marks it denied when any reporting-period label is in the active
 * state. The check runs after the base button loader has filled the form.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.sdk.repository.Label;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * If an active reporting period exists, then the "Add" button should be disabled
 */
public class AddActiveReportingPeriodButtonLoaderAction extends
		ButtonLoaderAction {

	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		super.doLoad(abstractActionForm, errors, context, request, response, servletContext);
		boolean isThereActiveReportingPeriod = false;
		// Checks every label returned for the request. The loop stops at the first active one,
		// because only the existence of an active label matters.
		List<Label> labels = ResourceClient.getLabelsAll(request);
		for(Label label : labels) {
			// state 4: active reporting period
			if (label.getState() == 4) {
				isThereActiveReportingPeriod = true;
				break;
			}
		}
		ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractActionForm;
		// When no label is active, the form keeps whatever disabled and permission values
		// super.doLoad left on it.
		if (isThereActiveReportingPeriod) {
			buttonForm.setDisabled(true);
			buttonForm.setPermission("denied");
		}
	}
}
