package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;

import java.util.ArrayList;
import java.util.List;

/**
 * Action form for the object profile object view.
 */
public class ObjectViewDetailActionForm
    extends AbstractObjectProfileActionForm
{
    public static String KEY = "ObjectViewDetailActionForm";

    /**
     * Defaults are non-null so the getters work on a fresh form. getName and getObjectId
     * dereference _objectSummary, so a null passed to the constructor or setObjectSummary makes
     * them throw NullPointerException.
     */
    private AbstractView _objectSummary = new AbstractView();
    private List _objectSummaryForms = new ArrayList();
    private String _name = "";
    private String _description = "";
    private boolean _isDescription = false;
    private ProfileObjectTypeId _objectTypeId = new ProfileObjectTypeId();

    // Constructor.
    public ObjectViewDetailActionForm()
    {
    }

    // Constructor.
    public ObjectViewDetailActionForm(AbstractView objectView)
    {
        _objectSummary = objectView;
    }

    /**
     * Get the list of view forms that make up this view.
     * @return A <code>List</code> of view forms.
     */
    public List getObjectSummaryForms()
    {
        return _objectSummaryForms;
    }

    /**
     * Set the list of view forms.
     * @param viewForms
     */
    public void setObjectSummaryForms(List viewForms)
    {
        _objectSummaryForms = viewForms;
    }

    /**
     * Get the abstract view object.
     * @return AbstractView Profile Object View.
     */
    public AbstractView getObjectSummary()
    {
        return _objectSummary;
    }

    /**
     * Get the abstract view type name.
     * @return String Object View type name.
     */
    public String getName()
    {
        // The name is read from the view, so it follows setObjectSummary and not the _name field.
        return _objectSummary.getViewTypeName();
    }

    /**
     * Set the abstract view object.
     * @param objectView
     */
    public void setObjectSummary(AbstractView objectView)
    {
        _objectSummary = objectView;
    }

    /**
     * @return long View Id.
     */
    public long getObjectId()
    {
        // This is the view's id, not the object type id held in _objectTypeId.
        return _objectSummary.getViewId().getId();
    }

    /**
     * @return boolean IsDescription.
     */
    public boolean getShowDescription()
    {
        // Exposed as the bean property showDescription, backed by _isDescription.
        return _isDescription;
    }

    /**
     * @param isDesc
     * true/false.
     */
    public void setShowDescription(boolean isDesc)
    {
        _isDescription = isDesc;
    }

    /**
     * @return ProfileObjectTypeId objectTypeId.
     */
    public ProfileObjectTypeId getObjectTypeId()
    {
        return _objectTypeId;
    }

    /**
     * @param objectTypeId
     */
    public void setObjectTypeId(ProfileObjectTypeId objectTypeId)
    {
        _objectTypeId = objectTypeId;
    }

    /**
     * Resets the form; the description is kept.
     */
    public void clear()
    {
        super.clear();
        _objectSummary = new AbstractView();
        _name = "";
        _isDescription = false;
        _objectTypeId = new ProfileObjectTypeId();
        _objectSummaryForms = new ArrayList();
    }

    /**
     * @return String Description.
     */
    public String getDescription()
    {
        return _description;
    }

    /**
     * @param description
     * View Description.
     */
    public void setDescripton(String description)
    {
        _description = description;
    }
}
