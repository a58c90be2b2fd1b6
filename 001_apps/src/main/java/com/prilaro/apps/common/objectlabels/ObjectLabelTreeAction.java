package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.AbstractTreeAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Custom forwarding/redirect controller for the object label tree.
 * This controller determines if we need to forward to the link or edit pages when 
 * clicking on a node in the tree.
 *   
 */
public class ObjectLabelTreeAction extends AbstractTreeAction{
	
    private static final Log logger = LoggerFactory.getLogger();   
	
    /**
     * Override handleLink to supply custom forwarding in the case of the 
     * locale-specific label variant, where we need to load the edit page instead.
     *
     * @param form The action form.
     * @param mapping The action mapping.
     * @param errors Any errors encountered.
     * @param request The HTTP servlet request.
     *
     * @return ActionForward An action forward.
     *
     * @throws Exception If an error occurs during the execution of the method.
     */
    protected ActionForward handleLink(AbstractActionForm form,
            ActionMapping mapping, ActionErrors errors,
            HttpServletRequest request) throws Exception
    {   
        // Forward to the 'link' page unless the link refers to a locale-specific label
        // variant in which case we need to forward to the 'edit' page instead.
        ActionForward forward = getDefaultMapping(mapping, request);
        // Rebuild the context from the request parameters
        TreeContext treeContext = TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
        // Get the node type name
        String nodeTypeName = treeContext.getCurrentNodeType();
        
        // The exact, case-sensitive name "objectText" is what
        // ObjectLabelTreeLoaderAction.getNodeTypeName gives locale-string nodes, and both must
        // stay in step. A null node type throws NullPointerException here.
        if (nodeTypeName.equals("objectText"))
        {
            // Get the action forward for the 'edit' page
            forward = mapping.findForward("edit");
        } else
         {
            // Get the action forward for the 'link' page
            forward = mapping.findForward("link");
         }

        // This is always the "edit" or "link" forward. Struts returns null from findForward when
        // the mapping does not define that name.
        return forward;
    }   
}
