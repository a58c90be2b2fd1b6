package com.prilaro.apps.common.util;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.service.ServiceException;
import com.prilaro.sdk.common.IOpenpagesException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import com.prilaro.sdk.i18n.I18NCache;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.i18n.LocaleId;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Utility class for the handling of errors
 */
public class ErrorHandler {
    
    /** Default error message format string for translated messages. */
    public static final String ERROR_MESSAGE_FORMAT = "{0}: {1}[{2}].";
    
    /** Error message format string for translated messages with no unique code in the translated error message. */
    public static final String ERROR_MESSAGE_FORMAT_NO_UNIQUE_CODE = "{0}: {1}";

    /** The error code to retrieve when an unknown error occurs. */
    public static final int UNKNOWN_ERROR_CODE = -2;
    
    /** regular expression to pick up the code and unique error code string */
    static final String REGEX_PATTERN="(OP-.+):(.*)\\["+"(.+)\\]";
    /**
     * Group 1 is the code from "OP-" to the last colon before the bracket, group 2 the text up to
     * the bracket, and group 3 the bracket contents. For "OP-150001-S-DAL: Save failed[12543]."
     * that gives "OP-150001-S-DAL", " Save failed" and "12543". A colon inside the message text is
     * absorbed into group 1 because ".+" is greedy.
     */
    static Pattern pattern = Pattern.compile(REGEX_PATTERN);

