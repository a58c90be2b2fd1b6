package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractListActionForm;
import com.prilaro.sdk.metadata.EnumVal;

import java.util.ArrayList;
import java.util.List;

/**
 * List form for the picklist mapping table, holding the controlling picklist values and the names
 * of both fields.
 */
public class PicklistMappingActionForm extends AbstractListActionForm
{

	/* the controlling picklist items */
	private List _controllingValues = new ArrayList();

	/* the textual name of the selected controlling and dependent fields */
	private String _controllingField = "";
	private String _dependentField = "";

	/* the ids resulting from applying the picklist mapping */
	private String _ids = "";

	/**
	 * @return Returns the ids.
	 */
	public String getIds()
    {
		return _ids;
	}

	/**
	 * @param ids
	 *            The ids to set.
	 */
	public void setIds(String ids)
    {
		_ids = ids;
	}

	/**
	 * @return Returns the controllingValues.
	 */
	public List getControllingValues()
    {
		// Returns the live list, so changes made by the caller modify this form.
		return _controllingValues;
	}

	/**
	 * @param controllingValues
	 *            The controllingValues to set.
	 */
	public void setControllingValues(List<EnumVal> controllingValues)
    {
		// The list is stored as given. A null argument leaves getControllingValues returning null
		// until clear() runs.
		_controllingValues = controllingValues;
	}

	/** {@inheritDoc} */
	public void clear()
    {
		// Resets the inherited list state first, then the fields here. _ids is not reset and keeps
		// its value.
		super.clear();
		_controllingValues = new ArrayList();
		_controllingField = "";
		_dependentField = "";
	}

	/**
	 * A getter for controllingField instance.
	 * 
	 * @return Value of property controllingField.
	 */
	public String getControllingField()
    {
		return _controllingField;
	}

	/**
	 * A getter for dependentField instance.
	 * 
	 * @return Value of property dependentField.
	 */
	public String getDependentField()
    {
		return _dependentField;
	}

	/**
	 * A setter for _controllingField instance.
	 * 
	 * @param controllingField
	 *            the controlling field.
	 */
	public void setControllingField(String controllingField)
    {
		_controllingField = controllingField;
	}

	/**
	 * A setter for _dependentField instance.
	 * 
	 * @param dependentField
	 *            the dependent field.
	 */
	public void setDependentField(String dependentField)
    {
		_dependentField = dependentField;
	}

}
