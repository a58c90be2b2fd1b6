package com.prilaro.apps.sosa.filter;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaListActionForm;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * A loader action for the filter buttons.  This loader action is called by tiles to
 * populate the filter button action form.  It disables the button when no filter
 * is selected.
 * @see FilterUtil
 *
 */
public class FilterListButtonLoaderAction extends ButtonLoaderAction
{
    
    
    /**
     * Runs the base button setup first, then disables the button when the filter form has no
     * selected query id. If there is no filter form, the base state is kept.
     */
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm,
                          ActionErrors errors,
                          ComponentContext componentContext,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          ServletContext servletContext) throws Exception
    {
    	super.doLoad(abstractActionForm, errors, componentContext, request, response, servletContext);
    	ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractActionForm;

    	SosaListActionForm listForm = FilterUtil.getFilterActionForm(request);
    	if (listForm != null) {
	    	String selectedQuery = listForm.getQueryId();
	        // A blank or null query id means no saved filter is chosen, so buttons that act on a
	        // filter are disabled.
	        if (!StringUtil.isGood(selectedQuery)) {
	        	buttonForm.setDisabled(true);
	        }
    	}
    	
    }

}
