/*
 * Loads the list page of object type hierarchy dimensions. doLoad first initializes the object
 * type cache, then fetches every hierarchy from AdminService.listHierarchies and wraps each one in
 * its own ObjectTypeHierarchyDimensionActionForm. Each row form is filled by
 * ObjectTypeHierarchyDimensionUtil.populateActionForm and given the action links built for it, and
 * the finished list replaces the one on the list form. getConfirmationText uses a static map from
 * action name to message key, so only "delete" and "disable" get confirmation text.
 */
package com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.reportingframework.configuration.AbstractDimensionLoaderAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.common.OpenpagesException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loader action for displaying the Object Type Hierarchy Dimension List page.
 * 
 */
public class ObjectTypeHierarchyDimensionListLoaderAction
   extends AbstractDimensionLoaderAction
{
   /**
    * Maps an action name to its confirmation message key; any action missing from this map, such
    * as "enable", gets no confirmation text.
    */
   static Map<String,String> ACTION_TO_CONFIRMATION_TEXT_MAP = new HashMap<String,String>();
   
   static
   {
      ACTION_TO_CONFIRMATION_TEXT_MAP.put("delete", "reporting.framework.object.type.dimension.delete.confirmText");
      ACTION_TO_CONFIRMATION_TEXT_MAP.put("disable", "reporting.framework.object.type.dimension.disable.confirmText");
   }


   /**
    *  {@inheritDoc}
    */
   @Override
   protected void doLoad(AbstractActionForm abstractActionForm_,
                         ActionErrors errors_,
                         ComponentContext componentContext_,
                         HttpServletRequest request_,
                         HttpServletResponse response_,
                         ServletContext servletContext_)
   throws Exception
   {
      // The form must be a list form, because doLoad stores the row forms on it with
      // setActionForms.
      ObjectTypeHierarchyDimensionListActionForm form = (ObjectTypeHierarchyDimensionListActionForm)abstractActionForm_;
      
      // Force creation/assignment of the object type cache.
      ObjectTypeHierarchyDimensionUtil.initializeCache(request_);

      // The row forms are built only after the cache is initialized, and the list they produce
      // replaces the form's list on each load.
      form.setActionForms(loadActionForms(componentContext_, request_));
   }

   private List<ObjectTypeHierarchyDimensionActionForm> loadActionForms(ComponentContext componentContext_,
                                                       HttpServletRequest request_)
   throws OpenpagesException
   {
      // Fetching and converting are kept as two steps; an empty result from the service gives an
      // empty list of row forms.
      List<Hierarchy> objects = retrieve(request_);
      return createActionForms(objects, componentContext_, request_);
   }
   
   /**
    * Retrieves all hierarchies.
    *
    * @return the list of hierarchies
    * @throws OpenpagesException
    */
   private List<Hierarchy> retrieve(HttpServletRequest request_)
   throws OpenpagesException
   {
      // Use the listHierarchies to retrieve all, passing the options assembled
      // for return value 12.
      DataModelOptions options = ObjectTypeHierarchyDimensionUtil.assembleOptions(null, 12, null);

      // The admin service is taken from the request context for each load, so every page load
      // queries for a new list.
      AdminService adminService = HttpContext.getAdminService(request_);
      List<Hierarchy> objects = adminService.listHierarchies(options);

      return objects;
   }


   private List<ObjectTypeHierarchyDimensionActionForm> createActionForms(List<Hierarchy> objects_,
                                                           ComponentContext componentContext_,
                                                           HttpServletRequest request_)
   throws OpenpagesException
   {
      // The form name is read once from the tiles context and reused for the action links of every
      // row.
      String formName = (String) componentContext_.getAttribute("form.name");

      List<ObjectTypeHierarchyDimensionActionForm> actionForms = new ArrayList<ObjectTypeHierarchyDimensionActionForm>();
      // One new form is made per hierarchy, in the order the service returned them.
      for (Hierarchy object : objects_)
      {
         ObjectTypeHierarchyDimensionActionForm actionForm = new ObjectTypeHierarchyDimensionActionForm();
         ObjectTypeHierarchyDimensionUtil.populateActionForm(actionForm, object, componentContext_, request_);
         // The action links are worked out separately for each hierarchy, so different rows can
         // offer different actions.
         actionForm.setActions(determineActionLinks(formName, object, request_));

         actionForms.add(actionForm);
      }
      return actionForms;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected String getConfirmationText(String action_,
                                        HttpServletRequest request_)
   {
      // Starts empty so that unmapped actions return "" and not null.
      String text = "";
      // Returns null for an unmapped action, which isGood below rejects.
      String key = ACTION_TO_CONFIRMATION_TEXT_MAP.get(action_);
      if (StringUtil.isGood(key))
      {
         // The message is wrapped in single quotes so the result can be used as a quoted string in
         // JavaScript, e.g. "delete" gives the delete confirmText message between two ' marks.
         text = new StringBuilder("'").append(MessageHelper.constructJSConfirmText(request_, key, null)).append("'").toString();
      }

      return text;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected AbstractActionForm createActionFormInstance()
   {
      // Gives the list form type that doLoad casts its form argument to.
      return new ObjectTypeHierarchyDimensionListActionForm();
   }
}
