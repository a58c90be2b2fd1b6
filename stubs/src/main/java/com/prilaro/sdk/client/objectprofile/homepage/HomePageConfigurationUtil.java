/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.client.objectprofile.homepage;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

import com.prilaro.sdk.client.objectprofile.homepage.validate.HomePageValidationReport;
import com.prilaro.sdk.client.objectprofile.homepage.validate.IHomePageConfigurationValidator;

public class HomePageConfigurationUtil {
	public static HomePagePanelsConfiguration deserializeToHomePagePanelsConfiguration(String data)
			throws JsonParseException, JsonMappingException, IOException {
		throw new UnsupportedOperationException();
	}

	public static String serializeToHomePagePanelsConfiguration(HomePagePanelsConfiguration configuration,
			boolean prettyPrint) throws IOException {
		throw new UnsupportedOperationException();
	}

	public static HomePageValidationReport validateHomePagePanelsConfiguration(
			HomePagePanelsConfiguration configuration, IHomePageConfigurationValidator validator) {
		throw new UnsupportedOperationException();
	}
}
