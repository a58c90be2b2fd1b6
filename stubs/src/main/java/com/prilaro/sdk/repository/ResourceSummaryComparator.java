/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders resources by modified date, oldest first; resources without a date come first.
 */
public class ResourceSummaryComparator implements Comparator<ResourceSummary> {
	public int compare(ResourceSummary a, ResourceSummary b) {
		Date dateA = a.getModifiedDate();
		Date dateB = b.getModifiedDate();
		if (dateA == null || dateB == null) {
			return dateA == null ? (dateB == null ? 0 : -1) : 1;
		}
		return dateA.compareTo(dateB);
	}
}
