/*
 * Fills the user create and edit form. doLoad stops early when earlier actions left errors.
 * Otherwise it copies the tile's "form.mode" and the enabled locales onto the form and then
 * branches. Every mode other than "create" loads the user named in the request and sets password
 * policy, reset-password permission, locale and status. "create" seeds the form's own user with
 * the configured default expiry days and the default locale. Both paths end in loadProfileInfo,
 * which fills the profile pick lists from the user that is now set on the form.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * Loads the struts bean needed for Create or Edit User Forms
 * 
 */
public class UserLoaderAction extends AbstractActorLoaderAction {

	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,ActionErrors actionErrors, ComponentContext context, 
			HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
		//Check if there are errors from previous actions
		ActionErrors existingErrors = fetchErrors(request);
		// Returning here skips all loading, so the form keeps whatever values it already holds.
		if (existingErrors.size() > 0) {
			// Errors already in context, so just return
			return;
		}

		UserInfoActionForm actionForm = (UserInfoActionForm) abstractActionForm;

		String mode = (String) context.getAttribute("form.mode");
		actionForm.setMode(mode);

		List<OpenpagesLocale> enabledLocales = I18NClient.getEnabledLocales(true, request);
		actionForm.setEnabledLocales(enabledLocales);

		// Every mode other than "create", including a null mode, takes this branch and requires a
		// user id in the request.
		if (!"create".equals(mode)) {
			ActorId userId = ActorUtil.getUserId(request);
			if(userId == null){
				throw new IllegalStateException("Unable to locate userId!");
			}
			// The form is given the result of clone() rather than the object UserClient returned.
			User user = (User) UserClient.getUser(userId,request).clone();
			setPasswordPolicyFields(user, actionForm);

			OpenpagesSession openpagesSession = HttpContext.getOpenpagesSession(request);
			boolean resetPasswordPermission = UserClient.hasResetPasswordPermission(openpagesSession,request);
			// The reset-password permission is kept only when the user being edited is the
			// logged-in user; for anyone else it is forced to false.
			if (!ActorUtil.isLoggedInUser(userId, request)) {
				// If user is editing another user, don't set the permission
				// for Reset Password
				resetPasswordPermission = false;
			}
			actionForm.setResetPasswordPermission(resetPasswordPermission);

			LocaleId userLocaleId = user.getLocaleId();
			// A user with no locale of their own is shown with the default locale.
			if(userLocaleId == null){
				userLocaleId = I18NClient.getDefaultLocale(request).getLocaleId();
			}
			String localeIdStr = StringUtil.objectIdToString(userLocaleId);
			actionForm.setActorLocale(localeIdStr);
			actionForm.setUser(user);
			// Both password fields start empty on every non-create load.
			actionForm.setPassword("");
			actionForm.setPasswordConfirm("");
			
			String status = ActorUtil.determineStatusValue(user, request);
			actionForm.setStatus(status);
		}

