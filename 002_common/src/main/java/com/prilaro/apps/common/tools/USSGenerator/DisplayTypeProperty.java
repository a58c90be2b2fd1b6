package com.prilaro.apps.common.tools.USSGenerator;

/**
 * One name/value property of a display type, such as columns = 40.
 */
public class DisplayTypeProperty {

	private String _name;
	private String _value;
	
	public DisplayTypeProperty(String name, String value){
		_name = name;
		_value = value;
	}
	
	public String getName(){return _name;}
	public String getValue(){return _value;}
}
