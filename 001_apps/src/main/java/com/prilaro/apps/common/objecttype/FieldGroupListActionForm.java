package com.prilaro.apps.common.objecttype;

import java.util.ArrayList;
import java.util.List;

/**
 * FieldGroupListActionForm is a generic ActionForm that is used to maintain a collection of
 * FieldGroup ContentTypeSummaries.
 * 
 */
public class FieldGroupListActionForm extends AbstractObjectTypeActionForm {

    /**
     * Key under which this form is known.
     */
    public static String KEY = "FieldGroupListActionForm";

    public FieldGroupListActionForm() {
        super();
    }

    /**
     * _fieldGroupsActionForms holds a collection of FieldGroupSummaryActionForm instances.
     * 
     */
    private List _fieldGroupsActionForms = new ArrayList();

    /**
     * @return Returns the _fieldGroupsActionForms.
     */
    public List getObjectSummaryActionForms() {
        // Returns the list itself, not a copy. Changes made by the caller change the form.
        return _fieldGroupsActionForms;
    }

    /**
     * @param fieldGroupsActionForms
     *            The _fieldGroupsActionForms to set.
     */
    public void setObjectSummaryActionForms( List fieldGroupsActionForms ) {
        // Stores the given list as is. A null argument replaces the default empty list.
        _fieldGroupsActionForms = fieldGroupsActionForms;
    }

}
