package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.tree.node.ProfileObjectTypeNode;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileHelper;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * ActivityViewAction handles the user actions (like pressing a button) of the activity view
 * wizard. The ActionForm populated by the wizard is passed to the ActivityViewHelperBean
 * to do the data processing.
 */
public class ActivityViewAction extends BaseAction
{
    private static final String ADD_MOE = "addMoe";
    private static final String ADD_GRID = "addGrid";
    private static final String ADD_CREATION = "addCreation";

    private static final String MESSAGE_BREADCRUMB_MOE = "breadcrumb.admin.activity.view";
    private static final String MESSAGE_BREADCRUMB_GRID = "breadcrumb.admin.grid.view";
    private static final String MESSAGE_BREADCRUMB_CREATION = "breadcrumb.admin.creation.view";

    /**
     * Dispatches on the wizard's submit action. A null submit action throws inside the try and is
     * routed to handleException like any other failure.
     */
    @Override
    public ActionForward performAction(ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response)
        throws IOException, ServletException
    {
        // Instantiate the Action forward.
        ActionForward af = getDefaultMapping(mapping, request);

        ActionErrors errors = fetchErrors(request);
        AbstractActionForm actionForm = (AbstractActionForm)form;
        ActivityViewDetailActionForm detailForm = (ActivityViewDetailActionForm) actionForm;
        String submitAction = detailForm.getSubmitAction();

        try
        {
            if (submitAction.equals(ADD_MOE))
            {
                af = handleAddMoe(actionForm, mapping, errors, request);
                // Errors are saved after each add handler so messages it adds reach the request.
                // The base-class branch saves none here.
                saveErrors(request, (ActionMessages)errors);
            }
            else if (submitAction.equals(ADD_CREATION))
            {
                af = handleAddCreation(actionForm, mapping, errors, request);
                saveErrors(request, (ActionMessages)errors);
            }
            else if (submitAction.equals(ADD_GRID))
            {
                af = handleAddGrid(actionForm, mapping, errors, request);
                saveErrors(request, (ActionMessages)errors);
            }
            else
            {
                // Actions other than the three add buttons, such as next, back, finish or cancel,
                // go through the base class dispatch.
                af = super.performAction(mapping, form, request, response);
            }
        }
        catch (Exception e)
        {
            // Any exception from the add handlers or the base class ends here, and the errors it
            // records are saved so the page can show them.
            af = handleException(e, actionForm, mapping, errors, request);
            saveErrors(request, (ActionMessages)errors);
        }

        return af;
    }

    /**
     * Prepare for the creation of a new MOE Top View, using a freshly loaded
     * ProfileObjectType.
     */
    protected ActionForward handleAddMoe(AbstractActionForm actionForm, ActionMapping mapping,
                                         ActionErrors errors,
                                         HttpServletRequest request)
        throws Exception
    {
        ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;
        // The form is cleared before the view type is set so no earlier wizard state carries into
        // the new view.
        detailActionForm.clear();
        HttpContext.setRenderGuidedActionStepLinks(request, false);

        detailActionForm.setViewType("MOE Top");
        detailActionForm.setProfileObjectType(getFreshProfileObjectType(request));
        buildTreeContext(new FieldView(), MESSAGE_BREADCRUMB_MOE, request);
        return mapping.findForward("add");
    }

    /**
     * Prepare for the creation of a new Grid View, using a freshly loaded
     * ProfileObjectType.
     */
    protected ActionForward handleAddGrid(AbstractActionForm actionForm, ActionMapping mapping,
                                          ActionErrors errors,
                                          HttpServletRequest request)
        throws Exception
    {
        ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;
        detailActionForm.clear();
        HttpContext.setRenderGuidedActionStepLinks(request, false);

        // The Grid view forwards to "create", while the MOE and Creation views forward to "add".
        detailActionForm.setViewType("Grid");
        detailActionForm.setProfileObjectType(getFreshProfileObjectType(request));
        buildTreeContext(new FieldView(), MESSAGE_BREADCRUMB_GRID, request);
        return mapping.findForward("create");
    }

    /**
     * Prepare for the creation of a new Creation View, using a freshly loaded
     * ProfileObjectType.
     */
    protected ActionForward handleAddCreation(AbstractActionForm actionForm, ActionMapping mapping,
                                              ActionErrors errors,
                                              HttpServletRequest request)
        throws Exception
    {
        ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;
        detailActionForm.clear();
        HttpContext.setRenderGuidedActionStepLinks(request, false);

        detailActionForm.setViewType("Creation");
        detailActionForm.setProfileObjectType(getFreshProfileObjectType(request));
        buildTreeContext(new FieldView(), MESSAGE_BREADCRUMB_CREATION, request);
        return mapping.findForward("add");
    }

