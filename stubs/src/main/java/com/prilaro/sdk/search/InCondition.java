/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search;

public class InCondition extends MultiValueCondition {
	private static final long serialVersionUID = 1L;

}
