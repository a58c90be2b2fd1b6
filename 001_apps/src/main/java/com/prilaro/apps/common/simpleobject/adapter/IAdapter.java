package com.prilaro.apps.common.simpleobject.adapter;

import com.prilaro.apps.common.simpleobject.SimpleAttributeMaps;
import com.prilaro.apps.common.simpleobject.objects.SOAttribute;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.common.AbstractObject;

import java.util.Map;

/**
 * Converts between an AbstractObject and SimpleAttributeMaps; implementations are found by class
 * name in AbstractObjectConverter.
 */
public interface IAdapter
{
    /**
     * Create a SimpleAttributeMaps and add item to it
     *
     * @param aObject
     *            The object to of the attributeMaps
     */
    public SimpleAttributeMaps createAttributeMaps(AbstractObject aObject, OPAppSession session);

    /**
     * Create an io and add items to it
     *
     * @param sObject
     *            The attributeMaps
     * @param aObjectClass
     *            The type of object to create
     */
    public AbstractObject createAbstractObject(SimpleAttributeMaps sObject, Class<AbstractObject> aObjectClass, OPAppSession session);

    /**
     * Add special properties to the SOAttributeMaps
     *
     * @param sObject
     *            The attribute maps to add the special properties to
     * @param aObject
     *            The io to copy the special properties from
     */
    public void copyCustomProperties(SimpleAttributeMaps sObject, AbstractObject aObject, OPAppSession session);

    /**
     * Add special properties to the io
     *
     * @param aObject
     *            The io to add the special properties to
     * @param sObject
     *            The attributeMaps
     */
    public void copyCustomProperties(AbstractObject aObject, SimpleAttributeMaps sObject, OPAppSession session);

    /**
     * Attempt to get the io based on the id if it fails the generic adapter will try to create one.
     * @param objectId
     *            The objectId of the object to retrieve
     * @return the io or null if it cannot retrieve it.
     */
    public AbstractObject retrieveAbstractObject(Long objectId, OPAppSession session);

    /**
     * Attempt to create the correct AbstractObject set the id values if it is possible.
     *
     * @return the io or null if it cannot retrieve it.
     */
    public AbstractObject createAbstractObject();

    /**
     * Keyed by abstract object property name. Null means no filter, so every attribute is copied.
     */
    public Map<String, SOAttribute> getIncludedAttributes();

}
