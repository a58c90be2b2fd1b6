/*
 * Presents one entry of a profile field order. Order, object id and read-only state are read from
 * and written to the wrapped ProfileFieldOrder. Name, field group, label and the enabled and
 * editable flags are kept on the form itself. Replacing the summary therefore changes the order
 * and read-only values but not the values held locally.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;

/**
 * Form bean for rendering a single object field entry of a profile field order.
 */
public class ObjectFieldViewForm extends AbstractObjectProfileActionForm {
	
	/**
	 * the key of this form within the request scope
	 */
	public static String KEY = "ObjectFieldViewForm";
	
	private ProfileFieldOrder _objectSummary = new ProfileFieldOrder();

	private int _objectOrder;

	private String _name = "";

	private String _fieldGroup = "";

	private String _label = "";
	
	private boolean _isEnabled = true;
	
	private boolean _isEditable = true;

	public ObjectFieldViewForm() {
	}

	public ObjectFieldViewForm(ProfileFieldOrder fieldOrder) {
		_objectSummary = fieldOrder;
	}

    public ProfileFieldOrder getObjectSummary() {
		return _objectSummary;
	}

	public void setObjectSummary(ProfileFieldOrder objectOrder) {
		_objectSummary = objectOrder;
	}

    public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getFieldGroup() {
		return _fieldGroup;
	}

	public void setFieldGroup(String fieldGroup) {
		_fieldGroup = fieldGroup;
	}

	public int getObjectOrder() {
		return _objectSummary.getObjectOrder();
	}
	
	/**
	 * Unlike ObjectFieldForm, which uses the field id, this returns the summary's property type
	 * id.
	 */
	public long getObjectId() {
		return _objectSummary.getPropertyTypeId().getId();
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {		
		_label = label; 
	}

	public boolean getIsEnabled() {
		return _isEnabled;
	}
	
	public void setIsEnabled(boolean isEnabled) {
		_isEnabled = isEnabled;
	}
	
	public boolean getReadOnly() {
		return _objectSummary.getIsReadOnly();
	}
	
	public void setReadOnly(Boolean readOnly) {
		_objectSummary.setIsReadOnly(readOnly);
	}
	
	public boolean getIsEditable() {
		return _isEditable;
	}
	
	public void setEditable(boolean editable) {
		_isEditable = editable;
	}
	
	@Override
	public void clear() {
		super.clear();
		
		// A new ProfileFieldOrder replaces the summary so the cleared form shares nothing with the
		// previously shown entry.
		_objectSummary = new ProfileFieldOrder();
		_name = "";
		_fieldGroup = "";
		_label = "";
		_objectOrder = 0;
		_isEnabled = true;
		_isEditable = true;
	} 	
}
