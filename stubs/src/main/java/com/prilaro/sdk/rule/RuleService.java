/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RuleService {
	/** Rule set id -> Ruleset with its rules. */
	private static final String RULESETS = "rule.rulesets";
	/** Run id -> RulesetExecuteSession, and run id -> ArrayList of its RulesetExecuteLogEntry. */
	private static final String EXECUTE_SESSIONS = "rule.executeSessions";
	private static final String EXECUTE_LOGS = "rule.executeLogs";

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
				throw new com.prilaro.sdk.common.IllegalOperationException(null, com.prilaro.sdk.security.SecurityService.errorMessage(-1200, "The rule set " + ruleset.getName() + " exists"), null, java.util.Arrays.asList(ruleset.getName()), null);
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

	/** The rule set with its rules, or null. */
	public Ruleset getRuleset(RulesetId rulesetId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return RepositoryService.copy(rulesets(store).get(rulesetId.getId()));
		}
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

	/** The rule sets of the type (defunct ones only when asked), with their rules when asked. */
	public ArrayList getRulesets(int type, boolean includeDefunct, boolean includeRules) throws OpenpagesSessionException, OpenpagesServiceException {
		ArrayList list = new ArrayList();
		for (Object each : getRulesets()) {
			Ruleset ruleset = (Ruleset) each;
			if (ruleset.getType() == type && (includeDefunct || !ruleset.getIsDefunct())) {
				if (!includeRules) {
					ruleset.setRules(null);
				}
				list.add(ruleset);
			}
		}
		return list;
	}

	/**
	 * Queues the run of the session's rule set on its scope (the objects chosen, with all below them) and
	 * runs it on a thread of its own: each property update rule of an object's type sets the object's
	 * properties to the rule's values, as the user who started it; each step is logged.
	 */
	public void executeRuleset(RulesetExecuteSession session) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		final RulesetExecuteSession run = RepositoryService.copy(session);
		synchronized (store) {
			try {
				run.queued(new RulesetExecuteSessionId(store.nextId()),
						this.session.getSecurityService().getUser(this.session.getInfo().getUserName()).getActorId());
			} catch (ActorNotFoundException e) {
				throw new IllegalStateException(e);
			}
			sessions(store).put(run.getRulesetExecuteSessionId().getId(), run);
			logs(store).put(run.getRulesetExecuteSessionId().getId(), new ArrayList<RulesetExecuteLogEntry>());
			store.save();
		}
		new Thread("ruleset-" + run.getRulesetExecuteSessionId().getId()) {
			public void run() {
				execute(run.getRulesetExecuteSessionId().getId());
			}
		}.start();
	}

	private void execute(long runId) {
		RulesetExecuteSession run = state(runId, 2);
		boolean failed = false;
		try {
			Ruleset ruleset = getRuleset(run.getRulesetId());
			// Each resource of the scope is reset with all below it: a folder's contents, an object's child objects.
			List<ResourceId> objects = new ArrayList<ResourceId>();
			for (Object id : run.getScope()) {
				below((ResourceId) id, objects);
			}
			log(runId, RuleConstants.ENTRY_TYPE_INFO, "Running the rule set " + ruleset.getName() + " on " + objects.size() + " objects");
			// The objects are changed as the user who started the run.
			RepositoryService repository = new RepositoryService(session);
			for (ResourceId id : objects) {
				try {
					apply(runId, ruleset, repository.getResource(id), repository);
				} catch (Exception e) {
					failed = true;
					log(runId, RuleConstants.ENTRY_TYPE_ERROR, "The object " + id + " was not reset: " + e.getMessage());
					if (!run.getContinueOnError()) {
						break;
					}
				}
			}
		} catch (Exception e) {
			failed = true;
			log(runId, RuleConstants.ENTRY_TYPE_ERROR, "The run stopped: " + e);
		}
		state(runId, failed ? -1 : 1);
	}

	/** Adds the resource and, once each, the resources below it as the platform holds them: a folder's contents, an object's child objects in any set. */
	private static void below(ResourceId id, List<ResourceId> objects) {
		if (objects.contains(id)) {
			return;
		}
		objects.add(id);
		RepositoryService platform = new RepositoryService(null);
		try {
			for (Object child : platform.getChildren(id)) {
				below(((ResourceSummary) child).getResourceId(), objects);
			}
			for (ResourceNode child : platform.getNodes(null, id, 1).getAssociations()) {
				below(child.getResourceId(), objects);
			}
		} catch (Exception e) {
			// A resource that is gone has nothing below it; its reset reports it.
		}
	}

	private void apply(long runId, Ruleset ruleset, Resource resource, RepositoryService repository) {
		if (resource.getIsFolder()) {
			return;
		}
		boolean applied = false;
		PropertyType description = ObjectPropertyUtil.getPropertyType("System Fields.Description");
		for (Object each : ruleset.getRules()) {
			if (!(each instanceof PropertyUpdateRule) || !((PropertyUpdateRule) each).getContentTypeId().equals(resource.getContentTypeId())) {
				continue;
			}
			PropertyUpdateRule rule = (PropertyUpdateRule) each;
			for (Object update : rule.getPropertyUpdates()) {
				PropertyUpdate propertyUpdate = (PropertyUpdate) update;
				String value = propertyUpdate.getValues() == null || propertyUpdate.getValues().isEmpty() ? null
						: ((PropertyUpdateRuleValue) propertyUpdate.getValues().get(0)).getPropertyUpdateRuleValue();
				// The system field Description is the object's own description.
				if (propertyUpdate.getPropertyTypeId().equals(description.getPropertyTypeId())) {
					resource.setDescription(value);
					log(runId, RuleConstants.ENTRY_TYPE_INFO, rule.getName() + ": " + description.getName() + " of " + resource.getFullPath() + " set to " + value);
					continue;
				}
				for (Object bundle : resource.getLatestVersion().getBundles()) {
					Property property = ((Bundle) bundle).getProperty(propertyUpdate.getPropertyTypeId());
					if (property != null) {
						// A picklist field takes the value of the picklist value the rule names.
						PropertyType field = property.getPropertyType();
						Integer picked = field.getDataType() == 7 && field.getEnumType() != null ? ObjectPropertyUtil.findEnumValue(value, field.getEnumType()) : null;
						property.setValue(picked != null ? picked : value);
						log(runId, RuleConstants.ENTRY_TYPE_INFO, rule.getName() + ": " + property.getName() + " of " + resource.getFullPath() + " set to " + value);
					}
				}
			}
			applied = true;
		}
		if (applied) {
			repository.updateResource(resource, null);
		} else {
			log(runId, RuleConstants.ENTRY_TYPE_WARNING, "No rule of " + ruleset.getName() + " applies to " + resource.getFullPath());
		}
	}

	private static RulesetExecuteSession state(long runId, int status) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			RulesetExecuteSession run = sessions(store).get(runId);
			run.setState(status);
			store.save();
			return RepositoryService.copy(run);
		}
	}

	private static void log(long runId, int type, String message) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			logs(store).get(runId).add(new RulesetExecuteLogEntry(type, message));
			store.save();
		}
	}

	private static Map<Long, RulesetExecuteSession> sessions(PlatformStore store) {
		return store.table(EXECUTE_SESSIONS);
	}

	private static Map<Long, ArrayList<RulesetExecuteLogEntry>> logs(PlatformStore store) {
		return store.table(EXECUTE_LOGS);
	}

	/** The runs of rule sets of the type that are queued or running. */
	public ArrayList getActiveRulesetExecuteSessions(int type) throws OpenpagesSessionException, OpenpagesServiceException {
		ArrayList active = new ArrayList();
		for (Object each : getRulesetExecuteSessions(type)) {
			int status = ((RulesetExecuteSession) each).getStatus();
			if (status == 0 || status == 2) {
				active.add(each);
			}
		}
		return active;
	}

	/** The runs of rule sets of the type, oldest first. */
	public ArrayList getRulesetExecuteSessions(int type) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ArrayList list = new ArrayList();
			for (RulesetExecuteSession run : new TreeMap<Long, RulesetExecuteSession>(sessions(store)).values()) {
				Ruleset ruleset = rulesets(store).get(run.getRulesetId().getId());
				if (ruleset != null && ruleset.getType() == type) {
					list.add(RepositoryService.copy(run));
				}
			}
			return list;
		}
	}

	public RulesetExecuteSession getRulesetExecuteSession(RulesetExecuteSessionId sessionId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return RepositoryService.copy(sessions(store).get(sessionId.getId()));
		}
	}

	/** The run's log, in the order written. */
	public ArrayList getRulesetExecuteLogEntries(RulesetExecuteSessionId sessionId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return RepositoryService.copy(logs(store).get(sessionId.getId()));
		}
	}
}
