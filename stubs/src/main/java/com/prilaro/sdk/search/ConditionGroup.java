/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup extends AbstractCondition {
	private static final long serialVersionUID = 1L;


	private int andOr;
	private List<Condition> conditions = new ArrayList<Condition>();

	public int getAndOr() {
		return andOr;
	}

	public void setAndOr(int andOr) {
		this.andOr = andOr;
	}

	public void addCondition(Condition condition) {
		conditions.add(condition);
	}

	public List<Condition> getConditions() {
		return conditions;
	}

	public void setConditions(List<Condition> conditions) {
		this.conditions = conditions;
	}

	/** Groups are equal when they join equal conditions the same way. */
	@Override
	public boolean equals(Object other) {
		return other instanceof ConditionGroup && ((ConditionGroup) other).andOr == andOr && ((ConditionGroup) other).getNot() == getNot()
				&& conditions.equals(((ConditionGroup) other).conditions);
	}

	@Override
	public int hashCode() {
		return conditions.hashCode() * 31 + andOr;
	}
}
