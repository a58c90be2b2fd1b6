package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.resource.IObjectListRow;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Load the properties of Resources so that they
 * can be processed by a JSP.
 */
public abstract class  AbstractTreeLoaderAction
	extends AbstractResourceLoaderAction
{

  /**
   * Upper bound on tree depth. A subclass may declare its own MAX_DEPTH, which hides this one, and
   * code in that subclass then reads its own value.
   */
  protected static final int MAX_DEPTH = 50;

  /**
   * Folder names that isHiddenFolder treats as hidden. Matching is exact and case-sensitive.
   */
  private static String HIDDEN_FOLDER[] = { "_op_sox", "_op_sox_documents",
      "_cw_channels", "_cw_destination", "System"};

  /**
   * Fixed-size list view over HIDDEN_FOLDER, used only for contains(). A null name is never found
   * because no entry is null.
   */
  private static List<String> HIDDEN_FOLDER_LIST = Arrays.asList(HIDDEN_FOLDER);

  protected void doLoad (AbstractActionForm abstractForm,
    ActionErrors errors, ComponentContext context,
    HttpServletRequest request, HttpServletResponse response,
    ServletContext servletContext)
    throws Exception
  {
  	// Fails with ClassCastException unless the form is a TreeNodeListActionForm, the type
  	// createActionFormInstance returns.
  	TreeNodeListActionForm form = (TreeNodeListActionForm) abstractForm;

    //  set parent page parameters on this form
    PageParameters parameters = form.getParameters();
    // Parameters already on the form are kept. They are only looked up when the form has none yet.
    if(parameters == null){
        parameters = this.getParameters(context, request);
        form.setParameters(parameters);
    }
    
    // Runs after the parameters are settled because the forward URL is built from them.
    String forwardUrl = assembleForwardUrl(parameters, context, request);
    form.setForwardUrl(forwardUrl);
    
    // list of TreeNodeActionForms
    this.createTreeNodeActionFormList (form, errors, context, request,
      servletContext);
  }

  /**
   * This method creates a list of TreeNodeActionForm instances.
   *
   * @param form current ActionForm.
   */
  protected abstract void createTreeNodeActionFormList (
    TreeNodeListActionForm form, ActionErrors errors, 
    ComponentContext componentContext, HttpServletRequest request, 
    ServletContext servletContext)
    throws Exception;

  /**
   * This method creates a TreeNodeActionForm.
   *
   * @param resource a Resource object.
   * @param levelIndex indenting level of this TreeNodeActionForm.
   * @param ancestorNodes List of ancestor nodes.
   *
   * @return TreeNodeActionForm.
   */
  protected TreeNodeActionForm createTreeNodeActionForm(
    Resource resource,
    ProfileObjectType objectProfileType,
    String viewType,
    int levelIndex,
    int indentInterval,
    List ancestorNodes,
    TreeContext treeContext,
    ActionErrors errors,
    ComponentContext componentContext,
    HttpServletRequest request,
    ServletContext servletContext)
    throws Exception
  {
    // form
    TreeNodeActionForm form = new TreeNodeActionForm (resource);
    
    // set parent parameters
    PageParameters pageParameters = this.getParameters(componentContext, request);
    // Each node takes its primary type from the page parameters, not from the resource.
    // showSystemFiles is passed through so node links keep the page's setting.
    PageParameters formParameters = this.assembleParameters(resource, 
            pageParameters.getPrimary().getTypeId(), 
            PageParameterUtil.getPrimaryTypeName(pageParameters),
            pageParameters.getPrimary(), 
            null, 
            null, 
            pageParameters.get("showSystemFiles"), 
            request);
            
    form.setParameters(formParameters);

    this.populateActionForm(form, resource, componentContext, request);

    // Set indent interval
    form.setIndentInterval(indentInterval);

    // Set level
    form.setNodeLevel(levelIndex);

    // Set node name.
    String nodeName = this.getNodeName(resource, levelIndex, 
                                       componentContext, request);
    // The node name must be set before the tree context is built, because the context records it.
    form.setNodeName(nodeName);
    
    // Set tree context
    TreeContext nodeTreeContext = 
            TreeUtil.createTreeContext(treeContext.getStart(), ancestorNodes, nodeName, resource);

    form.setTreeContext(nodeTreeContext);

    // Set link parameters
    Map<String, String> linkParameters =
            createLinkParameters(resource, nodeTreeContext, formParameters, componentContext, request);

    // Links carry the tree context merged with the node parameters; see createLinkParameters for
    // which side wins.
    form.setLinkParameters(linkParameters);
    
    // With no profile type the default row layout is used. Otherwise columns come from the named
    // profile view.
    if (objectProfileType == null)
    {
      setRowElements(form, resource, componentContext, servletContext, request);
    }
    else
    {
      setRowElements(form, resource, objectProfileType, viewType, componentContext, servletContext, request);
    }
    
    // Tree specific features
    boolean canCollapse = canCollapse(resource, componentContext, request);

    form.setCanCollapse(canCollapse);
    
    boolean canExpand = canExpand(resource, componentContext, request);
    form.setCanExpandSelection(canExpand);
    
    boolean isNameLinked = isNameLinked(resource, componentContext, request);
    form.setLinkName(isNameLinked);
    
    // has checkbox
    boolean hasCheckbox = this.hasCheckbox(resource, componentContext, request);
    form.setCheckbox(hasCheckbox);
    
    // The checkbox request parameter differs for folders and files, so a submitted selection shows
    // which kind each id is.
    String checkboxId = "fileId";
    if (resource.getIsFolder()) {
        checkboxId = "folderId";
    }
    form.setCheckboxId(checkboxId);

    // Set collapsed
    if (canCollapse)
    {
      // The session key combines the form class name with the node id, so the same node shown by
      // different tree actions keeps separate expand state.
      String formOriginClassName = this.getActionFormName(componentContext, request);

      String sessionKey = TreeUtil.generateTreeNodeSessionKey(formOriginClassName,
                                                              form.getNodeId(),
                                                              request);
      // This may also write the session, marking the node expanded for expand-all or
      // expand-selection requests.
      boolean isCollapsed = this.nodeIsCollapsed (sessionKey, request);

      form.setCollapsed (isCollapsed);
    }
    else
    {
      // Nothing to collapse
      form.setCollapsed (false);
    }
    
    return form;
  }
  
  /**
   * Resolves the view by name before building the row. A view not yet instantiated on the profile
   * type is looked up among the navigational views created on demand, matching the type name
   * case-insensitively.
   */
  protected void setRowElements(IObjectListRow form, Resource resource, ProfileObjectType objectProfileType,
          String viewType, ComponentContext context, ServletContext servletContext, HttpServletRequest request)
          throws Exception
  {
      // Get the id of the specified view.
      ProfileViewId viewId = null;
      
      // With no profile type, viewId stays null and is passed on as null.
      if (objectProfileType != null)
      {
          IProfileView objectProfileView = objectProfileType.getView(viewType);

          if (objectProfileView == null)
          {
              // The view is uninstantiated. Try to get it from the list 
              // of uninstantiated views.
              List<IProfileView> viewList = new ArrayList(3);

              // The returned list replaces the empty one passed in.
              viewList = ObjectProfileUtil.createUninstantiatedViewsAndReturnAll(objectProfileType,
                                                                  "navigational",
                                                                  viewList,
                                                                  true,
                                                                  request);

              // Get the matching navigational view.
              for (IProfileView nextView : viewList)
              {
                  if (nextView.getViewTypeName().equalsIgnoreCase(viewType))
                  {
                      // Found it.
                      objectProfileView = nextView;
                      break;
                  }
              }
          }

          if (objectProfileView != null)
          {
              viewId = objectProfileView.getViewId();
          }
      }
      
      setRowElements(form, resource, objectProfileType, viewId, context, servletContext, request);
  }
  
  /**
   * Determine whether a TreeNodeActionForm is collapsed.
   *
   * @param sessionKey Map key for node in the HttpSession.
   * @param request HttpServletRequest.
   */
  protected boolean nodeIsCollapsed (String sessionKey, HttpServletRequest request)
  {
    // false means expanded. A node counts as expanded only while its session key holds a value;
    // any value counts, including FALSE. A node never expanded therefore starts collapsed.
    boolean ret = false;
    String actionCmd = TreeUtil.getNodeOperation(request);
    // expand.all marks every node it meets as expanded, which persists for later requests.
    if("expand.all".equals(actionCmd)){
        request.getSession().setAttribute(sessionKey, Boolean.TRUE);
        return ret;
    }else if("expand.selection".equals(actionCmd)){
        String[] nodesTouched = TreeUtil.getNodesLastTouched(request);
        if(nodesTouched != null && nodesTouched.length > 0){
            for (int i=0; i<nodesTouched.length; i++){
                // Prefix match: one touched entry expands every node whose key starts with it.
                if(sessionKey.startsWith(nodesTouched[i])){
                    request.getSession().setAttribute(sessionKey, Boolean.TRUE);
                    return ret;
                }
            }
        }
    }
    
    Boolean value = (Boolean) request.getSession().getAttribute (sessionKey);
    if (value == null)
      ret = true;

    return ret;
  }
  
  protected abstract String getNodeName(ResourceSummary resource, int level, ComponentContext context, HttpServletRequest request)
    throws OpenpagesException;
    
  protected int getIndentInterval (ComponentContext context,
                                   HttpServletRequest request)
  {
    int ret;

    // Required tile attribute giving the indent per level; for example "20" yields 20. Negative
    // values are not rejected.
    String value = (String) context.getAttribute ("tree.node.indent");

    // A missing or blank value is a page configuration error, reported with a localized message.
    if (!StringUtil.isGood (value))
    {
      String errMsg = RequestUtil.getMessage (request, "com.exception.tiles.parameter.not.found", "tree.node.indent");
      throw new IllegalStateException (errMsg);
    }

    try
    {
      ret = Integer.parseInt (value);
    }
    catch (NumberFormatException e)
    {
      // Non-numeric text such as "20px" fails here instead of defaulting.
      throw new IllegalArgumentException ("Illegal value for parameter: " +
        "tree.node.indent value cannot be parsed as an Integer: " + value);
    }

    return ret;
  }
  
  protected Map<String, String> createLinkParameters(ResourceSummary resource, TreeContext treeContext, PageParameters parameters, ComponentContext componentContext, HttpServletRequest request) throws Exception
  {
      // Set tree parameters
      Map<String, String> linkParameters = TreeUtil.createLinkMap(treeContext);
      // On a duplicate key, the page parameter overwrites the tree-context entry.
      linkParameters.putAll(PageParameterUtil.createMap(parameters));
      return linkParameters;
  }

  /**
   * This method determines if a TreeNodeActionForm has a checkbox.
   * By default this method returns true.
   *
   * @param resource a ResourceSummary instance.
   * @return boolean.
   */
  protected boolean hasCheckbox (
    ResourceSummary resource,
    ComponentContext componentContext,
    HttpServletRequest request)
    throws Exception
  {
    return true;
  }
  
  /**
   * Determine whether a TreeNodeActionForm has a minimize/expand icon.
   * The basis for this determination is whether or not the resource
   * is a folder.
   *
   * @param resource Current resource.
   * @return boolean.
   */
  protected boolean canCollapse (ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
      // By default folder is collapsible
      boolean canCollapse = false;
      // By default only folders get a collapse/expand icon.
      if(resource.getIsFolder()){
          canCollapse = true;
      }
      return canCollapse;
  }


  /**
   * Determine whether a TreeNodeActionForm can Expand Selection.
   * By default this is true.
   *
   * @param resource Current resource.
   * @return boolean.
   */
  protected boolean canExpand (ResourceSummary resource, 
          ComponentContext componentContext,
          HttpServletRequest request)
    throws Exception
  {
      return true;
  }
  
    /**
   * This method determines if a TreeNodeActionForm is a link.
   * A folder TreeNodeActionForm is not a link.
   *
   * @param resource a Resource instance.
   * @return a boolean
   */
  protected boolean isNameLinked (
      ResourceSummary resource, 
      ComponentContext componentContext,
      HttpServletRequest request)
    throws Exception
  {
    boolean isLinked = true;

    // Folders are not linked by default; subclasses may override.
    if(resource.getIsFolder()){
        isLinked = false;
    }

    return isLinked;
  } 
  
  /**
   * This method is to determine if a folder is <i>hidden</i> folder.
   * By default it checks to see folder name in. The <i>hidden</i> folder names are
   * defined in the class variable HIDDEN_FOLDER. Subclasses may want to override to use
   * more business logic.
   *
   * @param folderName the name of the folder to check.
   * @return a boolean.
   */
  protected boolean isHiddenFolder (String folderName)
    throws Exception
  {
    boolean isHiddenFolder = false;

    if (HIDDEN_FOLDER_LIST.contains(folderName))
    {
      isHiddenFolder = true;
    }

    return isHiddenFolder;
  }
  
  protected boolean showSystemFiles(ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws Exception{
      boolean isSystemFiles = false;
      PageParameters parameters = getParameters(componentContext, request);
      String sValue = parameters.get("showSystemFiles");
      // The flag stays false unless StringUtil.isGoodAndTrue accepts the parameter value.
      if(StringUtil.isGoodAndTrue(sValue)){
          isSystemFiles = true;
      }
      return isSystemFiles;
  }
  
  @Override
  protected AbstractActionForm createActionFormInstance() {
      // This is the form type that doLoad casts to.
      return new TreeNodeListActionForm();
  }
}
