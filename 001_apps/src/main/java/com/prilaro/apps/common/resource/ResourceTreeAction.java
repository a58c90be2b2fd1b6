/*
 * Handles submit and cancel events from the resource folder and file tree. On submit it resolves
 * the default forward, reads the current node from the tree context on the request, and clears the
 * list view's selected nodes before returning the forward. On cancel it delegates to the
 * superclass.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.AbstractTreeAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ResourceTreeAction handles the submit events
 * of actions contained in resource folder and
 * files tree.
 */
public class ResourceTreeAction
        extends AbstractTreeAction {

    static Log logger = LoggerFactory.getLogger();

    /**
     * Handle submit
     *
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleSubmit
     */
    protected ActionForward handleSubmit(AbstractActionForm actionForm,
                                         ActionMapping mapping,
                                         ActionErrors errors,
                                         HttpServletRequest request)
            throws Exception {
		// The forward is resolved first and returned unchanged after the form is updated.
		ActionForward af = getDefaultMapping(mapping, request);

        // The form must be a TreeNodeListActionForm, or the cast throws.
        TreeNodeListActionForm treeNodeListActionForm = (TreeNodeListActionForm) actionForm;

        // The tree context comes from the request, and its current node must be an ObjectTreeNode
        // for the cast to succeed.
        TreeContext treeContext = HttpContext.getTreeContext(request);
        ObjectTreeNode node = (ObjectTreeNode)treeContext.getCurrentTreeNode();

        // Clear the selected nodes of the tree list view
        treeNodeListActionForm.setSelectedNodes(new String[] {});
        // An empty array, not null, is set, so the next render starts with no nodes selected.
        return af;
    }

    /**
     * Handle cancel
     *
     * @see com.prilaro.apps.common.tree.AbstractTreeAction#handleCancel
     */
    public ActionForward handleCancel(ActionForm actionForm,
                                      HttpServletRequest request,
                                      ActionMapping mapping)
            throws Exception {
        // No extra handling is added, so cancel behaves as it does in the superclass.
        ActionForward af = super.handleCancel(actionForm, request, mapping);
        return af;
    }


}
