/*
 * Handles folder requests in a Struts action: it routes the submitted action, creates folder
 * resources and switches a folder's permission inheritance on or off. dispatchAction sends both
 * inherit actions to handleInherit by name, sends an "edit" with showSystemFiles set to the
 * "edit.system" forward, and passes every other action to the base class. handleCreate picks a
 * parent folder, builds a folder Resource and saves it through the repository service. Errors it
 * can handle are added to the errors list, and the default forward is returned. handleInherit
 * flips the inheritance flag and saves it through FileClient.updateFolder.
 */
package com.prilaro.apps.common.file;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.VisibilityTypeId;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FolderAction extends BaseAction {

  static Log logger = LoggerFactory.getLogger();

  protected ActionForward dispatchAction(AbstractActionForm abstractActionForm, 
                                         ActionMapping mapping,
                                         ActionErrors errors,
                                         HttpServletRequest request,
                                         HttpServletResponse response)
      throws Exception {

    ActionForward af = null;
    String action    = abstractActionForm.getSubmitAction();
    // The same request flag is read again in handleInherit, so system-file views get their own
    // "edit.system" and "success.system" forwards.
    String showSystemFiles = RequestUtil.getValue(request, "showSystemFiles");

    // Handle inherit and break inherit permissions.
    if ("inherit".equals(action)) {
      // Both inherit actions go to the same handler, which tells them apart by the form's submit
      // action.
      af = synchronizedHandler("handleInherit", abstractActionForm, mapping, errors, request, response);
    }
    else if ("inherit.break".equals(action)) {
      af = synchronizedHandler("handleInherit", abstractActionForm, mapping, errors, request, response);
    }
    else if (action.equals("edit") && StringUtil.isGoodAndTrue(showSystemFiles)) {
      af = mapping.findForward("edit.system");
    }
    else {
      af = super.dispatchAction(abstractActionForm, mapping, errors, request, response);
    }
    return af;
  }

  protected ActionForward handleCreate(AbstractActionForm abstractActionForm, 
                                       ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request)
      throws Exception {

    // This default forward is returned unchanged when creation fails with an access or
    // duplicate-name error that has been added to errors.
    ActionForward af = getDefaultMapping(mapping, request);

    ResourceSummaryActionForm actionForm = (ResourceSummaryActionForm) abstractActionForm;
    ResourceSummary summary = actionForm.getResourceSummary();
    ResourceId       folderId = RequestUtil.getFolderId(request);
 
    // The parent folder is taken from the request first, then from the form's parentFolderId, and
    // last from getDefaultFolderId.
    if ( folderId == null ) {
      folderId = StringUtil.stringToResourceId(actionForm.getParentFolderId());
    }

    if ( folderId == null ) {
      folderId = getDefaultFolderId(actionForm, request);
    }
   
    // Resource type, sub type and visibility type ids for a folder
    long rType     = 2L;
    long sType     = 1L;
    long visType   = 1L;
           
    // Create a new Resource

    Resource resource = new Resource(summary.getName(), summary.getDescription(),
        new ResourceTypeId(rType), new SubResourceTypeId(sType), folderId, 
        false, null, null, null, null, new VisibilityTypeId(visType), true);

    if (logger.isDebugEnabled()) {
      logger.debug("Folder resource to create: " + resource.toString());
    }

    try {
      RepositoryService repositoryService = HttpContext.getRepositoryService(request);
      // A folder has no content, so no input stream is passed.
      repositoryService.createResource(resource, null);
      // On success the form is cleared and its folder id blanked, and its action context is set to
      // "closeOnReload" before forwarding to "success".
      actionForm.clear();
      actionForm.setFolderId("");
      actionForm.setActionContext("closeOnReload");
      af = mapping.findForward("success");
    }
    catch (AccessDeniedException ade) {
      // The parent summary is fetched only on this path, and its name without extension is used in
      // the message.
      ResourceSummary parentFolder = ResourceClient.getSummary(folderId, request);
      ErrorHandler.addError(errors, "com.exception.folder.add.file", 
            new String [] { StringUtil.removeExtension(parentFolder.getName())});
    }
    catch (ResourceExistsException ree) {
       // The message names the folder the user typed, which already exists in the parent.
       ErrorHandler.addError(errors, "com.exception.folder.exists", 
             new String [] { 
               summary.getName()
             });
    }
    catch (Exception e) {
      throw e;
    }

    return af;
  }

  // The default folder is the root folder "/".
  protected ResourceId getDefaultFolderId(ResourceSummaryActionForm actionForm, HttpServletRequest request)
    throws Exception {

    // Being protected, this can be overridden by subclasses to use another fallback parent.
    return ResourceClient.getSummary("/", request).getResourceId();
  }

  protected ActionForward handleInherit(
      AbstractActionForm abstractActionForm, 
      ActionMapping mapping,
      ActionErrors errors,
      HttpServletRequest request)
      throws Exception {

    ActionForward af = getDefaultMapping(mapping, request);

    ResourceSummaryActionForm actionForm = (ResourceSummaryActionForm) abstractActionForm;
    ResourceSummary summary = actionForm.getResourceSummary();
    // A posted form names the folder by the request's folderId (its summary cannot be posted).
    if (summary.getResourceId() == null) {
      // For example, a posted form has no resource id in its summary, so the folder is loaded
      // again from the request's folderId.
      summary = ResourceClient.getSummary(RequestUtil.getFolderId(request), request);
    }
      String submitAction = actionForm.getSubmitAction();
      logger.debug("submitAction: " + submitAction);
      // Any submit action other than "inherit", including "inherit.break", turns inheritance off.
      if ("inherit".equals(submitAction)) {
      summary.setIsAclInherited(true);
      } else {
      summary.setIsAclInherited(false);
      }
    logger.debug("updating folder " + summary.getName() + " to " + summary.getIsAclInherited());
    // The changed summary is saved with the repository service's updateFolder, and the form is
    // cleared afterwards.
    FileClient.updateFolder(summary, request);
    actionForm.clear();

    String showSystemFiles = RequestUtil.getValue(request, "showSystemFiles");

    if (StringUtil.isGoodAndTrue(showSystemFiles)) {
       af = mapping.findForward("success.system");
    }
    else {
       af = mapping.findForward("success");
    }

    return af;
  }
}
