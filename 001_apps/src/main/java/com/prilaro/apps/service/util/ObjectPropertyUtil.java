package com.prilaro.apps.service.util;

import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.OpenpagesConstants;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility methods that operate on resource properties, such as {@link Bundle} and {@link Property}.
 * Additionally provides utility methods for converting enum values from display names to value ids.
 *
 */
public class ObjectPropertyUtil extends com.prilaro.sdk.application.util.ObjectPropertyUtil
{
    
    /**
     * Finds the bundle of type <tt>bType</tt> in <tt>bundles</tt>, or creates a new one of that type if none is found.
     * 
     * @param bType Bundle type.
     * @param bundles Collection of bundles.
     * @return The found bundle, or a new <tt>Bundle</tt> of type <tt>bType</tt>.
     */
    public static Bundle findBundle (BundleType bType, List<Bundle> bundles)
    {
        Bundle bundle = findBundle(bType.getName(), bundles);
        
        if (bundle == null)
        {
            // The new bundle is not added to bundles, so the caller must attach it to a version if
            // it is to be saved. Repeated calls for a missing type each return a different new
            // bundle.
            bundle = new Bundle();
            bundle.setBundleType(bType);
        }

        return bundle;
    }

    /**
     * Find and return the property of type <tt>propertyTypeId</tt> from the given <tt>bundles</tt>.
     * 
     * @param            propertyTypeId    property type id
     * @param            bundles            bundles
     * @return           the matching property, or <tt>null</tt> if none is found
     */
    public static Property findProperty (PropertyTypeId propertyTypeId, List<Bundle> bundles)
    {
        if (propertyTypeId == null)
        {
            throw new InvalidArgumentException(
                -100, new ArgumentList("propertyTypeId"));
        }
        else if (bundles == null)
        {
            throw new InvalidArgumentException(
                -100, new ArgumentList("bundles"));
        }

        // Bundles and their properties are scanned in list order, and the first property with an
        // equal type id wins. A type present in several bundles resolves to the earlier bundle; an
        // empty list yields null.
        for (Bundle bundle : bundles)
        {
            for (Property property : bundle.getProperties())
            {
                if (property.getPropertyType().getPropertyTypeId().equals(propertyTypeId))
                {
                    return property;
                }
            }

        }

        return null;
    }
    
    /**
     * Find and return the property of type <tt>propertyTypeId</tt> of the given <tt>resource</tt>.
     * 
     * @param            propertyTypeId    property type id
     * @param            resource        OpenPages resource
     * @param             session            OpenPages session
     * @return
     * @throws            Exception
     */
    public static Property findProperty(PropertyTypeId propertyTypeId, Resource resource, OpenpagesSession session) throws Exception
    {
        
        // Unlike the list-based lookup, this never returns null. A missing bundle or property is
        // created and attached to the latest version in memory, so even a read changes the
        // resource. Only a save by the caller persists that change.
        MetaDataService mdSvc = session.getMetaDataService();
        PropertyType pType = mdSvc.getPropertyType(propertyTypeId);
        BundleType bType = mdSvc.getBundleType(pType.getBundleTypeId());
        
        // The bundle is found by the type id taken from metadata, while the property inside it is
        // found by the property type name.
        Bundle bundle = resource.getLatestVersion().getBundle(bType.getBundleTypeId());       
        //need to create a new bundle if a bundle does not exists, although the save still needs to be done by the caller.
        if (bundle == null)
        {
            bundle = new Bundle();
            bundle.setBundleType(bType);
            resource.getLatestVersion().addBundle(bundle); //add bundle to resource version to ensure it is saved later on
        }
        
        //need to create property (to be saved later on) if bundle was just created or does not contain the property
        Property prop = bundle.getProperty(pType.getName());
        if (prop == null)
        {
            // The new property has a null value until the caller sets one.
            prop = BundlePropertyUtil.createProperty(pType, null);
            ArrayList<Property> props = bundle.getProperties();
            props.add(prop); //add the new property to the bundle's properties
            bundle.setProperties(props);
        }
        
        
        return prop;
    }

