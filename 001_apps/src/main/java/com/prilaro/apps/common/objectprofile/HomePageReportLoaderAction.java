/*
 * Loads the report type choices for the home page report form. doLoad fetches label/value pairs
 * from ObjectProfileUtil.getReportIds and stores them on the HomePageReportActionForm. The cast in
 * doLoad holds because createActionFormInstance creates that form type.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

@SuppressWarnings("deprecation")
public class HomePageReportLoaderAction extends AbstractObjectProfileLoaderAction {

	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		HomePageReportActionForm actionForm = (HomePageReportActionForm) abstractActionForm;
		List<LabelValueBean> reportIds = ObjectProfileUtil
				.getReportIds(request);
		// Replaces the form's list on each load.
		actionForm.setReportIds(reportIds);
	}

	protected AbstractActionForm createActionFormInstance() {
		return new HomePageReportActionForm();
	}
}
