package com.prilaro.apps.common.util;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Class to handle generation of a display name based on current
 * locale and a specified format token string
 */
public class DisplayNameGenerator
{
    /**
     * An instance of <code>Log</code> for logging messages in this class
     */
    static final Log logger = LoggerFactory.getLogger();

    /** Field Separator. **/
    private static final String SEMICOLON = ";";
    
    /**
     * Percentage sign.
     */
    private static final String PERCENT = "%";
    
    /**
     * Delimiter used in the token string.
     */
    private static final String DELIMITER = PERCENT;

    /**
     * Open brace used in the token string.
     */
    private static final String OPEN_BRACE = "{";

    /**
     * Close brace used in the token string.
     */
    private static final String CLOSE_BRACE = "}";

    /**
     * Token substitution value representing the Last Name of an actor.
     */
    public static final String LASTNAME = "lastName";

    /**
     * Token substitution value representing the First Name of an actor.
     */
    public static final String FIRSTNAME = "firstName";

    /**
     * Token substitution value representing the Middle Name of an actor.
     */
    public static final String MIDDLENAME = "middleName";

    /**
     * Token substitution value representing the login of an actor.
     */
    private static final String LOGIN = "login";

    /**
     * Token substitution value representing the email of an actor.
     */
    private static final String EMAIL = "email";

    /**
     * Token substitution value representing the Description of an object.
     */
    private static final String DESCRIPTION = "description";

    /**
     * Token value representing the login of an actor.
     */
    private static final String LOGIN_KEY = "NM";

    /**
     * Token value representing the email of an actor.
     */
    private static final String EMAIL_KEY = "EM";

    /**
     * Token value representing the firstName of an actor.
     */
    private static final String FIRST_NAME_KEY = "FN";

    /**
     * Token value representing the middleName of an actor.
     */
    private static final String MIDDLE_NAME_KEY = "MN";

    /**
     * Token value representing the lastName of an actor.
     */
    private static final String LAST_NAME_KEY = "LN";

    /**
     * Token value representing the description of an object.
     */
    private static final String DESCRIPTION_KEY = "DN";

    /**
     * Underscore value
     */
    private static final String UNDERSCORE = "_";

    /**
     * separator
     */
    private static final String SEPARATOR = " - ";


    /**
     * Generates a displayname for an actor based on various fields such as login, firstname etc.
     *
     * @param actor - The actor for which the displayname has to be generated.
     * @param request - The servlet request object.
     *
     * @return formatted string
     *
     * @exception OpenpagesServiceException - thrown on error
     * @exception OpenpagesSessionException - thrown on session error
     * @exception InvalidArgumentException  - throw when argument passed is invalid
     * @exception ActorNotFoundException - thrown if actor is not found
     */
    public static String generateDisplayName(final Actor actor, HttpServletRequest request)
            throws
            OpenpagesServiceException,
            OpenpagesSessionException,
            ActorNotFoundException,
            com.prilaro.sdk.common.InvalidArgumentException {
        // The format stays empty if the locale lookup fails, which leaves it to the fallback check
        // below.
        String formatString = "";

        try {
            //format string for displayname
            formatString = I18NClient.getApplicationText("com.display.name.format", request);
        } catch (com.prilaro.sdk.i18n.LocaleNotFoundException lnfException) {
            //never expect LocaleNotFoundException to be thrown for application text.
        }

        // A format rejected by StringUtil.isGood falls back to "%NM;", which yields the login name
        // alone.
        if (!StringUtil.isGood(formatString)) {
            //set the format to %NM; if invalid display format string was
            //set in resources.
            String invalidFormatMessage = RequestUtil.getMessage(request, "com.exception.invalid.display.format");
            logger.error(invalidFormatMessage);

            formatString = PERCENT + LOGIN_KEY + SEMICOLON;
        }

        return (generateDisplayName(actor, formatString, request));

    }

    /**
     * Generates a displayname for the currently logged in actor based on various fields such as login, firstname etc.
     *
     * @param request - The servlet request object.
     *
     * @return formatted string
     *
     * @exception OpenpagesServiceException - thrown on error
     * @exception OpenpagesSessionException - thrown on session error
     * @exception InvalidArgumentException  - throw when argument passed is invalid
     * @exception ActorNotFoundException - thrown if actor is not found
     * @exception LocaleNotFoundException - thrown if locale is not found
     */
    public static String generateDisplayName(HttpServletRequest request)
            throws
            OpenpagesServiceException,
            OpenpagesSessionException,
            ActorNotFoundException,
            com.prilaro.sdk.common.InvalidArgumentException,
            LocaleNotFoundException {
        //get the UserContext
        final UserContext userContext = HttpContext.getUserContext(request);

        // Without a user context or a logged-in user there is no actor, so ActorNotFoundException
        // is thrown with no details.
        if (null != userContext) {
            final User user = userContext.getUser();
            if (null != user) {
                Actor actor = UserClient.getActor(user.getActorId(), request);
                return generateDisplayName(actor, request);
            }
        }

        throw new ActorNotFoundException( null, null, null, null, null );
    }

