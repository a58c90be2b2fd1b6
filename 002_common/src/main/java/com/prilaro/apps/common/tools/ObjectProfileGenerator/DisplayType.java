/*
 * Holds a display type's name and an ordered list of DisplayTypeProperty entries, looked up by
 * name with case ignored. Either add overload appends to the list, getDisplayTypeProperty finds an
 * entry and setDisplayTypeProperty replaces one in place. The list getter and setter pass the list
 * itself, so the caller and this object share it.
 */
package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DisplayType
{
  private String _name = "";
  private List _displayTypeProperties = null;
  
  
  public DisplayType() { _displayTypeProperties = new ArrayList(); }
  
  
  public DisplayType(String name)
  {
    // Chaining to the no-argument constructor creates the empty list, so add calls also work on a
    // named instance.
    this();
    _name = name;
  }
  
  
  public void setName(String name)
  {
    _name = name;
  }
  
  
  public String getName()
  {
    return _name;
  }
  
  
  public List getDisplayTypeProperties()
  {
    return _displayTypeProperties;
  }
  
  
  public void addDisplayTypeProperty(DisplayTypeProperty displayTypeProperty)
  {
    _displayTypeProperties.add(displayTypeProperty);
  }
  
  
  public void addDisplayTypeProperty(String name, String value)
  {
    DisplayTypeProperty displayTypeProperty = new DisplayTypeProperty(name, value);
    addDisplayTypeProperty(displayTypeProperty);
  }
  
  
  /**
   * Replaces every entry whose name matches ignoring case and keeps its position, so entries
   * "Width" and "width" are both replaced by an update named "WIDTH"; with no match nothing is
   * added.
   */
  public void setDisplayTypeProperty(DisplayTypeProperty updatedDisplayTypeProperty)
  {
    int displayTypePropertiesSize = _displayTypeProperties.size();
    for (int i = 0; i < displayTypePropertiesSize; i ++)
    {
      DisplayTypeProperty displayTypeProperty = (DisplayTypeProperty)_displayTypeProperties.get(i);
      if (displayTypeProperty.getName().equalsIgnoreCase(updatedDisplayTypeProperty.getName()))
      {
        _displayTypeProperties.set(i, updatedDisplayTypeProperty);
      }
    }
  }
  
  
  public DisplayTypeProperty getDisplayTypeProperty(String name)
  {
    DisplayTypeProperty displayTypeProperty = null;
    // Returns the first match in list order, or null when no name matches.
    for (Iterator displayTypePropertyIterator = _displayTypeProperties.iterator(); displayTypePropertyIterator.hasNext(); )
    {
      DisplayTypeProperty newDisplayTypeProperty = (DisplayTypeProperty)displayTypePropertyIterator.next();
      if (newDisplayTypeProperty.getName().equalsIgnoreCase(name))
      {
        displayTypeProperty = newDisplayTypeProperty;
        break;
      }
    }
      
    return displayTypeProperty;
  }
  
  
  public void setDisplayTypeProperties(List displayTypeProperties)
  {
    // Stores the given list itself, so later adds also change the caller's list.
    _displayTypeProperties = displayTypeProperties;
  }
}
