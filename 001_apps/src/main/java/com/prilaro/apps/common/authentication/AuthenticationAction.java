/*
 * Drives a Struts login request from credentials to a ready session. It takes the username from
 * single sign-on or the submitted form, discards any existing HTTP session, creates an application
 * session, sets the user's locale, runs the login activities, builds the user context and saves a
 * transaction token. It then stops at a password-change forward, rejects users whose object
 * profile is missing or disabled, and returns either a redirect to the target URL or the success
 * forward. Failures become action errors and the default forward, except under single sign-on,
 * where they lead to a redirect or the logon forward.
 */
package com.prilaro.apps.common.authentication;

import com.prilaro.apps.common.AbstractAction;
import com.prilaro.apps.common.activity.LoginActivitiesController;
import com.prilaro.apps.common.api.ApiUtils;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.SessionUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TargetUrl;
import com.prilaro.apps.common.util.UserContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesLoginException;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.IOpenpagesException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;
import com.prilaro.singlesignon.SingleSignonException;
import com.prilaro.singlesignon.SingleSignonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;
import org.apache.struts.util.TokenProcessor;

/**
 * Controller for login.jsp. Returns success forward (or a redirect) if there is
 * no break in authentication process; otherwise returns the default forward.
 */
public abstract class AuthenticationAction extends AbstractAction {
    
