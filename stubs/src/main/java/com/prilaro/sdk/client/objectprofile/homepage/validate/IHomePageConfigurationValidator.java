/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage.validate;

public interface IHomePageConfigurationValidator {
	boolean isValidObjectTypeName(String objectTypeName);

	boolean isValidObjectTypeFilter(String objectTypeName, String objectTypeFilter);
}
