/*
 * Handles the object views list page for one object type in an object profile. performAction sends
 * the hierarchy and creation "add" actions and the grid "add" action to their own handlers and
 * passes every other submit action to the base class. The other handlers here cover links, delete,
 * attach, order updates, enable, disable and default. Most of them read the selected view id from
 * the form, get the object type through ObjectProfileUtil, change a view or the whole type, save
 * it through AdminService, and reset the menu item bean on the request. Enabling and disabling
 * navigational and creation views can also move or restore the default flag within that category.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileExistsException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.ViewTypeId;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * The <code>Struts</code> action to be invoked to process various events on
 * ObjectViewsListActionForm.
 * 
 */
public class ObjectViewsListAction extends BaseAction {
   /**
    * Forward names that handleLink uses for Overview and Filtered List views.
    */
   private static final String OVERVIEW_LINK = "overview.link";

   private static final String FILTERED_LIST_LINK = "filtered.list.link";

   /**
    * Forward used by handleLink for Grid views.
    */
   private static final String MODIFY = "modify";

   /**
    * Submit action values that performAction intercepts before the base class sees them; ADD_MOE
    * and ADD_CREATION share one handler.
    */
   private static final String ADD_MOE = "addMoe";
   private static final String ADD_GRID = "addGrid";
   private static final String ADD_CREATION = "addCreation";

   @Override
   public ActionForward performAction(ActionMapping mapping, ActionForm form,
         HttpServletRequest request, HttpServletResponse response)
         throws IOException, ServletException {

      ActionForward af = getDefaultMapping(mapping, request);
      // The errors taken from the request are saved back after routing, so errors added by the
      // handlers reach the page.
      ActionErrors errors = fetchErrors(request);
      AbstractActionForm actionForm = (AbstractActionForm) form;
      ObjectViewsListActionForm viewListForm = (ObjectViewsListActionForm) actionForm;

      // A null submit action makes the first equals call throw inside the try block, so it is
      // passed to handleException like any other failure.
      String submitAction = viewListForm.getSubmitAction();

      try {
         if (submitAction.equals(ADD_MOE) || submitAction.equals(ADD_CREATION)) {
            af = handleAddMoe(actionForm, mapping, errors, request);
         }else if(submitAction.equals(ADD_GRID)){
        	 af = handleAddGrid(actionForm, mapping, errors, request);
         }
         else {
            af = super.performAction(mapping, form, request, response);
         }
      } catch (Exception e) {
         // On an exception, the result of handleException is returned directly, and this method
         // does not save the errors itself.
         return handleException(e, actionForm, mapping, errors, request);
      }

      saveErrors(request, (ActionMessages) errors);
      return af;
   }

   /**
    * This method is used to process the link clicked over object views. If we
    * may come to know the object view type from there id and based on object
    * view type we may take respective action.
    */
   @Override
   protected ActionForward handleLink(AbstractActionForm actionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request) throws Exception {

      // The tree context is rebuilt from the request parameters before the clicked view node is
      // looked up.
      TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
      ProfileObjectViewNode treeNode = ObjectProfileUtil
            .getProfileObjectViewNode(request);

      // The forward is chosen by the view's type name. For example, "Detail" goes to "update" and
      // "Overview" goes to "overview.link", while a type name not listed here falls through to the
      // base class.
      AbstractView objectView = treeNode.getProfileView(true, request);
      String view = objectView.getViewTypeName();

      // if the user clicks Navigational 'MOE Top' or Activity 'Creation', we want set
      // the mode to guided action step here (because they will be accessed in that manner)

      if ("MOE Top".equals(view)
    		  || "Creation".equals(view)) {
    	  HttpContext.setRenderGuidedActionStepLinks(request, true);
    	  return mapping.findForward("edit");
      } else if ("Detail".equals(view)) {
         return mapping.findForward("update");
      } else if ("Overview".equals(view)) {
         return mapping.findForward(OVERVIEW_LINK);
      } else if ("Filtered List".equals(view)) {
         return mapping.findForward(FILTERED_LIST_LINK);
      } 
      
      else if ("Grid".equals(view)) {
          // Grid views also turn on guided action step links, but they forward to "modify" instead
          // of "edit".
          HttpContext.setRenderGuidedActionStepLinks(request, true);
          return mapping.findForward(MODIFY);
       } 
      
      
      
      else {
         return super.handleLink(actionForm, mapping, errors, request);
      }
   }

