/* Stand-in for the platform's field level security: a field that an enabled field rule of the
 * object type names can be read only by a user for whom one such rule's condition holds (on that
 * object, for terms on its fields or on those of its associated objects), and changed only when
 * that rule also lets the field be edited. Fields no enabled rule names stay open. */
package com.prilaro.sdk.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.rls.FLSPropertyAccess;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RuleConditions;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

final class FieldRules {
	private FieldRules() {
	}

	/** Sets the read and write access of the resource's properties for the user of the session. */
	static Resource apply(final Resource resource, OpenpagesSession session) {
		if (session == null || resource.getContentTypeId() == null) {
			return resource;
		}
		RLSContentTypeRules rules;
		try {
			rules = session.getAdminService().getRLSRules(resource.getContentTypeId());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Field id: {read, write} for the user; a field named by an enabled rule starts closed.
		Map<Long, boolean[]> access = new HashMap<Long, boolean[]>();
		for (FLSRule rule : rules == null ? Collections.<FLSRule>emptyList() : rules.getFlsRules()) {
			if (!Boolean.TRUE.equals(rule.getEnabled()) || rule.getAccess() == null) {
				continue;
			}
			boolean holds = RuleConditions.holds(rule.getConditions(), resource.getContentTypeId(), session, new RuleConditions.Fields() {
				public boolean has(List<String> path, String field, String value) {
					return FieldRules.has(resource, path, field, value);
				}
			});
			for (FLSPropertyAccess field : rule.getAccess()) {
				boolean[] given = access.get(field.getProperty().getId());
				if (given == null) {
					access.put(field.getProperty().getId(), given = new boolean[2]);
				}
				given[0] |= holds;
				given[1] |= holds && Boolean.TRUE.equals(field.getUpdateSelected());
			}
		}
		for (Version version : resource.getVersions()) {
			for (Bundle bundle : version.getBundles()) {
				for (Property property : bundle.getProperties()) {
					boolean[] given = property.getPropertyType() == null ? null
							: access.get(property.getPropertyType().getPropertyTypeId().getId());
					// Every property gets its access, so none kept from an earlier user's copy.
					property.setAccess(given == null || given[0], given == null || given[1]);
				}
			}
		}
		return resource;
	}

	/** Whether an object reached from the resource along the path's types (parents or children at each step; a first
	 * step of the resource's own type is the resource itself) has the value in the field. */
	private static boolean has(Resource resource, List<String> path, String field, String value) {
		Map<Long, Resource> resources = RepositoryService.resources(RepositoryService.store());
		Collection<RepositoryService.Association> associations = RepositoryService.store()
				.<String, RepositoryService.Association>table(RepositoryService.ASSOCIATIONS).values();
		List<Resource> reached = Collections.singletonList(resource);
		for (int i = 0; i < path.size(); i++) {
			ContentTypeId type;
			try {
				type = new MetaDataService().getContentType(path.get(i)).getContentTypeId();
			} catch (Exception e) {
				return false;
			}
			if (i == 0 && type.equals(resource.getContentTypeId())) {
				continue;
			}
			List<Resource> next = new ArrayList<Resource>();
			for (Resource from : reached) {
				long id = from.getResourceId().getId();
				for (RepositoryService.Association association : associations) {
					Resource other = association.parentId == id ? resources.get(association.childId)
							: association.childId == id ? resources.get(association.parentId) : null;
					if (other != null && type.equals(other.getContentTypeId()) && !next.contains(other)) {
						next.add(other);
					}
				}
			}
			reached = next;
		}
		for (Resource object : reached) {
			if (values(object, field).contains(value)) {
				return true;
			}
		}
		return false;
	}

	/** The values of the field on the object as text: Name, Description and Comment (its latest version's) are the object's own. */
	private static List<String> values(Resource object, String field) {
		List<String> values = new ArrayList<String>();
		if ("Name".equals(field)) {
			values.add(object.getName().replaceFirst("\\.[^.]*$", ""));
		} else if ("Description".equals(field)) {
			values.add(String.valueOf(object.getDescription()));
		}
		Version latest = object.getLatestVersion();
		if ("Comment".equals(field) && latest != null) {
			values.add(String.valueOf(latest.getComment()));
		}
		for (Bundle bundle : latest == null || latest.getBundles() == null ? new ArrayList<Bundle>() : latest.getBundles()) {
			for (Property property : bundle.getProperties()) {
				if (field.equals(property.getName())) {
					Object value = property.getValue();
					for (Object each : value instanceof Collection ? (Collection<?>) value : Collections.singletonList(value)) {
						values.add(String.valueOf(each));
					}
				}
			}
		}
		return values;
	}
}
