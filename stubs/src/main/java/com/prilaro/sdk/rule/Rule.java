/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import java.io.Serializable;
import java.util.ArrayList;

public class Rule implements Serializable {
	private static final long serialVersionUID = 1L;


	private String name;
	private String description;
	private int ruleType;
	private int logicalOperator;
	private ArrayList criteria;

	protected Rule(String name, String description, int ruleType) {
		this.name = name;
		this.description = description;
		this.ruleType = ruleType;
	}

	public void setLogicalOperator(int logicalOperator) {
		this.logicalOperator = logicalOperator;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getRuleType() {
		return ruleType;
	}

	public int getLogicalOperator() {
		return logicalOperator;
	}

	public ArrayList getCriteria() {
		return criteria;
	}

	public void setCriteria(ArrayList criteria) {
		this.criteria = criteria;
	}
}