    /**
     * Uses the given <tt>propertyPath</tt> to find and return the property. The given <tt>propertyPath</tt> can be fully qualified, such as <tt>SOXControl.Assertion.value</tt> or simple, such as
     * <tt>value</tt>. The fully qualified format generally should be used to avoid confusion if the property type exists in multiple bundles. If a simple format is used and the property type
     * exists in multiple bundles, then only the first bundle property will be returned.
     * 
     * @param            propertyPath    property path
     * @param            bundles            bundles
     * @return
     * @throws Exception
     */
    public static Property findPropertyByPath (String propertyPath, List<Bundle> bundles) throws Exception
    {
        // This overload only searches the given bundles and never creates anything, unlike the
        // resource overload.
        String bundleName = getBundleName(propertyPath);
        String propertyName = getPropertyName(propertyPath);

        return findProperty(bundleName, propertyName, bundles);
    }
    
    /**
     * Uses the given <tt>propertyPath</tt> to find and return the property. The given <tt>propertyPath</tt> can be fully qualified, such as <tt>SOXControl.Assertion.value</tt> or simple, such as
     * <tt>value</tt>. The fully qualified format generally should be used to avoid confusion if the property type exists in multiple bundles. If a simple format is used and the property type
     * exists in multiple bundles, then only the first bundle property will be returned.
     * 
     * @param            propertyPath    property path
     * @param            resource        resource
     * @param            session            session
     * @return
     * @throws Exception
     */
    public static Property findPropertyByPath (String propertyPath, Resource resource, OpenpagesSession session)
    throws Exception
    {
        // The bundle name is resolved to a type first, so the property name is looked up only
        // within that bundle type. The creating lookup is then used, so a missing bundle or
        // property is added to the resource.
        String bundleName = getBundleName(propertyPath);
        String propertyName = getPropertyName(propertyPath);
        
        MetaDataService mdSvc = session.getMetaDataService();
        BundleType bType = mdSvc.getBundleType(bundleName);
        PropertyType pType = mdSvc.getPropertyType(bType.getBundleTypeId(), propertyName);
        
        return findProperty(pType.getPropertyTypeId(), resource, session);
    }
    
    /**
     * Finds property type via path and <tt>BundleType</tt>s.
     * @param propertyTypePath Property path, in form <tt>&lt;bundlename&gt;.&lt;propertyname&gt;</tt>.
     * @param bundleTypes Bundle types to search in
     * @return Property type matching the path
     * @throws Exception
     */
    public static PropertyType findPropertyTypeByPath (String propertyTypePath, List<BundleType> bundleTypes)
    throws Exception
    {
        String bundleName = getBundleName(propertyTypePath);
        String propertyName = getPropertyName(propertyTypePath);
        
        return findPropertyType(bundleName, propertyName, bundleTypes);
    }
    
    /**
     * Finds the first enum value that has the given <tt>enumValId</tt> from the <tt>enumType</tt>. Returns <tt>null</tt> if no match was found.
     * 
     * @param           enumValId            enum value id to match
     * @param           enumType           enum type
     * @return          the first enum value that has the given <tt>enumValId</tt>
     */
    public static EnumVal findEnumValById (EnumValId enumValId, EnumType enumType)
    {
        if (enumValId == null)
        {
            throw new InvalidArgumentException(
                -100, new ArgumentList("enumValId"));
        }
        else if (enumType == null)
        {
            throw new InvalidArgumentException(
                -100, new ArgumentList("enumType"));
        }

        // Linear scan in the order enumType returns its values; the first equal id wins.
        Iterator < EnumVal > itr = enumType.getValues().iterator();
        while (itr.hasNext())
        {
            EnumVal enumVal = itr.next();
            if (enumValId.equals(enumVal.getEnumValId()))
            {
                return enumVal;
            }
        }

        return null;
    }
    
