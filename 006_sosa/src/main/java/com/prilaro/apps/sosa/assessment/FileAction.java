package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.repository.MoveOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.security.SecurityService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** This class renames a file, if the rename was successfull, returns forwarding file with
action context closeOnReload.
*/

public class FileAction extends com.prilaro.apps.sosa.file.FileAction
{ 
  /** Rename a file.
    @param abstractActionForm The ActionForm associated with this request.
    @param mapping The ActionMapping used to select this instance.
    @param errors The ActionErrors used for validation. Any errors found here will be displayed on the JSP.
    @param request The HttpServletRequest associated with this request.
    @exception Exception if an unexpected error occurs.
  */ 
  protected ActionForward handleRename ( AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request ) throws Exception
  {
    // Returned as is when errors were recorded; it becomes the "success" forward only if errors is
    // still empty after the rename.
    ActionForward af = getDefaultMapping( mapping, request );

    boolean isFolder = false;
    // A file id takes precedence. The folder id is read only when the request carries no file id,
    // and isFolder is set only in that case.
    ResourceId resourceId = RequestUtil.getFileId(request);
    if(resourceId == null)
    {
      resourceId = RequestUtil.getFolderId(request);
      isFolder = true;
    }
    // Neither a file id nor a folder id was found, so there is nothing to rename.
    if(resourceId == null)
      throw new IllegalStateException("File/folder Id not found in request");
   
    ResourceSummaryActionForm actionForm = (ResourceSummaryActionForm)abstractActionForm;
    ResourceSummary summary = ResourceClient.getSummary(resourceId, request);
    // Folders, plain files and OPX files are renamed by the superclass. Only object resources
    // continue below.
    if (isFolder || SOXUtil.isFile(summary, request) || SOXUtil.isOPXFile(summary, request))
    {
      return super.handleRename(abstractActionForm, mapping, errors, request);
    } 

    // now rename it; self-contained or master objects are renamed
    // through their association with the parent object.
    String name = actionForm.getResourceSummary().getName();
    // The new name comes from the submitted form, not from the stored summary, with FILE_EXTENSION
    // appended.
    String filename = name + FILE_EXTENSION;
    ContentType contentType = ObjectTypeUtil.getContentType(request, summary.getContentTypeId() );

    // Construct move options.
    MoveOptions options = new MoveOptions();
    options.setConflictResolution(4); 

    Resource rootObject = null;
    OpenpagesSession session = HttpContext.getOpenpagesSession( request );
    SetId setId = ObjectSW.getSetId(session);
    RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    if( ObjectTypeUtil.isSelfContainedOrMasterObjectType(contentType) )
    {
      // if bus entity, we need to get parent for current rp
      if(SOXUtil.getBusinessEntityContentTypeId(request).equals(contentType.getContentTypeId()))
      {
        // A business entity falls back to the application root object when it has no primary
        // parent for the selected reporting period. Other types get no such fallback.
        rootObject = ObjectSW.getPrimaryParent(resourceId, SosaClient.getReportingPeriodSelection(request), session);
        if(rootObject == null)
          rootObject = ApplicationParameters.getRootObject( session );
      }
      else
        rootObject = ObjectSW.getPrimaryParent(resourceId, SosaClient.getReportingPeriodSelection(request), session);      
      
      // Self-contained and master objects are renamed through the association with rootObject, not
      // directly by id.
      repositoryService.renameAssociatedResource(setId, resourceId, rootObject.getResourceId(), filename, options);
      // refresh the cached security actors for a business entity
      if(SOXUtil.getBusinessEntityContentTypeId(request).equals(contentType.getContentTypeId()))
      {
        // This runs only after renameAssociatedResource returned without throwing.
        SecurityService securityService = session.getSecurityService();
        securityService.refreshCachedActorsWithContext(resourceId); 
      }
    }
    else {
      // All other object types are renamed directly by resource id.
      ResourceClient.rename(summary.getResourceId(),filename, request );
    }  
    if ( errors.size() == 0 )
    {
      actionForm.setActionContext( "closeOnReload" );
      af = mapping.findForward( "success" );
    }
    // update the tree context
    updateTreeContext(resourceId, request);

    return af;
  }

  /**
   * Replaces the cached tree node for resourceId with one built from a freshly fetched resource.
   * The node name and level are kept. Nothing happens when the tree holds no node for this id.
   */
  protected void updateTreeContext(ResourceId resourceId, HttpServletRequest request)
          throws Exception
  {
    TreeContext treeContext = HttpContext.getTreeContext(request);
    ObjectTreeNode currentTreeNode = (ObjectTreeNode) treeContext.getTreeNode(resourceId);

    if (currentTreeNode != null)
    {
      // Only the resource itself is needed, so ACLs and locks are left out of the fetch.
      ResourceOptions options = new ResourceOptions();
      options.setRetrieveVersions(0);
      options.setIncludeAcls(false);
      options.setIncludeLocks(false);

      RepositoryService repositoryService = HttpContext.getRepositoryService(request);
      Resource updatedResource = repositoryService.getResource(resourceId, options);
      ObjectTreeNode newTreeNode = new ObjectTreeNode(currentTreeNode.getNodeName(),currentTreeNode.getNodeLevel(), updatedResource);
      // replace it
      List nodes = treeContext.getNodes();
      int index = nodes.indexOf(currentTreeNode);
      // Removing and re-adding at the same index keeps the node's position in the tree order.
      nodes.remove(index);
      nodes.add(index, newTreeNode);
    }
  }



}
