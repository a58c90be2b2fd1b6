package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * The ActionForm class for a field list.
 * 
 * @role UI.Action
 */
public class EnumListActionForm extends AbstractFieldGroupActionForm
{
    /**
     * PropertyType that provide a root identity.
     */
    private PropertyType _propertyType = null;

    /**
     * Enum value action forms
     */
    private List _enumActionForms = new ArrayList();

	/**
	 * Constructor.
	 */
	public EnumListActionForm()
	{
	}

    /**
     * Sets the field definition.
     * 
     * @param propertyType    the property type
     */
    public void setFieldDefintion(PropertyType propertyType)
    {
        _propertyType = propertyType;
    }
    
    /**
     * Enum List Getter.
     *
     * @return A list of EnumValActionForm objects
     */
	public List getFieldSummaryActionForms()
	{
	    return _enumActionForms;
	}

    /**
     * Enum List Setter.
     * 
     * @param enumArray  the list to set.
     */
	public void setFieldSummaryActionForms(List enumArray)
	{
	    _enumActionForms = enumArray;
	}

    /**
     * Returns the PropertyType object
     *
     * @return - the property type
     */
	public PropertyType getPropertyType()
	{
	    return _propertyType;
	}

	/**
	 * Clears the form.
	 */
    public void clear() 
    {
    	super.clear();
    
        // After clear the property type is an empty object rather than null, unlike its initial
        // value.
        _propertyType  = new PropertyType();
    
        _enumActionForms = new ArrayList();    
    }

    /** 
     * Method for validating the object.
     * 
     * @param mapping  the mapping used to select this instance
     * @param request  the servlet request we are processing
     * @return         object containing the validation errors
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();
        // Order checks run only for the updateOrder submit action. Other actions on the list pass
        // validation with no errors.
        if ("updateOrder".equals(this.getSubmitAction())) {
            this.validateOrder(mapping, request, errors);
        }
        return errors;
    }
    
 
    /**
     * Validates the submitted orders of the value items.
     * 
     * @param mapping  the mapping used to select this instance
     * @param request  the servlet request we are processing
     * @param errors   object contains any error
     */
    private void validateOrder(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
    {
    	// No rows means nothing to check.
    	if (_enumActionForms == null || _enumActionForms.size() <= 0) {
    	    return;
    	}
    	int enumActionFormsSize = _enumActionForms.size();
    	EnumValActionForm form  = null;
    	String[] values         = null;
    	List elementsList       = new ArrayList();
	    for(int i = 0; i < enumActionFormsSize; i++) {
	        form = (EnumValActionForm)_enumActionForms.get(i);
	        // Uses the same positional parameter names that EnumDetailAction.handleUpdateOrder
	        // reads, so row i is checked against objectHidden i.
	        String objectOrder = RequestUtil.getValue(request, "objectHidden" + i);
	        // An empty order field is skipped, and that row's order is left unchanged.
	        if (StringUtil.isGood(objectOrder)) {
		        if (!GenericValidator.isInt(objectOrder)) {
		            values = new String[]{objectOrder, 
	                        form.getGenericObject().getName()};
		            errors.add("objectOrder", new ActionMessage(
	                            "com.exception.invalid.enum.value.order", values));
		        }
		        else {
		            // Duplicates are found by comparing the submitted text. The first row giving
		            // an order is accepted, and each later row giving the same text gets the
		            // error.
		            if (!elementsList.contains(objectOrder)) {
		                elementsList.add(objectOrder);
		            }
		            else {
				        values = new String[]{objectOrder, 
				                form.getGenericObject().getName()};
				        errors.add("objectOrder", new ActionMessage(
		                    	"com.exception.duplicate.enum.value.order", values));
		            }
	            }
	        }
	    }
    }
}
