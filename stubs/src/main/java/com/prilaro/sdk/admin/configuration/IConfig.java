/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.configuration;

import java.util.List;

public interface IConfig {
	List<ConfigIssue> getConfigIssues();

	void setConfigIssues(List<ConfigIssue> configIssues);

	long getConfigLastModifiedDate();

	void setConfigLastModifiedDate(long configLastModifiedDate);

	String getErrorNumber();

	String getPropertyAsString(String name);

	boolean isValidated();

	void setValidated(boolean validated);
}