    /**
     * Finds the value of the first enum that has the given <tt>enumValId</tt> from the given <tt>enumType</tt>. Returns <tt>null</tt> if no match was found.
     * 
     * @param        enumValId            enum value id to match
     * @param        enumType            enum type        
     * @return
     */
    public static Integer findEnumValueById (EnumValId enumValId, EnumType enumType)
    {
        // The value comes back boxed; a caller unboxing a not-found result gets a
        // NullPointerException.
        EnumVal enumVal = findEnumValById(enumValId, enumType);
        
        if (enumVal != null)
        {
            return enumVal.getValue();
        }
        
        return null;
    }
    
    /**
     * Finds the values of the enums that have the given <tt>enumValIds</tt> from the given <tt>enumType</tt>. 
     * An id without a match yields a <tt>null</tt> entry.
     * 
     * @param        enumValIds            collection of enum value ids to match
     * @param        enumType            enum type        
     * @return
     */
    public static List<Integer> findEnumValuesById (List<EnumValId> enumValIds, EnumType enumType)
    {
        // The result has one entry per input id, in input order, with null for ids without a
        // match. Each id repeats a full scan of the enum values. enumValIds must not be null,
        // since the loop dereferences it.
        List<Integer> enumValues = new ArrayList<Integer>();
        
        for (EnumValId enumValId: enumValIds)
        {
            enumValues.add(findEnumValueById(enumValId, enumType));
        }
        
        return enumValues;
    }

    /**
     * Finds ids of the enum values whose names are in <tt>enumNames</tt> from the given <tt>enumType</tt>. Returns an empty list if no match was found.
     * 
     * @param           enumNames             enum names
     * @param           enumType            enum type
     * @return          the ids of the enum values with the given names from the <tt>enumType</tt>
     */
    public static List<EnumValId> findEnumValIdsByName (
        List<String> enumNames, EnumType enumType)
    {
        if (enumNames == null)
        {
            throw new InvalidArgumentException(
                -100, new ArgumentList("enumNames"));
        }
        else if (enumType == null)
        {
            throw new InvalidArgumentException(
                -100, new ArgumentList("enumType"));
        }

        // Results follow the order of enumType's values, not of enumNames. Names must match
        // exactly; duplicates in enumNames add nothing, and names without an enum value are
        // dropped.
        List<EnumValId> enumValIds = new ArrayList<EnumValId>();
        Iterator < EnumVal > itr = enumType.getValues().iterator();
        while (itr.hasNext())
        {
            EnumVal enumVal = itr.next();
            if (enumNames.contains(enumVal.getName()))
            {
                enumValIds.add(enumVal.getEnumValId());
            }
        }

        return enumValIds;
    }
    
    /**
     * Find the id of the first enum value that has the given <tt>value</tt> from the <tt>enumType</tt>. 
     * Returns <tt>null</tt> if no match was found.
     * 
     * @param value int specifying the enum value to search for.
     * @return Enum value id. <tt>null</tt> if no match was found.
     */
    public static EnumValId findEnumValIdByValue (
        Integer value, EnumType enumType)
    {
        // The value is wrapped in a one-element list so the multi-value search can be reused. If
        // several enum values share the value, the one first in enumType's order is returned.
        List<EnumValId> enumValIds = 
            findEnumValIdsByValues(new ArgumentList(value), enumType);
        
        return !enumValIds.isEmpty() ? enumValIds.get(0) : null;
    }
    

