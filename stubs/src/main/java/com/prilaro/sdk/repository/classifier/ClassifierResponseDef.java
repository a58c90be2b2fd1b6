/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.classifier;

/**
 * A classifier field's stored value, read from and written to JSON: the classified input text and
 * when the classifier was run (epoch milliseconds).
 */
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
