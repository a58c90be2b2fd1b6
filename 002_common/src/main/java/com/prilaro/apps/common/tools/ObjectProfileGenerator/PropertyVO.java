/*
 * Holds the metadata for one generated property: view type, bundle, property name, order, type,
 * label and a DisplayType with its named settings. Sizing defaults are read from
 * ObjectProfileGenerator configuration as each instance is built. The setDisplayType overloads and
 * setDefaultDisplayType pick a display type and load its column, row and length settings from
 * those defaults. _displayTypeName is kept next to _displayType, the size and property setters
 * branch on it, and each setDisplayType overload updates both.
 */
package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;

/**
 * Class PropertyVO used to generate the Value object which represents the
 * property for a particular module.
 */
public class PropertyVO
{
	public static final String	UNSPECIFIED			= "unspecified";
	public static final String	CUSTOM_PROPERTY		= "customProperty";
	private String				_order				= UNSPECIFIED;
	private String				_viewType			= UNSPECIFIED;
	private String				_bundleName			= UNSPECIFIED;
	private String				_propertyName		= UNSPECIFIED;
	private String				_propertyType		= CUSTOM_PROPERTY;
	private String				_displayTypeName	= UNSPECIFIED;
	private DisplayType			_displayType;
	/**
	 * Read once per instance when the field initializers run, before any constructor body; these
	 * defaults feed the text area branch of setDisplayType(String) and the plain Text case of
	 * setDefaultDisplayType.
	 */
	private String				_columnSize			= ObjectProfileGenerator.getProperty("column.size");
	private String				_rowSize			= ObjectProfileGenerator.getProperty("row.size");
	// These get set and have no 'setter' since they're only used internally...
	private String				_richTextColumnSize	= ObjectProfileGenerator.getProperty("rich.text.column.size");
	private String				_richTextRowSize	= ObjectProfileGenerator.getProperty("rich.text.row.size");
	// These values are used for the column/row sizes of the system object
	// name and description fields...
	private String				_columnSizeNameSystemProperty	= ObjectProfileGenerator.getProperty("system.property.name.column.size");
	private String				_columnSizeDescSystemProperty	= ObjectProfileGenerator.getProperty("system.property.desc.column.size");
	private String				_rowSizeDescSystemProperty		= ObjectProfileGenerator.getProperty("system.property.desc.row.size");
	/**
	 * Added as maxLength in both Text cases of setDefaultDisplayType.
	 */
	private String				_maxStringLength				= ObjectProfileGenerator.getProperty("string.max.size");
	private String				_label				= UNSPECIFIED;

	/**
	 * Chains to the four-argument constructor, which chains to the no-argument one, so the bundle
	 * name is the last field set.
	 */
	public PropertyVO(String aViewType, String aBundleName, String aPropertyName, String anOrder, String aPropertyType)
	{
		this(aViewType, aPropertyName, anOrder, aPropertyType);
		_bundleName = aBundleName;
	}

	public PropertyVO(String aViewType, String aPropertyName, String anOrder, String aPropertyType)
	{
		this();
		_viewType = aViewType;
		_propertyType = aPropertyType;
		_propertyName = aPropertyName;
		_order = anOrder;
	}

	/**
	 * Every constructor ends here, so _displayType is never null after construction; its name
	 * starts as unspecified, matching _displayTypeName.
	 */
	public PropertyVO()
	{
		_displayType = new DisplayType(UNSPECIFIED);
	}

	public void setOrder(String anOrder)
	{
		_order = anOrder;
	}

	public void setViewType(String aViewTypeString)
	{
		_viewType = aViewTypeString;
	}

	public void setBundleName(String aBundleName)
	{
		_bundleName = aBundleName;
	}

	public void setPropertyName(String aPropertyName)
	{
		_propertyName = aPropertyName;
	}

	public void setPropertyType(String aPropertyType)
	{
		_propertyType = aPropertyType;
	}

