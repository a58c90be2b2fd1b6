/*
 * Names a profile and keeps its object type views in insertion order. setObjectTypeView replaces
 * the whole list, while addObjectTypeView appends to whichever list is current.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.List;

public class ObjectProfile {

private String _name = "";
private List _objectTypeViews = new ArrayList();

public List getObjectTypeViews() {
	return _objectTypeViews;
}

public String getName() {
	return _name;
}

public void setObjectTypeView(List objectTypeViews) {
	_objectTypeViews = objectTypeViews;
}

public void addObjectTypeView(ObjectTypeView objectTypeView) {
	_objectTypeViews.add(objectTypeView);
}

public void setName(String name) {
	_name = name;
}

}
