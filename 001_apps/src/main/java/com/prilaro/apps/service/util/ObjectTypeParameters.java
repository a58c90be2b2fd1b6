package com.prilaro.apps.service.util;

import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * Utiltity for retrieving some of the additional fields on the Object Type Settings form.
 */
public class ObjectTypeParameters {
    private static final String SETTINGS_SUBFOLDER_SPECIAL_FIELDS = "Special Object Fields/";
    private static final String SETTINGS_STATUS_FIELD_SUFFIX = " Status Field";
    private static final String SETTINGS_ASSIGNEE_FIELD_SUFFIX = " Assignee Field";

    /**
     * Finds the special field representing the status of this object type.
     * @param objectTypeName the name of the object type
     * @param bundles the bundles in which to search for the status field
     * @param isRequired exception will be thrown if the field cannot be found
     * @param session the api session
     * @return the property status or null if it cannot be found
     * @throws OpenpagesException
     */
    public static Property findStatusProperty(String objectTypeName, List bundles, boolean isRequired,
                                              OpenpagesSession session) throws OpenpagesException {
        // The key names the registry node for this type's status field; its value is read as
        // dot-separated parts, where part 0 is the bundle name and part 1 is the property name.
        String key = assembleStatusFieldParameterKey(objectTypeName);
        List parameters = getObjectFieldParameters(key);
        String bundleName = (String)parameters.get(0);
        String propertyName = (String)parameters.get(1);

        Property property = ObjectPropertyUtil.findProperty(bundleName, propertyName, bundles);
        // A missing property is an error only when isRequired is true. Otherwise null is returned,
        // and callers must handle it.
        if(property == null && isRequired) {
            List args = new ArrayList();
            args.add(key);
            args.add(bundleName);
            args.add(propertyName);
            // The arguments carry the registry key plus the bundle and property names that failed
            // to resolve.
            throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_INVALID, args);
        }

        return property;
    }

    /**
     * Retrieves the types appropriate status value specified in the model
     * @param objectTypeName the object type being searched
     * @param session the api session
     * @return the status value, an enum value for enumerated properties, otherwise the converted value
     * @throws OpenpagesException like when the property type has been orphaned
     */
    public static Object getStatusValue(String objectTypeName, OpenpagesSession session)
            throws OpenpagesException {
        String key = assembleStatusFieldParameterKey(objectTypeName);
        PropertyType propertyType = getObjectFieldPropertyType(key, session);
        // Part 2 of the same registry value holds the status value, so this value needs at least
        // three dot-separated parts.
        List parameters = getObjectFieldParameters(key);
        String targetValue = (String)parameters.get(2);
        Object value = null;
        try {
            // Data type 7 is resolved through the property's enum type. Every other type goes
            // through string conversion.
            if(propertyType.getDataType() == 7) {
                value = ObjectPropertyUtil.findEnumValue(targetValue, propertyType.getEnumType());
            }
            else {
                // Any failure here or in the enum lookup is caught below and reported as
                // InvalidStateException -50451.
                value = ObjectPropertyUtil.convertPropertyValue(targetValue, propertyType, 2,
                        3, I18NUtil.getDefaultLocale(), session);
            }
        }
        catch(Exception e) {
            List args = new ArrayList();
            args.add(key);
            throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_INVALID, args);
        }

        return value;
    }

    /**
     * Assembles the appropriate node in the registry for the status property.
     * @param objectTypeName the object type being searched
     * @return the node in the registry
     */
    public static String assembleStatusFieldParameterKey(String objectTypeName) {
        // For type "Task" this yields "/OpenPages/Applications/GRCM/Special Object Fields/Task
        // Status Field".
        String key = new StringBuilder("/OpenPages/Applications/GRCM/")
                .append(assembleStatusFieldParameterName(objectTypeName)).toString();
        return key;
    }

    /**
     * Assembles the appropriate key in the registry for the status property.
     * @param objectTypeName the object type being searched
     * @return the key in the registry
     */
    public static String assembleStatusFieldParameterName(String objectTypeName) {
        // For type "Task" this yields "Special Object Fields/Task Status Field", which is the
        // relative name under the GRCM node.
        String name = new StringBuilder(SETTINGS_SUBFOLDER_SPECIAL_FIELDS).append(objectTypeName)
                .append(SETTINGS_STATUS_FIELD_SUFFIX).toString();
        return name;
    }

    /**
     * Retrieves the property type based upon the information contained in the registry.
     * @param key the fully qualified location in the registry for the property
     * @param session the api session
     * @return a non-null property type
     * @throws OpenpagesException server error
     */
    private static PropertyType getObjectFieldPropertyType(String key, OpenpagesSession session)
        throws OpenpagesException {
        // Part 0 here is looked up as a bundle type name in the metadata service.
        List parameters = getObjectFieldParameters(key);
        String bundleTypeName = (String)parameters.get(0);

        MetaDataService metaDataService = session.getMetaDataService();
        BundleType bundleType = metaDataService.getBundleType(bundleTypeName);

        String propertyName = (String)parameters.get(1);
        PropertyType propertyType = ObjectPropertyUtil.findPropertyType(propertyName, bundleType.getPropertyTypes());
        // A property name not found in the bundle type is reported with -50451. Because of this,
        // the method never returns null.
        if(propertyType == null) {
            List args = new ArrayList();
            args.add(key);
            throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_INVALID, args);
        }

        return propertyType;
    }

    /**
     * Translates the string contained in the registry to its constituent parts
     * @param key the fully qualified name for the property
     * @return a non-null list of strings representing the parsed registry value
     */
    private static List getObjectFieldParameters(String key) {
        // An unset key yields the empty default, which the next check rejects with -50450.
        String parameters = Registry.getStringValue(key, "");

        if(!StringUtil.isGood(parameters)) {
            List args = new ArrayList();
            args.add(key);
            throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_MISSING, args);
        }

        // Every "." splits, so neither the bundle name nor the property name can contain a dot
        // without shifting the later parts.
        List parsedParams = StringUtil.split(parameters, ".");
        // TODO: validate size of list
        return parsedParams;
    }
}
