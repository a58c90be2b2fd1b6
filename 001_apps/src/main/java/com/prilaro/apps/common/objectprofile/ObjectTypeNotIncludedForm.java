package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.metadata.ContentTypeSummary;

/**
 * ObjectTypeNotIncludedForm is an action form for the screen of available object types to be
 * added to the object profile.
 *
 */
public class ObjectTypeNotIncludedForm extends AbstractObjectProfileActionForm
{
    /**
     * This is the same string as ObjectTypeForm.KEY.
     */
    public static String  KEY            = "ObjectTypeForm";
    /**
     * A non-null default lets getName and getObjectId be called before a summary is set.
     */
    private ContentTypeSummary _objectSummary = new ContentTypeSummary();
    private String        _label         = "";


    /**
     * Default Constructor
     */
    public ObjectTypeNotIncludedForm()
    {
    }


    /**
     * Constructor
     * 
     * @param contentTypeSummary
     */
    public ObjectTypeNotIncludedForm( ContentTypeSummary contentTypeSummary)
    {
        _objectSummary = contentTypeSummary;
    }


    /**
     * Returns the object summary.
     * 
     * @return
     */
    public ContentTypeSummary getObjectSummary()
    {
        return _objectSummary;
    }


    /**
     * Return the object name.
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
     * Set the object type summary.
     * 
     * @param contentTypeSummary
     */
    public void setObjectSummary( ContentTypeSummary contentTypeSummary)
    {
        _objectSummary = contentTypeSummary;
    }


    /**
     * Returns the object id.
     * 
     * @return
     */
    public long getObjectId()
    {
        // This returns the content type's id, because the form wraps a ContentTypeSummary.
        return _objectSummary.getContentTypeId().getId();
    }


    /**
     * Clear the form to a default state.
     */
    @Override
    public void clear()
    {
        super.clear();
        // These values match the field initializers, so a cleared form equals a new one.
        _objectSummary = new ContentTypeSummary();
        _label = "";
    }
}