    /**
     * Find the ids of all enum values of the <tt>enumType</tt> whose value is contained in <tt>enumVals</tt>. 
     * Returns an empty collection if no match is found or if passed <tt>enumVals</tt> is <tt>null</tt>.
     * 
     * @param enumVals Enum values to search by
     * @param enumType enum type to search enum values in
     * @throws InvalidArgumentException <tt>enumType</tt> is <tt>null</tt>!
     * @return ids of the enum values from the <tt>enumType</tt> that match <tt>enumVals</tt>
     */
    public static List<EnumValId> findEnumValIdsByValues (
        List<Integer> enumVals, EnumType enumType)
    {
        // A null enumVals returns before enumType is checked, so a null enumType is rejected only
        // when enumVals is non-null, even if it is empty.
        if (enumVals == null)
        {
            return new ArrayList<EnumValId>();
        }
        else if (enumType == null)
        {
            throw new InvalidArgumentException(
                -100, new ArgumentList("enumType"));
        }

        List<EnumValId> enumValIds = new ArrayList<EnumValId>();
        Iterator < EnumVal > itr = enumType.getValues().iterator();
        while (itr.hasNext())
        {
            EnumVal enumVal = itr.next();
            // contains compares with Integer.equals, so matching is by numeric value, and the
            // result follows enumType's order.
            if (enumVals.contains(enumVal.getValue()))
            {
                enumValIds.add(enumVal.getEnumValId());
            }
        }

        return enumValIds;        
    }

    /**
     * Find the enum display name.
     * 
     */
    public static String findEnumValNameByValue (Integer enumVal, EnumType enumType)
    {
        List<String> enumValNames = findEnumValNamesByValues(new ArgumentList(enumVal), enumType);
        
        return !enumValNames.isEmpty() ? enumValNames.get(0) : null;
    }
    
    /**
     * Returns enum names for the given <tt>enumVals</tt>
     * @param enumVals ints for the enums to search for.
     */
    public static List<String> findEnumValNamesByValues (List<Integer> enumVals, EnumType enumType)
    {
        List<String> enumValNames = new ArrayList<String>();

        // Unlike findEnumValIdsByValues, an empty list also returns early. A null enumType
        // therefore goes unnoticed whenever there is nothing to look up.
        if (enumVals == null || enumVals.isEmpty())
        {
            return enumValNames;
        }
        else if (enumType == null)
        {
            throw new InvalidArgumentException(
                -100, new ArgumentList("enumType"));
        }

        for (EnumVal enumVal : enumType.getValues())
        {
            if (enumVals.contains(enumVal.getValue()))
            {
                enumValNames.add(enumVal.getName());
            }
        }

        return enumValNames;        
    }

    /**
     * Find enum value ids for a specified value property.
     */
    public static List<EnumValId> findEnumValIds (Property property)
    {
        PropertyType propertyType = property.getPropertyType();
        // A multi-valued property must hold a List of Integer; a single-valued one holds one
        // Integer, which is wrapped into a list. A null value in either case gives an empty
        // result, not an exception.
        if (propertyType.getIsMultiValued())
        {
            return findEnumValIdsByValues((List<Integer>) property.getValue(), propertyType.getEnumType());

        }
        else
        {
            return findEnumValIdsByValues(
                property.getValue() == null ? null : new ArgumentList(property.getValue()), 
                    propertyType.getEnumType()); 
        }
    }

    /**
     * Converts string <tt>stringValue</tt> into a value based on the data type of <tt>propertyType</tt>.
     * 
     * @param            stringValue        string value
     * @param            propertyType    property type
     * @param            dateStyle        a date style specified in <tt>java.text.DateFormat</tt>
     * @param            timeStyle        a time style specified in <tt>java.text.DateFormat</tt>
     * @param            locale            locale
     * @param            session            session
     * @return
     * @throws           OpenpagesException
     */
    public static Object convertPropertyValue (
                                            String stringValue, PropertyType propertyType, 
                                            int dateStyle, int timeStyle, 
                                            OpenpagesLocale locale, OpenpagesSession session)
    throws OpenpagesException
    {
        Object value = null;

        // Checks run in order and the first match wins. String types return the input unchanged,
        // codes 1 and 7 both parse to Integer, and a data type matched by none returns null.
        // Integer parsing throws NumberFormatException for "12.5", for "2147483648" (one past
        // Integer.MAX_VALUE) and for null. Double.valueOf(null) throws NullPointerException
        // instead.
        if (OpenpagesConstants.STRING_TYPES.contains(propertyType.getDataType()))
        {
            value = stringValue;
        }
        else if (propertyType.getDataType() == 1)
        {
            value = Integer.valueOf(stringValue);
        }
        else if (propertyType.getDataType() == 2)
        {
            value = Double.valueOf(stringValue);
        }
        else if (propertyType.getDataType() == 4)
        {
            value = I18NUtil.parseDate(stringValue, dateStyle, timeStyle, locale, session);
        }
        else if (propertyType.getDataType() == 6)
        {
            // Boolean.valueOf never throws: only "true" in any letter case gives true, so "yes" or
            // "1" become false.
            value = Boolean.valueOf(stringValue);
        }
        else if (propertyType.getDataType() == 7)
        {
            value = Integer.valueOf(stringValue);
        }

        return value;
    }
    
