/*
 * Loads the track-changes page for a field as a Tiles loader action. When a form is already stored
 * in the session under the form name, it returns at once and builds nothing. Otherwise it reads
 * the resource, property type and new version ids plus an HTML-source flag from request
 * parameters, builds the form through TrackChangesUtil with old version id 0, and stores it as a
 * request attribute. Any failure adds a generic error key and is logged.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.sosa.util.TrackChangesUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.webapp.util.RequestUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectFieldTrackChangesLoadAction extends AbstractLoaderAction {
    private static Log logger = LoggerFactory.getLogger(ObjectFieldTrackChangesLoadAction.class.getName());

    /**
     * One key is used for both the session lookup and the request attribute.
     */
    private final String actionFormName = "ObjectFieldTrackChangesActionForm";

    @Override
    public void doLoad(ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response,
                    ServletContext servletContext) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug("Entered doLoad() ...");
        }

        ActionErrors errors = new ActionErrors();

        ObjectFieldTrackChangesActionForm actionForm = null;

        try {

            HttpSession session = request.getSession();
            // A form found in the session ends the load here; a newly built form is stored in the
            // request, not the session.
            actionForm = (ObjectFieldTrackChangesActionForm)session.getAttribute(actionFormName);
            if (actionForm != null)
                return;

            long resourceId = RequestUtil.getLongParameter(request, "tc_rid");
            long propertyTypeId = RequestUtil.getLongParameter(request, "tc_ptid");
            long versionId = RequestUtil.getLongParameter(request, "tc_nvid");
            String shsStr = RequestUtil.getStringParameter(request, "tc_shs");
            // Only the text "true", in any letter case, turns on HTML source display.
            boolean showHtmlSource = (!shsStr.isEmpty() && shsStr.equalsIgnoreCase("true"));

            // 0 as the old version id means only a new version is named.
            actionForm = TrackChangesUtil.setupTrackChangesForm(resourceId, propertyTypeId, versionId, 0L, showHtmlSource, request);

            request.setAttribute(actionFormName, actionForm);

            actionForm.setLoadStatusSuccess();
        } catch (Exception e) {
            // The original exception is logged, while the page shows only the generic message key.
            ErrorHandler.addError(errors, "exception.forms.unexpected");
            logger.error("Unexpected error", e);
            // set load status
            if (actionForm != null)
                actionForm.setLoadStatusFailed();
        }

        // The errors list holds an entry only when the catch block above ran.
        addErrors(request, errors);

        if (logger.isDebugEnabled()) {
            logger.debug("Exiting doLoad(context,request,response,servletContext) ...");
        }
    }
}
