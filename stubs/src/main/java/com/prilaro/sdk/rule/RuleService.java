/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import java.util.ArrayList;

public class RuleService {

	public void createRuleset(Ruleset ruleset) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void removeRuleset(RulesetId rulesetId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public Ruleset getRuleset(RulesetId rulesetId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public Ruleset getRuleset(String name) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getRulesets() throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getRulesets(int type, boolean includeDefunct, boolean includeRules) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public void executeRuleset(RulesetExecuteSession session) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getActiveRulesetExecuteSessions(int type) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getRulesetExecuteSessions(int type) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public RulesetExecuteSession getRulesetExecuteSession(RulesetExecuteSessionId sessionId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	public ArrayList getRulesetExecuteLogEntries(RulesetExecuteSessionId sessionId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}
}