    /**
     * Utility method that handles programmatic errors thrown from the Open Pages SDK and non-OpenPages errors .
     * Adds the translated error message and correct error code to the error message queue.
     * @param exception Throwable
     * @param errors ActionErrors
     * @param shouldBeLogged boolean
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(Throwable exception, ActionErrors errors, boolean shouldBeLogged, 
            HttpServletRequest request) {

        // An empty array means the translated template is returned without substitution.
        handleError(exception, errors, shouldBeLogged, new Object[] {}, request);
    }

    /**
     * Utility method that handles programmatic errors thrown from the Open Pages SDK and non-OpenPages errors .
     * Adds the translated error message and correct error code to the error message queue.
     * @param exception Throwable
     * @param errors ActionErrors
     * @param shouldBeLogged boolean
     * @param argument String
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(Throwable exception, ActionErrors errors, boolean shouldBeLogged, String argument,
            HttpServletRequest request) {        
        handleError(exception, errors, shouldBeLogged, new Object[] {argument}, request);
    }

    /**
     * Utility method that handles programmatic errors thrown from the Open Pages SDK and non-OpenPages errors.
     * Adds the translated error message and correct error code to the error message queue.
     * @param exception Throwable
     * @param errors ActionErrors
     * @param shouldBeLogged boolean
     * @param args Object[]
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(Throwable exception, ActionErrors errors, boolean shouldBeLogged, Object[] args, 
            HttpServletRequest request) {
        
        // A null field id means the message is added as a global message.
        handleError(exception, errors, shouldBeLogged, args, null, request);
    }
    
    /**
     * Utility method that handles programmatic errors thrown from the Open Pages SDK and non-OpenPages errors.
     * Adds the translated error message and correct error code to the error message queue.
     * @param exception Throwable
     * @param errors ActionErrors
     * @param shouldBeLogged boolean
     * @param args Object[]
     * @param formElementId PropertyId  
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(Throwable exception, ActionErrors errors, boolean shouldBeLogged, Object[] args,
            String formElementId, HttpServletRequest request) {
        // Any failure while building or adding the message is routed to handleUnknownError, so no
        // exception escapes to the caller.
        try {
            Throwable logException = exception;
            
            // Without logging, the message is built from the exception exactly as passed.
            if (shouldBeLogged) {
                // Logging may return a different exception object. When it is one of the two
                // concrete types, the message is built from that object, so the code and error
                // number shown match what was logged.
                IOpenpagesException Iexception = log(exception);
                if (Iexception instanceof OpenpagesException) {
                    logException = (OpenpagesException) Iexception;
                } else if (Iexception instanceof OpenpagesRuntimeException) {
                    logException = (OpenpagesRuntimeException) Iexception;
                }
            }
            
            ActionMessage message = getErrorMessage(logException, args, request);
            
            // A blank or null field id attaches the message to the global list shown at the top of
            // the page.
            String property = (StringUtil.isGood(formElementId)) ? formElementId : ActionMessages.GLOBAL_MESSAGE;
            
            errors.add(property, message);
            
        } catch (Exception excep) {
            handleUnknownError(excep, errors, request);
        }
    }
    
    /**
     * This is for handling static error codes.  When using this method, errors that do not correct to fields
     * are specified as a global property (they will be displayed at the top of the page).
     * 
     * @param errorCode int
     * @param errors ActionMessages
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(int errorCode, ActionMessages errors, HttpServletRequest request) {
        try {
            ActionMessage message = getErrorMessage(errorCode, request);
            errors.add(ActionMessages.GLOBAL_MESSAGE, message);
        } catch (Exception exception) {
            handleUnknownError(exception, errors, request);
        }
    }
    
    /**
     * This is for handling static error codes.  When using this method, errors that do not correct to fields
     * are specified as a global property (they will be displayed at the top of the page).
     * Also logs the error
     * 
     * @param errorCode int
     * @param errors ActionMessages
     * @param shouldBeLogged boolean
     * @param exception Throwable
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(int errorCode, ActionMessages errors, boolean shouldBeLogged, Throwable exception,
            HttpServletRequest request) {
        try {
            if (shouldBeLogged) {
                IOpenpagesException Iexception = log(errorCode, exception);
                // A ServiceException is kept unreplaced so that getErrorMessage can still unwrap
                // its original cause.
                if (!(exception instanceof ServiceException)) {
                    if (Iexception instanceof OpenpagesException) {
                        exception = (OpenpagesException) Iexception;
                    } else if (Iexception instanceof OpenpagesRuntimeException) {
                        exception = (OpenpagesRuntimeException) Iexception;
                    }
                }
            }
            // useDefaultCode replaces the exception's own code with errorCode, but the exception's
            // unique error number is still appended. The one-element array with an empty string is
            // non-empty, so the template is always run through formatMessage with "" as its first
            // argument.
            ActionMessage message = getErrorMessage(exception, new Object[]{""}, errorCode, true, request);
            errors.add(ActionMessages.GLOBAL_MESSAGE, message);
        } catch (Exception ex) {
            // The fallback reports the exception passed in, possibly replaced above, not the
            // failure caught here.
            handleUnknownError(exception, errors, request);
        }
    }
    
    /**
     * This is for handling static error codes.  When using this method, errors that do not correct to fields
     * are specified as a global property (they will be displayed at the top of the page).
     * 
     * @param errorCode int
     * @param errors ActionMessages
     * @param shouldBeLogged boolean
     * @param argument String
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(int errorCode, ActionMessages errors, boolean shouldBeLogged, String argument,
            HttpServletRequest request) {

        handleError(errorCode, errors, shouldBeLogged, new Object[] {argument}, request);
    }
    
    
    /**
     * This is for handling static error codes.  When using this method, errors that do not correct to fields
     * are specified as a global property (they will be displayed at the top of the page).
     * 
     * @param errorCode int
     * @param errors ActionMessages
     * @param shouldBeLogged boolean
     * @param args Object[]
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(int errorCode, ActionMessages errors, boolean shouldBeLogged, Object[] args, 
            HttpServletRequest request) {
        
        // A null field id means the message is added as a global message.
        handleError(errorCode, errors, shouldBeLogged, args, null, request);
    }
    
    /**
     * Handles static error codes.  Errors that do not correlate to fields
     * are specified as a global property (they will be displayed at the top of the page).
     * 
     * @param errorCode int
     * @param errors ActionMessages
     * @param shouldBeLogged boolean
     * @param args Object[]
     * @param formElementId String
     * @param request Servlet request (optional, might be null)
     */
    public static void handleError(int errorCode, ActionMessages errors, boolean shouldBeLogged, Object[] args,
            String formElementId, HttpServletRequest request) {
        try {
            ActionMessage message = getErrorMessage(errorCode, args, request);
            
            // A blank or null field id attaches the message to the global list shown at the top of
            // the page.
            String property = (StringUtil.isGood(formElementId)) ? formElementId : ActionMessages.GLOBAL_MESSAGE;
            
            errors.add(property, message);
            
            if (shouldBeLogged) {
                // Logging runs after the message is queued. If logging throws, the catch below
                // adds a second, fallback message.
                log(errorCode);
            }
            
        } catch (Exception exception) {
            handleUnknownError(exception, errors, request);
        }
    }