	/**
	 * Renames or replaces the display type through setDisplayType(String), then adds one property
	 * to whichever object is current afterwards.
	 */
	public void setDisplayType(String aDisplayType, String aDisplayTypeProperty, String aValue)
	{
		setDisplayType(aDisplayType);
		_displayType.addDisplayTypeProperty(aDisplayTypeProperty, aValue);
	}

	/**
	 * Adopts the given object as is and copies its name into _displayTypeName; a null argument
	 * fails on getName.
	 */
	public void setDisplayType(DisplayType aDisplayType)
	{
		_displayType = aDisplayType;
		_displayTypeName = aDisplayType.getName();
	}

	/**
	 * Picks the default by property name: description gets the system text area sizes, name.short
	 * a Text field with the system name column size, and any other name a Text field with the
	 * configured column size; both Text cases also get maxLength.
	 */
	public void setDefaultDisplayType()
	{
		if (_propertyName.equals("description"))
		{
			setDefaultTextAreaProperties();
		}
		else if (_propertyName.equals("name.short"))
		{
			setDisplayType("Text", "columns", _columnSizeNameSystemProperty);
			_displayType.addDisplayTypeProperty("maxLength", _maxStringLength);
		}
		else
		{
			setDisplayType("Text", "columns", _columnSize);
			_displayType.addDisplayTypeProperty("maxLength", _maxStringLength);
		}
	}

	/**
	 * Sets a text area display type using the system description
	 * column and row sizes.
	 */
	public void setDefaultTextAreaProperties()
	{
		// The literal differs from TilesUtil.DISPLAY_TYPE_TEXT_AREA, so setDisplayType only
		// renames the current object, and the two size properties are added alongside whatever it
		// already held.
		setDisplayType("Text Area");
		_displayType.addDisplayTypeProperty("columns", _columnSizeDescSystemProperty);
		_displayType.addDisplayTypeProperty("rows", _rowSizeDescSystemProperty);
	}

	/**
	 * Records the name and renames the current object first; for text.area, rich.text.area and
	 * Currency it then swaps in a new DisplayType, dropping earlier properties and loading that
	 * type's defaults. Any other name keeps the current properties under the new name.
	 */
	public void setDisplayType(String aDisplayType)
	{
		_displayTypeName = aDisplayType;
		_displayType.setName(aDisplayType);

		if (aDisplayType.equals(TilesUtil.DISPLAY_TYPE_TEXT_AREA))
		{
			_displayType = new DisplayType(_displayTypeName);
			_displayType.addDisplayTypeProperty(TilesUtil.COLUMN_SIZE, _columnSize);
			_displayType.addDisplayTypeProperty(TilesUtil.ROW_SIZE, _rowSize);
		}
		else if (aDisplayType.equals(TilesUtil.DISPLAY_TYPE_RICH_TEXT))
		{
			_displayType = new DisplayType(_displayTypeName);
			_displayType.addDisplayTypeProperty(TilesUtil.COLUMN_SIZE, _richTextColumnSize);
			_displayType.addDisplayTypeProperty(TilesUtil.ROW_SIZE, _richTextRowSize);

		}
		else if (aDisplayType.equals("Currency"))
		{
			_displayType = new DisplayType(_displayTypeName);
			_displayType.addDisplayTypeProperty("exchangeRateReadOnly", StringConstants.FALSE);
		}
	}

	/**
	 * Sets a display type property; for the user drop down display type the
	 * display type is recreated first.
	 * 
	 * @param aDisplayTypePropertyName
	 *            String, must be good
	 * @param aDisplayTypePropertyValue
	 *            String, must be good
	 */
	public void setDisplayTypeProperties(String aDisplayTypePropertyName, String aDisplayTypePropertyValue)
	{
		// Checks the stored name, not the argument, so while the type is a user drop down every
		// call starts fresh and at most the latest property survives.
		if (TilesUtil.DISPLAY_TYPE_USER_SELECT_DROPDOWN.equals(_displayTypeName))
		{
			// Special case for drop down - start from a fresh display type
			// before the property is set.
			_displayType = new DisplayType(_displayTypeName);
		}

		setDisplayTypeProperty(aDisplayTypePropertyName, aDisplayTypePropertyValue);
	}

