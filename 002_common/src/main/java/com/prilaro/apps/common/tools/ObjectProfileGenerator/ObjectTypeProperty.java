package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds, for one object type, the content types shown in its overview and the property fields for
 * each view.
 */
public class ObjectTypeProperty
{
    private String _objectTypeName = "";
    private List _overviewContentTypes;
    private Map _objectViewProperties;

    /**
     * Constructor.
     * 
     * @param objectTypeName the object type name
     */
    public ObjectTypeProperty(String objectTypeName)
    {
        _objectTypeName = objectTypeName;
        _overviewContentTypes = new ArrayList();
        // A LinkedHashMap keeps views in the order they were first added. Adding a view name again
        // replaces its list but keeps its position.
        _objectViewProperties = new LinkedHashMap();
    }

    /**
     * Adds the content type to overview.
     * 
     * @param contentName the content type name
     */
    public void addContentTypeToOverView(String contentName)
    {
        // Duplicate content names are kept, because this is a plain list.
        _overviewContentTypes.add(contentName);
    }

    /**
     * Adds the object type views.
     * 
     * @param viewName the view name
     * @param viewProperties the view properties
     */
    public void addObjectTypeViews(String viewName, List viewProperties)
    {
        _objectViewProperties.put(viewName, viewProperties);
    }

    /**
     * Gets the object type name.
     * 
     * @return the object type name
     */
    public String getObjectTypeName()
    {
        return _objectTypeName;
    }

    /**
     * Gets the object view properties.
     * 
     * @return the object view properties
     */
    public Map getObjectViewProperties()
    {
        // Returns the live map, so changes made by callers also change this object.
        return _objectViewProperties;
    }

    /**
     * Gets the overview content types.
     * 
     * @return the overview content types
     */
    public List getOverviewContentTypes()
    {
        return _overviewContentTypes;
    }

    /**
     * Gets the object type views.
     * 
     * @param viewName the view name
     * 
     * @return the object type views
     */
    public List getObjectTypeViews(String viewName)
    {
        // Returns null both for a view that was never added and for a view that was added with a
        // null list.
        List propertyTypeFields = null;
        if (_objectViewProperties.containsKey(viewName))
        {
            propertyTypeFields = (List) _objectViewProperties.get(viewName);
        }
        return propertyTypeFields;
    }
}
