package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ForwardingAction;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceOptions;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is an Action that checks if the user has write access
 * on the resource before taking the default mapping.
 * This class is used for actions that need you to have write access
 * on their resource.
 *
 */
public class CheckAclAction extends ForwardingAction
{

  /*
   * (non-Javadoc) When the action is a file or folder, check if user has write
   * access for resource. Without a file or folder, the root folder of the
   * primary object type is checked.
   * 
   * @see
   * com.prilaro.apps.common.ForwardingAction#performAction(org.apache.struts
   * .action.ActionMapping, org.apache.struts.action.ActionForm,
   * javax.servlet.http.HttpServletRequest,
   * javax.servlet.http.HttpServletResponse)
   */
  @Override
  public ActionForward performAction(ActionMapping    mapping,
                                     ActionForm       form,
                                     HttpServletRequest  request,
                                     HttpServletResponse response)
                       throws IOException, ServletException
  {
    AbstractActionForm actionForm = (AbstractActionForm)form;

    // The default forward is also what a caller without write access is sent to, with the errors
    // saved on the request.
    ActionForward forward = getDefaultMapping(mapping, request);
    
    ActionErrors errors = new ActionErrors();
    
    ResourceId folderId = RequestUtil.getFolderId(request);

    ResourceId fileId = RequestUtil.getFileId(request);

    ResourceId resourceToCheckId = null;
  
    Resource resource = null;
    
    try
    {
      // Folders are read in navigate mode.
      if (folderId != null)
      {

        ResourceOptions options = new ResourceOptions();
        options.setIsNavigateMode(true);
        resource = 
          FileClient.getResource(folderId, options, request);

        resourceToCheckId = folderId;
      }
      
      // This is checked after the folder, so when both ids are present the file is the resource
      // checked.
      if (fileId != null)
      {
        resource = FileClient.getResource(fileId, request);
        
        resourceToCheckId = fileId;   
      }
      
      // With neither id, the root folder of the primary object type is checked.
      if (fileId == null && folderId == null)
      {
        PageParameters pageParameters = PageParameterUtil.get(request);
        String objectTypeName = 
            PageParameterUtil.getPrimaryTypeName(pageParameters);
        
        resourceToCheckId = SosaClient.getRootFolderResourceId(objectTypeName, 
                                                               request);
        resource = 
            FileClient.getResource(resourceToCheckId, request);
      }
      
      // Write access is required. On refusal, error -3002 names the resource and the action itself
      // is not run.
      if (ResourceClient.hasAccess(resourceToCheckId, "canWrite", request) == false)
      {
        String resourceName = 
          SOXUtil.getResourceName(resource, request);
        
        ErrorHandler.handleError(-3002, 
                                 errors, 
                                 false,
                                  resourceName, 
                                  request);
        saveErrors(request, errors);
        return forward;
      }
      
      // The action runs only after the write check passes.
      return super.performAction(mapping, form, request, response);
    }
    catch (Exception e)
    { 
      // Any failure while loading resources or checking access goes to handleException, which
      // picks the forward.
      forward = handleException(e, actionForm, mapping, errors, request);
      return forward;
    }
    
    
    
  }

}
