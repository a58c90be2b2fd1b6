package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;

/**
 * Form for one row of a profile field view. It wraps a ProfileFieldOrder that supplies the row's
 * order and id.
 */
public class ObjectFieldViewNotIncludedForm extends AbstractObjectProfileActionForm
{

	public static String KEY = "ObjectFieldViewNotIncludedForm";
	
	private ProfileFieldOrder	_objectSummary	= new ProfileFieldOrder();
	private String				_name			= "";
	private String				_fieldGroup		= "";
	private int					_objectOrder;
	private String				_label			= "";

	public ObjectFieldViewNotIncludedForm()
	{
	}

	/**
	 * @param objectFieldAfObjectSummary
	 */
	public ObjectFieldViewNotIncludedForm(ProfileFieldOrder objectFieldAfObjectSummary)
	{
		_objectSummary = objectFieldAfObjectSummary;
	}

	/**
	 * @return the ProfileFieldOrder
	 */
	public ProfileFieldOrder getObjectSummary()
	{
		return _objectSummary;
	}

	/**
	 * @param objectFieldsAfObjectSummary
	 *            the ProfileFieldOrder to set
	 */
	public void setObjectSummary(ProfileFieldOrder objectFieldsAfObjectSummary)
	{
		this._objectSummary = objectFieldsAfObjectSummary;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * @param string
	 */
	public void setName(String string)
	{
		_name = string;
	}

	/**
	 * @return Returns the fieldGroup.
	 */
	public String getFieldGroup()
	{
		return _fieldGroup;
	}

	/**
	 * @param fieldGroup
	 *            The fieldGroup to set.
	 */
	public void setFieldGroup(String fieldGroup)
	{
		this._fieldGroup = fieldGroup;
	}

	/**
	 * @return Returns the objectOrder.
	 */
	public int getObjectOrder()
	{
		// The order is read from the wrapped ProfileFieldOrder, so the summary must not be null.
		// After clear() it is a new ProfileFieldOrder.
		return _objectSummary.getObjectOrder();
	}

	public long getObjectId()
	{
		// Throws NullPointerException if the summary or its property type id is null.
		return _objectSummary.getPropertyTypeId().getId();
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel()
	{
		return _label;
	}

	/**
	 * @param label
	 *            The label to set.
	 */
	public void setLabel(String label)
	{
		this._label = label;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prilaro.apps.common.objectprofile.AbstractObjectProfileActionForm#clear()
	 */
	@Override
	public void clear()
	{
		super.clear();
		// The summary is replaced, not emptied, so anything still holding the old
		// ProfileFieldOrder keeps its values.
		_objectSummary = new ProfileFieldOrder();
		_name = "";
		_fieldGroup = "";
		_label = "";
		_objectOrder = 0;
	}
}
