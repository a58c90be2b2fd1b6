package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.PasswordPolicyException;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action extends the PasswordAction handles all the CRUD operations for
 * the User info form. Specifically parses out the form actions from the JSP,
 * prepares the User information for saving.
 * 
 * <ul>
 * <li>Object transformation of the User input to the User for saving</li>
 * </ul>
 */
public class UserInfoAction extends PasswordAction
{

    /**
     * This method handles special case actions for the User info form. The
     * Resetpassword action is handled separately and is not part of the default
     * CRUD action.
     * 
     * @param abstractActionForm
     *            an User info form instance.
     * @param mapping
     *            action mapping for the current request.
     * @param errors
     *            error information
     * @param request
     *            http servlet request.
     * @param response
     *            http servlet response.
     */
    @Override
    protected ActionForward dispatchAction(AbstractActionForm abstractActionForm, ActionMapping mapping,
                    ActionErrors errors, HttpServletRequest request, HttpServletResponse response)
    throws Exception
    {
        ActionForward af = null;

        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;

        if (actionForm.isResetpassword()) {
            af = synchronizedHandler("handleResetpassword", actionForm, mapping, errors, request, response);
        } else {
            af = super.dispatchAction(actionForm, mapping, errors, request, response);
        }

        return af;
    }

    /**
     * Enable a disabled User information record. This operation also clears
     * the form.
     * 
     * @param abstractActionForm
     *            an User info form instance.
     * @param mapping
     *            action mapping for the current request.
     * @param errors
     *            error information
     * @param request
     *            http servlet request.
     */
    protected ActionForward handleEnable(AbstractActionForm abstractActionForm, ActionMapping mapping,
                    ActionErrors errors, HttpServletRequest request)
    throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;
        User user = actionForm.getUser();
        UserClient.enableUser(user.getActorId(), HttpContext.getOpenpagesSession(request));
        actionForm.clear();
        af = mapping.findForward("success");

