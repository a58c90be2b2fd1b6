package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.AbstractAssociationTreeLoaderAction;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 *  This class provides common/useful functionality used by the
 *  SOX tree loader implementations.
 */
public abstract class AbstractSoxAssociationTreeLoaderAction
                      extends AbstractAssociationTreeLoaderAction
{
  
  /**
   * Adds the overview column headings for the table and then
   * loads the tree.
   * 
   * @param actionForm is the instance of TreeNodeListActionForm
   * @param errors Validation errors.
   * @param componentContext Component context.
   * @param request is the HTTP request.
   * @param response is the HTTP response.
   * @param servletContext is the application's servlet context.
   */
  @Override
  protected void doLoad(AbstractActionForm     actionForm,
                        ActionErrors           errors,
                        ComponentContext       componentContext,
                        HttpServletRequest     request,
                        HttpServletResponse    response,
                        ServletContext         servletContext)
                 throws Exception
  {
    // The cast requires the form to be a TreeNodeListActionForm; any other form type throws
    // ClassCastException.
    TreeNodeListActionForm treeNodeListActionForm =
                             (TreeNodeListActionForm)actionForm;

    // The "Overview" headings are stored on the form before the superclass loads the tree.
    List headings = 
      defineColumnHeadings("Overview", componentContext,
                               request, servletContext);
    treeNodeListActionForm.setColumnHeadings(headings);
    
    // The tree is loaded only after the headings are in place.
    super.doLoad(treeNodeListActionForm, errors, componentContext,
                 request, response, servletContext);
  }

  /**
   * Gets the file icon for the specified resource as determined
   * by SosaClient.
   * 
   * @param resource the resource.
   * @param componentContext additional context information.
   * @param request the current HTTP request.
   * 
   * @return the icon to use for the resource.
   */
  protected String getFileIcon(ResourceSummary    resource,
                               ComponentContext   componentContext,
                               HttpServletRequest request)
                   throws Exception
  {
    // The icon comes from SosaClient, matching AbstractSosaLoaderAction.
    String fileIcon = SosaClient.getIcon(resource, request);
    return fileIcon;
  }

  /**
   * Gets the location for the specified resource.  In this case the location
   * is returned as a simple string (not linked) listing all of the parent
   * folders from the root folder (e.g. "fs/") down to the resource.
   * 
   * @param resource the resource.
   * @param componentContext additional context information.
   * @param request the current HTTP request.
   * 
   * @return A path that goes all the way back to the root.  For example: root/fs/
   */
  protected String getLocation(ResourceSummary    resource,
                               ComponentContext   componentContext,
                               HttpServletRequest request)
                   throws Exception
  {
    // The location text comes from SosaClient, matching AbstractSosaLoaderAction.
    String location = SosaClient.getLocation(resource, componentContext, request);
    return location;
  }

  /**
   * Gets the object type name of the resource, used as the name
   * of the tree node.
   * 
   * @param resourceSummary the resource.
   * @param levelCounter the level of the node in the tree.
   * @param context additional information to use when determining the name.
   * @param request the current HTTP request.
   * 
   * @return The object type name of the resource.
   */
  protected String getNodeName(ResourceSummary    resourceSummary,
                               int                levelCounter,
                               ComponentContext   context,
                               HttpServletRequest request)
                   throws OpenpagesException
  {
    // The node is named after the object type of the resource, not the resource itself.
    // levelCounter and context do not affect the result.
    String nodeName = SosaClient.getObjectTypeName(resourceSummary.getContentTypeId(), request);
    return nodeName;
  }

  
  /**
   * Sets the table text using the compliance object loader utility.
   * 
   * @param actionForm the action form.
   * @param componentContext additional context information.
   * @param request the current HTTP request.
   * @param servletContext application's servlet context.
   */
  protected void setTableText(AbstractActionForm actionForm,
                              ComponentContext   componentContext,
                              HttpServletRequest request,
                              ServletContext     servletContext)
                   throws Exception
  {
    // The same table text utility is used as in AbstractSosaLoaderAction.
    ComplianceObjectLoaderUtil.setTableText(actionForm, componentContext, request, servletContext);
  }

  /**
   * Gets the resource name that is displayed for a file.
   * For folder the name of the folder is shown, but
   * for files the name of the object without its extension
   * is shown.
   * 
   * For signature objects this method returns the value of the Signer
   * property instead of the name of the signature.
   * 
   * @param resource a resource.
   * @param componentContext additional information to use when determining the name.
   * @param request the current HTTP request.
   * 
   * @return that string that is used for the resource's display name 
   * 
   */
  protected String determineResourceDisplayName(ResourceSummary     resource,
                                                ComponentContext    componentContext,
                                                HttpServletRequest  request)
                   throws Exception
  {
    // Folders keep their name unchanged; only non-folders are renamed below.
    String displayName = resource.getName();
    if (!resource.getIsFolder())
    {
      // If this is a signature object, use the Signer property value as
      // the name for this row in parent list table
      String objectTypeName =
          getContentTypeName(resource.getContentTypeId(), request);
      // Signature detection depends on the type name resolved from the content type id just above.
      if (SOXUtil.isSignature(objectTypeName, request))
      {
        // The value of the Signer property replaces the object name entirely for signature rows.
        displayName = SosaClient.getSigner(resource, request);
      }
      else
      {
        // Every other file is shown with its extension removed.
        displayName = StringUtil.removeExtension(resource.getName());
      }
    }
    return displayName;
  }

  /**
   * Determines whether or not a checkbox should be displayed for the specified
   * resource in the tree.  Only folders are given a checkbox.
   * 
   * @param resource a resource.
   * @param componentContext additional information to use.
   * @param request the current HTTP request.
   * 
   * @return true if a checkbox should be displayed, otherwise false.
   * 
   */
  protected boolean hasCheckbox(ResourceSummary     resource,
                                ComponentContext    componentContext,
                                HttpServletRequest  request)
                    throws Exception
  {
    // Only folders get a checkbox; every other resource returns false.
    boolean hasCheckbox = false;
    if (resource.getIsFolder())
    {
      hasCheckbox = true;
    }
    return hasCheckbox;
  }
  
  /* (non-Javadoc) Display of the locked icon is dependent upon the existence
   * of a reporting period.
   * 
   * @see
   * com.prilaro.apps.common.resource.AbstractResourceLoaderAction#getLockedIcon
   * (com.prilaro.sdk.repository.ResourceSummary,
   * org.apache.struts.tiles.ComponentContext,
   * javax.servlet.http.HttpServletRequest)
   */
  @Override
  protected String getLockedIcon(ResourceSummary resource,
      ComponentContext componentContext, HttpServletRequest request)
      throws Exception {
    // Unlike AbstractSosaLoaderAction, any selected reporting period hides the lock icon, even an
    // active one.
    String lockedIcon = "";
    // The locked icon is only shown when no reporting period is
    // selected, otherwise an empty string is returned
    if ((SosaClient.getReportingPeriodSelection(request) == null)) {

      lockedIcon = super.getLockedIcon(resource, componentContext, request);
    }
    return lockedIcon;
  }
  
}
