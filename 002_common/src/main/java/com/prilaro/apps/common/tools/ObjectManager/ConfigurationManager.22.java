package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.clientapi.metadata.MetadataClient;
import com.prilaro.aurora.common.I18n;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.BundleDefId;
import com.prilaro.aurora.common.objectid.ContentTypeId;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.ContentTypeVO;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.Util;
import com.prilaro.sdk.i18n.I18NErrorString;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.HierarchyType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;
import com.prilaro.sdk.repository.ResourceId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The <code>com.prilaro.apps.common.tools.ObjectManager.ConfigurationManager</code>
 * is a SAX handler used to load and verify configuration definitions.
 */
public class ConfigurationManager extends DefaultHandler
{
    /** The logger. */
    static Log logger = LoggerFactory.getLogger();

    /** The asset client. */
    static AssetClient assetClient;

    /** The metadata client. */
    static MetadataClient metadataClient;

    /** The metadata service. */
    static MetaDataService metaDataService;

    /** The I18N service. */
    static I18NService i18nService;

    /** <code>String</code> containing name of the current bundle type. */
    private String currentBundleTypeName = "";

    /** <code>String</code> containing name of the current property type. */
    private String currentPropertyTypeName = "";

    /** <code>String</code> containing name of the current enum type. */
    private String currentEnumTypeName = "";

    /** <code>String</code> containing name of the current content type. */
    private String currentContentTypeName = "";

    /** The current <code>BundleType</code> object. */
    private BundleType bundleType = null;

    /** The current <code>PropertyType</code> object. */
    private PropertyType propertyType = null;

    /** The current <code>EnumType</code> object. */
    private EnumType enumType = null;

    /** The <code>BundleType</code> object that represents a Field Group. */
    private BundleType fieldGroup = null;

    /** The current content type. */
    private AssetTypeVO contentType = null;

    /** The <code>ContentTypeAssociationMap</code> object. */
    private ContentTypeAssociationMap contentTypeAssociationMap = null;

    /** The <code>ResourceId</code> object used to verify the configuration xml. */
    private ResourceId verifyResourceId = null;

    /** The list of current properties. */
    private ArrayList properties = null;

    /** The locale context. */
    private LocaleId localeContext = null;

    /** The current pass mode. */
    private String mode = "";

    /***************************************************************************
     *                       Common Tasks                                      *
     **************************************************************************/



    /**
     * Returns property value for a given property name. If not found, then null
     * is returned.
     *
     * @param propertyName The <code>String</code> that represents the name of the property.
     * @param displayType An <code>AbstractDisplayType</code> object.
     * @return A <code>String</code> that represents the value of a property.
     */
    private String getPropertyValue(String propertyName,
            AbstractDisplayType displayType)
    {
        String propertyValue = null;

        if ((propertyName != null) && (displayType != null))
        {
            try
            {
                // A failed lookup is reported through verificationException and yields null rather
                // than propagating.
                Map properties = DisplayTypeHelper.getParamMap(displayType);

                if ((properties != null) && properties.containsKey(propertyName.trim()))
                {
                    propertyValue = (String) properties.get(propertyName);
                }
            }
            catch (Exception e)
            {
                propertyValue = null;
                verificationException("", e);
            }
        }

        return propertyValue;
    }

    /*
     * Update operations
     */

    /**
     * Updates the list of Application Strings, Error Strings and
     * Object Strings in the i18n Service.
     *
     * @param strings A <code>List</code> containing all strings to be updated to i18n service.
     */
    private void updateApplicationOrErrorOrObjectStrings(List strings)
    {
        // A null or empty list makes no call. A failing update is printed, not thrown, so the pass
        // continues.
        if ((strings != null) && (strings.size() > 0))
        {
            try
            {
                i18nService.updateStrings(strings);
            }
            catch (Exception e)
            {
                printException("Problem encountered while updating Application/Error/object strings!", e, mode);
            }
        }
    }



    /**
     * Returns an Error Message ID for the indicated error
     * message ID <code>String</code>. If it is not a number, then null
     * is returned.
     *
     * @param name A <code>String</code> containing the ID of the error message.
     * @return A <code>Long</code> containing the error message ID.
     */
    private Long getErrorMessageId(String name)
    {
        Long messageId = null;
        if (name != null && name.trim().length() > 0)
        {
            try
            {
                // The text is parsed untrimmed, so " 12" fails and is reported like any other
                // non-number, while "12" gives 12. Null or blank text returns null with no error.
                messageId = new Long(name);
            }
            catch (Exception e)
            {
                validationErrorNotFound("ErrorString", name);
                messageId = null;
            }
        }
        return messageId;
    }

