/*
 * Serializes request handling per application session, reloads session-held forms from a request's
 * form key before population, and redirects failed session checks and form validation to logon,
 * home or error pages. process takes a lock keyed by the session's security token id before
 * delegating to Struts, and releases it in a finally block. A per-thread count makes the lock
 * reentrant, so an internal forward that re-enters process on the same thread does not block on
 * its own lock. processPreprocess and processPopulate share request attributes: when a form cannot
 * be recovered, the first stores messages and the second forwards to /home.do.
 * processTilesDefinition and processForwardConfig honour a "mainContentOnly" request parameter,
 * rendering only the main content tile and keeping the parameter across redirects.
 */
package com.prilaro.apps.common.util;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.GenericRuntimeException;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionRedirect;
import org.apache.struts.action.InvalidCancelException;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.Controller;
import org.apache.struts.tiles.DefinitionsFactoryException;
import org.apache.struts.tiles.DefinitionsUtil;
import org.apache.struts.tiles.NoSuchDefinitionException;
import org.apache.struts.tiles.TilesRequestProcessor;
import org.apache.struts.util.RequestUtils;

public class OPRequestProcessor extends TilesRequestProcessor
{
    /**
     * Marker attribute that limits page-state updates to one per request, even when
     * processPopulate runs again on the same request after an internal forward.
     */
    private static final String REQUEST_ATTRIBUTE_PAGE_STATE_UPDATED = "pageStateUpdated";
    
    /**
     * Set by processPopulate after it forwards home. processPreprocess then skips the form lookup
     * for the rest of that request.
     */
    private static final String REQUEST_ATTRIBUTE_INVALID_FORM_POST = "invalidFormPost";

    /**
     * Carries the error messages from processPreprocess to processPopulate, because the forward to
     * home can only happen once population starts.
     */
    private static final String REQUEST_ATTRIBUTE_PRE_PROCESS_MESSAGES = "preProcessMessages";
    
    /**
     * Security token ids of sessions that some thread currently holds. It is only read and changed
     * inside a block synchronized on the session object.
     */
    private static Set<Long> locks = Collections.newSetFromMap(new ConcurrentHashMap<Long,Boolean>());
    
    /**
     * Nesting depth of lockBySession calls on the current thread. Null means the thread holds no
     * lock.
     */
    private static ThreadLocal<Integer> lockCount = new ThreadLocal<Integer>();


    /**
     * Makes the session attribute named after the request's form key hold the form that belongs to
     * that key. Without a key, it clears the internally managed forms. Every path returns true, so
     * processing always continues; failures surface later in processPopulate.
     */
    @Override
    protected boolean processPreprocess(HttpServletRequest request,
        HttpServletResponse response)
    {
        
        // Leave multipart requests alone.
        if(ServletFileUpload.isMultipartContent(request))
        {
        	// Multipart uploads bypass both the form-key reload and the clearing of managed forms.
        	return true;
        }

        Object formKey = RequestUtil.getFormKeyFromRequest(request);
        
        // getSession() creates a session if none exists, so session is never null here.
        HttpSession session = request.getSession();
        
        // If the request was flagged invalidFormPost, control falls to the else branch. That
        // branch clears the managed forms on the forwarded request unless the path is the download
        // action.
        if (formKey != null && request.getAttribute(REQUEST_ATTRIBUTE_INVALID_FORM_POST) == null)
        {
            ActionForm actionForm = null; 
            String formName = RequestUtil.getFormNameFromFormKey(formKey.toString());
            
            // The cast means any other object stored under this name throws ClassCastException.
            actionForm = (AbstractActionForm)session.getAttribute(formName);
    
            // A missing form always has to be reloaded from the key.
            boolean updateSessionForm = (actionForm == null) ? true : false;
            
            if(actionForm instanceof PropertyFormActionForm)
            {
                PropertyFormActionForm pForm = (PropertyFormActionForm)actionForm;
                
                String formFormKey = pForm.getFormKey();
                             
                // A property form bound to no key, or to a different key, is stale. For example, a
                // request key "B" with a session form holding key "A" forces a reload.
                if(formFormKey == null || !(formKey.toString().equals(formFormKey)))                
                {
                    updateSessionForm = true;
                }
            }
            
            if (updateSessionForm)
            {   
                actionForm = RequestUtil.getFormFromSession(formKey.toString(), request);
               
                if(actionForm == null)
                {
                    // processPopulate will forward to home when these messages are set.
                    ActionMessages preProcessMessages = new ActionMessages();
                    // Records an error into fresh messages; processPopulate turns their presence
                    // into a forward to home.
                    ErrorHandler.handleError(-50506, preProcessMessages, false, "", request);
                    request.setAttribute(REQUEST_ATTRIBUTE_PRE_PROCESS_MESSAGES, preProcessMessages);
                }
    
                // Also runs when actionForm is null. Under the Servlet API, setting a null value
                // removes the attribute, so a stale form is never left behind.
                session.setAttribute(formName, actionForm);
            }
        }
        // process when there is no formKey
        else if(!request.getServletPath().equals("/download.file.do"))
        {
            // Reached when there is no usable form key and the path is not the file download
            // action. Each internally managed form is dropped from the session.
            for (String formName : StrutsConstants.INTERNALLY_MANAGED_SESSION_FORMS)
            {
                session.setAttribute(formName, null);
            }
            
            return true;
        }
        
        return true;
    }
    
