package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.ContentTypeId;

/**
 * ObjectTypeForm is the action form for the ObjectTypes list.
 *
 */
public class ObjectTypeForm extends AbstractObjectProfileActionForm
{
    /**
     * Non-null defaults let the getters work before any object type is set. A null passed to the
     * constructor or setter makes getName and the other summary getters throw.
     */
    private ProfileObjectType _objectSummary = new ProfileObjectType();
    private boolean           _isEnabled     = true;
    private String            _label         = "";
    public static String      KEY            = "ObjectTypeForm";


    /**
     * Default Constructor
     * 
     */
    public ObjectTypeForm()
    {
    }


    /**
     * Constructor with ProfileObjectType
     * 
     * @param objectType
     */
    public ObjectTypeForm( ProfileObjectType objectType)
    {
        _objectSummary = objectType;
    }


    /**
     * GetObjectSummary Returns the ProfileObjectType
     * 
     * @return
     */
    public ProfileObjectType getObjectSummary()
    {
        return _objectSummary;
    }


    /**
     * GetName Returns objectType's String
     * 
     * @return
     */
    public String getName()
    {
        return _objectSummary.getName();
    }


    /**
     * Return localized label
     */
    public String getLabel()
    {
        return _label;
    }


    /**
     * Set localized label
     */
    public void setLabel( String label)
    {
        _label = label;
    }


    /**
     * Set the object type
     * 
     * @param objectType
     */
    public void setObjectSummary( ProfileObjectType objectType)
    {
        _objectSummary = objectType;
    }


    /**
     * Return the object id.
     * 
     * @return
     */
    public long getObjectId()
    {
        // This unwraps the object type id to its long value. It throws if the summary has no
        // object type id.
        return _objectSummary.getObjectTypeId().getId();
    }


    /**
     * Return the content type id.
     * 
     * @return
     */
    public ContentTypeId getContentTypeId()
    {
        return _objectSummary.getContentTypeId();
    }


    /**
     * Return the object order.
     * 
     * @return
     */
    public int getObjectOrder()
    {
        // handleUpdateOrder compares the posted order against this value to decide whether the
        // type changed.
        return _objectSummary.getObjectOrder();
    }


    /**
     * Return the isEnabled flag.
     * 
     * @return
     */
    public boolean getIsEnabled()
    {
        return _isEnabled;
    }


    /**
     * Set the isEnabled flag.
     * 
     * @param isEnabled
     */
    public void setIsEnabled( boolean isEnabled)
    {
        _isEnabled = isEnabled;
    }


    /**
     * Clears the state of this ActionForm.
     */
    @Override
    public void clear()
    {
        super.clear();
        // These values match the field initializers. Keep the two in step so a cleared form equals
        // a new one.
        _objectSummary = new ProfileObjectType();
        _isEnabled = true;
        _label = "";
    }
}
