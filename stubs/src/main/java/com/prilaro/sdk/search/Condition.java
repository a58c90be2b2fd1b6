/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

import java.util.Iterator;

public interface Condition {

	Object getAttribute();

	void setAttribute(Object attribute);

	int getOperator();

	void setOperator(int operator);

	String getLabel();

	void setLabel(String label);

	boolean getNot();

	void setNot(boolean not);

	void setIncludeNullValues(boolean includeNullValues);

	Iterator valueIterator();
}
