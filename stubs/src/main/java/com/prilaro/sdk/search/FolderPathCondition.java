/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

public class FolderPathCondition extends SimpleCondition {
	private static final long serialVersionUID = 1L;


	private final boolean selfContained;

	public FolderPathCondition(Object attribute, int operator, String value, boolean selfContained) {
		super(attribute, operator, value);
		this.selfContained = selfContained;
	}
}
