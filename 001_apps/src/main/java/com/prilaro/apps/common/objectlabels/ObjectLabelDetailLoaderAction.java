/*
 * Fills an ObjectLabelActionForm for the detail view of the current tree node. doLoad reads the
 * node's name and object id from the request's TreeContext. For the four node names it handles, it
 * looks up the content type, field, enumeration value or saved filter. It copies that item's name
 * and description into the form, together with an icon path and a translated type caption.
 * getObjectTypeLabel supplies the caption and falls back to an empty string on null or on any
 * exception. Any other node name leaves the form's name and value untouched and passes null to
 * setIcons.
 */
package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ObjectLabelDetailLoaderAction extends AbstractBodyLoaderAction
{
  private static final Log logger = LoggerFactory.getLogger();
  
  protected void doLoad(AbstractActionForm abstractActionForm, 
                        ActionErrors errors,
                        ComponentContext tileContext, 
                        HttpServletRequest request,
                        HttpServletResponse response, 
                        ServletContext servletContext) throws Exception
  {
    // get our action form object
    ObjectLabelActionForm actionForm = (ObjectLabelActionForm) abstractActionForm;

    // Get the current tree context
    TreeContext treeContext = HttpContext.getTreeContext(request);
    
    // Find the tree node whose tree context matches the current tree context
    ObjectTreeNode treeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();
    
    // The node name selects the branch below. In each branch the object id is cast to that
    // branch's id class, so a node name and id of different kinds throws ClassCastException.
    String nodeTypeName = treeNode.getNodeName();
    ObjectId objectId = treeNode.getObjectId();
    
    
    // Stays null for unrecognised node names, and that null is what setIcons receives at the end.
    List icons = null;
    if ("objectTypeLabel".equals(nodeTypeName))
    {
      ContentType contentType = ObjectTypeUtil.getContentType(request, (ContentTypeId)objectId);
      
      icons = new ArrayList();
      icons.add("/images/icon-objecttype.gif");
      
      actionForm.setName(contentType.getName());
      actionForm.setValue(contentType.getDescription());
      actionForm.setObjectTypeLabel(getObjectTypeLabel("com.column.heading.object.type", request));
    }
    else if ("field".equals(nodeTypeName))
    {
      // Fields and enumeration values are resolved from the id together with the tree's node list,
      // both passed to ObjectLabelUtil.
      PropertyType property = ObjectLabelUtil.findPropertyType((PropertyTypeId)objectId,
                                                               treeContext.getNodes(), 
                                                               request);
      icons = new ArrayList();
      icons.add("/images/icon-field.gif");
      
      actionForm.setName(property.getName());
      actionForm.setValue(property.getDescription());
      actionForm.setObjectTypeLabel(getObjectTypeLabel("com.profile.fieldDefinition", request));
    }
    else if ("enum".equals(nodeTypeName))
    {
      EnumVal enumVal = ObjectLabelUtil.findEnumVal((EnumValId)objectId,
                                                    treeContext.getNodes(),
                                                    request);
      
      icons = new ArrayList();
      icons.add("/images/icon-enumvalue.gif");
      
      actionForm.setName(enumVal.getName());
      // Enumeration values get an empty value; only their name is copied.
      actionForm.setValue("");
      actionForm.setObjectTypeLabel(getObjectTypeLabel("com.label.enumeration.value", request));
    }
    else if ("filter".equals(nodeTypeName))
    {
      icons = new ArrayList();
      icons.add("/images/icon-filter.gif");
      
      SearchService searchService = HttpContext.getSearchService(request);
      // The filter's id is converted to a QueryDefinitionId through its string form, then resolved
      // by the request's SearchService.
      QueryDefinitionId queryId = StringUtil.stringToQueryDefinitionId(objectId.toString());
      QueryDefinition query = searchService.getQueryDefinition(queryId);
      
      actionForm.setName(query.getName());
      actionForm.setValue(query.getDescription());
      actionForm.setObjectTypeLabel(getObjectTypeLabel("com.label.filter.name", request));
    }
    
    actionForm.setIcons(icons);
  }

  protected AbstractActionForm createActionFormInstance()
  {
    return new ObjectLabelActionForm();
  }
  
  /**
   * Returns the translated string for labelKey, or an empty string when the lookup returns null or
   * throws. A failed caption lookup therefore does not abort doLoad.
   */
  private String getObjectTypeLabel(String labelKey, HttpServletRequest request)
  {
    String label;
    try
    {
      I18NApplicationString applicationString = I18NClient.getApplicationString(labelKey, request);
      if (applicationString == null) label = "";
      else label = applicationString.getTranslatedString();
    }
    catch (Exception e)
    {
      label = "";
    }
    return label;
  }
}
