/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

public class RuleConstants {

	public static final int ENTRY_TYPE_INFO = 1;

	public static final int ENTRY_TYPE_WARNING = 2;

	public static final int ENTRY_TYPE_ERROR = 3;
}
