/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.common.ObjectId;

public class RulesetExecuteSessionId extends ObjectId {

	public RulesetExecuteSessionId(long id) {
		super(id);
	}
}
