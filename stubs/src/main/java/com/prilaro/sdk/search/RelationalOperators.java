/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

public class RelationalOperators {

	public static final String[] OPERATOR = {"=", "<>", "<", "<=", ">", ">=", "like"};
}
