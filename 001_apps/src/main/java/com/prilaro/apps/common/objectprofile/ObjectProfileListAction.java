package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileExistsException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * ObjectProfileListAction is the action for the object profile list.
 *
 */
public class ObjectProfileListAction extends BaseAction
{
    private static final Log logger = LoggerFactory.getLogger();


    /**
     * 
     * 
     * @param actionForm
     * @param mapping
     * @param errors
     * @param request
     * @return
     * @exception Exception
     */
    @Override
    protected ActionForward handleLink( AbstractActionForm actionForm, ActionMapping mapping,
                                        ActionErrors errors, HttpServletRequest request) throws Exception
    {

        /*the Object Profile tree context must be rebuilt from the request parameters in order*/
        /*for the treeNode to be passed into the TabbedTitleBar tile*/
        TreeContextUtil.rebuildTreeContextFromRequestParameters( request, true);

        return super.handleLink( actionForm, mapping, errors, request);
    }


    /**
     * 
     * 
     * @param actionForm
     * @param mapping
     * @param errors
     * @param request
     * @return
     * @exception Exception
     */
    @Override
    protected ActionForward handleDelete( AbstractActionForm actionForm, ActionMapping mapping,
                                          ActionErrors errors, HttpServletRequest request)
        throws Exception
    {

        // Deletion is posted from the list form, so the cast is to ObjectProfilesListActionForm,
        // not the detail form.
        ObjectProfilesListActionForm form = (ObjectProfilesListActionForm) actionForm;
        ActionForward af = getDefaultMapping( mapping, request);
        
        
        String[] selectedItems = form.getSelectedItems();
        // The selection must not be null; clear() resets it to an empty array. With nothing
        // selected, the default mapping is returned and the admin service is never touched.
        if ( selectedItems.length == 0 )
        {
            return af;
        }
        
        int itemsLength = selectedItems.length;
        AdminService adminService = HttpContext.getAdminService( request);
        // Profiles are deleted one call at a time. If a call throws, earlier deletions stay done,
        // and neither the menu bean nor the form is cleared.
        for ( int i = 0; i < itemsLength; i++ )
        {
            ObjectProfileId objectProfileId = StringUtil.stringToObjectProfileId( selectedItems[i]);
            adminService.deleteObjectProfile( objectProfileId);
        }
        // Dropping the cached menu bean makes the menu reflect the deleted profiles.
        HttpContext.setMenuItemBean( null, request);
        
        /*clear the form*/
        actionForm.clear();

        return mapping.findForward( "success");
    }


    /**
     * 
     * <p>
     * <b><i>handleCreate</i></b> overrides the handleCreate function of BaseAction. It copies
     *  the selected template profile into the new object profile from the form.
     * </p>
     * 
     * @param abstractActionForm
     * @param mapping
     * @param errors
     * @param request
     * @return ActionForward
     * @exception Exception
     */
    @Override
    protected ActionForward handleCreate( AbstractActionForm abstractActionForm,
                                          ActionMapping mapping, ActionErrors errors,
                                          HttpServletRequest request)
        throws Exception
    {

        /* get the form */
        ObjectProfileDetailForm actionForm = (ObjectProfileDetailForm) abstractActionForm;
        ObjectProfile objectProfile = null;
        ActionForward af = null;

        try
        {

            // The summary holds the values entered for the profile being created. getProfileId
            // holds the id of the template chosen in the form.
            objectProfile = actionForm.getObjectSummary();
            ObjectProfileId profileId =
                    StringUtil.stringToObjectProfileId( actionForm.getProfileId());
            // Despite its name, newProfile is the template that was loaded from the selected id.
            // It is the source of the copy below.
            ObjectProfile newProfile = ObjectProfileUtil.getObjectProfile( request, profileId);
            // This runs before the copy, so the default and fallback flags are settled while the
            // profile is still only on the form.
            ObjectProfileUtil.resetDefaultAndFallbackProfiles( actionForm, objectProfile, request);

            AdminService adminService = HttpContext.getAdminService( request);
            objectProfile = adminService.copyObjectProfile( newProfile, objectProfile);
            // The tree context gets the profile returned by the copy, not the form's summary
            // object.
            TreeContextUtil.updateTreeContext( objectProfile, "objectProfile",
                                               request);

        }
        catch ( ProfileExistsException pe )
        {
            /* if a profile with this name exists already, handle the exception */
            af = handleException( pe, abstractActionForm, mapping, errors, request);
            return af;
        }
        catch ( Exception e )
        {
            /* handle any other exception */
            af = handleException( e, actionForm, mapping, errors, request);
            return af;
        }
        // The success forward is reached only when no exception was thrown. Both catch blocks
        // return whatever handleException gives.
        return mapping.findForward( "success");
    }


    /**
     * 
     * @param exception
     * @param abstractActionForm
     * @param request
     * @return
     */
    @Override
    protected Object[] determineErrorArguments( Throwable exception,
                                                AbstractActionForm abstractActionForm,
                                                HttpServletRequest request)
    {
        // Other form types get no message arguments.
        Object[] profileArgs = new Object[0];
        if ( abstractActionForm instanceof ObjectProfileDetailForm )
        {
            ObjectProfile objectProfile =
                    ((ObjectProfileDetailForm) abstractActionForm).getObjectSummary();
            // The name of the profile being created is the only argument. For example, a duplicate
            // name yields a message built with that name. The summary must not be null here.
            profileArgs = new Object[] {objectProfile.getName()};
        }
        return profileArgs;
    }


}
