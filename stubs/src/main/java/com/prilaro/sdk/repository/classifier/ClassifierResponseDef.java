/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.classifier;

import org.codehaus.jackson.annotate.JsonSubTypes;
import org.codehaus.jackson.annotate.JsonTypeInfo;

/**
 * A classifier field's stored value, read from and written to JSON: the classified input text and
 * when the classifier was run (epoch milliseconds). Its classifierType names the kind of value, so
 * that an enumeration classifier's value keeps its suggestions when read and written again.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "classifierType",
		defaultImpl = ClassifierResponseDef.class)
@JsonSubTypes({ @JsonSubTypes.Type(value = EnumClassifierResponseDef.class, name = "Enumeration") })
public class ClassifierResponseDef {
	private String inputText;
	private Long classifierAccessTime;

	public String getInputText() {
		return inputText;
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
	}

	public Long getClassifierAccessTime() {
		return classifierAccessTime;
	}

	public void setClassifierAccessTime(Long classifierAccessTime) {
		this.classifierAccessTime = classifierAccessTime;
	}
}