    /**
     * If an unknown error occurs, this utility method handles the error
     * @param exception  -- The error to handle
     * @param errors ActionMessages
     * @param request Servlet request (optional, might be null)
     */
    public static void handleUnknownError(Throwable exception, ActionMessages errors, HttpServletRequest request) {
        try {
            ActionMessage message = null;
            // Exceptions in the IOpenpagesException family keep their own code; everything else is
            // reported as UNKNOWN_ERROR_CODE (-2).
            if (exception instanceof IOpenpagesException) {
                message = getErrorMessage(exception, request);
            } else {
                message = getErrorMessage(UNKNOWN_ERROR_CODE, request);
            }
            log(exception);
            
            errors.add(ActionMessages.GLOBAL_MESSAGE, message);
        } catch (Exception excep) {
            // This is the last resort: the failure is only logged, and nothing is added to errors.
            log(excep);
        }
    }
    
    /**
     * A convenience method for getting a translated ActionMessage representing an error, given its error code.
     * @param errorCode int
     * @param request Servlet request (optional, might be null)
     * @return ActionMessage
     * @throws Exception When error occurs
     */
    public static ActionMessage getErrorMessage(int errorCode, HttpServletRequest request) throws Exception {
        // An empty array means the translated template is returned without substitution.
        return getErrorMessage(errorCode, new Object[] {}, request);
    }

    /**
     * A convenience method for getting a translated ActionMessage representing an error, given its error code.
     * @param errorCode int
     * @param args Object[]
     * @param request Servlet request (optional, might be null)
     * @return ActionMessage
     * @throws Exception When error occurs
     */
    public static ActionMessage getErrorMessage(int errorCode, Object[] args, HttpServletRequest request) 
            throws Exception {
                       
        String errorCodeString = OpenpagesException.getErrorCodeString(errorCode);
        
        String errorMessage = getLocalizedErrorString(errorCode, args, request);

        // Messages built from a bare code have no unique number, so they always take the short
        // format without brackets.
        final String errorNumber = "";
        String formattedMessage = formatErrorMessage(errorCodeString, errorMessage, errorNumber);
        
        // The false flag makes Struts treat the string as literal text rather than a resource
        // bundle key.
        return new ActionMessage(formattedMessage, false);
    }

    /**
     * A convenience method for getting a translated ActionMessage representing an error, when an Throwable is thrown.
     * @param exception Throwable
     * @param request Servlet request (optional, might be null)
     * @return ActionMessage
     * @throws Exception When error occurs
     */
    public static ActionMessage getErrorMessage(Throwable exception, HttpServletRequest request) throws Exception {
        return getErrorMessage(exception, new Object[] {}, request);
    }
    
    /**
     * A convenience method for getting a translated ActionMessage representing an error, when an Throwable is thrown.
     * @param exception Throwable
     * @param args Object[]
     * @param request Servlet request (optional, might be null)
     * @return ActionMessage
     * @throws Exception When error occurs
     */
    public static ActionMessage getErrorMessage(Throwable exception, Object[] args, HttpServletRequest request) 
            throws Exception {
        
        // useDefaultCode is false, so an IOpenpagesException keeps its own code and -2 is only
        // used for other exceptions.
        return getErrorMessage(exception, args, UNKNOWN_ERROR_CODE, false, request);
    }
    
