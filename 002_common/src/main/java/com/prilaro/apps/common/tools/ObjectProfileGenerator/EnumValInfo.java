package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.sdk.metadata.EnumVal;

/**
 * Property type info that also carries an EnumVal. The overridden-by-user flag still starts as the
 * inherited "true".
 */
public class EnumValInfo extends PropertyTypeInfo
{
    private EnumVal _enumVal;

    /**
     * Constructor.
     */
    public EnumValInfo()
    {
        super();
    }

    /**
     * Constructor.
     * 
     * @param bundleName property value choice bundle name of the Enumvalue.
     * @param propertyTypeName property value choice name of the Enumvalue.
     * @param enumVal Enumvalue EnumVal.
     */
    public EnumValInfo(String bundleName, String propertyTypeName, EnumVal enumVal)
    {
        // The bundle and property type names are kept by the superclass. This class stores only
        // the EnumVal.
        super(bundleName, propertyTypeName);
        _enumVal = enumVal;

    }

    /**
     * Return the Enumvalue EnumVal.
     * 
     * @return the Enumvalue EnumVal.
     */
    public EnumVal getEnumVal()
    {
        return _enumVal;
    }

    /**
     * Sets the Enumvalue EnumVal.
     * @param enumVal Enumvalue EnumVal.
     */
    public void setEnumVal(EnumVal enumVal)
    {
        _enumVal = enumVal;
    }
}
