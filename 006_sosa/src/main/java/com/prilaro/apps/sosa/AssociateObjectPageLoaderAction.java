package com.prilaro.apps.sosa;

import com.prilaro.apps.common.PageActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * This is the LoaderAction for the Associate Object page.
 */
public class AssociateObjectPageLoaderAction
                   extends SoxPageLoaderAction
{
  /**
   * This is the registry path read for the interactive association limit.
   */
  private static final String MAX_ASSOCIATIONS_PROPERTY =
                     "/OpenPages/Applications/Common/Configuration/Max Child Associations Interactive";

  /**
   * This fallback is passed as a string to the registry lookup in setScriptVariables.
   */
  private static final int DEFAULT_MAX_ASSOCIATIONS = 250;

   
  /**
   * Returns the "Associate %1 to %2" page title.
   * 
   * @param pageActionForm
   * @param componentContext
   * @param httpServletRequest
   * 
   * @return the page's title.
   */
  @Override
  protected String getPageTitle(PageActionForm     pageActionForm,
                                ComponentContext   componentContext,
                                HttpServletRequest httpServletRequest)
                   throws Exception
  {
  
    // The title stays empty when the tile has no "title.key" attribute.
    String pageTitle = "";

    // Get the object type name of the context object or the related object
    // for the compliance object type.

    String objectTypeName = pageActionForm.getObjectTypeName();
    // The same registry key is used to label both the primary and the related object type.
    String objectTypeLabelRegistryKey =
                (String)componentContext.getAttribute("object.type.label");
    String primaryObjectTypeLabel =
                ComplianceObjectLoaderUtil.determineObjectTypeLabel(objectTypeName,
                                                    objectTypeLabelRegistryKey, 
                                                    httpServletRequest);

    // Get the object type label for the related object

    String relatedObjectTypeName =
        PageParameterUtil.getParentTypeName(pageActionForm.getParameters());
    // The parent type is preferred; the child type is used only when no parent type name is set.
    if (!StringUtil.isGood(relatedObjectTypeName))
    {
      relatedObjectTypeName =
        PageParameterUtil.getChildTypeName(pageActionForm.getParameters());
    }
    
    String relatedObjectTypeLabel =
            ComplianceObjectLoaderUtil.determineObjectTypeLabel(relatedObjectTypeName,
                                                                objectTypeLabelRegistryKey, 
                                                                httpServletRequest);

    // Assemble the page title
    String titleKey = (String)componentContext.getAttribute("title.key");
    // The argument order fills the title as "Associate primary to related".
    Object[] arguments = {primaryObjectTypeLabel, relatedObjectTypeLabel};
    if (StringUtil.isGood(titleKey))
    {
      pageTitle = RequestUtil.getMessage(httpServletRequest, titleKey, arguments);
    }
    return pageTitle;
  }

  /**
   * Sets the script variables for the page, adding the maximum number of
   * interactive associations and the message used to confirm associating
   * in the background.
   * 
   * @param objectTypeName the content type name of the object.
   * @param pageActionForm the page's form.
   * @param context the current HTTP request.
   * 
   */
  @Override
  protected void setScriptVariables(String             objectTypeName,
                                    PageActionForm     pageActionForm,
                                    HttpServletRequest context)
                    throws Exception
  {
    // The superclass variables are defined first, then the two extra variables are added.
    super.setScriptVariables(objectTypeName, pageActionForm, context);

    // This defines the JavaScript variable MAX_ASSOCIATIONS that is
    // used to determine the max tree of objects to include when loading
    // a tree that uses association services (could be restricted)
    RenderScriptVariablesUtil.addRegistryValueAsScriptVariable(MAX_ASSOCIATIONS_PROPERTY,
                                                               Integer.toString(DEFAULT_MAX_ASSOCIATIONS),
                                                               context);
    
    // This defines the JavaScript variable ALERT_CONFIRM_ASSOCIATE_IN_BG_MSG
    // that is used to provide instructions when associating a large number of objects
    RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.confirm.associate.in.background", context);
  }
  
}
