/*
 * Gathers the settings of one object type: labels, permission names, auto-naming settings, and two
 * maps for display order and signature cascade. Both maps are keyed by module name, so one object
 * type can carry a different value for each module.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectType {

	private String _name = "";
	/**
	 * Starts as a fresh AutoNameInfo with every flag false, so getAutoName returns a non-null
	 * value unless null is set.
	 */
	private AutoNameInfo _autoName = new AutoNameInfo();
	private Map _displayOrder = new LinkedHashMap();
	private Map _signatureCascade = new LinkedHashMap();
	private String _singularLabel = "";
	private String _pluralLabel = "";
	private String _applicationPermission = "";
	private String _signaturePermission = "";
	
	public String getApplicationPermission() {
		return _applicationPermission;
	}

	public String getPluralLabel() {
		return _pluralLabel;
	}

	public String getSingularLabel() {
		return _singularLabel;
	}

	public void setApplicationPermission(String applicationPermission) {
		_applicationPermission = applicationPermission;
	}

	public void setPluralLabel(String pluralLabel) {
		_pluralLabel = pluralLabel;
	}

	public void setSingularLabel(String singularLabel) {
		_singularLabel = singularLabel;
	}

	public Map getDisplayOrder() {
		return _displayOrder;
	}

	public String getName() {
		return _name;
	}
	

	public void setName(String name) {
		_name = name;
	}
	
	public void addDisplayOrder(String moduleName, String displayOrder) {
		// The map keeps insertion order; adding a module name that is already present replaces its
		// value but keeps its original position.
		_displayOrder.put(moduleName,displayOrder);
	}

	public void addSignatureCascade(String moduleName, String signatureCascade) {
		_signatureCascade.put(moduleName, signatureCascade);
	}
	
	/**
	 * Returns null for a module that was never added; unlike the display order, this map has no
	 * getter for its whole contents.
	 */
	public String getSignatureCascade(String moduleName) {
		return (String)_signatureCascade.get(moduleName);
	}

	public AutoNameInfo getAutoName() {
		return _autoName;
	}

	public void setAutoName(AutoNameInfo autoName) {
		_autoName = autoName;
	}

	public String getSignaturePermission() {
		return _signaturePermission;
	}

	public void setSignaturePermission(String signaturePermission) {
		_signaturePermission = signaturePermission;
	}

}
