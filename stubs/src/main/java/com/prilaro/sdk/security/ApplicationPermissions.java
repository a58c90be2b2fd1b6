/*
 * Part of the stand-in for the platform's security service (SecurityService): the tree of
 * application permissions and who holds them, kept in the platform store. Not a platform class.
 */
package com.prilaro.sdk.security;

import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class ApplicationPermissions {

	/** Table of the permissions by id; each holds the actors it is granted to. */
	private static final String PERMISSIONS = "security.permissions";

	/** The permissions a new install has: those the application checks, under the root "All Permissions" (full name "All"). */
	private static final String[] CATALOGUE = { "All/Admin/Users", "All/Administration/System Administration Mode",
			"All/Files/Lock", "All/Files/Unlock", "All/Files/Cancel Checkout", "All/Files/Remove All Tree Locks",
			"All/Files/Reassign Primary Association", "All/SOX/Home Page", "All/SOX/Folders",
			"All/SOX/Administration/Users and Groups", "All/SOX/Administration/Role Templates",
			"All/SOX/Administration/ImportConfiguration", "All/SOX/Administration/ExportConfiguration",
			"All/SOX/Administration/Reporting Periods/Reapply", "All/SOX/Administration/Reporting Periods/Finalize",
			"All/SOX/Administration/Reporting Framework Configuration", "All/SOX/CommandCenter Studios/Cognos Analytics",
			"All/SOX/CommandCenter Studios/Cognos Connection", "All/SOX/CommandCenter Studios/Cognos Workspace",
			"All/SOX/CommandCenter Studios/Cognos Workspace Advanced", "All/SOX/CommandCenter Studios/Report Studio",
			"All/SOX/CommandCenter Studios/Query Studio", "All/SOX/CommandCenter Studios/Analysis Studio",
			"All/SOX/CommandCenter Studios/Go Dashboard" };

	private ApplicationPermissions() {
	}

	/** The stored permissions, made from the catalogue on first use. */
	static Map<Long, ApplicationPermission> table(PlatformStore store) {
		Map<Long, ApplicationPermission> table = store.table(PERMISSIONS);
		if (table.isEmpty()) {
			Map<String, Boolean> made = new HashMap<String, Boolean>();
			for (String fullName : CATALOGUE) {
				String path = "";
				for (String part : fullName.split("/")) {
					path = path.length() == 0 ? part : path + "/" + part;
					if (made.put(path, Boolean.TRUE) == null) {
						ApplicationPermission permission = new ApplicationPermission();
						permission.setApplicationPermissionId(new ApplicationPermissionId(store.nextId()));
						permission.setName(path.equals("All") ? "All Permissions" : part);
						permission.setFullName(path);
						permission.setDescription(path);
						permission.setEditable(Boolean.TRUE);
						table.put(Long.valueOf(permission.getApplicationPermissionId().getId()), permission);
					}
				}
			}
			store.save();
		}
		return table;
	}

	static ApplicationPermission find(PlatformStore store, String fullName) {
		for (ApplicationPermission permission : table(store).values()) {
			if (permission.getFullName().equals(fullName)) {
				return permission;
			}
		}
		return null;
	}

	/** A copy of the stored permission with the copies of its sub permissions, or null. */
	static ApplicationPermission copy(PlatformStore store, ApplicationPermission stored) {
		if (stored == null) {
			return null;
		}
		ApplicationPermission copy = new ApplicationPermission();
		copy.setApplicationPermissionId(stored.getApplicationPermissionId());
		copy.setName(stored.getName());
		copy.setFullName(stored.getFullName());
		copy.setDescription(stored.getDescription());
		copy.setEditable(stored.getEditable());
		for (ActorId actorId : stored.getActors()) {
			copy.getActors().add(actorId);
		}
		ArrayList<ApplicationPermission> subPermissions = new ArrayList<ApplicationPermission>();
		for (ApplicationPermission permission : table(store).values()) {
			if (permission.getFullName().equals(stored.getFullName() + "/" + permission.getName())) {
				subPermissions.add(copy(store, permission));
			}
		}
		copy.setSubPermissions(subPermissions);
		return copy;
	}

	/** Stores the actors the permission is granted to. */
	static void update(PlatformStore store, ApplicationPermission permission) {
		ApplicationPermission stored = table(store).get(Long.valueOf(permission.getApplicationPermissionId().getId()));
		stored.getActors().clear();
		stored.getActors().addAll(permission.getActors());
		store.save();
	}

	/** The full names (with their ids) of the permissions granted to the actor itself. */
	static HashMap<String, ApplicationPermissionId> grantedTo(PlatformStore store, ActorId actorId) {
		HashMap<String, ApplicationPermissionId> granted = new HashMap<String, ApplicationPermissionId>();
		for (ApplicationPermission permission : table(store).values()) {
			if (permission.getActors().contains(actorId)) {
				granted.put(permission.getFullName(), permission.getApplicationPermissionId());
			}
		}
		return granted;
	}

	/**
	 * True when one of the actors (a user and the groups it belongs to) holds the permission or
	 * one above it, or when one of the given permission ids (of the user's roles) is it or one
	 * above it.
	 */
	static boolean holds(PlatformStore store, Collection<ActorId> actorIds, Collection<ApplicationPermissionId> roleGrants,
			String fullName) {
		for (ApplicationPermission permission : table(store).values()) {
			if (fullName.equals(permission.getFullName()) || fullName.startsWith(permission.getFullName() + "/")) {
				if (roleGrants.contains(permission.getApplicationPermissionId())) {
					return true;
				}
				for (ActorId actorId : actorIds) {
					if (permission.getActors().contains(actorId)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
