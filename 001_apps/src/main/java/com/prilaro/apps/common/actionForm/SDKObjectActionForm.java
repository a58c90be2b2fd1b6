package com.prilaro.apps.common.actionForm;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.AbstractObject;

/**
 *  Represents SDK Abstract Objects. It is used for displaying the details
 *  of AbstractObjects in UI.
 */
public class SDKObjectActionForm extends AbstractActionForm
{
    /** Gets the AbstractObject */
    public final AbstractObject getObject()
    {
        return _object;
    }

    /** Sets the object for this form */
    public final void setObject(AbstractObject object)
    {
        // A null object leaves the previous _objectId in place; only a non-null object overwrites
        // it with the string form of its id.
        _object = object;
        if (object != null) 
        {
            _objectId = StringUtil.objectIdToString(object.getObjectId());
        }
    }

    /**
     * Sets the id string without touching _object, so the two can disagree until setObject is next
     * called with a non-null object.
     */
    public void setObjectId(String objectId)
    {
        _objectId = objectId;
    }


    /** The string representation of the SDK object id */
    public String getObjectId()
    {
        return _objectId;
    }


    /** The triple representation of the Object Type Id */
    public final String getTypeId()
    {
        return _typeId;
    }

    /** The triple representation of the Object Type Id */
    public final void setTypeId(String typeId)
    {
        _typeId = typeId;
    }


    /** Gets the label that will be used in the tree structure */
    public String getLabel()
    {
        return _label;
    }

    /** Sets the label that will be used in the tree structure */
    public void setLabel(String label)
    {
        _label = label;
    }



    /** Clear the form to enable the Action to return the result of this Action */
    public void clear()
    {
        super.clear();
        _object = null;
        // clear() resets the id to an empty string, unlike setObject(null), which keeps it.
        _objectId = "";
        _typeId = "";
        _label = "";
    }


    /** The associated AbstractObject */
    protected AbstractObject _object = null;
    protected String _objectId = "";
    private String _typeId = "";
    private String _label = "";
}
