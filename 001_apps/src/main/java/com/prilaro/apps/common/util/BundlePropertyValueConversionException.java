package com.prilaro.apps.common.util;

/**
 * Exception thrown when getting value for bundle property type and value cannot be converted
 * to the data type for the bundle property type from a string.
 *
 */
public class BundlePropertyValueConversionException extends BundlePropertyValueException
{
    /**
    * Creates a bundle property type value conversion exception.
    * 
    * @param naturalLanguageMessage a single selection string value describing 
    * the bundle property type and data type
    */
    public BundlePropertyValueConversionException(String naturalLanguageMessage)
    {
        // The message is passed to the base class unchanged.
        super(naturalLanguageMessage);
    }
}
