/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class JspParametersSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private String description;
	private String fileExtension;
	private String jspResourcePath;
	private JspInputParamSpec[] inputParamSpecs;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public String getJspResourcePath() {
		return jspResourcePath;
	}

	public void setJspResourcePath(String jspResourcePath) {
		this.jspResourcePath = jspResourcePath;
	}

	public JspInputParamSpec[] getInputParamSpecs() {
		return inputParamSpecs;
	}

	public void setInputParamSpecs(JspInputParamSpec[] inputParamSpecs) {
		this.inputParamSpecs = inputParamSpecs;
	}
}
