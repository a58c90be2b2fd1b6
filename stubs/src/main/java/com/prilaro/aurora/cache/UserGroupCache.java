/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.prilaro.aurora.common.valueobject.ActorVO;
import com.prilaro.aurora.common.valueobject.GroupVO;
import com.prilaro.aurora.common.valueobject.UserVO;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.User;
import com.prilaro.sdk.util.PlatformStore;

/** The platform's cache of users and groups: read from the users and groups of the store. */
public class UserGroupCache {

	/** Tables of the store the security service keeps the actors and the group members in. */
	private static final String ACTORS = "security.actors";
	private static final String MEMBERS = "security.members";

	public static List<GroupVO> getActiveGroups() {
		List<GroupVO> groups = new ArrayList<GroupVO>();
		for (ActorVO actor : active(true)) {
			groups.add((GroupVO) actor);
		}
		return groups;
	}

	public static List<UserVO> getActiveUsers() {
		List<UserVO> users = new ArrayList<UserVO>();
		for (ActorVO actor : active(false)) {
			users.add((UserVO) actor);
		}
		return users;
	}

	/** The group of that name with its direct members, or null. */
	public static GroupVO getGroup(String name) {
		ActorVO actor = byName(name, true);
		return actor instanceof GroupVO ? (GroupVO) actor : null;
	}

	/** The user of that name with the groups it is a direct member of, or null. */
	public static UserVO getUser(String name) {
		ActorVO actor = byName(name, true);
		return actor instanceof UserVO ? (UserVO) actor : null;
	}

	private static List<ActorVO> active(boolean groups) {
		PlatformStore store = PlatformStore.get();
		List<ActorVO> list = new ArrayList<ActorVO>();
		synchronized (store) {
			for (Actor actor : store.<Long, Actor>table(ACTORS).values()) {
				if (actor.isGroup() == groups && !Boolean.FALSE.equals(actor.getIsEnabled())) {
					list.add(valueObject(store, actor, false));
				}
			}
		}
		return list;
	}

	private static ActorVO byName(String name, boolean withRelations) {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (Actor actor : store.<Long, Actor>table(ACTORS).values()) {
				if (actor.getName().equalsIgnoreCase(name)) {
					return valueObject(store, actor, withRelations);
				}
			}
		}
		return null;
	}

	private static ActorVO valueObject(PlatformStore store, Actor actor, boolean withRelations) {
		ActorVO vo;
		if (actor.isGroup()) {
			GroupVO group = new GroupVO();
			group.setMembers(new ArrayList<ActorVO>());
			vo = group;
		} else {
			UserVO user = new UserVO();
			User stored = (User) actor;
			user.setFirstName(stored.getFirstName());
			user.setLastName(stored.getLastName());
			user.setIsEnabled(!Boolean.FALSE.equals(stored.getIsEnabled()));
			user.setLocaleId(stored.getLocaleId());
			vo = user;
		}
		vo.setActorId(new com.prilaro.aurora.common.objectid.ActorId(actor.getActorId().getId()));
		vo.setName(actor.getName());
		vo.setType(Integer.valueOf(actor.isGroup() ? 2 : 1));
		vo.setIsHidden(Boolean.TRUE.equals(actor.getIsHidden()));
		if (actor.getContextResourceId() != null) {
			vo.setContextResourceId(new com.prilaro.aurora.common.objectid.ResourceId(actor.getContextResourceId().getId()));
		}
		vo.setGroups(new ArrayList<GroupVO>());
		if (withRelations) {
			Map<Long, Actor> actors = store.table(ACTORS);
			Long id = Long.valueOf(actor.getActorId().getId());
			for (Map.Entry<Long, List<Long>> entry : store.<Long, List<Long>>table(MEMBERS).entrySet()) {
				Actor group = actors.get(entry.getKey());
				if (group == null) {
					continue;
				}
				if (entry.getValue().contains(id)) {
					vo.getGroups().add((GroupVO) valueObject(store, group, false));
				}
				if (entry.getKey().equals(id)) {
					for (Long memberId : entry.getValue()) {
						Actor member = actors.get(memberId);
						if (member != null) {
							((GroupVO) vo).getMembers().add(valueObject(store, member, false));
						}
					}
				}
			}
		}
		return vo;
	}
}
