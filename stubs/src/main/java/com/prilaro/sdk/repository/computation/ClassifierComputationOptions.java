/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.LabelId;
import java.util.List;

public class ClassifierComputationOptions {
	private Object associationType;
	private Object classifierType;
	private double confidenceThreshold;
	private ContentTypeId contentTypeId;
	private String input;
	private LabelId labelId;
	private Object objectType;
	private Object propertyTypes;

	public Object getAssociationType() {
		return associationType;
	}

	public Object getClassifierType() {
		return classifierType;
	}

	public Object getObjectType() {
		return objectType;
	}

	public Object getPropertyTypes() {
		return propertyTypes;
	}

	public void setConfidenceThreshold(double confidenceThreshold) {
		this.confidenceThreshold = confidenceThreshold;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}

	public void setPropertyTypes(List<PropertyType> propertyTypes) {
		this.propertyTypes = propertyTypes;
	}
}
