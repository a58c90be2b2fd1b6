package com.prilaro.apps.common.fieldgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Action form for the Field Group objects list.
 */

public class FieldGroupListActionForm extends AbstractFieldGroupActionForm {

    public static String KEY = "FieldGroupListActionForm";

    /**
     * Starts as an empty list, so the getter returns null only after null is passed to the setter.
     */
    private List _fieldGroupsActionForms = new ArrayList();

    /**
     * Gets field Groups action Forms.
     * 
     * @return List of fieldGroupActionForm objs.
     */
    public List getFieldSummaryActionForms() {
        return _fieldGroupsActionForms;
    }

    /**
     * Sets fieldGroupActionForm.
     * 
     * @param fieldGroups
     *            List of fieldGroupActionForm objs.
     */
    public void setFieldSummaryActionForms(List fieldGroups) {
        // The list is stored as passed, not copied; later changes made by the caller show through
        // this form.
        _fieldGroupsActionForms = fieldGroups;
    }

}
