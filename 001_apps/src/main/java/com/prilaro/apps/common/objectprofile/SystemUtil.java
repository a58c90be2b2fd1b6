package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.MiscUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.DisplayTypeHelper;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Utilities related to System Fields.
 */
public class SystemUtil
{
    public static final String TEXT_DISPLAY = "Text";
    public static final String TEXT_AREA_DISPLAY = "Text Area";
    /**
     * Comma-separated content type names, read with an empty default; surrounding spaces around
     * each name are trimmed before lookup.
     */
    public static String REGISTRY_KEY_OBJECT_TYPES_NOT_SUPPORTED_OVERVIEW = "Configuration/Object Profile/Overview/Unsupported Object Types";
    public static final int SOX_BUS_ENTITY_DEFAULT_ORDER = 1;
    static final Log logger = LoggerFactory.getLogger();

    /**
     * <p>
     * Populates the given lists with a PropertyTypeField and the PropertyType of each of the
     * <code>SYSTEM FIELDS</code> in the correct order.
     * </p>
     * 
     * <p>
     * <code>SYSTEM FIELDS</code> include:
     * <ul>
     * <li>Name</li>
     * <li>Description</li>
     * <li>Location</li>
     * <li>Creation Date</li>
     * <li>Created By</li>
     * <li>Last Modification Date</li>
     * <li>Last Modified By</li>
     * <li>Comment</li>
     * </ul>
     * </p>
     * 
     * @param request
     * @param objectFields
     * @param propertyTypesList
     * @param contentTypeId
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws BundleTypeNotFoundException
     * @throws ContentTypeNotFoundException
     * @throws PropertyTypeNotFoundException
     */
    public static void populateSystemFields(HttpServletRequest request, List<PropertyTypeField> objectFields,
                                            List<PropertyType> propertyTypesList, ContentTypeId contentTypeId
                                            ) throws OpenpagesServiceException,
                OpenpagesSessionException, BundleTypeNotFoundException, ContentTypeNotFoundException,
                PropertyTypeNotFoundException
    {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        PropertyType propertyType = null;
        PropertyTypeField propertyTypeField = null;

        // get the meta information
        ContentTypeSummary contentTypeSummary = metaDataService.getContentTypeSummary(contentTypeId);
        // The content type name is needed below to decide whether Comment is kept, so a missing
        // summary stops the whole call instead of yielding a partial field list.
        if (contentTypeSummary == null)
        {
            String message = MessageHelper.construct("com.exception.contenttype.not.found", request);
            logger.error(message);
            throw new IllegalStateException(message);
        }

        String propertyName = "";

        // All system field property types are looked up by fixed name inside this one bundle.
        BundleType bundleType = metaDataService.getBundleType("System Fields");
        // get the collection of system field property types
        List<PropertyType> propertyTypes = getSystemFieldsInOrder(bundleType, metaDataService);

        // Entries are appended, not replaced, so existing contents of the caller's lists are kept.
        // Output order follows getSystemFieldsInOrder.
        for (Iterator iterator = propertyTypes.iterator(); iterator.hasNext();)
        {
            propertyType = (PropertyType)iterator.next();
            // Trimmed because the name checks below ignore case but not surrounding spaces.
            propertyName = propertyType.getName().trim();

            // build the field for the property type
            propertyTypeField = new PropertyTypeField();
            propertyTypeField.setPropertyTypeId(propertyType.getPropertyTypeId());

            // handle the description separately.
            if (propertyName.equalsIgnoreCase("Description"))
            {
                // Description always gets the Text Area display type and ignores any per-profile
                // override. This is null when the admin service has no type named "Text Area".
                propertyTypeField.setDisplayType(getTextAreaDisplayType(HttpContext.getAdminService(request)));
            }
            else
            {
                propertyTypeField.setDisplayType(getDisplayType(contentTypeId, propertyType.getPropertyTypeId(),
                        propertyType.getDataType(),request));
            }

            // Read-only is decided by name only, the same way for every content type.
            boolean readOnlyValue = getReadOnlyValue(propertyName);
            propertyTypeField.setReadOnly(readOnlyValue);

            // the comment field is only added for SOXSignature objects
            if (propertyName.equalsIgnoreCase("Comment"))
            {
                // Comment is kept only when the content type is named SOXSignature, compared
                // ignoring case. For every other type, the field is built and then dropped, giving
                // 7 entries instead of 8.
                if (contentTypeSummary.getName().equalsIgnoreCase("SOXSignature"))
                {
                    // Both lists are always appended together, so index i in objectFields
                    // describes the same property as index i in propertyTypesList.
                    objectFields.add(propertyTypeField);
                    propertyTypesList.add(propertyType);
                }
            }
            else
            {
                objectFields.add(propertyTypeField);
                propertyTypesList.add(propertyType);
            }
        }
    }