    /**
     * Generates a displayname for an actor based on an input formatstring which is used to generate display names
     * from various fields such as login, firstname etc.
     *
     * @param actor - The actor for which the displayname has to be generated.
     * @param formatString - The format string is used to generate the displayName from various fields.
     *      eg. %FN;%LN;fd%NM;
     *          %FN; - FirstName
     *          %MN; - MiddleName
     *          %LN; - LastName
     *          %EM; - Email Address
     * @param request - The servlet request object.
     *
     * @return formatted string
     *
     * @exception OpenpagesServiceException - thrown on error
     * @exception OpenpagesSessionException - thrown on session error
     * @exception InvalidArgumentException  - throw when argument passed is invalid
     * @exception ActorNotFoundException - thrown if actor is not found
     */
    public static String generateDisplayName(
            final Actor actor, String formatString, HttpServletRequest request)
            throws
            OpenpagesServiceException,
            OpenpagesSessionException,
            ActorNotFoundException,
            com.prilaro.sdk.common.InvalidArgumentException {
        String msgString = "";
        // Fields stay empty unless filled below. An actor that is neither group nor user therefore
        // gets an empty display name.
        String actorLoginName = "";
        String actorFirstName = "";
        String actorMiddleName = "";
        String actorLastName = "";
        String actorEmailAddress = "";
        String generatedName = null;
        boolean isLoginExists = false;
        Object[] objMsgArguments = null;

        // Populate the arguments (fields of Actor) which are then substituted
        // as parameters of this formatted string. This code accounts for Actors
        // being both Groups and Users in terms of name parsing.
        if ( actor.isGroup() ) {
            // Groups have no first or last name, so their display name is always the login name.
            actorLoginName = actor.getName();

            if( ActorUtil.isEntityGroup( actor, request ) ) {
                // Entity group names are cut at the last '^', e.g. "Ops^42" becomes "Ops". Names
                // without '^' are kept whole.
                int index = actorLoginName.lastIndexOf( '^' );
                actorLoginName = index != -1? actorLoginName.substring( 0, index ) : actorLoginName;
            }

            actorEmailAddress = actor.getEmailAddress() == null ? "" : actor.getEmailAddress();
        } else if ( actor.isUser() ) {
            
            final SecurityService securityService = HttpContext.getSecurityService(request);
            User user = null;

            // A User is used as is. Any other user actor is fetched again from the security
            // service to read its name fields.
            if ( actor instanceof User ) {
                user = (User) actor;
            } else {
                user = securityService.getUser( actor.getActorId() );
            }

            actorLoginName      = user.getName();
            actorFirstName      = user.getFirstName() == null ? "" : user.getFirstName();
            actorMiddleName     = user.getMiddleName() == null ? "" : user.getMiddleName();
            actorLastName       = user.getLastName() == null ? "" : user.getLastName();
            actorEmailAddress   = user.getEmailAddress() == null ? "" : user.getEmailAddress();
        }

        // Generates an ArrayList containing the message parameter at index 0
        // followed by Actor field names.
        List list = Collections.EMPTY_LIST;

        // A bad format is logged and replaced by "%NM;". That default always parses, so the retry
        // cannot throw.
        try {
            list = generateFieldsListFromFormatString(formatString, request);
        } catch(com.prilaro.sdk.common.InvalidArgumentException iae) {
            // If exception occurs generating fields list then use default value to recover
            // gracefully.
            LoggingHelper.logError(iae, DisplayNameGenerator.class.getName());
            
            //set the format to %NM; if invalid display format string was
            //set in resources.
            formatString = DisplayNameGenerator.PERCENT + DisplayNameGenerator.LOGIN_KEY
                    + DisplayNameGenerator.SEMICOLON;

            list = generateFieldsListFromFormatString(formatString, request);
        }

        // First item of the list should always be the message parameter.
        msgString = (String) list.get(0);

        //declare a variable for formatted string construction
        String formedName = null;
        String textString = "";

        // If only the message slot is present, the format named no fields (e.g. "abc"), and the
        // login is returned as is.
        if (list.size() > 1) {
            objMsgArguments = new Object[list.size() - 1];

            for (int i = 1; i < list.size(); i++) {
                // Arguments are numbered from 0 while list fields start at 1, hence the i - 1
                // offset.
                textString = (String) list.get(i);
                if (textString.equals(LOGIN)) {
                    //if the format string contains login(NM) do not want to
                    //append login(NM) at the end irrespective
                    //whether the NM token was in format starting or anywhere else.
                    objMsgArguments[i - 1] = actorLoginName;
                    // This is recorded so the login is not appended a second time below.
                    isLoginExists = true;
                } else if (textString.equals(EMAIL)) {
                    objMsgArguments[i - 1] = actorEmailAddress;
                } else if (textString.equals(FIRSTNAME)) {
                    objMsgArguments[i - 1] = actorFirstName;
                } else if (textString.equals(MIDDLENAME)) {
                    objMsgArguments[i - 1] = actorMiddleName;
                } else if (textString.equals(LASTNAME)) {
                    objMsgArguments[i - 1] = actorLastName;
                } else if (textString.equals(DESCRIPTION)) {
                    objMsgArguments[i - 1] = actor.getDescription() == null ? "" : actor.getDescription();
                }
            }

            //constructs the string based on the format and trims the string
            formedName = StringUtil.formatMessage(msgString, objMsgArguments).trim();
        } else {
            generatedName = actorLoginName;
            return generatedName;
        }

        //If there is first and last name
        if (StringUtil.isGood(actorFirstName) && StringUtil.isGood(actorLastName)) {

            //strip off trailing underscore in result if any
            if (formedName.endsWith(UNDERSCORE)) {
                // First and last name must both pass StringUtil.isGood before the formatted name
                // is used at all. A trailing underscore is removed and the login is then never
                // appended, e.g. "Smith, Jane_" gives "Smith, Jane".
                generatedName = formedName.substring(0, formedName.length() - 1);
            }
            else {
                //do not append login if delimiter has it.
                if (!isLoginExists) {
                    // E.g. "Jane Smith" with login "jsmith" gives "Jane Smith - jsmith".
                    generatedName = formedName + SEPARATOR + actorLoginName;
                } else {
                    generatedName = formedName;
                }
            }
        } else {
            // A missing first or last name ignores the format entirely and returns the login, even
            // when the format asked only for the email.
            generatedName = actorLoginName;
        }

        return (generatedName);
    }

