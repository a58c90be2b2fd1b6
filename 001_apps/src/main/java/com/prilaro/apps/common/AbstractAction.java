package com.prilaro.apps.common;

import com.prilaro.apps.common.authentication.AuthenticationActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.OPRequestProcessor;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.SessionUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.StrutsConstants;
import com.prilaro.apps.common.util.TargetUrl;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ReflectionUtil;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.IOpenpagesException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionRedirect;

/**
 * Base action class that all Action's should be derived.
 */

public abstract class AbstractAction extends Action {

	// Application name
	public static String applicationId = "op";

	/** The string with which to forward to the error page. */
	protected static final String FORWARD_ERROR = "error";

	/** The string to be used as the "next" forward. */
	protected static final String FORWARD_NEXT = "next";

	/** The string for a "success" forward. */
	protected static final String FORWARD_SUCCESS = "success";

	/** The string for a "disassociate" forward. */
	protected static final String FORWARD_DISASSOCIATE = "disassociate";

	/** The name of the TargetUrl value within the request. */
	protected static final String TARGET_URL_KEY = "opTargetUrl";

	/** The name of the query parameter in the TargetUrl string within the request. */
	protected static final String TARGET_QUERY_KEY = "opTargetQueryParams";

	/** The request parameter name for the username field. */
	protected static final String REQUEST_USERNAME = "username";

	/** The request parameter name for the password field. */
	protected static final String REQUEST_PASSWORD = "password";

	private static final String REGISTRY_KEY_CHECK_TOKEN =
	    "/OpenPages/Applications/Common/Configuration/Check Request Token";

	private static final String REGISTRY_KEY_SKIP_TOKEN_CHECK_URLS =
	    "/OpenPages/Applications/Common/Configuration/Skip Token Check URLS";

	/**
	 * Order matters: reflection lookup is by exact parameter types, and the args arrays built in
	 * synchronizedHandler must list values in this same order.
	 */
	private static final Class<?>[] HANDLER_PARAMETER_TYPES = new Class[] { AbstractActionForm.class,
	        ActionMapping.class, ActionErrors.class, HttpServletRequest.class };

	private static final Class<?>[] AJAX_HANDLER_PARAMETER_TYPES = new Class[] { AbstractActionForm.class,
	        ActionMapping.class, ActionErrors.class, HttpServletRequest.class, HttpServletResponse.class };

	/**
	 * Read once when the class initialises, so registry changes to this key take effect only after
	 * a reload. Entries are compared by exact match against the mapping path.
	 */
	static final List<String> _jspReportUrls = StringUtil.split(Registry.getStringValue(
	    REGISTRY_KEY_SKIP_TOKEN_CHECK_URLS, ""), ",");

	private static final Log _logger = LoggerFactory.getLogger();

	/**
	 * Performs the action logic. This must be implemented by all subclasses.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance.
	 * @param form
	 *            The action form.
	 * @param request
	 *            The HTTP Request we are processing.
	 * @param response
	 *            The HTTP Response we are processing.
	 * @return The forward to be used.
	 * @throws IOException
	 *             If an input or output error is occur.
	 * @throws ServletException
	 *             If a servlet error occurs
	 */

	public abstract ActionForward performAction(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) throws IOException, ServletException;

