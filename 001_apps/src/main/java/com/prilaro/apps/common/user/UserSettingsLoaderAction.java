/*
 * Fills the user settings form for the current user, replacing the parent's doLoad rather than
 * extending it. It sets the enabled locales sorted by display name, a clone of the current user
 * and a formatted password expiry text. It also sets the user's locale id and label, then loads
 * profile info as in edit mode. Nothing is done unless the form is a UserInfoActionForm.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.security.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the initial data for the User Settings popup:
 * <ul>
 *    <li>A list of enabled locales.</li>
 *    <li>The actor locale and the name for the current actor locale.</li>
 *    <li>Password expiration date. Note: the format of this
 *        is returned by the getFormattedDate() method in ActorUtil.</li>
 * </ul>
 */
public class UserSettingsLoaderAction extends UserLoaderAction {

    /**
     * Loads the initial data for the User Settings popup.
     */
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors actionErrors, ComponentContext context, HttpServletRequest request,
                                                                   HttpServletResponse response, ServletContext servletContext) throws Exception {

        if (abstractActionForm instanceof UserInfoActionForm) {
            UserInfoActionForm actionForm = (UserInfoActionForm)abstractActionForm;

            // Sort the locales
            Comparator<OpenpagesLocale> nameComparator = new Comparator<OpenpagesLocale>() {
                // The locale-aware comparison comes from I18NClient; if it throws, plain
                // String.compareTo on the names is used instead, so a failing comparison never
                // aborts the sort.
                public int compare(OpenpagesLocale locale1, OpenpagesLocale locale2) {
                    try {
                        return I18NClient.compare(locale1.getName(), locale2.getName(), false, request);
                    }
                    catch (Exception e) {
                        return locale1.getName().compareTo(locale2.getName());
                    }
                }
            };

            List<OpenpagesLocale> locales = I18NClient.getEnabledLocales(true, request);
            // Sorts the list returned by getEnabledLocales in place before handing it to the form.
            Collections.sort(locales, nameComparator);
            actionForm.setEnabledLocales(locales);

            OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
            // Stays empty unless the user can change their password and the expiry is day-based;
            // for example, a never-expiring password yields "".
            String formattedDate = "";

            // Unlike the parent, the user is fetched from the request alone, with no user id.
            User user = (User)UserClient.getUser(request).clone();

            Boolean canChangePassword = user.getIsFlagCanChangePassword();
            int expiryType = user.getPasswordExpiryType();
			if (canChangePassword) {
                if (expiryType == User.PSWD_EXPIRES_DAYS) {
                    // The date text is derived from the session's remaining time to expiry, not
                    // from the user's expiry-days value.
                    long timeToExpiry = opSession.getTimeToPasswordExpiry();
                    formattedDate = ActorUtil.getFormattedDate(timeToExpiry, request);
                }
                actionForm.setCannotChangePassword(false);
            } else {
                actionForm.setCannotChangePassword(true);
            } 
            // Here passwordExpires holds display text, not the radio value that the parent's
            // setPasswordPolicyFields writes.
            actionForm.setPasswordExpires(formattedDate);

            LocaleId localeId = user.getLocaleId();
            if(localeId == null){
                localeId = I18NClient.getDefaultLocale(request).getLocaleId();
            }
            String id = StringUtil.objectIdToString(localeId);
            actionForm.setActorLocale(id);
			OpenpagesLocale locale = I18NClient.getLocale(localeId , request);
            String currentLocaleName = I18NClient.getLocaleLabel(locale, request);
            actionForm.setCurrentActorLocaleName(currentLocaleName);
			actionForm.setUser(user);
			// Passing "edit" makes loadProfileInfo load both the enabled profile list and the
			// user's own associated and preferred profiles.
			loadProfileInfo(actionForm,"edit",request);
        }
    }
}
