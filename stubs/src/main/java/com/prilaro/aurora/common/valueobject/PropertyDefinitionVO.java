/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.common.objectid.PropertyDefId;
import java.io.Serializable;

public class PropertyDefinitionVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private PropertyDefId propertyDefId;
	private String name;
	private String description;
	private Integer dataTypeId;
	private String dataTypeString;
	private Object defaultValue;
	private boolean isMultiValued;
	private Object minValue;
	private Object maxValue;
	private Integer lengthQualifier;
	private Boolean isRequired;
	private Boolean isEncrypted;
	private String currencyCode;
	private Boolean isDimension;
	private Boolean isFact;
	private Boolean isFtsEnabled;
	private String lookupTable;
	private String lookupColumn;
	private Boolean isSuppliedByVendor;
	private EnumTypeVO enumType;

	public PropertyDefId getPropertyDefId() {
		return propertyDefId;
	}

	public void setPropertyDefId(PropertyDefId propertyDefId) {
		this.propertyDefId = propertyDefId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getDataTypeId() {
		return dataTypeId;
	}

	public void setDataTypeId(Integer dataTypeId) {
		this.dataTypeId = dataTypeId;
	}

	public String getDataTypeString() {
		return dataTypeString;
	}

	public void setDataTypeString(String dataTypeString) {
		this.dataTypeString = dataTypeString;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean getIsMultiValued() {
		return isMultiValued;
	}

	public void setIsMultiValued(boolean isMultiValued) {
		this.isMultiValued = isMultiValued;
	}

	public Object getMinValue() {
		return minValue;
	}

	public void setMinValue(Object minValue) {
		this.minValue = minValue;
	}

	public Object getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Object maxValue) {
		this.maxValue = maxValue;
	}

	public Integer getLengthQualifier() {
		return lengthQualifier;
	}

	public void setLengthQualifier(Integer lengthQualifier) {
		this.lengthQualifier = lengthQualifier;
	}

	public Boolean getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(Boolean isRequired) {
		this.isRequired = isRequired;
	}

	public Boolean getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(Boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public Boolean getIsDimension() {
		return isDimension;
	}

	public void setIsDimension(Boolean isDimension) {
		this.isDimension = isDimension;
	}

	public Boolean getIsFact() {
		return isFact;
	}

	public void setIsFact(Boolean isFact) {
		this.isFact = isFact;
	}

	public Boolean getIsFtsEnabled() {
		return isFtsEnabled;
	}

	public void setIsFtsEnabled(Boolean isFtsEnabled) {
		this.isFtsEnabled = isFtsEnabled;
	}

	public String getLookupTable() {
		return lookupTable;
	}

	public void setLookupTable(String lookupTable) {
		this.lookupTable = lookupTable;
	}

	public String getLookupColumn() {
		return lookupColumn;
	}

	public void setLookupColumn(String lookupColumn) {
		this.lookupColumn = lookupColumn;
	}

	public Boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public void setIsSuppliedByVendor(Boolean isSuppliedByVendor) {
		this.isSuppliedByVendor = isSuppliedByVendor;
	}

	public EnumTypeVO getEnumType() {
		return enumType;
	}

	public void setEnumType(EnumTypeVO enumType) {
		this.enumType = enumType;
	}
}