    /**
     * A convenience method for getting a translated ActionMessage representing an error, when an Throwable is thrown.
     * @param exception Throwable
     * @param args java.lang.Object[]
     * @param defaultErrorCode int
     * @param useDefaultCode boolean
     * @param request Servlet request (optional, might be null)
     * @return ActionMessage
     * @throws Exception When error occurs
     */
    private static ActionMessage getErrorMessage(Throwable exception, Object[] args, int defaultErrorCode,
            boolean useDefaultCode, HttpServletRequest request) throws Exception {
        Throwable e = exception;
        
        // Only a ServiceException whose original cause is an IOpenpagesException is unwrapped. Any
        // other ServiceException falls through to the default code.
        if (exception instanceof ServiceException) {
            ServiceException serviceException = (ServiceException) exception;
            if (serviceException.getOriginalCause() instanceof IOpenpagesException) {
                e = serviceException.getOriginalCause();
            } 
        }

        if (e instanceof IOpenpagesException) {

            IOpenpagesException openpagesException = (IOpenpagesException) e;

            int errorCode = openpagesException.getCode();
            String errorCodeString = openpagesException.getCodeString();
            
            if (useDefaultCode) {
                errorCode = defaultErrorCode;
                errorCodeString = OpenpagesException.getErrorCodeString(errorCode);
            }
            
            String errorMessage = getLocalizedErrorString(errorCode, args, request);
            // The unique error number always comes from the exception, even when its code was
            // overridden above.
            String errorNumber = openpagesException.getErrorNumber();

            String formattedErrorMessage = formatErrorMessage(errorCodeString, errorMessage, errorNumber);
            
            return new ActionMessage(formattedErrorMessage, false);
        }
        // Exceptions outside the IOpenpagesException family get defaultErrorCode, which is
        // UNKNOWN_ERROR_CODE (-2) on the public path.
        return getErrorMessage(defaultErrorCode, args, request);
    }
    
    /**
     * A convenience method for getting a translated String representing an error, when an Throwable is thrown.
     * @param exception Throwable
     * @param request Servlet request (optional, might be null)
     * @return String
     * @throws Exception When error occurs
     */
    public static String getLocalizedErrorString(Throwable exception, HttpServletRequest request) 
		throws Exception {
    	// Passing null lets the exception's own parameters fill the message.
    	return getLocalizedErrorString( exception, request, null);
    }
    
