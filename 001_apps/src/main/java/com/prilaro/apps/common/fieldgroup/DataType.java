/*
 * Pairs a data type id with its name, both set only in the constructor and read through getters.
 */
package com.prilaro.apps.common.fieldgroup;

public class DataType
{
	private String _dataTypeId = "";
	private String _dataTypeName = "";
	
	public DataType( String dataTypeId, String dataTypeName )
	{
		_dataTypeId = dataTypeId;
		_dataTypeName = dataTypeName;
	}
	
	public String getDataTypeId()
	{
		return _dataTypeId;
	}

	public String getDataTypeName()
	{
		return _dataTypeName;
	}

}  // end of DataType
