package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Action form for the object profile object types and fields list.
 */
public class ObjectTypesListActionForm
extends AbstractObjectProfileActionForm
{
    /**
     * Code that looks this form up by key uses this string.
     */
    public static String KEY = "ObjectTypesListActionForm";

    private List _objectSummaryForms;
    private List _invisibleForms;


    // Constructor.
    public ObjectTypesListActionForm()
    {
        // Both lists start empty rather than null, so size() in validate works on a form that was
        // never loaded.
        _objectSummaryForms = new ArrayList();
        _invisibleForms = new ArrayList();
    }


    /**
     * Get the list of object summary forms that make up this view.
     * @return An <code>List</code> of {@link ObjectTypeForm} objects.
     */
    public List getObjectSummaryForms()
    {
        return _objectSummaryForms;
    }


    /**
     * Set the list of object types forms ({@link ObjectTypeForm} objects)
     * @param objectTypeForms
     */
    public void setObjectSummaryForms(List objectTypeForms)
    {
        _objectSummaryForms = objectTypeForms;
    }


    public List getInvisibleForms()
    {
        return _invisibleForms;
    }

    public void setInvisibleForms(List invisibleForms)
    {
        _invisibleForms = invisibleForms;
    }

    /**
     * Resets the form, including the object summary and invisible forms.
     */
    public void clear()
    {
        // New lists are assigned rather than emptying the old ones, so a list handed out earlier
        // by a getter keeps its contents.
        super.clear();
        _objectSummaryForms = new ArrayList();
        _invisibleForms =  new ArrayList();
    }

    /**
     * Validates the "object order" values submitted for each object summary
     * form when updating the order; each value must be an integer and must
     * not repeat.  When deleting, the SOX object types that may not be
     * removed are reported and the selection is cleared.
     *
     * @see org.apache.struts.action.ActionForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(
        ActionMapping mapping,
        HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        ArrayList elementsList = new ArrayList();

        String submitAction = getSubmitAction();
        // Back and cancel skip all checks and return an empty ActionErrors.
        if ( (!"back".equals(submitAction))
                && (!"cancel".equals(submitAction)) ) {

            // Order checks run only for updateOrder, matched ignoring case, and only when at least
            // one summary form exists.
            if ( ("updateOrder").equalsIgnoreCase(submitAction)
                    && _objectSummaryForms != null && _objectSummaryForms.size() > 0 ) {
                int listSize = _objectSummaryForms.size();
                String objectOrder = "";
                for (int i = 0; i < listSize; i++) {
                    // Parameters are named objectHidden0 to objectHidden(n-1), one per summary
                    // form by list position; no higher index is read.
                    objectOrder = RequestUtil.getValue(request, "objectHidden" + i);
                    // A missing or blank order value is skipped, not reported.
                    if (StringUtil.isGood(objectOrder)) {
                        if(!GenericValidator.isInt(objectOrder)) {
                            // Every bad value adds its own error under the objectOrder property,
                            // and the loop keeps going.
                            ErrorHandler.addErrorForProperty(errors, "objectOrder", "com.exception.invalid.object.order");
                        } else {
                            // Values are compared as strings, so "1" and "01" both pass as
                            // different orders, while a second "2" is reported as a duplicate.
                            if(!elementsList.contains(objectOrder)) {
                                elementsList.add(objectOrder);
                            } else {
                                ErrorHandler.addErrorForProperty(errors, "objectOrder", "com.exception.duplicate.object.order");
                            }
                        }
                    }
                }
                return errors;
            } else if ( ("delete").equalsIgnoreCase(submitAction) ) {

                String[] selectedProfileObjectTypes = getSelectedItems();
                if (StringUtil.isGood(selectedProfileObjectTypes)) {
                    int selectedItemsSize = selectedProfileObjectTypes.length;
                    List deleteIds = new ArrayList();
                    for (int i = 0; i < selectedItemsSize; i++) {
                        // Each selected item must be a decimal id, or the Long constructor throws
                        // NumberFormatException out of validate.
                        deleteIds.add(new Long(selectedProfileObjectTypes[i]));
                    }
                    int objectForms = _objectSummaryForms.size();
                    for (int i = 0; i < objectForms; i++) {
                        ObjectTypeForm objectTypeForm = (ObjectTypeForm)_objectSummaryForms.get(i);
                        // Ids are compared as Long values, so only the selected types are checked.
                        if (deleteIds.contains(new Long(objectTypeForm.getObjectId()))) {
                            String contentTypeName = objectTypeForm.getName();
                            // Names are matched exactly, including case.
                            if (contentTypeName.equals("SOXExternalDocument")
                                || contentTypeName.equals("SOXSignature")
                                || contentTypeName.equals("SOXBusEntity")) {
                                ErrorHandler.addErrorForProperty(
                                    errors,
                                    contentTypeName,
                                    "com.validation.profile.object.type.exclude",
                                    objectTypeForm.getLabel());
                            }
                        }
                    }
                    if (errors.size() > 0) {
                        // The whole selection is emptied, not just the protected types, so the
                        // page comes back with nothing checked.
                        setSelectedItems(new String[0]);
                    }
                    return errors;
                }
            }
        }
        return errors;
    }
}
