/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

public class LabelCache {
	public static Label getLabel(LabelId labelId) {
		throw new UnsupportedOperationException();
	}
}