	/**
	 * Just wraps the internal props
	 * 
	 * @param aDisplayTypePropertyName
	 *            String, must be good
	 * @param aDisplayTypePropertyValue
	 *            String, must be good
	 */
	public void setDisplayTypeProperty(String aDisplayTypePropertyName, String aDisplayTypePropertyValue)
	{
		// Input rejected by StringUtil.isGood is ignored without error; an existing property of
		// the same name is replaced by a new object rather than a second one being added.
		if (StringUtil.isGood(aDisplayTypePropertyName) && StringUtil.isGood(aDisplayTypePropertyValue))
		{
			if (_displayType.getDisplayTypeProperty(aDisplayTypePropertyName) == null)
			{
				_displayType.addDisplayTypeProperty(aDisplayTypePropertyName, aDisplayTypePropertyValue);
			}
			else
			{
				_displayType.setDisplayTypeProperty(new DisplayTypeProperty(aDisplayTypePropertyName, aDisplayTypePropertyValue));
			}
		}
	}

	public void setColumnSize(String aName, String aSize)
	{
		// Rich text is matched ignoring case but text area exactly; in these branches a property
		// named aName must already exist, as setDisplayType loads column.size and row.size for
		// both types, or the lookup gives null and setValue fails.
		if (_displayTypeName.equalsIgnoreCase(TilesUtil.DISPLAY_TYPE_RICH_TEXT) || _displayTypeName.equals(TilesUtil.DISPLAY_TYPE_TEXT_AREA))
		{
			DisplayTypeProperty p = _displayType.getDisplayTypeProperty(aName);
			p.setValue(aSize);
			_displayType.setDisplayTypeProperty(p);
		}
		else
		{
			_displayType.addDisplayTypeProperty(aName, aSize);
		}
	}

	/**
	 * Sets the row size display type property.
	 * 
	 * @param aName
	 *            String, the name of the displaytype property
	 * @param aRowSize
	 *            String, the row count
	 */
	public void setRowSize(String aName, String aRowSize)
	{
		// Any name other than exactly rich.text.area, text.area included, is switched to Text Area
		// and gets the row property added; rich.text.area updates its existing row property in
		// place.
		if (! _displayTypeName.equals(TilesUtil.DISPLAY_TYPE_RICH_TEXT))
		{
			setDisplayType("Text Area");
			_displayType.addDisplayTypeProperty(aName, aRowSize);
		}
		else if (_displayTypeName.equalsIgnoreCase(TilesUtil.DISPLAY_TYPE_RICH_TEXT) || _displayTypeName.equals(TilesUtil.DISPLAY_TYPE_TEXT_AREA))
		{
			DisplayTypeProperty p = _displayType.getDisplayTypeProperty(aName);
			p.setValue(aRowSize);
			_displayType.setDisplayTypeProperty(p);
		}
		else
		{
			_displayType.addDisplayTypeProperty(aName, aRowSize);
		}
	}

	public void setLabel(String labelKey, String labelValue)
	{
		// Only the value is kept; labelKey is not stored.
		_label = labelValue;
	}

	public String getOrder()
	{
		return _order;
	}

	public DisplayType getDisplayType()
	{
		return _displayType;
	}

	public String getViewType()
	{
		return _viewType;
	}

	public String getBundleName()
	{
		return _bundleName;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}

	public String getPropertyType()
	{
		return _propertyType;
	}

	public String getColumnSize()
	{
		return _columnSize;
	}

	public String getRowSize()
	{
		return _rowSize;
	}

	public String getDisplayTypeName()
	{
		return _displayTypeName;
	}

	public String getLabel()
	{
		return _label;
	}

	public void reset()
	{
		// Clears the descriptive fields only; _displayType and the size fields keep their current
		// values.
		_label = UNSPECIFIED;
		_order = UNSPECIFIED;
		_viewType = UNSPECIFIED;
		_bundleName = UNSPECIFIED;
		_propertyName = UNSPECIFIED;
		_propertyType = CUSTOM_PROPERTY;
		_displayTypeName = UNSPECIFIED;
	}
}
