package com.prilaro.apps.common.util;

/**
 * Exception thrown when the value for a bundle property type has not been set
 * and the bundle property type is required
 *
 */
public class BundlePropertyValueRequiredException extends BundlePropertyValueException
{
    /**
    * Creates a bundle property type value required exception.
    */
    public BundlePropertyValueRequiredException()
    {
        // Fixed text; it does not name the property.
        super("Value is required");
    }
}
