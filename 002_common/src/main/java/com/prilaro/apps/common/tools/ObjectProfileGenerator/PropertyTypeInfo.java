package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.apps.common.util.StringConstants;

/**
 * Names a property type by bundle and property type name, with an optional label and an
 * overridden-by-user flag.
 */
public class PropertyTypeInfo
{
    private String _bundleTypeName;
    private String _propertyTypeName;
    private String _labelName;
    /**
     * The flag is held as a String constant, not a boolean, so callers compare it as text.
     */
    private String _isOverRiddenByUser;

    /**
     * Initializes '_isOverRiddenByUser' field, which
     * indicates that Property Type is overridden by user.
     */
    {
        // This instance initializer runs before the body of either constructor, so every instance,
        // subclasses included, starts with the flag set to StringConstants.TRUE.
        _isOverRiddenByUser = StringConstants.TRUE;
    }

    /**
     * Constructor.
     */
    public PropertyTypeInfo()
    {
    }

    /**
     * Constructor.
     * 
     * @param bundleName bundle name of the property type.
     * @param propertyTypeName property type name of the property type.
     */
    public PropertyTypeInfo(String bundleName, String propertyTypeName)
    {
        _bundleTypeName = bundleName;
        _propertyTypeName = propertyTypeName;
    }

    /**
     * Gets the property value choice Bundle.
     * 
     * @return the property value choice Bundle.
     */
    public String getBundleName()
    {
        return _bundleTypeName;
    }

    /**
     * Gets the property Name.
     * 
     * @return the property Name.
     */
    public String getPropertyTypeName()
    {
        return _propertyTypeName;
    }

    /**
     * Sets the property value choice Bundle.
     * 
     * @param bundleTypeName property value choice Bundle.
     */
    public void setBundleName(String bundleTypeName)
    {
        _bundleTypeName = bundleTypeName;
    }

    /**
     * Sets the property name.
     * 
     * @param propertyTypeName property name.
     */
    public void setPropertyTypeName(String propertyTypeName)
    {
        _propertyTypeName = propertyTypeName;
    }

    /**
     * Returns if the property is overridden by user.
     * 
     * @return "true", if the property is overridden by user.
     */
    public String getIsOverRiddenByUser()
    {
        return _isOverRiddenByUser;
    }

    /**
     * Gets the property Label.
     * 
     * @return the property Label.
     */
    public String getLabelName()
    {
        // Neither constructor sets the label, so it is null until setLabelName is called.
        return _labelName;
    }

    /**
     * Sets whether the property name is overridden by user.
     * 
     * @param isOverRiddenByUser
     */
    public void setIsOverRiddenByUser(String isOverRiddenByUser)
    {
        _isOverRiddenByUser = isOverRiddenByUser;
    }

    /**
     * Sets the property value choice label.
     * 
     * @param labelName property value choice label.
     */
    public void setLabelName(String labelName)
    {
        _labelName = labelName;
    }
}
