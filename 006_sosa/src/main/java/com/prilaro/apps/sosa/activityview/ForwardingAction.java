package com.prilaro.apps.sosa.activityview;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Forwarding action for the activity view sub-application.
 *
 */
public class ForwardingAction extends com.prilaro.apps.common.ForwardingAction {

    /**
     * Fetch the error messages (if any) and return them.
     *
     * @param request The http request.
     * @return ActionErrors The set of errors to return.
     */
    @Override
    protected ActionErrors fetchErrors(HttpServletRequest request) {
        // The errors returned by the superclass are passed on unchanged, with none added or
        // removed.
        ActionErrors actionErrors = super.fetchErrors(request);

        return actionErrors;
    }
}
