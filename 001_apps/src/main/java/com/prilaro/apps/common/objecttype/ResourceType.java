/*
 * Holds a numeric resource type id with its name; both are set once in the constructor and only
 * read afterwards.
 */
package com.prilaro.apps.common.objecttype;

public class ResourceType {

    private int _resourceTypeId;
    private String _resourceName;

    public ResourceType(int id, String resourceName) {

        _resourceTypeId = id;
        _resourceName = resourceName;
    }

    public int getResourceTypeId() {
        return _resourceTypeId;
    }

    public String getResourceName() {
        return _resourceName;
    }
}
