package com.prilaro.apps.common.authentication;

import com.prilaro.apps.common.util.ErrorHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Logout action for when a session has expired; records the session expired
 * error and then delegates to the parent LogoutAction's performAction().
 */
public class SessionExpireLogoutAction extends LogoutAction {

     /**
      * Error -48 is saved on the request before delegating, so the session-expired message is in
      * place whatever forward the parent logout returns.
      */
     public ActionForward performAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws IOException, ServletException {

        ActionErrors errors = fetchErrors(request);
        ErrorHandler.handleError(-48, errors, request);
        saveErrors(request, errors);

        return super.performAction(mapping, form, request, response);
     }

}
