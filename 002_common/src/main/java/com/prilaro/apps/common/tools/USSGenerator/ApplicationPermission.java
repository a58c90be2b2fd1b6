/*
 * Holds one permission entry: its name, parent path, an editable flag, and a description and full
 * name that the getters fill in from the name and parent when unset. The getters build these
 * values lazily, so the order of setter and getter calls decides what they hold.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;

public class ApplicationPermission {

	protected String _name = "";
	protected String _description = "";
	protected String _parent = "All/SOX/Home Page";
	protected Boolean _editable = new Boolean(true);
	protected String _fullName = "";
	
	public static final String LISTING = "Listing";
	
	
	public ApplicationPermission(){}
	public ApplicationPermission(String name, String description, String parent, Boolean editable, String fullName, ArrayList subPermissions){
		_name = name;
		_description = description;
		_parent = parent;
		_editable = editable;
		_fullName = fullName;
	}
	
	public String getName() {
		return _name;
	}
	
	// Defaults to "<name> Listing" when no description is set
	public String getDescription() {
		if(!USSUtility.isGood(_description)){
			// The default is written back into the field, so a later setName no longer changes it;
			// for the name "Risk" this yields "Risk Listing".
			_description = getName().concat(" ").concat(ApplicationPermission.LISTING);
		}
		return _description;
	}
	
	// Defaults to "<parent>/<name>" when no full name is set
	public String getFullName() {
		if(!USSUtility.isGood(_fullName)){
			// With the default parent and the name "Risk" this gives "All/SOX/Home Page/Risk", and
			// it is stored in the field on the first call, just as the description is.
			_fullName = _parent.concat("/").concat(getName());
		}
		return _fullName;
	}
	
	public Boolean getEditable() {
		return _editable;
	}
	public String getParent() {
		return _parent;
	}
	
	public void setDescription(String description) {
		_description = description;
	}
	
	public void setFullName(String fullName) {
		_fullName = fullName;
	}
	
	public void setEditable(Boolean editable) {
		_editable = editable;
	}
	
	public void setName(String name) {
		_name = name;
	}

	public void setParent(String parent) {
		_parent = parent;
	}
	
	

}
