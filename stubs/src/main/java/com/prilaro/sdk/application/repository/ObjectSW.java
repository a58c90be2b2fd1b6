/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.repository;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.application.util.ObjectUtil;
import com.prilaro.sdk.common.ObjectNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Objects of the application and their associations, in the application's resource set
 * "SOX.ProjectDefault" (created the first time it is asked for).
 */
public class ObjectSW {
	static final String SET_NAME = "SOX.ProjectDefault";

	public static SetId getSetId(OpenpagesSession session) {
		try {
			RepositoryService repositoryService = session.getRepositoryService();
			try {
				return repositoryService.getSet(SET_NAME).getSetId();
			} catch (SetNotFoundException e) {
				ResourceSet set = new ResourceSet();
				set.setName(SET_NAME);
				set.setDescription("Associations of the application's objects");
				repositoryService.createSet(set);
				return set.getSetId();
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the set " + SET_NAME, e);
		}
	}

	public static Resource getMinimalObject(ResourceId objectId, LabelId labelId, OpenpagesSession session) {
		try {
			return session.getRepositoryService().getResource(objectId, ObjectUtil.getMinimalOptions(labelId));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ObjectNotFoundException(null, null, null, Collections.singletonList(String.valueOf(objectId)), e);
		}
	}

	private static ResourceNode nodes(ResourceId objectId, boolean topDown, boolean primaryOnly, OpenpagesSession session) {
		NodeListOptions options = new NodeListOptions();
		if (topDown) {
			options.setTopDown();
		} else {
			options.setBottomUp();
		}
		options.setIncludePrimaryOnly(primaryOnly);
		try {
			return session.getRepositoryService().getNodes(getSetId(session), objectId, 1, options);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the associations of " + objectId, e);
		}
	}

	/** The object's primary parent, or null when it has none. */
	public static Resource getPrimaryParent(ResourceId objectId, LabelId labelId, OpenpagesSession session) {
		List<ResourceNode> parents = nodes(objectId, false, true, session).getAssociations();
		return parents.isEmpty() ? null : parents.get(0).getResource();
	}

	/**
	 * The object's primary parent, its primary parent and so on, the topmost first; the object
	 * itself last when includeSelf is true.
	 */
	public static List<Resource> getPrimaryParentHierarchy(ResourceId objectId, LabelId labelId, boolean includeSelf,
			OpenpagesSession session) {
		List<Resource> hierarchy = new ArrayList<Resource>();
		if (includeSelf) {
			hierarchy.add(getMinimalObject(objectId, labelId, session));
		}
		List<ResourceId> seen = new ArrayList<ResourceId>();
		seen.add(objectId);
		for (Resource parent = getPrimaryParent(objectId, labelId, session); parent != null && !seen.contains(parent.getResourceId());
				parent = getPrimaryParent(parent.getResourceId(), labelId, session)) {
			seen.add(parent.getResourceId());
			hierarchy.add(0, parent);
		}
		return hierarchy;
	}

	/** The objects directly associated below the parent, of the child type (any when null). */
	public static List<Resource> getDirectChildren(ResourceId parentId, ContentTypeId parentTypeId, ContentTypeId childTypeId,
			List<PropertyTypeId> fields, LabelId labelId, Object sortOrder, OpenpagesSession session) {
		List<Resource> children = new ArrayList<Resource>();
		for (ResourceNode node : nodes(parentId, true, false, session).getAssociations()) {
			if (childTypeId == null || childTypeId.equals(node.getResource().getContentTypeId())) {
				children.add(node.getResource());
			}
		}
		return children;
	}
}
