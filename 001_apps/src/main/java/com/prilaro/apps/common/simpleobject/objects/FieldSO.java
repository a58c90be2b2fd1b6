/*
 * Extends BaseSO with a data type id, a field group name and two flags, each held in a plain field
 * behind a getter and setter pair that stores whatever it is given without checks.
 */
package com.prilaro.apps.common.simpleobject.objects;

public class FieldSO extends BaseSO {
    /**
     * Stays 0 until setDataTypeId is called.
     */
    private int dataTypeId;
    /**
     * Null until setFieldGroup is called.
     */
    private String fieldGroup;
    private boolean isRequired;
    private boolean isMultiValued;
    
    /**
     * Default constructor.
     */
    public FieldSO () {
    }
    
    public int getDataTypeId () {
        return dataTypeId;
    }
    
    public void setDataTypeId (int dataTypeId) {
        this.dataTypeId = dataTypeId;
    }
    
    public String getFieldGroup () {
        return fieldGroup;
    }
    
    public void setFieldGroup (String fieldGroup) {
        this.fieldGroup = fieldGroup;
    }
    
    /**
     * SimpleObjectUtil.getAttributeName returns null for this is-prefixed getter, while
     * setRequired maps to the name required.
     */
    public boolean isRequired () {
        return isRequired;
    }
    
    public void setRequired (boolean isRequired) {
        this.isRequired = isRequired;
    }
    
    public boolean isMultiValued () {
        return isMultiValued;
    }
    
    public void setMultiValued (boolean isMultiValued) {
        this.isMultiValued = isMultiValued;
    }
}
