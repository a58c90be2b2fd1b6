package com.prilaro.apps.common.objecttype.recursiveHierarchy;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * An implementation of ButtonLoaderAction used for deciding if a button should be enabled or
 * not on the recursive hierarchy panel, depending on whether its data has changed.
 *
 */
public class RecursiveHierButtonLoaderAction extends ButtonLoaderAction
{

	// Parent controller/panel form name
	private static final String PARENT	   					= "parent";	

    /**
     * Enables the buttons only when the parent recursive hierarchy form reports changed data.
     */
    protected void doLoad(AbstractActionForm abstractForm, ActionErrors errors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
    	
    	// default loading
        super.doLoad(abstractForm, errors, context, request, response, servletContext);
        
        // button enabled/disabled state to be set here
    	ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm)abstractForm;
        
        // Get 'parent' form context values
        String actionFormName  = (String)context.getAttribute(PARENT + ".form.name");
		// The tile context supplies the parent form's name and scope; findActionForm looks it up
		// in that scope. The form found there must be a RecursiveHiersActionForm, or the cast
		// throws.
		String actionFormScope  = (String)context.getAttribute(PARENT + ".form.scope");		
		// Get the parent form - may be in session or request
		RecursiveHiersActionForm rhActionForm = (RecursiveHiersActionForm)RequestUtil.findActionForm(actionFormName, actionFormScope, request);

		// Only an exact match with StringConstants.TRUE enables the buttons. Null or any other
		// value disables them.
		if (StringConstants.TRUE.equals( rhActionForm.getDataChanged() ) ) {
			buttonForm.setDisabled(false);
		}else{
			buttonForm.setDisabled(true);
		}
		
    }
    	
}
