package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.sosa.reportingperiod.ReportingPeriodUtil;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;

/**
 * This is an abstract superclass for all SOSA loader Actions
 * that perform common adaptation for the SOSA application.
 * <br>
 * The methods that this class provides include:<br>
 * <li>getFileIcon</li>
 * <li>getLockedIcon</li>
 * <li>getLocation</li>
 * <li>setTableText</li>
 * <li>determineResourceDisplayName</li>
 * <li>createLinkParameters</li>
 * <li>createRowElementActionForm</li>
 */
public abstract class AbstractSosaLoaderAction
                      extends AbstractResourceLoaderAction
{
  /**
   * Gets the icon to display for the specified resource.
   * 
   * @param resource the resource.
   * @param componentContext additional context information.
   * @param request the current HTTP request.
   * 
   * @return the icon determined by SosaClient for the resource.
   */
  protected String getFileIcon(ResourceSummary       resource,
                               ComponentContext      componentContext,
                               HttpServletRequest    request)
                   throws Exception
  {
    // The icon comes from SosaClient, the same source createRowElementActionForm uses for the name
    // column, so both places show the same icon for a resource.
    String fileIcon = SosaClient.getIcon(resource, request);
    return fileIcon;
  }
  
  /*
   * (non-Javadoc) Display of the locked icon is dependent upon the existence
   * of a reporting period and whether the reporting period is active.
   * 
   * @see
   * com.prilaro.apps.common.resource.AbstractResourceLoaderAction#getLockedIcon
   * (com.prilaro.sdk.repository.ResourceSummary,
   * org.apache.struts.tiles.ComponentContext,
   * javax.servlet.http.HttpServletRequest)
   */
  @Override
  protected String getLockedIcon(ResourceSummary resource, ComponentContext componentContext,
      HttpServletRequest request) throws Exception {
    // The value starts empty, so when a reporting period is selected but not active the row gets
    // no lock icon instead of a null.
    String lockedIcon = "";
    // The locked icon is only shown when no reporting period is
    // selected or the selected reporting period is active,
    // otherwise an empty string is returned
    if ((SosaClient.getReportingPeriodSelection(request) == null)
        || ReportingPeriodUtil.isActivePeriod(request)) {

      // The superclass decides the lock icon only when no reporting period is selected or the
      // selected period is active.
      lockedIcon = super.getLockedIcon(resource, componentContext, request);
    }
    return lockedIcon;
  }
  
  /**
   * Gets the location for the specified resource.  In this case the location
   * is returned as a simple string (instead of creating a link to a 
   * different resource) listing all of the parent folders from the root
   * folder (e.g. "fs/") down to the parent of the specified resource.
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
    // SosaClient builds the plain location text, so no link to the parent resource is created
    // here.
    String location = SosaClient.getLocation(resource, componentContext, request);
    return location;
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
    // The table text comes from the same utility as AbstractSoxAssociationTreeLoaderAction, so
    // list and tree pages share it.
    ComplianceObjectLoaderUtil.setTableText(actionForm, componentContext, request, servletContext);
  }
  
  /**
   * Gets the resource name that is displayed for a file.
   * 
   * @param resource a resource.
   * @param componentContext additional context information.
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
    // The display name comes from SosaClient rather than the raw resource name.
    String displayName = SosaClient.determineObjectDisplayName(resource, request);
    return displayName;
  }
  
  /**
   * Creates a map of the parameters that will be used to create a link to view
   * the specified resource.
   * 
   * @param resource a resource.
   * @param componentContext additional context information.
   * @param request the current HTTP request.
   * @param servletContext application's servlet context.
   * 
   * @return a map of the parameters to use when linking to the resource
   */
  protected Map<String, String> createLinkParameters(ResourceSummary    resource,
                                               ComponentContext   componentContext,
                                               HttpServletRequest request,
                                               ServletContext     servletContext)
                   throws Exception
  {
    // The content type id is turned into a type name first, because TreeContextUtil takes the type
    // name when it builds the link parameters.
    String objectTypeName =
              getContentTypeName(resource.getContentTypeId(), request);
    return TreeContextUtil.getLinkParameters(resource, objectTypeName, request);
  }

  /**
   * Creates a RowElementActionForm that represents this element in the list.
   * The form initializes attributes (name, description, etc.) for easy 
   * access by the JSPs that render the list.
   * 
   * This revised implementation can add icons to the name column
   * so that multiple icons can be displayed on a single row for an object.
   * This method uses the associated definition and resource to determine
   * what values to place in the RowElementActionForm.
   * 
   * @param resource the resource to include.
   * @param definition the definition used to represent the row (for
   * this resource).
   * @param componentContext additional context information for the row.
   * @param request the current HTTP request.
   * @param servletContext the application's servlet context.
   *
   * @return a RowElementActionForm initialized for use for the resource.
   */
  @Override
  protected RowElementActionForm createRowElementActionForm(Resource              resource,
                                                          ComponentDefinition    definition,
                                                          ComponentContext       componentContext,
                                                          HttpServletRequest     request,
                                                          ServletContext         servletContext)
                                                          throws Exception
  {
    RowElementActionForm rowElementActionForm = super.createRowElementActionForm(resource,
                                                                                 definition,
                                                                                 componentContext,
                                                                                 request,
                                                                                 servletContext);
    // The "property" attribute of the row definition names the column. Only "name" and
    // "name.short" get icons; a missing attribute compares as null and adds none.
    String propertyName = (String)definition.getAttribute("property");
    if ("name".equals(propertyName) || "name.short".equals(propertyName))
    {
      // Set the icons according to the results of getIcon()
      List<String> icons = new ArrayList<String>();
      // The list holds exactly one icon here, although the form accepts several per row.
      String icon = SosaClient.getIcon(resource, request);
      icons.add(icon);
      // This replaces any icon list the superclass set on the form for the name columns.
      rowElementActionForm.setIcons(icons);
    }
    return rowElementActionForm;

  }
  
}
