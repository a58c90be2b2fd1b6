package com.prilaro.apps.common.trigger.object;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.security.SecurityCache;
import com.prilaro.sdk.security.User;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Sends an email to a user found in a field on the object.
 * 
 */
public abstract class SendEmailToUserInFieldAction extends AbstractResourceBasedSendEmailAction {
    /** The multiple user field paths. */
    public static final String ATTR_USER_FIELDS="user.fields";
    /** The subject application string key. */
    public static final String ATTR_SUBJECT_APP_STR_KEY="email.subject.app.string.key";
    /** The subject parameter fields. */
    public static final String ATTR_SUBJECT_PARAMS_KEY="email.subject.parameter.fields";
    /** The body application string keys. */
    public static final String ATTR_BODY_APP_STR_KEY="email.body.app.string.key";
    /** The body parameter fields. */
    public static final String ATTR_BODY_PARAMS_KEY="email.body.parameter.fields";
    /** Set this to true if you only want to send notification when sending changes. */
    public static final String ATTR_ON_CHANGE_ON="on.change.only";
    /** Set this to true if you want to send notification to both old and new users and then sending changes. */
    public static final String ATTR_NOTIFY_OLD_USERS="notify.old.users";
    /** The subject application string keys used only when sending notification to old owners. */
    public static final String ATTR_OLD_SUBJECT_APP_STR_KEY="email.old.subject.app.string.key";
    /** The subject parameter fields used only when sending notification to old owners. */
    public static final String ATTR_OLD_SUBJECT_PARAMS_KEY="email.old.subject.parameter.fields";
    /** The application string key used only when sending notification to old owners. */
    public static final String ATTR_OLD_BODY_APP_STR_KEY="email.old.body.app.string.key";
    /** The parameter keys used only when sending notification to old owners. */
    public static final String ATTR_OLD_BODY_PARAMS_KEY="email.old.body.parameter.fields";

    /**
     * Instantiates a new send email to user in field action.
     * 
     * @param session
     *        the session
     * @param triggerAttributes
     *        the trigger attributes
     */
    public SendEmailToUserInFieldAction(OpenpagesSession session, Map<String, Object> triggerAttributes) {
        super(session, triggerAttributes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void processResources(List<Resource> resources) throws Exception {
        // Defaults to false when the attribute is absent or blank; Boolean.parseBoolean gives true
        // only for "true" in any case, so any other text also means false.
        String onChangeOnlyStr=(String) getActionAttribute(ATTR_ON_CHANGE_ON);
        boolean onChangeOnly=false;
        if (isGood(onChangeOnlyStr)) {
            onChangeOnly=Boolean.parseBoolean(onChangeOnlyStr);
        }
        String notifyOldUsersStr=(String) getActionAttribute(ATTR_NOTIFY_OLD_USERS);
        boolean notifyOldUsers=false;
        if (isGood(notifyOldUsersStr)) {
            notifyOldUsers=Boolean.parseBoolean(notifyOldUsersStr);
        }
        for (Resource resource : resources) {
            List<Property> toProperties=getPropertiesByPathAttribute(ATTR_USER_FIELDS, resource);
            String toAddresses="";
            String toOldAddresses="";
            // A user found in several fields is added once per field, so the same address can
            // appear more than once.
            for (Property userProperty : toProperties) {
                String newUser=(String) userProperty.getValue();
                String oldUser=(String) userProperty.getOriginalValue();
                // Fields blank both before and after the change produce no recipient.
                if (isGood(newUser) || isGood(oldUser)) {
                    // if the old user is different from the new user then we know a value has changed
                    boolean hasUserChanged=(isGood(oldUser) && !oldUser.equals(newUser)) ||
                            (!isGood(oldUser) && isGood(newUser));
                    // we only get the old user if:
                    // 1. notifyOldUsers is true
                    // 2. the user has changed
                    // 3. the old user has a value
                    if (notifyOldUsers && hasUserChanged && isGood(oldUser)) {
                        // Users without a usable email address are skipped rather than failing the
                        // action.
                        String emailAddress=getEmail(oldUser);
                        toOldAddresses+=isGood(emailAddress) ? "," + emailAddress : "";
                    }
                    // we get new user if:
                    // 1. trigger only on changes and the user has changed to a value, or
                    // 2. not trigger only on changes and the new user has a value
                    if (isGood(newUser) && (!onChangeOnly || hasUserChanged)) {
                        String emailAddress=getEmail(newUser);
                        toAddresses+=isGood(emailAddress) ? "," + emailAddress : "";
                    }
                }
            }
            // One email per resource goes to all collected new users; subject and body keys and
            // parameters are read only when there is a recipient.
            if (isGood(toAddresses)) {
                String subjectTextKey=getGoodActionAttribute(ATTR_SUBJECT_APP_STR_KEY);
                String bodyTextKey=getGoodActionAttribute(ATTR_BODY_APP_STR_KEY);
                List<String> subjectParams=getPropertyValueAsStringsByPathAttribute(ATTR_SUBJECT_PARAMS_KEY, resource);
                List<String> bodyParams=getPropertyValueAsStringsByPathAttribute(ATTR_BODY_PARAMS_KEY, resource);
                sendEmail(getFromAddress(), toAddresses.substring(1), subjectTextKey,
                        subjectParams.toArray(new String[subjectParams.size()]), bodyTextKey,
                        bodyParams.toArray(new String[bodyParams.size()]));
            }
            // Previous users get a separate email with their own keys; this list can only be
            // non-empty when notifyOldUsers is true.
            if (isGood(toOldAddresses)) {
                String subjectTextKey=getGoodActionAttribute(ATTR_OLD_SUBJECT_APP_STR_KEY);
                String bodyTextKey=getGoodActionAttribute(ATTR_OLD_BODY_APP_STR_KEY);
                List<String> subjectParams=getPropertyValueAsStringsByPathAttribute(ATTR_OLD_SUBJECT_PARAMS_KEY,
                        resource);
                List<String> bodyParams=getPropertyValueAsStringsByPathAttribute(ATTR_OLD_BODY_PARAMS_KEY, resource);
                sendEmail(getFromAddress(), toOldAddresses.substring(1), subjectTextKey,
                        subjectParams.toArray(new String[subjectParams.size()]), bodyTextKey,
                        bodyParams.toArray(new String[bodyParams.size()]));
            }
        }
    }

    /**
     * Retrieves a user's email address.
     * 
     * @param userName
     *        the user name
     * @return the email
     */
    protected String getEmail(String userName) {
        // Protected so subclasses can resolve addresses another way.
        User user=SecurityCache.getUser(userName);
        return user.getEmailAddress();
    }

    /**
     * Gets the from address.
     * 
     * @return the from address.
     * @throws Exception
     *         the exception
     */
    protected abstract String getFromAddress() throws Exception;

}
