/*
 * Stores one object's attributes in five name-keyed maps, one per value kind (string, number,
 * boolean, date, list), plus a type name. Adding a name again replaces its value in that map only,
 * and the same name may sit in several maps at once. Getters return null for names never added.
 */
package com.prilaro.apps.common.simpleobject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The simple attribute maps implementation Utilize standard java maps and provide convenient
 * access methods for getting and setting the values. Instead of using Map directly. This
 * allows someone to know the structure of the object and provide it.
 */
public class SimpleAttributeMaps
{
    /**
     * Null until set; AbstractObjectConverter uses it as the class name when looking up an
     * adapter.
     */
    private String objectType = null;
    private Map<String, String> stringAttributes = null;
    private Map<String, Number> numberAttributes = null;
    private Map<String, Boolean> booleanAttributes = null;
    private Map<String, Date> dateAttributes = null;
    /**
     * Raw List values; getListAttribute treats each one as a list of String arrays.
     */
    private Map<String, List> listAttributes = null;

    public SimpleAttributeMaps()
    {
        stringAttributes = new HashMap<String, String>();
        numberAttributes = new HashMap<String, Number>();
        booleanAttributes = new HashMap<String, Boolean>();
        dateAttributes = new HashMap<String, Date>();
        listAttributes = new HashMap<String, List>();
    }

    public void setObjectType(final String objectType)
    {
        this.objectType = objectType;
    }

    public String getObjectType()
    {
        return objectType;
    }

    public void addStringAttribute(final String name,
                                   final String value)
    {
        stringAttributes.put(name, value);
    }

    public String getStringAttribute(final String name)
    {
        return stringAttributes.get(name);
    }

    public void addNumberAttribute(final String name,
                                   final Number value)
    {
        numberAttributes.put(name, value);
    }

    /**
     * Returns whatever Number subclass was stored, e.g. an Integer read from an int getter.
     */
    public Number getNumberAttribute(final String name)
    {
        return numberAttributes.get(name);
    }

    public void addBooleanAttribute(final String name,
                                    final Boolean value)
    {
        booleanAttributes.put(name, value);
    }

    public Boolean getBooleanAttribute(final String name)
    {
        return booleanAttributes.get(name);
    }

    public void addDateAttribute(final String name,
                                 final Date value)
    {
        dateAttributes.put(name, value);
    }

    public Date getDateAttribute(final String name)
    {
        return dateAttributes.get(name);
    }

    public void addListAttribute(final String name,
                                 final List value)
    {
        listAttributes.put(name, value);
    }

    /**
     * The cast is unchecked, so a list holding other element types is returned as is and fails
     * with ClassCastException only when an element is read as String[].
     */
    public List<String[]> getListAttribute(final String name)
    {
        return (List<String[]>)listAttributes.get(name);
    }

}