    /**
     * Returns an error string object for the indicated message ID. If not found,
     * then null is returned.
     *
     * @param messageId A <code>Long</code> containing Message ID.
     *
     * @return An <code>I18NErrorString</code> containing Error String object associated with an Error Message ID.
     */
    private I18NErrorString getErrorString(Long messageId)
    {
        ErrorMessageId errorMessageId = new ErrorMessageId(messageId);

        I18NErrorString existingErrorString = null;

        try
        {
            // A lookup that throws is treated the same as one that finds nothing, and is reported
            // as not found.
            existingErrorString = i18nService.getErrorString(errorMessageId,
                    localeContext);
        }
        catch (Exception e)
        {
            existingErrorString = null;
        }

        if (existingErrorString == null)
        {
            validationErrorNotFound("Error String", messageId
                    .toString());
        }

        return existingErrorString;
    }

    /**
     * Returns object string for the indicated locale. If not found,
     * then null is returned.
     *
     * @param objectTypeId An <code>ObjectId</code> object.
     * @param localeContext An <code>LocaleId</code> object.
     * @param objectType A <code>String</code> naming the object type, used in the error message.
     * @param name The <code>String</code> that represents the name of the string.
     * @return An <code>I18NObjectString</code> object.
     */
    private I18NObjectString getObjectString(ObjectId objectTypeId,
            LocaleId localeContext, String objectType, String name)
    {
        I18NObjectString objectTypeString = null;

        try
        {
            // A lookup that throws is treated the same as one that finds nothing, and is reported
            // under the given object type and name.
            objectTypeString = i18nService.getObjectString(objectTypeId,
                    localeContext);
        }
        catch (Exception e)
        {
            objectTypeString = null;
        }

        if (objectTypeString == null)
        {
            validationErrorNotFound(objectType, name);
        }

        return objectTypeString;
    }

    /***************************************************************************
     *                       Field Operations                                  *
     **************************************************************************/

    /**
     * Returns a field with the specified name in the specified field group.
     * If not found, then null is returned.
     *
     * @param fieldName A <code>String</code> containing property name.
     * @param fieldGroupName A <code>String</code> containing field group name.
     * @return A <code>PropertyType</code> containing specified field.
     */
    private PropertyType getField(String fieldName, String fieldGroupName)
    {
        PropertyType field = null;

        if (fieldName != null && fieldGroupName != null)
        {
            BundleType fieldGroup = getFieldGroup(fieldGroupName);
            // A missing field group raises no error here. Only a missing field inside an existing
            // group is reported.
            if (fieldGroup != null)
            {
                ArrayList allFieldGroupFields = fieldGroup.getPropertyTypes();
                if (allFieldGroupFields != null)
                {
                    for (int i = 0; i < allFieldGroupFields.size(); i++)
                    {
                        PropertyType currentfield = (PropertyType) allFieldGroupFields.get(i);

                        String currentFieldName = currentfield.getName();

                        // Only the searched name is trimmed, and the first field whose name
                        // matches exactly is returned.
                        if ((currentFieldName != null)
                                && fieldName.trim().equals(currentFieldName))
                        {
                            field = currentfield;
                            break;
                        }
                    }
                }

                if (field == null)
                {
                    // Null names are shown as "Null" so the message can still be built.
                    validationError("Field (" + ((fieldName != null) ? fieldName : "Null") + ") " +
                            "does not exist in Field Group (" +
                            ((fieldGroupName != null) ? fieldGroupName : "Null") + ").");
                }
            }
        }

        return field;
    }

