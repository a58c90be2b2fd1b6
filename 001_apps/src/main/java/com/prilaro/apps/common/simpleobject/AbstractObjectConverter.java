package com.prilaro.apps.common.simpleobject;

import com.prilaro.apps.common.simpleobject.adapter.IAdapter;
import com.prilaro.apps.common.simpleobject.adapter.ObjectAdapter;
import com.prilaro.apps.common.simpleobject.objects.BaseSO;
import com.prilaro.apps.common.simpleobject.util.SimpleObjectUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.common.AbstractObject;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Abstract Object Converter &lt;br/&gt;
 * Converts between abstract objects, attribute maps and simple objects. The conversion
 * is done by an adapter looked up by the object type; when no specific adapter exists
 * the generic ObjectAdapter is used.
 */
public class AbstractObjectConverter {
    /** Package of all the adapters. An adapter is named after its object type with "Adapter" appended,
     * e.g. adapter.BundleTypeAdapter */
    private static final String ADAPTER_PACKAGE = AbstractObjectConverter.class.getPackage().getName()+"."+"adapter";
    /**
     * Adapter class name is package + type + suffix, e.g. type "Group" gives
     * "...simpleobject.adapter.GroupAdapter".
     */
    private static final String ADAPTER = "Adapter";


    /**
     * Convert an io to a SimpleObject
     *
     * @param object
     *            - The io to convert
     * @return The attribute maps for the io
     */
    public static SimpleAttributeMaps convertToAttributeMaps(AbstractObject object, OPAppSession session) {
        // Lookup uses the runtime simple class name, so a subclass without its own adapter gets
        // the generic ObjectAdapter, not its parent's adapter.
        final IAdapter adapter = getAdapter(object.getClass().getSimpleName());

        return adapter.createAttributeMaps(object, session);
    }

    /**
     * Convert an io to a AttributeMaps
     *
     * @param object
     *            - The io to convert
     * @return The attribute maps for the io
     */
    public static SimpleAttributeMaps convertToAttributeMaps(AbstractObject object, List<String> attributeList, OPAppSession session) {
        final IAdapter adapter = getAdapter(object.getClass().getSimpleName());

        return adapter.createAttributeMaps(object, session);
    }

    /**
     * Convert a generic object to an io
     *
     * @param object
     *            - The generic object to convert
     * @return the io
     */
    @SuppressWarnings("unchecked")
    public static AbstractObject convertToAbstractObject(SimpleAttributeMaps object, Class<AbstractObject> aObjectClass, OPAppSession session) {
        // Maps with no object type set fall back to the generic ObjectAdapter.
        final IAdapter adapter = getAdapter(object.getObjectType());

        return adapter.createAbstractObject(object, aObjectClass, session);
    }

    /**
     * Convert list of io object into an array of SO object
     *
     * @param soClass
     *            - The type of simple object to create
     * @param abstractObjects
     *            - The list of io objects to convert
     * @return - An array of Simple objects, or null if the list is null or empty
     */
    @SuppressWarnings("unchecked")
    public static BaseSO[] createSimpleObjects(Class<? extends BaseSO> soClass,
            List<? extends AbstractObject> abstractObjects, OPAppSession session) {
        // Empty input gives null, not an empty array, so callers must check for null.
        if ((abstractObjects == null) || (abstractObjects.size() == 0)) {
            return null;
        }
        final List<BaseSO> soObjects = new ArrayList<BaseSO>();

        for (final AbstractObject abstractObject : abstractObjects) {
            soObjects.add(createSimpleObject(soClass, abstractObject, session));
        }
        // The array is created with soClass as its component type, so callers can cast it to the
        // specific SO array type.
        return soObjects.toArray((BaseSO[]) Array.newInstance(soClass, soObjects.size()));
    }

    /**
     * Convert list of io object into a list of SO object
     *
     * @param soClass
     *            - The type of simple object to create
     * @param abstractObjects
     *            - The list of io objects to convert
     * @return - A list of Simple objects, or null if the list is null or empty
     */
    @SuppressWarnings("unchecked")
    public static List<? extends BaseSO> createSimpleObjectList(Class<? extends BaseSO> soClass,
                                                            List<? extends AbstractObject> abstractObjects, OPAppSession session) {
        if ((abstractObjects == null) || (abstractObjects.size() == 0)) {
            return null;
        }
        final List<BaseSO> soObjects = new ArrayList<BaseSO>();

        for (final AbstractObject abstractObject : abstractObjects) {
            soObjects.add(createSimpleObject(soClass, abstractObject, session));
        }
        return soObjects;
    }