    /**
     * Save changes in ResourceSummary version This method is used to check out resource from object if it hasn't been checked out yet and then check in automatically.
     * 
     * @param objectId The ID of OpenPages object to be saved.
     * @param bundles Collection of bundles to be saved.
     * @param comment Comment associated to this object
     * @throws OpenpagesException 
     */
    @SuppressWarnings("unchecked")
    public static void saveBundles (ResourceId objectId, List<Bundle> bundles, String comment, OpenpagesSession session) throws OpenpagesException
    {
        RepositoryService repositoryService = session.getRepositoryService();
        
        Resource object = null;
        boolean checkedOut = false;
        
        try
        {
            // A checkout failure with any other code is rethrown before the version is touched, so
            // nothing is saved.
            object = repositoryService.checkoutFile(objectId);
            checkedOut = true;
        }
        catch (CheckOutException coe)
        {
            //only catch this particular exception (resource already checked out)
            if (coe.getCode() == -3535)
            {
                object = repositoryService.getCheckedoutResource(objectId);
            }
            else
            {
                throw coe;
            }
            
        }

        Version version = object.getLatestVersion();

        // The list replaces the version's bundles as a whole, so it must hold every bundle to
        // keep. It must also be an ArrayList, or the cast throws ClassCastException.
        version.setBundles((ArrayList<Bundle>) bundles);
        version.setComment(comment);
        // Update must come before checkin so the changes land in the checked-in version. If
        // updateResource throws, a checkout taken by this call is cancelled.
        // A resource already checked out before this call is still checked in here.
        boolean updated = false;
        try
        {
            repositoryService.updateResource(objectId, version, null);
            updated = true;
        }
        finally
        {
            if (!updated && checkedOut)
            {
                repositoryService.cancelFileCheckout(objectId); // release the checkout taken above
            }
        }
        repositoryService.checkinFile(objectId); // check in the resource

    }

