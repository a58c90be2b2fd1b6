package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.EnumVal;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * The ActionForm for the field detail summary page.
 * 
 * @role UI.Action
 */
public class EnumValActionForm extends AbstractFieldGroupActionForm
{
    /**
     * Generic Object
     */
    private EnumVal _enumVal   = new EnumVal();

    /**
     * Label
     */
    private String _label = "";
    
    /**
     * Order
     */
    private String _order = "";

    /**
     * Constructor.
     */
    public EnumValActionForm()
    {
    }

    /**
     * order Getter.
     * 
     * @return the order
     */
    public String getOrder() 
    {
    	return _order;
    }

    /**
     * order Setter.
     * 
     * @param order  the order to set.
     */
    public void setOrder(String order) 
    {
    	_order = order;
    }


	/**
	 * Reads the id straight from the wrapped value's EnumValId.
	 */
	public long getObjectId() {
		return _enumVal.getEnumValId().getId();
	}
    
    /**
     * Label Getter.
     * 
     * @return the label
     */
    public String getLabel() 
    {
    	return _label;
    }

    /**
     * Label Setter.
     * 
     * @param label  the label to set.
     */
    public void setLabel(String label) 
    {
    	_label = label;
    }


    /**
     * Constructor.
     *
     * @param enumVal  the enum val
     */
    public EnumValActionForm(EnumVal enumVal)
    {
        _enumVal = enumVal;
    }

    /**
     * Returns EnumVal.
     *
     * @return        enum val
     */
    public EnumVal getGenericObject()
    {
        return _enumVal;
    }
    
    /**
     * Sets the Enum Val.
     * 
     * @param enumVal the enum val object to set with
     */
    public void setGenericObject(EnumVal enumVal)
    {
        _enumVal = enumVal;
    }
	   
    /**
     * Clears the form.
     */
    public void clear()
    {
        super.clear();
        _enumVal        = new EnumVal();
        _order          = "";
        _label          = "";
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
        // Back and cancel skip all validation, so incomplete input does not block leaving the
        // page.
        if ("back".equals(this.getSubmitAction()) || "cancel".equals(this.getSubmitAction())){
        	return errors;
        }
        this.validateName(mapping, request, errors);
        this.validateOrder(mapping, request, errors);
        return errors;
    }

	/**
     * Validates the name.
     * 
     * @param mapping  the mapping used to select this instance
     * @param request  the servlet request we are processing
     * @param errors   object contains any error
     */
    protected void validateName(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
    {
    	EnumVal enumVal = this.getGenericObject();
    	if(enumVal != null){
    	    String name    = enumVal.getName();
    	    
        	// A missing name, or one that is only whitespace, gets error -105, and the length
        	// check is skipped.
        	if (!StringUtil.isGood(name) || StringUtil.containsOnlyWhitespace(name)) {
	            ErrorHandler.handleError(-105, errors, request);    	    
	        }else  if (!ValidationUtil.isValidLength(name, 256 - 4)) {
	            Object[] args = new Object[] {name, new Integer(name.length()),
	    						new Integer(ValidationUtil.getEncodedStringLength(name)), 
	    						new Integer(256 - 4)};
	    		ErrorHandler.handleError(-3381, errors, false, args, request);
	        }    		 
    	}
	}
    
    /**
     * Validates the order.
     * 
     * @param mapping  the mapping used to select this instance
     * @param request  the servlet request we are processing
     * @param errors   object contains any error
     */
    private void validateOrder(ActionMapping mapping, HttpServletRequest request, ActionErrors errors)
    {
        // An empty order is allowed. EnumDetailAction.handleCreate assigns the object order itself
        // and does not read this field.
        if(!StringUtil.isGood(_order)) {
            return;
        }
        // Only the integer format is checked here. Duplicates are checked in EnumListActionForm.
        if(!GenericValidator.isInt(_order)){         
            EnumVal enumVal = this.getGenericObject();
            String name = (enumVal != null) ? enumVal.getName() : "";
            errors.add("objectOrder", new ActionMessage("com.exception.invalid.enum.value.order", _order, name));
        }     
    }
}
