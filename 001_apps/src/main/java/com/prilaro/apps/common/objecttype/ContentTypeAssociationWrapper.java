/*
 * Plain holder pairing a content type association with separate child and parent object strings,
 * all null until set. It also carries two public constant names for the child and parent sides.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.sdk.metadata.ContentTypeAssociation;

public class ContentTypeAssociationWrapper
{
	//TODO: revisit why separate parent and child object attributes if they are associated with ContentTypeAssociation

    public static final String CHILD_OBJECT_TYPE="childObject";
    public static final String PARENT_OBJECT_TYPE="parentObject";
    
    private String _childObject;
    private String _parentObject;
    private ContentTypeAssociation _contentTypeAssociation;
    
    public ContentTypeAssociation getContentTypeAssociation()
    {
        return _contentTypeAssociation;
    }
    
    public void setContentTypeAssociation(ContentTypeAssociation association)
    {
        _contentTypeAssociation = association;
    }
    
    public String getChildObject() {
        return _childObject;
    }
    public void setChildObject(String object) {
        _childObject = object;
    }
    public String getParentObject() {
        return _parentObject;
    }
    /**
     * Sets the value read by getParentObject and is the only writer of that field.
     */
    public void setParentObjectt(String object) {
        _parentObject = object;
    }
}
