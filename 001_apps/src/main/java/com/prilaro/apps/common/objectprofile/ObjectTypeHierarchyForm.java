package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.metadata.ContentTypeSummary;

/**
 * ObjectTypeHierarchyForm is the action form for the ContentType hierarchy.
 *
 */
public class ObjectTypeHierarchyForm extends AbstractObjectProfileActionForm
{
    public static String  KEY            = "ObjectTypeHierarchyForm";
    /**
     * A non-null default lets getName and getObjectId be called before a summary is set.
     */
    private ContentTypeSummary _objectSummary = new ContentTypeSummary();
    private String        _label         = "";


    /**
     * Default Constructor
     * 
     */
    public ObjectTypeHierarchyForm()
    {
    }


    /**
     * Constructor with ContentTypeSummary
     * 
     * @param objectType
     */
    public ObjectTypeHierarchyForm( ContentTypeSummary objectType)
    {
        _objectSummary = objectType;
    }


    /**
     * GetObjectSummary Returns the ContentTypeSummary
     * 
     * @return
     */
    public ContentTypeSummary getObjectSummary()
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
    public void setObjectSummary( ContentTypeSummary objectType)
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
        // This returns the content type's id, since this form wraps a ContentTypeSummary and not a
        // profile object type.
        return _objectSummary.getContentTypeId().getId();
    }


    /**
     * Clears the state of this ActionForm.
     */
    @Override
    public void clear()
    {
        super.clear();
        // These values match the field initializers, so a cleared form equals a newly constructed
        // one.
        _objectSummary = new ContentTypeSummary();
        _label = "";
    }
}