    /**
     * Convert a io into SO object
     *
     * @param soClass
     *            - The type of simple object to create
     * @param abstractObject
     *            - The io object to convert
     * @return - The Simple object
     */
    public static BaseSO createSimpleObject(Class<? extends BaseSO> soClass, AbstractObject abstractObject, OPAppSession session) {

        // Goes through the adapter, so only that adapter's included attributes reach the simple
        // object.
        final SimpleAttributeMaps genericObject = convertToAttributeMaps(abstractObject, session);
        BaseSO soObject = null;
        try {
            soObject = soClass.newInstance();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        final Method[] methods = soObject.getClass().getMethods();
        for (final Method method : methods) {
           if (method.getName().startsWith("set")) // We have a setter
           {
               final String attName = SimpleObjectUtil.getAttributeName(method);
               final Class<?>[] paramTypes = method.getParameterTypes();
               if (paramTypes.length == 1) {
                   final Class<?> paramType = paramTypes[0];
                   final Object[] args = new Object[1];
                   // Values are looked up by the setter's attribute name. Only primitive number
                   // and boolean parameters are matched; boxed parameter types get no value.
                   if (paramType == String.class) {
                       args[0] = genericObject.getStringAttribute(attName);
                   }
                   else if (paramType == int.class || paramType == long.class || paramType == double.class
                           || paramType == float.class) {
                       args[0] = genericObject.getNumberAttribute(attName);
                   } else if (paramType == boolean.class) {
                       args[0] = genericObject.getBooleanAttribute(attName);
                   } else if (paramType == Date.class) {
                       args[0] = genericObject.getDateAttribute(attName);
                   } else if (paramType == String[][].class) { // for list attrs
                       List<String[]> list = genericObject.getListAttribute(attName);
                       if (list != null && list.size() > 0) {
                           // The list fits the array, so its row arrays replace the preallocated
                           // ones and each row keeps its own length.
                           args[0] = list.toArray(new String[list.size()][list.get(0).length]);
                       }
                   }

                   try {
                       // An absent value skips the setter, leaving the simple object's default in
                       // place.
                       if (args[0] != null) {
                           method.invoke(soObject, args);
                       }
                   } catch (final Exception e) {
                       // A failing setter is only logged; the remaining setters still run.
                       e.printStackTrace();
                   }
                }
            }
        }
        return soObject;
    }

    /**
     * Read every getter on the simple object into attribute maps, then
     * convert them into the io object
     *
     * @param soObject
     * @param aoClass
     * @return
     */
    @SuppressWarnings("unchecked")
    public static AbstractObject createAbstractObject(BaseSO soObject, Class<AbstractObject> aoClass, OPAppSession session) {
        // getClass also matches the "get" prefix but returns Class, which no branch handles, so it
        // is ignored.
        final Method[] methods = soObject.getClass().getMethods();
        final SimpleAttributeMaps genericObject = new SimpleAttributeMaps();
        for (final Method method : methods) {
            try {
                if (method.getName().startsWith("get")) // We have a getter
                {
                    final String attName = SimpleObjectUtil.getAttributeName(method);
                    final Object[] params = method.getParameterTypes();
                    // Only no-argument getters returning String, a primitive number, boolean or
                    // Date are copied; list attributes are not carried back.
                    if (params.length <= 0) {
                        if (method.getReturnType() == String.class)
                        {
                            final String val = (String) method.invoke(soObject, params);
                            if (val != null) {
                                genericObject.addStringAttribute(attName, val);
                            }
                        } else if (method.getReturnType() == int.class || method.getReturnType() == long.class
                                || method.getReturnType() == double.class || method.getReturnType() == float.class) {
                            final Number num = (Number) method.invoke(soObject, params);
                            if (num != null) {
                                genericObject.addNumberAttribute(attName, num);
                            }
                        } else if (method.getReturnType() == boolean.class) {
                            // A primitive boolean return is boxed by invoke, so it is never null.
                            final Boolean bool = (Boolean) method.invoke(soObject, params);
                            if (bool != null) {
                                genericObject.addBooleanAttribute(attName, bool);
                            }
                        } else if (method.getReturnType() == Date.class) {
                            final Date date = (Date) method.invoke(soObject, params);
                            if (date != null) {
                                genericObject.addDateAttribute(attName, date);
                            }
                        }
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // These maps have no object type set, so the generic ObjectAdapter does the conversion.
        final AbstractObject aObject = convertToAbstractObject(genericObject, aoClass, session);
        return aObject;

    }

    /**
     * Look up the adapter for an object type by class name.
     *
     * @param objectType
     *            The simple class name of the object
     * @return The specific adapter, or the generic ObjectAdapter if none can be loaded
     */
    private static IAdapter getAdapter(String objectType) {
        final String adapterName = ADAPTER_PACKAGE+"."+objectType+ADAPTER;
        IAdapter adapter = null;
        try {
            final Class<?> clazz = Class.forName(adapterName);
            // Any failure, including a class that is missing or not an IAdapter, falls back to the
            // generic adapter. A new adapter is built on every call.
            adapter = (IAdapter) clazz.newInstance();

        } catch (final Exception e) {

            // No specific adapter, fall back to the generic one
            adapter = new ObjectAdapter();

        }
        return adapter;
    }
}
