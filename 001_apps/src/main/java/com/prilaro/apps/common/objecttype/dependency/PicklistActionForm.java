package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.objecttype.AbstractObjectTypeActionForm;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.HashMap;
import java.util.Map;

/**
 * Form backing the picklist dependency mapping page. It holds the dependency being edited, the
 * controlling and dependent picklists, and the mapping sub-form.
 */
public class PicklistActionForm extends AbstractObjectTypeActionForm
{

	/* the Dependency object */
	private Dependency _dependency = new Dependency();

	/* the picklists for the mapping table */
	private Map _controllingPicklist = new HashMap();
	/**
	 * Raw maps; the code here does not fix their key and value types.
	 */
	private Map _dependentPicklist = new HashMap();
	
	/* the textual name of the selected controlling and dependent fields */
	private String _controllingField = "";
	private String _dependentField = "";

	/* the picklist mappings */
	private PicklistMappingActionForm _picklistMappingActionForm = new PicklistMappingActionForm();

	/* the result of the applied picklist mappings */
	private String _ids = "";
	
	private String _dependentFieldText = "";
	private String _controllingFieldText = "";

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
		// clear() leaves this value unchanged, so it outlives a reset of the form.
		_ids = ids;
	}

	public long getId()
    {
		// Reads the id from whatever dependency is currently set. After clear() that is a freshly
		// built Dependency.
		return _dependency.getDependencyId().getId();
	}

	/**
	 * @return Returns the controllingPicklist.
	 */
	public Map getControllingPicklist()
    {
		return _controllingPicklist;
	}

	/**
	 * @return Returns the dependentPicklist.
	 */
	public Map getDependentPicklist()
    {
		return _dependentPicklist;
	}

	/**
	 * @param controllingPicklist
	 *            The controllingPicklist to set.
	 */
	public void setControllingPicklist(Map controllingPicklist)
    {
		// The caller's map is stored by reference and not copied, so later changes by the caller
		// show through this form.
		_controllingPicklist = controllingPicklist;
	}

	/**
	 * @param dependentPicklist
	 *            The dependentPicklist to set.
	 */
	public void setDependentPicklist(Map dependentPicklist)
    {
		_dependentPicklist = dependentPicklist;
	}

	/**
	 * A getter for the dependency instance.
	 * 
	 * @return Value of property dependency.
	 */
	public Dependency getDependency()
    {

		return _dependency;
	}

	/**
	 * A setter for the dependency instance.
	 * 
	 * @param dependency
	 *            New value of property dependency.
	 */
	public void setDependency(Dependency dependency)
    {

		_dependency = dependency;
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

	/**
	 * @return Returns the _picklistMappingActionForm.
	 */
	public PicklistMappingActionForm getPicklistMappingActionForm()
    {
		return _picklistMappingActionForm;
	}

	/**
	 * @param actionForm
	 *            The _picklistMappingActionForm to set.
	 */
	public void setPicklistMappingActionForm(PicklistMappingActionForm actionForm)
    {
		_picklistMappingActionForm = actionForm;
	}
	
	/**
	 * @return Returns the _controllingFieldText.
	 */
	public String getControllingFieldText()
    {
    	return _controllingFieldText;
    }
	
	/**
	 * @return Returns the _dependentFieldText.
	 */
	public String getDependentFieldText()
    {
    	return _dependentFieldText;
    }
	
	/**
	 * @param fieldText The _controllingFieldText to set.
	 */
	public void setControllingFieldText(String fieldText)
    {
    	_controllingFieldText = fieldText;
    }
	
	/**
	 * @return Returns the _dependentControllingLabelText.
	 */
	public String getDependentControllingText()
    {
    	// Backed by _dependentControllingLabelText, which is declared further down. Java runs
    	// field initializers whatever their position, so it starts as "".
    	return _dependentControllingLabelText;
    }
	
	/**
	 * @param controllingText The _dependentControllingLabelText to set.
	 */
	public void setDependentControllingText(String controllingText)
    {
    	_dependentControllingLabelText = controllingText;
    }
	
	/**
	 * @param fieldText The _dependentFieldText to set.
	 */
	public void setDependentFieldText(String fieldText)
    {
    	_dependentFieldText = fieldText;
    }
	private String _dependentControllingLabelText = "";	

	/** {@inheritDoc} */
	public void clear()
    {
		// Every field but _ids goes back to its initial value, with new empty maps and a fresh
		// mapping form, rather than clearing the old objects.
		_dependency = new Dependency();
		_controllingPicklist = new HashMap();
		_dependentPicklist = new HashMap();
		_controllingField = "";
		_dependentField = "";
		_picklistMappingActionForm = new PicklistMappingActionForm();
		_dependentFieldText = "";
		_controllingFieldText = "";	
		_dependentControllingLabelText = "";

	}

}