    /**
     * By handling cancel actions, we can ensure that our tree context is properly
     * updated after the node is removed.
     */
    @Override
    public ActionForward handleCancel(ActionForm form, HttpServletRequest request,
                                      ActionMapping mapping)
        throws Exception
    {
        if (isCancelled(request))
        {
            // Remove the current tree node
            TreeContext treeContext = HttpContext.getTreeContext(request);
            // The tree node is popped only for a real cancel. The base handler runs either way.
            TreeUtil.popCurrentTreeNode(treeContext);
        }
        return super.handleCancel(form, request, mapping);

    }

    /**
     * Called when the user presses the Finish button of the wizard. A single wizard
     * covers all three types of views (MOE, Grid, Creation).
     */
    @Override
    protected ActionForward handleFinish(AbstractActionForm actionForm, ActionMapping mapping,
                                      ActionErrors errors,
                                      HttpServletRequest request)
        throws Exception
    {
        ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm)actionForm;
        
        ActivityViewHelperBean helperBean = detailActionForm.getHelperBean();
        
        ObjectProfile objectProfile = helperBean.getObjectProfile();

        AdminService adminService = HttpContext.getAdminService(request);
                
        //Get the list used for storing all the object types (Root and Child)
        List<ActivityViewObjectType> objectTypes = detailActionForm.getObjectTypes();
        
        //Fetches the root object type
        ActivityViewObjectType rootObjectType = objectTypes.get( 0 );


        //If it is in edit mode, update the field properties like
        //isOptional, isInitialFocus, etc. from the appropriate Form Checkbox
        //fields if the step from which it comes is valid

            // If we are dealing with a Detail view, update the field properties
            // to reflect the Checkbox values.
            if (  ("edit".equals( detailActionForm.getMode() ) &&  detailActionForm.isValidStep())
                    || detailActionForm.isDetailView() )
            {
               // Checkbox values are copied into the field properties for detail views, and in
               // edit mode only when the step is valid.
               helperBean.updatedCheckBoxPropertiesForAllObjectTypes(detailActionForm, request);
            }


        // Field orders are updated before createOrUpdateView so the built view uses them.
        helperBean.updateFieldOrders(detailActionForm);

        // Create a new activity view or update the existing one.

        FieldView activityView = helperBean.createOrUpdateView(detailActionForm, request);

        // Create listing subviews for the top-level activity view
        // if this isn't a Grid or Creation view, also in edit mode.

        if (!"Grid".equals(detailActionForm.getViewType()) &&
            !"Creation".equals(detailActionForm.getViewType()))
        {
            // Only view types other than Grid and Creation get listing subviews. The name passed
            // is the view's name before the rename further down.
            helperBean.createListingSubViews(detailActionForm, activityView,
                                         activityView.getName());
        }

        // Set the view Disabled if user wants it so.

        if(!detailActionForm.isDetailView())
        {
             // The enabled checkbox applies only to non-detail views. Detail views keep whatever
             // disabled state createOrUpdateView gave them.
             boolean isDisabled = !(detailActionForm.isEnabled());
             activityView.setIsDisabled(isDisabled);
        }

        // Mark the view as a View Selector view if user wants it so.

        if ("Creation".equals(detailActionForm.getViewType()))
        {
            // The view selector flag is set only for Creation views.
            activityView.setIsViewSelector(detailActionForm.isViewSelector());
        }

        // If the root object type already has a view, rename it
        // (including the localized names that match the old name)
        // and update it.

        if (rootObjectType.getFieldView() != null)
        {
            // The localized names are compared with the view's current name before setName below.
            // Only translations equal to that old name follow the rename; customised translations
            // are kept. Moving setName above this loop would leave every translation unchanged.
            Map<LocaleId, String> localizedNames = ObjectProfileHelper.getUpdatedLocalizedNames(activityView);
            Iterator<LocaleId> locales = localizedNames.keySet().iterator();
            while (locales.hasNext())
            {
                LocaleId locale = locales.next();
                if (labelMatches(localizedNames.get(locale),
                                 activityView.getName(), request))
                {
                    activityView.setLocalizedName(locale, detailActionForm.getName());
                }
            }
            activityView.setName(detailActionForm.getName());
            adminService.updateViewAndAssociateFilters(
                objectProfile.getObjectProfileId(),
                new ProfileObjectTypeId(rootObjectType.getProfileObjectTypeId()),
                activityView, detailActionForm.getFiltersInfo());
        }

        // Otherwise, create the view.
        else
        {
            // A root object type without a view means this is a new view, so it is created rather
            // than updated.
            adminService.createViewAndAssociateFilters(objectProfile.getObjectProfileId(),
                                       activityView, detailActionForm.getFiltersInfo());
        }

        // Clean the ActionForm and remove the node from tree context
        cleanActionForm(actionForm, mapping, request);
        // The tree node pushed when the wizard opened is popped only after the save succeeds. A
        // failed save leaves it in place.
        TreeContext treeContext = HttpContext.getTreeContext(request);
        TreeUtil.popCurrentTreeNode(treeContext);

