/*
 * Saves, cancels, deletes, enables and disables date dimension hierarchies from the date dimension
 * form. handleUpdate reads one selection per date category from the request and turns the chosen
 * ones into numbered hierarchy levels. It applies these, with the form's name and description, to
 * a new or loaded hierarchy and writes that hierarchy and its translated strings in one
 * transaction. Save and cancel return through forwardToPreviousPage, while delete, enable and
 * disable take the hierarchy id from the objectId request parameter and go to the plain "success"
 * forward.
 */
package com.prilaro.apps.common.reportingframework.configuration.datedimension;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension.ObjectTypeHierarchyDimensionUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.common.OPTransaction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Performs CRUD operations from the form for Date Dimensions
 *
 */
public class DateDimensionAction extends BaseAction
{
   public DateDimensionAction()
   {
      super();
   }

   @Override
   protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping,
                                        ActionErrors errors, HttpServletRequest request) throws Exception
   {
      // The selections made are stored on the date dimension form so they can be shown again if needed
      DateDimensionActionForm actionForm = (DateDimensionActionForm) abstractActionForm;
      // Assigned in both branches of the edit-mode check below, so it is never null by the time
      // its name and levels are set.
      Hierarchy dateDimensionType = null;

      AdminService adminService = HttpContext.getAdminService(request);
      List<HierarchyLevel> levels = new ArrayList<HierarchyLevel>();

      // Level numbers start at 1 and rise only for categories that have a selection, so they have
      // no gaps; with three categories where only the second and third are chosen, those get
      // levels 1 and 2.
      Integer count = 1;

      List<String> categories = DateDimensionUtil.getDateDimensionTypeCategories();
      for (String category : categories)
      {
         // The form stores the value before the blank check, so blank selections are kept too and
         // the page can show exactly what was submitted.
         String value = request.getParameter("selectedOption." + category);

         // Set the selected form on the ActionForm as a String incase we need to return to the previous page(s)
         actionForm.setSelectedOption(category, value);

         //If a constant was not selected, continue on to next category
         if (!StringUtil.isGood(value))
         {
            // A category with no selection adds no level and uses up no level number.
            continue;
         }

         // Only the level number, the chosen value and the category are filled in; every other
         // constructor argument is null.
         HierarchyLevel level = new HierarchyLevel(null, null, count++, value, null, null, null, category, null, null);
         levels.add(level);
      }

      // Only the mode "edit" loads the stored hierarchy by the form's id; any other mode,
      // including an empty one, creates a new hierarchy.
      boolean isUpdate = "edit".equals(actionForm.getMode());
      if (isUpdate)
      {
         dateDimensionType = DateDimensionUtil.getDateDimensionType(actionForm.getId(), request);
      }
      else
      {
         dateDimensionType = new Hierarchy();
         // A new hierarchy gets type 8 and starts enabled; a loaded one keeps its stored type and
         // enabled flag.
         dateDimensionType.setType(8);
         dateDimensionType.setIsEnabled(true);
      }

      dateDimensionType.setName(actionForm.getName());
      dateDimensionType.setDescription(actionForm.getDescription());
      // The loaded or new hierarchy is given the freshly built level list.
      dateDimensionType.setLevels(levels);

      OPTransaction opTransaction = TransactionUtil.getTransaction(request);

      // Adding or updating the hierarchy and saving its strings share one transaction, so a
      // failure in either step rolls both back and the original exception is rethrown to the
      // caller.
      try
      {
         opTransaction.begin();
         List<Hierarchy> hierarchies;
         if (isUpdate)
         {
            hierarchies = adminService.updateHierarchies(new Hierarchy[]
            { dateDimensionType });
         }
         else
         {
            hierarchies = adminService.addHierarchies(new Hierarchy[]
            { dateDimensionType });
         }
         // Receives both the hierarchies returned by the admin service and the local object that
         // was sent.
         ObjectTypeHierarchyDimensionUtil.saveHierarchyStrings(actionForm, hierarchies, dateDimensionType, request);
         opTransaction.commit();
      }
      catch (Exception e)
      {
         opTransaction.rollback();
         throw e;
      }

      return forwardToPreviousPage(mapping, request);
   }

   /**
    * Processes the cancel event
    * 
    * @param actionForm the DateDimensionActionForm (if any)
    * @param request the HttpServletRequest
    * @param mapping the action mapping
    * @return the ActionForward to the proper view
    */
   @Override
   public ActionForward handleCancel(ActionForm actionForm, HttpServletRequest request, ActionMapping mapping)
         throws Exception
   {
      String submitAction = ((AbstractActionForm) actionForm).getSubmitAction();
      // Any submit action other than "cancel" returns null instead of a forward.
      if (!"cancel".equals(submitAction))
      {
         return null;
      }

      return forwardToPreviousPage(mapping, request);
   }

   @Override
   protected ActionForward handleDelete(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
                                        HttpServletRequest request) throws Exception
   {
      // The id comes from the objectId request parameter, not from the form.
      String id = request.getParameter("objectId");
      if (!StringUtil.isGood(id))
      {
         throw new IllegalStateException("ObjectId not found in the request");
      }

      AdminService adminService = HttpContext.getAdminService(request);
      // Unlike the save path, deletion calls the admin service without beginning a transaction
      // here.
      adminService.deleteHierarchies(new HierarchyId[]
      { StringUtil.stringToHierarchyId(id) });

      return mapping.findForward("success");
   }

   protected ActionForward handleEnable(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
                                        HttpServletRequest request) throws Exception
   {
      String id = request.getParameter("objectId");

      if (!StringUtil.isGood(id))
      {
         throw new IllegalStateException("ObjectId not found in the request");
      }

      // The stored hierarchy is reloaded so that only its enabled flag changes before it is
      // written back.
      Hierarchy dateDimensionType = DateDimensionUtil.getDateDimensionType(id, request);

      dateDimensionType.setIsEnabled(true);

      AdminService adminService = HttpContext.getAdminService(request);

      adminService.updateHierarchies(new Hierarchy[]
      { dateDimensionType });

      return mapping.findForward("success");
   }

   protected ActionForward handleDisable(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
                                         HttpServletRequest request) throws Exception
   {
      String id = request.getParameter("objectId");

      if (!StringUtil.isGood(id))
      {
         throw new IllegalStateException("ObjectId not found in the request");
      }

      // As with enable, the hierarchy is reloaded and only its enabled flag is changed before the
      // update.
      Hierarchy dateDimensionType = DateDimensionUtil.getDateDimensionType(id, request);

      dateDimensionType.setIsEnabled(false);

      AdminService adminService = HttpContext.getAdminService(request);
      adminService.updateHierarchies(new Hierarchy[]
      { dateDimensionType });

      return mapping.findForward("success");
   }

   /**
    * Helper method to get the correct forward to the previous page
    * 
    * @param mapping the action mapping
    * @param request the HTTPServletRequest
    * @return the ActionForward to the previous page
    */
   private ActionForward forwardToPreviousPage(final ActionMapping mapping, final HttpServletRequest request)
   {
      // Go to the previous page
      TreeContext treeContext = HttpContext.getTreeContext(request);
      // The node is popped before the node type is read, so the forward name reflects the page
      // that was open before this one.
      TreeUtil.popCurrentTreeNode(treeContext);

      String forwardName = "success";
      // A blank node type leaves the forward as "success"; otherwise the type is appended after a
      // dot, giving "success.<node type>".
      if (StringUtil.isGood(treeContext.getCurrentNodeType()))
      {
         forwardName += ("." + treeContext.getCurrentNodeType());
      }

      return mapping.findForward(forwardName);
   }
}
