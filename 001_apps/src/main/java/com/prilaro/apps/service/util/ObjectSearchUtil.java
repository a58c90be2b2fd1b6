package com.prilaro.apps.service.util;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.MultiValueCondition;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Utility methods to assist in creating <tt>HierFindResourceOptions</tt> for <tt>findResources</tt> calls.
 *
 */
public class ObjectSearchUtil
{

    /**
     * Converts value of property <tt>property</tt> into a list of <tt>Value</tt>s.
     * 
     * @param            property    property
     * @return A list of <tt>Value</tt>s
     */
    public static List<Value> createValueObjects (Property property) throws Exception
    {
        return createValueObjects(property.getValue(), property.getPropertyType());
    }

    /**
     * Converts <tt>value</tt> into a list of <tt>Value</tt>s based on the <tt>propertyType</tt>.
     * 
     * @param            value            value to convert into a list of <tt>Value</tt>s
     * @param            propertyType    property type
     * @return A list of <tt>Value</tt>s representing <tt>value</tt>
     */
    public static List<Value> createValueObjects (Object value, PropertyType propertyType)
    {
        List<Value> valueObjects = new ArrayList<Value>();

        // The value must already have the Java type its case casts to, otherwise a
        // ClassCastException is thrown. A null value fails when unboxed in the boolean, decimal,
        // integer and single enum cases. Data types not listed here produce an empty list.
        switch (propertyType.getDataType())
        {
            case 6: // boolean
                valueObjects.add(new Value(((Boolean) value).booleanValue()));
                break;

            case 4: // date
                valueObjects.add(new Value((Date) value));
                break;

            case 2: // decimal
                valueObjects.add(new Value(((Double) value).doubleValue()));
                break;

            case 7: // enum
                // Only enum values are expanded from a list, each element becoming its own Value;
                // a null element fails when unboxed to int. Other data types expect a single value
                // even when the property type is multi-valued.
                if (propertyType.getIsMultiValued())
                {
                    for (int enumValue : (List<Integer>) value)
                    {
                        valueObjects.add(new Value(enumValue));
                    }    
                }
                else 
                {
                    valueObjects.add(new Value(((Integer) value).intValue()));    
                }
                
                break;

            case 1: // integer
                valueObjects.add(new Value(((Integer) value).intValue()));
                break;

            case 3:
            case 11: // text types
                valueObjects.add(new Value((String) value));
                break;

            case 8: // resource id

                ResourceId resourceId = (ResourceId) value;
                valueObjects.add(new Value(resourceId));

                break;
        }

        return valueObjects;
    }

    /**
     * Creates a condition for <tt>property</tt>.
     * 
     * @param        property        property to convert into a condition
     * @return        Condition representing <tt>property</tt>
     * @throws        Exception
     */
    public static Condition createCondition (Property property) throws Exception
    {
        return createCondition(property.getValue(), property.getPropertyType());
    }

    /**
     * Creates a condition for value <tt>value</tt> with property type <tt>propertyType</tt>.
     *
     * @param            value                value to create condition for
     * @param            propertyType        property type of value
     * @return
     */
    public static Condition createCondition (Object value, PropertyType propertyType)
    {
        List<Value> values = createValueObjects(value, propertyType);
        Condition condition = null;

        if (propertyType.getIsMultiValued())
        {
            // The cast holds because createValueObjects always builds an ArrayList. Both branches
            // pass the same operator code.
            condition = new MultiValueCondition(propertyType.getPropertyTypeId(), 1);
            ((MultiValueCondition) condition).setValues((ArrayList<Value>) values);
        }
        else
        {
            // values.get(0) throws IndexOutOfBoundsException for a data type createValueObjects
            // does not handle, because that case returns an empty list.
            condition = new SimpleCondition(propertyType.getPropertyTypeId(), 1, values.get(0));
        }

        return condition;
    }

