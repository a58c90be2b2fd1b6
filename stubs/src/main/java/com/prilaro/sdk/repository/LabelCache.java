/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class LabelCache {
	/**
	 * The label of that id, or null when there is none.
	 */
	public static Label getLabel(LabelId labelId) {
		try {
			return new RepositoryService(null).getLabel(labelId);
		} catch (LabelNotFoundException e) {
			return null;
		}
	}
}
