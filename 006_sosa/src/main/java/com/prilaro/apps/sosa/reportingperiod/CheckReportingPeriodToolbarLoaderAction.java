/*
 * Marks a toolbar tile hidden when none of the buttons in its button.list definitions is shown in
 * the current reporting period, using the same ReportingPeriodUtil test as the individual buttons.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.util.StringConstants;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;

public class CheckReportingPeriodToolbarLoaderAction extends
		AbstractLoaderAction {

	/**
	 * Hides the toolbar when none of its buttons is displayed in the reporting period
	 */
	@Override
	protected void doLoad(ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		super.doLoad(errors, context, request, response, servletContext);

		// This only ever sets hidden. A toolbar that passes keeps whatever hidden value its
		// context already had.
		if (!displayInReportingPeriod(context, request, servletContext)) {
			context.putAttribute("hidden", StringConstants.TRUE);
		}
	}

	/**
     * Returns true if at least one button of the toolbar is displayed in the reporting period.
     */
	@SuppressWarnings("unchecked")
	protected boolean displayInReportingPeriod(ComponentContext context,
                                               HttpServletRequest request,
                                               ServletContext servletContext)
				throws Exception {
		// A null or empty list gives false, so a toolbar without buttons is hidden. Otherwise the
		// first button shown in the period ends the scan with true.
		List<ComponentDefinition> buttonDefinitionList = getDefinitions("button.list", context, request, servletContext);

		if (buttonDefinitionList != null && !buttonDefinitionList.isEmpty()) {
			for (ComponentDefinition buttonDefinition : buttonDefinitionList) {
				if (ReportingPeriodUtil.displayInReportingPeriod(buttonDefinition, request)) {
					return true;
				}
			}
			return false;
		}
		else {
			return false;
		}
	}
}
