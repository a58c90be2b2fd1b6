package com.prilaro.apps.common.taglib.html;

/**
 * Exposes the identifiers needed to reference a computed property.
 *
 */
 public interface IComputedPropertyTagSupport 
{
    /**
     * Implementations return the three ids that together identify one computed property.
     */
    public String getContentTypeId();

    public String getResourceId();

    public String getPropertyTypeId();
}
