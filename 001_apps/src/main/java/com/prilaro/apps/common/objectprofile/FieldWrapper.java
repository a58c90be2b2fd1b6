/*
 * Pairs a field's label-value bean with an icon string; the public fields can be read directly as
 * well as through the accessors.
 */
package com.prilaro.apps.common.objectprofile;

import org.apache.struts.util.LabelValueBean;

public class FieldWrapper {
	public LabelValueBean fieldName;
	public String icon;
	public LabelValueBean getFieldName() {
		return fieldName;
	}
	public void setFieldName(LabelValueBean fieldName) {
		this.fieldName = fieldName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
