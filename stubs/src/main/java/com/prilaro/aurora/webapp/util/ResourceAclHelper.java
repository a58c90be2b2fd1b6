/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.IllegalAclException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

/** Reads and changes resource ACLs for the ACL pages; answers are JSON text. */
public class ResourceAclHelper {

	private static final ResourceAclHelper INSTANCE = new ResourceAclHelper();

	/** The rights of an ACL value (see toAclValue). */
	private static final int READ = 1, WRITE = 2, DELETE = 4, MANAGE = 8, ASSOCIATE = 16;

	private static final Comparator<JSONMap> BY_NAME = new Comparator<JSONMap>() {
		public int compare(JSONMap a, JSONMap b) {
			return ((String) a.get("name")).compareToIgnoreCase((String) b.get("name"));
		}
	};

	/** A JSON object; toString gives its JSON text. */
	public static class JSONMap extends JSONObject {
		private static final long serialVersionUID = 1L;

	}

	/** A JSON array; toString gives its JSON text. */
	public static class JSONList extends JSONArray {
		private static final long serialVersionUID = 1L;

	}

	/** Gives the name shown for an actor. */
	public interface DisplayNamePredicate {
		String generateDisplayName(long id) throws Exception;
	}

	/** Tells whether an actor may be listed (true) or is left out. */
	public interface ValidatePredicate {
		boolean isValid(long userId) throws Exception;
	}

	public static ResourceAclHelper getInstance() {
		return INSTANCE;
	}

	/** Parses JSON text into JSONMap (objects) and JSONList (arrays). */
	public static Object deJSONize(String json) throws IOException {
		return convert(JSON.parse(json));
	}

