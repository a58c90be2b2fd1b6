/*
 * Handles submissions from the object view detail page, which lists a view's fields or, for a view
 * named Overview, its object types. performAction handles the saveReadOnly and cancelled actions
 * itself and leaves every other action to BaseAction.performAction; the protected handle methods
 * below supply this page's behaviour for order update, delete, attach and link. The handlers read
 * and change the view through the ObjectViewDetailListActionForm, AdminService and
 * ObjectProfileUtil. The read-only save and cancel paths also pop the current node off the
 * request's tree context.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * Performs actions related to a Object profile Object view list.
 */
public class ObjectViewDetailListAction
    extends BaseAction
{
    private static final Log logger = LoggerFactory.getLogger();

    /**
     * The same strings are the forward names returned by handleUpdateReadOnly and handleCancelled.
     */
    private static final String SAVE_READ_ONLY = "saveReadOnly";
    private static final String CANCELLED = "cancelled";

    public ActionForward performAction(ActionMapping mapping,
        ActionForm form, HttpServletRequest request,
        HttpServletResponse response) throws IOException, ServletException
    {
        ActionForward af = getDefaultMapping(mapping, request);

        ObjectViewDetailListActionForm detailForm = null;

        // This errors collection is passed to the handlers and saved back onto the request after a
        // read-only save or an exception.
        ActionErrors errors = fetchErrors(request);

        AbstractActionForm actionForm = (AbstractActionForm) form;
        detailForm = (ObjectViewDetailListActionForm) actionForm;

        // submitAction must not be null: equals is called on it inside the try, so a null would
        // throw NullPointerException and be routed to handleException.
        String submitAction = detailForm.getSubmitAction();

        try
        {
            // The comparisons are case-sensitive, unlike the equalsIgnoreCase view-name checks in
            // the handlers.
            if (submitAction.equals(SAVE_READ_ONLY))
            {
                af = handleUpdateReadOnly(actionForm, mapping, errors, request);
                // Errors are saved only on this path and in the catch; the cancel and delegated
                // paths do not save them here.
                saveErrors(request, (ActionMessages) errors);
            }
            else if (submitAction.equals(CANCELLED))
            {
                af = handleCancelled(mapping, request);
            }
            else
            {
                // Every action other than the two above is left to BaseAction.
                af = super.performAction(mapping, form, request, response);
            }

        }
        catch (Exception e)
        {
            // handleException receives the same errors collection, which is then saved to the
            // request.
            af = handleException(e, actionForm, mapping, errors, request);
            saveErrors(request, (ActionMessages) errors);
        }

        return af;

    }

    /**
     * See {@link BaseAction#handleUpdateOrder}.
     */
    protected ActionForward handleUpdateOrder(
        AbstractActionForm actionForm,
        ActionMapping mapping,
        ActionErrors errors,
        HttpServletRequest request)
        throws Exception
    {
        ObjectViewDetailListActionForm form = (ObjectViewDetailListActionForm) actionForm;
        ActionForward af = getDefaultMapping(mapping, request);

        // Fetch admin service, object profile, FieldView and ObjectTypes
        AdminService adminService = HttpContext.getAdminService(request);
        // The profile id comes from the form here, while handleUpdateReadOnly reads it from the
        // request through ObjectProfileUtil.
        ObjectProfileId profileId = form.getObjectProfileId();
        List objectFieldViewForms = form.getObjectSummaryForms();
        // With no summary forms nothing is reordered: the default forward is returned rather than
        // success, and no view is updated.
        if (objectFieldViewForms == null)
        {
            return af;
        }

        // updateFieldOrder is given the stored object type together with the submitted forms to
        // build the new FieldView.
        ProfileObjectType objectType =
            adminService.getObjectProfileObjectType(profileId, form
                .getObjectTypeId());

        // Updates FieldView with the new field order
        FieldView fieldView =
            ObjectProfileUtil.updateFieldOrder(
                form.getViewTypeName(),
                objectFieldViewForms,
                objectType,
                request);

        // Push the updated FieldView onto the object profile object
        adminService.updateObjectProfileView(
            profileId,
            form.getObjectTypeId(),
            fieldView);
        // success is returned only after the view has been pushed; an exception from either admin
        // call propagates out of this method.
        af = mapping.findForward("success");

        return af;
    }

    /**
     * Function that deletes selected object types (Overview view) or fields
     * (other views) from the FieldView.
     *
     * @return ActionForward
     * @throws Exception
     */
    protected ActionForward handleDelete(
        AbstractActionForm actionForm,
        ActionMapping mapping,
        ActionErrors errors,
        HttpServletRequest request)
        throws Exception
    {
        ObjectViewDetailListActionForm form = (ObjectViewDetailListActionForm) actionForm;
        String[] selectedItems = form.getSelectedItems();


        // selectedItems must be non-null; an empty array returns success early and leaves the form
        // untouched.
        int itemsLength = selectedItems.length;
        if (itemsLength == 0)
        {
            return mapping.findForward("success");
        }
        ContentTypeId contentTypeId = null;
        PropertyTypeId propertyTypeId = null;

        // The view name decides what the selected strings are: content type ids in the Overview
        // view, property type ids in any other view. The check ignores case, so a view named
        // overview also takes this branch.
        if (form.getViewTypeName().equalsIgnoreCase("Overview"))
        {
            List<ContentTypeId> deleteIds = new ArrayList<ContentTypeId>();
            for (int i = 0; i < itemsLength; i++)
            {
                contentTypeId =
                    StringUtil.stringToContentTypeId(selectedItems[i]);
                deleteIds.add(contentTypeId);
            }

            ObjectProfileUtil.deleteObjectTypesFromView(
                deleteIds,
                form,
                request);
        }
        else
        {
            List<PropertyTypeId> deleteIds = new ArrayList<PropertyTypeId>();
            for (int i = 0; i < itemsLength; i++)
            {
                propertyTypeId =
                    StringUtil.stringToPropertyTypeId(selectedItems[i]);
                deleteIds.add(propertyTypeId);
            }
            ObjectProfileUtil.deleteObjectFieldsFromView(
                deleteIds,
                form,
                request);
        }
        // Clearing empties the field list and resets the object type id, view type name and view
        // ids to their initial values after the change.
        form.clear();

        return mapping.findForward("success");
    }

    /**
     * Function that adds selected object types (Overview view) or fields
     * (other views) to the FieldView.
     *
     * @return ActionForward
     * @throws Exception
     */
    protected ActionForward handleAttach(
        AbstractActionForm actionForm,
        ActionMapping mapping,
        ActionErrors errors,
        HttpServletRequest request)
        throws Exception
    {
        ObjectViewDetailListActionForm form = (ObjectViewDetailListActionForm) actionForm;
        String[] selectedItems = form.getSelectedItems();
        // Unlike handleDelete there is no empty-selection check; with zero items an empty list is
        // still passed to ObjectProfileUtil.
        int selectedItemsSize = selectedItems.length;

        // Same Overview rule as handleDelete, tested the other way round: a non-Overview view adds
        // fields, the Overview view adds object types.
        if (!form.getViewTypeName().equalsIgnoreCase("Overview"))
        {
            List<PropertyTypeId> objectIds = new ArrayList<PropertyTypeId>();
            PropertyTypeId propertyTypeId = null;
            for (int i = 0; i < selectedItemsSize; i++)
            {
                propertyTypeId =
                    StringUtil.stringToPropertyTypeId(selectedItems[i]);
                objectIds.add(propertyTypeId);
            }
            ObjectProfileUtil.addFieldsToFieldView(request, objectIds, form);
        }
        else
        {
            List<ContentTypeId> objectIds = new ArrayList<ContentTypeId>();
            ContentTypeId contentTypeId = null;
            for (int i = 0; i < selectedItemsSize; i++)
            {
                contentTypeId =
                    StringUtil.stringToContentTypeId(selectedItems[i]);
                objectIds.add(contentTypeId);
            }
            ObjectProfileUtil.addTypesToOverview(request, objectIds, form);
        }
        // As in handleDelete, the form is reset once the view has been changed.
        form.clear();

        return mapping.findForward("success");
    }

    /**
     * Rebuilds the tree context from the request parameters before handling
     * the link.
     */
    protected ActionForward handleLink(
        AbstractActionForm actionForm,
        ActionMapping mapping,
        ActionErrors errors,
        HttpServletRequest request)
        throws Exception
    {
        // The tree context is rebuilt from the request parameters first, so BaseAction handles the
        // link against the tree state the page submitted.
        TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
        return super.handleLink(actionForm, mapping, errors, request);
    }

    /**
     * Function that saves the read-only settings of the view fields, pushes
     * the updated FieldView onto the object profile and removes the current
     * tree node.
     */
    protected ActionForward handleUpdateReadOnly(
        AbstractActionForm actionForm,
        ActionMapping mapping,
        ActionErrors errors,
        HttpServletRequest request)
        throws Exception
    {
        ObjectViewDetailListActionForm form = (ObjectViewDetailListActionForm) actionForm;

        AdminService adminService = HttpContext.getAdminService(request);
        ObjectProfileId profileId =
            ObjectProfileUtil.getObjectProfileId(request);
        // Unlike handleUpdateOrder, the list is not checked for null here; it is passed straight
        // to updateReadOnly.
        List objectFieldViewForms = form.getObjectSummaryForms();
        ProfileObjectType objectType =
            adminService.getObjectProfileObjectType(profileId, form
                .getObjectTypeId());
        FieldView fieldView =
            ObjectProfileUtil.updateReadOnly(
                form.getViewTypeName(),
                objectFieldViewForms,
                objectType,
                request);
        // The view is saved before the tree node is popped, so if this update throws, the node
        // stays and performAction's catch chooses the forward.
        adminService.updateObjectProfileView(
            profileId,
            form.getObjectTypeId(),
            fieldView);

        TreeContext treeContext = HttpContext.getTreeContext(request);
        // Popping the current node removes the view detail page's entry from the tree before
        // forwarding.
        TreeUtil.popCurrentTreeNode(treeContext);
        return mapping.findForward("saveReadOnly");
    }

    /**
     * removes current node when exit the view details page.
     * @param mapping
     * @param request
     * @return the "cancelled" forward
     * @throws Exception
     */
    public ActionForward handleCancelled(ActionMapping mapping, HttpServletRequest request) throws Exception
    {
        // Cancelling pops the same tree node as a read-only save but writes nothing to the
        // profile.
        TreeContext treeContext = HttpContext.getTreeContext(request);
        TreeUtil.popCurrentTreeNode(treeContext);
        return mapping.findForward("cancelled");
    }
}