    /**
     * Returns the enum value id corresponding to the given enum value for a given
     * field, i.e., property type name, in a given field group, i.e, bundle type name.
     * If not found, then null is returned.
     *
     * @param name A <code>String</code> containing enum value name.
     * @param field A <code>PropertyType</code> object.
     * @param fieldGroupName A <code>String</code> containing field group name.
     * @return An <code>EnumValId</code> object.
     */
    private EnumValId getEnumValueId(String name, PropertyType field,
            String fieldGroupName)
    {
        EnumValId enumValueId = null;
        String fieldName = null;

        // A null argument, a field without an id, a name with no match and a field that is not
        // enumerated all end in the does-not-exist error below. A field that is not enumerated
        // reports both errors.
        if ((name != null) && (field != null) && (field.getPropertyTypeId() != null) && (fieldGroupName != null))
        {
            fieldName = field.getName();

            EnumType enumType = field.getEnumType();

            if (enumType != null)
            {
                ArrayList allFieldEnumVals = enumType.getValues();

                if (allFieldEnumVals != null)
                {
                    for (int i = 0; i < allFieldEnumVals.size(); i++)
                    {
                        EnumVal enumVal = (EnumVal) allFieldEnumVals.get(i);

                        // Names are compared with case, unlike getEnumValByName, which ignores
                        // case.
                        if (name.equals(enumVal.getName()))
                        {
                            enumValueId = enumVal.getEnumValId();

                            break;
                        }
                    }
                }
            }
            else
            {
                validationError("Field (" + ((fieldName != null) ? fieldName : "Null") + ") " +
                        "of Field Group (" +
                        ((fieldGroupName != null) ? fieldGroupName : "Null") + ") " +
                        "is not an Enumerated String data type.");
            }
        }

        if (enumValueId == null)
        {
            validationError("Enumerated Value (" +
                    ((name != null) ? name : "Null") + ") " +
                    "does not exist in Field (" +
                    ((fieldName != null) ? fieldName : "Null") + ") " +
                    "of Field Group (" +
                    ((fieldGroupName != null) ? fieldGroupName : "Null") + ").");
        }

        return enumValueId;
    }

    /*
     * Content Type Operations
     */

    /**
     * Returns content type for indicated <code>String</code> name and stores it as
     * the current content type. If not found, then null is returned.
     *
     * @param contentTypeName A <code>String</code> containing the actual name.
     * @return An <code>AssetTypeVO</code> object.
     */
    private AssetTypeVO getAssetTypeByName(String contentTypeName)
    {
        // The current content type is overwritten on every call. It becomes null when the name is
        // null or unknown, or when the lookup fails. The bundle lookup methods read its name in
        // their log messages.
        contentType = null;

        if (contentTypeName != null)
        {
            try
            {
                contentType = metadataClient.getAssetTypeByName(contentTypeName
                        .trim());
            }
            catch (Exception e)
            {
                contentType = null;
            }
        }

        return contentType;
    }

    /**
     * Returns resource id object for a given resource path. If not found,
     * then null is returned.
     *
     * @param name A <code>String</code> containing name of the resource.
     * @return A <code>ResourceId</code> for a given resource path.
     */
    private com.prilaro.aurora.common.objectid.ResourceId getResourceByFullPath(
            String name)
    {
        com.prilaro.aurora.common.objectid.ResourceId resourceId = null;

        if (name != null)
        {
            try
            {
                // Failures are logged and yield null. The id returned is the aurora ResourceId,
                // not the sdk type held in the verifyResourceId field.
                resourceId = assetClient.getResourceByFullPath(name);
            }
            catch (Exception e)
            {
                logException("", e, mode);
            }
        }

        return resourceId;
    }

    /**
     * This is a utility method to verify resourceIds.
     *
     * @param element A <code>String</code> containing parent.
     * @param elementValue A <code>String</code> containing parent's name.
     * @param attribute A <code>String</code> containing attribute.
     * @param actualAttributeValue A <code>ResourceId</code> resource ID.
     * @param verifyAttributeValue A <code>String</code> object for verification.
     */
    private void verifyResourceId(String element, String elementValue,
            String attribute,
            com.prilaro.aurora.common.objectid.ResourceId actualAttributeValue,
            String verifyAttributeValue)
    {
        // A null expected value skips the check. An expected path that does not resolve is
        // reported as not found. One that resolves to a different resource is reported together
        // with the actual path.
        if (verifyAttributeValue != null)
        {
            com.prilaro.aurora.common.objectid.ResourceId verifyResourceId = getResourceId(verifyAttributeValue);

            if (verifyResourceId == null)
            {
                validationErrorNotFoundForAttribute(attribute, verifyAttributeValue, element, elementValue);
            }
            else if (!verifyResourceId.equals(actualAttributeValue))
            {

                String actualResourcePath = getResourcePath(actualAttributeValue);

                verificationError(element, elementValue, attribute, actualResourcePath, verifyAttributeValue);
            }
        }
    }

    /*
     * Bundle Type Assignments Operations
     */

    /**
     * Returns <code>BundleDefId</code> that corresponds to the
     * the indicated <code>String</code> name assigned to a content type.
     * If not found, then null is returned.
     *
     * @param name A <code>String</code> containing the actual name.
     * @return A <code>BundleDefId</code> object.
     */
    private BundleDefId getBundleDefinitionIdForName(String name)
    {
        BundleDefId bundleTypeId = null;

        if (name != null)
        {
            try
            {
                bundleTypeId = metadataClient.getBundleDefinitionIdForName(name);
            }
            catch (Exception e)
            {
                // This message reads the current content type, so a content type must have been
                // set first. After a logged failure, the null result still falls through to the
                // validation error below.
                logger.error("The following exception occurred when processing the bundle type assignment" +
                        " (" + name + ") " + "for the content type" +
                        " (" + contentType.getName() + ") :\n", e);
            }

            if (bundleTypeId == null)
            {
                validationError("Non-existent Bundle Type Assignment" +
                        " (" + ((name != null) ? name : "") + ") " + "specified in Content Type" +
                        " (" + currentContentTypeName + ").");
            }
        }

        return bundleTypeId;
    }