	private static Object convert(Object value) {
		if (value instanceof Map) {
			JSONMap map = new JSONMap();
			for (Object o : ((Map) value).entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				map.put(entry.getKey(), convert(entry.getValue()));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONList list = new JSONList();
			for (Object item : (JSONArray) value) {
				list.add(convert(item));
			}
			return list;
		}
		return value;
	}

	/**
	 * The resource's ACL entries whose actor's name holds the filter (any case), by name, the page
	 * pageIndex (from 0) of pageSize entries: {"status":true,"total":n,"details":[{"userId","name",
	 * "isGroup","aclValue"}]}. The aclValue is the sum of the rights the entry grants (see
	 * toAclValue); with associate it holds the associate right too, with notAssociate it leaves it out.
	 */
	public String getResourceAcls(AuroraSession session, String resourceId, String filter, int pageIndex, int pageSize,
			boolean associate, boolean notAssociate) {
		try {
			SecurityService security = new SecurityService(null);
			List<JSONMap> entries = new ArrayList<JSONMap>();
			for (Object item : repository().getResourceAcls(toResourceId(resourceId))) {
				Acl acl = (Acl) item;
				Actor actor = security.getActor(acl.getActorId());
				if (actor.getName().toLowerCase().contains(filter.toLowerCase())) {
					JSONMap entry = entry(actor);
					entry.put("aclValue", Long.valueOf(aclValueOf(acl, associate)));
					entries.add(entry);
				}
			}
			Collections.sort(entries, BY_NAME);
			JSONMap answer = status(true);
			answer.put("total", Long.valueOf(entries.size()));
			JSONList page = new JSONList();
			int from = Math.min(pageIndex * pageSize, entries.size());
			page.addAll(entries.subList(from, Math.min(from + pageSize, entries.size())));
			answer.put("details", page);
			return answer.toString();
		} catch (Exception e) {
			return failure(e);
		}
	}

	/** {"status":true} when the user or group has no ACL on the resource yet, so that one may be added. */
	public String validateAcl(AuroraSession session, String resourceId, String userId) {
		try {
			ActorId actorId = new SecurityService(null).getActor(new ActorId(Long.parseLong(userId))).getActorId();
			return status(!getACLs(session, resourceId).contains(Long.valueOf(actorId.getId()))).toString();
		} catch (Exception e) {
			return failure(e);
		}
	}

	/** Gives each user or group of the list ({"userId"} each) an ACL of that value on the resource. */
	public String createAcls(AuroraSession session, String resourceId, JSONList userIds, String aclValue,
			boolean associate, boolean notAssociate) {
		JSONList acls = new JSONList();
		for (Object item : userIds) {
			acls.add(aclEntry(((Map) item).get("userId"), aclValue, associate));
		}
		return setAcls(session, resourceId, acls, true);
	}

	public String createAcl(AuroraSession session, String resourceId, String userId, String aclValue,
			boolean associate, boolean notAssociate) {
		return setAcls(session, resourceId, list(aclEntry(userId, aclValue, associate)), true);
	}

	/** Removes the ACLs of the users and groups of the list ({"userId"} each) from the resource. */
	public String deleteAcls(AuroraSession session, String resourceId, JSONList userIds) {
		try {
			ResourceId id = toResourceId(resourceId);
			checkManage(session, id);
			ArrayList<Acl> acls = new ArrayList<Acl>();
			for (Object item : userIds) {
				acls.add(new Acl(id, toActorId(((Map) item).get("userId")), null, null, null, null, null));
			}
			repository().removeResourceAcls(acls);
			return status(true).toString();
		} catch (Exception e) {
			return failure(e);
		}
	}

	public String deleteAcl(AuroraSession session, String resourceId, String userId) {
		return deleteAcls(session, resourceId, list(aclEntry(userId, null, false)));
	}

	/** Changes the ACLs of the list ({"userId", "aclValue", "associate"} each) on the resource. */
	public String updateAcls(AuroraSession session, String resourceId, JSONList acls) {
		return setAcls(session, resourceId, acls, false);
	}

	public String updateAcl(AuroraSession session, String resourceId, String userId, String aclValue,
			boolean associate, boolean notAssociate) {
		return setAcls(session, resourceId, list(aclEntry(userId, aclValue, associate)), false);
	}

	/** Ids (Long) of the actors that have an ACL on the resource; none without a resource. */
	public Set getACLs(AuroraSession session, String resourceId) {
		Set<Long> ids = new HashSet<Long>();
		if (resourceId != null && resourceId.length() > 0) {
			for (Object acl : repository().getResourceAcls(toResourceId(resourceId))) {
				ids.add(Long.valueOf(((Acl) acl).getActorId().getId()));
			}
		}
		return ids;
	}

	/**
	 * The enabled, shown users and groups (options 1: users only, 2: groups only) whose name, first
	 * name, last name and e-mail address each hold the filter given for it (any case; a group has
	 * only a name and an address), that the predicate lets in, by name, at most limit of them:
	 * {"status":true,"details":[{"userId","name","isGroup","displayName"}]}. The operator is 0, the
	 * only one the callers give: every filter given must match.
	 */
	public String getUsersAndGroupsAsJson(AuroraSession session, String resourceId, String userName, String firstName,
			String lastName, String email, DisplayNamePredicate displayName, ValidatePredicate exclude, int options,
			int operator, int limit) {
		try {
			List<JSONMap> found = new ArrayList<JSONMap>();
			for (Object item : new SecurityService(null).getActiveActorList()) {
				Actor actor = (Actor) item;
				boolean group = actor instanceof Group;
				User user = group ? null : (User) actor;
				if (!Boolean.TRUE.equals(actor.getIsHidden()) && (options != 1 || !group) && (options != 2 || group)
						&& holds(actor.getName(), userName) && holds(group ? null : user.getFirstName(), firstName)
						&& holds(group ? null : user.getLastName(), lastName) && holds(actor.getEmailAddress(), email)
						&& exclude.isValid(actor.getActorId().getId())) {
					found.add(entry(actor));
				}
			}
			Collections.sort(found, BY_NAME);
			JSONList details = new JSONList();
			for (JSONMap entry : found.subList(0, Math.min(limit, found.size()))) {
				entry.put("displayName", displayName.generateDisplayName(Long.parseLong((String) entry.get("userId"))));
				details.add(entry);
			}
			JSONMap answer = status(true);
			answer.put("details", details);
			return answer.toString();
		} catch (Exception e) {
			return failure(e);
		}
	}

	/** The id of the user or group of that name. */
	public ActorId getActorId(AuroraSession session, String actorName) throws OpenpagesException {
		return new SecurityService(null).getActor(actorName).getActorId();
	}

	/**
	 * Sets the ACLs of the list ({"userId", "aclValue", "associate"} each) on the resource, each
	 * replacing the actor's ACL there; an entry without associate leaves the associate right as
	 * it is (a new ACL inherits it).
	 */
	private String setAcls(AuroraSession session, String resourceId, JSONList entries, boolean create) {
		try {
			ResourceId id = toResourceId(resourceId);
			checkManage(session, id);
			Map<ActorId, Acl> stored = new HashMap<ActorId, Acl>();
			for (Object acl : repository().getResourceAcls(id)) {
				stored.put(((Acl) acl).getActorId(), (Acl) acl);
			}
			SecurityService security = new SecurityService(null);
			ArrayList<Acl> acls = new ArrayList<Acl>();
			for (Object item : entries) {
				Map entry = (Map) item;
				ActorId actorId = security.getActor(toActorId(entry.get("userId"))).getActorId();
				int value = toAclValue(entry.get("aclValue"));
				Acl old = create ? null : stored.get(actorId);
				Integer associate = Boolean.TRUE.equals(entry.get("associate")) ? right(value, ASSOCIATE)
						: old != null ? old.getCanAssociate() : Integer.valueOf(0);
				acls.add(new Acl(id, actorId, right(value, READ), right(value, WRITE), right(value, DELETE), right(value, MANAGE), associate));
			}
			repository().setResourceAcls(acls);
			return status(true).toString();
		} catch (Exception e) {
			return failure(e);
		}
	}

	/** Refuses (code -3002) a user who may not manage the resource's access. */
	private static void checkManage(AuroraSession session, ResourceId id) throws AccessDeniedException {
		if (repository().getEffectiveResourceAcl(new ActorId(session.getUserId().getId()), id).getCanManage().intValue() != 1) {
			throw new AccessDeniedException(null, SecurityService.errorMessage(-3002, "You may not change the access to the resource."),
					null, null, null);
		}
	}

	/**
	 * An ACL value: the sum of the rights granted, 1 read, 2 write, 4 delete, 8 manage and 16
	 * associate; every other right is denied. Refused (code -3023) when it is no such sum.
	 */
	private static int toAclValue(Object aclValue) throws IllegalAclException {
		try {
			int value = Integer.parseInt(String.valueOf(aclValue).trim());
			if (value >= 0 && value <= 31) {
				return value;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new IllegalAclException(null, SecurityService.errorMessage(-3023, "The access value " + aclValue + " is not valid."), null,
				null, null);
	}

	private static int aclValueOf(Acl acl, boolean associate) {
		Integer[] rights = { acl.getCanRead(), acl.getCanWrite(), acl.getCanDelete(), acl.getCanManage(), associate ? acl.getCanAssociate() : null };
		int value = 0;
		for (int i = 0; i < rights.length; i++) {
			value += rights[i] != null && rights[i].intValue() == 1 ? 1 << i : 0;
		}
		return value;
	}

	private static Integer right(int value, int right) {
		return Integer.valueOf((value & right) != 0 ? 1 : -1);
	}

	private static JSONMap aclEntry(Object userId, String aclValue, boolean associate) {
		JSONMap entry = new JSONMap();
		entry.put("userId", userId);
		entry.put("aclValue", aclValue);
		entry.put("associate", Boolean.valueOf(associate));
		return entry;
	}

	private static JSONList list(Object item) {
		JSONList list = new JSONList();
		list.add(item);
		return list;
	}

	private static JSONMap entry(Actor actor) {
		JSONMap entry = new JSONMap();
		entry.put("userId", String.valueOf(actor.getActorId().getId()));
		entry.put("name", actor.getName());
		entry.put("isGroup", Boolean.valueOf(actor instanceof Group));
		return entry;
	}

	/** Whether the value holds the filter, any case; a blank filter matches anything. */
	private static boolean holds(String value, String filter) {
		return filter == null || filter.trim().length() == 0 || value != null && value.toLowerCase().contains(filter.trim().toLowerCase());
	}

	private static JSONMap status(boolean status) {
		JSONMap answer = new JSONMap();
		answer.put("status", Boolean.valueOf(status));
		return answer;
	}

	/**
	 * {"status":false} with the error's text in details, led by its code in five digits (as
	 * "OP-03002: ..."), and the code itself in errorCode.
	 */
	private static String failure(Exception e) {
		JSONMap answer = status(false);
		int code = e instanceof OpenpagesException ? ((OpenpagesException) e).getCode() : 0;
		answer.put("details", code == 0 ? String.valueOf(e.getMessage()) : String.format("OP-%05d: %s", Integer.valueOf(Math.abs(code)), e.getMessage()));
		if (code != 0) {
			answer.put("errorCode", Integer.toString(code));
		}
		return answer.toString();
	}

	private static ResourceId toResourceId(String resourceId) {
		return new ResourceId(Long.parseLong(resourceId.trim()));
	}

	private static ActorId toActorId(Object userId) {
		return new ActorId(Long.parseLong(String.valueOf(userId).trim()));
	}

	private static RepositoryService repository() {
		return new RepositoryService(null);
	}

	/**
	 * Whether the session's user has the access (1 read, 2 write, 4 delete, 16 associate) on the
	 * resource, by the effective ACL the repository keeps.
	 */
	public boolean hasAccess(AuroraSession session, String resourceId, int accessType) {
		Acl acl = new RepositoryService(null).getEffectiveResourceAcl(new ActorId(session.getUserId().getId()), new ResourceId(Long.parseLong(resourceId)));
		Integer value = accessType == READ ? acl.getCanRead() : accessType == WRITE ? acl.getCanWrite()
				: accessType == DELETE ? acl.getCanDelete() : accessType == ASSOCIATE ? acl.getCanAssociate() : null;
		return value != null && value.intValue() == 1;
	}
}
