package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ObjectTypeListAction is the Action for the object type list.
 *
 */
public class ObjectTypeListAction extends BaseAction
{

    /**
     * 
     * <p>
     * <b><i>handleUpdateOrder</i></b> implements the updateList base function.
     *  It updates the order of the object for each existing object type.
     * </p>
     * 
     * @param actionForm current action form
     * @param mapping Struts mapping
     * @param errors all pending request errors
     * @param request HTTP request
     * @return ActionForward same page as the current
     * @exception Exception Throws exception
     */
    @Override
    protected ActionForward handleUpdateOrder( AbstractActionForm actionForm,
                                               ActionMapping mapping, ActionErrors errors,
                                               HttpServletRequest request) throws Exception
    {
        ObjectTypesListActionForm form = (ObjectTypesListActionForm) actionForm;
        ActionForward af = getDefaultMapping( mapping, request);
        AdminService adminService = HttpContext.getAdminService( request);
        List objectTypeForms = form.getObjectSummaryForms();
        ObjectProfile objectProfile =
                ObjectProfileUtil.getObjectProfile( form.getObjectProfileId(), false, request);

        // A null list returns the default mapping. An empty list falls through, finds no changes,
        // and forwards to success without an update.
        if ( objectTypeForms == null )
        {
            return af;
        }

        /* loop through all the forms to check for modified object order */
        int objectTypeFormsSize = objectTypeForms.size();
        ObjectTypeForm objectTypeForm = null;
        List changedObjectTypes = new ArrayList();
        ProfileObjectType busEntityObjectType = null;

        for ( int i = 0; i < objectTypeFormsSize; i++ )
        {
            objectTypeForm = (ObjectTypeForm) objectTypeForms.get( i);

            // Rows are matched by position. The form at index i reads parameter "objectHidden" +
            // i, so the third form reads objectHidden2. The page must post rows in the same order
            // as the list.
            String objectOrder = request.getParameter( "objectHidden" + i);
           
            ProfileObjectType objectType = objectTypeForm.getObjectSummary();
            // A missing or blank value leaves the order unchanged. A non-numeric value throws
            // NumberFormatException out of the action.
            if ( objectOrder != null && objectOrder.trim().length() != 0
                    && Integer.parseInt( objectOrder) != objectType.getObjectOrder())
            {
                // This changes the object type held by the form in place, so the form shows the
                // new order even if the update below fails.
                objectType.setObjectOrder( Integer.parseInt( objectOrder));
                /*add object type to be updated*/
                changedObjectTypes.add( objectType);
            }
            // The bus entity type is tracked whether or not its own order changed.
            if ( "SOXBusEntity".equals( objectType.getName()))
            {
                busEntityObjectType = objectType;
            }
        }
        
        // With no changes, no update is made and the menu is left as it is. The action still
        // forwards to success.
        if ( changedObjectTypes.size() > 0 )
        {
            /*set the new object types*/
            objectProfile.setObjectTypes( changedObjectTypes);
            // This runs only when some order changed. Then the bus entity type is always included
            // with order 1. For example, if it was moved to 3, it is saved as 1.
            if ( busEntityObjectType != null )
            {
                /* The BusEntity object type always has to be first in the list, */
                /* so its order is always set to 1. */
                int busEntityOrder = busEntityObjectType.getObjectOrder();
                if ( busEntityOrder != 1)
                {
                    busEntityObjectType.setObjectOrder( 1);
                }
                objectProfile.setObjectType( busEntityObjectType);
            }
            /* update the object profile with the new object types*/
            adminService.updateObjectProfile( objectProfile);
            

            // The menu bean is reset only after an update has been made.
            HttpContext.setMenuItemBean( null, request);
        }
        return mapping.findForward( "success");
    }   /* end of handleUpdateOrder */