    /**
     * Finds children of the given resource, in the top down mode.
     * 
     * @param            values                    values
     * @param            returnObjectTypeId        type id of objects to be returned
     * @param            parentResource            parent resource
     * @param            setId                    set id
     * @param            session                    session
     * @return The children of <tt>parentResource</tt> of type <tt>returnObjectTypeId</tt> that match <tt>values</tt> in the <tt>parentResource</tt>'s set <tt>setId</tt>
     */
    public static List<ResourceSummary> findChildrenWithValues (
        Map<PropertyTypeId, Object> values, ContentTypeId returnObjectTypeId, ResourceSummary parentResource, SetId setId, OpenpagesSession session)
    throws Exception
    {
        // Custom properties and locks are not included by default.
        return findChildrenWithValues(values, returnObjectTypeId, parentResource, setId, false, false, session);
    }

    /**
     * Finds children of the given resource, in the top down mode.
     * 
     * @param            values                        values
     * @param            returnObjectTypeId            return object type id
     * @param            parentResource                parent resource
     * @param            setId                        set id
     * @param            includeCustomProperties        includeCustomProperties
     * @param            session                        session
     * @return
     * @throws            Exception
     */
    public static List<ResourceSummary> findChildrenWithValues (
        Map<PropertyTypeId, Object> values, ContentTypeId returnObjectTypeId, ResourceSummary parentResource, SetId setId, boolean includeCustomProperties,
        OpenpagesSession session)
    throws Exception
    {
        // Locks are not included by default.
        return findChildrenWithValues(values, returnObjectTypeId, parentResource, setId, includeCustomProperties, false, session);
    }

    /**
     * Finds children of the given resource, in the top down mode.
     * 
     * @param            values                        values
     * @param            returnObjectTypeId            return object type id
     * @param            parentResource                parent resource
     * @param            setId                        set id
     * @param            includeCustomProperties        include custom properties option
     * @param            includeLocks                    includeLocks
     * @param            session                        session
     * @return
     */
    public static List<ResourceSummary> findChildrenWithValues (Map<PropertyTypeId, Object> values, ContentTypeId returnObjectTypeId, ResourceSummary parentResource,
        SetId setId, boolean includeCustomProperties, boolean includeLocks, OpenpagesSession session)

    throws Exception
    {
        RepositoryService repositoryService = session.getRepositoryService();
        MetaDataService metaDataService = session.getMetaDataService();

        // The search is scoped to the parent resource, runs top down within setId, and returns
        // only objects of returnObjectTypeId.
        HierFindResourceOptions options = new HierFindResourceOptions();
        options.setScopeResourceId(parentResource.getResourceId());
        options.setIsTopDown(true);
        options.setSetId(setId);
        options.setIncludeCustomProperties(includeCustomProperties);
        options.setIncludeLocks(includeLocks);
        options.setReturnType(returnObjectTypeId);

        // The parent's type criteria carries no conditions. All value conditions go on a second
        // criteria for the return type, which is added after the loop.
        ContentTypeCriteria ctc = new ContentTypeCriteria(parentResource.getContentTypeId());
        options.addCriteria(ctc);
        // Reassigning ctc leaves the parent criteria already added to options unchanged.
        ctc = new ContentTypeCriteria(returnObjectTypeId);
        Iterator < Map.Entry < PropertyTypeId, Object >> itr = values.entrySet().iterator();
        Map.Entry < PropertyTypeId, Object > entry = null;

        PropertyTypeId propertyTypeId = null;
        PropertyType propertyType = null;
        Object value = null;

        // Each map entry costs one metadata lookup and becomes one condition, in the map's
        // iteration order. An empty map adds the return-type criteria with no value conditions.
        while (itr.hasNext())
        {
            entry = itr.next();
            propertyTypeId = entry.getKey();

            propertyType = metaDataService.getPropertyType(propertyTypeId);

            value = entry.getValue();

            Condition condition = createCondition(value, propertyType);

            ctc.addCondition(condition);
        }

        options.addCriteria(ctc);

        return repositoryService.findResources(options);
    }

}
