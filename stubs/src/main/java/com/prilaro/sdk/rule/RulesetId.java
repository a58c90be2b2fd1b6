/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.common.ObjectId;

public class RulesetId extends ObjectId {

	public RulesetId(long id) {
		super(id);
	}
}