    /**
     * Returns name of the bundle definition id (ie bundle type id) assigned to a content
     * type. If not found, then null is returned.
     *
     * @param bundleTypeId A <code>BundleDefId</code> object.
     * @return A <code>String</code> containing name of the bundle definition.
     */
    private String getBundleDefinitionName(BundleDefId bundleTypeId)
    {
        String bundleDefinitionName = null;

        if (bundleTypeId != null)
        {
            try
            {
                // Any failure leaves the name null and is logged with the current content type's
                // name.
                bundleDefinitionName = metadataClient.getBundleDefinition(bundleTypeId).getName();
            }
            catch (Exception e)
            {
                logger.error("The following exception occurred when getting name for bundle type assignment Id for the content type" +
                        " (" + contentType.getName() + ") :\n", e);
            }
        }

        return bundleDefinitionName;
    }

      /*
     * File Type Assignments Operations
     */

    /**
     * Returns file type for the indicated <code>String</code> name assigned to a content type. If not found,
     * then null is returned.
     *
     * @param name A <code>String</code> containing the actual name.
     * @return A <code>ContentTypeVO</code> object.
     */
    private ContentTypeVO getContentTypeByName(String name)
    {
        ContentTypeVO contentTypeVO = null;
        ContentTypeId contentTypeId = null;

        if (name != null)
        {
            try
            {
                contentTypeVO = metadataClient.getContentTypeByName(name);
            }
            catch (Exception e)
            {
                logException("", e, mode);
            }

            if (contentTypeVO != null)
            {
                contentTypeId = contentTypeVO.getContentTypeId();
            }

            if (contentTypeId == null)
            {
                validationError("Non-existent File Type Assignment" +
                        " (" + ((name != null) ? name : "") + ") " + "specified in Content Type" +
                        " (" + currentContentTypeName + ").");
            }
        }

        return contentTypeVO;
    }

    /**
     * Returns name of the file type that is assigned to a content type. If not found,
     * then null is returned.
     *
     * @param contentTypeId A <code>ContentTypeId</code> of the file type.
     * @return A <code>String</code> containing name of the file type.
     */
    private String getContentTypeName(ContentTypeId contentTypeId)
    {
        String contentTypeName = null;

        if (contentTypeId != null)
        {
            try
            {
                // Failures are logged and give null.
                contentTypeName = metadataClient.getContentType(contentTypeId).getName();
            }
            catch (Exception e)
            {
                logException("", e, mode);
            }
        }

        return contentTypeName;
    }


    /*
     * Assignment Verification Methods
     */

    /**
     * Verifies Bundle Type Assignment. If the xml does not contain the current assignments,
     * they are marked as removed. If the assignments do not exist, they are marked as missing .
     *
     * @param bundleTypeIds A <code>List</code> containing bundleTypeIds.
     * @param bundleTypeIdsFromXml A <code>List</code> containing bundleTypeIds defined in the XML file.
     */
    private void verifyBundleTypeIds(List bundleTypeIds, List bundleTypeIdsFromXml)
    {
        // Removed assignments are reported before missing ones. A name that cannot be read appears
        // as null in the message.
        List removedBundleTypeIds = removedObjects(bundleTypeIds, bundleTypeIdsFromXml);

        if (removedBundleTypeIds != null)
        {
            int removedBundleTypeIdsSize = removedBundleTypeIds.size();

            for (int i = 0; i < removedBundleTypeIdsSize; i++)
            {
                BundleDefId bundleTypeId = (BundleDefId) removedBundleTypeIds.get(i);

                String bundleName = getBundleDefinitionName(bundleTypeId);

                verificationErrorRemoved("bundleTypeAssignment", bundleName, "Content Type", currentContentTypeName);
            }
        }

        List addedBundleTypeIds = addedObjects(bundleTypeIds,bundleTypeIdsFromXml);

        if (addedBundleTypeIds != null)
        {
            int addedBundleTypeIdsSize = addedBundleTypeIds.size();

            for (int i = 0; i < addedBundleTypeIdsSize; i++)
            {
                BundleDefId bundleTypeId = (BundleDefId) addedBundleTypeIds.get(i);

                String bundleName = getBundleDefinitionName(bundleTypeId);

                verificationErrorNotFound("bundleTypeAssignment", bundleName, "Content Type", currentContentTypeName);
            }
        }
    }

