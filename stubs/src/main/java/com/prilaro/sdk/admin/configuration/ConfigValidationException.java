/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.configuration;

import java.util.List;

public class ConfigValidationException extends Exception {
	private static final long serialVersionUID = 1L;

	private final List<ConfigIssue> configIssues;

	public ConfigValidationException(List<ConfigIssue> configIssues) {
		this.configIssues = configIssues;
	}

	public List<ConfigIssue> getConfigIssues() {
		return configIssues;
	}

	public boolean hasFatal() {
		if (configIssues != null) {
			for (ConfigIssue issue : configIssues) {
				if (issue.isFatal()) {
					return true;
				}
			}
		}
		return false;
	}
}
