package com.prilaro.apps.common.util;

import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.OpenpagesExceptionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An application level exception identified by an error number.
 */
public class ApplicationException extends OpenpagesException {

    /**
     * An error number for security related errors
     */
    public interface Security {
        /**
         * These error numbers are the keys passed to ErrorMessageCache.getMessage by the
         * error-number constructors.
         */
        int NO_ACCESS_TO_OBJECT_IN_ACTIVITY_VIEW = -3238;
    }

    /**
     * An error number for session related errors
     */
    public interface Session {
        /**
         * The user session has been inactive too long
         */
       int INACTIVE_FORM_REQUEST = -50506;
    }

    /**
     * An error number for Application Permissions
     */
    public interface ApplicationPermissions {
        /**
         * An application permission, such as manage, could not be verified
         */
       int INVALID_ACCESS_NO_APPLICATION_PERMISSION = -233;
    }

    /**
     * An error number for Excel Export
     */
    public interface ExcelExport {
        int MAX_CONCURRENT_EXPORTS_EXCEEDED = -50542;
        int MAX_OBJECTS_EXPORTED_EXCEEDED = -50543;        
    }

    /**
     * Error numbers for field dependency checks.
     */
    public interface FieldDependencies {
        int FIELD_REQUIRED_BY_DEPENDENCY_NOT_AVAILABLE = -15060;    
        int FIELD_REQUIRED_BY_DEPENDENCY = -15061;
        int FIELD_READONLY_BY_DEPENDENCY = -15062;
        int FIELD_PICKLIST_BY_DEPENDENCY = -15063;
    }

    /**
     * An error number for object profiles
     */
    public interface ObjectProfile {
        /**
         * The requested content type for a View Object action is not enabled for 
         * visibility for the calling labels object profile.
         */
        int OBJECT_TYPE_CAN_NOT_VIEWED = -50539;
    }

    /**
     * Constructor which doesnt take any parameters
     * @param errorNumber the error number
     */
    public ApplicationException(final int errorNumber) {
        // Delegates with an empty parameter list and no cause.
        this(errorNumber, new ArrayList(), null);
    }

    /**
     * Constructor which takes a list of parameters
     * @param errorNumber the error number
     * @param parameters a list of parameters
     */
    public ApplicationException(final int errorNumber, final List parameters) {
        this(errorNumber, parameters, null);
    }

    /**
     * Constructor which takes an array of parameters
     * @param errorNumber the error number
     * @param parameters an array of parameters
     */
    public ApplicationException(final int errorNumber, final Object[] parameters) {
        // The array is wrapped in an ArgumentList so it fits the List-based constructor.
        this(errorNumber, new ArgumentList(parameters), null);
    }

    /**
     * Constructor which takes an exception as the original cause
     * @param errorNumber
     * @param originalCause
     */
    public ApplicationException(final int errorNumber, final Throwable originalCause) {
        this(errorNumber, new ArrayList(), originalCause);
    }

    /**
     * Constructor which takes a string message for the exception
     * @param errorNumber an error number
     * @param message the message
     */
    public ApplicationException(final int errorNumber, final String message) {
        // The string is carried by a wrapper Exception used as the cause. The exception's own text
        // still comes from the error number.
        this(errorNumber, new ArrayList(), new Exception(message));
    }

    /**
     * Constructor which takes an error number, a list of parameters, and an
     * exception as the original cause
     * @param errorNumber the error number
     * @param parameters the parameters
     * @param originalCause tooling back to the original cause
     */
    public ApplicationException(final int errorNumber, final List parameters, final Throwable originalCause) {
        // Requires OpenpagesContext.getContext() to return a context for the token. The message is
        // looked up in ErrorMessageCache by error number.
        super(OpenpagesContext.getContext().getToken(),
              ErrorMessageCache.getMessage(errorNumber),
              null,
              parameters,
              originalCause);
    }

    /**
     * Constructor which takes an error message object
     * @param errorMessage an object that encapsulates the error message
     */
    public ApplicationException(final ErrorMessage errorMessage) {
        // No parameters and no cause are attached.
        super(OpenpagesContext.getContext().getToken(),
              errorMessage,
              null, null);
    }

    /**
     * Constructor which takes an message object and an exception representing
     * the original cause.
     * @param errorMessage an object that encapsulates the error message
     * @param originalCause tooling back to the original cause
     */
    public ApplicationException(final ErrorMessage errorMessage, final Throwable originalCause) {
        // The original error number is taken from the cause.
        super(OpenpagesContext.getContext().getToken(),
              errorMessage,
              OpenpagesExceptionInfo.getOriginalErrorNumber(originalCause),
              originalCause);
    }

}
