package com.prilaro.apps.common.simpleobject.objects;

/**
 * Base of all simple objects: the attributes every object carries, which the adapters always
 * copy (objectId, name and description). Subclasses add the attributes of their type as
 * getter/setter pairs, which AbstractObjectConverter finds by reflection.
 */
public abstract class BaseSO {
    /**
     * The numeric id of the object; 0 until set.
     */
    private long objectId;
    private String name;
    private String description;
    
    /**
     * Default constructor.
     */
    public BaseSO () {
    }
    
    public long getObjectId () {
        return objectId;
    }
    
    public void setObjectId (long objectId) {
        this.objectId = objectId;
    }
    
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }
    
    public String getDescription () {
        return description;
    }
    
    public void setDescription (String description) {
        this.description = description;
    }
}
