/* Stand-in for the platform's audit trail of the repository (part of RepositoryService's work). */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * What changed, who changed it and when, recorded in the store as resources are saved: per
 * resource its version logs (the changed fields of each save), name logs, description logs and
 * the ids of its saves.
 */
class AuditTrail {

	static final String AUDIT = "repository.audit";

	/** Records the differences between the stored resource before a save and after it. */
	static void record(PlatformStore store, Resource before, Resource after, ActorId actor, Date now) {
		ArrayList[] logs = logs(store, after.getResourceId().getId());
		// Each save is a revision of its own in the trail, so saves of a single-version object stay apart.
		VersionId versionId = new VersionId(store.nextId());
		VersionId previousId = (VersionId) logs[3].get(logs[3].size() - 1);
		logs[3].add(versionId);
		Version latest = after.getLatestVersion();
		if (before.getName() != null && !before.getName().equals(after.getName())) {
			logs[1].add(new ResourceNameLog(after.getResourceId(), versionId, before.getName(), after.getName(), actor, now));
		}
		if (!same(before.getDescription(), after.getDescription())) {
			logs[2].add(new ResourceDescriptionLog(after.getResourceId(), versionId, before.getDescription(), after.getDescription(), actor, now));
		}
		if (latest == null || latest.getBundles() == null) {
			return;
		}
		Version old = before.getLatestVersion();
		ArrayList<PropertyLog> changes = new ArrayList<PropertyLog>();
		for (Bundle bundle : latest.getBundles()) {
			Bundle oldBundle = old == null || old.getBundles() == null ? null : find(old, bundle);
			for (Property property : bundle.getProperties()) {
				Property oldProperty = oldBundle == null ? null : oldBundle.getProperty(property.getPropertyType().getPropertyTypeId());
				// the changes of a complex field (its value the bundle of its parts) are those of its parts
				List<Property> parts = parts(property), oldParts = oldProperty == null ? null : parts(oldProperty);
				for (int i = 0; i < parts.size(); i++) {
					Property part = parts.get(i);
					Object oldValue = oldParts == null || i >= oldParts.size() ? null : oldParts.get(i).getValue();
					if (!same(oldValue, part.getValue())) {
						changes.add(new PropertyLog(bundle.getBundleType().getBundleTypeId(), part.getPropertyType().getPropertyTypeId(),
								new ObjectId(part.getPropertyType().getPropertyTypeId().getId()), oldValue, part.getValue(), actor, now));
					}
				}
			}
		}
		if (!changes.isEmpty()) {
			logs[0].add(new VersionLog(versionId, previousId, changes, actor, now));
		}
	}

	/** The resource's logs; the ids of its saves start with its creation, the revision its first logged save changed. */
	private static ArrayList[] logs(PlatformStore store, long resourceId) {
		Map<Long, ArrayList[]> table = store.table(AUDIT);
		ArrayList[] logs = table.get(resourceId);
		if (logs == null) {
			logs = new ArrayList[] { new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList() };
			table.put(resourceId, logs);
		}
		if (logs[3].isEmpty()) {
			logs[3].add(new VersionId(store.nextId()));
		}
		return logs;
	}

	private static List<Property> parts(Property property) {
		return property.getValue() instanceof Bundle ? ((Bundle) property.getValue()).getProperties() : Arrays.asList(property);
	}

	/** Records that the child was associated with the parent, in the parent's trail. */
	static void associated(PlatformStore store, long parentId, Resource child, ActorId actor, Date now) {
		ArrayList[] logs = logs(store, parentId);
		VersionId previousId = (VersionId) logs[3].get(logs[3].size() - 1);
		VersionLog log = new VersionLog(new VersionId(store.nextId()), previousId, new ArrayList(), actor, now);
		log.getAssociationLog().add(new AssociationLog(child.getContentTypeId(), child.getName(), child.getResourceId(), actor, now));
		logs[0].add(log);
	}

	/** The recorded changes of the resource (empty lists when none were recorded). */
	static ResourceLog get(PlatformStore store, Resource resource) {
		ArrayList[] logs = store.<Long, ArrayList[]>table(AUDIT).get(resource.getResourceId().getId());
		if (logs == null) {
			logs = new ArrayList[] { new ArrayList(), new ArrayList(), new ArrayList() };
		}
		return new ResourceLog(new ArrayList(logs[0]), new ArrayList<ResourceNameLog>(logs[1]),
				new ArrayList<ResourceDescriptionLog>(logs[2]), resource.getModifiedDate());
	}

	private static Bundle find(Version version, Bundle bundle) {
		for (Bundle candidate : version.getBundles()) {
			if (candidate.getBundleType().getBundleTypeId().equals(bundle.getBundleType().getBundleTypeId())) {
				return candidate;
			}
		}
		return null;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null || "".equals(b) : a.equals(b) || ("".equals(a) && b == null);
	}
}