    /**
     * Creates an <code>ArrayList</code> of strings that is numbered to match
     * the expected arguments in a MessageFormat style message where the first
     * argument is the String representing the actual message and following
     * arguments are Strings representing the numbered fields of the input format param.
     *
     * For example, if format is "%LN;, %FN;" then output order should be
     * {"{0}, {1}", "lastName", "firstName"}.
     *
     * If format is "%FN;%LN;fd%NM;" then output order should be
     * {"{0}{1}fd{2}", "firstName", "lastName", "login"}.
     *
     * If message is the format parameter is invalid with regards to identifiers
     * an Exception will be thrown.
     *
     * @param format
     *            the format string.
     * @param request the servlet request.
     * @throws InvalidArgumentException
     * @return an array of strings of the reordered string format count arguments{0, 1, ...}.
     *          format of the array is "{0}, {1}" and ArrayList should contain {"lastName", "firstName"}
     */
    public static List generateFieldsListFromFormatString(String format, HttpServletRequest request)
            throws com.prilaro.sdk.common.InvalidArgumentException{

        //create a array list to return
        ArrayList<String> retList = new ArrayList<String>();
        // Delimiters come back as tokens, so a field key is recognised only in the token right
        // after a "%" token. "%FN;, %LN;" splits into "%", "FN;, ", "%" and "LN;".
        StringTokenizer strToken = new StringTokenizer(format, DELIMITER, true);
        // An empty format yields just [""], which the caller treats as having no fields and
        // answers with the login.
        String messageString = "";
        //first place is reserved for message parameter.
        retList.add(messageString);
        // Placeholders are numbered in order of appearance, matching the list positions after slot
        // 0.
        int argCnt = 0;
        int sIndex = -1;
        String tokenString = "";
        String previousToken = "";

        //loop thru the token
        while (strToken.hasMoreTokens()) {

            tokenString = strToken.nextToken();
            // Only the first ';' ends a key. Anything after it is literal text for the message.
            sIndex = tokenString.indexOf(SEMICOLON);

            // Keys are matched by prefix and case-sensitively, and characters between the key and
            // ';' are dropped, so "%FNxx;" counts the same as "%FN;".
            if (tokenString.startsWith(LOGIN_KEY) && previousToken.equals(PERCENT) && sIndex > -1) {
                messageString += OPEN_BRACE + argCnt + CLOSE_BRACE + tokenString.substring(sIndex + 1);
                //add LOGIN to messageFormat
                retList.add(LOGIN);
                argCnt++;
            } else if (tokenString.startsWith(EMAIL_KEY) && previousToken.equals(PERCENT) && sIndex > -1) {
                messageString += OPEN_BRACE + argCnt + CLOSE_BRACE + tokenString.substring(sIndex + 1);
                //add EMAIL to messageFormat
                retList.add(EMAIL);
                argCnt++;
            } else if (tokenString.startsWith(FIRST_NAME_KEY) && previousToken.equals(PERCENT) && sIndex > -1) {
                messageString += OPEN_BRACE + argCnt + CLOSE_BRACE + tokenString.substring(sIndex + 1);
                //add FIRSTNAME to messageFormat
                retList.add(FIRSTNAME);
                argCnt++;
            } else if (tokenString.startsWith(MIDDLE_NAME_KEY) && previousToken.equals(PERCENT) && sIndex > -1) {
                messageString += OPEN_BRACE + argCnt + CLOSE_BRACE + tokenString.substring(sIndex + 1);
                //add MIDDLENAME to messageFormat
                retList.add(MIDDLENAME);
                argCnt++;
            } else if (tokenString.startsWith(LAST_NAME_KEY) && previousToken.equals(PERCENT) && sIndex > -1) {
                messageString += OPEN_BRACE + argCnt + CLOSE_BRACE + tokenString.substring(sIndex + 1);
                //add LASTNAME to messageFormat
                retList.add(LASTNAME);
                argCnt++;
            } else if (tokenString.startsWith(DESCRIPTION_KEY) && previousToken.equals(PERCENT) && sIndex > -1) {
                messageString += OPEN_BRACE + argCnt + CLOSE_BRACE + tokenString.substring(sIndex + 1);
                //add DESCRIPTION to messageFormat
                retList.add(DESCRIPTION);
                argCnt++;
            } else if (previousToken.equals(PERCENT) || sIndex > -1) {
                //Throw exception for invalid format.
                throw new com.prilaro.sdk.common.InvalidArgumentException(-213,
                        new ArgumentList(format));
            } else if (!tokenString.equals(PERCENT)) {
                // This is reached only for literal text with no ';' that does not follow a "%".
                // Unknown keys such as "%XY;", a key with no ';', "%%" and a ';' in plain text
                // were all rejected above.
                messageString += tokenString;
            }

            previousToken = tokenString;
        }

        // A ';' left in the message means a literal part held a second ';' (e.g. "%FN;a;b"). A
        // trailing "%" is rejected as well.
        sIndex = messageString.indexOf(SEMICOLON);
        if (sIndex > -1 || previousToken.equals(PERCENT) || tokenString.equals(PERCENT)) {
            //Throw exception for invalid format.
            throw new com.prilaro.sdk.common.InvalidArgumentException(-213,
                    new ArgumentList(format));
        } else {
            // Slot 0 was reserved at the start and is filled only once the whole format is valid.
            retList.set(0, messageString);
        }

        return (retList);
    }

