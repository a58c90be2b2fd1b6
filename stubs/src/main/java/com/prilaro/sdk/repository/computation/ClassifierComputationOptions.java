/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

import com.prilaro.sdk.metadata.PropertyType;
import java.util.List;

/**
 * What a classifier computation needs: the classifier's connection and configuration, the input
 * text and the fields to fill.
 */
public class ClassifierComputationOptions extends ComputationOptions {
	private String classifierId;
	private String classifierType;
	private String username;
	private String password;
	private String input;
	private double confidenceThreshold;
	private String objectType;
	private String objectPath;
	private String associationType;
	private String nameField;
	private String descriptionField;
	private List<PropertyType> propertyTypes;

	public void setClassifierId(String classifierId) {
		this.classifierId = classifierId;
	}

	public String getClassifierType() {
		return classifierType;
	}

	public void setClassifierType(String classifierType) {
		this.classifierType = classifierType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	public double getConfidenceThreshold() {
		return confidenceThreshold;
	}

	public void setConfidenceThreshold(double confidenceThreshold) {
		this.confidenceThreshold = confidenceThreshold;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setObjectPath(String objectPath) {
		this.objectPath = objectPath;
	}

	public String getAssociationType() {
		return associationType;
	}

	public void setAssociationType(String associationType) {
		this.associationType = associationType;
	}

	public void setNameField(String nameField) {
		this.nameField = nameField;
	}

	public void setDescriptionField(String descriptionField) {
		this.descriptionField = descriptionField;
	}

	public List<PropertyType> getPropertyTypes() {
		return propertyTypes;
	}

	public void setPropertyTypes(List<PropertyType> propertyTypes) {
		this.propertyTypes = propertyTypes;
	}
}
