/*
 * Holds form state shared by field-group screens: the group id, the selected item ids and an
 * attribute list, plus length limits for subclasses to check against.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;

public class AbstractFieldGroupActionForm extends AbstractActionForm
{
	protected static final int FIELD_OBJECT_NAME_MAX_LENGTH = 252;
	protected static final int DESCRIPTION_MAX_LENGTH = 2048;

	private String _fieldGroupId = "";
	private String[] _selectedItems = new String[0];
	private List<String> _attributeList = new ArrayList<String>();
	
  public String getFieldGroupId()	{	return _fieldGroupId;	}
  public void setFieldGroupId( String fieldGroupId )	{	_fieldGroupId = fieldGroupId;	}

	public void setSelectedItems( String[] selectedItems )
	{
		_selectedItems = selectedItems;
	}
	public String[] getSelectedItems()
	{
		return _selectedItems;
	}
	public List<String> getAttributeList()
	{
		return _attributeList;
	}
	public void setAttributeList( List<String> attributeList )
	{
		_attributeList = attributeList;
	}
	/**
	 * Resets the fields to the same empty values they start with, after the parent's reset, so a
	 * reused form keeps non-null array and list values.
	 */
	public void clear()
	{
		super.clear();

		_fieldGroupId = "";
		_selectedItems = new String[0];
		_attributeList = new ArrayList<String>();
	}
}
