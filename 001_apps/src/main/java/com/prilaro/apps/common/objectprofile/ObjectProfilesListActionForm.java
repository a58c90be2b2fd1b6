package com.prilaro.apps.common.objectprofile;

import java.util.ArrayList;
import java.util.List;

/**
 * ObjectProfilesListActionForm is the Struts action form for the ObjectProfilesList.
 *
 */
public class ObjectProfilesListActionForm extends AbstractObjectProfileActionForm
{
    public static String KEY = "ObjectProfilesListActionForm";
    private List          _objectSummaryForms = new ArrayList();


    /**
     * Return the list of object profile forms.
     * @return
     */
    public List getObjectSummaryForms()
    {
        return _objectSummaryForms;
    }


    /**
     * Set the list of object profile forms.
     * 
     * @param objectProfileForms
     */
    public void setObjectSummaryForms( List objectProfileForms)
    {
        // The list is stored as given, without a copy. Null is accepted.
        this._objectSummaryForms = objectProfileForms;
    }


    /**
     * Clear the form.
     */
    @Override
    public void clear()
    {
        super.clear();
        // A new list is assigned rather than clearing the old one, so a list already obtained from
        // getObjectSummaryForms keeps its entries.
        _objectSummaryForms = new ArrayList();
        // An empty array, not null, so handleDelete's length check still works after clear().
        setSelectedItems( new String[] {});
    }

}
