/*
 * Fixes the settings the base filter asks for: checking and the advanced flag are always on,
 * errors print to standard output, and the service host falls back to "localhost".
 */
package com.prilaro.apps.common.tools.xss;

import com.prilaro.aurora.common.AuroraEnv;

import java.util.ArrayList;
import java.util.List;

public class ExtXSSFilter extends BaseXSSFilter {

	/**
	 * Enable the filter
	 */
	@Override
	protected boolean isEnabled() {
		return true;
	}

	/**
	 * The advanced check is always on
	 */
	@Override
	protected boolean isAdvanced() {
		return true;
	}
	
	@Override
	protected void log(String message, Throwable cause) {
		System.out.println(message);
		if(cause != null) {
			cause.printStackTrace();
		}
	}

	@Override
	protected List<String> getSafeTags() {
		final List<String> safeTags = new ArrayList<String>();

		// Listing style leaves the style tag and the STYLE= attribute check out of the base
		// filter's patterns.
		safeTags.add("style");

		return safeTags;
	}

	@Override
	protected String getServiceHost() {
		return AuroraEnv.getProperty("url.service.host", "localhost");
	}
}
