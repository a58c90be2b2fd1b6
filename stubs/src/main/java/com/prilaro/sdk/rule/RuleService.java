/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.Map;

public class RuleService {
	/** Rule set id -> Ruleset with its rules. */
	private static final String RULESETS = "rule.rulesets";

	private final OpenpagesSession session;

	public RuleService(OpenpagesSession session) {
		this.session = session;
	}

	private static Map<Long, Ruleset> rulesets(PlatformStore store) {
		return store.table(RULESETS);
	}

	/** Stores the rule set, stamped with a new id, the session's user and the time. */
	public void createRuleset(Ruleset ruleset) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (getRuleset(ruleset.getName()) != null) {
				throw new IllegalArgumentException("The rule set " + ruleset.getName() + " exists");
			}
			Ruleset stored = RepositoryService.copy(ruleset);
			try {
				stored.created(new RulesetId(store.nextId()),
						session.getSecurityService().getUser(session.getInfo().getUserName()).getActorId());
			} catch (ActorNotFoundException e) {
				throw new IllegalStateException(e);
			}
			rulesets(store).put(stored.getRulesetId().getId(), stored);
			store.save();
		}
	}

	public void removeRuleset(RulesetId rulesetId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			rulesets(store).remove(rulesetId.getId());
			store.save();
		}
	}

	public Ruleset getRuleset(RulesetId rulesetId) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	/** The rule set of that name, or null. */
	public Ruleset getRuleset(String name) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (Ruleset ruleset : rulesets(store).values()) {
				if (ruleset.getName().equals(name)) {
					return RepositoryService.copy(ruleset);
				}
			}
			return null;
		}
	}

	/** Every stored rule set with its rules. */
	public ArrayList getRulesets() throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ArrayList list = new ArrayList();
			for (Ruleset ruleset : rulesets(store).values()) {
				list.add(RepositoryService.copy(ruleset));
			}
			return list;
		}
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