   /*
    * This method removes object views from selected type.
    */
   @Override
   protected ActionForward handleDelete(AbstractActionForm actionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request) throws Exception {
      ObjectViewsListActionForm form = (ObjectViewsListActionForm) actionForm;

      // Only the single selected view id is deleted; it is wrapped in a one-element list for
      // deleteObjectViews, and the method always forwards to "success".
      ProfileViewId viewId = new ProfileViewId(form.getSelectedViewId());
      List<ProfileViewId> deleteIds = new ArrayList<ProfileViewId>();
      if (viewId != null) {
         deleteIds.add(viewId);
         ObjectProfileUtil.deleteObjectViews(deleteIds, form, request);
      }
      return mapping.findForward("success");
   }

   /**
    * This method handles the event to attach object views to selected type.
    */
   @Override
   @SuppressWarnings("unchecked")
   protected ActionForward handleAttach(AbstractActionForm actionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request) throws Exception {
      ObjectViewsListActionForm form = (ObjectViewsListActionForm) actionForm;
      // Each selected item string is converted to a ViewTypeId. With no selection, the service
      // call is skipped but the form is still cleared.
      String[] selectedViewTypes = form.getSelectedItems();
      ArrayList viewTypeIds = new ArrayList();
      int noOfSelectedItems = selectedViewTypes.length;

      ViewTypeId viewTypeId = null;
      for (int i = 0; i < noOfSelectedItems; i++) {
         viewTypeId = StringUtil.stringToViewTypeId(selectedViewTypes[i]);
         viewTypeIds.add(viewTypeId);
      }

      if (noOfSelectedItems > 0) {
         ObjectProfileUtil.addObjectViewsToType(viewTypeIds, request, form);
      }

      // Clearing replaces the form's object type with a new empty one and empties both of its view
      // lists.
      form.clear();

      return mapping.findForward("success");
   }

   /**
    * This method handles the 'add object view action for
    * hierarchies' on object views list page.
    */
   protected ActionForward handleAddMoe(AbstractActionForm actionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request) throws Exception {
      ObjectViewsListActionForm form = (ObjectViewsListActionForm) actionForm;

      // Calls ObjectProfileUtil with the form, then forwards to the "add" page; this handler
      // serves both the ADD_MOE and ADD_CREATION actions.
      ObjectProfileUtil.includeNotIncludedObjectViews(form, request);

      return mapping.findForward("add");
   }
   /**
    * Forwards to the "create" mapping without calling any service.
    */
   protected ActionForward handleAddGrid(AbstractActionForm actionForm,
	         ActionMapping mapping, ActionErrors errors,
	         HttpServletRequest request) throws Exception {
	      ObjectViewsListActionForm form = (ObjectViewsListActionForm) actionForm;

	      return mapping.findForward("create");
	   }
   
