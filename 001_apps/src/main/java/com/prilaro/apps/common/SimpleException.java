package com.prilaro.apps.common;

import org.springframework.http.HttpStatus;

/**
 * <p>
 * This is a sub-class of Exception. It gives us the ability to set specific
 * HttpStatus codes and exception text to be returned when fetching an http url.
 * </p>
 * 
 * 
 */
public class SimpleException extends Exception {

    /**
     * Serial version UID.
     */
    private static final long serialVersionUID = -7498928134279419699L;

    /**
     * This is null when the message-only constructor was used, so callers reading it must handle
     * null.
     */
    private HttpStatus        statusCode;

    /**
     * <p>
     * Creates a instance of SimpleException.
     * </p>
     * 
     * @param localizedMsg
     *            the localized exception message.
     */
    public SimpleException( String localizedMsg) {
        // No status code is set, so getStatusCode returns null.
        super( localizedMsg);
    }

    /**
     * <p>
     * Creates a instance of SimpleException.
     * </p>
     * 
     * @param httpStatusCode
     *            the http status code.
     * @param localizedMsg
     *            the localized exception message.
     */
    public SimpleException( final HttpStatus httpStatusCode, final String localizedMsg) {
        super( localizedMsg);

        this.statusCode = httpStatusCode;
    }

    /**
     * <p>
     * Gets the http status code.
     * </p>
     * 
     * @return the http status code.
     */
    public HttpStatus getStatusCode() {
        return statusCode;
    }
}
