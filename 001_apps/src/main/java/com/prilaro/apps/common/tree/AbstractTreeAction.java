package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.ResourceAction;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class handles the expand and collapse operations of a tree.
 */


public class AbstractTreeAction extends ResourceAction {

    protected ActionForward dispatchAction(AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Non-tree forms, and tree forms with no operation flag, fall through to the parent.
        if(actionForm instanceof TreeNodeListActionForm) {

            TreeNodeListActionForm treeNodeListActionForm = (TreeNodeListActionForm)actionForm;

            // Determine type of tree operation and handle appropriately 
            if(treeNodeListActionForm.isExpand()) {
                return(handleExpand(treeNodeListActionForm, mapping, errors, request));
            } else if(treeNodeListActionForm.isExpandSelection()) {
                return(handleExpandSelection(treeNodeListActionForm, mapping, errors, request));
            } else if(treeNodeListActionForm.isExpandAll()) {
                return(handleExpandAll(treeNodeListActionForm, mapping, errors, request));
            } else if(treeNodeListActionForm.isCollapse()) {
                return(handleCollapse(treeNodeListActionForm, mapping, errors, request));
            } else if(treeNodeListActionForm.isCollapseSelection()) {
                return(handleCollapseSelection(treeNodeListActionForm, mapping, errors, request));
            } else if(treeNodeListActionForm.isCollapseAll()) {
                return(handleCollapseAll(treeNodeListActionForm, mapping, errors, request));
            } 
        }

        // All other operations are dispatched to the parent
        return(super.dispatchAction(actionForm, mapping, errors, request, response));
    }

