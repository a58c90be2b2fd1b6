/*
 * Carries one computation-handler attribute for display and editing: its name, current value,
 * message key, input type, required flag and units, set through the constructor or the setters.
 * The name also yields an element id for the page.
 */
package com.prilaro.apps.common.fieldgroup;

public class ComputationHandlerAttributeWrapper
{
	private String _attributeName;
	private String _attributeValue;
	private String _messageKey;
	private String _inputType;
	private boolean _required;
	private String _units;
	
	public ComputationHandlerAttributeWrapper()
	{
		// default constructor
	}
	
	/**
	 * Arguments are positional in this order: name, value, message key, input type, required flag,
	 * units.
	 */
	public ComputationHandlerAttributeWrapper(	String attributeName, 
																							String attributeValue, 
																							String messageKey,
																							String inputType,
																							boolean required,
																							String units )
	{
		_attributeName = attributeName;
		_attributeValue = attributeValue;
		_messageKey = messageKey;
		_inputType = inputType;
		_required = required;
		_units = units;
	}
	
	
	/**
	 * Only the name, value and message key are included, each on its own line ending in a carriage
	 * return and line feed.
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("Attribute Name:  ").append(_attributeName).append("\r\n");
		buffer.append("Attribute Value:  ").append(_attributeValue).append("\r\n");
		buffer.append("Message Key:  ").append(_messageKey).append("\r\n");
		
		return buffer.toString();
	}
	
	
	public String getAttributeName()
	{
		return _attributeName;
	}

	public void setAttributeName( String attributeName )
	{
		_attributeName = attributeName;
	}

	public String getAttributeValue()
	{
		return _attributeValue;
	}

	public void setAttributeValue( String attributeValue )
	{
		_attributeValue = attributeValue;
	}

	public String getMessageKey()
	{
		return _messageKey;
	}

	public void setMessageKey( String messageKey )
	{
		_messageKey = messageKey;
	}

	public String getInputType()
	{
		return _inputType;
	}

	public void setInputType( String inputType )
	{
		_inputType = inputType;
	}

	public boolean isRequired()
	{
		return _required;
	}

	public void setRequired( boolean required )
	{
		_required = required;
	}

	public String getUnits()
	{
		return _units;
	}

	public void setUnits( String units )
	{
		_units = units;
	}

	/**
	 * Converts the attribute name into an element id, e.g. "Equation"
	 * becomes "equationElementID".
	 */
	public String getElementId()
	{
		// Spaces are removed before the first character is lowered, so "Report Path" gives
		// reportPathElementID. The name must be non-null and contain a non-space character, or
		// replaceAll or substring throws.
		String elementId = _attributeName.replaceAll(" ", "" );
		elementId = elementId.substring(0, 1).toLowerCase() + elementId.substring(1);
		return elementId + "ElementID";
	}
	
}  // end of ComputationHandlerAttributeWrapper
