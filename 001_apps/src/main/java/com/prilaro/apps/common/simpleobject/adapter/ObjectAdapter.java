package com.prilaro.apps.common.simpleobject.adapter;

import com.prilaro.apps.common.simpleobject.SimpleAttributeMaps;
import com.prilaro.apps.common.simpleobject.objects.SOAttribute;
import com.prilaro.apps.common.simpleobject.util.ObjectIdHandler;
import com.prilaro.apps.common.simpleobject.util.SimpleObjectUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic adapter. Subclasses narrow the copied attributes by registering them in init and may
 * override the retrieval and custom property hooks.
 */
public class ObjectAdapter implements IAdapter
{
    public static final String OBJECT_ID_ATT = "objectId";

    /**
     * Shared by all adapters, keyed by adapter simple class name, then by abstract object property
     * name. Entries are only added, never removed.
     */
    public static Map<String, Map<String, SOAttribute>> attributes = new HashMap<String, Map<String, SOAttribute>>();

    public ObjectAdapter()
    {
        // Runs before subclass field initializers, so a subclass init sees its own instance fields
        // at their default values.
        init();
    }

    protected void init()
    {

    }

    @Override
    public Map<String, SOAttribute> getIncludedAttributes()
    {
        // Null when nothing was registered for this adapter class.
        return attributes.get(this.getClass().getSimpleName()); // if it returns null then all attributes will be
        // included.
    }

    protected void includeAttribute(final SOAttribute attribute)
    {
        final String adapter = this.getClass().getSimpleName();
        Map<String, SOAttribute> attMap = attributes.get(adapter);
        if (attMap == null)
        {
            attMap = new HashMap<String, SOAttribute>();
            attributes.put(adapter, attMap);
        }
        // Keyed by abstract object name, because createAttributeMaps looks attributes up by the
        // bean property name.
        attMap.put(attribute.getAbstractObjectName(), attribute);
    }

