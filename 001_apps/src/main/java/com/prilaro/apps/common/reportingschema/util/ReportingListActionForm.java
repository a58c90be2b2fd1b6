package com.prilaro.apps.common.reportingschema.util;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;

/**
 * ReportingListActionForm is a subclass of AbstractActionForm as used in
 * Reporting Schemas' Operations and Logs tabs. This ActionForm represents
 * operations displayed in the master list.
 */
public class ReportingListActionForm extends AbstractActionForm {
	
	/**
	 * Raw list of ReportingActionForm entries. It starts empty so pages can iterate it without a
	 * null check.
	 */
	private List _operationActionForms = new ArrayList();
	
	
	/**
	 * Constructs a new ReportingListActionForm object.
	 */
	public ReportingListActionForm() {
		super();
	}
	
	/**
	 * Returns a list of the action forms for the operations represented.
	 * 
	 * @return the listactionforms
	 */
	public List getOperationActionForms() {
		return _operationActionForms;
	}
	
	/**
	 * Sets the listactionforms to the specified value.
	 * 
	 * @param listActionForms
	 *            the listactionforms to set
	 */
	public void setOperationActionForms(List listActionForms) {
		// Stores the given list as is, without copying, so later changes to it show through here;
		// null is accepted.
		_operationActionForms = listActionForms;
	}
	
	/**
	 * Resets this ActionForm to its initial state.
	 */
	public void clear() {
		super.clear();
		_operationActionForms = new ArrayList();
	}	
}
