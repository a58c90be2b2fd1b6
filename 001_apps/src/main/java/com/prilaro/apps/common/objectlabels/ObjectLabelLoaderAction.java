/*
 * Loads the label of one object in one locale into an ObjectLabelActionForm. doLoad finds the form
 * for the tile and takes the current tree node. If that node is an objectText or
 * detailLocaleObjectText node, it uses the parent node instead. It then reads the locale id from
 * the request and passes the object id, locale and node name to
 * ObjectLabelUtil.populateObjectLabelActionForm.
 */
package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectLabelLoaderAction extends AbstractBodyLoaderAction {
  private static final Log logger = LoggerFactory.getLogger();
  
  protected void doLoad( final AbstractActionForm abstractActionForm, 
                         final ActionErrors errors, 
                         final ComponentContext componentContext, 
                         final HttpServletRequest request,
                         final HttpServletResponse response, 
                         final ServletContext servletContext) throws Exception
  {
    final ObjectLabelActionForm actionForm = (ObjectLabelActionForm) findActionForm(componentContext,
                                                                                    request);
    final TreeContext treeContext = HttpContext.getTreeContext(request);

    TreeNode node = treeContext.getCurrentTreeNode();
    String nodeName = node.getNodeName();
    // For the two text-editing nodes, the object id and node type are taken from the parent node
    // instead.
    if( "objectText".equals(nodeName) || 
        "detailLocaleObjectText".equals(nodeName) )
    {
      node = TreeUtil.getParentNode(treeContext);
    }
    // Example: a current objectText node whose parent is named "field" yields nodeType "field" and
    // the parent's object id.
    String nodeType = node.getNodeName();

    ObjectId objectId = node.getObjectId();

    // The request's localeId value is converted to a locale id and resolved to an OpenpagesLocale
    // before the form is populated.
    final String localeId = RequestUtil.getValue(request, "localeId");

    // retrieve locale
    OpenpagesLocale locale = I18NClient.getLocale(StringUtil.stringToLocaleId(localeId), request);

    ObjectLabelUtil.populateObjectLabelActionForm(actionForm, objectId, locale,nodeType, request);

  }

  protected AbstractActionForm createActionFormInstance() {
    return new ObjectLabelActionForm();
  }

}
