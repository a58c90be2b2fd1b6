/*
 * Carries the list of per-object-type summary forms for a list page, starting with an empty
 * ArrayList.
 */
package com.prilaro.apps.common.objecttype;

import java.util.ArrayList;
import java.util.List;

public class ObjectTypeListActionForm extends AbstractObjectTypeActionForm {
    
    private List _objectTypesActionForms;
    
    public ObjectTypeListActionForm() {
        _objectTypesActionForms = new ArrayList();
    }
    
    public List getObjectSummaryActionForms() {
        return _objectTypesActionForms;
    }
    
    /**
     * Stores the caller's list reference as it is.
     */
    public void setObjectSummaryActionForms(List objectTypesActionForms) {
        _objectTypesActionForms = objectTypesActionForms;
    }
    
}
