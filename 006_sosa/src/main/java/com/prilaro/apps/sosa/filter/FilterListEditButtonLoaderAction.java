/*
 * Decides whether the edit button on a filtered list is enabled. The superclass first disables it
 * when no query is selected; this class then also disables it when the selected query id appears
 * in the list form's queryIds string.
 */
package com.prilaro.apps.sosa.filter;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.sosa.SosaListActionForm;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class FilterListEditButtonLoaderAction extends
                                             FilterListButtonLoaderAction
{
    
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

        // A button the superclass already disabled, for example with no query selected, needs no
        // further checks.
        if (buttonForm.isDisabled()) {
        	return;
        }
        
    	SosaListActionForm listForm = FilterUtil.getFilterActionForm(request);
    	// Without a filter list form there is nothing to compare, so the button keeps its current
    	// state.
    	if (listForm == null) {
    		return;
    	}
    	// Past the superclass check this id is non-blank.
    	String selectedQuery = listForm.getQueryId();
    	String publicQueries = listForm.getQueryIds();
        
        // Public queries can't be edited.
        if (publicQueries.indexOf(":" + selectedQuery +  ":") != -1) {
        	buttonForm.setDisabled(true);
        }
    }
}
