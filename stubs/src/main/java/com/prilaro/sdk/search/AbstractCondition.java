/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractCondition implements Condition, Serializable {
	private static final long serialVersionUID = 1L;


	private Object attribute;
	private int operator;
	private String label;
	private boolean not;
	private boolean includeNullValues;

	public Object getAttribute() {
		return attribute;
	}

	public void setAttribute(Object attribute) {
		this.attribute = attribute;
	}

	public int getOperator() {
		return operator;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean getNot() {
		return not;
	}

	public void setNot(boolean not) {
		this.not = not;
	}

	public void setIncludeNullValues(boolean includeNullValues) {
		this.includeNullValues = includeNullValues;
	}

	protected ArrayList<Value> values = new ArrayList<Value>();

	public Iterator valueIterator() {
		return values.iterator();
	}
}
