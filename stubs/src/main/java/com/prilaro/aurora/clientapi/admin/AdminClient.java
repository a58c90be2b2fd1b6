/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.admin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.prilaro.aurora.common.objectid.ActorId;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.AppPermissionVO;
import com.prilaro.aurora.common.valueobject.GroupVO;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ApplicationPermission;
import com.prilaro.sdk.security.ApplicationPermissionId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.util.PlatformStore;

/**
 * The platform's users and groups as value objects, read from the security service's tables of
 * the platform store: "security.actors" (actor id to Actor) and "security.members" (group id to
 * the ids of its direct members); and the application permissions of its "security.permissions"
 * (permission id to ApplicationPermission).
 */
public class AdminClient {
	private static final String ACTORS = "security.actors";
	private static final String MEMBERS = "security.members";
	private static final String PERMISSIONS = "security.permissions";

	public ArrayList getActors() {
		ArrayList<ActorVO> result = new ArrayList<ActorVO>();
		for (Actor actor : actors().values()) {
			result.add(toVO(actor));
		}
		return result;
	}

	public ArrayList<ActorVO> getActiveActors() {
		ArrayList<ActorVO> result = new ArrayList<ActorVO>();
		for (Actor actor : actors().values()) {
			if (!Boolean.FALSE.equals(actor.getIsEnabled())) {
				result.add(toVO(actor));
			}
		}
		return result;
	}

	/** The actor, or null when there is none with that id. */
	public ActorVO getActor(ActorId actorId) {
		Actor actor = actorId == null ? null : actors().get(Long.valueOf(actorId.getId()));
		return actor == null ? null : toVO(actor);
	}

	public void addGroupMember(ActorId groupId, ActorId memberId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			requireActor(groupId);
			requireActor(memberId);
			Map<Long, List<Long>> members = store.table(MEMBERS);
			List<Long> list = members.get(Long.valueOf(groupId.getId()));
			if (list == null) {
				list = new ArrayList<Long>();
				members.put(Long.valueOf(groupId.getId()), list);
			}
			if (!list.contains(Long.valueOf(memberId.getId()))) {
				list.add(Long.valueOf(memberId.getId()));
			}
			store.save();
		}
	}

	public void removeGroupMember(ActorId groupId, ActorId memberId) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			List<Long> list = store.<Long, List<Long>>table(MEMBERS).get(Long.valueOf(groupId.getId()));
			if (list != null) {
				list.remove(Long.valueOf(memberId.getId()));
			}
			store.save();
		}
	}

	/** True when the security service holds an application permission of that full name ("All/Files/Lock"). */
	public boolean hasPermission(String fullName) throws AdminException {
		try {
			return new SecurityService(null).getApplicationPermission(fullName) != null;
		} catch (OpenpagesException e) {
			throw new AdminException(e);
		}
	}

	/**
	 * Adds the application permission below its parent, which the security service holds; refused
	 * when the parent is none of them, the full name is not the parent's followed by the name, or
	 * a permission has that full name already.
	 */
	public void addPermission(AppPermissionVO permission) throws AdminException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			try {
				ApplicationPermission parent = permission.getParentId() == null ? null
						: new SecurityService(null).getApplicationPermission(new ApplicationPermissionId(permission.getParentId().getId()));
				if (parent == null || !permission.getFullName().equals(parent.getFullName() + "/" + permission.getName())
						|| hasPermission(permission.getFullName())) {
					throw new AdminException("The application permission " + permission.getFullName() + " cannot be added below "
							+ (parent == null ? null : parent.getFullName()) + ".");
				}
			} catch (OpenpagesException e) {
				throw new AdminException(e);
			}
			ApplicationPermission added = new ApplicationPermission();
			added.setApplicationPermissionId(new ApplicationPermissionId(store.nextId()));
			added.setName(permission.getName());
			added.setFullName(permission.getFullName());
			added.setDescription(permission.getDescription());
			added.setEditable(permission.getIsEditable());
			store.<Long, ApplicationPermission>table(PERMISSIONS).put(Long.valueOf(added.getApplicationPermissionId().getId()), added);
			store.save();
		}
	}

	private static Map<Long, Actor> actors() {
		return PlatformStore.get().table(ACTORS);
	}

	private static void requireActor(ActorId actorId) {
		if (actorId == null || !actors().containsKey(Long.valueOf(actorId.getId()))) {
			throw new com.prilaro.sdk.common.IllegalOperationException(null, com.prilaro.sdk.security.SecurityService.errorMessage(-5010, "The actor " + (actorId == null ? null : Long.valueOf(actorId.getId()))
					+ " does not exist."), null, null);
		}
	}

	/** The actor with the groups it is a direct member of. */
	private static ActorVO toVO(Actor actor) {
		ActorVO vo = actor.isGroup() ? new GroupVO() : new ActorVO();
		fill(vo, actor);
		ArrayList<GroupVO> groups = new ArrayList<GroupVO>();
		Map<Long, Actor> actors = actors();
		for (Map.Entry<Long, List<Long>> entry : PlatformStore.get().<Long, List<Long>>table(MEMBERS).entrySet()) {
			Actor group = actors.get(entry.getKey());
			if (group != null && entry.getValue().contains(Long.valueOf(actor.getActorId().getId()))) {
				GroupVO groupVO = new GroupVO();
				fill(groupVO, group);
				groups.add(groupVO);
			}
		}
		vo.setGroups(groups);
		return vo;
	}

	private static void fill(ActorVO vo, Actor actor) {
		vo.setActorId(new ActorId(actor.getActorId().getId()));
		vo.setName(actor.getName());
		vo.setType(actor.getType());
		vo.setIsHidden(Boolean.TRUE.equals(actor.getIsHidden()));
		if (actor.getContextResourceId() != null) {
			vo.setContextResourceId(new ResourceId(actor.getContextResourceId().getId()));
		}
	}
}
