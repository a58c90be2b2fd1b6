package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.sosa.filter.FilterListAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Defines a <code>Struts Action</code> that will be used for copy list pages
 */
public class CopyListAction extends FilterListAction {

    /*
     * Over-rides super
     */
    @Override
    protected ActionForward dispatchAction(AbstractActionForm form, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String action = form.getSubmitAction();

        // "apply" is matched case-insensitively and handled here. Every other submit action goes
        // to the filter list dispatcher.
        if ("apply".equalsIgnoreCase(action)) {
            return handleApply(form, mapping, errors, request);
        }

        return super.dispatchAction(form, mapping, errors, request, response);
    }

    /**
     * Only SOXBusEntity and SOXMilestone lists have their own forwards, each named after the type.
     * Every other type goes to the folder filter target path.
     */
    @Override
    protected ActionForward handleCopy(AbstractActionForm form, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {
        ActionForward af = this.getDefaultMapping(mapping, request);
        form.setFormElementId("notAssociated");

        PageParameters params = PageParameterUtil.get(request);
        PageParameterUtil.getContextTypeName(params);
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(params);

        String forwardKey = "";
        if ("SOXBusEntity".equals(objectTypeName) || "SOXMilestone".equals(objectTypeName))
        {
            form.setAssociatedObjectTypeName(objectTypeName);
            if ("SOXBusEntity".equals(objectTypeName)) {
                forwardKey = "SOXBusEntity";
            } else if ("SOXMilestone".equals(objectTypeName)) {
                forwardKey = "SOXMilestone";
            } else {
                // do the original folder copy
                return SOXUtil.forwardFolderFilterTargetPath(form, mapping, request);
            }
        }

        if ("".equals(forwardKey)) {
            return SOXUtil.forwardFolderFilterTargetPath(form, mapping, request);
        }
        af = mapping.findForward(forwardKey);
        // When the mapping defines no forward for that type name, the inherited copy handling runs
        // instead.
        if (af == null) {
            af = super.handleCopy(form, mapping, errors, request);
        }
        return af;
    }

    /**
     * Handles request made with submit action setting of <code>apply</code>.
     * 
     * @param form used to transfer data
     * @param mapping containing Struts mapping definitions
     * @param errors that may occur
     * @param request servlet request
     * 
     * @return the <code>ActionForward</code>
     * 
     * @throws Exception if the application business logic throws an exception
     */
    @Override
    protected ActionForward handleApply(AbstractActionForm form, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {

        // The parent applies the filter first, but its forward is discarded in favour of the
        // "apply" mapping.
        super.handleApply(form, mapping, errors, request);
        return mapping.findForward("apply");
    }

    /**
     * Copy Subtree work flow has two step: select, then finish.
     */
    protected ActionForward handleFinish(AbstractActionForm form, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {
        ActionForward af = this.getDefaultMapping(mapping, request);

        // The form must be a CopyOptionsFilterActionForm; any other form type throws
        // ClassCastException.
        CopyOptionsFilterActionForm actionForm = (CopyOptionsFilterActionForm) form;

        // The subtree is copied under the parent object from the page parameters, read in the
        // currently selected reporting period.
        PageParameters params = PageParameterUtil.get(request);
        // Parent object from the page parameters
        ResourceId folderId = new ResourceId(PageParameterUtil.getParentObjectId(params));
        // Get the summary of the parent object
        ResourceSummary parentObjectSummary = SosaClient.getSummary(folderId,
                SosaClient.getReportingPeriodSelection(request), request);

        // copy the subtree
        af = SOXUtil.copySubtree(parentObjectSummary,
                ApplicationParameters.getAssociationSetId(HttpContext.getOpenpagesSession(request)),
                actionForm, mapping, errors, "finish", request);

        return af;
    }
}
