/*
 * Holds an enumeration's name, description and list of values; the list is returned directly, so
 * callers add values through getValues or swap the list with setValues.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.List;

public class EnumType {

private String _name = "";
private String _description = "";
private List _values = new ArrayList();

public String getDescription() {
	return _description;
}

public String getName() {
	return _name;
}

public List getValues() {
	return _values;
}

public void setDescription(String description) {
	_description = description;
}

public void setName(String name) {
	_name = name;
}

public void setValues(List values) {
	_values = values;
}

}
