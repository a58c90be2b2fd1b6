/*
 * Handles submissions from the signature list page. dispatchAction sends the "revoke.pre" submit
 * action to handleRevokePre and passes every other action to SosaListAction. handleRevokePre
 * checks that every selected signature is unrevoked and was created by the current user before it
 * forwards to the revoke step. handleAdd lets the base add run, then switches to an error forward
 * if any file attached to the current parent is checked out. Delete always throws.
 */
package com.prilaro.apps.sosa.signature;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaListAction;
import com.prilaro.apps.sosa.activityview.AssociatedObjectListActionForm;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action to handle requests to SignatureList.
 * <p>
 */

public class SignatureListAction extends SosaListAction {

    @Override
    protected ActionForward dispatchAction(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
        HttpServletRequest request, HttpServletResponse response) throws Exception {

        ActionForward af = null;

        AssociatedObjectListActionForm actionForm = (AssociatedObjectListActionForm)abstractActionForm;

        // The constant is on the left of equals, so a null submit action falls through to the base
        // dispatch.
        if ("revoke.pre".equals(actionForm.getSubmitAction())) {
            af = handleRevokePre(actionForm, mapping, errors, request);

        } else {
            af = super.dispatchAction(actionForm, mapping, errors, request, response);
        }

        return af;

    }

    /**
     * The method stops at the first selection that fails a check. It adds one error to the
     * caller's errors and returns the default mapping, so the user stays on the list with the
     * selection intact.
     */
    protected ActionForward handleRevokePre(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
        HttpServletRequest request) throws Exception {

        ActionForward af = getDefaultMapping(mapping, request);

        AssociatedObjectListActionForm actionForm = (AssociatedObjectListActionForm)abstractActionForm;

        String[] selections = actionForm.getSelectedResources();

        // When StringUtil.isGood rejects the selection array, the default mapping is returned
        // without adding any error.
        if (!StringUtil.isGood(selections)) {
            return af;
        }

        for (int i = 0; i < selections.length; i ++) {

            ResourceId resourceId = StringUtil.stringToResourceId(selections[i]);

            Resource resource = SignatureClient.
                getResource(resourceId, SignatureClient.getReportingPeriodSelection(request), request);

            // The revoked test runs before the creator test. An already revoked signature
            // therefore reports exception.signature.revoked even when the user did not create it.
            // With three selections where the second is revoked, the third is never examined.
            if (SignatureClient.isSignatureRevoked(resource, request)) {

                ErrorHandler.addError(errors, "exception.signature.revoked");
                return af;

            } else if (!SignatureClient.isCreator(resource, request)) {

                ErrorHandler.addError(errors, "exception.signature.revoke");
                return af;

            }

        }

        // The selection is cleared only after every entry has passed both checks, and the
        // "revoke.pre" forward is then taken.
        actionForm.setSelectedResources(new String[0]);
        af = mapping.findForward("revoke.pre");

        return af;

    }

    /**
     * Handle request to add a resource in the given list. Raise an error if an associated file is currently checked out in the 
     * reporting period (continuing context) of the parent object.
     */
    @Override
    protected ActionForward handleAdd(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
        HttpServletRequest request) throws Exception {

        // The base add runs before the checked-out test, so a failing test only replaces the
        // forward that the base add returned.
        ActionForward af = super.handleAdd(abstractActionForm, mapping, errors, request);

        // Without a current parent resource, the base forward is returned unchanged.
        ResourceSummary parent = SignatureClient.getCurrentResource(request);

        if (parent == null) {
            return af;
        }

        List<Resource> associatedFiles = SignatureClient.getAttachedFiles(parent.getResourceId(), 
                                                                          SignatureClient.getReportingPeriodSelection(request),
                                                                          request);             
        for (Resource file : associatedFiles) {
            // The first checked-out file ends the loop. A partial page refresh gets the
            // "errorPanel" forward and a full request gets "error".
            if (file.getCheckedOut() == true) {
                ErrorHandler.addError(errors, "exception.associated.file.checked.out");

                if (ObjectContextUtil.getIsPartialPageRefresh(request)) {
                    return mapping.findForward("errorPanel");
                } else {
                    return mapping.findForward("error");
                }
            }
        }


        return af;

    }

    /**
     * Delete is not supported
     * <p>
     */
    @Override
    protected ActionForward handleDelete(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
        HttpServletRequest request) throws Exception {

        // Delete is refused by throwing, rather than by adding an error to the list.
        throw new IllegalStateException("Cannot remove or delete signatures");

    }

}