    /**
     * <p>
     * Retrieves a List<PropertyType> in the following order:
     * <ul>
     * <li>Name</li>
     * <li>Description</li>
     * <li>Location</li>
     * <li>Creation Date</li>
     * <li>Created By</li>
     * <li>Last Modification Date</li>
     * <li>Last Modified By</li>
     * <li>Comment</li>
     * <ul>
     * </p>
     * 
     * @param bundleType
     * @param metaDataService
     * @return
     * @throws PropertyTypeNotFoundException
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static List<PropertyType> getSystemFieldsInOrder(BundleType bundleType,
                                                            MetaDataService metaDataService)
            throws PropertyTypeNotFoundException, OpenpagesServiceException, OpenpagesSessionException
    {
        // The fixed order here is the order fields appear in populateSystemFields. The list always
        // has eight entries, one per name below.
        BundleTypeId typeId = bundleType.getBundleTypeId();
        List<PropertyType> propertyTypes = new ArrayList<PropertyType>();
        propertyTypes.add(metaDataService.getPropertyType(typeId, "Name"));
        propertyTypes.add(metaDataService.getPropertyType(typeId, "Description"));
        propertyTypes.add(metaDataService.getPropertyType(typeId, "Location"));
        propertyTypes.add(metaDataService.getPropertyType(typeId, "Creation Date"));
        propertyTypes.add(metaDataService.getPropertyType(typeId, "Created By"));
        propertyTypes.add(metaDataService.getPropertyType(typeId, "Last Modification Date"));
        propertyTypes.add(metaDataService.getPropertyType(typeId, "Last Modified By"));
        propertyTypes.add(metaDataService.getPropertyType(typeId, "Comment"));

        return propertyTypes;
    }

    /**
     * Retrieves and returns the TextArea DisplayType
     * 
     * @param adminService
     * @return
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     */
    public static TextArea getTextAreaDisplayType(AdminService adminService) throws OpenpagesServiceException,
            OpenpagesSessionException
    {
        // The first type named "Text Area", ignoring case, wins. Null is returned when the list is
        // null or has no such entry.
        List displayTypes = adminService.getDisplayTypes();
        TextArea textArea = null;
        DisplayType displayType = null;

        if (displayTypes == null)
            return null;
        int listSize = displayTypes.size();
        for (int i = 0; i < listSize; i++)
        {
            displayType = (DisplayType)displayTypes.get(i);
            if (displayType.getName().equalsIgnoreCase(TEXT_AREA_DISPLAY))
            {
                // Only the display type id is carried onto the new TextArea.
                textArea = new TextArea();
                textArea.setDisplayTypeId(displayType.getDisplayTypeId());
                return textArea;
            }
        }
        return textArea;
    }

    /**
     * <p>
     * Retrieves the List of ContentTypeSummary from the metaDataService
     * getContentTypeList(), without the content types that are configured as
     * not supported in the Hierarchy Overview.
     * </p>
     * 
     * @param request
     * @return
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * @throws ContentTypeNotFoundException
     * @throws RegistryException 
     */
    public static List getContentTypesForHierarchyView(HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, RegistryException
    {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);

        // get the list of objects that will not have links in the Overview
        String configurationValue = FrameworkConfiguration.getSetting(REGISTRY_KEY_OBJECT_TYPES_NOT_SUPPORTED_OVERVIEW, "", request);

        // removeAll below works on the list the service returned, not on a copy made here.
        ArrayList systemContentTypes = metaDataService.getContentTypeList();
        List objectTypesNotSupportedOverview = new ArrayList();

        if (StringUtil.isGood(configurationValue))
        {

            // For example, "TypeA, TypeB" yields "TypeA" and "TypeB" after the trim below. Removal
            // then depends on ContentTypeSummary equality between these lookups and the entries of
            // the full list.
            String[] objectTypes = configurationValue.split(",");

            // add it to the list of objects not supported in the hierachy
            for (int i = 0, objectTypesSize = objectTypes.length; i < objectTypesSize; i++)
            {
                objectTypesNotSupportedOverview.add(metaDataService.getContentTypeSummary(objectTypes[i].trim()));
            }

            // remove the content types not supported in the Hierachy Overview
            // page.
            systemContentTypes.removeAll(objectTypesNotSupportedOverview);
            return systemContentTypes;
        }

        return systemContentTypes;
    }

    /**
     * Returns the display type for the indicated content type and property
     * type.
     * 
     * @param contentTypeId the content type - used for override display types
     * @param propertyTypeId the property type for which we are trying to find
     *            the correct display type
     * @param dataTypeId the data type of the property
     * @param request the current http request
     * @return the AbstractDisplayType for this property associated with this
     *         content type
     * @throws OpenpagesServiceException
     * @throws OpenpagesSessionException
     * 
     */
    public static AbstractDisplayType getDisplayType(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId,
                                                     int dataTypeId,HttpServletRequest request)
            throws OpenpagesServiceException, OpenpagesSessionException
    {
        // A per-profile override is tried first. The data-type default is used only when no
        // override is found or the lookup failed.
        AbstractDisplayType displayType = getDisplayType(contentTypeId, propertyTypeId);

        if (displayType == null)
        {
            displayType = getDefaultDisplayType(dataTypeId,request);
        }

        return displayType;
    }

