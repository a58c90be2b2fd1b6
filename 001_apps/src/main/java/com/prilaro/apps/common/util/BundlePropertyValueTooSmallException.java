package com.prilaro.apps.common.util;

/**
 * Exception thrown when getting value for a single/multiselection,
 * numeric or decimal bundle property type and value set for the bundle property type is lower than
 * a minimum specified.
 *
 */
public class BundlePropertyValueTooSmallException extends BundlePropertyValueException
{

    /**
    * Creates a bundle property type value too small exception
    */
    public BundlePropertyValueTooSmallException()
    {
        // Fixed text; it does not state the minimum.
        super("Value is less than minimum");
    }
}
