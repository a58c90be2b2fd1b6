/*
 * Holds the state of the facts-and-dimensions page. Fields are split into numeric, enumeration and
 * date lists, alongside the date-dimension type names, a column count, body items and the
 * preserveUserInput flag. FactsDimensionsAction sets that flag to true on add and false on link or
 * edit, either on the incoming form or on the copy stored in the session. clear resets everything
 * to its default and then delegates to the superclass. validate adds the enum dependency check to
 * the superclass errors.
 */
package com.prilaro.apps.common.reportingframework.configuration.factsdimensions;

import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.objecttype.AbstractObjectTypeActionForm;
import com.prilaro.apps.common.util.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * This form holds the state of the facts and dimensions page.
 */
public class FactsDimensionsActionForm extends AbstractObjectTypeActionForm
{
	private List<FactsDimensionsField>	_numericFields = new ArrayList<FactsDimensionsField>();
	private List<FactsDimensionsField>	_enumFields = new ArrayList<FactsDimensionsField>();
	private List<FactsDimensionsField>	_dateFields = new ArrayList<FactsDimensionsField>();
	private List<String>                _dateDimensionTypes = new ArrayList<String>();
	private int                         _dateDimensionTypeColumnCount = 0;
	/**
	 * False by default and after clear. FactsDimensionsAction sets it to true only on the add
	 * event.
	 */
	private boolean                     _preserveUserInput = false;
	private List<BodyItem>				_bodyItems = new ArrayList<BodyItem>();
	
	@Override
	public void clear()
	{
		// New list instances replace the old ones rather than emptying them, so a list already
		// handed out by a getter keeps its contents.
		_numericFields = new ArrayList<FactsDimensionsField>();
		_bodyItems = new ArrayList<BodyItem>();
		_enumFields = new ArrayList<FactsDimensionsField>();
		_dateFields = new ArrayList<FactsDimensionsField>();
		_preserveUserInput = false;
		_dateDimensionTypeColumnCount = 0;
		_dateDimensionTypes = new ArrayList<String>();
		
		// Runs after this class's own fields are reset.
		super.clear();
	}	
		
	public List<FactsDimensionsField> getNumericFields()
	{
		return _numericFields;
	}
	
	public void setNumericFields(List<FactsDimensionsField> numericFields)
	{
		_numericFields = numericFields;
	}

	public List<FactsDimensionsField> getEnumFields()
	{
		return _enumFields;
	}

	public void setEnumFields(List<FactsDimensionsField> enumFields)
	{
		_enumFields = enumFields;
	}
	
	public List<FactsDimensionsField> getDateFields()
	{
		return _dateFields;
	}
	
	public void setDateFields(List<FactsDimensionsField> dateFields)
	{
		_dateFields = dateFields;
	}

	public List<BodyItem> getBodyItems()
	{
		return _bodyItems;
	}

	public void setBodyItems(List<BodyItem> bodyItems)
	{
		_bodyItems = bodyItems;
	}

	public boolean getPreserveUserInput()
	{
		return _preserveUserInput;
	}

	public void setPreserveUserInput(boolean preserveUserInput)
	{
		_preserveUserInput = preserveUserInput;
	}

	public int getDateDimensionTypeColumnCount()
	{
		return _dateDimensionTypeColumnCount;
	}

	public void setDateDimensionTypeColumnCount(int dateDimensionTypeColumnCount)
	{
		_dateDimensionTypeColumnCount = dateDimensionTypeColumnCount;
	}

	public List<String> getDateDimensionTypes()
	{
		return _dateDimensionTypes;
	}

	public void setDateDimensionTypes(List<String> dateDimensionTypes)
	{
		_dateDimensionTypes = dateDimensionTypes;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();
		
		// Superclass errors are merged first, so its messages come before the dependency errors.
		errors.add(super.validate(mapping, request));
		
		for (FactsDimensionsField enumField : getEnumFields())
		{
			for (FactsDimensionsField dependency : enumField.getDependencies())
			{
				// Rule: an enabled dependency requires its enum field to be enabled too. Example:
				// enum field E is disabled, its dependency D1 is enabled and D2 is disabled. That
				// gives exactly one error, with arguments (D1's name, E's name). Each offending
				// pair adds its own error under the form element id.
				if (dependency.getEnabled() && enumField.getEnabled() == false)
				{
					Object[] args = new Object[2];
					
					args[0] = dependency.getI18NFieldName();
					args[1] = enumField.getI18NFieldName();
	
					ErrorHandler.addErrorForProperty(errors, getFormElementId(),
						"com.validate.enum.dependency.dimension", args);
				}
			}
		}
		
		return errors;
	}
}
