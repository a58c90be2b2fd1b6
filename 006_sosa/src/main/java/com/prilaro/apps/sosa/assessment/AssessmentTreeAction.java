/*
 * Handles the finish step of a paste in the assessment tree. It reads the parent object id from
 * the page parameters and loads that parent's summary for the reporting period selected in the
 * request. It then passes the summary, the copy form and the session's association set to
 * SOXUtil.copySubtree and returns that call's forward. The form must be a CopySubTreeActionForm,
 * or the cast in handleFinish throws.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaTreeAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssessmentTreeAction extends SosaTreeAction
{
    static final Log logger = LoggerFactory.getLogger();

    protected ActionForward handleFinish(
            AbstractActionForm form, 
            ActionMapping mapping, 
            ActionErrors errors, 
            HttpServletRequest request)
            throws Exception
        {
            // This default forward is always replaced by the result of copySubtree below, so it
            // only matters if the code in between throws.
            ActionForward af = this.getDefaultMapping(mapping, request);
            CopySubTreeActionForm subTreeForm = (CopySubTreeActionForm) form;
            // The parent object id is read from these per-request page parameters, not from the
            // form.
            PageParameters parameters = PageParameterUtil.get(request);
            // Paste finish button clicked.
            // Perform the copy then forward to appropriate location.
            // Get parent id and parent summary (with subtree)
            ResourceId parentObjectId = new ResourceId(PageParameterUtil.getParentObjectId(parameters));
            // The summary is read for the reporting period currently selected in the request, so
            // the copy works against that period's view of the parent.
            ResourceSummary parentObject = SosaClient.getSummary(
                                                parentObjectId, 
                                                SosaClient.getReportingPeriodSelection(request), 
                                                request);        	
            
            // The caller's errors collection is passed through so copySubtree can report into it,
            // and "success" is the forward name handed to it.
            af = SOXUtil.copySubtree(
                            parentObject, 
                            ApplicationParameters.getAssociationSetId(HttpContext.getOpenpagesSession(request)),
                            subTreeForm, 
                            mapping,
                            errors,
                            "success",
                            request);
            return af;
        }
}
