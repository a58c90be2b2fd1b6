/*
 * Prepares the remove-locks page before it is shown. It looks up the resource selected in the tree
 * as it exists in the user's selected reporting period and stores its name, without the extension,
 * on the form. It then builds a localized remove-all-locks label with that name as its argument.
 * Finally it picks the heading key from the mode: reapply gets its own heading and any other mode
 * gets the finalize heading.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class RemoveLocksLoaderAction extends AbstractBodyLoaderAction {
	
	protected void doLoad(AbstractActionForm abstractActionForm, 
						  ActionErrors errors, 
						  ComponentContext componentContext,
	                      HttpServletRequest request, 
	                      HttpServletResponse response, ServletContext servletContext)
	                               throws Exception {
		
		RemoveLocksActionForm actionForm = (RemoveLocksActionForm) abstractActionForm;

		// The resource currently selected in the tree
		ResourceId businessEntityId = ReportingPeriodUtil.getResourceId (request);
		
		// The selected reporting period
		LabelId labelId = ReportingPeriodUtil.getReportingPeriod(request).getLabelId();
		
		// Fetching with the label id gives the resource as it is in the selected reporting period,
		// not in the current one.
		Resource resource = ResourceClient.getResource(businessEntityId, labelId, request);
		String resourceName = resource.getName();
		// The extension is stripped before the name is stored and before it is used as the message
		// argument, so both show the same text.
		resourceName = StringUtil.removeExtension(resourceName);
		actionForm.setBusinessEntityName(resourceName);
		
		Object[] args = {resourceName};
		String parameterizedLabel = I18NUtil.getParameterizedString("com.label.removeAllLocksOn", args, request);
		actionForm.setLabelRemoveLocks(parameterizedLabel);
		
		// The heading depends on whether this is a re-apply or a finalize
		String mode = getMode(actionForm, componentContext, request);
		// Any mode other than reapply, including null, gets the finalize heading.
		if ("reapply".equals(mode)) {
			actionForm.setLabelRemoveLocksHeading("com.label.removeLocksReapplyHeading");
		} else {
			actionForm.setLabelRemoveLocksHeading("com.label.removeLocksFinalizeHeading");
		}
	}
	
	/**
     * Creates an AbstractActionForm instance.  The doLoad() method re-uses this instance.
     *
     * @return AbstractActionForm
     */
    protected AbstractActionForm createActionFormInstance()
    {
    	// doLoad casts the form to RemoveLocksActionForm, so this must return that type.
    	return new RemoveLocksActionForm();
    }

}
