/*
 * Lists the configurable attributes of computation handlers, each naming its handler, whether it
 * is required, how it is entered, an optional default-value key, units, a size limit and
 * characters it may not contain. The message key for a column heading is derived from the handler
 * and attribute name, and hasInvalidCharacters reports which forbidden characters a value
 * contains.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.aurora.util.StringUtil;

public enum ComputationAttribute
{
	/**
	 * Only the two namespace attributes forbid characters, namely the square brackets; all others
	 * pass null and accept any text.
	 */
	EQUATION( "Equation", "CognosComputationHandler", null, null, true, "textarea", null, 20000 ), 
	PRIMARY_NAMESPACE( "Primary Namespace", "CognosComputationHandler", new String[] {"[","]"}, null, true, "textarea", null, 20000 ), 
	ALTERNATE_NAMESPACES( "Alternate Namespaces", "CognosComputationHandler", new String[] {"[","]"}, null, false, "textarea", null, 20000 ), 
	OBJECT_ID_COLUMN( "Object ID Column", "CognosComputationHandler", null, null, true, "textarea", null, 20000 ), 
	REPORTING_PERIOD_ID_COLUMN( "Reporting Period ID Column", "CognosComputationHandler", null, null, true, "textarea", null, 20000 ), 
	PACKAGE_NAME_COLUMN( "Package Name", "CognosComputationHandler", null, null, false, "text", null, 20000 ), 
	REPORT_PATH( "Report Path", "MashupServiceComputationHandler", null, null, true, "textarea", null, 20000 ), 
	REPORT_PART( "Report Part", "MashupServiceComputationHandler", null, null, true, "text", null, 20000 ), 
	OBJECT_ID_PROMPT( "Object ID Prompt", "MashupServiceComputationHandler", null, "/OpenPages/Applications/Common/Report Fragments/Default Object ID Identifier", false, "text", null, 20000 ), 
	REPORTING_PERIOD_ID_PROMPT( "Reporting Period ID Prompt", "MashupServiceComputationHandler", null, "/OpenPages/Applications/Common/Report Fragments/Default Reporting Period ID Identifier", false, "text", null, 20000 ), 
	POPUP_HEIGHT("Height", "MashupServiceComputationHandler", null, null, false, "number", "px", 20000 ), 
	POPUP_WIDTH("Width", "MashupServiceComputationHandler", null, null, false, "number", "px", 20000 ),
	CLASSIFIER_NAME("Classifier Name", "ClassifierComputationHandler", null, null, true, "text", "", 20000 ),
	CLASSIFIYING_FIELD("Classifying Field", "ClassifierComputationHandler", null, null, true, "text", "", 20000 );

	
	
	private String _name;
	private String _handlerName;
	private String[] _invalidCharacters;
	private String _defaultValueKey;
	private boolean _required;
	private String _inputType;
	private int _maxSize;
	private String _units;
	
	/**
	 * Arguments arrive with units before maxSize, the reverse of the field order, so each constant
	 * lists units seventh and the size last.
	 */
	ComputationAttribute( String name, String handlerName, String[] invalidCharacters, String defaultValueKey, boolean required, String inputType, String units, int maxSize )
	{
		_name = name;
		_handlerName = handlerName;
		_invalidCharacters = invalidCharacters;
		_defaultValueKey = defaultValueKey;
		_required = required;
		_inputType = inputType;
		_maxSize = maxSize;
		_units = units;
	}
	
	
	public String getName()
	{
		return _name;
	}

	public String getHandlerName()
	{
		return _handlerName;
	}

	public String getDefaultValueKey()
	{
		return _defaultValueKey;
	}
	
	public boolean isRequired()
	{
		return _required;
	}
	
	public String getInputType()
	{
		return _inputType;
	}
	
	public int getMaxSize()
	{
		return _maxSize;
	}

	public String getUnits()
	{
		return _units;
	}
	
	/**
	 * Joins a fixed prefix, the handler name and the attribute name with spaces removed;
	 * REPORT_PATH gives com.column.heading.MashupServiceComputationHandler.ReportPath.
	 */
	public String getMessageKey()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("com.column.heading." );
		buffer.append( _handlerName );
		buffer.append(".");
		buffer.append( _name.replaceAll(" ","") );
		
		return buffer.toString();
	}
	
	
	/**
	 * Returns null when the attribute forbids nothing. Otherwise each forbidden character found in
	 * value is added as a quoted entry after a comma and space, and the leading pair is then cut.
	 * For PRIMARY_NAMESPACE and value [a] the result is "[", "]". value must be non-null once a
	 * list exists.
	 */
	public String hasInvalidCharacters( String value )
	{
		if ( _invalidCharacters == null )
			return null;
		
		String invalidCharsFound = "";
		for ( String charStr : _invalidCharacters )
		{
			if ( value.indexOf( charStr ) != -1 )
				invalidCharsFound += (", \""+charStr+"\"" );
		}
		
		if ( StringUtil.isGood( invalidCharsFound ) )
			invalidCharsFound = invalidCharsFound.substring(2);  // chop leading comma & space

		return invalidCharsFound;
	}
	

}  // end of ComputationAttribute
