package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handles actions related to group.
 */
public class GroupAction extends ActorAction
{
    /**
     * Enables the group held by the form.
     */
    protected ActionForward handleEnable(
            AbstractActionForm abstractActionForm,
            ActionMapping mapping,
            ActionErrors errors,
            HttpServletRequest request)
            throws Exception
    {
        // Default control flow.
        ActionForward af = getDefaultMapping(mapping, request);
        
        // Get handle to action form.
        GroupActionForm actionForm = (GroupActionForm) abstractActionForm;
        
        // Get group.
        Group group = actionForm.getGroup();
        
        // Enable.
        group.setIsEnabled(new Boolean(true));
        
        // Update group.
        UserClient.updateGroup(group, request);
        
        // Clear action form.
        actionForm.clear();
        
        // Forward to success.
        af = mapping.findForward("success");
        
        // The default mapping fetched at the start is always replaced by "success". If updateGroup
        // throws, the form is not cleared and no forward is returned.
        return af;
    }
    
    /**
     * Disables the group held by the form.
     */
    protected ActionForward handleDisable(
            AbstractActionForm abstractActionForm,
            ActionMapping mapping,
            ActionErrors errors,
            HttpServletRequest request)
            throws Exception
    {
        // Default control flow.
        ActionForward af = getDefaultMapping(mapping, request);
        
        // Get handle to action form.
        GroupActionForm actionForm = (GroupActionForm) abstractActionForm;
        
        // Get group.
        Group group = actionForm.getGroup();
        
        // Disable.
        group.setIsEnabled(new Boolean(false));
        
        // Update group.
        UserClient.updateGroup(group, request);
        
        // Clear action form.
        actionForm.clear();
        
        // Forward to success.
        af = mapping.findForward("success");
        
        // This mirrors handleEnable with the flag set to false. An exception from updateGroup
        // leaves the form uncleared.
        return af;
    }   
    
    /**
     * Creates the group under the group selected in the tree.
     */
    protected ActionForward handleCreate(
            AbstractActionForm actionForm,
            ActionMapping mapping,
            ActionErrors errors,
            HttpServletRequest request)
            throws Exception
    {
        // Default forward condition.
        ActionForward af = getDefaultMapping(mapping, request);
        // Get the form.
        GroupActionForm form = (GroupActionForm) actionForm;
        // Get the group
        Group group = form.getGroup();
        // Get the current tree node.
        TreeContext treeContext = HttpContext.getTreeContext(request);
        // The tree's current node, when there is one, must be an ObjectTreeNode. The actor it holds
        // becomes the parent of the new group.
        ObjectTreeNode node = (ObjectTreeNode) treeContext.getCurrentTreeNode();
        Actor parent = node == null ? null : (Actor) node.getObject();
        // Make sure parent was found.
        if (parent == null)
        {
            // A missing parent and a parent that is not a group get separate error codes, and
            // neither case creates anything.
            throw new InvalidStateException(InvalidStateException.TREE_CONTEXT_MISSING_CURRENT_NODE);
        }
        else if (!parent.isGroup())
        {
            throw new InvalidStateException(InvalidStateException.INVALID_TREE_CONTEXT_CURRENT_NODE_GROUP);
        }
        // Create the group.
        ActorId parentActorId = parent.getActorId();
        // The group is created before the forward key is resolved. A failure in createGroup
        // therefore skips the forward lookup entirely.
        UserClient.createGroup(parentActorId, group, request);
        // The forward key is derived from "success" and the parent's id, not from the new group's.
        String forwardKey = ActorUtil.determineGroupForwardKey(
                    "success", parentActorId, request);
        af = mapping.findForward(forwardKey);
        return af;
    }
    
    /**
     * @see BaseAction#handleUpdate(AbstractActionForm, ActionMapping, ActionErrors, HttpServletRequest)
     */
    protected ActionForward handleUpdate(
            AbstractActionForm actionForm,
            ActionMapping mapping,
            ActionErrors errors,
            HttpServletRequest request)
            throws Exception
    {
        // Get the form.
        GroupActionForm form = (GroupActionForm) actionForm;
        // Update the group.
        UserClient.updateGroup(form.getGroup(), request);
        // Forward to success.
        return mapping.findForward("success");
    }

    /**
     * Determines where to forward when the group action is cancelled.
     */
    public ActionForward handleCancel(
            ActionForm form,
            HttpServletRequest request,
            ActionMapping mapping)
            throws Exception
    {
        // The superclass forward is the fallback. It is replaced only when StringUtil.isGood
        // accepts the key determined for this form.
        ActionForward af = super.handleCancel(request, mapping);
        GroupActionForm actionForm = (GroupActionForm) form;
        // Determine key.
        String forwardKey =
                ActorUtil.determineActorCancelForwardKey(actionForm, request);
         if (StringUtil.isGood(forwardKey))
         {
            // Override default.
            af = mapping.findForward(forwardKey);
         }

        return af;
    }

}