    /**
     * Returns the display type for the indicated content type and property
     * type.
     * 
     * @param contentTypeId the content type - used for override display types
     * @param propertyTypeId the property type for which we are trying to find
     *            the correct display type
     * @return the AbstractDisplayType for this property associated with this
     *         content type
     */
    public static AbstractDisplayType getDisplayType(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId)
    {
        AbstractDisplayType displayTypeObj = null;

        // Any failure in the cache lookup or the reflective copy is reported as null, which sends
        // callers to the default display type.
        try
        {
            IDisplayType iDisplayTypeObj = ObjectProfileCache.getDisplayType(contentTypeId, propertyTypeId);

            if (iDisplayTypeObj != null)
            {
                // A new instance of the cached object's class is created and only its id is
                // copied. Other state on the cached display type is not carried over, and the
                // class needs an accessible no-argument constructor.
                displayTypeObj = (AbstractDisplayType)iDisplayTypeObj.getClass().newInstance();
                displayTypeObj.setDisplayTypeId(iDisplayTypeObj.getDisplayTypeId());
            }
        }
        catch (Exception e)
        {

            // do nothing, this is fine
        }

        return displayTypeObj;
    }

    /**
     * Gets the default display type depending on the data type
     * 
     * @param dataTypeId data type id in integer format
     * @return the correct AbstractDisplayType
     * @throws OpenpagesSessionException 
     * @throws OpenpagesServiceException 
     */
    public static AbstractDisplayType getDefaultDisplayType(int dataTypeId,HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException 
    {
        AdminService adminService = HttpContext.getAdminService(request);
        List displayTypes = adminService.getDisplayTypes();
        
        // Only these data type ids take their display type name from ObjectTypeUtil. Any other id,
        // for example 3 or 9, falls back to the "Text" display type.
        if(dataTypeId != 1 && dataTypeId != 2 && dataTypeId != 4 && dataTypeId != 5 && dataTypeId != 6
             && dataTypeId != 7 && dataTypeId != 8 && dataTypeId != 10 && dataTypeId != 11 && dataTypeId != 12)
            return getDisplayType(TEXT_DISPLAY, displayTypes,request);
        
        return getDisplayType(ObjectTypeUtil.getDefaultDisplayTypeName(dataTypeId,request),  displayTypes,request);
    }

    /*
     * Gets the correct Display type from the Display Types list
     * 
     * @param name: name of display type to apply
     * 
     * @param displayTypes: list of display type to search through
     * @param request
     * @return the correct AbstractDisplayType
     */
    private static AbstractDisplayType getDisplayType(String name, List displayTypes,HttpServletRequest request)
    {
        DisplayType displayType = null;
        
        // The first entry whose name matches, ignoring case, is used.
        for (int i = 0, displayTypesSize = displayTypes.size(); i < displayTypesSize; i++)
        {
            if ( ((DisplayType)displayTypes.get(i)).getName().equalsIgnoreCase(name))
            {
                displayType = (DisplayType)displayTypes.get(i);
                break;
            }
        }
        
        // Unlike the public getDisplayType, a missing name here throws IllegalStateException
        // instead of returning null.
        if (displayType == null)
        {
            String message = MessageHelper.construct("com.exception.profile.display.type.not.found", request);
            logger.error(message);
            throw new IllegalStateException(message);
        }
        
        try
        {
            // The implementation class is loaded by name and must be an AbstractDisplayType with
            // an accessible no-argument constructor. Any load, cast or instantiation failure
            // becomes IllegalStateException; the cause is logged but not attached.
            Class classObj = MiscUtil.loadClass(DisplayTypeHelper.class, displayType.getImplementationClassName());

            AbstractDisplayType displayTypeObj = (AbstractDisplayType)classObj.newInstance();
            displayTypeObj.setDisplayTypeId(displayType.getDisplayTypeId());
            
            return displayTypeObj;
            
        }
        catch (Exception e) 
        { 
            String message = MessageHelper.construct("com.exception.profile.display.type.not.found", request);
            logger.error(message,e);
            throw new IllegalStateException(message);
           
        }
    
    }

    /**
     * Small helper utility method to determine if this field should be read-only
     * 
     * @param propertyName java.lang.String object with the same name as custom property
     *           mapped in property file
     * 
     * @return boolean - READ ONLY: returns true READ AND WRITE(default): returns false
     */
    public static boolean getReadOnlyValue(String propertyName)
    {
        // The match ignores case but not surrounding spaces; populateSystemFields trims before
        // calling. Of the fields it builds, only Name, Description and Comment stay editable.
        if (propertyName.equalsIgnoreCase("Created By")
            || propertyName.equalsIgnoreCase("Location")
            || propertyName.equalsIgnoreCase("Creation Date")
            || propertyName.equalsIgnoreCase("Last Modification Date")
            || propertyName.equalsIgnoreCase("Orphan")
            || propertyName.equalsIgnoreCase("Last Modified By")
            )
            return true;
            
        return false;
    }
}
