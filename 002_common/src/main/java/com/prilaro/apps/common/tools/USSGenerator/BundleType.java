/*
 * Describes a bundle by its name, description, content type, numeric type, protection flag and an
 * ordered list of property types. Property types are appended one at a time or swapped as a whole
 * list, looked up by exact name, and left out when the bundle is copied.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.List;

public class BundleType {

	private String _name = "";
	private String _description = "";
	private String _contentType = "";
	private List _propertyTypes = new ArrayList();
	private Long _type;
	/**
	 * Bundles start out protected unless setIsProtected says otherwise.
	 */
	private Boolean _isProtected = new Boolean(true);

	public String getContentType() {
		return _contentType;
	}

	public void setContentType(String contentType) {
		_contentType = contentType;
	}

	public String getDescription() {
		return _description;
	}

	public Boolean getIsProtected() {
		return _isProtected;
	}

	public String getName() {
		return _name;
	}

	public List getPropertyTypes() {
		return _propertyTypes;
	}
	
	public void setPropertyTypes(List propertyTypes) {
		_propertyTypes = propertyTypes;
	}

	public Long getType() {
		return _type;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setIsProtected(Boolean isProtected) {
		_isProtected = isProtected;
	}

	public void setName(String name) {
		_name = name;
	}

	public void addPropertyType(PropertyType propertyType) {
		_propertyTypes.add(propertyType);
	}

	public void setType(Long type) {
		_type = type;
	}
	
	/**
	 * Scans the list in order and returns the first entry whose name equals propertyName exactly,
	 * case included; it skips null entries and returns null when nothing matches.
	 */
	public PropertyType getPropertyType(String propertyName){
		PropertyType property;
		PropertyType propertyType = null;
		
		for(int i=0, size = _propertyTypes.size(); i< size; ++i){
			property = (PropertyType)_propertyTypes.get(i);
			if(property!=null && property.getName().equals(propertyName)){
				propertyType=property;
				break;
			}
		}

		return propertyType;
	}
	
	// Copies everything except the property types, which start out empty
	public BundleType clonedObject() {
		// The Boolean and Long values are shared with the source, and both types are immutable;
		// the copy gets its own empty list, so adding to it leaves the source untouched.
		BundleType clonedBundleType = new BundleType();
		clonedBundleType.setContentType(getContentType());
		clonedBundleType.setDescription(getDescription());
		clonedBundleType.setIsProtected(getIsProtected());
		clonedBundleType.setName(getName());
		clonedBundleType.setPropertyTypes(new ArrayList());
		clonedBundleType.setType(getType());
		return clonedBundleType;
	}
}
