/*
 * Supplies a resource tree for a popup file picker rooted at the fixed folder "/Migration
 * Documents". The top level holds just that folder; each expanded folder's children are fetched,
 * sorted with the repository's summary comparator and wrapped as ResourceFull objects. Only
 * non-folders get a checkbox, names are never links, and each row shows a description and a
 * formatted modified date under two matching column headings.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceSummaryComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class PopupResourceSelectorLoaderAction extends ResourceTreeLoaderAction
{
  protected List loadTopLevelObjects(ComponentContext componentContext, HttpServletRequest request, ServletContext context)
    throws Exception
  {
    String path = "/Migration Documents";
    ResourceSummary rootFolder = ResourceClient.getSummary(path, request);
    // Wrapped in ResourceFull with an empty list so top-level and child rows share the type that
    // createRowElementActionForms casts to.
    ResourceFull fullResource = new ResourceFull(rootFolder, new ArrayList());
    List files = new ArrayList();
    files.add(fullResource);
    return files;
  }

  protected List loadChildren(AbstractObject parentObject, ComponentContext componentContext, HttpServletRequest request, ServletContext context)
    throws Exception
  {
    ResourceSummary parentSummary = (ResourceSummary)parentObject;
    ResourceId folderId = parentSummary.getResourceId();
    List<ResourceSummary> files = ResourceClient.getResources(folderId, request);
    ResourceSummaryComparator modifiedDate = new ResourceSummaryComparator();
    // Sorts in place the list returned by the client, before the entries are wrapped.
    Collections.sort(files, modifiedDate);
    List<ResourceFull> fullResources = new ArrayList<>();
    for (ResourceSummary resource : files)
    {
      ResourceFull fullResource = new ResourceFull(resource, new ArrayList());
      fullResources.add(fullResource);
    }

    return fullResources;
  }

  protected boolean hasCheckbox(AbstractObject obj, ComponentContext componentContext, HttpServletRequest request)
  {
    ResourceSummary resource = (ResourceSummary)obj;
    // Folders cannot be selected; only files carry a checkbox.
    if (resource.getIsFolder())
      return false;
    else
    	return true;
  }

  protected boolean isNameLinked(AbstractObject obj, ComponentContext componentContext, HttpServletRequest request)
  {
    return false;
  }

  protected List createColumnHeadings(ComponentContext context, HttpServletRequest request, ServletContext servletContext)
    throws Exception
  {
    List headings = new ArrayList();
    String description = RequestUtil.getMessage(request, "com.column.heading.description");
    String modifiedDate = RequestUtil.getMessage(request, "com.column.heading.date.modified");
    headings.add(description);
    // Heading order has to match the order in which row elements are added below.
    headings.add(modifiedDate);
    return headings;
  }

  protected List createRowElementActionForms(AbstractObject object, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
    throws Exception
  {
    List actionForms = new ArrayList();
    ResourceFull resource = (ResourceFull)object;
    String description = resource.getDescription();
    Date modifiedDate = resource.getModifiedDate();
    String formattedDate = "";
    // A missing date leaves an empty cell instead of being passed to the formatter.
    if (modifiedDate != null)
      formattedDate = I18NClient.format(modifiedDate, I18NClient.STYLE_MEDIUM, I18NClient.STYLE_FULL, request);
    // Both cells use the object's id as their row key, and their message keys match the heading
    // keys above.
    actionForms.add(new RowElementActionForm(StringUtil.objectIdToString(object.getObjectId()), "com.column.heading.description", description));
    actionForms.add(new RowElementActionForm(StringUtil.objectIdToString(object.getObjectId()), "com.column.heading.date.modified", formattedDate));
    return actionForms;
  }
}
