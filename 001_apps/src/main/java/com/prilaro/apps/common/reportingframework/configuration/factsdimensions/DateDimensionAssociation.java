/*
 * Plain holder for one date-dimension association of a field: an enabled flag, the linked
 * hierarchy, and the button text plus the tooltip texts for the selected and unselected states.
 * The texts start as empty strings and the hierarchy as null until set.
 */
package com.prilaro.apps.common.reportingframework.configuration.factsdimensions;

import com.prilaro.sdk.admin.datamodel.Hierarchy;

/**
 * Holds fields that correspond to a Date Dimension association.
 */
public class DateDimensionAssociation
{
	/**
	 * Defaults to false, as for any uninitialized boolean field.
	 */
	private boolean					_enabled;
	private Hierarchy		        _hierarchy = null;
	private String                  _toolTipSelectedText = "";   
	private String                  _toolTipUnselectedText = "";   
	private String                  _buttonText = "";   
	
	public boolean getEnabled()
	{
		return _enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
	}	
	
	public String getToolTipSelectedText()
	{
		return _toolTipSelectedText;
	}

	public void setToolTipSelectedText(String toolTipSelectedText)
	{
		_toolTipSelectedText = toolTipSelectedText;
	}

	public String getToolTipUnselectedText()
	{
		return _toolTipUnselectedText;
	}

	public void setToolTipUnselectedText(String toolTipUnselectedText)
	{
		_toolTipUnselectedText = toolTipUnselectedText;
	}

	public String getButtonText()
	{
		return _buttonText;
	}

	public void setButtonText(String buttonText)
	{
		_buttonText = buttonText;
	}

	public Hierarchy getHierarchy()
	{
		return _hierarchy;
	}

	public void setHierarchy(Hierarchy hierarchy)
	{
		_hierarchy = hierarchy;
	}
}
