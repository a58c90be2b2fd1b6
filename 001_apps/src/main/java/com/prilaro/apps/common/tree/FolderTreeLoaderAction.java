/*
 * Builds the flat, ordered list of tree node forms that a page renders as a folder tree.
 * createTreeNodeActionFormList reads the tree context and indent from the request and tiles
 * context. createActionForms then starts from a single node for the root folder path and, for each
 * folder that is not collapsed, recurses into its children, appending them right after their
 * parent. Renditions, entries with hidden names and resources the user may not access are skipped;
 * each folder's child list can be capped by a registry value, and nesting stops at MAX_DEPTH. The
 * resulting list and empty column headings are stored on the list form.
 */
package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Load the properties of Resources so that they
 * can be processed by a JSP.
 */
public class FolderTreeLoaderAction
        extends AbstractTreeLoaderAction
{
  /**
   * Hides the inherited MAX_DEPTH of the same value; the depth check in createActionForms reads
   * this one.
   */
  protected static final int MAX_DEPTH = 50;

  private static final String ICON_FOLDER = "/images/icon-folder.gif";
  private static final String ICON_FILE = "/images/icon-file.gif";

  private static final String ROOT_FOLDER_PATH = "/";


  public FolderTreeLoaderAction()
  {
    super ();
  }

  /**
   * Needs a TreeContext on the request, otherwise it throws. getIndentInterval also throws when
   * the tiles attribute tree.node.indent is missing or is not an integer. Passing a null resource
   * id makes createActionForms start from the root folder.
   */
  public void createTreeNodeActionFormList (
      TreeNodeListActionForm form, 
      ActionErrors errors, 
      ComponentContext componentContext,
      HttpServletRequest request,
      ServletContext servletContext)
    throws Exception
  {
    // TreeContext
    TreeContext treeContext = HttpContext.getTreeContext (request);
    if (treeContext == null)
    {
      throw new IllegalStateException ("Tree context not found");
    }

    int indent;
    List<TreeNodeActionForm> formList;

    // Load
    indent = this.getIndentInterval (componentContext, request);
    // The root node sits at level 0, and each expanded folder places its children one level
    // deeper.
    int rootLevelIndex = 0;

    formList = this.createActionForms (
        null, 
        rootLevelIndex, 
        indent, 
        treeContext, 
        errors, 
        componentContext, 
        request,
        servletContext);
    
    form.setTreeNodeActionForms (formList);

    // createColumnHeadings returns an empty list in this class.
    List columnHeadings = createColumnHeadings (componentContext, request, servletContext);
    form.setColumnHeadings (columnHeadings);
  }
  
  @Override
  protected String getNameLabel(HttpServletRequest request) throws Exception {
      return BundlePropertyUtil.getSystemFieldNameLabel(request);
  }

  /**
   * Passes no parent form, which also turns off the maximum-objects cap on the listed resources.
   */
  public List<TreeNodeActionForm> createActionForms (ResourceId resourceId,
      
                                                     int levelIndex,
                                                     int indentInterval,
                                                     TreeContext treeContext,
                                                     ActionErrors errors,
                                                     ComponentContext componentContext,
                                                     HttpServletRequest request,
                                                     ServletContext servletContext)
    throws Exception
  {
    return createActionForms(resourceId, levelIndex, indentInterval, treeContext, errors, componentContext, null, request, servletContext);
  }

  public List<TreeNodeActionForm> createActionForms (ResourceId resourceId,
                                                     
                                                     int levelIndex,
                                                     int indentInterval,
                                                     TreeContext treeContext,
                                                     ActionErrors errors,
                                                     ComponentContext componentContext,
                                                     TreeNodeActionForm parentForm,
                                                     HttpServletRequest request,
                                                     ServletContext servletContext)
    throws Exception
  {
    List resources = null;

    // Without an object type name the tree cannot be built, so a blank name stops the load with
    // IllegalStateException.
    String objectTypeName = this.getObjectTypeName (componentContext, servletContext, request);

    if (!StringUtil.isGood (objectTypeName))
      throw new IllegalStateException ("Object type name not found");

    // Stays null unless useObjectProfile allows it; createTreeNodeActionForm then fills row
    // elements without a profile view.
    ProfileObjectType objectProfileType = null;
    if (useObjectProfile(componentContext, request))
      objectProfileType = this.getProfileObjectType (objectTypeName, request);
    
    // A null id yields the one-element root list from loadFiles; any other id yields that folder's
    // children.
    if (resourceId == null)
    {
      resources = loadFiles (componentContext, request, servletContext);
    }
    else
    {
      resources = this.loadFiles (resourceId, 
                                   componentContext, 
                                   request,
                                   servletContext);
                                   
      // The cap applies only to recursive calls, which pass the parent folder's form so it can
      // receive the warning.
      if (parentForm != null)
      {
        int maxCount = Registry.getIntValue ("/OpenPages/Applications/GRCM/Folder View/Maximum Objects", StringConstants.FOLDER_VIEW_MAX_OBJECTS_DEFAULT);
        // The cap is applied before renditions and hidden entries are dropped, so fewer than
        // maxCount nodes may appear. Example: with maxCount 100 and 130 children, the first 100
        // are kept and the parent form shows the message with 100 filled in.
        if (resources.size() > maxCount)
        {
            Object[] args = new Object[1];
            args[0] = maxCount;
            String msg = I18NUtil.getParameterizedString("com.validation.folder.max.objects", args, request);
            parentForm.setMessage(msg);
            resources = resources.subList(0, maxCount);
        }
      } // end of if parentForm is not null
      
    }

    List<TreeNodeActionForm> treeNodeActionFormList = new ArrayList<TreeNodeActionForm> ();

    // Form
    for (int i = 0; i < resources.size(); i++)
    {
      ResourceSummary thisResource = (ResourceSummary) resources.get(i);
      
      // ignore renditions
      if (thisResource.getIsRendition())
      {
        continue;
      }
      // ignore hidden folders
      if (this.isHiddenFolder (thisResource.getName ())) 
      {
        // Names are matched against the fixed hidden list for files as well as folders.
        continue;
      }

      // An AccessDeniedException anywhere in this block skips the entry. If it arises after the
      // form was added, such as while listing a folder's children, the folder's node stays in the
      // list without its children; deeper entries are caught by their own loop.
      try
      {
        // The full resource is loaded because createTreeNodeActionForm needs a Resource, not a
        // summary.
        Resource resource = ResourceUtil.getResourceFull(thisResource);
        TreeNodeActionForm form = this.createTreeNodeActionForm (resource,
                                                                 objectProfileType,
                                                                 "Folder",
                                                                 levelIndex,
                                                                 indentInterval,
                                                                 treeContext.getNodes(),
                                                                 treeContext,
                                                                 errors,
                                                                 componentContext,
                                                                 request,
                                                                 servletContext);
        treeNodeActionFormList.add (form);
  
        // Recursion happens only for expanded folders. nodeIsCollapsed treats a folder with no
        // session entry as collapsed, unless the request's node operation is expand.all, or
        // expand.selection with a matching touched node.
        if (thisResource.getIsFolder() && !form.isCollapsed ())
        {
          // Children are built one level deeper. The finally block restores levelIndex so the next
          // sibling keeps this node's level even if the recursion throws. Example: at level 0, an
          // expanded folder's children get level 1, and the loop continues at level 0.
          levelIndex++;
          try
          {
          // A folder at level L recurses only when L+1 is below 50, so level 49 is the deepest
          // listed level and a folder there shows no children.
          if (levelIndex < MAX_DEPTH)
          {
            // The child context is built from this context's start and nodes plus this folder's
            // node name and resource; getNodeName here ignores the level.
            TreeContext childTreeContext =
                    TreeUtil.createTreeContext(treeContext.getStart(),
                                               treeContext.getNodes(),
                                               this.getNodeName(thisResource, levelIndex, componentContext, request), thisResource);
            ResourceId id = thisResource.getResourceId();
            List result = this.createActionForms (
                id, 
                levelIndex, 
                indentInterval, 
                childTreeContext,
                errors, 
                componentContext,
                form, 
                request,
                servletContext);
            // An expanded folder with nothing to show, for example one that is empty or holds only
            // skipped entries, loses its collapse toggle.
            if (result == null || result.size() == 0)
            {
              form.setCanCollapse(false);
            }
            else
            {
              // Appending children right after their parent gives a depth-first pre-order list.
              // Example: a root / containing an expanded folder A, which holds file f and folder
              // B, yields the order /, A, f, B.
              treeNodeActionFormList.addAll(result);
            }
          }
          }
          finally
          {
            levelIndex--;
          }
        }
      } catch(AccessDeniedException ex)
      {
        // Skip resources the user cannot access
      }
    }
    return treeNodeActionFormList;
  }
  
  /**
   * This method returns the path of the folder to start traversing the repository.
   * By default we return the root folder "/". Subclasses can override to return the
   * intended, may be easier to get to, top-level folder that is on by default or 
   * referenced in the page definition or a page parameter.
   *
   * @param componentContext, the ComponentContext.
   * @param request, the HttpServletRequest.
   * @return String.
   * @throws Exception, any exception.
   */
  protected String getRootFolderPath(ComponentContext componentContext, HttpServletRequest request,
    ServletContext servletContext) throws Exception{
      String searchPath = ROOT_FOLDER_PATH;
      return searchPath;
  }
  
  protected List loadFiles (ComponentContext componentContext, HttpServletRequest request,
    ServletContext servletContext) throws Exception{
      List resourceList = null;
      String searchPath = getRootFolderPath(componentContext, request, servletContext);
      // The top level is always exactly this one summary, for the path returned by
      // getRootFolderPath.
      ResourceSummary thisResource = ResourceClient.getSummary(searchPath, request);
      ArrayList<ResourceSummary> folders = new ArrayList<ResourceSummary> ();
      folders.add(thisResource);
      resourceList = folders;
      return resourceList;
  }

  protected List loadFiles (ResourceId id, ComponentContext componentContext,
    HttpServletRequest request, ServletContext servletContext)
    throws Exception
  {
    List resources = ResourceClient.getResources (id, request);

    return resources;
  }

  /**
   * Returns only "folder" or "file"; the level and context arguments are ignored, and this name
   * becomes part of each node's tree context.
   */
  protected String getNodeName (ResourceSummary resource, int levelIndex, ComponentContext componentContext, HttpServletRequest request)
    throws OpenpagesException
  {
    if (resource.getIsFolder ())
    {
      return "folder";
    }
    else
    {
      return "file";
    }
  }

  @Override
  protected String getFolderIcon (ResourceSummary resource, ComponentContext componentContext,
                                  HttpServletRequest request)
    throws Exception
  {
    return ICON_FOLDER;
  }

  @Override
  protected String getFileIcon(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
    return ICON_FILE;
  }

  /**
   * Returns a new list holding just the folder entries in their original order, leaving the input
   * list unchanged.
   */
  protected List<ResourceSummary> getFolders (List<ResourceSummary> resources)
  {
    List<ResourceSummary> folders = new ArrayList<ResourceSummary> ();
    for (int i = 0; i < resources.size(); i++)
    {
      ResourceSummary resource = resources.get (i);
      if (resource.getIsFolder())
      {
        folders.add (resource);
      }
    }
    return folders;
  }

  protected AbstractActionForm createActionFormInstance() {
      return new TreeNodeListActionForm();
  }
  
  protected List createColumnHeadings (ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
    throws Exception
  {
    // No column headings needed
    return new ArrayList();
  }

  /**
   * Files are always linked. A folder is linked only when the user holds the All/SOX/Folders
   * permission and the showFolderLink tile attribute converts to true through
   * StringUtil.stringToBoolean.
   */
  protected boolean isNameLinked(ResourceSummary resource, 
          ComponentContext componentContext,
          HttpServletRequest request)
    throws Exception
  {
      boolean isResourceLinked = true;
      
      if(resource.getIsFolder()){
          isResourceLinked = SecurityUtil.hasPermission("All/SOX/Folders", request);
          if (isResourceLinked){
              String showFolderAsLinkStr = (String) componentContext.getAttribute("showFolderLink");
              if (!StringUtil.stringToBoolean(showFolderAsLinkStr)){
                  isResourceLinked = false;
              }
          }
      }

      return isResourceLinked;
  } 
  
}
