package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.List;

/**
 * Provide utility methods for field dependency handler.
 *
 */
public class FieldDependencyHandlerUtil
{
    /**
     * Static method to obtain a PropertyType object based on the object encapsulated by the given
     * ContentTypeId and PropertyTypeId arguments.
     *  
     * @param session
     * @param contentTypeId
     * @param propertyTypeId
     * @return the PropertyType (field)for the given content type
     * @throws Exception
     */
    public static PropertyType getPropertyType(ObjectManagerSession session, 
                                               ContentTypeId contentTypeId,
                                               PropertyTypeId propertyTypeId)
        throws Exception
    {
        PropertyType fieldDefinition = null;
        // The content type id is not used; the field is looked up by its property type id alone.
        MetaDataService metadataService = session.getOpenpagesSession().getMetaDataService();
        fieldDefinition = metadataService.getPropertyType(propertyTypeId);
        return fieldDefinition;
    }
    
    /**
     * Retrieve the field group (BundleType) of a ContentType that contains
     * the given PropertyType.
     * 
     * @param session
     * @param contentTypeId
     * @param propertyTypeId
     * @return  BundleType containing the field, or null if none does
     * @throws Exception
     */
    public static BundleType getFieldGroup(ObjectManagerSession session, 
                                           ContentTypeId contentTypeId,
                                           PropertyTypeId propertyTypeId)
        throws Exception
    {
        BundleType fieldGroup = null;
        MetaDataService metadataService = session.getOpenpagesSession().getMetaDataService();
        ContentType objectType = metadataService.getContentType(contentTypeId);
        List<BundleType> bundleTypes = objectType.getBundleTypes();
        PropertyType fieldDefinition = null;
        // Every field group is scanned. If more than one holds the field, the last one wins, and
        // null is returned when none does.
        for (BundleType fieldGroupObject : bundleTypes)
        {
            fieldDefinition = fieldGroupObject.getPropertyType(propertyTypeId);
            if (fieldDefinition != null)
                fieldGroup = fieldGroupObject;
        }
        return fieldGroup;
    }
    
    
    /**
     * Static method that parses the given attribute value as a boolean
     *       and returns its negation.
     * 
     * @param enable - true or false
     * @return false if the value is "true", otherwise true.
     */
    public static boolean isDependencyEnabled(String enable)
    {
        // Boolean.valueOf ignores case and treats null as false. So "true" or "TRUE" give false,
        // while "false", null or "yes" give true. Callers use the result as the disabled flag.
        return !Boolean.valueOf(enable);
    }
}
