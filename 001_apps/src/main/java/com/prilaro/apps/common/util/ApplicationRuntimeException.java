package com.prilaro.apps.common.util;

import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.common.OpenpagesRuntimeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Unchecked counterpart of ApplicationException, built the same way from an error number. There
 * are no array or ErrorMessage constructors.
 */
public class ApplicationRuntimeException
    extends OpenpagesRuntimeException
{
    /**
     * Constructor which doesnt take any parameters
     * @param errorNumber the error number
     */
    public ApplicationRuntimeException(final int errorNumber)
    {
        this(errorNumber, new ArrayList(), null);
    }

    /**
     * Constructor which takes a list of parameters
     * @param errorNumber the error number
     * @param parameters a list of parameters
     */
    public ApplicationRuntimeException(final int errorNumber, final List parameters)
    {
        this(errorNumber, parameters, null);
    }

    /**
     * Constructor which takes an exception as the original cause
     * @param errorNumber an error number
     * @param cause the original cause
     */
    public ApplicationRuntimeException(final int errorNumber, final Throwable cause)
    {
        this(errorNumber, new ArrayList(), cause);
    }

    /**
     * Constructor which takes a string message for the exception
     * @param errorNumber an error number
     * @param message the message
     */
    public ApplicationRuntimeException(final int errorNumber, final String message)
    {
        // The string is carried by a wrapper Exception used as the cause. The runtime exception's
        // text still comes from the error number.
        this(errorNumber, new ArrayList(), new Exception(message));
    }

    /**
     * Constructor which takes an error number, a list of parameters, and an
     * exception as the original cause
     * @param errorNumber the error number
     * @param parameters the parameters
     * @param cause tooling back to the original cause
     */
    public ApplicationRuntimeException(final int errorNumber,
                                       final List parameters,
                                       final Throwable cause)
    {
        // Requires OpenpagesContext.getContext() to return a context for the token. The message is
        // looked up in ErrorMessageCache by error number.
        super(OpenpagesContext.getContext().getToken(),
              ErrorMessageCache.getMessage(errorNumber),
              null,
              parameters,
              cause);
    }
}
