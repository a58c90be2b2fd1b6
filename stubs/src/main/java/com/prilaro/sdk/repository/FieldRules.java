/* Stand-in for the platform's field level security: a field that an enabled field rule of the
 * object type names can be read only by a user for whom one such rule's condition holds, and
 * changed only when that rule also lets the field be edited. Fields no enabled rule names stay open. */
package com.prilaro.sdk.repository;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.rls.FLSPropertyAccess;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RuleConditions;

final class FieldRules {
	private FieldRules() {
	}

	/** Sets the read and write access of the resource's properties for the user of the session. */
	static Resource apply(Resource resource, OpenpagesSession session) {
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
			boolean holds = RuleConditions.holds(rule.getConditions(), session);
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
}
