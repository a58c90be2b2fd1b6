/*
 * Groups named properties under a display type name. Properties are appended in order, looked up
 * by name ignoring case, and replaced in place by name; nothing removes them.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DisplayType {

	private String _name = "";
	private List _displayTypeProperties = new ArrayList();
	
	public DisplayType(String name){_name = name;}
	
	public void setName(String name){_name = name;}
	public String getName(){return _name;}
	
	public List getDisplayTypeProperties(){return _displayTypeProperties;}
	public void addDisplayTypeProperty(DisplayTypeProperty displayTypeProperty){_displayTypeProperties.add(displayTypeProperty);}
	/**
	 * Wraps the pair in a new DisplayTypeProperty and appends it, so a repeated name gives a
	 * second entry rather than an update.
	 */
	public void addDisplayTypeProperty(String name, String value){
		DisplayTypeProperty displayTypeProperty = new DisplayTypeProperty(name, value);
		addDisplayTypeProperty(displayTypeProperty);
	}

	// Replaces every property whose name matches, ignoring case
	public void setDisplayTypeProperty(DisplayTypeProperty updatedDisplayTypeProperty){
		DisplayTypeProperty displayTypeProperty;
		
		for(int i=0, size = _displayTypeProperties.size(); i< size; ++i){
			displayTypeProperty = (DisplayTypeProperty)_displayTypeProperties.get(i);
			
			if(displayTypeProperty.getName().equalsIgnoreCase(updatedDisplayTypeProperty.getName())){
				// The entry keeps its position in the list, and when no name matches the list is
				// left unchanged. The loop does not stop at the first match, so entries such as
				// "Width" and "WIDTH" are both replaced.
				_displayTypeProperties.set(i, updatedDisplayTypeProperty);
			}
		}
	}
	

	/**
	 * Returns the first case-insensitive match, so among duplicates the earliest appended one
	 * wins; returns null when none match.
	 */
	public DisplayTypeProperty getDisplayTypeProperty(String name){
		DisplayTypeProperty displayTypeProperty = null;
		
		Iterator displayTypePropertyIterator = _displayTypeProperties.iterator();
		DisplayTypeProperty newDisplayTypeProperty = null;
		
		while (displayTypePropertyIterator.hasNext()) {
			newDisplayTypeProperty = (DisplayTypeProperty)displayTypePropertyIterator.next();

			if (newDisplayTypeProperty.getName().equalsIgnoreCase(name)) {
				displayTypeProperty = newDisplayTypeProperty;
				break;
			}
		}

		return displayTypeProperty;
	}
	
	public void setDisplayTypeProperties(List displayTypeProperties){
		_displayTypeProperties = displayTypeProperties;
	}
}