    /**
     * Generates a display name for a field value.
     * The field value is assumed to contain a "$;" delimited list of actor ids.
     *
     * @param fieldValue - The value of the field.
     * @param request - The servlet request object.
     *
     * @return formatted string
     *
     * @exception OpenpagesServiceException - thrown on error
     * @exception OpenpagesSessionException - thrown on session error
     * @exception InvalidArgumentException  - throw when argument passed is invalid
     * @exception ActorNotFoundException - thrown if actor is not found
     */
    public static String generateDisplayNameFromFieldValue(String fieldValue, HttpServletRequest request)
            throws
            OpenpagesServiceException,
            OpenpagesSessionException,
            ActorNotFoundException,
            com.prilaro.sdk.common.InvalidArgumentException,
            LocaleNotFoundException {
        StringBuilder displayValue = new StringBuilder();

        if (StringUtil.isGood(fieldValue)) {
            // The catch is inside the loop, so an unknown actor id is logged and skipped, and the
            // walk goes on to the following ids.
            // Ids are separated by "$;". The '$' is escaped because split takes a regular
            // expression, and items failing StringUtil.isGood are skipped.
            String[] actors = fieldValue.split("\\$;");

            for (String valueItem : actors) {
                if (StringUtil.isGood(valueItem)) {
                    try {
                        Actor actor = UserClient.getActor(valueItem, request);

                        // The localized list delimiter goes only between names, never before the
                        // first.
                        if (displayValue.length() > 0) {
                            displayValue.append(I18NClient.getApplicationText("com.list.delimiter",
                                    request));
                        }

                        displayValue.append(DisplayNameGenerator.generateDisplayName(actor, request));
                    } catch (ActorNotFoundException ae) {
                        //Just log invalid values inside the field value
                        LoggingHelper.logError(ae, DisplayNameGenerator.class.getName());
                    }
                }
            }
        }

        return displayValue.toString();
    }
}
