/*
 * Form holding the field picker's selected object type name, the selectable object types as
 * label/value pairs, and a flag that tells the loader whether the selection just changed.
 */
package com.prilaro.apps.common.securityrule;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.util.LabelValueBean;

public class SecurityRuleFieldPickerActionForm extends AbstractActionForm{
	private String 						_selectedObjectTypeName = "";
	private List<LabelValueBean> 		_RLSObjectTypes 		= new ArrayList<LabelValueBean>();
	/**
	 * Set true by SecurityRuleFieldPickerAction. The loader clears the form while this is false
	 * and resets it to false after each load.
	 */
	private boolean						_objectTypeChanged 		= false;
	
	
	public String getSelectedObjectTypeName()
	{
		return _selectedObjectTypeName;
	}
	
	public void setSelectedObjectTypeName(String name)
	{
		this._selectedObjectTypeName = name;
	}
	
	public List<LabelValueBean> getRLSObjectTypes()
	{
		return _RLSObjectTypes;
	}
	
	public void setRLSObjectTypes(List<LabelValueBean> RLSObjectTypes)
	{
		this._RLSObjectTypes = RLSObjectTypes;
	}
	
	public boolean getObjectTypeChanged()
	{
		return _objectTypeChanged;
	}
	
	public void setObjectTypeChanged(boolean changed)
	{
		this._objectTypeChanged = changed;
	}
	
    @Override
    public void clear() {

    	_selectedObjectTypeName = "";
    	// Empties whatever list is held in place, so a caller still holding that list sees it
    	// emptied.
    	_RLSObjectTypes.clear();
    	_objectTypeChanged = false;
    }
}