    /**
     * A convenience method for getting a translated String representing an error, when an Throwable is thrown.
     * @param exception Throwable
     * @param request Servlet request (optional, might be null)
     * @param params parameters to the error string if any
     * @return String
     * @throws Exception When error occurs
     */
    public static String getLocalizedErrorString(Throwable exception, HttpServletRequest request, Object[] params) 
        throws Exception {

        Throwable e = exception;

        if (exception instanceof ServiceException) {
            ServiceException serviceException = (ServiceException) exception;
            if (serviceException.getOriginalCause()instanceof IOpenpagesException) {
                e = serviceException.getOriginalCause();
            } 
        }
        
        // This checks the exception as passed, not e. If both this test and the ServiceException
        // test match, this one wins.
        if (exception instanceof ApplicationException) {
            Throwable origCause = ( (ApplicationException) exception).getOriginalCause();
            if ((origCause != null) && (origCause instanceof IOpenpagesException)) {
                e = origCause;
            }
        }

        int errorCode = UNKNOWN_ERROR_CODE;
        if (e instanceof IOpenpagesException) {
            IOpenpagesException openpagesException = (IOpenpagesException) e;
            
            // Use the parameters from the exception if not already supplied
            List parameters = openpagesException.getParameters();
            // Parameters supplied by the caller take precedence, and an empty array counts as
            // supplied. So the overload that passes new Object[] {} gets the raw template, and the
            // exception's own parameters are ignored.
            if (parameters != null && params == null) {
            	params = parameters.toArray(new Object[ parameters.size()]);
            }
            errorCode = openpagesException.getCode();
        } 
        return getLocalizedErrorString(errorCode, params, request);    
    }
    
    
    /**
     * Returns the error message string for specified error code after substituting
     * the parameters into its tokens.  If the user's locale doesn't support
     * the passed in error code, the default locale is used.
     * 
     * @param errorCode
     * @param args Parameters for the error message
     * @return Localized error string.
     * @throws Exception
     */
    protected static String getLocalizedErrorString(int errorCode, Object[] args, HttpServletRequest request) 
        throws Exception {

    	// The lookup tries the current user's locale first, then falls back to the default locale
    	// below.
    	LocaleId localeId = I18NClient.getCurrentUserLocale(request).getLocaleId();
    	
    	I18NErrorString errorMessage = I18NCache.getErrorString(errorCode, localeId);

    	if (errorMessage == null) {
    		// Retry with the default locale
            localeId = I18NClient.getDefaultLocale().getLocaleId();
        	errorMessage = I18NCache.getErrorString(errorCode, localeId);
        }
    	// A code with no string in either locale reads as the unknown error; its code stays.
    	if (errorMessage == null && errorCode != UNKNOWN_ERROR_CODE) {
    		return getLocalizedErrorString(UNKNOWN_ERROR_CODE, args, request);
    	}

    	// With null or empty args the template is returned as stored, placeholders included.
    	if (args != null && args.length > 0) {
    		return StringUtil.formatMessage(errorMessage.getTranslatedString(), args);
    	} else {
    		return errorMessage.getTranslatedString();
    	}
    }

    /**
     * Formats the error message from the fields provided.
     * The format is {0}: {1}[{2}] where {0} is the error code string; {1} is the error message string;
     * {2} is the unique error number.  
     * 
     * @param errorCodeString - Error code for the error (e.g.  OP-150001-S-DAL)
     * @param errorMessage 
     * @param errorNumber - Unique error number (e.g. 12543)
     * @return Formatted error message string.
     */
    protected static String formatErrorMessage(String errorCodeString, String errorMessage, String errorNumber) {
    	// With a blank number the brackets are dropped. ("OP-150001-S-DAL", "Save failed",
    	// "12543") formats as "OP-150001-S-DAL: Save failed[12543]." while a blank number gives
    	// "OP-150001-S-DAL: Save failed". Only the first form matches the pattern used by
    	// getFormatedErrorCodes.
    	if (! StringUtil.isGood(errorNumber)) {
            Object[] args = {errorCodeString, errorMessage};
            return StringUtil.formatMessage(ERROR_MESSAGE_FORMAT_NO_UNIQUE_CODE, args);
    	} else {
            Object[] args = {errorCodeString, errorMessage, errorNumber};
            return StringUtil.formatMessage(ERROR_MESSAGE_FORMAT, args);
    	}
    }
   
    /**
     * Logs the error.
     * @param errorCode int
     * @return OPP
     */
    private static IOpenpagesException log(int errorCode) {
        return LoggingHelper.logError(errorCode, getInvokingClass());
    }

    /**
    * Logs the error specified by exception.
    * @param exception 
    * @return OPP
    */
    public static IOpenpagesException log(Throwable exception) {
        // The class reported is where the exception was thrown, taken from its stack trace rather
        // than from the call stack.
        return LoggingHelper.logError(exception, getInvokingClass(exception));
    }
    
    /**
     * Logs the error specified by errorCode and exception
     * @param errorCode int
     * @param exception OPP 
     * @return OPP
     */
    private static IOpenpagesException log(int errorCode, Throwable exception) {
        return LoggingHelper.logError(errorCode, exception, getInvokingClass());
    }
    
