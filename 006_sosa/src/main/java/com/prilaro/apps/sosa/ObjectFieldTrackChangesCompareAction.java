/*
 * Answers an AJAX request to compare two versions of one field on a resource, reading the
 * resource, new version, old version and property type ids from the tc_rid, tc_nvid, tc_ovid and
 * tc_ptid parameters. It builds the form through TrackChangesUtil and writes the old and new
 * values as an object with keys ov and nv. handleCompareVersions hands back a failure instead of
 * throwing it, and handleAjax prints that failure's message key as the response body.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.sosa.util.TrackChangesUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.webapp.util.RequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class ObjectFieldTrackChangesCompareAction extends BaseAction {
    @Override
    protected void handleAjax(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request,
                    HttpServletResponse response) {
        try {
            // A non-null result means the compare failed; the error's message key is written as
            // plain text in place of the JSON object.
            Exception exception = handleCompareVersions(actionForm, mapping, request, response);
            if (exception != null) {
                ActionMessage actionMessage = ErrorHandler.getErrorMessage(exception, request);
                response.getWriter().print(actionMessage.getKey());
            }
        } catch (Exception e) {
            // Failures while writing the error reply are wrapped in an unchecked
            // GenericRuntimeException.
            throw new GenericRuntimeException(e);
        }
        return;
    }

    protected Exception handleCompareVersions(AbstractActionForm actionForm, ActionMapping mapping, HttpServletRequest request,
                    HttpServletResponse response) {
        long resourceId = RequestUtil.getLongParameter(request, "tc_rid");
        long newVersionId = RequestUtil.getLongParameter(request, "tc_nvid");
        long oldVersionId = RequestUtil.getLongParameter(request, "tc_ovid");
        long propertyTypeId = RequestUtil.getLongParameter(request, "tc_ptid");
        Exception ex = null;

        try {
            // Passes false for showing HTML source, since only the two values are returned.
            ObjectFieldTrackChangesActionForm trackChangeForm = TrackChangesUtil.setupTrackChangesForm(resourceId, propertyTypeId,
                            newVersionId, oldVersionId, false, request);

            // Content type and no-cache header are set only after the form was built, so an error
            // reply goes out without them.
            response.setContentType("application/json; charset=utf-8");
            response.setHeader("Cache-Control", "no-cache");

            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            // The keys are written unquoted; the values go through forJSON because they sit inside
            // double quotes.
            buffer.append(new StringBuilder("ov : \"").append(trackChangeForm.getOldValueJson()).append("\", ").toString());
            buffer.append(new StringBuilder("nv : \"").append(trackChangeForm.getNewValueJson()).append("\"").toString());
            buffer.append("}");

            response.getWriter().print(buffer.toString());

        } catch (Exception e) {

            // The exception is returned, not thrown, so the caller decides how to report it.
            ex = e;

        }

        return ex;
    }

}
