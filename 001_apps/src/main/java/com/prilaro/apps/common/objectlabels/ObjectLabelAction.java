/*
 * Saves an edited object label and then chooses which tree view to return to. handleUpdate writes
 * the form through ObjectLabelUtil.updateI18NObjectString. Both handleUpdate and handleCancel
 * route through determineForward, which reads the current node type from the request's
 * TreeContext. handleLink rebuilds the tree context from request parameters before the base class
 * handles the link.
 */
package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectLabelAction extends BaseAction
{
  private static final String FORWARD_TREE_VIEW = "treeView";
  private static final String DETAIL_TREE_VIEW = "detailView";

  protected ActionForward handleUpdate(AbstractActionForm abstractForm, ActionMapping mapping, ActionErrors errors,
      HttpServletRequest request) throws Exception
  {
    ActionForward af = getDefaultMapping(mapping, request);
    ObjectLabelActionForm actionForm = (ObjectLabelActionForm) abstractForm;
    // The label is saved before the forward is chosen, so a failing update throws before
    // determineForward changes the tree context.
    ObjectLabelUtil.updateI18NObjectString(actionForm, request);
    
    // Determine where to forward to
    af = determineForward(mapping, request);
    
    return af;
  }
  
  public ActionForward handleCancel(HttpServletRequest request, ActionMapping mapping) throws Exception {
    ActionForward cancelForward = null;
    // Returns null when the request was not cancelled.
    if (isCancelled(request)) {
      cancelForward = determineForward(mapping, request);
    }

    return cancelForward;
  }
  
  private ActionForward determineForward(final ActionMapping mapping, final HttpServletRequest request) { 
    ActionForward af = null;
    TreeContext treeContext = HttpContext.getTreeContext(request);
    String nodeTypeName = treeContext.getCurrentNodeType();
    
    // Editing that started from an objectText node goes back to the tree view and leaves the tree
    // context unchanged.
    if ("objectText".equals(nodeTypeName)) 
    {
      af = mapping.findForward(FORWARD_TREE_VIEW);
    } 
    else 
    {
      // The parent is fetched before the detailLocaleObjectText node is removed. It then becomes
      // the current node, at its own level, so the detail view opens on it.
      ObjectTreeNode parentNode = (ObjectTreeNode) TreeUtil.getParentNode(treeContext);
      treeContext.removeNode("detailLocaleObjectText");
      treeContext.setCurrentNode(parentNode.getNodeName());
      treeContext.setCurrentNodeLevel(parentNode.getNodeLevel());
      af = mapping.findForward(DETAIL_TREE_VIEW);
    }
    
    return af;
  }
    
  /**
   * Overrides the method in base class.
   * Rebuilds the tree context from the request parameters,
   * then delegates the rest of the work back to the base class.
   */
  protected ActionForward handleLink(final AbstractActionForm abstractActionForm, final ActionMapping mapping,
      final ActionErrors errors, final HttpServletRequest request) throws Exception 
  {
    // rebuilding the tree context to add the node for the link
    TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
    return super.handleLink(abstractActionForm, mapping, errors, request);
  }
}
