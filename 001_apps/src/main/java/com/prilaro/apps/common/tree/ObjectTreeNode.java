/*
 * Tree node that pairs a domain object with the type name and level handed to CachedTreeNode, plus
 * a settable title, and reads its object id through the held object.
 */
package com.prilaro.apps.common.tree;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;

public class ObjectTreeNode extends CachedTreeNode implements IObjectTreeNode
{
    private AbstractObject _object;
    /**
     * Stays null until setNodeTitle is called, because no constructor sets it.
     */
    private String _nodeTitle;

    public ObjectTreeNode(String 		nodeTypeName,
                          int			level,
                          AbstractObject object){
        super(nodeTypeName,level);
        _object = object;
    }

    public ObjectId getObjectId() {
        // Neither the constructor nor setObject rejects null, so a node without an object yields a
        // null id instead of failing.
        if (_object == null) {
            return null;
        } else {
            return _object.getObjectId();
        }
    }

    public AbstractObject getObject() {
        return _object;
    }

    public void setObject(AbstractObject object) {
        _object = object;
    }

    public String getNodeTitle() {
        return _nodeTitle;
    }

    public void setNodeTitle(String value) {
        _nodeTitle = value;
    }
}
