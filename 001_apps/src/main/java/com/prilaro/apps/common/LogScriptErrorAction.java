package com.prilaro.apps.common;

import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Action class used to log JavaScript errors sent back by the client-side dynamic methods.
 */
public class LogScriptErrorAction extends BaseAction {

    /** Request parameter name containing the value of the JavaScript error */
    private static final String REQUEST_PARAMETER_ERROR = "scriptError";

    /**
     * Writes the client-reported script error to the server log at error level. Nothing is written
     * to the response, and a missing parameter passes null to the logger.
     */
    @Override
    protected void handleAjax(final AbstractActionForm actionForm, final ActionMapping mapping, final ActionErrors errors, 
                              final HttpServletRequest request, final HttpServletResponse response) {
        
        String scriptError = request.getParameter(REQUEST_PARAMETER_ERROR);
        LoggerFactory.getLogger().error(scriptError);
    }

}
