package com.prilaro.apps.sosa.report;

import com.prilaro.apps.sosa.assessment.OverviewTreeAction;

import javax.servlet.http.HttpServletRequest;

/**
 * This make sure bus. entities are shown
 */
public class InteractiveFileChooserAction extends OverviewTreeAction {

	/**
	 * This returns the object profile type to be used for the overview tree
	 * 
	 * @param request The request
	 * 
	 * @return The profile type
	 */
	protected String getOverviewType(HttpServletRequest request) {
		// A fixed profile type, so this overview tree always shows business entities whatever the
		// request contains. Keep it in step with the loader's overview type.
		return "SOXBusEntity";
	}
 }
