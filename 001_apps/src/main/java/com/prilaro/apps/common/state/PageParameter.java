package com.prilaro.apps.common.state;

/**
 * Object to carry the identity of an object that defines a page's main context.
 * 
 */
public class PageParameter {
    /**
     * Immutable: all three fields are final and set only by the constructor.
     */
    private final long   _objectId;
    private final long   _typeId;
    private final String _typeName;


    /**
     * Constructor
     * 
     * @param objectId long
     * @param typeId long
     * @param typeName String
     */
    public PageParameter(final long objectId, final long typeId, final String typeName) {
        _objectId = objectId;
        _typeId = typeId;
        // typeName is not checked, so it may be null.
        _typeName = typeName;
    }


    /**
     * Getter for the object's id
     * 
     * @return long
     */
    public long getObjectId() {
        return _objectId;
    }


    /**
     * Getter for the object's type id
     * 
     * @return long
     */
    public long getTypeId() {
        return _typeId;
    }


    /**
     * Getter for the object's type name
     * 
     * @return String
     */
    public String getTypeName() {
        return _typeName;
    }
    
    
    /**
     * Print the entire object
     * 
     * @return String
     */
    public String toString() {
        // Multi-line text, e.g. ids 5 and 7 with name "Risk" give "PageParameter:", "  ObjectId:
        // 5", "  Type Id: 7", "  Type name: Risk", each ending in a newline; a null name prints as
        // "null".
        StringBuffer buff = new StringBuffer("PageParameter:\n");
        
        buff.append("  ObjectId: " + _objectId + "\n");
        buff.append("  Type Id: " + _typeId + "\n");
        buff.append("  Type name: " + _typeName + "\n");

        return buff.toString();
    }
}