		if ("create".equals(mode)) {
			// Create mode needs the form to hold a User object already; it fills in that object
			// instead of fetching one.
			User user = actionForm.getUser();
			// For new users, apply the configured default password expiry
			String passwordExpiryDays = FrameworkConfiguration.getSettingByAbsolutePath(
					"/OpenPages/Platform/Security/Password/Policy/Default Expiry Days", "0", request);
			// The setting is a string parsed by new Integer, so a non-numeric value throws
			// NumberFormatException. The "0" default selects the never-expires radio in
			// setPasswordPolicyFields.
			user.setPasswordExpiresInDays(new Integer(passwordExpiryDays));
			setPasswordPolicyFields(user, actionForm);

			LocaleId localeId = I18NClient.getDefaultLocale(request).getLocaleId();
			String defaultLocaleId = StringUtil.objectIdToString(localeId);
			actionForm.setActorLocale(defaultLocaleId);
			actionForm.setUser(user);
		}
		loadProfileInfo(actionForm, mode, request);
	}

	protected AbstractActionForm getActionFormInstance() {
		return new UserInfoActionForm();
	}

	/**
	 * Configures action form based on PasswordPolicy fields of User object  
	 *
	 * @param user A Object of type User
	 * @param actionForm A Object of type UserInfoActionForm .
	 */
    protected void setPasswordPolicyFields(User user, UserInfoActionForm actionForm) {

        // Zero or negative days count as never expiring: 0 gives "passwordNeverExpiresRadio" and
        // 90 gives "passwordExpiresInDaysRadio".
        int passwordExpiryDays = user.getPasswordExpiresInDays();
        if (passwordExpiryDays <= 0) {
            actionForm.setPasswordExpires("passwordNeverExpiresRadio");
        } else {
            actionForm.setPasswordExpires("passwordExpiresInDaysRadio");
        }

        // Only Boolean.TRUE allows changes; a null or FALSE flag sets cannot-change to true.
        if (Boolean.TRUE.equals(user.getIsFlagCanChangePassword())) {
			actionForm.setCannotChangePassword(false);
		} else {
			actionForm.setCannotChangePassword(true);
		}
    }

	protected AbstractActionForm createActionFormInstance() {
		return new UserInfoActionForm();
	}

	/**
	 * this method is used to load profile information. For edit case we show the user associated profiles
	 * For create case- the assigned profile is default or fallback profile
	 */
	protected void loadProfileInfo(UserInfoActionForm actionForm, String mode, HttpServletRequest request) throws Exception {
		// Retrieve Object Profiles
		ObjectProfile userProfile=null;
		List<LabelValueBean> enabledProfiles = new ArrayList<LabelValueBean>();
		List<String> allowedProfileIds = new ArrayList<String>();
		List<LabelValueBean> allowedProfileOptions = new ArrayList<LabelValueBean>();
		AdminService adminService = HttpContext.getAdminService(request);
		// The id comes from the form's user, so doLoad must set that user before calling this
		// method.
		ActorId userId = actionForm.getUser().getActorId(); 
		// Enabled profiles are collected only for "create" and "edit"; any other mode gets an
		// empty list.
		if ("create".equals(mode) || "edit".equals(mode)) {
			List<ObjectProfile> objectProfileList = ObjectProfileUtil.getObjectProfiles(request);
			ObjectProfile objectProfile=null;
			if (objectProfileList != null) {
				int profileCount = objectProfileList.size();
				for (int index = 0; index < profileCount; index++) {
					objectProfile = objectProfileList.get(index);
					if (!objectProfile.getIsDisabled()) {
						String profileName = objectProfile.getName();
						String profileId = StringUtil.objectIdToString(objectProfile.getObjectProfileId());
						enabledProfiles.add(new LabelValueBean(profileName, profileId));
					}
				}
			}
		}

		// Outside create mode, the allowed options are the user's associated profiles that are not
		// disabled. The selection is the user's preferred profile and stays unset when there is
		// none.
		if (!"create".equals(mode)) {
			// Retrieve Object Profiles for the user as selected profile for edit case
			List<ObjectProfile> userAssociatedProfileList = ObjectProfileUtil.getActorAssociatedProfiles(userId,request);
			Iterator<ObjectProfile> profiles = userAssociatedProfileList.iterator();
			while (profiles.hasNext()) {
				ObjectProfile profile = profiles.next();
				if (!profile.getIsDisabled()) {
					String profileId = profile.getObjectProfileId().toString();
					allowedProfileIds.add(profileId);
					allowedProfileOptions.add(new LabelValueBean(profile.getName(), profileId));
				}
			}
			actionForm.setAllowedProfileIds(allowedProfileIds);
			actionForm.setAllowedProfileOptions(allowedProfileOptions);
			//Get Current Selected Profile
			ObjectProfile currentProfile = adminService.getPreferredObjectProfile(userId);
			if (currentProfile != null) {
				actionForm.setProfileName(currentProfile.getName());
				actionForm.setActorProfileID(StringUtil.objectIdToString(currentProfile.getObjectProfileId()));
			}
		}else if("create".equals(mode)){
			// The default profile is tried first and the fallback is used when the default is
			// disabled or not found. If the fallback is also not found, no profile is assigned.
			try {
				userProfile = adminService.getDefaultObjectProfile();
				if(userProfile.getIsDisabled())
					userProfile = adminService.getFallbackObjectProfile();
				
			} catch (ProfileNotFoundException e) {
				// No default profile, try the fallback profile
				try {
					userProfile = adminService.getFallbackObjectProfile();
				} catch (ProfileNotFoundException e1) {
					// No fallback profile either; leave the profile unassigned
				}
			}
			// The fallback itself may be disabled, so only an enabled profile ends up offered and
			// preselected.
			if (userProfile != null && !userProfile.getIsDisabled()) {
				String profileName = userProfile.getName();
				String profileId = userProfile.getObjectProfileId().toString();
				allowedProfileIds.add( profileId );  
				actionForm.setAllowedProfileIds(allowedProfileIds);
				allowedProfileOptions.add(new LabelValueBean(profileName, profileId));
				actionForm.setAllowedProfileOptions(allowedProfileOptions);
				// Populate user actionForm with the assigned profile
				actionForm.setProfileName(profileName);
				actionForm.setActorProfileID(profileId);
			}
		}	
		actionForm.setEnabledProfiles(enabledProfiles);
	}
}
