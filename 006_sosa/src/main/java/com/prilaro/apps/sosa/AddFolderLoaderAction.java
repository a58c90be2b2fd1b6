package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This is the LoaderAction for the NewFolder page.
 */
public class AddFolderLoaderAction extends AbstractResourceLoaderAction
{
  /**
   * Sets the parent folder id of the form from the folder id of the request.
   * 
   * @param actionForm is an instance of ResourceSummaryActionForm.
   * @param validationErrors
   * @param componentContext
   * @param request the current HTTP request.
   * @param response the current HTTP response.
   * @param servletContext
   */
  protected void doLoad(AbstractActionForm   actionForm,
                        ActionErrors         validationErrors,
                        ComponentContext     componentContext,
                        HttpServletRequest   request,
                        HttpServletResponse  response,
                        ServletContext       servletContext)
                 throws Exception
  {
    // The form is the ResourceSummaryActionForm made by createActionFormInstance.
    ResourceSummaryActionForm resourceSummaryActionForm =
            (ResourceSummaryActionForm)actionForm;
    // The folder id from the request becomes the parent of the new folder, stored in its string
    // form.
    resourceSummaryActionForm.setParentFolderId(
                    StringUtil.objectIdToString(RequestUtil.getFolderId(request)));
  }

  /**
   * Creates a new ResourceSummaryActionForm instance.
   *
   * @return an initialized ResourceSummaryActionForm instance.
   */
  protected AbstractActionForm createActionFormInstance()
  {
    // doLoad casts to this type, so both methods must agree on the form class.
    return new ResourceSummaryActionForm();
  }
  
}
