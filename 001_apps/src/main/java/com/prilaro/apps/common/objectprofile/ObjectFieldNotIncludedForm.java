/*
 * Carries the details of one field that is not included in an object profile: bundle and field
 * names, ids, data type id, label and an enabled flag, all held as plain values. clear resets them
 * to their defaults. toString joins the bundle name and the field name with a dot, so bundle "A"
 * and name "b" give "A.b".
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;

public class ObjectFieldNotIncludedForm extends AbstractObjectProfileActionForm {
	
	/**
	 * the key of this form within the request scope
	 */
	public static String KEY = "ObjectFieldNotIncludedForm";
	
	private String _bundleName;
	
	private long _objectId;
	
	private String _name;
	
	private BundleTypeId _bundleTypeId;
	
	private PropertyTypeId _propertyDefId;
	
	private int _dataTypeId;
	
	private String _label;
	
	private boolean _enabled;

	/**
	 * Empty strings and new id objects as defaults mean the getters of a new form never return
	 * null.
	 */
	public ObjectFieldNotIncludedForm() {
		super();
		
		_bundleName = "";
		_name = "";
		_propertyDefId = new PropertyTypeId();
		_bundleTypeId = new BundleTypeId();
		_dataTypeId = 0;
		_objectId = 0;
		_label = "";
		_enabled = true;
	}
	
	public String getBundleName() {
		return _bundleName;
	}

	public void setBundleName(String bundleName) {
		_bundleName = bundleName;
	}

	public long getObjectId() {
		return _objectId;
	}

	public void setObjectId(long objectId) {
		_objectId = objectId;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}
	
	public BundleTypeId getBundleTypeId() {
		return _bundleTypeId;
	}
	
	public void setBundleTypeId(BundleTypeId bundleId) {
		_bundleTypeId = bundleId;
	}
	
	public PropertyTypeId getPropertyDefId() {
		return _propertyDefId;
	}
	
	public void setPropertyDefId(PropertyTypeId propertyDefId) {
		_propertyDefId = propertyDefId;
	}
	
	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}
	
	public int getDataTypeId() {
		return _dataTypeId;
	}

	public void setDataTypeId(int dataTypeId) {
		_dataTypeId = dataTypeId;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}

	public boolean getEnabled() {
		return _enabled;
	}
	
	@Override
	public void clear() {
		super.clear();
		
		_bundleName = "";
		_name = "";
		_propertyDefId = new PropertyTypeId();
		_bundleTypeId = new BundleTypeId();
		_dataTypeId = 0;
		_objectId = 0;
		_enabled = true;
	}
	
	@Override
	public String toString() {
		return _bundleName + "." + _name;
	}
}