   /**
    * This method handles order in which object views are to be shown.
    */
   @Override
   @SuppressWarnings("unchecked")
   protected ActionForward handleUpdateOrder(AbstractActionForm actionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request) throws Exception {
      ObjectViewsListActionForm form = (ObjectViewsListActionForm) actionForm;

      AdminService adminService = HttpContext.getAdminService(request);

      boolean isNavigationalViews = false;
      boolean isActivityViews = false;
      boolean isCreationViews = false;
      // The category of the whole list is taken from its first view only. If the list is empty, or
      // the first view is in none of the three categories, categoryViews stays empty and no flag
      // is set.
      List<ViewTypeId> categoryViews = new ArrayList<ViewTypeId>();

      List objectViewForms = form.getObjectSummaryForms();

      if (objectViewForms.size() > 0) {
         ObjectViewForm firstObjectViewForm = (ObjectViewForm) objectViewForms
               .get(0);
         String viewTypeName = firstObjectViewForm.getObjectSummary()
               .getViewTypeName();

         if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(viewTypeName,
               "navigational")) {
            categoryViews = Arrays
                  .asList(ObjectProfileConstants.ViewCategory.NAVIGATIONAL_VIEWS_ID);
            isNavigationalViews = true;
         } else if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(
               viewTypeName, "activity")) {
            categoryViews = Arrays
                  .asList(ObjectProfileConstants.ViewCategory.ACTIVITY_VIEWS_ID);
            isActivityViews = true;
         }else if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(
                 viewTypeName, "creation")) {
              categoryViews = Arrays
                  .asList(ObjectProfileConstants.ViewCategory.CREATION_VIEWS_ID);
              isCreationViews = true;
         }
      }
	      
      ObjectProfileId profileId = form.getObjectProfileId();
      ProfileObjectType objectType = form.getObjectType();

      int objectViewFormsSize = objectViewForms.size();
      ObjectViewForm objectViewForm = null;
      List changedObjectViews = new ArrayList();
      for (int i = 0; i < objectViewFormsSize; i++) {
         objectViewForm = (ObjectViewForm) objectViewForms.get(i);
         // New order values come from the request parameters objectHidden0, objectHidden1 and so
         // on, matched to the forms by index; a missing or blank value leaves that view unchanged.
         String objectOrder = request.getParameter("objectHidden"
               + i);
         AbstractView objectview = objectViewForm.getObjectSummary();

         if (objectOrder != null && objectOrder.trim().length() != 0) {
            // parseInt throws on a non-numeric value; for updateOrder, the form's validate checks
            // each of these values with isInt.
            int newOrder = Integer.parseInt(objectOrder);
            // Only views whose order really changes are collected. For example, a view at order 2
            // submitted as 2 is skipped, while one submitted as 3 is updated and added.
            if (newOrder != objectview.getObjectOrder()) {
               objectview.setObjectOrder(newOrder);
               changedObjectViews.add(objectview);
            }
         }
      }

      // Nothing is saved when no order changed. Otherwise the type reorders the changed views
      // within categoryViews, and every view of the matching category is gathered so the whole
      // list is saved.
      if (changedObjectViews.size() > 0) {
         objectType.updateViewsOrder(categoryViews, changedObjectViews);
         List<IProfileView> viewsList = new ArrayList<IProfileView>();

         // Navigational saves filtered list, folder and grid views; activity saves detail and MOE
         // top views; creation saves creation views. If no category flag is set, an empty list is
         // saved.
         if (isNavigationalViews) {
            viewsList.addAll(objectType
                  .getViews(ObjectProfileConstants.ViewType.FILTERED_LIST_TYPE_ID));
            viewsList.addAll(objectType
                  .getViews(ObjectProfileConstants.ViewType.FOLDER_TYPE_ID));
            
            // add grids to the views list
            List<IProfileView> gridViewsList = objectType
            .getViews(ObjectProfileConstants.ViewType.GRID_TYPE_ID);
            
            // The grid list may be null, so it is added only when present, as the MOE top list is
            // below.
            if (gridViewsList != null) {
            	viewsList.addAll(gridViewsList);
            }

         } else if (isActivityViews) {
            viewsList.addAll(objectType
                  .getViews(ObjectProfileConstants.ViewType.DETAIL_TYPE_ID));
            // In the case of Activities we want to consider and order the MOE
            // view also (hence the null check below)
            List<IProfileView> moeViewsList = objectType
                  .getViews(ObjectProfileConstants.ViewType.MOE_TOP_TYPE_ID);
            if (moeViewsList != null)
               viewsList.addAll(moeViewsList);
         } else if (isCreationViews) {
             viewsList.addAll(objectType
                   .getViews(ObjectProfileConstants.ViewType.CREATION_TYPE_ID));
          }

         adminService.updateObjectProfileViews(profileId, objectType
               .getObjectTypeId(), viewsList);

         // The menu item bean is reset after each save, as in the other handlers that change
         // views.
         HttpContext.setMenuItemBean(null, request);
      }

      return mapping.findForward("success");
   }

   protected ActionForward handleEnable(AbstractActionForm abstractActionForm,
	         ActionMapping mapping, ActionErrors errors,
	         HttpServletRequest request) throws Exception {
	      ObjectViewsListActionForm form = (ObjectViewsListActionForm) abstractActionForm;
	      // Enabling passes disable=false straight to updateView; unlike handleDisable, no check
	      // runs first.
	      updateView(form, request, false);
	      return mapping.findForward("success");
	   }
   
	   protected ActionForward handleDisable(AbstractActionForm actionForm,
	         ActionMapping mapping, ActionErrors errors,
	         HttpServletRequest request) throws Exception {
	      ObjectViewsListActionForm form = (ObjectViewsListActionForm) actionForm;

	      ProfileViewId viewId = new ProfileViewId(form.getSelectedViewId());
	      ProfileObjectType objectType = ObjectProfileUtil
	            .getObjectType(request);

	      IProfileView selectedView = objectType.getView(viewId);
	      String selectedViewTypeName = selectedView.getViewTypeName();
	      // canDisableView refuses only when the view is an activity view and disabling it would
	      // leave none of those views enabled. The InvalidStateException then carries the view,
	      // type and profile names as message arguments.
	      boolean canDisableView = canDisableView(objectType,
	            selectedViewTypeName, request);
	      if (!canDisableView) {
             ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
	         ObjectProfile objectProfile = ObjectProfileUtil.getObjectProfile(
	               request, profileId);
	         List args = new ArrayList();
	         args.add(selectedView.getName());
	         args.add(objectType.getName());
	         args.add(objectProfile.getName());
	         throw new InvalidStateException(
	               InvalidStateException.OBJECT_VIEW_CAN_NOT_DISABLE, args);
	      }

	      updateView(form, request, true);

	      return mapping.findForward("success");
	   }

	/**
	 * Enables or disables the selected view. It edits a clone of the type returned by
	 * getObjectType, and in the special navigational and creation cases it saves the whole type.
	 * In every other case it hands off to the single-view updateView.
	 */
	public static void updateView(ObjectViewsListActionForm form,
			HttpServletRequest request, boolean disable) throws Exception {
		ProfileViewId viewId = new ProfileViewId(form.getSelectedViewId());

		AdminService adminService = HttpContext.getAdminService(request);
		ObjectProfileId profileId = ObjectProfileUtil
				.getObjectProfileId(request);
		ProfileObjectType objectType = (ProfileObjectType) ObjectProfileUtil
				.getObjectType(request).clone();

		IProfileView selectedView = objectType.getView(viewId);
		String viewTypeName = selectedView.getViewTypeName();
		String viewCat = ObjectProfileUtil.getViewCategory(viewTypeName);

		if ("navigational".equals(viewCat)
				|| "creation".equals(viewCat)) {
			// When the default view of its category is disabled, the loop gives the default flag
			// to the first other enabled view of the same category. In the navigational category,
			// Overview views are skipped.
			if (disable && selectedView.getIsDefault()) {
				selectedView.setIsDisabled(true);

				String viewName = selectedView.getName();
				List<IProfileView> allViews = objectType.getViews();
				for (IProfileView viewItem : allViews) {
					String viewItemTypeName = viewItem.getViewTypeName();
					if (!ObjectProfileUtil
							.doesViewTypeBelongToViewCategory(
									viewItemTypeName, viewCat))
						continue;

					String viewItemName = viewItem.getName();
					// A view counts as another view when its name differs from the selected view's
					// name. If the view has no name, it counts as another view when its type name
					// differs from the selected view's type name.
					if (((viewItemName != null || !viewItemTypeName
							.equals(viewTypeName)))
							&& ((viewItemName == null || !viewItemName
									.equals(viewName)))) {
						if (viewItem.getIsDisabled())
							continue;
						if (("navigational"
								.equalsIgnoreCase(viewCat))
								&& ("Overview"
										.equalsIgnoreCase(viewItem
												.getViewTypeName())))
							continue;
						selectedView.setIsDefault(false);
						viewItem.setIsDefault(true);
						break;
					}
				}

				// If no other view qualified, the selected view still holds the default flag, so
				// the flag is cleared and the category is left with no default.
				if (selectedView.getIsDefault()) {
					selectedView.setIsDefault(false);
				}

				// The whole cloned type is saved, and the method returns without making the
				// single-view update.
				adminService.updateObjectProfileObjectType(profileId,
						objectType);

				HttpContext.setMenuItemBean(null, request);
				return;
			} else if (!disable) {
				// Enabling a view: if every view of this category is disabled, ignoring
				// navigational Overview views, the selected view is enabled, made the default and
				// saved through the whole type.
				List<IProfileView> allViews = objectType.getViews();
				boolean allViewsDisabled = true;

				for (IProfileView viewItem : allViews) {
					if (ObjectProfileUtil
							.doesViewTypeBelongToViewCategory(
									viewItem.getViewTypeName(), viewCat)) {
						if (("navigational"
								.equalsIgnoreCase(viewCat))
								&& ("Overview"
										.equalsIgnoreCase(viewItem
												.getViewTypeName()))) {
							continue;
						}

						// One enabled view in the category is enough to stop the scan.
						if (!viewItem.getIsDisabled()) {
							allViewsDisabled = false;
							break;
						}
					}
				}

				if (allViewsDisabled) {
					selectedView.setIsDisabled(false);
					selectedView.setIsDefault(true);
					adminService.updateObjectProfileObjectType(profileId,
							objectType);

					HttpContext.setMenuItemBean(null, request);
					return;
				}
			}
		}
		// Every other case falls back to updating just this view's disabled flag. These cases are
		// activity views, disabling a view that is not the default, and enabling while another
		// view of the category is still enabled.
		updateView(viewId, request, disable);
	}
	
 /**
  * Clears the default flag on every view of the selected view's category, then sets it on the
  * selected view and saves the cloned type as a whole.
  */
 protected ActionForward handleDefault(AbstractActionForm abstractActionForm,
         ActionMapping mapping, ActionErrors errors,
         HttpServletRequest request) throws Exception {
	 ObjectViewsListActionForm form = (ObjectViewsListActionForm) abstractActionForm;
	 ProfileViewId viewId = new ProfileViewId(form.getSelectedViewId());

      AdminService adminService = HttpContext.getAdminService(request);
      ObjectProfileId profileId = ObjectProfileUtil.getObjectProfileId(request);
      ProfileObjectType objectType = (ProfileObjectType) ObjectProfileUtil
            .getObjectType(request).clone();
      IProfileView selectedView = objectType.getView(viewId);
      String viewType = selectedView.getViewTypeName();
      String viewCat = ObjectProfileUtil.getViewCategory(viewType);
      List<IProfileView> allViews = objectType.getViews();
      for (IProfileView view : allViews) {
         if (ObjectProfileUtil.doesViewTypeBelongToViewCategory(view.getViewTypeName(), viewCat))
            view.setIsDefault(false);
      }
      selectedView.setIsDefault(true);
      adminService.updateObjectProfileObjectType(profileId, objectType);
      HttpContext.setMenuItemBean(null, request);
	 return mapping.findForward("success");
	}

	/**
	 * Saves one view. The view is cloned from the type that ObjectProfileUtil returns, its
	 * disabled flag is set, and only that view is sent to the admin service.
	 */
	public static void updateView(ProfileViewId viewId,
			HttpServletRequest request, boolean disable)
			throws OpenpagesSessionException, OpenpagesServiceException,
			ProfileNotFoundException, ProfileExistsException {
		AdminService adminService = HttpContext.getAdminService(request);
		ObjectProfileId profileId = ObjectProfileUtil
				.getObjectProfileId(request);
		ProfileObjectType objectType = ObjectProfileUtil
				.getObjectType(request);

		AbstractView view = (AbstractView) ((AbstractView) objectType
				.getView(viewId)).clone();
		view.setIsDisabled(disable);

		adminService.updateObjectProfileView(profileId, objectType
				.getObjectTypeId(), view);
		HttpContext.setMenuItemBean(null, request);
	}

  /**
   * Counts the activity-type views of the type and how many of them are disabled. Disabling is
   * refused only when exactly one is still enabled: for example, 3 views with 2 disabled gives 2
   * == 3 - 1, so the method returns false. Any selected type name outside the activity list
   * returns true.
   */
  public boolean canDisableView(ProfileObjectType objectType,
        String selectedObjectViewTypeName, HttpServletRequest request) {
     boolean canDisable = Boolean.TRUE;
     int totalViews = 0;
     int totalDisabledViews = 0;

     List<String> objectViewsList = Arrays
           .asList(ObjectProfileConstants.ViewCategory.ACTIVITY_VIEWS);

     if (objectViewsList.contains(selectedObjectViewTypeName)) {
        List<IProfileView> views = objectType.getViews();
        for (IProfileView view : views) {
           String viewTypeName = view.getViewTypeName();
           if (objectViewsList.contains(viewTypeName)) {
              totalViews++;
              if (view.getIsDisabled()) {
                 totalDisabledViews++;
              }
           }
        }

        if (totalDisabledViews != totalViews - 1) {
           return canDisable;
        }
        canDisable = Boolean.FALSE;
        return canDisable;
     }
     return canDisable;
  }
}
