package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loader action for the custom forms view; it uses an
 * AssociationsListActionForm and loads no data into it.
 */
public class CustomFormsLoaderAction extends AbstractBodyLoaderAction
{
	
	/**
	 * A public no-argument constructor lets the framework create the action.
	 */
	public CustomFormsLoaderAction()
	{
		
	}
    /**
     * @see com.prilaro.apps.common.AbstractBodyLoaderAction#doLoad(
     * com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionErrors, 
     * org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, 
     * javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
     * @param actionForm
     * @param errors
     * @param componentContext
     * @param request
     * @param response
     * @param servletContext
     * @throws Exception
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors,
            ComponentContext componentContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext)
            throws Exception
    {
        // A form of any other type fails here with ClassCastException.
        AssociationsListActionForm associationsListActionForm = (AssociationsListActionForm) actionForm;

    }


	@Override
	/**
	 * Create the correct action form instance for this action
	 * @return the action form corresponding to this loader action
	 */
	protected AbstractActionForm createActionFormInstance() {
		// Must stay in step with the form type cast in doLoad.
		return new AssociationsListActionForm();
	}

}