    /**
     * Gets the class that invoked this method from the Error Handler
     * @return String
     */
    private static String getInvokingClass(){
        // The frame index counts call depth: frame 0 is this method, 1 is the private log
        // overload, 2 is the handleError that called log, and 3 is whoever called that
        // handleError. Any extra delegating overload between the outside caller and the method
        // that logs shifts the frame that is reported.
        String className = new Throwable().getStackTrace()[3].getClassName();
        return className;
    }
    
    /**
     * Get the name of the class which passed the exception to a handler.
     * 
     * @param exception - Exception thrown by that class
     * @return Name of the invoking class
     */
    private static String getInvokingClass(Throwable exception) {
        try {
            // Frame 0 is where the exception was created, not the class that handed it to the
            // handler. An exception with an empty stack trace lands in the catch below.
            return exception.getStackTrace()[0].getClassName();
        } catch (ArrayIndexOutOfBoundsException aioobEx) {
            return "Stack Trace is unavailable, so Invoking Class cannot be determined";
        }
    }    

    /**
     * Adds the specified error message to the list of errors using ActionMessages.GLOBAL_MESSAGE
     * as the ActionMessages key.
     * 
     * @param errors Error list
     * @param message Message for the error 
     */
    public static void addError(ActionMessages errors, String message) {
        // Here the message is passed as a Struts resource key, unlike the literal text built by
        // getErrorMessage.
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message));
    }

    /**
     * Adds the specified error message to the list of errors using ActionMessages.GLOBAL_MESSAGE
     * as the ActionMessages key.
     * 
     * @param errors Error list
     * @param message Message for the error
     * @param values Array of values to substitute into the message 
     */
    public static void addError(ActionMessages errors, String message, Object[] values) {
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message, values));
    }

    /**
     * Adds the specified error message to the list of errors using ActionMessages.GLOBAL_MESSAGE
     * as the ActionMessages key.
     * 
     * @param errors Error list
     * @param message Message for the error 
     * @param value0 First value to substitute into the message
     */
    public static void addError(ActionMessages errors, String message, Object value0) {
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message, value0));
    }

    /**
     * Adds the specified error message to the list of errors using ActionMessages.GLOBAL_MESSAGE
     * as the ActionMessages key.
     * 
     * @param errors Error list
     * @param message Message for the error 
     * @param value0 First value to substitute into the message
     * @param value1 Second value to substitute into the message
     */
    public static void addError(ActionMessages errors, String message, Object value0, Object value1) {
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message, value0, value1));
    }

    /**
     * Adds the specified error message to the list of errors using ActionMessages.GLOBAL_MESSAGE
     * as the ActionMessages key.
     * 
     * @param errors Error list
     * @param message Message for the error 
     * @param value0 First value to substitute into the message
     * @param value1 Second value to substitute into the message
     * @param value2 Third value to substitute into the message
     */
    public static void addError(ActionMessages errors, String message, Object value0, Object value1, Object value2) {
        errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(message, value0, value1, value2));
    }

    /**
     * Adds the specified error message to the list of errors using a custom ActionMessages key.
     * 
     * @param errors Error list
     * @param property Key for the error message
     * @param message Message for the error 
     */
    public static void addErrorForProperty(ActionMessages errors, String property, String message) {
        errors.add(property, new ActionMessage(message));
    }

    /**
     * Adds the specified error message to the list of errors using a custom ActionMessages key.
     * 
     * @param errors Error list
     * @param property Key for the error message
     * @param message Message for the error 
     * @param values Array of values to substitute into the message 
     */
    public static void addErrorForProperty(ActionMessages errors, String property, String message, Object[] values) {
        errors.add(property, new ActionMessage(message, values));
    }

    /**
     * Adds the specified error message to the list of errors using a custom ActionMessages key.
     * 
     * @param errors Error list
     * @param property Key for the error message
     * @param message Message for the error 
     * @param value0 First value to substitute into the message
     */
    public static void addErrorForProperty(ActionMessages errors, String property, String message, Object value0) {
        errors.add(property, new ActionMessage(message, value0));
    }

    /**
     * Adds the specified error message to the list of errors using a custom ActionMessages key.
     * 
     * @param errors Error list
     * @param property Key for the error message
     * @param message Message for the error 
     * @param value0 First value to substitute into the message
     * @param value1 Second value to substitute into the message
     */
    public static void addErrorForProperty(ActionMessages errors, String property, String message, Object value0, 
            Object value1) {
        errors.add(property, new ActionMessage(message, value0, value1));
    }

    /**
     * Adds the specified error message to the list of errors using a custom ActionMessages key.
     * 
     * @param errors Error list
     * @param property Key for the error message
     * @param message Message for the error 
     * @param value0 First value to substitute into the message
     * @param value1 Second value to substitute into the message
     * @param value2 Third value to substitute into the message
     */
    public static void addErrorForProperty(ActionMessages errors, String property, String message, Object value0, 
            Object value1, Object value2) {
        errors.add(property, new ActionMessage(message, value0, value1, value2));
    }
    
    /**
     * Seperates the repeating error codes and the unique error codes
     * from the exception error messages
     * @param errorMessage
     * @return String
     */
    public static String getFormatedErrorCodes(String errorMessage) {
	String errorCode = "";
	    Matcher matcher = pattern.matcher(errorMessage);
	    // Without a match the result is "" rather than null. For the example above, the result is
	    // "[12543 - OP-150001-S-DAL]".
	    if (matcher.find()) {
		errorCode = new StringBuilder().append("[")
			.append(matcher.group(3)).append(" - ")
			.append(matcher.group(1)).append("]").toString();
	    }
	return errorCode;
    }
    
    /**
     * Removes the error codes from the error messages
     * @param errorMessage
     * @return String
     */
    public static String getCleanErrorMessage(String errorMessage) {
	String errorMsg = errorMessage;
	    Matcher matcher = pattern.matcher(errorMsg);
	// Without a match the message is returned unchanged; with one, only the text between the colon
	// and the bracket is kept, leading space included.
	if (matcher.find()) {
	    errorMsg = matcher.group(2);
	}
	return errorMsg;
    }
    
    /**
     * Creates a html table row to display the error
     * @param errorCode
     * @param errorMessage
     * @return String
     */
    public static String createTableRowForError(String errorCode,
	    String errorMessage) {
	String singleErrorMessage = new StringBuilder()
		.append("<tr>")
		.append("<td><div class=\"oneuiMsgError16 errorMessagesCol1\"></div></td>")
		.append("<td class=\"messageTitles errorMessagesCol2\">")
		.append(StringUtil.htmlEscape(errorMessage)).append("</td>")
		.append("<td class=\"").append(("messagesContrast errorMessagesCol3"))
		.append("\">").append(StringUtil.htmlEscape(errorCode)).append("</td>")
		.append("</tr>").toString();
	    return singleErrorMessage;
    }
    
    /**
     * Creates a html table for the error messages
     * @param fieldErrors
     * @return StringBuilder
     */
    public static StringBuilder getHtmlStringForListOfErrors(List<String> fieldErrors) {
	String errorMessage = "";
	String errorCode = "";
	StringBuilder errorMessagesHtmlSb = new StringBuilder("<div class=\"fieldErrorList\"><table>");
	for (String eachError : fieldErrors) {
	    // Each entry is parsed twice, once for the text and once for the code, and they are placed
	    // in separate columns.
	    errorMessage = getCleanErrorMessage(eachError);
	    errorCode = getFormatedErrorCodes(eachError);
	    errorMessagesHtmlSb.append(createTableRowForError(errorCode, errorMessage));
	}
	errorMessagesHtmlSb.append("</table></div>");
	// A StringBuilder is returned so callers can keep appending to the markup.
	return errorMessagesHtmlSb;
    }
}