   /**
     * Verifies File Type Assignment. If the xml does not contain the current assignments,
     * they are marked as removed. If the assignments do not exist, they are marked as missing.
     *
     * @param fileTypeIds A <code>List</code> containing fileTypeIds.
     * @param fileTypeIdsFromXml A <code>List</code> containing fileTypeIds defined in the XML file.
     */
    private void verifyFileTypeIds(List fileTypeIds, List fileTypeIdsFromXml)
    {
        // Removed file type assignments are reported before missing ones. A name that cannot be
        // read appears as null in the message.
        List removedFileTypeIds = removedObjects(fileTypeIds, fileTypeIdsFromXml);

        if (removedFileTypeIds != null)
        {
            int removedFileTypeIdsSize = removedFileTypeIds.size();

            for (int i = 0 ; i < removedFileTypeIdsSize; i++)
            {
                ContentTypeId fileTypeId = (ContentTypeId) removedFileTypeIds.get(i);

                String contentTypeName = getContentTypeName(fileTypeId);

                verificationErrorRemoved("fileTypeAssignment", contentTypeName, "Content Type", currentContentTypeName);
            }
        }

        List addedFileTypeIds = addedObjects(fileTypeIds,fileTypeIdsFromXml);

        if (addedFileTypeIds != null)
        {
            int addedFileTypeIdsSize = addedFileTypeIds.size();

            for (int i = 0; i < addedFileTypeIdsSize; i++)
            {
                ContentTypeId fileTypeId = (ContentTypeId) addedFileTypeIds.get(i);

                String contentTypeName = getContentTypeName(fileTypeId);

                verificationErrorNotFound("fileTypeAssignment", contentTypeName, "Content Type", currentContentTypeName);
            }
        }

    }

    /**
     * Verifies Content Type. If the xml does not contain the current list of content types,
     * they are marked as removed.
     *
     * @param actualContentTypes A <code>List</code> containing contentTypes.
     * @param contentTypesFromXml A <code>List</code> containing contentTypes defined in the XML file.
     */
    private void verifyContentTypes(List actualContentTypes, List contentTypesFromXml)
    {
        // Only removals are checked here. Content types that appear only in the XML raise nothing.
        List removedContentTypes = removedObjects(actualContentTypes, contentTypesFromXml);

        if (removedContentTypes != null)
        {
            int removedContentTypesSize = removedContentTypes.size();

            for (int i = 0; i < removedContentTypesSize; i++)
            {
                AssetTypeVO contentType = (AssetTypeVO) removedContentTypes.get(i);

                String contentTypeName = contentType.getName();

                verificationErrorRemoved("contentType", contentTypeName);
            }
        }
    }

    /***************************************************************************
     *                       ATTRIBUTE Operations                              *
     **************************************************************************/

   /**
     * Creates a <code>HierarchyType</code> with the given name and adds it to the
     * metadata service. If this fails, then null is returned.
     *
     * @param name A <code>String</code> containing hierarchy type name.
     * @param inheritsFrom A <code>String</code> naming the type it inherits from.
     * @return A <code>HierarchyType</code> object.
     */
    private HierarchyType getHierarchyType(String name, String inheritsFrom)
    {
        HierarchyType hierarchyType = null;

        if (name != null)
        {
            try
            {
                // This creates the hierarchy type and registers it with the metadata service. If
                // registering fails, null is returned even though the object was built.
                hierarchyType = new HierarchyType(name, inheritsFrom);

                metaDataService.addHierarchyType(hierarchyType);
            }
            catch (Exception e)
            {
                hierarchyType = null;
            }
        }

        return hierarchyType;
    }


    /**
     * Verifies whether the association is enabled.
     *
     * @param parent A <code>String</code> containing parent ID.
     * @param child A <code>String</code> containing child ID.
     * @param type A <code>String</code> containing content type.
     * @param actualIsSupported An <code>int</code> object.
     * @param isEnabled A <code>String</code> that indicates if the association is valid.
     */
    private void verifyIsAssociationEnabled(String parent, String child, String type, int actualIsSupported, String isEnabled)
    {
        if ((isValidBooleanValue(isEnabled)))
        {
            // Only 1 counts as supported on the platform side, so 0, 2 or -1 all read as false. An
            // isEnabled value rejected by isValidBooleanValue skips the check entirely.
            boolean verifyIsSupported = Boolean.valueOf(isEnabled).booleanValue();
            boolean bActualIsSupported = false;

            if (actualIsSupported == 1)
            {
                bActualIsSupported = true;
            }

            if (verifyIsSupported != bActualIsSupported)
            {
                verificationError("Atttribute 'enabled' with parent(" + parent + ") , child(" + child + ") " +
                        "and type(" + type + ") " +
                        "did not verify. XML Value: <" + isEnabled + ">  " +
                        "OPX Platform Value: <" + bActualIsSupported  + ">");
            }
        }
    }

