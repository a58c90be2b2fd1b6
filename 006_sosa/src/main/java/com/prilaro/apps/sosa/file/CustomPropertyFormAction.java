/*
 * Overrides cancel handling for the property form. When the request was cancelled, create and edit
 * modes go to the mapping's "cancel" forward, and any other mode falls back to the inherited
 * two-argument cancel handler.
 */
package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.sosa.SosaPropertyFormAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles the cancel action for the property form
 */


public class CustomPropertyFormAction extends SosaPropertyFormAction {

	public ActionForward handleCancel(ActionForm form, HttpServletRequest request, ActionMapping mapping) throws Exception {
    	
        ActionForward forward = null;

		if (isCancelled(request)) {
			
			PropertyFormActionForm actionForm = (PropertyFormActionForm)form;
			String mode = actionForm.getMode();
			// The mode must be non-null here or equals throws, and the comparison is
			// case-sensitive.
			if ((mode.equals("create")) || (mode.equals("edit"))) {
				forward = mapping.findForward("cancel");
			} else {
				forward = handleCancel(request, mapping);
			}
	    }
		
		// Null when the request was not cancelled.
		return forward;
		
    }
    
}
