/*
 * Carries one registry entry's name, description, value and path, together with hidden, encrypted
 * and protected flags, through plain getters and setters. The string fields stay null until they
 * are set.
 */
package com.prilaro.apps.common.tools.USSGenerator;

public class RegistryEntrySummary {

	private static final long serialVersionUID = -8306022639295098039L;

	private String _name;
    private String _description;
	private String _value;	
	private String _path;
	/**
	 * New entries start not hidden and not encrypted.
	 */
	private Boolean _isHidden = new Boolean(false);
	private Boolean _isEncrypted = new Boolean(false);					
	/**
	 * Unlike the other two flags, protection defaults to true, so an entry counts as protected
	 * unless setIsProtected(false) is called.
	 */
	private Boolean _isProtected = new Boolean(true);
	
	public RegistryEntrySummary() {
		
	}
	
	public String getDescription() {
		return _description;
	}
	
	public Boolean getIsEncrypted()	{
		return _isEncrypted;		
	}
	
	public Boolean getIsHidden() {
		return _isHidden;
	}
	
	public Boolean getIsProtected() {
		return _isProtected;		
	}
	
	public String getName() {
		return _name;
	}
	
	public String getPath() {
		return _path;
	}

	public String getValue() {
		return _value;
	} 
	
	public void setDescription(String description) {
		this._description = description;		
	}
		
	public void setIsEncrypted(Boolean isEncrypted) {
		this._isEncrypted = isEncrypted;		
	}
	
	public void setIsHidden(Boolean isHidden) {
		this._isHidden = isHidden;
	}

	public void setIsProtected(Boolean isProtected) {
		_isProtected = isProtected;	
	}
	
	public void setName(String name) {	
		this._name = name;
	}
	
	public void setPath(String path) {
		this._path = path;		
	}
	
	public void setValue(String value) {
		this._value = value;		
	}
}