    /**
     * Blocks until this thread may work with the session, then records the lock. It must be paired
     * with releaseBySession, which process does in a finally block.
     */
    private void lockBySession(OPAppSession session)
    {
    	// wait and notify require this monitor. The token set is only changed while it is held.
    	synchronized(session)
    	{
    		Integer count = lockCount.get();
    		
    		if ( count != null )
    		{
    			// This thread already holds the lock (for example, a nested process call from an
    			// internal forward), so only the depth is raised.
    			lockCount.set(new Integer(count.intValue() + 1) );
    		}
    		else
    		{
    			// we have not yet acquired this lock. Check if it's safe to acquire.
    			while( locks.contains(session.getSecurityToken().getTokenId()) )
    			{
    				try
    				{
    					// wait releases the monitor while it sleeps, for at most one hour each
    					// time. The loop re-checks the token after any wake-up, timeout or
    					// interrupt, and an interrupt only restarts the check.
    					session.wait(3600000L);
    				}
    				catch(InterruptedException ie)
    				{
    				}
	        	}
    			
    			// Claims the session for this thread with a depth of 1.
    			locks.add(session.getSecurityToken().getTokenId());
    			lockCount.set(new Integer(1));
	        }	        
	        // If we have reached this point, it means the session is safe to work with
    	}    	
    }
    
    /**
     * Undoes one lockBySession call. Only the outermost release frees the token and wakes a
     * waiting thread.
     */
    private void releaseBySession(OPAppSession session)
    {
    	synchronized(session)
    	{
    		Integer count = lockCount.get();
    		
    		// A null count means this thread holds nothing, so the call does nothing.
    		if ( count != null )
    		{
        		if ( count.intValue() == 1 )
        		{
    	        	// we've got the last reference to this session on this thread. 
    	        	// release the lock
    	        	lockCount.set(null);
    	        	
    	        	// The token is removed before notify, so the woken thread sees it free when it
    	        	// re-checks. notify wakes only one thread waiting on this session object.
    	        	locks.remove(session.getSecurityToken().getTokenId());
    	        	
    	        	// and notify any waiting threads.	        	
    	        	session.notify();
        		}
        		else
        		{
        			// Example: a depth of 3 becomes 2, and the lock stays held.
        			count = new Integer(count.intValue() - 1);
        		
        			lockCount.set(count);
        		}
    		}
    	}
    }
    
    /**
     * Returns the current thread's lock depth, or 0 when it holds no lock.
     */
    public static int getLockCount()
    {
    	return (lockCount.get() != null) ? lockCount.get().intValue() : 0 ;
    }
    
    /**
     * Requests that have an application session run one at a time per security token. Requests
     * without one are processed with no locking.
     */
    @Override
    public void process(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
    	OPAppSession session = HttpContext.getOpenpagesSession(request);
    	
    	if(session != null)
    	{
    		try
    		{
    			lockBySession(session);
    		
    			super.process(request, response);
			}
			finally
			{
				// Runs even when processing throws, so the depth and the token set stay balanced.
				releaseBySession(session);
			}
		}
        else
        {
        	super.process(request, response);
        }  
	}
    