    /**
     * Returns true if the given int is 1, otherwise false.
     *
     * @param intValue An <code>int</code> object.
     * @return A <code>boolean</code> object.
     */
    private boolean getBooleanFromInt(int intValue)
    {
        // Only exactly 1 gives true.
        if (intValue == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /***************************************************************************
     *                    Computation Handler Operations                       *
     **************************************************************************/

   /**
     * Returns property type for a given BundleTypeID and name of property type.
     * If not found, then null is returned.
     *
     * @param bundleTypeId A <code>BundleTypeId</code> of Field Group.
     * @param fieldName A <code>String</code> of property type name.
     * @return A <code>PropertyType</code> object.
     */
    private PropertyType getField(BundleTypeId bundleTypeId, String fieldName)
    {
        PropertyType field = null;

        if (bundleTypeId != null && fieldName != null)
        {
            try
            {
                // A lookup that throws is reported the same way as a field that is not found.
                field = metaDataService.getPropertyType(bundleTypeId, fieldName);
            }
            catch (Exception e)
            {
                field = null;
            }

            if (field == null)
            {
                validationError("Field " + fieldName + "not found. Or " +
                        "field does not belong to the field group");
            }
        }

        return field;
    }

    /**
     * Returns computation handler definition for a given name. If not found,
     * then null is returned.
     *
     * @param compHandlerName A <code>String</code> containing name of the computation
     * handler definition.
     * @return A <code>ComputationHandlerDefinition</code> object.
     */
    private ComputationHandlerDefinition getComputationHandler(String compHandlerName)
    {
        ComputationHandlerDefinition compHandlerDef = null;

        if ((compHandlerName != null))
        {
            try
            {
                // A lookup that throws is treated as an unknown handler.
                compHandlerDef = metaDataService.getComputationHandlerDefinition(compHandlerName);
            }
            catch (Exception e)
            {
                compHandlerDef = null;
            }

            if (compHandlerDef == null)
            {
                // For an unknown handler, the current bundle and property types are cleared before
                // the error is reported. Later steps that test them for null then treat them as
                // absent.
                bundleType = null;
                propertyType = null;

                validationError("Invalid Computation Handler Name" +
                        " (" + ((compHandlerName != null) ? compHandlerName : "") +
                        ") " + "specified in Property Type" +
                        " (" + currentPropertyTypeName + ") " + "in Bundle Type" +
                        " (" + currentBundleTypeName + ").");
            }
        }

        return compHandlerDef;
    }

    /**
     * Returns the enum value from the list whose name matches the given enum value,
     * ignoring case.
     *
     * @param enumValues A <code>List</code> of enum value.
     * @param enumVal An <code>EnumVal</code> object.
     * @return An <code>EnumVal</code> object.
     */
    public static EnumVal getEnumValue(List enumValues, EnumVal enumVal)
    {
        // The list, the value and every name must be non-null, or this throws. The first name that
        // matches ignoring case is returned.
        int enumValueSize = enumValues.size();
        for (int i = 0; i < enumValueSize; i++)
        {
            EnumVal actualEnumVal = (EnumVal) enumValues.get(i);
            if (actualEnumVal.getName().equalsIgnoreCase(enumVal.getName()))
            {
                return actualEnumVal;
            }
        }

        return null;
    }

    /**
     * Returns enum value for the given enum val name and a <code>List</code>.
     *
     * @param enumValues A <code>List</code> of enum values.
     * @param name A <code>String</code> name of the object.
     * @return An <code>EnumVal</code> object.
     */
    public static EnumVal getEnumValByName(List enumValues, String name)
    {
        // Null inputs give null. Otherwise the first name that matches ignoring case is returned.
        if ((enumValues == null) || (name == null))
        {
            return null;
        }
        int enumValueSize = enumValues.size();
        for (int i = 0; i < enumValueSize; i++)
        {
            EnumVal actualEnumVal = (EnumVal) enumValues.get(i);
            if (actualEnumVal.getName().equalsIgnoreCase(name))
            {
                return actualEnumVal;
            }
        }

        return null;
    }

      /**
     * Returns a <code>String</code> for the data type.
     *
     * @param dataTypeId An <code>int</code> type ID.
     * @return A <code>String</code> containing name of the data type.
     */
    public static String getDataTypeString(int dataTypeId)
    {
        // Codes with no case, such as 0 or 9, return the unknown type text.
        switch (dataTypeId)
        {
            case 1:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "integer.type", null);

            case 2:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "float.type", null);

            case 3:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "string.type", null);

            case 4:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "date.type", null);