        return af;
    }

    
    /**
     * Disable an enabled User information record. This operation also clears
     * the form.
     * 
     * @param abstractActionForm
     *            an User info form instance.
     * @param mapping
     *            action mapping for the current request.
     * @param errors
     *            error information
     * @param request
     *            http servlet request.
     */
    protected ActionForward handleDisable(AbstractActionForm abstractActionForm, ActionMapping mapping,
                    ActionErrors errors, HttpServletRequest request)
    throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;
        User user = actionForm.getUser();
        UserClient.disableUser(user.getActorId(), HttpContext.getOpenpagesSession(request));
        actionForm.clear();
        af = mapping.findForward("success");

        return af;
    }
    /**
     * Creates the User user object.
     * 
     * @param abstractActionForm
     *            an User info form instance.
     * @param mapping
     *            action mapping for the current request.
     * @param errors
     *            error information
     * @param request
     *            http servlet request.
     * 
     * @return the action to forward to.
     * @throws Exception thrown if a non-OpenPages exception occurs.
     */
    @Override
    protected ActionForward handleCreate(AbstractActionForm abstractActionForm, ActionMapping mapping,
                    ActionErrors errors, HttpServletRequest request)
    throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;
        User user = actionForm.getUser();
        setUserValues(actionForm, request);

        // determine user's parent
        ActorId parentId = ActorUtil.getGroupId(request);
        if (parentId == null) {
            throw new InvalidStateException(InvalidStateException.TREE_CONTEXT_MISSING_CURRENT_NODE);
        }
        final OPTransaction opTransaction = TransactionUtil.getTransaction(request);

        try {
            opTransaction.begin();
            User newUser = UserClient.createUser(parentId, user, request);
            ActorId userId = newUser.getActorId();

            // Associate users to specific Object Profiles
            associateObjectProfiles(actionForm, userId, request);

            opTransaction.commit();
            actionForm.clear();
            String forwardKey = ActorUtil.determineGroupForwardKey("success", parentId, request);
            af = mapping.findForward(forwardKey);
        } catch (Exception e) {
            opTransaction.rollback();
            af = handleException(e, actionForm, mapping, errors, request);
        }

        return af;
    }
    /**
     * Updates the User object.
     * 
     * @param abstractActionForm
     *            an User info form instance.
     * @param mapping
     *            action mapping for the current request.
     * @param errors
     *            error information
     * @param request
     *            http servlet request.
     * 
     * @return the action to forward to.
     * @throws Exception thrown if a non-OpenPages exception occurs.
     */
    @Override
    protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping,
                    ActionErrors errors, HttpServletRequest request)
    throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;

        User user = actionForm.getUser();
        setUserValues(actionForm, request);

        final OPTransaction transaction = TransactionUtil.getTransaction(request);

        try {
            transaction.begin();
            UserClient.updateUser(user, request);
            ActorId userId = user.getActorId();

            // Associate users to specific Object Profiles
            associateObjectProfiles(actionForm, userId, request);

            transaction.commit();
            af = mapping.findForward("success");
        } catch (PasswordPolicyException e) {
            transaction.rollback();
            setPasswordPolicyActionMessage(errors, e, request);
            return getDefaultMapping(mapping, request);
        } catch (Exception e) {
            transaction.rollback();
            af = handleException(e, actionForm, mapping, errors, request);
        }

        return af;
    }

    /**
     * Locks a specific User object.
     * 
     * @param abstractActionForm
     *            an User info form instance.
     * @param mapping
     *            action mapping for the current request.
     * @param errors
     *            error information
     * @param request
     *            http servlet request.
     * @throws Exception thrown if a non-OpenPages exception occurs.
     */
    @Override
    protected ActionForward handleLock(AbstractActionForm abstractActionForm, ActionMapping mapping,
                    ActionErrors errors, HttpServletRequest request)
    throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;

        User user = actionForm.getUser();
        ActorId actorId = user.getActorId();
        if (actorId == null) {
            throw new IllegalStateException("ActorId not found");
        }
        Actor actor = UserClient.getActor(actorId, request);
        boolean isUserEnable = actor.getIsEnabled();

        if (isUserEnable) {
            UserClient.lockUser(actorId, HttpContext.getOpenpagesSession(request));
        }
        actionForm.clear();
        af = mapping.findForward("success");

        return af;
    }

    /**
     * Unlocks a specific User object.
     * 
     * @param abstractActionForm
     *            an User info form instance.
     * @param mapping
     *            action mapping for the current request.
     * @param errors
     *            error information
     * @param request
     *            http servlet request.
     * @throws Exception thrown if a non-OpenPages exception occurs.
     */
    @Override
    protected ActionForward handleUnlock(AbstractActionForm abstractActionForm, ActionMapping mapping,
                    ActionErrors errors, HttpServletRequest request)
    throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;

        User user = actionForm.getUser();
        ActorId actorId = user.getActorId();
        if (actorId == null) {
            throw new IllegalStateException("ActorId not found");
        }
        Actor actor = UserClient.getActor(actorId, request);
        boolean isUserEnabled = actor.getIsEnabled();
        if (isUserEnabled) {
            UserClient.unlockUser(user.getActorId(), HttpContext.getOpenpagesSession(request));
        }
        actionForm.clear();
        af = mapping.findForward("success");

        return af;
    }

    /**
     * Update the User object with a new password.
     * 
     * @param abstractActionForm
     *            an User info form instance.
     * @param mapping
     *            action mapping for the current request.
     * @param errors
     *            error information
     * @param request
     *            http servlet request.
     * 
     * @return the success forward upon success.
     * @throws Exception thrown if a non-OpenPages exception occurs.
     */
    protected ActionForward handleResetpassword(AbstractActionForm abstractActionForm, ActionMapping mapping,
                    ActionErrors errors, HttpServletRequest request)
    throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;
        User user = actionForm.getUser();

        try {
            UserClient.updateUser(user, request);
        } catch (PasswordPolicyException e) {
            setPasswordPolicyActionMessage(errors, e, request);
            return getDefaultMapping(mapping, request);
        }
        actionForm.clear();
        af = mapping.findForward("success");

        return af;
    }

    /**
     * Before the User values are saved, the form values that come from the JSP
     * need to be massaged.
     * 
     * @param actionForm
     *            an User info form instance.
     * @param request
     *            http servlet request.
     */
    private void setUserValues(UserInfoActionForm actionForm, HttpServletRequest request)
    {

        // Set the user local
        User user = actionForm.getUser();
        String actorLocaleId = actionForm.getActorLocale();
        LocaleId localeId = StringUtil.stringToLocaleId(actorLocaleId);
        user.setLocaleId(localeId);

        //
        // isTemporaryPassword follows the request checkbox; when it is not
        // checked the User attribute is reset to false.
        //
        if ("on".equals(RequestUtil.getValue(request, "user.isTemporaryPassword"))) {
            user.setIsTemporaryPassword(Boolean.TRUE);
            user.setIsPasswordChangeFromAdmin(true); // flag password change has
            // been initiated by administrator.
        } else {
            user.setIsTemporaryPassword(Boolean.FALSE);
        }
        //
        // cannotChangePassword follows the request checkbox; when it is not
        // checked the user is allowed to change the password.
        //
        if ("on".equals(RequestUtil.getValue(request, "cannotChangePassword"))) {
            user.setIsFlagCanChangePassword(Boolean.FALSE);
        } else {
            user.setIsFlagCanChangePassword(Boolean.TRUE);
        }
        if ("passwordNeverExpiresRadio".equals(actionForm.getPasswordExpires())) {
            user.setPasswordExpiresInDays(new Integer(0));
        } else if ("passwordExpiresInDaysRadio".equals(actionForm.getPasswordExpires())) {
            user.setPasswordExpiresInDays(user.getPasswordExpiresInDays());
        }

    }

    /**
     * Associates to the specified user multiple Objects Profiles and assign one as the preferred Profile for the User
     * 
     * @param abstractActionForm an User info form instance.
     * @param userId The User Id
     * @param request the servlet request
     * 
     * @throws Exception thrown if a non-OpenPages exception occurs.
     */
    public void associateObjectProfiles(AbstractActionForm abstractActionForm, ActorId userId, HttpServletRequest request)
    throws Exception
    {
        UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;
        AdminService adminService = HttpContext.getAdminService(request);

        // Get Current User -> Profile associations for comparison
        ObjectProfileId currentPreferredProfileId = null;
        ObjectProfile preferredProfile = adminService.getPreferredObjectProfile(userId);
        if (preferredProfile != null) {
            currentPreferredProfileId = preferredProfile.getObjectProfileId();
        }
        
        Iterator<ObjectProfile> currentProfiles = ObjectProfileUtil.getActorAssociatedProfiles(userId, request).iterator();
        List<ObjectProfileId> currentProfileIdList = new ArrayList<ObjectProfileId>();
        while(currentProfiles.hasNext()){
            currentProfileIdList.add(currentProfiles.next().getObjectProfileId());
        }

        // Generate list of User -> Profile associations submitted from JSP form
        ObjectProfileId newPreferredProfileId = null;
        String sProfileId = actionForm.getActorProfileID();
        if (StringUtil.isGood(sProfileId)) {
            newPreferredProfileId = new ObjectProfileId(Long.parseLong(sProfileId));
        }
        // -> Create and dump into a list for comparison purposes.
        String[] newProfileIdArray = actionForm.getAllowedProfileIds();
        List<ObjectProfileId> newProfileIdList = new ArrayList<ObjectProfileId>();
        for (int i = 0; i < newProfileIdArray.length; i++) {
            newProfileIdList.add(new ObjectProfileId(Long.parseLong(newProfileIdArray[i])));
        }

        // Assemble the list of User -> Profile associations to remove
        List<ObjectProfileId> removeList = new ArrayList<ObjectProfileId>();
        Iterator<ObjectProfileId> currentProfileIds = currentProfileIdList.iterator();
        while (currentProfileIds.hasNext()) {
            ObjectProfileId existingProfileId = currentProfileIds.next();
            if (!newProfileIdList.contains(existingProfileId)) {
                removeList.add(existingProfileId);
            }
        }
        // Bulk remove
        if (removeList.size() > 0) {
            adminService.disassociateObjectProfilesFromActor(userId, removeList);
        }
        
        // Assemble the list of User -> Profile associations to add
        List<ObjectProfileId> addList = new ArrayList<ObjectProfileId>();
        Iterator<ObjectProfileId> newProfileIds = newProfileIdList.iterator();
        while (newProfileIds.hasNext()) {
            ObjectProfileId newProfileId = newProfileIds.next();
            if (!currentProfileIdList.contains(newProfileId)) {
                addList.add(newProfileId);
            }
        }
        // Bulk add
        if (addList.size() > 0) {
            adminService.associateObjectProfilesToActor(userId, addList);
        }

        // Set the new preferred profile if not the same as the current one
        if (newPreferredProfileId == null) {
            // do nothing
        } else if (!newPreferredProfileId.equals(currentPreferredProfileId)) {
            adminService.setPreferredObjectProfile(userId, newPreferredProfileId);
        }

    }

    /**
     * In some cases the User information form can be cancelled and returned to
     * a view while in other cases it must return to the default url.
     * 
     * @param form
     *            User info form.
     * @param request
     *            http servlet request.
     * @param mapping
     *            action mapping
     * 
     * @return -- next action to take after the cancel completes.
     */
    public ActionForward handleCancel(ActionForm form, HttpServletRequest request, ActionMapping mapping)
    throws Exception
    {
        ActionForward af = super.handleCancel(request, mapping);
        UserInfoActionForm actionForm = (UserInfoActionForm) form;
        if (isCancelled(request)) {
            String forwardKey = ActorUtil.determineActorCancelForwardKey(actionForm, request);
            if (StringUtil.isGood(forwardKey)) {
                af = mapping.findForward(forwardKey);
            }
        }

        return af;
    }

}
