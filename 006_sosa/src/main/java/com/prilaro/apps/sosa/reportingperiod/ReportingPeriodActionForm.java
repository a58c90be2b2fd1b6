/*
 * Form for creating and editing a reporting period label, adding a display name, a label name and
 * a creator on top of LabelActionForm. The list loader builds one of these per label and fills in
 * the display name and the creator. validate() checks the label name only when the inherited mode
 * is create. The name must be present and must pass the length check with a limit of 252;
 * otherwise an error is added to the returned ActionErrors.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.resource.LabelActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.repository.Label;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Represents input from the create and edit reporting period page form.
 * 
 */

public class ReportingPeriodActionForm extends LabelActionForm  {

    private String _displayName = "";
	private String _creator = "";
    private String _labelName = "";

    public static String KEY = "ReportingPeriodActionForm";
       
    /**
     * Create a new ActionForm with default mode.
     */
    public ReportingPeriodActionForm()
    {
       super();
    }

    /**
     * Create a new ActionForm for the given label.
     */
    public ReportingPeriodActionForm(Label label)
    {
       super(label);
       
    }    

    /** 
     * @return Display Name
     */
    public String getDisplayName() {
        return _displayName;
    }

    /**
     * @param displayName
     */
    public void setDisplayName(String displayName) {
        _displayName = displayName;

    }

    /**
     * @param labelName
     */
       public void setLabelName(String labelName) {
        _labelName = labelName;
    }

    public String getLabelName() {
        return _labelName;
    }


	public void clear()
	{
		super.clear();

		_displayName = "";
		_labelName = "";
    	_creator = "";
	}

	public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest httpServletRequest) 
	{
		ActionErrors actionErrors = new ActionErrors();
		// Any mode other than create returns an empty ActionErrors, so an existing label's name is
		// not rechecked here.
		if (_mode.equals("create"))
		{
			validateName(actionMapping, httpServletRequest, actionErrors);
		}
		
		return actionErrors;
	}

	protected void validateName(ActionMapping actionMapping, HttpServletRequest httpServletRequest, ActionErrors actionErrors)
	{
		// A missing or empty name is reported first, so the length check below only sees a name
		// StringUtil.isGood accepted.
		if (! StringUtil.isGood(_labelName))
		{
			// label name not specified
			ErrorHandler.handleError(-105, 
									 actionErrors, httpServletRequest);
		}
		else if (!ValidationUtil.isValidLength(
			_labelName, 252))
		{				
			// The error receives the name, its character count, its encoded length and the 252
			// limit, so the message can show both counts against the limit.
			Object[] parms = new Object[] { _labelName, 	
				new Integer(_labelName.length()), 
				new Integer(ValidationUtil.getEncodedStringLength(_labelName)), 
				new Integer(252) };
	           
			// invalid parameter value length
			ErrorHandler.handleError(-3381, 
									 actionErrors, false, parms, httpServletRequest);
		}	
	}
    /**
	 * @return creator
	 */
	public String getCreator() {
		return _creator;
	}

	/**
	 * @param creator
	 */
	public void setCreator(String creator) {
		this._creator = creator;
	}

}
