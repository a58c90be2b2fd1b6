package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a view name and an ordered list of object type names.
 */
public class ObjectTypeView {
	
	private String _name = "";
	
	private List _objectTypes = new ArrayList();
	
	public ObjectTypeView() {}

    /**
     * Returns the name.
     * @return String
     */
    public String getName() {
        return _name;
    }
    /**
     * Returns the objectTypes.
     * @return List
     */
    public List getObjectTypes() {
        // Returns the live list, so changes made by the caller are seen here.
        return _objectTypes;
    }

    /**
     * Sets the name.
     * @param name The name to set
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Sets the objectTypes.
     * @param objectTypes The objectTypes to set
     */
    public void setObjectTypes(List objectTypes) {
        // Stores the given list itself, so later addObjectType calls append to the caller's list.
        _objectTypes = objectTypes;
    }
    
    public void addObjectType(String objectType)
    {
        _objectTypes.add(objectType);
    }

}
