/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage.validate;

public enum HomePageValidationErrorType {
	INVALID_PANEL_ATTRIBUTES,
	INVALID_WIDGET_ATTRIBUTES,
	MISSING_PANEL_ATTRIBUTES,
	MISSING_WIDGET_ATTRIBUTES,
	DUPLICATE_PANEL_ID
}
