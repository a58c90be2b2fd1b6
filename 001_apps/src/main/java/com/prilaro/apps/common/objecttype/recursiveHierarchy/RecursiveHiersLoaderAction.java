package com.prilaro.apps.common.objecttype.recursiveHierarchy;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Body loader action used to populate the object type management page with
 * recursive hierarchy values. Handles submit actions used to modify recursive
 * hierarchy instances within the object type management page.
 */
public class RecursiveHiersLoaderAction extends AbstractBodyLoaderAction
{

  /**
   * Edit mode keeps the posted list for add, delete, associate and disassociate. Every other
   * request reloads the list from the server.
   */
  @Override
  protected void doLoad(AbstractActionForm abstractActionForm,
                        ActionErrors errors, ComponentContext componentContext,
                        HttpServletRequest request,
                        HttpServletResponse response,
                        ServletContext servletContext) throws Exception
  {
    // Determine incoming type of command submitted from the UI
    String submitAction = request.getParameter("submitAction");
    String mode = (String) componentContext.getAttribute("mode");

    // Determine whether an applied overall action is an add/remove action
    // within an existing recursive hierarchy instance and not an add/remove
    // action that adds/removes entire recursive hierarchy instances
    boolean isAddRemoveLevels =
      "associate".equals(submitAction) ||
      "disassociate".equals(submitAction);

    RecursiveHiersActionForm form = (RecursiveHiersActionForm) abstractActionForm;

    // Back-end data validation error encountered, so just keep the list
    // of incoming Recursive Hierarchy action forms; this will just be used
    // as back-end dirty data during the next submit of data changes
    ActionErrors existingErrors = fetchErrors(request);
    // After a validation error in edit mode the posted forms are kept as they are, so the user's
    // input is shown again instead of being reloaded. Object type fields are not reset on this
    // path.
    if (existingErrors.size() > 0 && "edit".equals(mode))
    {
      // Request variable that will be used in determining to display
      // a data is changed pop-up when subsequently switching to an tab
      // that "uses" changes may have been made on the current tab
      form.setDataChanged(StringConstants.TRUE);
      return;
    }

    // initialize majority of ActionForm to be used, in order to make this available to Add/Delete of
    // Hierarchy instances
    String objectTypeName = PageParameterUtil.getPrimaryTypeName(form.getParameters());
    // Set before any branch, because addEmptyHierarchy reads the object type name to decide
    // whether to prefill it.
    form.setObjectTypeName(objectTypeName);
    form.setContentTypeId(new ContentTypeId(PageParameterUtil.getPrimaryTypeId(form.getParameters())));

    // Determine whether multiple recursive hierarchies should be allowed for this object type
    if ("SOXBusEntity".equals(objectTypeName))
    {
      // SOX Business Entities can have one or more recursive hierarchies
      form.setCanHaveMultipleHierarchies(StringConstants.TRUE);
    }
    else
    {
      // All other types can only have one recursive hierarchy
      form.setCanHaveMultipleHierarchies(StringConstants.FALSE);
    }

    if ("add".equals(submitAction) && "edit".equals(mode))
    {
      // Add an empty hierarchy to the existing list of hierarchies;
      // existing hierarchies in the list are existing objects in the database
      // and the 0th index hierarchy is a new hierarchy that may or may not
      // be saved depending on whether the page's changes are applied
      ArrayList<RecursiveHierActionForm> rhList = (ArrayList<RecursiveHierActionForm>) form.getRecursiveHierarchies();
      RecursiveHierUtil.addEmptyHierarchy(form.getObjectTypeName(), rhList, componentContext, request);
      form.setRecursiveHierachies(rhList);
      form.setDataChanged(StringConstants.TRUE);
    }
    else if ("delete".equals(submitAction) && "edit".equals(mode))
    {
      ArrayList<RecursiveHierActionForm> rhList = (ArrayList<RecursiveHierActionForm>) form.getRecursiveHierarchies();
      // If the delete leaves no hierarchies, a blank form is shown so the page still has one to
      // edit.
      if (rhList.isEmpty())
      {
        RecursiveHierUtil.addEmptyHierarchy(form.getObjectTypeName(), rhList, componentContext, request);
      }
      form.setRecursiveHierachies(rhList);
      form.setDataChanged(StringConstants.TRUE);
    }
    // If an add/remove action is submitted without an accompanying delete action,
    // then simply set the data changed flag, as the only action submitted is
    // addition/removal of a level.  This avoids populating the ActionForm in an
    // add mode scenario.
    else if (isAddRemoveLevels && "edit".equals(mode))
    {
      form.setDataChanged(StringConstants.TRUE);
    }
    else
    {
      RecursiveHierUtil.populateActionForm(mode, form, componentContext, request);
    }
    // Available columns depend on the object type
    List<String> attributeList = null;
    if ("SOXBusEntity".equals(objectTypeName))
    {
      attributeList = (List<String>) componentContext.getAttribute("table.field.list" + ".SOXBusEntity");
    }
    else
    {
      attributeList = (List<String>) componentContext.getAttribute("table.field.list");
    }
    // Without a configured list, the form keeps its previous attribute list. A copy is stored so
    // the form does not share the context's list.
    if (attributeList != null)
    {
      form.setAttributeList(new ArrayList<String>(attributeList));
    }

  }

  @Override
  protected AbstractActionForm createActionFormInstance()
  {
    return new RecursiveHiersActionForm();
  }
}
