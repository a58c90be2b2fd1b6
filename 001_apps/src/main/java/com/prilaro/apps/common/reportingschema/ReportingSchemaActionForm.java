/*
 * Form for the reporting schema detail page that carries a status message; the message starts
 * empty and is reset to empty by clear.
 */
package com.prilaro.apps.common.reportingschema;

import com.prilaro.apps.common.reportingschema.util.ReportingActionForm;

public class ReportingSchemaActionForm extends ReportingActionForm {

	private String _message="";

	public String getMessage() {
		return _message;
	}

	public void setMessage(String message) {
		this._message = message;

	}
	
	/**
	 * Clear this instance
	 */
	public void clear()
	{
	    super.clear();
	    _message="";
	}
	

}