    /**
     * handleDelete implements the deleteList implementation.
     *   Navigated to this method when the delete button is pressed.
     * 
     * @param actionForm current action form
     * @param mapping Struts mapping
     * @param errors all pending request errors
     * @param request HTTP request
     * @return ActionForward same page as the current
     * @exception Exception Throws exception
     */
    @Override
    protected ActionForward handleDelete( AbstractActionForm actionForm, ActionMapping mapping,
                                          ActionErrors errors, HttpServletRequest request)
        throws Exception
    {
        ObjectTypesListActionForm form = (ObjectTypesListActionForm) actionForm;
        ActionForward af = getDefaultMapping( mapping, request);

        String[] selectedItems = form.getSelectedItems();

        List<ProfileObjectTypeId> deleteIds = new ArrayList<>();

        if ( selectedItems.length == 0 )
        {
            // An empty selection forwards to success without calling deleteObjectTypes.
            // ObjectProfileListAction instead returns the default mapping in this case.
            af = mapping.findForward( "success");
            return af;
        }

        int itemsLength = selectedItems.length;

        for ( int i = 0; i < itemsLength; i++ )
        {
            // Every selected string is converted before the single deleteObjectTypes call that
            // receives the whole list.
            ProfileObjectTypeId objectTypeId =
                    StringUtil.stringToProfileObjectTypeId( selectedItems[i]);
            deleteIds.add( objectTypeId);
        }

        /*remove the list of ProfileObjectTypes from the Object Profile*/
        ObjectProfileUtil.deleteObjectTypes( deleteIds, form, request);

        // The menu data is cleared only after the deletion call returns.
        HttpContext.clearMenuData( request);
        return mapping.findForward( "success");
    }


    /**
     * 
     * <p>
     * <b><i>handleAdd</i></b> implements the addToList base function.
     * </p>
     * 
     * @param actionForm
     * @param mapping
     * @param errors
     * @param request
     * @return
     * @exception Exception
     */
    @Override
    protected ActionForward handleAdd( AbstractActionForm actionForm, ActionMapping mapping,
                                       ActionErrors errors, HttpServletRequest request)
        throws Exception
    {
        ObjectTypesListActionForm objectTypesListForm = (ObjectTypesListActionForm) actionForm;

        // The form is prepared with the types not yet in the profile before forwarding to "next".
        ObjectProfileUtil.includeNotIncludedObjectTypes( objectTypesListForm, request);

        return mapping.findForward( "next");
    }


    /**
     * 
     * <p>
     * <b><i>handleAttach</i></b> overrides the handleAttach function of BaseAction. It obtains the
     *  content type id of each item from the object type list form.
     * </p>
     * 
     * @param actionForm
     * @param mapping
     * @param errors
     * @param request
     * @return
     * @exception Exception
     */
    @Override
    protected ActionForward handleAttach( AbstractActionForm actionForm, ActionMapping mapping,
                                          ActionErrors errors, HttpServletRequest request)
        throws Exception
    {
        ObjectTypesListActionForm form = (ObjectTypesListActionForm) actionForm;

        ActionForward af = getDefaultMapping( mapping, request);
        /*update the Object Profile with the new list of added content types*/
        String[] selectedContentTypes = form.getSelectedItems();

        // When isGood rejects the selection, the default mapping is returned, and the form and
        // menus are left untouched.
        if ( !StringUtil.isGood( selectedContentTypes) )
        {
            return af;
        }

        List<ContentTypeId> contentTypeIds = new ArrayList<>();

        ContentTypeId contentTypeId;

        int selectedContentTypeIdsSize = selectedContentTypes.length;
        for ( int i = 0; i < selectedContentTypeIdsSize; i++ )
        {

            /* convert each selected item into a ContentTypeId and save it in a list*/
            contentTypeId = StringUtil.stringToContentTypeId( selectedContentTypes[i]);
            // The list keeps the order of the selected items.
            contentTypeIds.add( contentTypeId);
        }

        if ( selectedContentTypeIdsSize > 0 )
        {

            /*add the ContentTypes to the Object Profile*/
            ObjectProfileUtil.updateObjectProfile( contentTypeIds, request, form);
        }
        // The form and menu data are cleared only on this path, after the profile update.
        af = mapping.findForward( "success");

        /* Clear form active list selections: */
        form.clear();
        /* clear the menus */

        HttpContext.clearMenuData( request);

        return af;

    }   /* end of handleAttach */


    /**
     * 
     * <p>
     * <b><i>handleLink</i></b> overrides the handleLink method to rebuild tree context.
     * </p>
     * 
     * @param actionForm the actionForm
     * @param mapping the mapping
     * @param errors the errors
     * @param request the request
     * @return the ActionForward
     * @exception Exception Exception
     */
    @Override
    protected ActionForward handleLink( AbstractActionForm actionForm, ActionMapping mapping,
                                        ActionErrors errors, HttpServletRequest request)
        throws Exception
    {

        /*the ObjectType tree context must be rebuilt from the request parameters in order*/
        /*for the TreeNode to be passed into the TabbedTitleBar tile*/
        TreeContextUtil.rebuildTreeContextFromRequestParameters( request, true);

        return super.handleLink( actionForm, mapping, errors, request);
    }


}
