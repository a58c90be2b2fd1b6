/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.aurora.service.common.ResourcePropertyHelper;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class RuleService {
	/** Rule set id -> Ruleset with its rules. */
	private static final String RULESETS = "rule.rulesets";
	/** Rule set execute session id -> RulesetExecuteSession, as it ended. */
	private static final String SESSIONS = "rule.sessions";
	/** Rule set execute session id -> ArrayList of its RulesetExecuteLogEntry. */
	private static final String SESSION_LOGS = "rule.session.logs";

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
			stored.created(new RulesetId(store.nextId()), currentActor());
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

	/** The user of the session. */
	private ActorId currentActor() throws OpenpagesSessionException, OpenpagesServiceException {
		try {
			return session.getSecurityService().getUser(session.getInfo().getUserName()).getActorId();
		} catch (ActorNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The rule set of that id, or null. */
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

	public ArrayList getRulesets(int type, boolean includeDefunct, boolean includeRules) throws OpenpagesSessionException, OpenpagesServiceException {
		throw new UnsupportedOperationException();
	}

	/**
	 * Runs the session's rule set on its scope, the session's user doing the changes: each resource
	 * of the scope and all under it (a folder's contents, an object's child objects in every set),
	 * one rule after the other. A property update rule sets the fields of the objects of its type
	 * that meet its criteria, a delete rule deletes them, a disassociate rule removes the links of
	 * its parent type's objects to their children of its child type that meet them. A locked
	 * object (unless locks are ignored) or one the user may not change (when ACLs are checked) is
	 * an error. An error is logged and ends the run as failed, unless the session continues on
	 * errors; at logging level Medium or High each change is logged too. The session is stamped and
	 * kept with its log.
	 */
	public void executeRuleset(RulesetExecuteSession session) throws OpenpagesSessionException, OpenpagesServiceException {
		Ruleset ruleset = getRuleset(session.getRulesetId());
		if (ruleset == null) {
			throw new IllegalArgumentException("No rule set has the id " + session.getRulesetId());
		}
		RepositoryService repository = this.session.getRepositoryService();
		ActorId user = currentActor();
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			session.started(new RulesetExecuteSessionId(store.nextId()), user);
			ArrayList log = new ArrayList();
			List<ResourceId> tree = new ArrayList<ResourceId>();
			try {
				for (Object sourceId : session.getScope()) {
					collect(repository, (ResourceId) sourceId, tree);
				}
			} catch (Exception e) {
				throw new IllegalArgumentException("The scope cannot be read: " + e.getMessage(), e);
			}
			boolean failed = false;
			for (int i = 0; !failed && ruleset.getRules() != null && i < ruleset.getRules().size(); i++) {
				Rule rule = (Rule) ruleset.getRules().get(i);
				for (int j = 0; !failed && j < tree.size(); j++) {
					if (!repository.exists(tree.get(j))) {
						continue; // deleted by a rule before
					}
					Resource resource = null;
					try {
						resource = repository.getResource(tree.get(j));
						apply(repository, session, user, rule, resource, log);
					} catch (Exception e) {
						log.add(new RulesetExecuteLogEntry(RuleConstants.ENTRY_TYPE_ERROR, "Rule " + rule.getName() + ", "
								+ (resource != null ? resource.getFullPath() : tree.get(j)) + ": " + e.getMessage()));
						failed = !session.getContinueOnError();
					}
				}
			}
			session.ended(failed ? -1 : 1);
			long id = session.getRulesetExecuteSessionId().getId();
			Map<Long, RulesetExecuteSession> sessions = store.table(SESSIONS);
			sessions.put(id, RepositoryService.copy(session));
			Map<Long, ArrayList> logs = store.table(SESSION_LOGS);
			logs.put(id, log);
			store.save();
		}
	}

	/** Adds the resource and, once each, all under it: a folder's contents and an object's child objects in every set. */
	private static void collect(RepositoryService repository, ResourceId resourceId, List<ResourceId> tree) throws Exception {
		if (tree.contains(resourceId)) {
			return;
		}
		tree.add(resourceId);
		if (repository.getResource(resourceId).getIsFolder()) {
			for (Object child : repository.getChildren(resourceId)) {
				collect(repository, ((Resource) child).getResourceId(), tree);
			}
		}
		for (Object set : repository.getSets()) {
			for (ResourceNode child : repository.getNodes(((ResourceSet) set).getSetId(), resourceId, 1).getAssociations()) {
				collect(repository, child.getResourceId(), tree);
			}
		}
	}

	private static void apply(RepositoryService repository, RulesetExecuteSession session, ActorId user, Rule rule, Resource resource,
			ArrayList log) throws Exception {
		if (rule instanceof ObjectDisassociateRule) {
			ObjectDisassociateRule disassociate = (ObjectDisassociateRule) rule;
			if (!disassociate.getParentContentTypeId().equals(resource.getContentTypeId())) {
				return;
			}
			for (Object set : repository.getSets()) {
				ResourceNode parent = repository.getNodes(((ResourceSet) set).getSetId(), resource.getResourceId(), 1);
				for (ResourceNode child : parent.getAssociations()) {
					if (disassociate.getChildContentTypeId().equals(child.getResource().getContentTypeId()) && meets(rule, child.getResource())) {
						check(repository, session, user, child.getResource(), false);
						ArrayList childIds = new ArrayList();
						childIds.add(child.getResourceId());
						repository.removeAssociationsFromSet(((ResourceSet) set).getSetId(), resource.getResourceId(), childIds);
						log(session, log, "Disassociated " + child.getResource().getFullPath() + " from " + resource.getFullPath());
					}
				}
			}
		} else if (rule instanceof ObjectDeleteRule) {
			if (((ObjectDeleteRule) rule).getContentTypeId().equals(resource.getContentTypeId()) && meets(rule, resource)) {
				check(repository, session, user, resource, true);
				repository.deleteResource(resource.getResourceId());
				log(session, log, "Deleted " + resource.getFullPath());
			}
		} else if (rule instanceof PropertyUpdateRule) {
			PropertyUpdateRule update = (PropertyUpdateRule) rule;
			if (update.getContentTypeId().equals(resource.getContentTypeId()) && meets(rule, resource) && resource.getLatestVersion() != null) {
				check(repository, session, user, resource, false);
				for (Object each : update.getPropertyUpdates()) {
					PropertyUpdate propertyUpdate = (PropertyUpdate) each;
					PropertyType type = MetadataCache.getPropertyType(propertyUpdate.getPropertyTypeId());
					property(resource.getLatestVersion(), type).setValue(
							propertyUpdate.getUseDefaultVal() ? type.getDefaultValue() : value(type, propertyUpdate.getValues()));
				}
				repository.updateResource(resource, null);
				log(session, log, "Updated " + resource.getFullPath());
			}
		}
	}

	private static void log(RulesetExecuteSession session, ArrayList log, String change) {
		if (session.getLoggingLevel() >= 2) {
			log.add(new RulesetExecuteLogEntry(RuleConstants.ENTRY_TYPE_INFO, change));
		}
	}

	/** Refuses a change to a locked resource unless locks are ignored, and one the user may not make when ACLs are checked. */
	private static void check(RepositoryService repository, RulesetExecuteSession session, ActorId user, Resource resource, boolean delete) {
		if (!session.getIgnoreLocks() && !repository.getLocks(resource.getResourceId()).isEmpty()) {
			throw new IllegalStateException("The object is locked");
		}
		if (session.getDoAclChecking()) {
			com.prilaro.sdk.repository.Acl acl = repository.getEffectiveResourceAcl(user, resource.getResourceId());
			if ((delete ? acl.getCanDelete() : acl.getCanWrite()).intValue() != 1) {
				throw new IllegalStateException("Access denied");
			}
		}
	}

	/** The property of the field in the version, added to the field's group when the version has none. */
	private static Property property(Version version, PropertyType type) {
		Bundle group = null;
		for (Bundle bundle : version.getBundles()) {
			Property property = bundle.getProperty(type.getPropertyTypeId());
			if (property != null) {
				return property;
			}
			if (bundle.getBundleType() != null && type.getBundleTypeId().equals(bundle.getBundleType().getBundleTypeId())) {
				group = bundle;
			}
		}
		if (group == null) {
			group = new Bundle(new ArrayList(), MetadataCache.getBundleType(type.getBundleTypeId()));
			version.addBundle(group);
		}
		Property property = new Property(null, type);
		group.getProperties().add(property);
		return property;
	}

	/** The value of the field given as text: enumeration names become their values (a list for a multi-valued field). */
	private static Object value(PropertyType type, List values) {
		ArrayList<Object> result = new ArrayList<Object>();
		for (Object each : values) {
			String text = ((PropertyUpdateRuleValue) each).getPropertyUpdateRuleValue();
			if (text == null || text.trim().length() == 0) {
				continue;
			}
			Object value = ResourcePropertyHelper.getObjectValue(Integer.valueOf(type.getDataType()), text);
			for (int i = 0; type.getEnumType() != null && i < type.getEnumType().getValues().size(); i++) {
				EnumVal enumVal = type.getEnumType().getValues().get(i);
				value = enumVal.getName().equals(text) ? enumVal.getValue() : value;
			}
			result.add(value);
		}
		if (type.getIsMultiValued()) {
			return result;
		}
		return result.isEmpty() ? null : result.get(0);
	}

	/** Whether the resource meets the rule's criteria: all of them, or any when the logical operator is 2 (or). */
	private static boolean meets(Rule rule, Resource resource) {
		if (rule.getCriteria() == null || rule.getCriteria().isEmpty()) {
			return true;
		}
		boolean any = rule.getLogicalOperator() == 2;
		for (Object each : rule.getCriteria()) {
			if (meets((Criterion) each, resource) == any) {
				return any;
			}
		}
		return !any;
	}

	private static boolean meets(Criterion criterion, Resource resource) {
		PropertyType type = MetadataCache.getPropertyType(criterion.getPropertyTypeId());
		Object value = null;
		for (int i = 0; resource.getLatestVersion() != null && i < resource.getLatestVersion().getBundles().size(); i++) {
			Property property = resource.getLatestVersion().getBundles().get(i).getProperty(criterion.getPropertyTypeId());
			value = property != null ? property.getValue() : value;
		}
		if (value == null && "Name".equals(type.getName())) {
			value = resource.getName(); // the system field Name is the object's name
		}
		List<Object> actuals = new ArrayList<Object>();
		if (value instanceof Collection) {
			actuals.addAll((Collection) value);
		} else {
			actuals.add(value);
		}
		boolean equal = false;
		boolean holds = false;
		for (Object actual : actuals) {
			for (int i = 0; actual != null && type.getEnumType() != null && i < type.getEnumType().getValues().size(); i++) {
				EnumVal enumVal = type.getEnumType().getValues().get(i);
				actual = actual.equals(enumVal.getValue()) ? enumVal.getName() : actual;
			}
			int compared = compare(actual, criterion.getValue(), type);
			equal |= compared == 0;
			String operator = criterion.getOperator();
			holds |= operator.equals("like") ? actual != null && like(String.valueOf(actual), String.valueOf(criterion.getValue()))
					: operator.equals("=") ? compared == 0 : operator.equals(">") ? compared > 0 : operator.equals("<") ? compared < 0
							: operator.equals(">=") ? compared >= 0 : operator.equals("<=") && compared <= 0;
		}
		return criterion.getOperator().equals("<>") ? !equal : holds;
	}

	/** The value compared with the criterion's text: as numbers or dates for those fields, else as text; no value is the least. */
	private static int compare(Object actual, String text, PropertyType type) {
		if (actual == null || text == null || text.length() == 0) {
			return actual == null ? (text == null || text.length() == 0 ? 0 : -1) : 1;
		}
		if (actual instanceof Number || actual instanceof Date) {
			Object wanted = ResourcePropertyHelper.getObjectValue(Integer.valueOf(type.getDataType()), text);
			return actual instanceof Date ? ((Date) actual).compareTo((Date) wanted)
					: Double.compare(((Number) actual).doubleValue(), ((Number) wanted).doubleValue());
		}
		return String.valueOf(actual).compareTo(text);
	}

	/** SQL like: % any text, _ one character. */
	private static boolean like(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
	}

	/** The sessions still running rule sets of the type. */
	public ArrayList getActiveRulesetExecuteSessions(int type) throws OpenpagesSessionException, OpenpagesServiceException {
		ArrayList active = new ArrayList();
		for (Object each : getRulesetExecuteSessions(type)) {
			if (((RulesetExecuteSession) each).getStatus() == 2) {
				active.add(each);
			}
		}
		return active;
	}

	/** The sessions that ran rule sets of the type (and those whose rule set is gone), oldest first. */
	public ArrayList getRulesetExecuteSessions(int type) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, RulesetExecuteSession> sessions = store.table(SESSIONS);
			ArrayList list = new ArrayList();
			for (RulesetExecuteSession each : new TreeMap<Long, RulesetExecuteSession>(sessions).values()) {
				Ruleset ruleset = rulesets(store).get(each.getRulesetId().getId());
				if (ruleset == null || ruleset.getType() == type) {
					list.add(RepositoryService.copy(each));
				}
			}
			return list;
		}
	}

	/** The session of that id, or null. */
	public RulesetExecuteSession getRulesetExecuteSession(RulesetExecuteSessionId sessionId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, RulesetExecuteSession> sessions = store.table(SESSIONS);
			return RepositoryService.copy(sessions.get(sessionId.getId()));
		}
	}

	/** What the session logged, in order. */
	public ArrayList getRulesetExecuteLogEntries(RulesetExecuteSessionId sessionId) throws OpenpagesSessionException, OpenpagesServiceException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, ArrayList> logs = store.table(SESSION_LOGS);
			ArrayList log = logs.get(sessionId.getId());
			return log == null ? new ArrayList() : RepositoryService.copy(log);
		}
	}
}
