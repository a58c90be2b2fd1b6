package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.objecttype.AbstractObjectTypeActionForm;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

/**
 * An action form that encapsulates the forms associated with the Dependency
 * Manager page.
 */
public class DependencyActionForm extends AbstractObjectTypeActionForm {

    /**
     * Both nested forms start non-null, so the getters and clear() work before any setter is
     * called.
     */
    private FieldDependencyActionForm _objectFieldDependencyActionForm = new FieldDependencyActionForm();

    private FieldControllerListActionForm _fieldControllerListActionForm = new FieldControllerListActionForm();

    /**
     * Returns the active field controller list form.
     */
    public FieldControllerListActionForm getFieldControllerListActionForm() {
        return _fieldControllerListActionForm;
    }

    /**
     * Returns field dependency form.
     */
    public FieldDependencyActionForm getFieldDependencyActionForm() {
        return _objectFieldDependencyActionForm;
    }

    /**
     * Sets the field controller list form.
     * 
     * @param fieldControllerListActionForm
     */
    public void setFieldControllerListActionForm(FieldControllerListActionForm fieldControllerListActionForm) {
        _fieldControllerListActionForm = fieldControllerListActionForm;
    }

    /**
     * Sets the dependency form.
     * 
     * @param objectFieldDependencyActionForm
     */
    public void setFieldDependencyActionForm(FieldDependencyActionForm objectFieldDependencyActionForm) {
        _objectFieldDependencyActionForm = objectFieldDependencyActionForm;
    }

    @Override
    public void clear() {
        // The nested forms are cleared before the superclass state.
        _objectFieldDependencyActionForm.clear();
        _fieldControllerListActionForm.clear();
        super.clear();
    }

    /**
     * Clears the selected controlling values when a controlling field is set
     * and the controller list form is in edit mode.
     * 
     * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping,
     *      javax.servlet.http.HttpServletRequest)
     */
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        // Struts calls reset before it copies request parameters into the form. A multi-select
        // with nothing chosen sends no parameter, so without this step the old selection would
        // survive an edit. Other modes keep the earlier selection.
        String propertyTypeId = _fieldControllerListActionForm.getPropertyId();
        if (StringUtil.isGood(propertyTypeId)
                && "edit".equals(_fieldControllerListActionForm.getMode())) {
            _fieldControllerListActionForm.setSelectedControllingValues(new String[] {});
        }
    }
}
