/*
 * Collects a profile name, the overview content type names in the order added, and a map from each
 * view name to its list of properties.
 */
package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObjectProfile
{
    private String _name = "";
    private List _overviews = null;
    private Map _objectViewProperties = null;

    public ObjectProfile(String name)
    {
        _name = name;
        _overviews = new ArrayList();
        // A LinkedHashMap iterates views in the order they were first added; adding the same view
        // name again replaces its list but keeps its place.
        _objectViewProperties = new LinkedHashMap();
    }

    public void addContentTypeToOverView(String name)
    {
        _overviews.add(name);
    }

    public void addObjectTypeViews(String viewName, List viewProperties)
    {
        _objectViewProperties.put(viewName, viewProperties);
    }

    public String getName()
    {
        return _name;
    }

    public Map getObjectViewProperties()
    {
        return _objectViewProperties;
    }

    public List getOverviews()
    {
        return _overviews;
    }

    public List getObjectTypeViews(String viewName)
    {
        // An unknown view name yields null, not an empty list.
        List viewFields = null;
        if (_objectViewProperties.containsKey(viewName))
        {
            viewFields = (List) _objectViewProperties.get(viewName);
        }
        return viewFields;
    }
}