    /**
     * Forwards to home instead of populating when processPreprocess recorded an error. Otherwise
     * it populates as usual, then applies the isCancel parameter, updates page state once per
     * request, and exposes the query string to views.
     */
    @Override
    protected void processPopulate(HttpServletRequest request,
        HttpServletResponse response, ActionForm form,
        ActionMapping mapping)
        throws ServletException
    {
        //
        // Forwarding is managed here as a result of the processPreprocess method.   We cannot
        // in that method as it is too early to forward, thus we set a preProcessMessages message and catch
        // it here - and forward to home.do.
        //
        ActionMessages preProcessMessages = (ActionMessages) request.getAttribute(REQUEST_ATTRIBUTE_PRE_PROCESS_MESSAGES);
        // These messages are present only when the form for the request's key could not be
        // recovered.
        if (preProcessMessages != null)
        {
            try
            {
                // This key is the same value as Struts' Globals.ERROR_KEY, so the home page can
                // show the messages.
                request.setAttribute("org.apache.struts.action.ERROR", preProcessMessages);
                
                request.setAttribute(REQUEST_ATTRIBUTE_INVALID_FORM_POST, true);
                
                // Removed so that processPopulate on the forwarded home request does not forward
                // again.
                request.removeAttribute(REQUEST_ATTRIBUTE_PRE_PROCESS_MESSAGES); 
                
                internalModuleRelativeForward("/home.do", request, response);
                
                // The form is not populated at all in this case.
                return;
            }
            catch(Exception e)
            {
                throw new GenericRuntimeException("Unable to process forward home.do.");
            }
        }
        
        super.processPopulate(request, response, form, mapping);
        
        String isCancel = request.getParameter("isCancel");
        
        // A case-insensitive "true" marks the request as cancelled, just like the Struts cancel
        // button. processValidate then either skips validation or throws InvalidCancelException.
        if("true".equalsIgnoreCase(isCancel))
        {
        	request.setAttribute(Globals.CANCEL_KEY, Boolean.TRUE);
        }
        
        if (form == null)
        {
            return;
        }
        
        // Any form that is not an AbstractActionForm makes this cast throw ClassCastException.
        AbstractActionForm actionForm = (AbstractActionForm)form;
                
        // update the pageState only once per request
        if(request.getAttribute(REQUEST_ATTRIBUTE_PAGE_STATE_UPDATED) == null)
        {
            // The value only needs to be non-null.
            request.setAttribute(REQUEST_ATTRIBUTE_PAGE_STATE_UPDATED, REQUEST_ATTRIBUTE_PAGE_STATE_UPDATED);
            
            PageStateUtil.updatePageState(actionForm.getPageState() , actionForm.getUserPreferences(), request);            
        }
        
        // Applies only to URIs containing ".do" and query strings that StringUtil.isGood accepts.
        if(request.getRequestURI().indexOf(".do") > -1 && StringUtil.isGood(request.getQueryString()))
        {
            request.setAttribute("urlQueryString", request.getQueryString());
        }
    }
      
