package com.prilaro.apps.common.tools.ObjectProfileGenerator;

/**
 * One name/value property of a display type, such as column.size = 80. The value can be changed
 * after the property is made; the name cannot.
 */
public class DisplayTypeProperty
{
  private String _name;
  private String _value;
  
  
  public DisplayTypeProperty(String name, String value)
  {
    _name = name;
    _value = value;
  }
  
  
  public String getName()
  {
    return _name;
  }
  
  
  public String getValue()
  {
    return _value;
  }
  
  
  public void setValue(String value)
  {
    _value = value;
  }
}