	/**
	 * Base-level execution logic. This invokes the abstract performAction() and is used to check for and refresh the
	 * page based on the Session's expiration.
	 * 
	 * @param mapping
	 *            the ActionMapping used to select this instance.
	 * @param form
	 *            The action form.
	 * @param request
	 *            The servlet request being processed.
	 * @param response
	 *            The servlet response being processed.
	 * @return The forward to be used.
	 * @throws java.io.IOException
	 *             If an input or output error is occur.
	 * @throws ServletException
	 *             If a servlet error occurs
	 */
	public final ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
	        HttpServletResponse response) throws IOException, ServletException {
		HttpSession session = request.getSession();
		// Everything below, including performAction, runs while holding the monitor of the object
		// returned by session.getId().
		synchronized (session.getId()) {
			applicationId = getServlet().getServletContext().getInitParameter("application.id");
			ActionForward af = null;
			ActionErrors errors = new ActionErrors();

			// Either registry flag enables blocking mode; both default to false. The header is
			// always sent, with either "1;mode=block" or "0".
			boolean enableIEXSSFilter = Registry.getBooleanValue("/OpenPages/Platform/Security/IE XSS Filter", false);
			boolean enableXSSHeader = Registry.getBooleanValue("/OpenPages/Platform/Security/Headers/X-XSS-Protection",
			        false);
			enableXSSHeader = enableIEXSSFilter || enableXSSHeader;

			if (enableXSSHeader) {
				response.setHeader("X-XSS-Protection", "1;mode=block");
			} else {
				response.setHeader("X-XSS-Protection", "0");
			}

			// Only a mapping parameter exactly equal to "nocheck" skips session validation.
			// checkToken matches by substring, so the same value also skips the token check.
			if (!"nocheck".equals(mapping.getParameter())) {
				// "logon" is the default failure forward. Note that checkSingleSignOn also stores
				// an AuthenticationActionForm in the request, even when the session turns out
				// valid.
				af = mapping.findForward("logon");

				// If single sign-on is running, then signon; otherwise,
				// logon.
				if (checkSingleSignOn(request)) {
					af = mapping.findForward("signon");
				}

				// The target URL is saved and the errors attached before the session is
				// invalidated, so both must happen in this order.
				if (!SessionUtil.validate(errors, request)) {
					TargetUrl.save(request, response);
					addErrors(request, errors);
					HttpContext.invalidateSession(request);
					return af;
				} else {
					HttpContext.setContextParameters(session);
				}
			}

			// POST and other non-GET requests are checked here; GET requests are not.
			if (checkToken(mapping, true, request)) {
				if (!isTokenValid(request)) {
					// A null form, or any form that is not an AbstractActionForm, is passed on as
					// null.
					af = handleTokenError(form instanceof AbstractActionForm ? (AbstractActionForm) form : null,
					        mapping, errors, request);
					addErrors(request, errors);
					return af;
				}
			}

			af = performAction(mapping, form, request, response);
			clearSubmitAction(form);

			// If we should clear the form at the end.
			if (form != null && "clear".equals(mapping.getParameter())) {
				((AbstractActionForm) form).clear();
			} else if (form != null && "clearWhenNoErrors".equals(mapping.getParameter())) {
				// This reads the errors stored in the request by performAction, not the local
				// errors object, which is only filled on the early-return paths.
				if (fetchErrors(request).size() == 0) {
					((AbstractActionForm) form).clear();
				}
			}

			// If the forward is marked as being a redirect, then
			// use the PageParameters and forward parameters to
			// create the final ActionForward result.

			if (af != null && af.getRedirect() && !(af instanceof ActionRedirect)) {
				af = assembleRedirectingForward(af, PageParameterUtil.get(request), request);
			}
			return af;
		}
	}

	/**
	 * Cancels this action. This implementation of the method follows the delegator pattern and will do the following
	 * only if the cancelled flag has been set:
	 * 
	 * 1) clear the form values; 2) clear the attribute refresh values to properly return into a future populated form;
	 * 3) calls handleCancel(request, mapping) to determine the return action.
	 * 
	 * @param form
	 *            The cancelling action form.
	 * @param request
	 *            The current HTTP request.
	 * @param mapping
	 *            The current action mapping.
	 * @return The forward to be returned on the cancellation or null if the action has not been cancelled.
	 * @throws Exception
	 *             If exception occurs.
	 */
	public ActionForward handleCancel(ActionForm form, HttpServletRequest request, ActionMapping mapping)
	        throws Exception {

		// The form is cleared only when cancelled. The two-argument overload is always consulted
		// and returns null when the request is not cancelled.
		if (isCancelled(request)) {
			if (form != null && (form instanceof AbstractActionForm)) {
				cleanActionForm((AbstractActionForm) form, mapping, request);
			}
		}
		return handleCancel(request, mapping);
	}

	/**
	 * Cancels this action. This implementation of the method follows the template pattern and will only do the
	 * following if the cancelled flag has been set:
	 * 
	 * 1) return the configured resource for the cancelled forward entry.
	 * 
	 * @param request
	 *            The current HTTP request.
	 * @param mapping
	 *            The current action mapping.
	 * @return The forward to be returned on the cancellation or null if the action has not been cancelled.
	 * @throws Exception
	 *             If exception occurs.
	 */
	public ActionForward handleCancel(HttpServletRequest request, ActionMapping mapping) throws Exception {

		ActionForward cancelForward = null;
		if (isCancelled(request)) {
			cancelForward = mapping.findForward("cancel");

			if (cancelForward == null) {
				// A cancelled request whose mapping has no "cancel" forward is a configuration
				// error and fails loudly.
				throw new IllegalStateException("Mapping forward not found for cancel");
			}
		}
		return cancelForward;
	}

	/**
	 * Gets the default mapping that should be used for the page. If the input is set to use custom error forwarding,
	 * the matching error forward is used; else if an "input" mapping is defined that is used; else the "error" mapping
	 * is used.
	 * 
	 * @param mapping
	 *            the ActionMapping used to select this instance.
	 * @param request
	 *            The servlet request being processed.
	 * 
	 * @return The determined ActionForward.
	 */
	protected ActionForward getDefaultMapping(ActionMapping mapping, HttpServletRequest request) {

		ActionForward af;
		String mappingInput = mapping.getInput();
		// Under custom error forwarding, partial page refresh is considered only for associated
		// actions or objects. Unassociated requests always get "actionError".
		if (StringUtil.isGood(mappingInput) && mappingInput.equals(StrutsConstants.USE_CUSTOM_ERROR_FORWARDING)) {
			String forwardName = null;
			if (!ObjectContextUtil.getIsAssociatedAction(request) && !ObjectContextUtil.getIsAssociatedObject(request)) {
				forwardName = "actionError";
			} else {
				if (ObjectContextUtil.getIsPartialPageRefresh(request)) {
					forwardName = "errorPanel";
				} else {
					forwardName = "associatedActionError";

					// For an association error within a page, the form
					// must not clear its enumerations on reset.
					AbstractActionForm form = RequestUtil.findActionForm(mapping.getName(), mapping.getScope(), request);
					if (form instanceof PropertyFormActionForm) {
						((PropertyFormActionForm) form).setClearEnumsOnReset(false);
					}
				}
			}

			af = mapping.findForward(forwardName);

			if (af == null) {
				throw new GenericRuntimeException("Unable to locate mapping for forward  '" + forwardName
				        + "' in action '" + mapping.getName() + "'");
			}

		} else {

			// An empty or null input path falls back to the "error" forward. That forward may
			// itself be null if it is not configured.
			af = new ActionForward(mapping.getInput());

			if (!StringUtil.isGood(af.getPath())) {
				af = mapping.findForward(FORWARD_ERROR);
			}
		}
		return af;
	}

	/**
	 * Cleans up the form.
	 * 
	 * @param actionForm
	 *            The form to be cleaned.
	 * @param mapping
	 *            The ActionMapping used to select this instance.
	 * @param request
	 *            The HTTP Request we are processing.
	 */
	protected void cleanActionForm(AbstractActionForm actionForm, ActionMapping mapping, HttpServletRequest request) {

		actionForm.clear();

		// For a form registered under an attribute in session scope,
		// remove it from the session.

		String scope = mapping.getScope();
		if ("session".equals(scope)) {
			String attribute = mapping.getAttribute();
			if (StringUtil.isGood(attribute)) {
				HttpSession session = request.getSession();
				// Under the servlet API, setting null has the same effect as removeAttribute.
				session.setAttribute(attribute, null);
			}
		}

		// Disabling the Properties Form header Guided Action Step icon/links if it was turned on
		HttpContext.setRenderGuidedActionStepLinks(request, false);
	}

	/**
	 * Fetches any application errors.
	 * 
	 * @param request
	 *            The servlet request being processed.
	 * 
	 * @return The errors placed within the request.
	 */
	protected ActionErrors fetchErrors(HttpServletRequest request) {
		return RequestUtil.getActionErrors(request);
	}

	/**
	 * Checks to see if single-sign is running or credentials were passed in the request. If so, then we set an
	 * AuthenticationActionForm in the request.
	 * 
	 * @param request
	 *            The ServletRequest being processed.
	 * @return If an AuthenticationActionForm was placed in the request.
	 */
	protected boolean checkSingleSignOn(HttpServletRequest request) {
		// With single sign-on enabled, true is returned without looking at credentials. Otherwise
		// both username and password must be non-blank.
		if (TargetUrl.isSingleSignonEnabled()) {
			AuthenticationActionForm actionForm = new AuthenticationActionForm();
			request.setAttribute("AuthenticationActionForm", actionForm);
			return true;
		} else {
			String username = RequestUtil.getValue(request, REQUEST_USERNAME);
			String password = RequestUtil.getValue(request, REQUEST_PASSWORD);

			if (StringUtil.isGood(username) && StringUtil.isGood(password)) {
				AuthenticationActionForm actionForm = new AuthenticationActionForm();

				actionForm.setUsername(username);
				actionForm.setPassword(password);

				request.setAttribute("AuthenticationActionForm", actionForm);
				return true;
			}
		}
		return false;
	}

	/**
	 * Executes the named handler, locating it via reflection. The handler takes the form, mapping, errors and request
	 * (plus the response for "handleAjax"). If the handler throws an exception or one occurs when invoking, then the
	 * exception is handled.
	 * 
	 * @param handler
	 *            The method name of the handler.
	 * @param abstractActionForm
	 *            The action form.
	 * @param actionMapping
	 *            The ActionMapping used to select this instance.
	 * @param actionErrors
	 *            The ActionErrors we are processing.
	 * @param request
	 *            The HTTP Request we are processing.
	 * 
	 * @return The determined ActionForward.
	 * @param response
	 *            The HTTP Response we are processing.
	 * @throws Exception
	 *             If any exception occurs.
	 */
	protected ActionForward synchronizedHandler(String handler, AbstractActionForm abstractActionForm,
	        ActionMapping actionMapping, ActionErrors actionErrors, HttpServletRequest request,
	        HttpServletResponse response) throws Exception {
		// This is evaluated before the token check and before the handler runs. A missing custom
		// error forward therefore throws even when the handler would succeed, although every
		// returning path below replaces af.
		ActionForward af = getDefaultMapping(actionMapping, request);
		// considerHttpMethod is false here, so GET requests are token-checked in handlers, unlike
		// in execute.
		if (checkToken(actionMapping, false, request)) {
			if (!isTokenValid(request)) {
				return handleTokenError(abstractActionForm, actionMapping, actionErrors, request);
			}
		}
		Class<?> cls = this.getClass();
		Object[] args = null;
		Method method = null;
    // Only the name "handleAjax" receives the response as a fifth parameter. Every other handler
    // must take exactly the four HANDLER_PARAMETER_TYPES.
    if ("handleAjax".equals(handler)) {
    	method = ReflectionUtil.findMethod(cls, handler, AJAX_HANDLER_PARAMETER_TYPES);
    } else {
    	method = ReflectionUtil.findMethod(cls, handler, HANDLER_PARAMETER_TYPES);
    }
		if (method != null) {

			if ("handleAjax".equals(handler)) {
				args = new Object[] { abstractActionForm, actionMapping, actionErrors, request, response };
			} else {
				args = new Object[] { abstractActionForm, actionMapping, actionErrors, request };
			}
			// Needed so handlers declared private in subclasses can still be invoked.
			method.setAccessible(true); // force accessibility since a private
			// declaration breaks the invocation
			try {
				// Handler exceptions arrive wrapped in InvocationTargetException; handleException
				// unwraps them. A null forward returned by the handler is passed back unchanged.
				af = (ActionForward) method.invoke(this, args);
			} catch (Exception exception) {
				af = handleException(exception, abstractActionForm, actionMapping, actionErrors, request);

			}
		} else {
			// An unknown handler name throws instead of falling back to the default forward.
			throw new IllegalArgumentException("Non-existent handler specified: " + handler);
		}
		return af;
	}

	/**
	 * Handles an exception.
	 * 
	 * @param e
	 *            The exception to be handled.
	 * @param abstractActionForm
	 *            The action form.
	 * @param mapping
	 *            The ActionMapping used to select this instance.
	 * @param errors
	 *            The ActionErrors we are processing.
	 * @param request
	 *            The HTTP Request we are processing.
	 * @return The determined ActionForward.
	 */
	protected ActionForward handleException(Exception e, AbstractActionForm abstractActionForm, ActionMapping mapping,
	        ActionErrors errors, HttpServletRequest request) {

		ActionForward af = getDefaultMapping(mapping, request);

		Throwable exception = e;

		// One level is unwrapped for each type, in this order: the invocation target first, then
		// the ServiceException's original cause.
		if (exception instanceof InvocationTargetException) {
			InvocationTargetException ex = (InvocationTargetException) exception;
			exception = ex.getTargetException();
		}

		if (exception instanceof ServiceException) {
			ServiceException se = (ServiceException) exception;
			exception = se.getOriginalCause();
		}

		// The logging decision and the message arguments both use the unwrapped exception.
		boolean log = LoggingHelper.shouldTheExceptionBeLogged(exception);

		Object[] args = determineErrorArguments(exception, abstractActionForm, request);

		ErrorHandler.handleError(exception, errors, log, args, request);

		return af;
	}

	/**
	 * Determines the arguments to be passed to the exception handler. In the base version, only IOpenpagesException is
	 * taken into account.
	 * 
	 * @param exception
	 *            The exception that was thrown.
	 * @param abstractActionForm
	 *            The action form.
	 * @param request
	 *            the HTTP Request we are processing.
	 * @return The resolved list of arguments to be aggregated into the error message.
	 */
	protected Object[] determineErrorArguments(Throwable exception, AbstractActionForm abstractActionForm,
	        HttpServletRequest request) {
		// The result is never null. It is empty unless the exception is an IOpenpagesException
		// with a non-null parameter list.
		Object[] args = new Object[0];
		if (exception instanceof IOpenpagesException) {
			IOpenpagesException ex = (IOpenpagesException) exception;
			List<?> params = ex.getParameters();
			if (params != null) {
				args = params.toArray();
			}
		}
		return args;
	}

	/**
	 * Adds a new message to the request.
	 * 
	 * @param property
	 *            the name of the property.
	 * @param actionMessage
	 *            The message to be added.
	 * @param request
	 *            The HTTP Request we are processing.
	 */
	protected void addActionMessage(String property, ActionMessage actionMessage, HttpServletRequest request) {

		// Get the current action messages.
		ActionMessages actionMessages = RequestUtil.getActionMessages(request);

		// If there were none present, then go ahead
		// and create a new group of messages.

		if (actionMessages == null) {
			// A fresh group is created only when none exists. The message added below makes it
			// non-empty, so saveMessages stores it rather than removing it.
			actionMessages = new ActionMessages();
		}

		// Add the message
		actionMessages.add(property, actionMessage);

		// Save the messages.
		saveMessages(request, actionMessages);
	}

	/**
	 * Given the input parameters, this assembles the output ActionRedirect.
	 * 
	 * @param existingForward
	 *            The existing forward from the Action, not including the new parameters.
	 * @param pageParameters
	 *            The page parameters to be added to the end of the forward.
	 * @param request
	 *            The HTTP Request we are processing.
	 * @return The ActionRedirect that was generated.
	 */
	protected ActionRedirect assembleRedirectingForward(ActionForward existingForward, PageParameters pageParameters,
	        HttpServletRequest request) {
		// Each page parameter becomes a query parameter on a copy of the forward. For example,
		// {a=1, b=2} on "/x.do" gives "/x.do?a=1&b=2", in the map's iteration order.
		ActionRedirect actionForward = new ActionRedirect(existingForward);

		Map<String, String> pageParamMap = PageParameterUtil.createMap(pageParameters);
		for (Object key : pageParamMap.keySet()) {
			actionForward.addParameter(key.toString(), pageParamMap.get(key));
		}
		return actionForward;
	}

	/**
	 * Clears out the submitAction form property from a previously submitted form. Is needed for checking the end
	 * condition of certain nested actions within a ListSelectionPage.
	 * 
	 * @param form
	 *            The form to be used to clear performed action.
	 */
	protected void clearSubmitAction(ActionForm form) {
		// The property is set to an empty string rather than null, so later checks see "".
		if (form != null && form instanceof AbstractActionForm) {
			((AbstractActionForm) form).setSubmitAction("");
		}
	}

	/**
	 * Callled to determine whether or not the CSRF token for the request should be checked.
	 * 
	 * @param actionMapping
	 *            The Struts ActionMapping.
	 * @param considerHttpMethod
	 *            When true, this considers the HTTP method.
	 * @param request
	 *            The HTTP Request we are processing.
	 * @return When true, the token check should be made.
	 */
	private boolean checkToken(ActionMapping actionMapping, boolean considerHttpMethod, HttpServletRequest request) {
		// Whenever OPRequestProcessor reports a lock count above 1, the token is not checked at
		// all, regardless of the settings below.
		if (OPRequestProcessor.getLockCount() > 1) {
			return false;
		}
		// The check defaults to on; it is disabled only when the registry value is explicitly
		// false.
		if (Registry.getBooleanValue(REGISTRY_KEY_CHECK_TOKEN, true) == false) {
			return false;
		}

		// skip token check on actions with parameter=nocheck/noToken..

		String mappingParam = actionMapping.getParameter();

		// This is a substring match. A parameter such as "clear,noToken" also skips the check,
		// while execute's "clear" test at the end needs an exact match and would not fire.
		if (StringUtil.isGood(mappingParam) && (mappingParam.contains("nocheck") || mappingParam.contains("noToken"))) {
			return false;
		}

		// skip token check on GET requests, so that the next button on
		// with search page and such will bring the static page similarly as before
		if (considerHttpMethod == true) {
			String method = request.getMethod();
			if ("GET".equals(method)) {
				return false;
			}
		}

		// Skip checking the token if this is one of the JSP-based report URLs.
		if (_jspReportUrls.contains(actionMapping.getPath())) {
			return false;
		}

		return true;
	}

	/**
	 * Given an invalid token, this does the appropriate error handling.
	 * 
	 * @param actionForm
	 *            The form being submitted.
	 * @param actionMapping
	 *            The Struts ActionMapping.
	 * @param actionErrors
	 *            The list of ActionErrors to be added to.
	 * @param request
	 *            The HTTP Request we are processing.
	 * @return The forward that is returned.
	 */
	private ActionForward handleTokenError(AbstractActionForm actionForm, ActionMapping actionMapping,
	        ActionErrors actionErrors, HttpServletRequest request) {

		// Add the error message to the UI.
		ActionMessage message = assembleTokenUserError(request);
		actionErrors.add(ActionMessages.GLOBAL_MESSAGE, message);

		// Log the details to the log file.
		_logger.error(assembleTokenLogError(actionForm, actionMapping, request));

		// Invalidate the user's session.
		OPAppSession opSession = HttpContext.getOpenpagesSession(request);
		if (opSession != null) {
			// A logout failure is ignored. The HttpSession stays valid here, unlike the
			// invalid-session path in execute.
			try {
				// does not remove the session from the HttpSession.
				opSession.logout();
			} catch (OpenpagesSessionException e) {
				// We can ignore this exception
			}
		}

		ActionForward af = null;

		// Forward to the appropriate page.
		if (ObjectContextUtil.getIsPartialPageRefresh(request)) {
			af = actionMapping.findForward("errorPanel");
		} else if (checkSingleSignOn(request)) {
			af = actionMapping.findForward("signon");
		} else {
			af = actionMapping.findForward("logon");
		}

		return af;
	}

	/**
	 * Assembles the string for the log file that will record the received and session tokens.
	 * 
	 * @param actionForm
	 *            The form being submitted.
	 * @param actionMapping
	 *            The Struts ActionMapping.
	 * @param request
	 *            The HTTP Request we are processing.
	 * @return The assembled message.
	 */
	private String assembleTokenLogError(AbstractActionForm actionForm, ActionMapping actionMapping,
	        HttpServletRequest request) {
		HttpSession session = request.getSession();
		// These are the request parameter and session attribute names Struts uses for its
		// transaction token.
		String requestToken = request.getParameter("org.apache.struts.taglib.html.TOKEN");
		String sessionToken = (String) session.getAttribute("org.apache.struts.action.TOKEN");
		String url = request.getRequestURI()
		        + ((request.getQueryString() != null ? "?" + request.getQueryString() : ""));

		// The order must match the placeholders of "com.exception.CSRF.details": date, user,
		// request token, session token, URL, submit action, thread.
		String[] args = new String[] { new Date().toString(), HttpContext.getUserName(request), requestToken,
		        sessionToken, url, actionForm != null ? actionForm.getSubmitAction() : null,
		        Thread.currentThread().toString() };

		String msg = RequestUtil.getMessage(request, "com.exception.CSRF.details", args);

		return msg;
	}

	/**
	 * Assembles the message to be picked up in the UI. When this cannot be retrieved, then the default message is
	 * used.
	 * 
	 * @param request
	 *            The HTTP Request we are processing.
	 * @return The assembled message.
	 */
	private ActionMessage assembleTokenUserError(HttpServletRequest request) {
		ActionMessage message = null;
		try {
			// If the message lookup throws for any reason, the literal text below is used instead.
			message = ErrorHandler.getErrorMessage(-48, request);
		} catch (Exception e) {
			message = new ActionMessage("Session has expired.");
		}
		return message;
	}
}
