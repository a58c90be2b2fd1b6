/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.util;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.sdk.repository.Acl;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.security.ActorId;

/** Reads and changes resource ACLs for the ACL pages; answers are JSON text. */
public class ResourceAclHelper {

	private static final ResourceAclHelper INSTANCE = new ResourceAclHelper();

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

	/** Tells whether an actor is left out of a list. */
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

	public String getResourceAcls(AuroraSession session, String resourceId, String filter, int pageIndex, int pageSize,
			boolean associate, boolean notAssociate) {
		throw new UnsupportedOperationException();
	}

	public String validateAcl(AuroraSession session, String resourceId, String userId) {
		throw new UnsupportedOperationException();
	}

	public String createAcls(AuroraSession session, String resourceId, JSONList userIds, String aclValue,
			boolean associate, boolean notAssociate) {
		throw new UnsupportedOperationException();
	}

	public String createAcl(AuroraSession session, String resourceId, String userId, String aclValue,
			boolean associate, boolean notAssociate) {
		throw new UnsupportedOperationException();
	}

	public String deleteAcls(AuroraSession session, String resourceId, JSONList userIds) {
		throw new UnsupportedOperationException();
	}

	public String deleteAcl(AuroraSession session, String resourceId, String userId) {
		throw new UnsupportedOperationException();
	}

	public String updateAcls(AuroraSession session, String resourceId, JSONList acls) {
		throw new UnsupportedOperationException();
	}

	public String updateAcl(AuroraSession session, String resourceId, String userId, String aclValue,
			boolean associate, boolean notAssociate) {
		throw new UnsupportedOperationException();
	}

	/** Ids (Long) of the actors that have an ACL on the resource. */
	public Set getACLs(AuroraSession session, String resourceId) {
		throw new UnsupportedOperationException();
	}

	public String getUsersAndGroupsAsJson(AuroraSession session, String resourceId, String userName, String firstName,
			String lastName, String email, DisplayNamePredicate displayName, ValidatePredicate exclude, int options,
			int operator, int limit) {
		throw new UnsupportedOperationException();
	}

	public ActorId getActorId(AuroraSession session, String actorName) {
		throw new UnsupportedOperationException();
	}

	/** accessType: 1 read, 2 write, 4 delete, 16 associate. */
	/**
	 * Whether the session's user has the access (1 read, 2 write, 4 delete, 16 associate) on the
	 * resource, by the effective ACL the repository keeps.
	 */
	public boolean hasAccess(AuroraSession session, String resourceId, int accessType) {
		Acl acl = new RepositoryService(null).getEffectiveResourceAcl(new ActorId(session.getUserId().getId()), new ResourceId(Long.parseLong(resourceId)));
		Integer value = accessType == 1 ? acl.getCanRead() : accessType == 2 ? acl.getCanWrite()
				: accessType == 4 ? acl.getCanDelete() : accessType == 16 ? acl.getCanAssociate() : null;
		return value != null && value.intValue() == 1;
	}
}
