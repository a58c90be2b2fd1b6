/*
 * Loads the detail body in creation mode, where no existing object is shown. doLoad clears the
 * form's resource summary and then calls the overriding setPageStateVariables. That method makes
 * the single content area form the only visible body item.
 */
package com.prilaro.apps.sosa.activityview.detail;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.sosa.activityview.ActivityViewActionForm;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class CreateBodyLoaderAction extends DetailBodyLoaderAction {

	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
						  ActionErrors errors,
						  ComponentContext componentContext,
						  HttpServletRequest request,
						  HttpServletResponse response,
						  ServletContext servletContext) throws Exception {
		ActivityViewActionForm actionForm = (ActivityViewActionForm)abstractActionForm;
		// Clearing the summary means the form carries no object that was loaded earlier.
		actionForm.setResourceSummary(null);
		// The type name and resource are null because the override below ignores them and uses
		// only the contexts and the request.
		setPageStateVariables(actionForm,
							  null,
							  null,
							  componentContext,
							  request,
							  servletContext);
	}
	
	/**
	 * Creation mode: the visibleBodyItemFormIds contain only the insert body
	 * (from the getContentAreaFormName() method).
	 */
	protected void setPageStateVariables(ActivityViewActionForm actionForm,
			 							 String objectTypeName,
			 							 ResourceSummary resource,
			 							 ComponentContext componentContext,
			 							 HttpServletRequest request,
			 							 ServletContext servletContext) throws Exception {
		String visibleBodyItemFormId = getContentAreaFormName(componentContext, request, servletContext);
		// The capacity is one because exactly one form id is added, and this list replaces any ids
		// already on the form.
		Collection<String> visibleBodyItemFormIds = new ArrayList<String>(1);
		visibleBodyItemFormIds.add(visibleBodyItemFormId);
		actionForm.setVisibleBodyItemFormIds(visibleBodyItemFormIds);
	}
}
