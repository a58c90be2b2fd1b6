/*
 * List form for dependency rows. It carries the "behavior:fieldId," string built by the
 * copy-controllers loader and a confirm text. validate reports error -1506 unless at least one row
 * has a non-null visibility, required or editable value, and then adds the parent's errors.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractListActionForm;
import com.prilaro.apps.common.util.ErrorHandler;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class FieldDependencyListActionForm extends AbstractListActionForm
{
    private String _fieldIds="";
    private  String conditionalConfirmText = "";

    /**
     * clear resets fieldIds but not conditionalConfirmText.
     */
    public void clear()
    {
        super.clear();
        _fieldIds="";
    }

    public String getFieldIds()
    {
        return _fieldIds;
    }

    public void setFieldIds(String fieldIds)
    {
        this._fieldIds = fieldIds;
    }

    public String getConditionalConfirmText()
    {
        return conditionalConfirmText;
    }

    public void setConditionalConfirmText(String confirmText)
    {
        this.conditionalConfirmText = confirmText;
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();

        boolean behaviorsSelected = false;
        List<FieldDependencyActionForm> fieldDependencyActionForms = getActionForms();
		Iterator fieldDependencyActionFormsIterator = fieldDependencyActionForms.iterator();
	  	while (fieldDependencyActionFormsIterator.hasNext())
		{
	  		FieldDependencyActionForm fieldDependencyActionForm = (FieldDependencyActionForm) fieldDependencyActionFormsIterator.next();

	  		// The loop stops at the first row that qualifies; an empty list therefore always leads
	  		// to error -1506.
	  		if (fieldDependencyActionForm.getVisibility() != null ||
	  				fieldDependencyActionForm.getRequired() != null ||
	  				fieldDependencyActionForm.getEditable() != null)
        	{
        		behaviorsSelected = true;
                break;
            }
		}

	  	if (!behaviorsSelected)
	  	{
			ErrorHandler.handleError(-1506, errors, request);
        }

		// The parent's validation errors are added after this check, so both kinds of error can be
		// reported together.
		errors.add(super.validate(mapping, request));
		return errors;

	}

}
