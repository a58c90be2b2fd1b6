/*
 * Chooses the body sections for an object type's detail page. It resolves the object type named in
 * the page parameters and asks whether it is recursive and whether the facts-and-dimensions
 * sections may be shown. It builds a component context key from those answers, and each definition
 * name listed under that key becomes a BodyItem.
 */
package com.prilaro.apps.sosa.objecttype;

import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.sosa.SoxPageLoaderAction;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class ObjectTypeDetailPageLoaderAction extends SoxPageLoaderAction {

  private final static String RECURSIVE = "recursive";
  private final static String FACTS_DIMENSIONS = "factsdimensions";
  private final static String REPORTING_FRAMEWORK_CONFIGURATION_PERMISSION = "All/SOX/Administration/Reporting Framework Configuration";
  
  @SuppressWarnings("unchecked")
  @Override
  protected List<BodyItem> getBodyItems(PageParameters existingPageParameters, ComponentContext componentContext, HttpServletRequest request,  
      ServletContext servletContext) throws Exception {
    String objectTypeName = PageParameterUtil.getContextTypeName(existingPageParameters);
    ContentTypeSummary objectType = getContentTypeSummary(objectTypeName, request);
    boolean recursiveType = ObjectTypeUtil.isRecursiveObjectType(objectType, request);
    boolean factsDimensionsVisible = canSeeFactsDimensions(objectType, request);
    List<BodyItem> bodyItems = new ArrayList<BodyItem>(); 
    // The key is "bodyList." plus the numeric type, then ".recursive" and ".factsdimensions" as
    // they apply. A type 3 object that is not recursive, viewed by a user holding the permission,
    // reads "bodyList.3.factsdimensions". Each combination that can occur needs a list in the
    // tiles definition.
    List<String> definitionNames = (List<String>)componentContext.getAttribute("bodyList." + objectType.getType() + (recursiveType ? ("." + RECURSIVE) : "") + (factsDimensionsVisible ? ("." + FACTS_DIMENSIONS) : ""));
    for (String definitionName : definitionNames ) {
      BodyItem bodyItem = new BodyItem(definitionName, existingPageParameters);
      bodyItems.add(bodyItem);
    }
    return bodyItems;
  }

  protected boolean canSeeFactsDimensions(ContentTypeSummary objectType, HttpServletRequest request) throws Exception {
    // True only for type 3 together with the Reporting Framework Configuration permission. For any
    // other type the && stops before the permission is checked.
    if(3 == objectType.getType() 
       && SecurityUtil.hasPermission(REPORTING_FRAMEWORK_CONFIGURATION_PERMISSION, request)) {
      return true;
    }
    return false;
  }

}
