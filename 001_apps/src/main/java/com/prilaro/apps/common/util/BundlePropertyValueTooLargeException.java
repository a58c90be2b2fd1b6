package com.prilaro.apps.common.util;

/**
 * Exception thrown when getting value for a single/multiselection,
 * numeric or decimal bundle property type and value set for the bundle property type exceeds
 * a maximum specified.
 *
 */
public class BundlePropertyValueTooLargeException extends BundlePropertyValueException
{
    /**
    * Creates a bundle property type value too large exception
    */
    public BundlePropertyValueTooLargeException()
    {
        // Fixed text; it does not state the maximum.
        super("Value exceeds the maximum");
    }
}
