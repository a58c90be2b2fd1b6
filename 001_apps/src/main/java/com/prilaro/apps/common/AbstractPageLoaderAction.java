package com.prilaro.apps.common;

import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads into a PageActionForm. The four-argument doLoad is final here, so the base
 * doLoad(ActionErrors, ...) hook is never called; subclasses implement the form-taking doLoad
 * instead.
 */
public abstract class AbstractPageLoaderAction extends AbstractLoaderAction
{
    /**
     * This method processes the actual request.
     * 
     * @param tileContext The tiles component context.
     * @param request The servlet request.
     * @param response The servlet response.
     * @exception Exception If there is a problem processing the request.
     */
	@Override
	public final void doLoad(ComponentContext tileContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception
	{
        ActionErrors errors = new ActionErrors();
		// Unlike the base class lookups, this one is not guarded. A missing form.name or
		// form.scope throws here and reaches execute, which logs it. A stored form of another type
		// raises ClassCastException.
		PageActionForm form = (PageActionForm) findActionForm(tileContext, request);
		
        // Create form if needed.
        if (form == null)
        {
            // Create form instance
            form = (PageActionForm) createActionFormInstance();

            // Store the form in the proper scope
            saveActionForm(form, tileContext, request);
        }
        
        try {
        	// Exceptions from the subclass are turned into errors by handleException and saved to
        	// the request. On a normal return, any errors collected in errors are merged into the
        	// request's errors.
        	doLoad(form, errors, tileContext, request, response, servletContext);
        	addErrors(errors, request);
        }
        catch (Exception ex)
        {
        	handleException(ex, form, errors, request);
        	// Struts saveErrors stores this ActionErrors as the request's errors instead of
        	// merging it with errors already there, as addErrors does.
        	saveErrors(request, errors);
        }
    }

    /**
     * This method processes the actual request.
     * 
     * @param form A <code>PageActionForm</code> instance.
     * @param errors Any errors encountered by the load action.
     * @param tileContext The tiles component context.
     * @param request The servlet request.
     * @param response The servlet response.
     * @param servletContext The Servlet context.
     * @exception Exception If there is a problem processing the request.
     */
    protected abstract void doLoad (AbstractActionForm form,
                                    ActionErrors errors,
                                    ComponentContext tileContext,
                                    HttpServletRequest request,
                                    HttpServletResponse response,
                                    ServletContext servletContext) throws Exception;

    /**
     * This method determines from the definitions whether the struts
     * transaction token should be set.
     * 
     * @param tileContext The tiles component context.
     * @param request The servlet request.
     */
    private boolean setStrutsTransactionToken (ComponentContext tileContext,
                                               HttpServletRequest request,
                                               ServletContext servletContext)
    {
        // fetch should the struts transaction token be used
        String value = (String) tileContext.getAttribute("set.transaction.token");
        // Only a missing attribute fails. Any value that is present is converted with
        // StringUtil.stringToBoolean.
        if (value == null)
        {
            Object[] values = { "set.transaction.token" };
            String msg =
                    RequestUtil.getMessage(request,
                                           "com.exception.tiles.parameter.not.found",
                                           values);
            throw new IllegalStateException(msg);
        }
        // use the set.transaction.token attribute to determine whether to
        // include a token
        boolean token = StringUtil.stringToBoolean(value);
        return token;
    }

	/**
	 * Ignores the tile context, so unlike the base getParameters it never reads body.parameters.
	 */
	protected final PageParameters getParameters(HttpServletRequest request)
	{
        return PageParameterUtil.get(request);
	}
}