    static final Log logger = LoggerFactory.getLogger();
    protected static final String CHANGE_PASSWORD = "changePassword";
    
    
    public ActionForward performAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
    throws IOException, ServletException {
        AuthenticationActionForm actionForm = null;
        OPAppSession opSession = null;
        String username = null;
        String password = null;
        ActionErrors errors = fetchErrors(request);
        // Resolved before the try so that every failure path that falls out of the catch blocks
        // returns this same forward.
        ActionForward af = getDefaultMapping(mapping,request);

        // Read once so that the try block and the login-exception handler agree on which mode
        // applies.
        boolean ssoEnabled = TargetUrl.isSingleSignonEnabled();
        
        //get username and password from the logon form
        try {

            actionForm = (AuthenticationActionForm) form;        
            // Without single sign-on a submitted form is required; under single sign-on a missing
            // form is replaced by a new one further down.
            if (!ssoEnabled && form == null) {
                List params = new ArrayList(1);
                params.add(actionForm);
                throw new InvalidStateException(InvalidStateException.ACTIONFORM_PARAMETER_INVALID, params);
            }
            
            if (ssoEnabled) {
                try {
                    Map status = SingleSignonUtil.authenticate(applicationId, request, response);
                    // The status map must hold a Boolean under this key; a missing entry unboxes
                    // null and lands in the generic Exception handler, not the login one.
                    boolean authenticated = ((Boolean) status.get("_authenticated_")).booleanValue();
                    if (authenticated == false) {
                        throw new OpenpagesLoginException(null,ErrorMessageCache.getMessage(-5001), null, null);
                    }
                    // The login-exception handler tests this variable, so a failure before this
                    // assignment leaves it null and selects the failure redirect.
                    username = (String) status.get("_username_");
                    if (username == null) {
                        throw new OpenpagesLoginException(null,ErrorMessageCache.getMessage(-5002), null, null);
                    }
                    if (actionForm == null) {
                        actionForm = new AuthenticationActionForm();
                    }
                    actionForm.setUsername(username);
                } catch (SingleSignonException e) {
                    // Errors from the single sign-on library map to the same message as an
                    // unauthenticated result.
                    throw new OpenpagesLoginException(null,ErrorMessageCache.getMessage(-5001), null, e);
                }
                
            } else {
                username = actionForm.getUsername();
                // Under single sign-on the password stays null and is passed to session creation
                // as is.
                password = actionForm.getPassword();
            }
            
            // destroy any old session before creating a new one
            HttpContext.invalidateSession(request, true);
            
            //perform the login
            opSession = SessionUtil.createSession(username,password,applicationId,false,request);
            HttpContext.setOpenpagesSession(request,opSession);

            // set the locale to the current user's locale
            Locale locale;
            locale = I18NClient.getCurrentUserLocale(request).getJavaLocale();
            setLocale(request, locale);
            
            // caching the action form in session scope, after the authentication
            // and session creation
            request.getSession().setAttribute(AuthenticationActionForm.KEY, actionForm);

            // run the login activities
            Map sessionMap = new HashMap(13);
            // The same map is attached to the request and then handed to the login activities, so
            // whatever they put into it is reachable from the request.
            RequestUtil.setActivitiesResultsMap(sessionMap, request);
            LoginActivitiesController.process(opSession, sessionMap);

            // Must run before the object-profile check, which reads the user back from this
            // context.
            setupUserContext(username, errors, request);
            setTransactionToken(request);

            // Checked before the profile check, so an expired password reaches the change-password
            // forward even when the profile is disabled, and the REST services are not set up on
            // this path.
            if (opSession.isChangePasswordRequired()) {
                request.setAttribute("changePasswordMessage", "com.exception.password.expired");
                return mapping.findForward(CHANGE_PASSWORD);
            }

            // the user must have an enabled object profile
            User user = HttpContext.getUserContext(request).getUser();
            ObjectProfile profile = null;
            try {
                profile = ObjectProfileUtil.getUserObjectProfile(user.getActorId(), request);
            } catch (ProfileNotFoundException e) {
                throw new OpenpagesLoginException(null,ErrorMessageCache.getMessage(-5065), null, e);
            }
            if (profile.getIsDisabled()) {
                throw new OpenpagesLoginException(null,ErrorMessageCache.getMessage(-5067), null, null);
            }

            try {
                ApiUtils.putServiceFactoryInSession(request, response, opSession);
            } catch (Throwable e) {
                logger.error("Could not initialize the REST services", e);
            }

            String redirectUrl = TargetUrl.get(request, response);
            // An empty or missing target URL falls through to the success forward.
            if (StringUtil.isGood(redirectUrl)) {
                return new RedirectingActionForward(redirectUrl);
            }
            return mapping.findForward("success");
            
        } catch (OpenpagesLoginException e) {
            // The error is recorded first; without single sign-on control then falls through to
            // addErrors and the default forward.
            handleException(e, actionForm, mapping, errors, request);
            if (ssoEnabled) {
                // A failure before the username was known, or one with code -5006, goes to the
                // configured failure URL; other single sign-on failures go to the invalid-user
                // page.
                if ((username == null) || (e.getCode() == -5006) ) {
                    String url = getSSOLoginFailureRedirectURL();
                    if (!StringUtil.isGood(url)) {
                        // The registry path is passed as the message parameter, so the error names
                        // the entry that must be configured.
                        ErrorHandler.handleError(InvalidStateException.REGISTRY_ENTRY_MISSING, errors, true, new Object[]{"/OpenPages/Platform/Security/Single Sign On/Logon Failure Redirect URL"},request);
                        return mapping.findForward("logon");
                    } else {
                        // After sendRedirect the response is committed, so no forward is returned.
                        response.sendRedirect(url);
                        return null;
                    }
                } else {
                    return new RedirectingActionForward("/sso.invalid.user.do");
                }
                
            }
        } catch (Exception e) {
            // Other exceptions of this family use the same handler; anything else is reported as
            // -5001, with no single sign-on redirect in either case.
            if (e instanceof IOpenpagesException) {
                handleException(e, actionForm, mapping, errors, request);
            } else {
                ErrorHandler.handleError(-5001, errors, true,e,request);
            }
            
        }
        
        //got to this point means a fail. Display error if any and
        //forward to the default mapping.
        addErrors(request,errors);
        
        return af;
    }

    /**
     * Looks the user up by name through the request's security service; any exception propagates
     * to the generic handler in performAction.
     */
    protected void setupUserContext(String username, ActionErrors errors, HttpServletRequest request)
    throws Exception {
        SecurityService securityService = HttpContext.getSecurityService(request);
        User user = securityService.getUser(username);
        UserContext userContext = new UserContext(user);
        HttpContext.setUserContext(userContext,request);
    }

    protected String getPropertiesFile() {
        return "";
    }

    private String getSSOLoginFailureRedirectURL() {
        // read the SSO logon failure redirect url from registry
        String path = "/OpenPages/Platform/Security/Single Sign On/Logon Failure Redirect URL";
        // A missing entry yields the supplied default, which the caller's isGood check treats as
        // not configured.
        String url = Registry.getStringValue(path,"");
        return url;
    }

    private void setTransactionToken(HttpServletRequest request) {
        TokenProcessor tokenProcessor = TokenProcessor.getInstance();
        // Struts saves the token in the HTTP session, so this must follow the session invalidation
        // above; later token checks compare submitted requests against it.
        tokenProcessor.saveToken(request);
    }
}