            case 5:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "currency.type", null);

            case 6:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "boolean.type", null);

            case 7:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "enum.type", null);

            case 8:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "reference.type", null);

            case 10:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "report.type", null);

            case 11:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "long.string.type", null);

            case 12:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "classifier.type", null);

            default:
                return I18n.getMessage("com.prilaro.aurora.locale.metadata.Metadata", "unknown.type", null);
        }

    }

    /**
     * Verifies removed enum values. If the xml does not contain the current enum values,
     * they are marked as removed.
     *
     * @param actualList A <code>List</code> containing enum values.
     * @param xmlList A <code>List</code> containing enum values defined in the xml file.
     */
    private void verifyRemovedEnumValues(List actualList, List xmlList)
    {
        try
        {
            // With no actual values or no XML list there is nothing to compare. An empty XML list
            // with actual values reports every actual value as removed.
            if ((actualList == null) || (actualList.size() <= 0) || (xmlList == null))
            {
                return;
            }

            int actualListSize = actualList.size();
            for (int i = 0; i < actualListSize; i++)
            {
                EnumVal actualEnumVal = (EnumVal) actualList.get(i);

                // Get the corresponding Enum Val
                EnumVal xmlEnumVal = getEnumValue(xmlList, actualEnumVal);

                if (xmlEnumVal == null)
                {
                    // It is not in the xml
                    verificationErrorRemoved("enumValue", actualEnumVal.getName(), "enumType",
                            currentEnumTypeName);
                }
            }
        }
        catch (Exception e)
        {
            // Failures are printed rather than thrown, so processing goes on.
            printException("Problem encountered while finding removed enum values from the xml!", e, mode);
        }
    }

    /*
     * Set Property Type Methods
     */

    /**
     * Returns true if the default value for property type is valid
     * and within the range of minimum and maximum values defined
     * for the property.  Otherwise it returns false.
     *
     * @param defaultValue A <code>String</code> that represents the default value for the property.
     * @param minRange A <code>String</code> that represents the minimum value for the property.
     * @param maxRange A <code>String</code> that represents the maximum value for the property.
     * @return A <code>boolean</code> that indicates whether the the default value for property is valid.
     */
    private boolean isValidIntegerDefaultValue(String defaultValue,
            String minRange, String maxRange)
    {
        // All three strings must be present and be integers. Unlike setPropertyTypeDefaultValue, a
        // missing bound makes the default invalid. For example, default "4" with min "1" and no
        // max returns false.
        boolean isValid = false;

        if (isNameValid(minRange) && isNameValid(maxRange)
                && isNameValid(defaultValue))
        {
            if (isValidInteger(minRange) && isValidInteger(maxRange)
                    && isValidInteger(defaultValue))
            {
                isValid = isIntegerInRange(Integer.parseInt(defaultValue),
                        Integer.parseInt(minRange), Integer.parseInt(maxRange));
            }
        }

        return isValid;
    }

    /**
     * Removes the changed enum values from the list, then merges the changed
     * ones back in by object order.
     * @param enumValues A <code>List</code> of the current enum values.
     * @param changedEnumValues A <code>List</code> of the changed enum values.
     * @return A <code>List</code> of the sorted enum values.
     */
    public static List getSortedEnumValues(List enumValues,
            List changedEnumValues)
    {
        // The caller's list is changed in place. Every changed value is removed from it before the
        // remaining values are keyed by object order.
        enumValues.removeAll(changedEnumValues);
        Map enumValueMap = new HashMap();
        int anEnumValueSize = enumValues.size();
        for (int i = 0; i < anEnumValueSize; i++)
        {
            EnumVal anEnumVal = (EnumVal) enumValues.get(i);
            // Values are keyed by object order, so values that share an order keep only the last
            // one put. For example, orders 1, 2, 2 leave two entries.
            enumValueMap.put(new Integer(anEnumVal.getObjectOrder()), anEnumVal);
        }
        // The order of the returned list follows the iteration order of the map that Util.putItems
        // returns, not the order of either input list.
        Map sortedEnumMap = Util.putItems(enumValueMap, changedEnumValues);
        List sortedEnumValues = new ArrayList();
        sortedEnumValues.addAll(sortedEnumMap.values());
        return sortedEnumValues;
    }

    /**
     * Returns a <code>boolean</code> which indicates whether the specified
     * bundle type is in use.
     *
     * @param bundleTypeId A <code>BundleTypeId</code> that specifies the BundleTypeId
     * @return A <code>boolean</code> which indicates the status of the bundle type
     */
    public static boolean isInUse(BundleTypeId bundleTypeId)
    {
        boolean inUse = false;
        try
        {
            // This uses the shared static metadata service, which must be assigned first. Any
            // failure is printed and answers false.
            inUse = metaDataService.isInUse(bundleTypeId);
        }
        catch (Exception e)
        {
            System.out
                    .println("Problem encountered while determining if bundle type is in use.");
        }
        return inUse;
    }

    /**
     * Sets an integer default value for the current property type if it lies
     * within the given minimum and maximum values.
     *
     * @param defaultValueString A <code>String</code> that represents the default value.
     * @param minValueString A <code>String</code> that represents the minimum value.
     * @param maxValueString A <code>String</code> that represents the maximum value.
     */
    private void setPropertyTypeDefaultValue(String defaultValueString, String minValueString, String maxValueString)
    {
        boolean isValid = false;

        boolean isValidMinValueString = isValidValue(minValueString);
        boolean isValidMaxValueString = isValidValue(maxValueString);
        boolean isValidDefaultValueString = isValidValue(defaultValueString);

        // A default that is missing or not an integer is skipped: no error is raised and nothing
        // is set.
        if (isValidDefaultValueString && isValidInteger(defaultValueString)) {

            // Bounds are tried in turn: both, then min only, then max only. When neither bound is
            // usable, any integer default is accepted. For example, min "5", no max and default
            // "3" fails, while default "7" passes.
            int defaultValue = Integer.parseInt(defaultValueString);

            /* Both minimum and maximum values are valid */
            if (isValidMinValueString && isValidMaxValueString && isValidInteger(minValueString) && isValidInteger(maxValueString)) {
                isValid = isIntegerInRange(defaultValue, Integer.parseInt(minValueString), Integer.parseInt(maxValueString));

            } else if (isValidValue(minValueString) && isValidInteger(minValueString)) { /* Only minimum value is valid */

                // Bounds are inclusive, so a default equal to the minimum or the maximum is
                // accepted.
                int minValue = Integer.parseInt(minValueString);
                isValid =  defaultValue >= minValue;

            } else if(isValidValue(maxValueString) && isValidInteger(maxValueString)){ /* Only maximum value is valid */

                int maxValue = Integer.parseInt(maxValueString);
                isValid = defaultValue <= maxValue;

            } else { /* Both maximum and minimum values are invalid */
                isValid = true;
            }

            /* Set default value only if we have a valid range */
            if(isValid && propertyType != null){

                propertyType.setDefaultValue(defaultValueString);

            } else {

                if(propertyType != null){

                    validationError("Provide a valid integer value for 'defaultValue' of property type (" + propertyType.getName() + ")");

                    // A property type with no id yet is cleared as the current type. One that
                    // already has an id stays current, and its default is left unchanged.
                    if (propertyType.getPropertyTypeId() == null)
                    {
                        propertyType = null;
                    }
                }
            }
        }
    }

    /*
     * Content Type Associations Operation
     */

    /**
     * Returns content type association object for given the three id's. If not found,
     * then null is returned.
     *
     * @param parentContentTypeId The <code>ContentTypeId</code> of the parent.
     * @param childContentTypeId The <code>ContentTypeId</code> of the child.
     * @param type A <code>Integer</code> containing association type.
     * @return A <code>ContentTypeAssociation</code> object.
     */
    private ContentTypeAssociation getContentTypeAssociation(
            com.prilaro.sdk.metadata.ContentTypeId parentContentTypeId,
            com.prilaro.sdk.metadata.ContentTypeId childContentTypeId,
            Integer type)
    {
        ContentTypeAssociation contentTypeAssociation = null;

        if (parentContentTypeId != null && childContentTypeId != null
                && type != null)
        {
            try
            {
                // The association map must be set first. Otherwise the call fails, the failure is
                // printed and null is returned.
                contentTypeAssociation = contentTypeAssociationMap
                        .getContentTypeAssociation(parentContentTypeId,
                                childContentTypeId, type);
            }
            catch (Exception e)
            {
                printException("Problem encountered while getting content type association!", e, mode);
            }
        }

        return contentTypeAssociation;
    }
}
