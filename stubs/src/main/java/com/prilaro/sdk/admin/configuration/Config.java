/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnyGetter;
import org.codehaus.jackson.annotate.JsonAnySetter;

public class Config implements IConfig {
	private List<ConfigIssue> configIssues = new ArrayList<ConfigIssue>();
	private long configLastModifiedDate;
	private String errorNumber;
	private boolean validated;
	private final Map<String, Object> properties = new HashMap<String, Object>();

	public List<ConfigIssue> getConfigIssues() {
		return configIssues;
	}

	public void setConfigIssues(List<ConfigIssue> configIssues) {
		this.configIssues = configIssues;
	}

	public long getConfigLastModifiedDate() {
		return configLastModifiedDate;
	}

	public void setConfigLastModifiedDate(long configLastModifiedDate) {
		this.configLastModifiedDate = configLastModifiedDate;
	}

	public String getErrorNumber() {
		return errorNumber;
	}

	public void setErrorNumber(String errorNumber) {
		this.errorNumber = errorNumber;
	}

	public String getPropertyAsString(String name) {
		Object value = properties.get(name);
		return value == null ? null : value.toString();
	}

	@JsonAnyGetter
	public Map<String, Object> getProperties() {
		return properties;
	}

	@JsonAnySetter
	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}
}
