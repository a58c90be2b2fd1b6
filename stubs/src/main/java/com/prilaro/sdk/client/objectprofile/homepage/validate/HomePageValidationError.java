/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage.validate;

import java.util.List;

public class HomePageValidationError {
	private final HomePageValidationErrorType errorType;
	private final String panelTitle;
	private final String widgetType;
	private final List<String> attributes;

	public HomePageValidationError(HomePageValidationErrorType errorType, String panelTitle, String widgetType,
			List<String> attributes) {
		this.errorType = errorType;
		this.panelTitle = panelTitle;
		this.widgetType = widgetType;
		this.attributes = attributes;
	}

	public HomePageValidationErrorType getErrorType() {
		return errorType;
	}

	public String getPanelTitle() {
		return panelTitle;
	}

	public String getWidgetType() {
		return widgetType;
	}

	public List<String> getAttributes() {
		return attributes;
	}
}
