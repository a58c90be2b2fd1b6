/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage.validate;

import java.util.ArrayList;
import java.util.List;

public class HomePageValidationReport {
	private final List<HomePageValidationError> validationErrors = new ArrayList<HomePageValidationError>();

	public List<HomePageValidationError> getValidationErrors() {
		return validationErrors;
	}
}