    /**
     * Checks if the <tt>resource</tt> is modified.
     * 
     * @param resource resource to be checked
     * @return <tt>true</tt> if the resource has modified fields; otherwise, <tt>false</tt>
     * @throws Exception
     */
    public static boolean isModified(Resource resource) throws Exception
    {
        // True if any resource, bundle or version field is reported, including the version marker.
        if (getModifiedFields(resource).size() > 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Checks if the property at path <tt>propertyPath</tt> in the latest version of <tt>resource</tt> is modified.
     *
     * @param propertyPath property path
     * @param resource resource
     * 
     * @return <tt>true</tt> if property at path <tt>propertyPath</tt> is modified; otherwise, <tt>false</tt>
     */
    public static boolean isModified(String propertyPath, Resource resource)
    {
        // Only bundle property paths of the form bundle type name, dot, property name are
        // compared. Resource fields such as name, description or comment never match here. The
        // resource must have a latest version.
        return getModifiedFields(resource.getLatestVersion().getBundles()).contains(propertyPath);
     }
    
    /**
     * Gets all modified fields (including those from <tt>Resource</tt> and <tt>ResourceVersion</tt> of the given <tt>resource</tt>
     * @param resource Resource whose modified fields are requested.
     * @return Modified fields
     * @throws Exception
     */
    public static List<String> getModifiedFields(Resource resource) throws Exception
    {
        List<String> modifiedFields = new ArrayList<String>();         
        List<String> changedPropertyNames = new ArrayList<String>();
        // The names are copied into a mutable list, so an extension-only rename can be removed
        // below without touching the resource's array.
        Collections.addAll(changedPropertyNames, resource.getChangedPropertyNames());                
        
        if (changedPropertyNames.contains("name"))
        {
            // The name is reported only when the two names still differ after removeExtension.
            String originalName = StringUtil.removeExtension((String)resource.getOriginalValue("name"));
            String newName = StringUtil.removeExtension(resource.getName());
            if (originalName.equals(newName))
            {
                //just changed the extension, ignore
                changedPropertyNames.remove("name");                
            }    
        }
        
        for(String changedPropertyName : changedPropertyNames)
        {
            modifiedFields.add(changedPropertyName);
            
            //a changed resource description is also reported under its description field paths
            if("description".equals(changedPropertyName))
            {
                modifiedFields.add("System Fields.Description");
                modifiedFields.add("Core Attributes.Resource Description");
            }
        }
        
        // Without a latest version, only resource-level fields are returned; bundle paths and the
        // version marker need a version.
        if (resource.getLatestVersion() == null)
        {
            return modifiedFields;
        }
        
        modifiedFields.addAll(getModifiedFields(resource.getLatestVersion().getBundles()));
        // The marker is added whenever the version reports any change, even if the comment is
        // unchanged. A changed comment is then reported under two names. The result order is
        // resource fields, bundle paths, marker, comment.
        if (resource.getLatestVersion().isModified())
        {
            modifiedFields.add("Latest Resource Version");
            
            // only a changed version comment is reported
            String[] verPropChanges = resource.getLatestVersion().getChangedPropertyNames();
            for (String changedPropertyName : verPropChanges)
            {
                if ("comment".equals(changedPropertyName))
                {
                    modifiedFields.add(changedPropertyName);
                    modifiedFields.add("System Fields.Comment");
                }
            }
            
            return modifiedFields;
        }
        
        return modifiedFields;
    }

    /**
     * Gets collection of property paths in the form of <tt>&lt;bundlename&gt;.&lt;propertyname&gt;</tt> of modified properties in <tt>bundles</tt>.
     * @param bundles Bundles whose modified properties are requested.
     * @return Collection of property paths in the form of <tt>&lt;bundlename&gt;.&lt;propertyname&gt;</tt> of modified properties in <tt>bundles</tt>
     */
    public static List<String> getModifiedFields(List<Bundle> bundles)
    {
        List<String> modifiedFields = new ArrayList<String>();
        for(Bundle bundle : bundles)
        {
            modifiedFields.addAll(getModifiedFields(bundle));
        }
        return modifiedFields;
    }
    
    /**
     * Gets collection of property paths in the form of <tt>&lt;bundlename&gt;.&lt;propertyname&gt;</tt> of modified properties in <tt>bundle</tt>.
     * @param bundle Bundle to scan for modified properties.
     * @return Collection of property paths in the form of <tt>&lt;bundlename&gt;.&lt;propertyname&gt;</tt> of modified properties in <tt>bundle</tt>
     */
    public static List<String> getModifiedFields(Bundle bundle)
    {
        List<String> modifiedFields = new ArrayList<String>();
        for(Property property: bundle.getProperties())
        {
            // A modified property is reported by its own path, and its nested bundle is then not
            // scanned. Only an unmodified complex property is descended into. Its changes are
            // reported under the nested bundle's type name, not the outer one.
            if (property.isModified())
            {
                modifiedFields.add(bundle.getBundleType().getName() + "." + property.getName());
            }
            else if (property.getPropertyType().getIsComplexProperty())
            {                
                // An unmodified complex property must hold a non-null Bundle, because the
                // recursive scan reads its properties.
                Bundle nestedBundle = (Bundle)property.getValue(); 
                modifiedFields.addAll(getModifiedFields(nestedBundle));
            }
        }
        return modifiedFields;
    }

}
