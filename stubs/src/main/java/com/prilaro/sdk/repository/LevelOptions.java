/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.metadata.BundleTypeId;
import java.util.ArrayList;
import java.util.List;

public class LevelOptions {
	private List<Object[]> orderBy = new ArrayList<Object[]>();

	/**
	 * Orders by the named property of the bundle type, ascending for a positive direction.
	 */
	public void addOrderBy(BundleTypeId bundleTypeId, String propertyName, int direction) {
		orderBy.add(new Object[] {bundleTypeId, propertyName, Integer.valueOf(direction)});
	}

	public void addOrderBy(BundleTypeId bundleTypeId, String propertyName) {
		addOrderBy(bundleTypeId, propertyName, 1);
	}

	public void addOrderBy(String attributeName, int direction) {
		addOrderBy(null, attributeName, direction);
	}
}