    @Override
    public SimpleAttributeMaps createAttributeMaps(AbstractObject aObject, OPAppSession session)
    {
        final SimpleAttributeMaps sObject = new SimpleAttributeMaps();

        // All items have these following items
        sObject.setObjectType(aObject.getClass().getSimpleName());

        // Figure out the attributes and add them to maps
        try
        {
            // The class property from getClass has type Class, which no branch handles, so it is
            // skipped.
            final BeanInfo beanInfo = Introspector.getBeanInfo(aObject.getClass());
            final PropertyDescriptor[] propDescs = beanInfo.getPropertyDescriptors();
            for (final PropertyDescriptor propDesc : propDescs)
            {
                final Method method = propDesc.getReadMethod(); // get the Getter Method
                final String attName = propDesc.getName(); // Get the name for the att
                if (method == null) // write-only property, nothing to read
                {
                    continue;
                }

                // Only process included attributes (objectId, name and description always); no include list means all
                SOAttribute att = null;
                final Map<String, SOAttribute> include = getIncludedAttributes();
                // objectId, name and description are always copied, even when an include list
                // exists without them.
                if ((include != null) && !attName.equals(OBJECT_ID_ATT) && !attName.equals("name") && !attName.equals("description"))
                {
                    att = include.get(attName);
                    if (att == null)
                    {
                        continue;
                    }
                }
                else
                {
                    att = new SOAttribute(attName);
                }

                final Object[] params = method.getParameterTypes();
                if (params.length != 0) // skip getters that take parameters
                {
                    continue;
                }
                else if (propDesc.getPropertyType() == String.class)
                {

                    final String val = (String) method.invoke(aObject, params);
                    if (val != null)
                    {
                        sObject.addStringAttribute(att.getSimpleObjectName(), val);
                    }
                }
                else if ((propDesc.getPropertyType() == Boolean.class) || (propDesc.getPropertyType() == boolean.class))
                {
                    final Boolean blValue = (Boolean) method.invoke(aObject, params);
                    if (blValue != null)
                    {
                        sObject.addBooleanAttribute(att.getSimpleObjectName(), blValue);
                    }
                }
                else if (propDesc.getPropertyType() == Date.class)
                {
                    final Date date = (Date) method.invoke(aObject, params);
                    if (date != null)
                    {
                        sObject.addDateAttribute(att.getSimpleObjectName(), date);
                    }
                }
                else if (Number.class.isAssignableFrom(propDesc.getPropertyType())
                        || (propDesc.getPropertyType() == int.class)
                        || (propDesc.getPropertyType() == long.class)
                        || (propDesc.getPropertyType() == double.class)
                        || (propDesc.getPropertyType() == float.class))
                {
                    final Number nbNum = (Number) method.invoke(aObject, params);
                    if (nbNum != null)
                    {
                        sObject.addNumberAttribute(att.getSimpleObjectName(), nbNum);
                    }
                }
                else if (ObjectId.class.isAssignableFrom(propDesc.getPropertyType()))
                {
                    final ObjectId objId = (ObjectId) method.invoke(aObject, params);
                    if (objId != null) {
                        // The id is stored either as a translated string or as its numeric id, so
                        // readers must look in both the string and number maps.
                        if(att.getConvertIdToString()) {
                            String id = ObjectIdHandler.translateId(objId, session);
                            sObject.addStringAttribute(att.getSimpleObjectName(), id);
                        } else {
                            sObject.addNumberAttribute(att.getSimpleObjectName(), objId.getId());
                        }
                    }
                }

            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        // Copy custom properties, i.e the special ones
        copyCustomProperties(sObject, aObject, session);
        return sObject;
    }

    @Override
    public AbstractObject createAbstractObject(SimpleAttributeMaps sObject, Class<AbstractObject> aObjectClass, OPAppSession session)
    {
        // Get the attributeMaps and create a new one
        AbstractObject aObject = null;
        // objectId must be stored as a Long; any other Number type throws ClassCastException here,
        // outside any catch.
        final Long objId = (Long) sObject.getNumberAttribute(OBJECT_ID_ATT);
        if (objId != null) // Was the objectId set?
        {
            // The base implementation returns null, so the base adapter always falls back to
            // aObjectClass below.
            aObject = retrieveAbstractObject(objId, session);
        }
        else // No objectId specified so create a new one
        {
            aObject = createAbstractObject();
        }
        if (aObject == null) // Could not create it, so just take the class that we had, if we had one
        {
            try
            {
                aObject = aObjectClass.newInstance();
            }
            catch (final Exception e1)
            {
                throw new IllegalStateException("Could not create an instance of " + aObjectClass, e1);
            }
        }

        final Method[] methods = aObject.getClass().getMethods();
        for (final Method method : methods)
        {
            if (method.getName().startsWith("set")) // We have a setter
            {

                final String attName = SimpleObjectUtil.getAttributeName(method);

                // Skip over id's
                if (attName.equals("objectId"))
                {
                    continue;
                }

                // Only set included attributes; no include list means all
                SOAttribute att = null;
                final Map<String, SOAttribute> include = getIncludedAttributes();
                // As in createAttributeMaps, name and description are always set, even when an
                // include list exists without them.
                if ((include != null) && !attName.equals("name") && !attName.equals("description"))
                {
                    att = include.get(attName);
                    if (att == null)
                    {
                        continue;
                    }
                }
                else
                {
                    att = new SOAttribute(attName);
                }

                try
                {
                    final Class<?>[] paramTypes = method.getParameterTypes();
                    if (paramTypes.length == 1)// Only single argument setters are handled
                    {
                        final Class<?> paramType = paramTypes[0];
                        final Object[] args = new Object[1];
                        if (paramType == String.class)
                        {
                            // Values are read under the attribute's simple object name, which is the
                            // key the maps are written with.
                            args[0] = sObject.getStringAttribute(att.getSimpleObjectName());
                        }
                        else if (Number.class.isAssignableFrom(paramType) || (paramType == int.class)
                                || (paramType == long.class)
                                || (paramType == double.class)
                                || (paramType == float.class))
                        {
                            args[0] = sObject.getNumberAttribute(att.getSimpleObjectName());
                        }
                        else if ((paramType == boolean.class) || (paramType == Boolean.class))
                        {
                            args[0] = sObject.getBooleanAttribute(att.getSimpleObjectName());
                        }
                        else if (paramType == Date.class)
                        {
                            args[0] = sObject.getDateAttribute(att.getSimpleObjectName());
                        }
                        else if (ObjectId.class.isAssignableFrom(paramType))
                        {
                            final Long id = (Long) sObject.getNumberAttribute(att.getSimpleObjectName());
                            if (id != null) {
                                // Needs a public no-argument constructor; failure is caught below
                                // and that setter is skipped.
                                final ObjectId objId2 = (ObjectId) paramType.newInstance();
                                objId2.setId(id);
                                args[0] = objId2;
                            }
                        }

                        try
                        {
                            // An absent value leaves the object's current value untouched.
                            if (args[0] != null)
                            {
                                method.invoke(aObject, args);
                            }
                        }
                        catch (final Exception setMethodException)
                        {
                            setMethodException.printStackTrace();
                        }

                    }
                }
                catch (final Exception methodException)
                {
                    methodException.printStackTrace();
                }
            }
        }

        // Custom properties are copied last, so they can override the generic values.
        copyCustomProperties(aObject, sObject, session);
        return aObject;
    }

    /**
     * Add special properties to the SOAttributeMaps
     *
     * @param sObject
     *            The attribute maps to add the special properties to
     * @param aObject
     *            The io to copy the special properties from
     */
    @Override
    public void copyCustomProperties(SimpleAttributeMaps sObject, AbstractObject aObject, OPAppSession session)
    {

    }

    /**
     * Add special properties to the io
     *
     * @param aObject
     *            The io to add the special properties to
     * @param sObject
     *            The attributeMaps
     */
    @Override
    public void copyCustomProperties(AbstractObject aObject, SimpleAttributeMaps sObject, OPAppSession session)
    {

    }

    /**
     * Attempt to get the io based on the id if it fails the generic adapter will try to create one.
     *
     * @param objectId
     *            The objectId of the object to retrieve
     * @return the io or null if it cannot retrieve it.
     */
    @Override
    public AbstractObject retrieveAbstractObject(Long objectId, OPAppSession session)
    {
        // Null makes createAbstractObject fall back to instantiating the requested class.
        return null;
    }

    /**
     * Attempt to create the correct AbstractObject set the id values if it is possible.
     *
     * @return the io or null if it cannot retrieve it.
     */
    @Override
    public AbstractObject createAbstractObject()
    {
        // Null makes createAbstractObject fall back to instantiating the requested class.
        return null;
    }


}
