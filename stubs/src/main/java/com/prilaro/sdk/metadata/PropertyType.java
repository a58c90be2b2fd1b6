/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;
import com.prilaro.sdk.metadata.computation.ComputationHandlerId;
import java.util.Map;

public class PropertyType extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private String name;
	private String description;
	private int dataType;
	private Object defaultValue;
	private Object minValue;
	private Object maxValue;
	private boolean isRequired;
	private boolean isMultiValued;
	private EnumType enumType;
	private BundleTypeId bundleTypeId;
	private boolean isComputed;
	private boolean isDimension;
	private boolean isFact;
	private boolean isEncrypted;
	private boolean isFtsEnabled;
	private boolean isSuppliedByVendor;
	private int lengthQualifier;
	private Map<String, String> computationHandlerAttributeValues;
	private ComputationHandlerId computationHandlerId;
	private ComputationHandlerDefinition computationHandlerDefinition;
	private BundleType nestedBundleType;
	private PropertyTypeId templatePropertyTypeId;
	private String lookupTable;
	private String lookupColumn;

	public PropertyType() {
	}

	public PropertyType(String name, String description, int dataType, Object defaultValue, Object minValue,
			Object maxValue, boolean isRequired, boolean isMultiValued, EnumType enumType, BundleTypeId bundleTypeId) {
		this.name = name;
		this.description = description;
		this.dataType = dataType;
		this.defaultValue = defaultValue;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.isRequired = isRequired;
		this.isMultiValued = isMultiValued;
		this.enumType = enumType;
		this.bundleTypeId = bundleTypeId;
	}

	public PropertyTypeId getPropertyTypeId() {
		return (PropertyTypeId) getObjectId();
	}

	void setPropertyTypeId(PropertyTypeId propertyTypeId) {
		setObjectId(propertyTypeId);
	}

	void setBundleTypeId(BundleTypeId bundleTypeId) {
		this.bundleTypeId = bundleTypeId;
	}

	void setComputationHandlerDefinition(ComputationHandlerDefinition computationHandlerDefinition) {
		this.computationHandlerDefinition = computationHandlerDefinition;
	}

	public Object clone() {
		return cloneAbstractObject();
	}

	public boolean getIsComplexProperty() {
		return false;
	}

	public String getComputationHandlerAttributeValue(String name) {
		return computationHandlerAttributeValues == null ? null : computationHandlerAttributeValues.get(name);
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

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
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

	public boolean getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public boolean getIsMultiValued() {
		return isMultiValued;
	}

	public void setIsMultiValued(boolean isMultiValued) {
		this.isMultiValued = isMultiValued;
	}

	public EnumType getEnumType() {
		return enumType;
	}

	public void setEnumType(EnumType enumType) {
		this.enumType = enumType;
	}

	public BundleTypeId getBundleTypeId() {
		return bundleTypeId;
	}

	/** A field with a computation handler is computed. */
	public boolean getIsComputed() {
		return isComputed || computationHandlerId != null;
	}

	public boolean getIsDimension() {
		return isDimension;
	}

	public void setIsDimension(boolean isDimension) {
		this.isDimension = isDimension;
	}

	public boolean getIsFact() {
		return isFact;
	}

	public void setIsFact(boolean isFact) {
		this.isFact = isFact;
	}

	public boolean getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public boolean getIsFtsEnabled() {
		return isFtsEnabled;
	}

	public void setIsFtsEnabled(boolean isFtsEnabled) {
		this.isFtsEnabled = isFtsEnabled;
	}

	public boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public int getLengthQualifier() {
		return lengthQualifier;
	}

	public void setLengthQualifier(int lengthQualifier) {
		this.lengthQualifier = lengthQualifier;
	}

	public Map<String, String> getComputationHandlerAttributeValues() {
		return computationHandlerAttributeValues;
	}

	public void setComputationHandlerAttributeValues(Map<String, String> computationHandlerAttributeValues) {
		this.computationHandlerAttributeValues = computationHandlerAttributeValues;
	}

	public ComputationHandlerId getComputationHandlerId() {
		return computationHandlerId;
	}

	public void setComputationHandlerId(ComputationHandlerId computationHandlerId) {
		this.computationHandlerId = computationHandlerId;
	}

	public ComputationHandlerDefinition getComputationHandlerDefinition() {
		return computationHandlerDefinition;
	}

	public BundleType getNestedBundleType() {
		return nestedBundleType;
	}

	public PropertyTypeId getTemplatePropertyTypeId() {
		return templatePropertyTypeId;
	}

	public String getLookupTable() {
		return lookupTable;
	}

	public String getLookupColumn() {
		return lookupColumn;
	}
}