    protected ActionForward handleExpand(TreeNodeListActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {

        // Storing a value under the node's key marks it expanded. Only the key's presence matters
        // to the loader.
        String collapsedSessionKey = TreeUtil.generateTreeNodeSessionKey(mapping.getName(), actionForm.getActionTreePath(), request);
        request.getSession().setAttribute(collapsedSessionKey, Boolean.TRUE);
        TreeUtil.setNodesLastTouched(request, new String[] { collapsedSessionKey });

        TreeUtil.setNodeOperation(request, "expand.node");
        
        return(expandCollapseTreeActionForward(mapping));
    }


    /**
     * Expands the node given by the action tree path, or else all selected nodes.
     */
    protected ActionForward handleExpandSelection(TreeNodeListActionForm actionForm,
            ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {

        String[] nodeIds = null;
        String path = actionForm.getActionTreePath();
        // A path set on the form takes precedence over the selected nodes
        if (StringUtil.isGood(path)) {
            nodeIds = new String[] { path };
        } else {
            nodeIds = actionForm.getSelectedNodes();
        }

        if((nodeIds != null) && (nodeIds.length > 0)) {

            // Add keys to a list so that they can be searched and sub nodes removed.
            // Sub nodes will always start with the key of the parent node as a prefix.
            List keyList = new ArrayList();
            for(int i = 0; i < nodeIds.length; i++) {
                String objectPath = TreeUtil.generateTreeNodeSessionKey(mapping.getName(), nodeIds[i], request);
                request.getSession().setAttribute(objectPath, Boolean.TRUE);
                keyList.add(objectPath);
            }

            Iterator iter = keyList.iterator();
            while(iter.hasNext()) {

                // get current key in iterator
                String childKey = (String)iter.next();

                // search for a prefix which matches. The child key will be a node which
                // and child node of the parent key. Therefore, if one matches, then the child
                // needs to be removed since it is included in the parent key.
                int size = keyList.size();
                for(int i = 0; i < size; i++) {
                    String parentKey = (String)keyList.get(i);
                    // Only strictly longer keys count as children, so identical keys are both
                    // kept. A key is dropped if any other key is its prefix. This only trims the
                    // touched list; every node stays expanded in the session.
                    if(childKey.startsWith(parentKey) && (childKey.length() > parentKey.length())) {
                        iter.remove();
                        break;
                    }
                }
            }


            // Put the ids of all the nodeIds which were impacted in the request so 
            // that the jsp will know which nodes to scroll to.
            String[] nodeIdsTouched = new String[keyList.size()];
            nodeIdsTouched = (String[])keyList.toArray(nodeIdsTouched);
            TreeUtil.setNodesLastTouched(request, nodeIdsTouched);

            // Unlike collapse.selection, the operation is recorded only when there is something to
            // expand.
            TreeUtil.setNodeOperation(request, "expand.selection");

            // clear selected nodes
            actionForm.setSelectedNodes(new String[0]);
        }

        return(expandCollapseTreeActionForward(mapping));
    }

    protected ActionForward handleExpandAll(TreeNodeListActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {

        TreeUtil.setNodeOperation(request, "expand.all");
        
        return(expandCollapseTreeActionForward(mapping));
    }

    protected ActionForward handleCollapse(TreeNodeListActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {

        String collapsedSessionKey = TreeUtil.generateTreeNodeSessionKey(mapping.getName(), actionForm.getActionTreePath(), request);
        // Only this node's key is removed; expanded descendants keep their state.
        // collapse.selection removes those too.
        request.getSession().removeAttribute(collapsedSessionKey);
        TreeUtil.setNodesLastTouched(request, new String[] { collapsedSessionKey });

        TreeUtil.setNodeOperation(request, "collapse.node");
        
        return(expandCollapseTreeActionForward(mapping));
    }

    protected ActionForward handleCollapseSelection(TreeNodeListActionForm actionForm, ActionMapping mapping,
        ActionErrors errors, HttpServletRequest request) throws Exception {

        // Recorded before the selection check, so it is set even when nothing is selected.
        TreeUtil.setNodeOperation(request, "collapse.selection");
        
        String[] nodeIds = null;
        String path = actionForm.getActionTreePath();
        // A path set on the form takes precedence over the selected nodes
        if (StringUtil.isGood(path)) {
            nodeIds = new String[] { path };
        } else {
            nodeIds = actionForm.getSelectedNodes();
        }

        if ((nodeIds != null) && (nodeIds.length > 0)) {

            // Need to collapse each selected node as well as any child that
            // may have been expanded.
            String[] keyArray = new String[nodeIds.length];
            for (int i = 0; i < nodeIds.length; i++) {
                String nodeId = nodeIds[i];
                // Removes every session key that starts with this node's key, which covers all of
                // its expanded descendants.
                collapseSubnodes(mapping.getName(), nodeId, request);
                // add this node to the array of touched nodes.
                keyArray[i] = TreeUtil.generateTreeNodeSessionKey(mapping.getName(), nodeId, request);
            }

            // store keys in request attribute so the tree can
            // know where to scroll to..
            TreeUtil.setNodesLastTouched(request, keyArray);

            // clear selected nodes
            actionForm.setSelectedNodes(new String[0]);
        }

        return(expandCollapseTreeActionForward(mapping));
    }


    protected ActionForward handleCollapseAll(TreeNodeListActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request) throws Exception {

        TreeUtil.setNodeOperation(request, "collapse.all");
        
        // Collapses using the key generated for an empty node id. The result goes straight to the
        // input forward and never uses the "success" forward.
        collapseSubnodes(mapping.getName(), "", request);
        return(mapping.getInputForward());
    }


    /**
     * Matches by prefix only: any session attribute whose name starts with the generated key is
     * removed, not just tree keys.
     */
    private void collapseSubnodes(String formName, String nodeId, HttpServletRequest request) {
        // Call the generateTreeNodeSessionKey to get the prefix.
        String sessionKey = TreeUtil.generateTreeNodeSessionKey(formName, nodeId, request);

        Enumeration attributeNames = request.getSession().getAttributeNames();
        while(attributeNames.hasMoreElements()) {
            String atName = attributeNames.nextElement().toString();
            if((atName.startsWith(sessionKey))) {
                request.getSession().removeAttribute(atName);
            }
        }

    }

    private ActionForward expandCollapseTreeActionForward(ActionMapping mapping) {
        ActionForward af;
        af = mapping.getInputForward();
        // The "success" forward is used only for the three listed paths, and only when that
        // forward exists. Every other mapping returns to its input.
        ActionForward afSuccess = mapping.findForward("success");

        if (afSuccess != null) {
            String path = mapping.getPath();
            if (path.equals("/object.folder.filter.view.action") ||
                path.equals("/object.folder.view.action") ||
                path.equals("/project.overview.post"))
                {
                af = afSuccess;
            }    
        }

        return (af);
    }
}
