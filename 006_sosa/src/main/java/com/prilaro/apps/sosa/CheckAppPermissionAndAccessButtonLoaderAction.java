package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.security.CheckPermissionButtonLoaderAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Determines if the button with a permission name should be disabled.
 * 
 * The permission state is determined by the superclass.
 * 
 * In addition, check if user has write access on the resource
 * 
 */

public class CheckAppPermissionAndAccessButtonLoaderAction 
  extends CheckPermissionButtonLoaderAction
{
  
  /* (non-Javadoc) The button mode is only set from the access to the
   * primary object when no reporting period is selected.
   *
   * @see com.prilaro.apps.common.security.CheckPermissionButtonLoaderAction
   *       #doLoad(
   *       com.prilaro.apps.common.AbstractActionForm,
   *        org.apache.struts.action.ActionErrors,
   *        org.apache.struts.tiles.ComponentContext,
   *        javax.servlet.http.HttpServletRequest,
   *        javax.servlet.http.HttpServletResponse,
   *        javax.servlet.ServletContext)
   */
  @Override 
  protected void doLoad(AbstractActionForm actionForm,
                        ActionErrors errors,
                        ComponentContext context,
                        HttpServletRequest request,
                        HttpServletResponse response,
                        ServletContext  servletContext)
                 throws Exception
  {
    // first call super impl to determine permission state
    super.doLoad(actionForm,
                 errors,
                 context,
                 request,
                 response,
                 servletContext);
    

    
    // The superclass has already set the permission state on this form.
    ButtonLoaderActionForm buttonForm = 
      (ButtonLoaderActionForm)actionForm;

    // set the button mode from the access to the resource
    if (SosaClient.getReportingPeriodSelection(request) == null) {
        // Access is checked only when no reporting period is selected; otherwise the superclass
        // state stands.
        ResourceId objectId = ResourceUtil.getResourceId(PageParameterUtil
            .getPrimaryObjectId(buttonForm.getParameters()));
        // Without a primary object id, the permission state from the superclass is kept.
        if (objectId != null) {
            // The summary is read using the reporting period selection from ResourceClient.
            ResourceSummary resourceSummary = ResourceClient.getSummary(
                objectId, ResourceClient.getReportingPeriodSelection(request),
                request);
            // The button mode now comes from the access to the primary object.
            setButtonMode(resourceSummary, buttonForm, request);
        }
    }
   

    
  }
  
}
