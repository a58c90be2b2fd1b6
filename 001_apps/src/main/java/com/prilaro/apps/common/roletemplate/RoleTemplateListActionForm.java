/*
 * Holds the role template list page's state: the per-row detail forms to display and the string
 * ids of the rows the user ticked.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;

public class RoleTemplateListActionForm extends AbstractActionForm
{

	public java.util.List getActionForms()
	{
		return _actionForms;
	}

	public void setActionForms(java.util.List actionforms)
	{
		_actionForms = actionforms;
	}

	public String[] getSelectedItems()
	{
		return _selectedItems;
	}

	public void setSelectedItems(String strings[])
	{
		_selectedItems = strings;
	}

	/**
	 * Restores the same empty defaults the constructor sets, so selectedItems is an empty array
	 * rather than null.
	 */
	public void clear()
	{
		super.clear();
		_actionForms = new ArrayList();
		_selectedItems = new String[0];
	}

	private java.util.List _actionForms = new ArrayList();

	private String _selectedItems[];

	public RoleTemplateListActionForm()
	{
		_selectedItems = new String[0];
	}
}
