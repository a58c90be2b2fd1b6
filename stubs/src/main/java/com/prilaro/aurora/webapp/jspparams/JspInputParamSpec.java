/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class JspInputParamSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private String jspParamName;
	private String baseTypeName;
	private JspInputParamTypeSpec typeSpec;
	private String inputFieldLabel;
	private String inputFieldTooltip;
	private String defaultStringValue;

	public String getJspParamName() {
		return jspParamName;
	}

	public void setJspParamName(String jspParamName) {
		this.jspParamName = jspParamName;
	}

	public String getBaseTypeName() {
		return baseTypeName;
	}

	public void setBaseTypeName(String baseTypeName) {
		this.baseTypeName = baseTypeName;
	}

	public JspInputParamTypeSpec getTypeSpec() {
		return typeSpec;
	}

	public void setTypeSpec(JspInputParamTypeSpec typeSpec) {
		this.typeSpec = typeSpec;
	}

	public String getInputFieldLabel() {
		return inputFieldLabel;
	}

	public void setInputFieldLabel(String inputFieldLabel) {
		this.inputFieldLabel = inputFieldLabel;
	}

	public String getInputFieldTooltip() {
		return inputFieldTooltip;
	}

	public void setInputFieldTooltip(String inputFieldTooltip) {
		this.inputFieldTooltip = inputFieldTooltip;
	}

	public String getDefaultStringValue() {
		return defaultStringValue;
	}

	public void setDefaultStringValue(String defaultStringValue) {
		this.defaultStringValue = defaultStringValue;
	}

	private boolean hidden;
	private boolean required;
	private boolean interactive;

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}
}
