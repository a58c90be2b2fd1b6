package com.prilaro.apps.common.util;

/**
 *
 * <p>Thrown when there is an exception transforming a string
 */
public class TransformationException
    extends Exception
{
    /**
     * Default constructor
     *
     */
    public TransformationException() {
        super();
    }

    /**
     * Constructor with custom message
     * 
     * @param message
     */
    public TransformationException(String message) {
        super(message);
    }

    /**
     * Constructor with wrapped standard exception to be extended by more error
     * checking.
     * 
     * @param e
     */
    public TransformationException(Exception e) {
        // Only the wrapped exception's toString() becomes the message. It is not kept as the
        // cause, so its stack trace is not carried.
        super(e.toString());
    }

}
