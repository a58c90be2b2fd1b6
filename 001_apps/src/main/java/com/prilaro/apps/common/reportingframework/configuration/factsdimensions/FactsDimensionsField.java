/*
 * Describes one field on the facts-and-dimensions page. Its group, name, localized name and
 * property type id are fixed at construction. It also has a changeable enabled flag, dependent
 * fields that FactsDimensionsActionForm.validate checks, attached date-dimension associations and
 * a tooltip. The constructor starts both lists empty and the tooltip as an empty string.
 */
package com.prilaro.apps.common.reportingframework.configuration.factsdimensions;

import java.util.ArrayList;
import java.util.List;

/**
 * A data holder that correspond to a Facts and Dimensions field.
 */
public class FactsDimensionsField 
{
	private final String                       _fieldGroupName;
	private final String					   _fieldName;
	private final String					   _i18nFieldName;
	private final long						   _propertyTypeId;
	private boolean							   _enabled;
	/**
	 * Fields listed here, when enabled, require this field to be enabled as well;
	 * FactsDimensionsActionForm.validate applies this check only to enum fields.
	 */
	private List<FactsDimensionsField>         _dependencies = null;
	/**
	 * Starts empty, and addDateDimension appends to it.
	 */
	private List<DateDimensionAssociation>     _dateDimensions = null;
	private String					           _toolTipText = null;
	
	public FactsDimensionsField(String fieldGroupName, String fieldName,
		String i18nFieldName, long propertyTypeId, boolean enabled)
	{
		_fieldGroupName = fieldGroupName;
		_fieldName = fieldName;
		_i18nFieldName = i18nFieldName;
		_propertyTypeId = propertyTypeId;
		_enabled = enabled;
		_dependencies = new ArrayList<FactsDimensionsField>();
		_dateDimensions = new ArrayList<DateDimensionAssociation>();
		_toolTipText = "";
	}
	
	public String getFieldGroupName()
	{
		return _fieldGroupName;
	}
	
	public String getFieldName()
	{
		return _fieldName;
	}
	
	public String getI18NFieldName()
	{
		return _i18nFieldName;
	}
	
	public long getPropertyTypeId()
	{
		return _propertyTypeId;
	}
	
	public boolean getEnabled()
	{
		return _enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
	}
	
	public String getToolTipText()
	{
		return _toolTipText;
	}

	public void setToolTipText(String toolTipText)
	{
		_toolTipText = toolTipText;
	}

	public List<FactsDimensionsField> getDependencies()
	{
		return _dependencies;
	}
	
	public void setDependencies(List<FactsDimensionsField> dependencies)
	{
		_dependencies = dependencies;
	}
	
	public List<DateDimensionAssociation> getDateDimensions()
	{
		return _dateDimensions;
	}
	
	public void setDateDimensions(List<DateDimensionAssociation> dateDimensions)
	{
		_dateDimensions = dateDimensions;
	}

	/**
	 * Appends to whichever list is current, including one supplied through setDateDimensions, so
	 * that caller's list is changed in place.
	 */
	public void addDateDimension(DateDimensionAssociation dateDimension)
	{
		_dateDimensions.add(dateDimension);
	}
}