        return mapping.findForward("finish");
    }

    /**
     * Go to the next step of the activity view wizard.
     */
    @Override
    protected ActionForward handleNext(AbstractActionForm actionForm, ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request)
        throws Exception
    {
        ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm)actionForm;

        // If we are in create mode, check if a view with this name
        // already exists and issue an error if it does.

        if ("create".equals(detailActionForm.getMode()))
        {
            // On a duplicate name the default mapping is returned with the step unchanged, so the
            // user stays on the current step.
            ActionForward af = getDefaultMapping(mapping, request);
            ProfileObjectType objectType = detailActionForm.getProfileObjectType();
            IProfileView view = ObjectProfileUtil.getView(detailActionForm.getName(),
                                                         objectType);
            if (view != null)
            {
                // Raised when the name already belongs to a view of this profile object type.
                ErrorHandler.handleError(-2017, errors, request);
                return af;
            }
        }
        // gotoStep must hold an integer; parseInt throws otherwise. For example, "2" becomes "3".
        int currentStep = Integer.parseInt(detailActionForm.getGotoStep());
        currentStep++;

        detailActionForm.setGotoStep(Integer.toString(currentStep));

        // just to make sure view is re-initialized so that wizard can start off fresh/clean.
        detailActionForm.setViewInitialized(false);
        return mapping.findForward("next");
    }

    /**
     * Go to the previous step of the activity view wizard.
     */
    @Override
    protected ActionForward handleBack(AbstractActionForm actionForm, ActionMapping mapping,
                                       ActionErrors errors,
                                       HttpServletRequest request)
        throws Exception
    {
        ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm)actionForm;
        // Nothing stops the step going below its first value. For example, "1" becomes "0".
        int currentStep = Integer.parseInt(detailActionForm.getGotoStep());
        currentStep-=1;
        detailActionForm.setGotoStep(Integer.toString(currentStep));
        return mapping.findForward("back");
    }

    @Override
    protected ActionForward handleLink(AbstractActionForm actionForm, ActionMapping mapping,
                                        ActionErrors errors, HttpServletRequest request)
        throws Exception
    {
        // The tree context is rebuilt from the request before the form is cleared.
        TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);

        ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm)actionForm;
        detailActionForm.clear();
        return mapping.findForward("link");
    }

    /**
     * Returns true if str1 matches str2.
     */
    private boolean labelMatches(String str1, String str2,
                                 HttpServletRequest request)
    {
        // x starts at -1, so a null or empty label on either side counts as no match.
        int x = -1;
        if (StringUtil.isGood(str1) && StringUtil.isGood(str2))
        {
            try
            {
                // Any failure of the locale-aware compare falls back to a plain case-sensitive
                // String comparison.
                x = I18NClient.compare(str1, str2, false, request);
            }
            catch (Exception e)
            {
                x = str1.compareTo(str2);
            }
        }
        return (x == 0);
    }


    /**
     * Loads a fresh instance of the Profile Object Type of the current tree node
     * through the admin service.
     */
    private static ProfileObjectType getFreshProfileObjectType(HttpServletRequest request)
        throws Exception
    {
        ProfileObjectTypeNode treeNode = ObjectProfileUtil.getProfileObjectTypeNode(request);
        // The object type is reloaded through the admin service, not taken from the tree node, so
        // the form gets the current stored state.
        ProfileObjectType objectType = HttpContext.getAdminService(request).getObjectProfileObjectType(
                                            treeNode.getObjectProfileId(),
                                            treeNode.getProfileObjectTypeId());
        return objectType;
    }

    private static void buildTreeContext(FieldView fieldView,
                                         String titleKey,
                                         HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException,
               LocaleNotFoundException, ProfileNotFoundException
    {
        ProfileObjectTypeNode treeNode =
            (ProfileObjectTypeNode)ObjectProfileUtil.getCurrentTreeNode( request );
        // This assumes the current tree node is a ProfileObjectTypeNode. Any other node type
        // throws ClassCastException.
        ProfileObjectType profileObjectType = (ProfileObjectType)treeNode.getObject();
        ObjectProfileId objectProfileId =
            ObjectProfileUtil.getProfileObjectTypeAssociation(profileObjectType, request);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("profileObjectType", profileObjectType);
        map.put("objectProfile", ObjectProfileUtil.getObjectProfile(request, objectProfileId));
        // With a null key no title entry is added to the map.
        if (titleKey != null)
        {
            map.put("titleString", I18NClient.getApplicationString(titleKey, 
                                                                   I18NClient.getCurrentUserLocale(request)));
        }
        TreeContextUtil.updateTreeContext( fieldView, "objectView", map, request );
    }
}