    /**
     * Adds a session check before form validation, and lets a mapping pick an error forward. A
     * false return means the response has already been forwarded or an error sent, so Struts stops
     * processing.
     */
    protected boolean processValidate(HttpServletRequest request,
        HttpServletResponse response,
        ActionForm form,
        ActionMapping mapping)
        throws IOException, ServletException, InvalidCancelException
     {

        if(form == null)
        {
            return true;
        }
        
        if(!mapping.getValidate())
        {
            return(true);
        }    

        // The cancel flag may come from Struts or from the isCancel parameter handled in
        // processPopulate.
        if (request.getAttribute(Globals.CANCEL_KEY) != null)
        {
            if (mapping.getCancellable())
            {
                if (log.isDebugEnabled())
                {
                    log.debug(" Cancelled transaction, skipping validation");
                }
                return(true);
            }
            else
            {
                // The flag is cleared before throwing, so it does not leak into later processing
                // of this request.
                request.removeAttribute(Globals.CANCEL_KEY);
                throw new InvalidCancelException();
            }
        }

        // Mappings whose parameter is exactly "nocheck" skip the session check.
        if (!"nocheck".equals(mapping.getParameter()))
        {
            ActionMessages  sessionErrors = new ActionMessages();
                      
            if ( !SessionUtil.validate(sessionErrors, request) )
            {
                TargetUrl.save(request,response);

                // With single sign-on enabled, a failed session check does not forward to logon.
                // Form validation then continues below.
                if (!TargetUrl.isSingleSignonEnabled()) 
                {
                    request.setAttribute(Globals.ERROR_KEY, sessionErrors);
                    // The session errors are placed under the standard error key for the logon
                    // page.
                    internalModuleRelativeForward("logon.page", request, response);
                    return(false);
                }
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug(" Validating input form properties");
        }
        
        ActionMessages  errors = form.validate(mapping, request);

        // Null or empty errors mean the input is accepted.
        if (errors != null && !errors.isEmpty())
        {
            if (form.getMultipartRequestHandler() != null)
            {
                if (log.isTraceEnabled())
                {
                    log.trace("  Rolling back multipart request");
                }
                // Discards the uploaded data of a rejected multipart request.
                form.getMultipartRequestHandler().rollback();
            }

            String  input = mapping.getInput();
            if (input == null)
            {
                if (log.isTraceEnabled())
                {
                    log.trace("  Validation failed but no input form available");
                }
                // Without an input, there is nowhere to return to, so an HTTP 500 is sent instead.
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    getInternal().getMessage("noInput", mapping.getPath()));
                return(false);
            }
            
            if (log.isDebugEnabled()){
                log.debug(" Validation failed, returning to '" + input + "'");
            }
                
            request.setAttribute(Globals.ERROR_KEY, errors);
            
            PageParameters pageState = PageParameterUtil.get(request);
            
            // When the controller config's inputForward is on, input names a forward rather than a
            // path.
            if(moduleConfig.getControllerConfig().getInputForward())
            {
                ForwardConfig forward = mapping.findForward(input);
                processForwardConfig(request, response, forward);
            }
            else if (input.equals(StrutsConstants.USE_CUSTOM_ERROR_FORWARDING))
            {

            	// Example choices: an associated object gives "associatedFormValidationError",
            	// primary type "SOXSignature" gives "SOXSignature.formValidationError", and
            	// anything else gives "formValidationError".
            	String forwardName = null;

                if(ObjectContextUtil.getIsAssociatedObject(request))
                {
                    // Have to call out associated because we don't want to override our property form's
                    // content object which is required for reloading properties without error.
                    forwardName = "associatedFormValidationError";

                    if(form instanceof PropertyFormActionForm)
                    {
                        ((PropertyFormActionForm)form).setClearEnumsOnReset(false);
                    }
                }
                else 
                {
                    String objectTypeName = PageParameterUtil.getPrimaryTypeName(pageState);
                    
                    if("SOXSignature".equals(objectTypeName))
                    {
                        forwardName = objectTypeName + "." + "formValidationError";
                    }
                    else
                    {
                        forwardName = "formValidationError";
                    }
                }

                ForwardConfig forward = mapping.findForward(forwardName);
                //
                // Return to the form if an input form is specified
                //
                if(forward == null)
                {
                    // A mapping must define the chosen forward; otherwise the request fails with
                    // the forward and action named.
                    throw new GenericRuntimeException("Unable to locate mapping for forward  '" + 
                                                      forwardName + "' in action '" + mapping.getName() + "'");
                }
                else
                {    
                    processForwardConfig(request, response, forward);
                }
            }
            else
            {
                // Otherwise input is used as a module-relative path.
                internalModuleRelativeForward(input, request, response);
            }
            return(false);
        }
        else
        {
            if (log.isTraceEnabled())
            {
                log.trace("  No errors detected, accepting input");
            }
            return(true);
        }
    }
    
    
    /**
     * Override of TilesRequestProcessor.processTilesDefinition. Missing definitions
     * are logged instead of failing, and when the "mainContentOnly" parameter is
     * "true" for the main layout, only the "mainContent" definition's page is used.
     */
    protected boolean processTilesDefinition(String definitionName, boolean contextRelative, 
        HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
    {
        // True when a tile context already exists, meaning this definition is rendered inside
        // another tile. It is then included rather than forwarded.
        boolean doInclude = false;
        Controller controller = null;

        // Retrieve the current context
        String					uri = null;
        ComponentContext tileContext = null;
        
        try
        {
            // Retrieve context
            tileContext = ComponentContext.getContext(request);
            
            doInclude = (tileContext != null);

            // Retrieve definition if needed.
            ComponentDefinition definition = null;
            // With no definitions factory, only the action definition below can supply a path.
            if (definitionsFactory != null)
            {
                // A missing definition is logged rather than thrown.
                try
                {
                    definition = definitionsFactory.getDefinition(definitionName, request, getServletContext());
                }
                catch(org.apache.struts.tiles.NoSuchDefinitionException ex)
                {
                    // A missing definition leaves uri null, so the method returns false unless an
                    // action definition supplies a path.
                    log.debug("NoSuchDefinitionException " + ex.getMessage());
                }
                
                if (definition != null)
                {
                    // do first to allow definition to point to uri.
                    uri          = definition.getPath();
                    String val = request.getParameter("mainContentOnly");
                    // Only the "/layout/newMainLayout.jsp" layout is reduced. For example,
                    // mainContentOnly=true swaps in the path of the definition named by its
                    // "mainContent" attribute.
                    if ("true".equals(val) && uri.equals("/layout/newMainLayout.jsp"))
                    {
                    	String mainContentDefName = (String) definition.getAttribute("mainContent");
                        try
                        {
                            ComponentDefinition mainContentDef = definitionsFactory.getDefinition(mainContentDefName, request, getServletContext());
                            // If no main content definition is found, the full layout path stays
                            // in uri.
                            if (mainContentDef != null)
                            {
                                uri = mainContentDef.getPath();
                            }
                        }
                        catch(org.apache.struts.tiles.NoSuchDefinitionException ex)
                        {
                            log.debug("NoSuchDefinitionException " + ex.getMessage());
                        }
                    }
                    
                    // The controller comes from the outer definition even when uri was switched to
                    // the main content page.
                    controller   = definition.getOrCreateController();
                    
                    // Set component attributes.
                    // Do here, to allow overload by submited definition.
                    // Warning : existing attributes will be replaced by new one with same name.
                    if (tileContext == null)
                    {
                        tileContext = new ComponentContext(definition.getAttributes());
                        ComponentContext.setContext(tileContext, request);
                    }
                    else
                    {
                        // addMissing only adds attribute names not already in the context, so
                        // values already set there take precedence.
                        tileContext.addMissing(definition.getAttributes());
                    }
                }
            }
            
            // Retrieve the action definition element from the mapping for the
            // incoming request. It will be null if we're not in the context of
            // an action mapping. Add attributes of the definition to the
            // current component context if present.
            if ((definition = DefinitionsUtil.getActionDefinition(request)) != null)
            {
                // do first to allow definition to point to uri.
                if (definition.getPath() != null)
                {
                    // An action definition's path overrides the path found from definitionName.
                    uri = definition.getPath();
                }
                
                if (definition.getOrCreateController() != null)
                {
                    // ctl defined in definition rules
                    controller = definition.getOrCreateController();
                }
                
                // Set component attributes.
                // Warning : existing attributes will be replaced by new one with same name.
                if (tileContext == null)
                {
                    tileContext = new ComponentContext(definition.getAttributes());
                    ComponentContext.setContext(tileContext, request);
                }
                else
                {
                    tileContext.addMissing(definition.getAttributes());
                }
                
            }
        }
        catch(InstantiationException ex)
        {
            log.error("Can't create associated controller",ex);
            throw new ServletException("Can't create associated controller",ex);
        }
        catch (DefinitionsFactoryException ex)
        {
            throw new ServletException(ex);
        }

        // No path was found from either source.
        if (uri == null)
        {
            return(false);
        }


        // Perform associated controller.
        // Controller can populate context object, and return an alternate tiles name.
        if (controller != null)
        {
            try
            {
                // The controller runs before the include or forward, and it may change the tile
                // context the page reads.
                controller.execute(tileContext, request, response, getServletContext());
            }
            catch(Exception e)
            {
                // Rethrow
                throw new ServletException(e);
            }
        }

        if (log.isDebugEnabled()) 
        {
        	log.debug("uri="+uri+" doInclude="+doInclude);
        }

        // Do include or forward
        if(doInclude)
        {
            // Inside another tile, the page is included so the enclosing response keeps going.
            doInclude(uri, request, response);
        }
        else
        {
            doForward(uri, request, response);
        }

        return(true);
    }

	/**
	 * When mainContentOnly=true and the forward is a redirect to a path starting with "/" that
	 * does not already mention the parameter, the parameter is added and the redirect URI is
	 * recorded in a cookie.
	 */
	@Override
	protected void processForwardConfig(HttpServletRequest request,
			HttpServletResponse response, ForwardConfig forward)
			throws IOException, ServletException {
		// Add parameter mainContentOnly while redirecting if it was passed.
		if (forward != null && forward.getRedirect() && forward.getPath().startsWith("/") &&
				"true".equals(request.getParameter("mainContentOnly")) &&
				forward.getPath().indexOf("mainContentOnly") == -1)
		{
			((ActionRedirect)forward).addParameter("mainContentOnly", new Boolean(true));
			// The URI is the context path followed by the URL Struts builds for this forward.
			String uri = request.getContextPath() + RequestUtils.forwardURL(request, forward, null);
			ResponseUtil.addRedirectCookie(request, response, uri);
		}
		// Every forward, changed or not, is then processed as usual.
		super.processForwardConfig(request, response, forward);
	}
}
