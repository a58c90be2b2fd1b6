/*
 * Plain holder for one object type's auto-naming settings: whether names are generated, their
 * format, a parent name and an editable flag.
 */
package com.prilaro.apps.common.tools.USSGenerator;

public class AutoNameInfo {
	
	private String _objectTye = "";
	/**
	 * Backs isAutoNamed and setAutoName; it is false until set, and so is _editable.
	 */
	private boolean _name;
	private boolean _editable;
	private String _parentName = "";
	private String _format = "";
	
	public AutoNameInfo(){
	}
	
	public String getObjectTye() {
		return _objectTye;
	}

	public void setObjectTye(String objectTye) {
		_objectTye = objectTye;
	}

	public boolean isEditable() {
		return _editable;
	}

	public String getFormat() {
		return _format;
	}

	public boolean isAutoNamed() {
		return _name;
	}

	public String getParentName() {
		return _parentName;
	}

	public void setEditable(boolean editable) {
		_editable = editable;
	}

	public void setFormat(String format) {
		_format = format;
	}

	public void setAutoName(boolean name) {
		_name = name;
	}

	public void setParentName(String parentName) {
		_parentName = parentName;
	}

}
