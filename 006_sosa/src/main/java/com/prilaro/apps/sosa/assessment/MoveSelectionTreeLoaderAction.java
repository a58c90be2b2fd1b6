/*
 * Supplies the nodes of a selection tree used when choosing a move target, where every node gets a
 * checkbox and can be expanded and collapsed. The object type name from the tile context picks the
 * branch: for SOXBusEntity and SOXMilestone the top level is the children of the current project
 * file for the selected reporting period. For self-contained or master types with a file id in the
 * request, the top level is every resource of the associated object types, and those nodes have no
 * children. In all other cases the tree is the object type's root folder and its child folders.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.sosa.AbstractSoxAssociationTreeLoaderAction;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.ContentTypeCriteria;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class MoveSelectionTreeLoaderAction extends AbstractSoxAssociationTreeLoaderAction
{
  /**
   * Returns raw Lists whose element type depends on the branch: resources from AssessmentClient,
   * Resource objects from the repository search, or a single ResourceFull folder.
   */
  protected List loadTopLevelTreeResources(ComponentContext context, 
                                           HttpServletRequest request,
                                           ServletContext servletContext)
          throws Exception
  {
    List objects = null;   
    String objectTypeName = getObjectTypeName(context, servletContext, request);
    SOXObjectType objectType = SOXConfiguration.getObjectType(objectTypeName, request);
    // A file id in the request is what switches self-contained or master types from folder
    // browsing to browsing associated objects; without one they fall through to
    // loadTopLevelFolders.
    ResourceId fileId = RequestUtil.getFileId(request);
    // Compared by literal type name, so a configuration that uses different names for these types
    // takes the other branches.
    if ("SOXBusEntity".equals(objectTypeName) ||  "SOXMilestone".equals(objectTypeName) )
    {
      objects = loadTopLevelObjects(objectType, context, request, servletContext);
    }
    else
    {
      if (ObjectTypeUtil.isSelfContainedOrMasterObjectType(objectType) && fileId != null)
      {
        // here we load the associated top level objects
        objects = new ArrayList(); 
 
        // get the object types associated with this object type
        List<ContentTypeId> contentTypeIds = 
        com.prilaro.apps.service.util.ObjectTypeUtil.getAssociatedObjectTypeIds(objectType.getContentTypeId(),
                                                  2,
                                                  HttpContext.getOpenpagesSession(request));
      
        HttpContext.getOpenpagesSession(request);
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        // Runs one hierarchical search per associated content type and appends its results in the
        // order the type ids were returned, so objects are grouped by type.
        for(ContentTypeId contentTypeId : contentTypeIds)
        {
          HierFindResourceOptions hierOptions = new HierFindResourceOptions();
          hierOptions.addCriteria(new ContentTypeCriteria(contentTypeId));
          // The return type is the same content type as the criteria, so each search yields only
          // objects of that type.
          hierOptions.setReturnType(contentTypeId);
          hierOptions.setIncludeCustomProperties(false);
          // Locks and custom properties are left out because the tree only needs the summary
          // fields, while version information is kept.
          hierOptions.setIncludeLocks(false);
          hierOptions.setIncludeVersion(true);
          hierOptions.setCheckAclFor(2);
          List<Resource> resources = repositoryService.findResources(hierOptions);
          for(Resource resource : resources)
          {
            objects.add(resource);
          }
        } 
      }
      else
      {
        objects = loadTopLevelFolders(objectType, context, request, servletContext);
      }
    }
    return objects;
  }

  protected List loadChildren(ResourceId parentId,
                              ComponentContext context, 
                              HttpServletRequest request, 
                              ServletContext servletContext)
          throws Exception
  {
    List objects = null;
    String objectTypeName = getObjectTypeName(context, servletContext, request);
    SOXObjectType objectType = SOXConfiguration.getObjectType(objectTypeName, request);
    ResourceId fileId = RequestUtil.getFileId(request);
    // Only SOXBusEntity expands through AssessmentClient here; a SOXMilestone node falls through
    // to the other branches, even though its top level came from loadTopLevelObjects.
    if ("SOXBusEntity".equals(objectTypeName))
    {
      ContentTypeId objectTypeId = objectType.getContentTypeId();
      // Children are filtered to the node's own object type and to the current reporting period
      // selection.
      objects = AssessmentClient.getChildren(parentId, objectTypeId, 
                                             AssessmentClient.getReportingPeriodSelection(request), request);
    }
    else if(ObjectTypeUtil.isSelfContainedOrMasterObjectType(objectType) && fileId != null)
    {
      // Returning an empty list makes the associated objects loaded at the top level show as
      // leaves.
      objects = new ArrayList(); // nothing below, so they cant copy to anything
       
    }
    else
    {
      objects = loadChildFolders(parentId, objectType, context, request, servletContext);
    }
    return objects;
  }

  protected ResourceNode loadTree(ResourceId resourceId, ComponentContext context,
          HttpServletRequest request, ServletContext servletContext)
          throws Exception
  {
    // Restricts the loaded tree to business entity nodes, whatever object type the page is for.
    List contentTypeIds = new ArrayList();
    contentTypeIds.add(SOXConfiguration.getBusinessEntityType(request).getContentTypeId());

    NodeListOptions options = new NodeListOptions();
    options.setIncludeCustomProperties(false);
    // The cast holds because the list is created as an ArrayList just above.
    options.includeContentTypes((ArrayList)contentTypeIds);

    return AssessmentClient.getTree(resourceId, options, AssessmentClient.getReportingPeriodSelection(request), request);
  }

  /**
   * Every resource gets a checkbox, so folders and objects alike can be chosen as the target.
   */
  protected boolean hasCheckbox(ResourceSummary resource, 
                                ComponentContext componentContext,
                                HttpServletRequest request)
          throws Exception
  {
    return true;
  }

  /**
   * Every node may be collapsed.
   */
  protected boolean canCollapse(ResourceSummary resource,
          ComponentContext componentContext, HttpServletRequest request)
          throws Exception
  {
    return true;
  }


  /**
   * Every node shows an expand control; nodes with nothing below only reveal an empty list when
   * expanded.
   */
  protected boolean canExpand(ResourceSummary resource, 
                              ComponentContext componentContext,
                              HttpServletRequest request)
          throws Exception
  {
    return true;
  }
  
  /**
   * Load the top-level objects.
   * @param objectType the content type.
   * @param context the ComponentContext.
   * @param request the HttpServletRequest.
   * @param servletContext the ServletContext.
   * @return a List of Resources.
   * @throws Exception
   */
  private List loadTopLevelObjects(SOXObjectType objectType, ComponentContext context,
                HttpServletRequest request, ServletContext servletContext) throws Exception
  {
    // The current project file is the root from which top-level business entities or milestones
    // are read.
    ResourceSummary root = AssessmentClient.getCurrentProjectFile(request);
    ContentTypeId objectTypeId = objectType.getContentTypeId();
    
    return AssessmentClient.getChildren(root.getResourceId(), objectTypeId, 
                                        AssessmentClient.getReportingPeriodSelection(request), request);
  }
  
  /**
   * Load the top-level folders.
   * @param objectType the content type.
   * @param context the ComponentContext.
   * @param request the HttpServletRequest.
   * @param servletContext the ServletContext.
   * @return a List of Resources.
   * @throws Exception
   */
  private List loadTopLevelFolders(SOXObjectType objectType, ComponentContext context,
                HttpServletRequest request, ServletContext servletContext) throws Exception
  {
    boolean showSystemFiles = showSystemFiles(context, servletContext, request);
    // Whether system files are shown is read from the context and passed on so the root folder
    // lookup follows the same setting.
    ResourceSummary root = AssessmentClient.getFolder(objectType.getName(), showSystemFiles, request);

    List folders = new ArrayList();
    // The root summary is wrapped as a ResourceFull, giving a list with exactly one top-level
    // folder.
    ResourceFull resourceFull = ResourceUtil.getResourceFull(root);
    folders.add(resourceFull);
    
    return folders;
  }
  
  /**
   * Load the children of the parent.
   * @param parentId the parent folder id.
   * @param objectType the content type.
   * @param context the ComponentContext.
   * @param request the HttpServletRequest.
   * @param servletContext the ServletContext.
   * @return a List of Resources.
   * @throws Exception
   */
  private List loadChildFolders(ResourceId parentId, SOXObjectType objectType, ComponentContext context,
                HttpServletRequest request, ServletContext servletContext) throws Exception
  {
    List folders = new ArrayList();
    try
    {
      folders = ResourceClient.listFolder(parentId, objectType.getName(), true, false, false,
                      AssessmentClient.getReportingPeriodSelection(request), request);
    }
    catch(ResourceNotFoundException e)
    {
      // ignore this; a missing folder yields an empty list
    }
    return folders;
  }

  /**
   * Node names are never rendered as links.
   */
  protected boolean isNameLinked(ResourceSummary resource,
                        ComponentContext componentContext,
                        HttpServletRequest request)
          throws Exception
  {
    return false;
  }



}
