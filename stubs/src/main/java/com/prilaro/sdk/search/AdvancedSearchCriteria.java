/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import java.util.ArrayList;

public class AdvancedSearchCriteria extends Criteria {
	private static final long serialVersionUID = 1L;


	private int allOrAny;
	private ArrayList propertyConditions;

	public void setAllOrAny(int allOrAny) {
		this.allOrAny = allOrAny;
	}

	public void setPropertyConditions(ArrayList propertyConditions) {
		this.propertyConditions = propertyConditions;
	}
}
