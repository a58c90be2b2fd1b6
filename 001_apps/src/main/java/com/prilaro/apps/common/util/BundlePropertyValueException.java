package com.prilaro.apps.common.util;

/**
 * Exception thrown when the value for a bundle property could not be derived from the
 * string representation provided for a bundle property
 *
 */
public class BundlePropertyValueException extends Exception
{
    /**
    * Creates a bundle property type value exception.
    * 
    * @param naturalLanguageMessage a single selection string value describing 
    * the bundle property type and data type
    */
    public BundlePropertyValueException(String naturalLanguageMessage)
    {
        // Common base, so callers can catch every bundle value failure in one clause.
        super(naturalLanguageMessage);
    }
}
