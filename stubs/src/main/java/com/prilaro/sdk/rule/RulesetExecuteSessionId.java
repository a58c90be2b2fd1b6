/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.common.ObjectId;

public class RulesetExecuteSessionId extends ObjectId {
	private static final long serialVersionUID = 1L;


	public RulesetExecuteSessionId(long id) {
		super(id);
	}
}
