/*
 * One entry of an enumeration: a name, an integer value, a sort position and a hidden flag. The
 * value and the order start at 0, and the entry starts out visible.
 */
package com.prilaro.apps.common.tools.USSGenerator;

public class EnumVal {
private String _name = "";
private Integer _value = new Integer(0);
private Integer _objectOrder = new Integer(0);
private Boolean _isHidden = new Boolean(false);

public Boolean getIsHidden() {
	return _isHidden;
}

public String getName() {
	return _name;
}

public Integer getObjectOrder() {
	return _objectOrder;
}

public Integer getValue() {
	return _value;
}

public void setIsHidden(Boolean isHidden) {
	_isHidden = isHidden;
}

public void setName(String name) {
	_name = name;
}

public void setObjectOrder(Integer objectOrder) {
	_objectOrder = objectOrder;
}

public void setValue(Integer value) {
	_value = value;
}

}
