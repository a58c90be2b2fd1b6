/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class ResourceView extends ResourceSummary {
	private Version latestVersion;

	public Version getLatestVersion() {
		return latestVersion;
	}
}
