/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.aurora.common.objectid.EnumTypeId;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.ObjectNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ConditionGroup;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.IFindResourceOptions;
import com.prilaro.sdk.search.MultiValueCondition;
import com.prilaro.sdk.search.QuerySortOrder;
import com.prilaro.sdk.search.RangeCondition;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.role.RoleTemplateAcl;
import com.prilaro.sdk.util.PlatformStore;
import com.prilaro.sdk.trigger.TriggerFramework;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The repository of folders and resources, kept in the {@link PlatformStore}. Tables:
 * <ul>
 * <li>"repository.resources": Long resource id -> {@link Resource}, every folder and object with
 * all its versions, bundles and properties (the latest version last). The root folder has the id 1
 * and the path "/"; it is added when the table has none. Other stand-in services that read
 * resources (e.g. a search) iterate <code>PlatformStore.get().table("repository.resources").values()</code>
 * and must not change what they find there: copy a value with {@link #copy(Object)} first.</li>
 * <li>"repository.content": Long version id -> byte[] content of that version.</li>
 * <li>"repository.sets": Long set id -> {@link ResourceSet}.</li>
 * <li>"repository.associations": "set/parent/child" -> {@link Association}, parent-child
 * associations of resources within a set; a child's first parent in a set is its primary parent.</li>
 * <li>"repository.labels": Long label id -> {@link Label}.</li>
 * <li>"repository.locks": Long lock id -> {@link ResourceLock}.</li>
 * <li>"repository.acls": Long acl id -> {@link Acl}.</li>
 * </ul>
 * A label (reporting period) keeps the state the resources had when it was finalized; a lookup
 * with it answers from that state, and with the current one for a resource it kept none of.
 */
public class RepositoryService {
	public static final String RESOURCES = "repository.resources";
	static final String CONTENT = "repository.content";
	static final String SETS = "repository.sets";
	static final String ASSOCIATIONS = "repository.associations";
	static final String LABELS = "repository.labels";
	static final String LOCKS = "repository.locks";
	static final String ACLS = "repository.acls";
	/** The security service's actors (actor id -> Actor), whose entity groups follow their entities' names. */
	private static final String ACTORS = "security.actors";
	static final long ROOT_ID = 1L;
	static final long FOLDER_TYPE = 2L;
	static final long CURRENT_LABEL_ID = -1L;
	/** Label id -> HashSet of the ids of the resources that label was applied to. */
	static final String LABELLED = "repository.labelled";
	/** Label id -> HashSet of the ids of the resources finalized in that (active) label. */
	static final String FINALIZED = "repository.finalized";
	/** Label id -> HashMap of resource id -> that resource as it was when finalized in the label. */
	static final String LABEL_STATES = "repository.labelstates";
	private static final int ERROR_LABEL_EXISTS = -3020;
	private static final int ERROR_VALUE_REQUIRED = -105;

	private final OpenpagesSession session;

	/**
	 * The repository as seen by the user of the session; with no session, changes have no actor.
	 */
	public RepositoryService(OpenpagesSession session) {
		this.session = session;
	}

	/** A parent-child association of two resources within a set. */
	static final class Association implements Serializable {
		private static final long serialVersionUID = 1L;
		final long setId;
		final long parentId;
		final long childId;
		boolean primary;

		Association(long setId, long parentId, long childId, boolean primary) {
			this.setId = setId;
			this.parentId = parentId;
			this.childId = childId;
			this.primary = primary;
		}
	}

	// ------------------------------------------------------------------ store

	static PlatformStore store() {
		PlatformStore store = PlatformStore.get();
		Map<Long, Resource> resources = store.table(RESOURCES);
		if (!resources.containsKey(ROOT_ID)) {
			Resource root = new Resource("", "Root folder", new ResourceTypeId(FOLDER_TYPE), new SubResourceTypeId(1L), null,
					false, null, null, null, null, new VisibilityTypeId(1L), false);
			root.objectId = new ResourceId(ROOT_ID);
			root.fullPath = "/";
			root.creationDate = new Date();
			root.modifiedDate = root.creationDate;
			resources.put(ROOT_ID, root);
			store.save();
		}
		return store;
	}

	static Map<Long, Resource> resources(PlatformStore store) {
		return store.table(RESOURCES);
	}

	/** A deep copy of a stored value (or of a value about to be stored). */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T value) {
		if (value == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot copy " + value.getClass().getName(), e);
		}
	}

	private ActorId currentActor() {
		if (session == null || session.getInfo() == null || session.getInfo().getUserName() == null) {
			return null;
		}
		try {
			return session.getSecurityService().getUser(session.getInfo().getUserName()).getActorId();
		} catch (OpenpagesSessionException e) {
			throw new IllegalStateException(e);
		} catch (OpenpagesServiceException e) {
			throw new IllegalStateException(e);
		} catch (ActorNotFoundException e) {
			return null;
		}
	}

	static String normalize(String path) {
		String p = path.trim().replace('\\', '/').replaceAll("/+", "/");
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p.startsWith("/") ? p : "/" + p;
	}

	static String childPath(String parentPath, String name) {
		return "/".equals(parentPath) ? "/" + name : parentPath + "/" + name;
	}

	static Resource find(Map<Long, Resource> resources, String path) {
		String p = normalize(path);
		for (Resource resource : resources.values()) {
			if (p.equals(resource.fullPath)) {
				return resource;
			}
		}
		return null;
	}

	static Resource find(Map<Long, Resource> resources, ResourceId folderId, String name) {
		for (Resource resource : resources.values()) {
			if (folderId.equals(resource.parentFolderId) && name.equals(resource.name)) {
				return resource;
			}
		}
		return null;
	}

	private static List args(Object value) {
		List args = new ArrayList();
		args.add(String.valueOf(value));
		return args;
	}

	static ResourceNotFoundException notFound(Object what) {
		return new ResourceNotFoundException(null, SecurityService.errorMessage(-3000, "Not found: " + what), null, args(what), null);
	}

	private static ObjectNotFoundException missing(Object what) {
		return new ObjectNotFoundException(null, SecurityService.errorMessage(-3001, "Not found: " + what), null, args(what), null);
	}

	static Resource stored(Map<Long, Resource> resources, ResourceId resourceId) throws ResourceNotFoundException {
		Resource resource = resourceId == null ? null : resources.get(resourceId.getId());
		if (resource == null) {
			throw notFound(resourceId);
		}
		return resource;
	}

	private static Resource storedOrMissing(Map<Long, Resource> resources, ResourceId resourceId) {
		Resource resource = resourceId == null ? null : resources.get(resourceId.getId());
		if (resource == null) {
			throw missing(resourceId);
		}
		return resource;
	}

	/** A copy of the stored resource, with its locks. */
	static Resource view(PlatformStore store, Resource stored) {
		Resource resource = copy(stored);
		ArrayList<ResourceLock> locks = new ArrayList<ResourceLock>();
		Map<Long, ResourceLock> lockTable = store.table(LOCKS);
		for (ResourceLock lock : lockTable.values()) {
			if (stored.objectId.equals(lock.getResourceId())) {
				locks.add(copy(lock));
			}
		}
		resource.locks = locks;
		// A picklist field offers the values its field has now, not those of when the resource was stored.
		for (Bundle bundle : resource.getLatestVersion() == null || resource.getLatestVersion().getBundles() == null
				? new ArrayList<Bundle>() : resource.getLatestVersion().getBundles()) {
			for (Property property : bundle.getProperties()) {
				PropertyType type = property.getPropertyType();
				PropertyType current = type == null || type.getEnumType() == null ? null : MetadataCache.getPropertyType(type.getPropertyTypeId());
				if (current != null) {
					type.setEnumType(current.getEnumType());
				}
			}
		}
		Bundle system = systemFields(resource.getLatestVersion());
		Resource folder = resource.parentFolderId == null ? null : resources(store).get(resource.parentFolderId.getId());
		for (int i = 0; system != null && i < system.getProperties().size(); i++) {
			Property property = system.getProperties().get(i);
			String name = property.getName();
			Object value = "Location".equals(name) ? (folder == null ? null : folder.fullPath)
					: "Creation Date".equals(name) ? timestamp(resource.creationDate)
					: "Created By".equals(name) ? (resource.creator == null ? null : SecurityService.actorName(resource.creator.getId()))
					: "Last Modification Date".equals(name) ? timestamp(resource.modifiedDate)
					: "Last Modified By".equals(name) ? (resource.modifiedById == null ? null : SecurityService.actorName(resource.modifiedById.getId()))
					: property.getValue() != null ? property.getValue()
					: "Name".equals(name) ? resource.getName(false) : "Description".equals(name) ? resource.description : null;
			if (value != property.getValue()) {
				system.getProperties().set(i, new Property(value, property.getPropertyType()));
			}
		}
		return resource;
	}

	/**
	 * The fields of the group System Fields that the platform keeps from the resource itself: its
	 * folder, its creation and its last change with their users. A resource as read has them (and its
	 * name, without the extension, and its description where those fields hold no value of their own).
	 */
	public static final List<String> KEPT_SYSTEM_FIELDS = java.util.Arrays.asList("Location", "Creation Date", "Created By",
			"Last Modification Date", "Last Modified By");

	/** The version's field group System Fields; null when it has none. */
	private static Bundle systemFields(Version version) {
		for (Bundle bundle : version == null || version.getBundles() == null ? new ArrayList<Bundle>() : version.getBundles()) {
			if (bundle.getBundleType() != null && "System Fields".equals(bundle.getBundleType().getName())) {
				return bundle;
			}
		}
		return null;
	}

	private static java.sql.Timestamp timestamp(Date date) {
		return date == null ? null : new java.sql.Timestamp(date.getTime());
	}

	/**
	 * Stores no value of the fields the platform keeps (KEPT_SYSTEM_FIELDS), nor the name or
	 * description a resource as read filled in, given back unchanged where the stored version has none.
	 */
	private static void keepNoSystemValues(Version version, Version stored) {
		Bundle system = systemFields(version), before = systemFields(stored);
		for (int i = 0; system != null && i < system.getProperties().size(); i++) {
			Property property = system.getProperties().get(i);
			Property old = before == null ? null : before.getProperty(property.getPropertyType().getPropertyTypeId());
			boolean filledIn = stored != null && ("Name".equals(property.getName()) || "Description".equals(property.getName()))
					&& !property.isModified() && (old == null || old.getValue() == null);
			if (property.getValue() != null && (filledIn || KEPT_SYSTEM_FIELDS.contains(property.getName()))) {
				system.getProperties().set(i, new Property(null, property.getPropertyType()));
			}
		}
	}

	private static byte[] read(InputStream content) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = content.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the content", e);
		}
	}

	/** Records a version as stored: its ids, number, author and date, and no pending change. */
	private void stamp(Resource resource, Version version, int number, Date now) {
		if (version.getVersionId() == null) {
			version.setVersionId(new VersionId(PlatformStore.get().nextId()));
		}
		version.setResourceId(resource.getResourceId());
		version.setVersionNumber(number);
		version.setModifiedById(currentActor());
		version.setModifiedDate(now);
		version.markStored();
	}

	private void storeContent(PlatformStore store, Resource resource, Version version, InputStream content) {
		if (content == null) {
			return;
		}
		byte[] bytes = read(content);
		Map<Long, byte[]> contents = store.table(CONTENT);
		contents.put(version.getVersionId().getId(), bytes);
		version.setContentLength(bytes.length);
		resource.contentLength = Long.valueOf(bytes.length);
	}

	private static void changePaths(Map<Long, Resource> resources, Resource folder) {
		for (Resource child : resources.values()) {
			if (folder.objectId.equals(child.parentFolderId)) {
				child.fullPath = childPath(folder.fullPath, child.name);
				changePaths(resources, child);
			}
		}
	}

	private static void collectTree(Map<Long, Resource> resources, Resource resource, List<Resource> tree) {
		tree.add(resource);
		for (Resource child : new ArrayList<Resource>(resources.values())) {
			if (resource.objectId.equals(child.parentFolderId)) {
				collectTree(resources, child, tree);
			}
		}
	}

	// ------------------------------------------------------------------ resources

	public ResourceSummary createResource(Resource resource, InputStream content) throws AccessDeniedException, ResourceExistsException {
		return createResource(resource, content, null);
	}

	/**
	 * Stores a new resource in its parent folder (the root when none is named), with its versions
	 * (one empty version when it has none) and the content as the content of the latest version;
	 * the latest version gets each field group and field of the object type it leaves out, with no value.
	 */
	public ResourceSummary createResource(Resource resource, InputStream content, ResourceModificationOptions options) throws AccessDeniedException, ResourceExistsException {
		TriggerFramework.fire(session, "create.object", true, list(resource), null);
		ResourceSummary created = storeResource(resource, content);
		try {
			TriggerFramework.fire(session, "create.object", false, list(current(created.getResourceId())), created);
		} catch (RuntimeException e) {
			storeDelete(created.getResourceId());
			throw e;
		}
		return created;
	}

	/** What the audit trail recorded of the resource (a label's trail is the current one). */
	private ResourceLog auditTrail(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			return AuditTrail.get(store, storedOrMissing(resources(store), resourceId));
		}
	}

	/** The stored resource as triggers see it. */
	private Resource current(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			return view(store, storedOrMissing(resources(store), resourceId));
		}
	}

	private static List<Resource> list(Resource resource) {
		List<Resource> list = new ArrayList<Resource>();
		list.add(resource);
		return list;
	}

	private ResourceSummary storeResource(Resource resource, InputStream content) throws AccessDeniedException, ResourceExistsException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			ResourceId folderId = resource.getParentFolderId() == null ? new ResourceId(ROOT_ID) : resource.getParentFolderId();
			Resource folder = storedOrMissing(resources, folderId);
			checkWrite(folderId, folder.name);
			if (resource.getName() == null || resource.getName().trim().length() == 0 || resource.getName().indexOf('/') >= 0) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-3013, "Invalid resource name: " + resource.getName()), null, args(resource.getName()), null);
			}
			Resource existing = find(resources, folderId, resource.getName());
			if (existing != null) {
				throw new ResourceExistsException(null, SecurityService.errorMessage(-1200, "The resource exists"), null, args(existing.objectId.getId()), null);
			}
			Resource stored = copy(resource);
			Date now = new Date();
			stored.objectId = new ResourceId(store.nextId());
			stored.parentFolderId = folderId;
			stored.fullPath = childPath(folder.fullPath, stored.name);
			stored.isFolder = stored.resourceTypeId != null && stored.resourceTypeId.getId() == FOLDER_TYPE;
			stored.creator = currentActor();
			stored.creationDate = now;
			stored.modifiedById = stored.creator;
			stored.modifiedDate = now;
			stored.checkedOut = false;
			stored.checkedOutBy = null;
			stored.checkedOutDate = null;
			stored.locks = null;
			stored.clearChanges();
			if (stored.getVersions() == null) {
				stored.setVersions(new ArrayList<Version>());
			}
			if (stored.getVersions().isEmpty() && !stored.isFolder) {
				stored.getVersions().add(new Version());
			}
			Map<Long, byte[]> contents = store.table(CONTENT);
			for (int i = 0; i < stored.getVersions().size(); i++) {
				// a version given as a stored one (a copy's) is stored as one of its own, with that one's content
				Version version = stored.getVersions().get(i);
				byte[] bytes = version.getVersionId() == null ? null : contents.get(version.getVersionId().getId());
				version.setVersionId(null);
				stamp(stored, version, i + 1, now);
				if (bytes != null) {
					contents.put(version.getVersionId().getId(), bytes);
				}
			}
			Version latest = stored.getLatestVersion();
			if (latest != null) {
				keepLeftOut(latest, typeFields(stored.contentTypeId));
				keepNoSystemValues(latest, null);
				stored.versionId = latest.getVersionId();
				stored.contentLength = Long.valueOf(latest.getContentLength());
				storeContent(store, stored, latest, content);
			}
			resources.put(stored.objectId.getId(), stored);
			store.save();
			return view(store, stored);
		}
	}

	public Resource getResource(ResourceId resourceId) throws AccessDeniedException, ResourceNotFoundException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			return FieldRules.apply(view(store, checkRead(stored(resources(store), resourceId))), session);
		}
	}

	/** The resource; with a version named in the options, its content length is that version's. */
	public Resource getResource(ResourceId resourceId, ResourceOptions options) throws AccessDeniedException, ResourceNotFoundException {
		Resource resource = options == null ? null : labelled(resourceId, options.getLabelId());
		if (resource == null) {
			resource = getResource(resourceId);
		}
		if (options != null && options.getVersionId() != null && resource.getVersions() != null) {
			for (Version version : resource.getVersions()) {
				if (options.getVersionId().equals(version.getVersionId())) {
					resource.contentLength = Long.valueOf(version.getContentLength());
				}
			}
		}
		return resource;
	}

	public Resource getResource(String path) throws AccessDeniedException, ResourceNotFoundException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Resource resource = find(resources(store), path);
			if (resource == null) {
				throw notFound(path);
			}
			return FieldRules.apply(view(store, checkRead(resource)), session);
		}
	}

	public Resource getResource(String path, boolean includeDeleted) throws AccessDeniedException, ResourceNotFoundException {
		return getResource(path);
	}

	public Resource getResource(String path, ResourceOptions options) throws AccessDeniedException, ResourceNotFoundException {
		return getResource(path);
	}

	/**
	 * The resources of those ids that exist, in the order of the ids.
	 */
	public List getResources(List resourceIds, ResourceOptions options) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			List result = new ArrayList();
			if (resourceIds == null) {
				return result;
			}
			List<ActorId> readers = readers();
			for (Object id : resourceIds) {
				Resource resource = id == null ? null : resources.get(((ResourceId) id).getId());
				if (resource != null && readable(readers, resource)) {
					result.add(view(store, resource));
				}
			}
			return result;
		}
	}

	public ResourceId getResourceId(String path) throws ResourceNotFoundException {
		synchronized (PlatformStore.get()) {
			Resource resource = find(resources(store()), path);
			if (resource == null) {
				throw notFound(path);
			}
			return resource.getResourceId();
		}
	}

	public ResourceId getResourceId(String path, LabelId labelId) throws ResourceNotFoundException {
		return getResourceId(path);
	}

	public ResourceSummary getResourceSummary(ResourceId resourceId) throws AccessDeniedException, ResourceNotFoundException {
		return getResource(resourceId);
	}

	public ResourceSummary getResourceSummary(ResourceId resourceId, LabelId labelId) throws AccessDeniedException, ResourceNotFoundException {
		Resource resource = labelled(resourceId, labelId);
		return resource != null ? resource : getResource(resourceId);
	}

	/** The resource as the label kept it (finalized in it); null when the label kept no state of it. */
	private Resource labelled(ResourceId resourceId, LabelId labelId) {
		if (resourceId == null || labelId == null) {
			return null;
		}
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			HashMap<Long, Resource> states = store.<Long, HashMap<Long, Resource>>table(LABEL_STATES).get(labelId.getId());
			Resource kept = states == null ? null : states.get(resourceId.getId());
			return kept == null ? null : FieldRules.apply(view(store, kept), session);
		}
	}

	/**
	 * The label keeps the present state of the resources (of all, when no ids are given); with
	 * replace false, a state it kept before stays.
	 */
	private static void keepStates(PlatformStore store, LabelId labelId, List<ResourceId> resourceIds, boolean replace) {
		Map<Long, HashMap<Long, Resource>> table = store.table(LABEL_STATES);
		HashMap<Long, Resource> states = table.get(labelId.getId());
		if (states == null) {
			states = new HashMap<Long, Resource>();
			table.put(labelId.getId(), states);
		}
		Map<Long, Resource> resources = resources(store);
		List<Long> ids = new ArrayList<Long>();
		if (resourceIds == null) {
			ids.addAll(resources.keySet());
		} else {
			for (ResourceId resourceId : resourceIds) {
				ids.add(resourceId.getId());
			}
		}
		for (Long id : ids) {
			if (resources.containsKey(id) && (replace || !states.containsKey(id))) {
				states.put(id, copy(resources.get(id)));
			}
		}
	}

	public ResourceSummary getResourceSummary(String path) throws AccessDeniedException, ResourceNotFoundException {
		return getResource(path);
	}

	public boolean exists(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			return resourceId != null && resources(store()).containsKey(resourceId.getId());
		}
	}

	public boolean exists(ResourceId folderId, String name) {
		synchronized (PlatformStore.get()) {
			return find(resources(store()), folderId, name) != null;
		}
	}

	public Resource updateResource(Resource resource, InputStream content) {
		return updateResource(resource, content, null);
	}

	/**
	 * Stores the resource's name, description, folder flags and the latest version's comment and
	 * bundles. With content, a multi-versionable resource gets a new version holding it; any other
	 * resource gets it as the content of its latest version. Options that leave the name out keep
	 * the stored name (the caller renames on its own). The post triggers get the resource as
	 * saved, its fields' original values those before the update.
	 */
	public Resource updateResource(Resource resource, InputStream content, ResourceUpdateOptions options) {
		checkChange(resource.getResourceId());
		TriggerFramework.fire(session, "update.object", true, list(resource), null);
		Resource updated = storeUpdate(resource, content, options == null || options.getUpdateResouceName());
		TriggerFramework.fire(session, "update.object", false, list(resource), updated);
		return updated;
	}

	private Resource storeUpdate(Resource resource, InputStream content, boolean storeName) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			Resource stored = storedOrMissing(resources, resource.getResourceId());
			Date now = new Date();
			Resource before = copy(stored);
			boolean renamed = resource.getName() != null && !resource.getName().equals(stored.name);
			// a name taken in the folder is refused before anything is stored, also when the caller renames on its own
			if (renamed && find(resources, stored.parentFolderId, resource.getName()) != null) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-1200, "A resource named " + resource.getName() + " exists in the folder"), null, args(resource.getName()), null);
			}
			renamed = renamed && storeName;
			if (renamed) {
				stored.name = resource.getName();
			}
			stored.description = resource.getDescription();
			stored.isAclInherited = resource.getIsAclInherited();
			stored.visibilityType = resource.getVisibilityType();
			stored.modifiedById = currentActor();
			stored.modifiedDate = now;
			if (renamed && stored.parentFolderId != null) {
				stored.fullPath = childPath(resources.get(stored.parentFolderId.getId()).fullPath, stored.name);
				changePaths(resources, stored);
			}
			Version given = resource.getLatestVersion();
			if (given != null) {
				Version latest = stored.getLatestVersion();
				if (latest == null || (content != null && stored.isMultiVersionable)) {
					Version version = keepLeftOut(copy(given), latest);
					keepNoSystemValues(version, latest);
					version.setVersionId(null);
					stamp(stored, version, stored.getVersions().size() + 1, now);
					stored.getVersions().add(version);
				} else {
					Version version = keepLeftOut(copy(given), latest);
					keepNoSystemValues(version, latest);
					version.setVersionId(latest.getVersionId());
					stamp(stored, version, latest.getVersionNumber(), now);
					stored.getVersions().set(stored.getVersions().size() - 1, version);
				}
			}
			Version latest = stored.getLatestVersion();
			if (latest != null) {
				stored.versionId = latest.getVersionId();
				storeContent(store, stored, latest, content);
			}
			AuditTrail.record(store, before, stored, currentActor(), now);
			store.save();
			return view(store, stored);
		}
	}

	/** A version holding each field group of the object type (none when there is none) with each of its fields, with no value. */
	private static Version typeFields(ContentTypeId contentTypeId) {
		Version version = new Version();
		com.prilaro.sdk.metadata.ContentType type = contentTypeId == null ? null : MetadataCache.getContentType(contentTypeId);
		for (com.prilaro.sdk.metadata.BundleType bundleType : type == null ? new ArrayList<com.prilaro.sdk.metadata.BundleType>() : type.getBundleTypes()) {
			ArrayList<Property> properties = new ArrayList<Property>();
			for (PropertyType propertyType : bundleType.getPropertyTypes()) {
				properties.add(propertyType.getDataType() == 5 ? new CurrencyProperty(propertyType)
						: propertyType.getDataType() == 12 ? new ClassifierProperty(null, propertyType) : new Property(null, propertyType));
			}
			version.getBundles().add(new Bundle(properties, bundleType));
		}
		return version;
	}

	/** The version with the fields of the stored one that it leaves out, which keep their stored values. */
	private static Version keepLeftOut(Version version, Version stored) {
		for (Bundle bundle : stored == null ? new ArrayList<Bundle>() : stored.getBundles()) {
			Bundle given = version.getBundle(bundle.getBundleType().getBundleTypeId());
			if (given == null) {
				version.getBundles().add(bundle);
				continue;
			}
			for (Property property : bundle.getProperties()) {
				if (given.getProperty(property.getPropertyType().getPropertyTypeId()) == null) {
					given.getProperties().add(property);
				}
			}
		}
		return version;
	}

	/**
	 * Stores the version as the resource's latest version (a new one for a multi-versionable
	 * resource given content), with the content.
	 */
	public void updateResource(ResourceId resourceId, Version version, InputStream content) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Resource stored = storedOrMissing(resources(store), resourceId);
			Resource changed = copy(stored);
			ArrayList<Version> versions = new ArrayList<Version>(changed.getVersions());
			versions.add(version);
			changed.setVersions(versions);
			updateResource(changed, content, null);
		}
	}

	public void updateFolder(ResourceSummary folder) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			Resource stored = storedOrMissing(resources, folder.getResourceId());
			checkChange(folder.getResourceId());
			if (folder.getName() != null && !folder.getName().equals(stored.name)) {
				if (find(resources, stored.parentFolderId, folder.getName()) != null) {
					throw new IllegalOperationException(null, SecurityService.errorMessage(-1200, "A resource named " + folder.getName() + " exists in the folder"), null, args(folder.getName()), null);
				}
				stored.name = folder.getName();
				stored.fullPath = childPath(resources.get(stored.parentFolderId.getId()).fullPath, stored.name);
				changePaths(resources, stored);
			}
			stored.description = folder.getDescription();
			stored.isAclInherited = folder.getIsAclInherited();
			stored.modifiedById = currentActor();
			stored.modifiedDate = new Date();
			store.save();
		}
	}

	/** Renames the resource; an object's new name goes into its audit trail. */
	public void renameResource(ResourceId resourceId, String name) {
		synchronized (PlatformStore.get()) {
			Resource before = copy(storedOrMissing(resources(store()), resourceId));
			Resource resource = copy(before);
			resource.name = name;
			updateFolder(resource);
			if (!before.isFolder && !before.name.equals(name)) {
				PlatformStore store = store();
				Resource stored = storedOrMissing(resources(store), resourceId);
				AuditTrail.record(store, before, stored, currentActor(), stored.modifiedDate);
				store.save();
			}
		}
	}

	public void moveResource(ResourceId resourceId, ResourceId targetFolderId) {
		checkSystemAdministrationMode();
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			Resource stored = storedOrMissing(resources, resourceId);
			Resource folder = storedOrMissing(resources, targetFolderId);
			if (find(resources, targetFolderId, stored.name) != null) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-1200, "A resource named " + stored.name + " exists in " + folder.fullPath), null, args(stored.name), null);
			}
			List<Resource> tree = new ArrayList<Resource>();
			collectTree(resources, stored, tree);
			if (tree.contains(folder)) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-3212, "Cannot move " + stored.fullPath + " into itself"), null, args(stored.name), null);
			}
			stored.parentFolderId = targetFolderId;
			stored.fullPath = childPath(folder.fullPath, stored.name);
			changePaths(resources, stored);
			stored.modifiedById = currentActor();
			stored.modifiedDate = new Date();
			store.save();
		}
	}

	/** Copies the resource into the folder; a folder's copy holds copies of what it held before the copy. */
	public void copyResource(ResourceId resourceId, ResourceId targetFolderId) {
		List<Resource> tree = new ArrayList<Resource>();
		synchronized (PlatformStore.get()) {
			Map<Long, Resource> resources = resources(store());
			collectTree(resources, storedOrMissing(resources, resourceId), tree);
		}
		copyResource(resourceId, targetFolderId, tree);
	}

	private void copyResource(ResourceId resourceId, ResourceId targetFolderId, List<Resource> tree) {
		fireCopy("copy.object", true, null, resourceId, targetFolderId, null, resourceId, targetFolderId);
		ResourceSummary created;
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			Resource stored = storedOrMissing(resources, resourceId);
			Resource resource = copy(stored);
			resource.parentFolderId = targetFolderId;
			resource.sourceResourceId = stored.getResourceId();
			try {
				created = createResource(resource, null);
			} catch (ResourceExistsException e) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-1200, "A resource named " + stored.name + " exists in the target folder"), null, args(stored.name), e);
			} catch (AccessDeniedException e) {
				throw new IllegalStateException(e);
			}
		}
		try {
			if (com.prilaro.sdk.application.util.ObjectTypeUtil.isMaster(created.getContentTypeId())) {
				// an entity's copy is placed below the object of the folder as the folder view's move places one, with its entity
				// group; in the copy of its own folder, below the object of the folder that copy went into
				SetId setId = com.prilaro.sdk.application.repository.ObjectSW.getSetId(session);
				PlatformStore store = store();
				Resource folder = resources(store).get(targetFolderId.getId());
				moveAssociatedResource(setId, created.getResourceId(), folder.name.equals(created.getName(false)) ? folder.parentFolderId : targetFolderId, null);
				copyEntityGroup(store, resources(store).get(resourceId.getId()), created.getResourceId(),
						new ResourceId(associationsOf(store, setId, created.getResourceId().getId(), false, true).get(0).parentId));
			}
			for (Resource child : tree) {
				if (resourceId.equals(child.parentFolderId)) {
					copyResource(child.getResourceId(), created.getResourceId(), tree);
				}
			}
			fireCopy("copy.object", false, null, resourceId, targetFolderId, null, resourceId, targetFolderId);
		} catch (Exception e) {
			storeDelete(created.getResourceId());
			throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException("Cannot copy " + resourceId, e);
		}
	}

	/**
	 * Deletes the resource, and for a folder everything in it, with their associations, locks,
	 * ACLs and content.
	 */
	public void deleteResource(ResourceId resourceId) {
		checkSystemAdministrationMode();
		TriggerFramework.fire(session, "delete.object", true, list(current(resourceId)), null);
		storeDelete(resourceId);
	}

	private void storeDelete(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			Resource stored = storedOrMissing(resources, resourceId);
			if (stored.objectId.getId() == ROOT_ID) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-3014, "The root folder cannot be deleted"), null, null);
			}
			List<Resource> tree = new ArrayList<Resource>();
			collectTree(resources, stored, tree);
			Map<Long, byte[]> contents = store.table(CONTENT);
			Map<String, Association> associations = store.table(ASSOCIATIONS);
			Map<Long, ResourceLock> locks = store.table(LOCKS);
			Map<Long, Acl> acls = store.table(ACLS);
			for (Resource resource : tree) {
				long id = resource.objectId.getId();
				resources.remove(id);
				for (Version version : resource.getVersions()) {
					contents.remove(version.getVersionId().getId());
				}
				for (Iterator<Association> it = associations.values().iterator(); it.hasNext();) {
					Association association = it.next();
					if (association.parentId == id || association.childId == id) {
						it.remove();
					}
				}
				for (Iterator<ResourceLock> it = locks.values().iterator(); it.hasNext();) {
					if (resource.objectId.equals(it.next().getResourceId())) {
						it.remove();
					}
				}
				for (Iterator<Acl> it = acls.values().iterator(); it.hasNext();) {
					if (resource.objectId.equals(it.next().getResourceId())) {
						it.remove();
					}
				}
			}
			fixPrimaries(associations);
			store.save();
		}
	}

	public void deleteResources(ArrayList resourceIds) {
		for (Object id : resourceIds) {
			if (exists((ResourceId) id)) {
				deleteResource((ResourceId) id);
			}
		}
	}

	// ------------------------------------------------------------------ folders

	/**
	 * Creates the folders of the paths and any missing folder above them. The result holds the
	 * summary of the folder of each path, made or already there, in the order of the paths.
	 */
	public ArrayList<ResourceSummary> createFolders(ArrayList<String> paths) throws AccessDeniedException, ResourceNameInvalidException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			ArrayList<ResourceSummary> created = new ArrayList<ResourceSummary>();
			boolean changed = false;
			for (String path : paths) {
				String p = normalize(path);
				Resource folder = resources.get(ROOT_ID);
				for (String name : p.substring(1).split("/")) {
					if (name.length() == 0) {
						continue;
					}
					Resource child = find(resources, folder.getResourceId(), name);
					if (child == null) {
						checkWrite(folder.getResourceId(), folder.name);
						child = new Resource(name, null, new ResourceTypeId(FOLDER_TYPE), new SubResourceTypeId(1L), folder.getResourceId(),
								false, null, null, null, null, new VisibilityTypeId(1L), true);
						child.objectId = new ResourceId(store.nextId());
						child.fullPath = childPath(folder.fullPath, name);
						child.creator = currentActor();
						child.creationDate = new Date();
						child.modifiedById = child.creator;
						child.modifiedDate = child.creationDate;
						child.clearChanges();
						resources.put(child.objectId.getId(), child);
						changed = true;
					} else if (!child.isFolder) {
						throw new ResourceNameInvalidException(null, SecurityService.errorMessage(-3013, "Invalid resource name"), null, args(child.fullPath), null);
					}
					folder = child;
				}
				created.add(view(store, folder));
			}
			if (changed) {
				store.save();
			}
			return created;
		}
	}

	/** The folders and resources directly in the folder. */
	public ArrayList getChildren(ResourceId folderId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			storedOrMissing(resources, folderId);
			ArrayList children = new ArrayList();
			List<ActorId> readers = readers();
			for (Resource resource : resources.values()) {
				if (folderId.equals(resource.parentFolderId) && readable(readers, resource)) {
					children.add(view(store, resource));
				}
			}
			return children;
		}
	}

	public ArrayList<ResourceSummary> getAccessibleChildren(ResourceId folderId) {
		return getChildren(folderId);
	}

	public ArrayList<ResourceSummary> getAccessibleChildren(ResourceId folderId, LabelId labelId) {
		return getChildren(folderId);
	}

	public ArrayList getResourceViewOfChildren(ResourceId folderId) {
		ArrayList views = new ArrayList();
		for (Object child : getChildren(folderId)) {
			views.add(new ResourceView((Resource) child));
		}
		return views;
	}

	public ArrayList getResourceViewOfChildrenWithLabel(ResourceId folderId, LabelId labelId) {
		return getResourceViewOfChildren(folderId);
	}

	public List listFolder(ResourceId folderId, FolderListOptions options) {
		return TriggerFramework.find(session, "listFolder", new Object[] { folderId, options }, () -> listed(folderId, options));
	}

	/**
	 * The folders and/or files in the folder (and below it when recursive), at most maxResults of
	 * them when that is positive; the files of the return type of the file options (any when none)
	 * meeting their criteria of its type.
	 */
	private List listed(ResourceId folderId, FolderListOptions options) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Resource> resources = resources(store);
			Resource folder = storedOrMissing(resources, folderId);
			List<Resource> tree = new ArrayList<Resource>();
			if (options.getIsRecursive()) {
				collectTree(resources, folder, tree);
				tree.remove(0);
			} else {
				for (Resource resource : resources.values()) {
					if (folderId.equals(resource.parentFolderId)) {
						tree.add(resource);
					}
				}
			}
			ArrayList result = new ArrayList();
			List<ActorId> readers = readers();
			for (Resource resource : tree) {
				if (!readable(readers, resource)) {
					continue;
				}
				if (resource.isFolder ? options.getIncludeFolders() : options.getIncludeFiles() && (options.getFileOptions() == null
						|| options.getFileOptions().getReturnType() == null
						|| options.getFileOptions().getReturnType().equals(resource.contentTypeId)) && meets(resource, options.getFileOptions())) {
					if (options.getMaxResults() > 0 && result.size() >= options.getMaxResults()) {
						break;
					}
					result.add(view(store, resource));
				}
			}
			return result;
		}
	}

	public ResourceSummary getValidFolderInPath(String rootPath, String relativePath) {
		synchronized (PlatformStore.get()) {
			Map<Long, Resource> resources = resources(store());
			String path = relativePath == null || relativePath.trim().length() == 0 ? normalize(rootPath)
					: childPath(normalize(rootPath), normalize(relativePath).substring(1));
			while (true) {
				Resource resource = find(resources, path);
				if (resource != null && resource.isFolder) {
					return copy(resource);
				}
				if ("/".equals(path) || path.length() <= normalize(rootPath).length()) {
					return null;
				}
				path = path.substring(0, path.lastIndexOf('/'));
				if (path.length() == 0) {
					path = "/";
				}
			}
		}
	}

	/** Whether the folder is the root folder or the root folder of a content type. */
	public boolean isSystemGeneratedFolder(ResourceId folderId) {
		if (folderId == null) {
			return false;
		}
		if (folderId.getId() == ROOT_ID) {
			return true;
		}
		for (ContentTypeSummary contentType : MetadataCache.getContentTypes()) {
			if (contentType.getRootFolderId() != null && contentType.getRootFolderId().getId() == folderId.getId()) {
				return true;
			}
		}
		return false;
	}

	public ContentTypeSummary getContentType(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			Resource resource = storedOrMissing(resources(store()), resourceId);
			if (resource.contentTypeId == null) {
				return null;
			}
			try {
				return session.getMetaDataService().getContentType(resource.contentTypeId);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read the content type of " + resource.fullPath, e);
			}
		}
	}

	/** The picklist of the field whose id the enumeration type id is: each field holds its own. */
	public EnumType getEnumMetadataValue(EnumTypeId enumTypeId) {
		try {
			return session.getMetaDataService().getPropertyType(new PropertyTypeId(enumTypeId.getId())).getEnumType();
		} catch (Exception e) {
			return null;
		}
	}

	/** Describes the store the repository keeps. */
	public DatabaseInfo getDatabaseInfo() {
		return new DatabaseInfo(null, "Platform stand-in store (" + PlatformStore.class.getName() + ")", "Java serialization",
				System.getProperty("java.version"));
	}

	// ------------------------------------------------------------------ content and checkout

	/** The content of that version (the latest version when none is named) of the resource. */
	public FileLocation getFileLocation(ResourceId resourceId, VersionId versionId) {
		synchronized (PlatformStore.get()) {
			Resource resource = storedOrMissing(resources(store()), resourceId);
			VersionId id = versionId != null ? versionId : resource.versionId;
			if (id == null) {
				throw missing(resourceId + " has no version");
			}
			return new FileLocation(resourceId, id);
		}
	}

	/**
	 * Checks the file out to the user; a file the user may not write (code -3004) or checked out by
	 * someone else cannot be.
	 */
	public Resource checkoutFile(ResourceId resourceId) throws AccessDeniedException, ResourceLockedException, CheckOutException, ResourceNotFoundException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Resource stored = stored(resources(store), resourceId);
			ActorId actor = currentActor();
			if (stored.isFolder) {
				throw new CheckOutException(null, SecurityService.errorMessage(-3015, "A folder is not checked out"), null, args(stored.fullPath), null);
			}
			try {
				checkWrite(resourceId, stored.name);
			} catch (AccessDeniedException e) {
				throw new AccessDeniedException(null, SecurityService.errorMessage(-3004, "You may not change " + stored.name + "."), null, args(stored.name), e);
			}
			if (stored.checkedOut && (stored.checkedOutBy == null ? actor != null : !stored.checkedOutBy.equals(actor))) {
				throw new ResourceLockedException(null, SecurityService.errorMessage(-3548, "Checked out by another user"), null, args(stored.objectId.getId()), null);
			}
			stored.checkedOut = true;
			stored.checkedOutBy = actor;
			stored.checkedOutDate = new Date();
			store.save();
			return view(store, stored);
		}
	}

	private void endCheckout(ResourceId resourceId) {
		PlatformStore store = store();
		Resource stored = storedOrMissing(resources(store), resourceId);
		stored.checkedOut = false;
		stored.checkedOutBy = null;
		stored.checkedOutDate = null;
		store.save();
	}

	public void checkinFile(ResourceId resourceId) {
		endCheckout(resourceId);
	}

	public void checkinFile(Resource resource, InputStream content) {
		updateResource(resource, content);
		endCheckout(resource.getResourceId());
	}

	public void cancelFileCheckout(ResourceId resourceId) {
		endCheckout(resourceId);
	}

	/** The resources checked out to the user. */
	public List getCheckedOutFileList() {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			ActorId actor = currentActor();
			ArrayList result = new ArrayList();
			for (Resource resource : resources(store).values()) {
				if (resource.checkedOut && (actor == null || actor.equals(resource.checkedOutBy))) {
					result.add(view(store, resource));
				}
			}
			return result;
		}
	}

	public Resource getCheckedoutResource(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Resource stored = storedOrMissing(resources(store), resourceId);
			if (!stored.checkedOut) {
				throw missing(stored.fullPath + " is not checked out");
			}
			return view(store, stored);
		}
	}

	// ------------------------------------------------------------------ sets and associations

	public void createSet(ResourceSet set) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, ResourceSet> sets = store.table(SETS);
			for (ResourceSet existing : sets.values()) {
				if (existing.getName().equals(set.getName())) {
					throw new IllegalOperationException(null, SecurityService.errorMessage(-1200, "The set " + set.getName() + " exists"), null, args(set.getName()), null);
				}
			}
			ResourceSet stored = copy(set);
			stored.setSetId(new SetId(store.nextId()));
			sets.put(stored.getSetId().getId(), stored);
			store.save();
			set.setSetId(stored.getSetId());
		}
	}

	/** Stores the set's description and root, and adds each parent-child pair of its root tree that the set does not hold yet. */
	public void addSetTree(ResourceSet set) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			long setId = set.getSetId().getId();
			ResourceSet stored = store.<Long, ResourceSet>table(SETS).get(setId);
			stored.setDescription(set.getDescription());
			stored.setRoot(new SetNode(set.getRoot().getResourceId()));
			Map<String, Association> associations = store.table(ASSOCIATIONS);
			List<SetNode> pending = new ArrayList<SetNode>();
			pending.add(set.getRoot());
			while (!pending.isEmpty()) {
				SetNode parent = pending.remove(0);
				for (SetNode child : parent.getAssociations()) {
					long parentId = parent.getResourceId().getId(), childId = child.getResourceId().getId();
					if (!associations.containsKey(key(setId, parentId, childId))) {
						associations.put(key(setId, parentId, childId), new Association(setId, parentId, childId, false));
					}
					pending.add(child);
				}
			}
			fixPrimaries(associations);
			store.save();
		}
	}

	public ResourceSet getSet(String name) throws SetNotFoundException {
		synchronized (PlatformStore.get()) {
			Map<Long, ResourceSet> sets = store().table(SETS);
			for (ResourceSet set : sets.values()) {
				if (set.getName().equals(name)) {
					return rooted(set);
				}
			}
			throw new SetNotFoundException(null, SecurityService.errorMessage(-3000, "No set named " + name), null, args(name), null);
		}
	}

	public ArrayList getSets() {
		synchronized (PlatformStore.get()) {
			Map<Long, ResourceSet> sets = store().table(SETS);
			ArrayList result = new ArrayList();
			for (ResourceSet set : sets.values()) {
				result.add(rooted(set));
			}
			return result;
		}
	}

	/**
	 * A copy of the stored set; one created without a root node (the application's set) is rooted at the
	 * resource atop its associations that was created first, or at the root folder while it has none.
	 */
	private static ResourceSet rooted(ResourceSet stored) {
		ResourceSet set = copy(stored);
		if (set.getRoot() == null) {
			Map<String, Association> associations = store().table(ASSOCIATIONS);
			Set<Long> children = new HashSet<Long>();
			for (Association association : associations.values()) {
				if (association.setId == set.getSetId().getId()) {
					children.add(association.childId);
				}
			}
			long root = ROOT_ID;
			for (Association association : associations.values()) {
				if (association.setId == set.getSetId().getId() && !children.contains(association.parentId) && (root == ROOT_ID || association.parentId < root)) {
					root = association.parentId;
				}
			}
			set.setRoot(new SetNode(new ResourceId(root)));
		}
		return set;
	}

	private static String key(long setId, long parentId, long childId) {
		return setId + "/" + parentId + "/" + childId;
	}

	/** Makes each child with parents in a set but no primary parent there the primary child of its first parent. */
	private static void fixPrimaries(Map<String, Association> associations) {
		Map<String, Association> firsts = new HashMap<String, Association>();
		Map<String, Boolean> hasPrimary = new HashMap<String, Boolean>();
		for (Association association : associations.values()) {
			String child = association.setId + "/" + association.childId;
			if (!firsts.containsKey(child)) {
				firsts.put(child, association);
			}
			if (association.primary) {
				hasPrimary.put(child, Boolean.TRUE);
			}
		}
		for (Map.Entry<String, Association> entry : firsts.entrySet()) {
			if (!hasPrimary.containsKey(entry.getKey())) {
				entry.getValue().primary = true;
			}
		}
	}

	private void associate(SetId setId, List<long[]> pairs) throws NodeExistsException, InvalidAssociationException {
		checkSystemAdministrationMode();
		PlatformStore store = store();
		Map<Long, Resource> resources = resources(store);
		Map<String, Association> associations = store.table(ASSOCIATIONS);
		HashMap duplicates = new HashMap();
		ContentTypeAssociationMap rules;
		try {
			rules = session.getMetaDataService().getContentTypeAssociations();
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the associations of the object types", e);
		}
		for (long[] pair : pairs) {
			Resource upper = resources.get(pair[0]), lower = resources.get(pair[1]);
			if (upper == null || lower == null || switchedOff(rules, upper.contentTypeId, lower.contentTypeId) || below(store, setId, pair[1], pair[0])) {
				throw new InvalidAssociationException(null, SecurityService.errorMessage(-3010, "Invalid association"), null,
						args(upper == null || lower == null ? pair[0] + " -> " + pair[1] : upper.getName(false) + " -> " + lower.getName(false)), null);
			}
			if (associations.containsKey(key(setId.getId(), pair[0], pair[1]))) {
				ResourceId parent = new ResourceId(pair[0]);
				List children = (List) duplicates.get(parent);
				if (children == null) {
					children = new ArrayList();
					duplicates.put(parent, children);
				}
				children.add(new ResourceId(pair[1]));
			}
		}
		if (!duplicates.isEmpty()) {
			throw new NodeExistsException(null, null, null, args(duplicates), duplicates);
		}
		Date now = new Date();
		for (long[] pair : pairs) {
			associations.put(key(setId.getId(), pair[0], pair[1]), new Association(setId.getId(), pair[0], pair[1], false));
			AuditTrail.associated(store, pair[0], resources.get(pair[1]), currentActor(), now);
		}
		fixPrimaries(associations);
		store.save();
		List<Resource> children = new ArrayList<Resource>();
		for (long[] pair : pairs) {
			children.add(current(new ResourceId(pair[1])));
		}
		try {
			TriggerFramework.fire(session, "associate.objects", false, children, null);
		} catch (RuntimeException e) {
			disassociate(setId, pairs);
			throw e;
		}
	}

	/** Whether the two object types have associations between them and all are switched off. */
	private static boolean switchedOff(ContentTypeAssociationMap rules, ContentTypeId parentTypeId, ContentTypeId childTypeId) {
		if (parentTypeId == null) {
			return false;
		}
		boolean off = false;
		for (ContentTypeAssociation rule : rules.getChildContentTypeRules(parentTypeId)) {
			if (rule.getChildId().equals(childTypeId)) {
				if (rule.getIsSupported() == 1) {
					return false;
				}
				off = true;
			}
		}
		return off;
	}

	public void addAssociationsToSet(SetId setId, ResourceId parentId, ArrayList childIds) throws ResourceLockedException, AccessDeniedException, NodeExistsException, InvalidAssociationException {
		List<long[]> pairs = new ArrayList<long[]>();
		for (Object childId : childIds) {
			pairs.add(new long[] { parentId.getId(), ((ResourceId) childId).getId() });
		}
		associate(setId, pairs);
	}

	public void addAssociationsToSet(SetId setId, ArrayList<ResourceId> parentIds, ResourceId childId) throws ResourceLockedException, AccessDeniedException, NodeExistsException, InvalidAssociationException {
		List<long[]> pairs = new ArrayList<long[]>();
		for (ResourceId parentId : parentIds) {
			pairs.add(new long[] { parentId.getId(), childId.getId() });
		}
		associate(setId, pairs);
	}

	private void disassociate(SetId setId, List<long[]> pairs) {
		PlatformStore store = store();
		Map<String, Association> associations = store.table(ASSOCIATIONS);
		for (long[] pair : pairs) {
			associations.remove(key(setId.getId(), pair[0], pair[1]));
		}
		fixPrimaries(associations);
		store.save();
	}

	public void removeAssociationsFromSet(SetId setId, ResourceId parentId, ArrayList childIds) throws ResourceLockedException, AccessDeniedException {
		List<long[]> pairs = new ArrayList<long[]>();
		for (Object childId : childIds) {
			pairs.add(new long[] { parentId.getId(), ((ResourceId) childId).getId() });
		}
		checkSystemAdministrationMode();
		disassociate(setId, pairs);
	}

	public void removeAssociationsFromSet(SetId setId, ArrayList parentIds, ResourceId childId) throws ResourceLockedException, AccessDeniedException {
		List<long[]> pairs = new ArrayList<long[]>();
		for (Object parentId : parentIds) {
			pairs.add(new long[] { ((ResourceId) parentId).getId(), childId.getId() });
		}
		checkSystemAdministrationMode();
		disassociate(setId, pairs);
	}

	/** Makes the parent the child's primary parent in the set. */
	public void reassignPrimaryAssociation(SetId setId, ResourceId parentId, ResourceId childId) {
		checkSystemAdministrationMode();
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<String, Association> associations = store.table(ASSOCIATIONS);
			Association chosen = associations.get(key(setId.getId(), parentId.getId(), childId.getId()));
			if (chosen == null) {
				throw missing(parentId + " -> " + childId);
			}
			for (Association association : associations.values()) {
				if (association.setId == setId.getId() && association.childId == childId.getId()) {
					association.primary = association == chosen;
				}
			}
			store.save();
		}
	}

	/**
	 * The associations of the resource in the set (in any set when null): its children (top-down) or its parents
	 * (bottom-up), primary ones only when the options ask for that.
	 */
	static List<Association> associationsOf(PlatformStore store, SetId setId, long resourceId, boolean topDown, boolean primaryOnly) {
		Map<String, Association> associations = store.table(ASSOCIATIONS);
		List<Association> result = new ArrayList<Association>();
		for (Association association : associations.values()) {
			if ((setId == null || association.setId == setId.getId()) && (topDown ? association.parentId : association.childId) == resourceId
					&& (!primaryOnly || association.primary)) {
				result.add(association);
			}
		}
		return result;
	}

	private ResourceNode node(PlatformStore store, SetId setId, long resourceId, int levels, NodeListOptions options, List<Long> path, List<ActorId> readers) {
		Map<Long, Resource> resources = resources(store);
		ResourceNode node = new ResourceNode();
		node.setResource(view(store, resources.get(resourceId)));
		node.setNodeListOptions(options);
		boolean topDown = options == null || options.getTopDown();
		boolean primaryOnly = options != null && options.getIncludePrimaryOnly();
		if (levels == 0 || path.contains(resourceId)) {
			return node;
		}
		path.add(resourceId);
		for (Association association : associationsOf(store, setId, resourceId, topDown, primaryOnly)) {
			long other = topDown ? association.childId : association.parentId;
			Resource resource = resources.get(other);
			if (resource == null || !readable(readers, resource)
					|| (options != null && (options.hides(resource.contentTypeId) || !options.meetsTriggerOptions(resource)))) {
				continue;
			}
			if (options != null && !options.includes(resource.contentTypeId)) {
				// A type outside the included ones is passed through: its included relatives stand in its place.
				for (Object through : node(store, setId, other, levels, options, path, readers).getAssociations()) {
					node.addAssociation((ResourceNode) through);
				}
				continue;
			}
			ResourceNode related = node(store, setId, other, levels < 0 ? levels : levels - 1, options, path, readers);
			node.addAssociation(related);
			if (association.primary) {
				// Each of the two nodes tells that their association is primary.
				node.addPrimaryAssociation(new ResourceId(other));
				related.addPrimaryAssociation(new ResourceId(resourceId));
			}
		}
		path.remove(path.size() - 1);
		return node;
	}

	public ResourceNode getNodes(SetId setId, ResourceId rootId, NodeListOptions options) throws AccessDeniedException {
		return getNodes(setId, rootId, -1, options);
	}

	public ResourceNode getNodes(SetId setId, ResourceId rootId, int levels) throws AccessDeniedException {
		return getNodes(setId, rootId, levels, null);
	}

	public ResourceNode getNodes(SetId setId, ResourceId rootId, int levels, NodeListOptions options) throws AccessDeniedException {
		return TriggerFramework.find(session, "getNodes", new Object[] { setId, rootId, levels, options }, () -> nodes(setId, rootId, levels, options));
	}

	/**
	 * The tree of the resource's associations in the set, that many levels deep (all levels when
	 * negative).
	 */
	private ResourceNode nodes(SetId setId, ResourceId rootId, int levels, NodeListOptions options) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			storedOrMissing(resources(store), rootId);
			return node(store, setId, rootId.getId(), levels, options, new ArrayList<Long>(), readers());
		}
	}

	public ArrayList listNodes(SetId setId, NodeListOptions options) {
		return listNodes(setId, -1, options);
	}

	public ArrayList listNodes(SetId setId, int levels, NodeListOptions options) {
		return TriggerFramework.find(session, "listNodes", new Object[] { setId, levels, options }, () -> nodeLists(setId, levels, options));
	}

	/**
	 * One tree per root node of the options; with none, the tree of the set's root node.
	 */
	private ArrayList nodeLists(SetId setId, int levels, NodeListOptions options) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			List<Long> roots = new ArrayList<Long>();
			if (options.getRootNodeIds() != null) {
				for (Object id : options.getRootNodeIds()) {
					roots.add(((ResourceId) id).getId());
				}
			} else {
				roots.add(rooted(store.<Long, ResourceSet>table(SETS).get(setId.getId())).getRoot().getResourceId().getId());
			}
			ArrayList result = new ArrayList();
			List<ActorId> readers = readers();
			for (Long root : roots) {
				if (resources(store).containsKey(root)) {
					result.add(node(store, setId, root, levels, options, new ArrayList<Long>(), readers));
				}
			}
			return result;
		}
	}

	/**
	 * For each content type, the number of resources associated with the root in the set, in the
	 * direction of the options: its children or its parents (each counted once).
	 */
	public Map getAssociationCounts(SetId setId, ResourceId rootId, NodeListOptions options) {
		PlatformStore store = store();
		synchronized (store) {
			Map<Long, Resource> resources = resources(store);
			storedOrMissing(resources, rootId);
			boolean topDown = options == null || options.getTopDown();
			List<Long> reached = new ArrayList<Long>();
			for (Association association : associationsOf(store, setId, rootId.getId(), topDown, false)) {
				Long other = Long.valueOf(topDown ? association.childId : association.parentId);
				if (other.longValue() != rootId.getId() && !reached.contains(other)) {
					reached.add(other);
				}
			}
			Map<ContentTypeId, Integer> counts = new HashMap<ContentTypeId, Integer>();
			// Each type the root's type is associated with in that direction is counted, 0 when none is reached.
			ContentTypeId rootTypeId = resources.get(rootId.getId()).contentTypeId;
			if (rootTypeId != null) {
				try {
					ContentTypeAssociationMap rules = session.getMetaDataService().getContentTypeAssociations();
					for (ContentTypeAssociation rule : topDown ? rules.getChildContentTypeRules(rootTypeId)
							: rules.getParentContentTypeRules(rootTypeId)) {
						counts.put(topDown ? rule.getChildId() : rule.getParentId(), Integer.valueOf(0));
					}
				} catch (Exception e) {
					throw new IllegalStateException("Cannot read the associations of the type " + rootTypeId, e);
				}
			}
			for (Long id : reached) {
				Resource resource = resources.get(id);
				if (resource != null && resource.contentTypeId != null) {
					Integer count = counts.get(resource.contentTypeId);
					counts.put(resource.contentTypeId, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
				}
			}
			return counts;
		}
	}

	public int getIsOrphan(ResourceId resourceId, boolean checkAllSets, LabelId labelId) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Copies the resource, under the name given (its own when none), into its copy folder and makes
	 * the copy a primary child of the target in the set; its children in the set (of the types the
	 * options include) are copied below the copy the same way. A name taken in the folder gets
	 * "Copy of " in front, or with conflict resolution 2 the existing object is associated instead.
	 * A trigger's exception after the copy undoes it.
	 */
	public void copyAssociatedResource(SetId setId, ResourceId resourceId, ResourceId targetId, String name, CopyOptions options) {
		Object[] args = { setId, resourceId, targetId, name, options };
		fireCopy("copy.objects", true, setId, resourceId, targetId, name, args);
		List<ResourceId> copies = new ArrayList<ResourceId>();
		List<long[]> pairs = new ArrayList<long[]>();
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			storedOrMissing(resources(store), targetId);
			// The subtree is read before anything is copied, each object once.
			Map<Long, List<Long>> tree = new LinkedHashMap<Long, List<Long>>();
			collectCopies(store, setId, storedOrMissing(resources(store), resourceId).objectId.getId(), options, tree);
			copyTree(store, setId, resourceId.getId(), targetId, name, options, tree, copies, pairs);
			store.save();
		}
		try {
			fireCopy("copy.objects", false, setId, resourceId, targetId, name, args);
		} catch (RuntimeException e) {
			disassociate(setId, pairs);
			for (ResourceId copy : copies) {
				storeDelete(copy);
			}
			throw e;
		}
	}

	/**
	 * Runs the triggers of a copy: the rule looks at the copied resource, the action gets it and the
	 * target (applicable.resources), the set id (none for a single copy), the name given to the copy
	 * and the arguments of the repository call.
	 */
	private void fireCopy(String operation, boolean pre, SetId setId, ResourceId resourceId, ResourceId targetId, String name, Object... args) {
		List<Resource> copied = list(current(resourceId));
		Map<String, Object> data = new HashMap<String, Object>();
		data.put(TriggerFramework.APPLICABLE_RESOURCES, java.util.Arrays.asList(copied.get(0), current(targetId)));
		data.put("the.set.id", setId);
		data.put("the.dest.name", name);
		TriggerFramework.fire(session, operation, pre, copied, null, data, args);
	}

	/** Whether the object lies in the subtree of the top one (the top one itself too): made its parent, it would make a loop. */
	private static boolean below(PlatformStore store, SetId setId, long topId, long resourceId) {
		Map<Long, List<Long>> tree = new HashMap<Long, List<Long>>();
		collectCopies(store, setId, topId, null, tree);
		return tree.containsKey(Long.valueOf(resourceId));
	}

	private static void collectCopies(PlatformStore store, SetId setId, long resourceId, CopyOptions options, Map<Long, List<Long>> tree) {
		List<Long> children = new ArrayList<Long>();
		tree.put(Long.valueOf(resourceId), children);
		for (Association association : associationsOf(store, setId, resourceId, true, false)) {
			Resource child = resources(store).get(association.childId);
			if (child != null && !tree.containsKey(Long.valueOf(association.childId)) && (options == null || options.includes(child.contentTypeId))) {
				children.add(Long.valueOf(association.childId));
				collectCopies(store, setId, association.childId, options, tree);
			}
		}
	}

	private void copyTree(PlatformStore store, SetId setId, long originalId, ResourceId targetId, String name, CopyOptions options, Map<Long, List<Long>> tree,
			List<ResourceId> copies, List<long[]> pairs) {
		Resource original = resources(store).get(originalId);
		String copyName = name == null ? original.name : name;
		Resource existing = find(resources(store), childPath(copyFolder(store, original, targetId, copyName), copyName));
		ResourceId copyId;
		if (existing != null && options != null && options.getConflictResolution() == 2) {
			copyId = existing.getResourceId();
		} else {
			for (String base = copyName; existing != null; existing = find(resources(store), childPath(copyFolder(store, original, targetId, copyName), copyName))) {
				copyName = "Copy of " + (copyName.equals(base) ? base : copyName);
			}
			Resource copy = copy(original);
			copy.name = copyName;
			try {
				copy.parentFolderId = createFolders(new ArrayList<String>(Collections.singletonList(copyFolder(store, original, targetId, copyName)))).get(0).getResourceId();
				copyId = createResource(copy, null).getResourceId();
				copies.add(copyId);
				copyEntityGroup(store, original, copyId, targetId);
			} catch (Exception e) {
				throw new IllegalStateException("Cannot copy " + original.fullPath, e);
			}
		}
		Map<String, Association> associations = store.table(ASSOCIATIONS);
		if (!associations.containsKey(key(setId.getId(), targetId.getId(), copyId.getId()))) {
			associations.put(key(setId.getId(), targetId.getId(), copyId.getId()), new Association(setId.getId(), targetId.getId(), copyId.getId(), false));
			pairs.add(new long[] { targetId.getId(), copyId.getId() });
			fixPrimaries(associations);
		}
		for (Long childId : tree.get(Long.valueOf(originalId))) {
			copyTree(store, setId, childId.longValue(), copyId, null, options, tree, copies, pairs);
		}
	}

	/**
	 * A copy of an entity gets an entity group as a new entity does ("name^id", its context the copy),
	 * a member of the target's entity group, else of the group the original's is a member of.
	 */
	private void copyEntityGroup(PlatformStore store, Resource original, ResourceId copyId, ResourceId targetId) throws Exception {
		Resource copy = resources(store).get(copyId.getId()), target = resources(store).get(targetId.getId());
		com.prilaro.sdk.security.Group group, parent;
		try {
			group = session.getSecurityService().getGroupWithoutMembers(original.getName(false) + "^" + original.objectId.getId());
		} catch (ActorNotFoundException e) {
			return;
		}
		try {
			parent = session.getSecurityService().getGroupWithoutMembers(target.getName(false) + "^" + targetId.getId());
		} catch (ActorNotFoundException e) {
			parent = group.getGroups() == null || group.getGroups().isEmpty() ? null : (com.prilaro.sdk.security.Group) group.getGroups().get(0);
		}
		group.setName(copy.getName(false) + "^" + copyId.getId());
		group.setContextResourceId(copyId);
		Resource root = rootFolder(resources(store), copy.contentTypeId);
		group.setDescription(root == null ? group.getDescription() : copy.fullPath.substring(root.fullPath.length(), copy.fullPath.lastIndexOf('/')));
		session.getSecurityService().createGroup(parent == null ? null : parent.getActorId(), group);
	}

	/**
	 * The folder path a copy so named goes in, as a new child of the target gets: for a master object
	 * below one of its type, a folder of its name in the target's folder; for another object below a
	 * master object, the target's folder path below its type's root folder, taken below the root
	 * folder of the copy's type; otherwise the original's folder.
	 */
	private static String copyFolder(PlatformStore store, Resource original, ResourceId targetId, String copyName) {
		Map<Long, Resource> resources = resources(store);
		Resource target = resources.get(targetId.getId());
		String targetFolder = resources.get(target.parentFolderId.getId()).fullPath;
		if (!com.prilaro.sdk.application.util.ObjectTypeUtil.isMaster(target.contentTypeId)) {
			return resources.get(original.parentFolderId.getId()).fullPath;
		}
		if (!original.contentTypeId.equals(target.contentTypeId)) {
			Resource targetRoot = rootFolder(resources, target.contentTypeId);
			Resource originalRoot = rootFolder(resources, original.contentTypeId);
			if (targetRoot == null || originalRoot == null || !targetFolder.startsWith(targetRoot.fullPath + "/")) {
				return resources.get(original.parentFolderId.getId()).fullPath;
			}
			return originalRoot.fullPath + targetFolder.substring(targetRoot.fullPath.length());
		}
		return childPath(targetFolder, copyName.replaceFirst("\\.[^.]*$", ""));
	}

	private static Resource rootFolder(Map<Long, Resource> resources, ContentTypeId contentTypeId) {
		ContentTypeSummary contentType = MetadataCache.getContentType(contentTypeId);
		return contentType == null || contentType.getRootFolderId() == null ? null : resources.get(contentType.getRootFolderId().getId());
	}

	/**
	 * Moves the resource in the set from its primary parent to the target, which becomes its
	 * primary parent (for a folder, the object whose folder it is; a folder of no object is
	 * refused, and so is a target with a child of the resource's name and type); a trigger's
	 * exception after the move (associate.objects) undoes it.
	 */
	public void moveAssociatedResource(SetId setId, ResourceId resourceId, ResourceId targetId, MoveOptions options) {
		PlatformStore store = store();
		List<Association> before = new ArrayList<Association>();
		synchronized (store) {
			Map<Long, Resource> resources = resources(store);
			Resource stored = storedOrMissing(resources, resourceId);
			Resource target = storedOrMissing(resources, targetId);
			if (target.getIsFolder()) {
				// into an object's folder is below that object (the object of the folder's name in it)
				Resource folder = target;
				target = null;
				for (Resource candidate : resources.values()) {
					if (!candidate.getIsFolder() && targetId.equals(candidate.parentFolderId) && candidate.getName(false).equals(folder.name)) {
						target = candidate;
					}
				}
				if (target == null) {
					throw new IllegalOperationException(null, SecurityService.errorMessage(-3010, "No object's folder: " + folder.fullPath), null,
							args(folder.name + " -> " + stored.getName(false)), null);
				}
				targetId = target.getResourceId();
			}
			if (namesake(store, setId, targetId, stored, stored.name)) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-3214, target.fullPath + " holds " + stored.name + " already"), null, args(stored.getName(false)), null);
			}
			List<Long> tree = new ArrayList<Long>();
			collectPrimary(store, setId, resourceId.getId(), tree);
			if (tree.contains(Long.valueOf(targetId.getId()))) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-3212, "Cannot move " + stored.fullPath + " into itself"), null, args(stored.getName(false)), null);
			}
			Map<String, Association> associations = store.table(ASSOCIATIONS);
			for (Association association : associationsOf(store, setId, resourceId.getId(), false, false)) {
				before.add(new Association(association.setId, association.parentId, association.childId, association.primary));
			}
			for (Association association : associationsOf(store, setId, resourceId.getId(), false, true)) {
				associations.remove(key(setId.getId(), association.parentId, association.childId));
			}
			for (Association association : associationsOf(store, setId, resourceId.getId(), false, false)) {
				association.primary = false;
			}
			associations.put(key(setId.getId(), targetId.getId(), resourceId.getId()),
					new Association(setId.getId(), targetId.getId(), resourceId.getId(), true));
			store.save();
		}
		try {
			TriggerFramework.fire(session, "associate.objects", false, list(current(resourceId)), null);
		} catch (RuntimeException e) {
			synchronized (store) {
				Map<String, Association> associations = store.table(ASSOCIATIONS);
				associations.remove(key(setId.getId(), targetId.getId(), resourceId.getId()));
				for (Association association : before) {
					associations.put(key(association.setId, association.parentId, association.childId), association);
				}
				store.save();
			}
			throw e;
		}
	}

	/** Whether another child of the parent in the set, of the resource's type, holds the name. */
	private static boolean namesake(PlatformStore store, SetId setId, ResourceId parentId, Resource resource, String name) {
		for (Association association : associationsOf(store, setId, parentId.getId(), true, false)) {
			Resource child = resources(store).get(association.childId);
			if (child != null && child != resource && child.name.equals(name) && resource.contentTypeId.equals(child.contentTypeId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Renames the resource, refused (-1200) when another child of the parent in the set, of its
	 * type, holds the name; an entity's group ("name^id") takes the new name.
	 */
	public void renameAssociatedResource(SetId setId, ResourceId resourceId, ResourceId parentId, String name, MoveOptions options) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Resource stored = storedOrMissing(resources(store), resourceId);
			String shown = name.replaceFirst("\\.[^.]*$", "");
			if (namesake(store, setId, parentId, stored, name)) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-1200, "The name " + shown + " is taken"), null, args(shown), null);
			}
			String groupName = stored.getName(false) + "^" + resourceId.getId();
			renameResource(resourceId, name);
			// the platform renames the group itself, for any user who may rename the entity
			for (com.prilaro.sdk.security.Actor actor : store.<Long, com.prilaro.sdk.security.Actor>table(ACTORS).values()) {
				if (groupName.equals(actor.getName())) {
					actor.setName(shown + "^" + resourceId.getId());
					store.save();
				}
			}
		}
	}

	/**
	 * Deletes the resource and its primary descendants in the set (of the content types given, any
	 * when none).
	 */
	public void deleteAssociatedResource(SetId setId, ResourceId resourceId, ArrayList contentTypeIds) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			List<Long> tree = new ArrayList<Long>();
			collectPrimary(store, setId, resourceId.getId(), tree);
			Map<Long, Resource> resources = resources(store);
			for (Long id : tree) {
				Resource resource = resources.get(id);
				if (resource != null && (id == resourceId.getId() || contentTypeIds == null || contentTypeIds.isEmpty()
						|| contentTypeIds.contains(resource.contentTypeId))) {
					deleteResource(resource.getResourceId());
				}
			}
		}
	}

	private static void collectPrimary(PlatformStore store, SetId setId, long id, List<Long> tree) {
		if (tree.contains(id)) {
			return;
		}
		tree.add(id);
		for (Association association : associationsOf(store, setId, id, true, true)) {
			collectPrimary(store, setId, association.childId, tree);
		}
	}

	// ------------------------------------------------------------------ locks

	public ArrayList getLocks(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			return view(store, storedOrMissing(resources(store), resourceId)).getLocks();
		}
	}

	/** Locks the lock's resource and its primary descendants in the set, all under one lock id. */
	public void lockTree(SetId setId, ResourceLock lock, ArrayList contentTypeIds) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, ResourceLock> locks = store.table(LOCKS);
			List<Long> tree = new ArrayList<Long>();
			collectPrimary(store, setId, lock.getResourceId().getId(), tree);
			LockId lockId = new LockId(store.nextId());
			Date now = new Date();
			for (Long id : tree) {
				ResourceLock stored = copy(lock);
				stored.setLockId(lockId);
				stored.setResourceId(new ResourceId(id));
				stored.setOwner(currentActor());
				stored.setCreatedOn(now);
				stored.setIsInherited(id != lock.getResourceId().getId());
				locks.put(store.nextId(), stored);
			}
			store.save();
		}
	}

	public void unlockTree(SetId setId, LockId lockId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, ResourceLock> locks = store.table(LOCKS);
			for (Iterator<ResourceLock> it = locks.values().iterator(); it.hasNext();) {
				if (lockId.equals(it.next().getLockId())) {
					it.remove();
				}
			}
			store.save();
		}
	}

	public void removeAllTreeLocks(SetId setId, ResourceId rootId, boolean includeRoot) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			List<Long> tree = new ArrayList<Long>();
			collectPrimary(store, setId, rootId.getId(), tree);
			if (!includeRoot) {
				tree.remove(rootId.getId());
			}
			Map<Long, ResourceLock> locks = store.table(LOCKS);
			for (Iterator<ResourceLock> it = locks.values().iterator(); it.hasNext();) {
				if (tree.contains(it.next().getResourceId().getId())) {
					it.remove();
				}
			}
			store.save();
		}
	}

	// ------------------------------------------------------------------ ACLs

	public ArrayList getResourceAcls(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			Map<Long, Acl> acls = store().table(ACLS);
			ArrayList result = new ArrayList();
			for (Acl acl : acls.values()) {
				if (resourceId.equals(acl.getResourceId())) {
					result.add(copy(acl));
				}
			}
			return result;
		}
	}

	/** Stores the ACLs, each replacing an ACL of the same resource and actor. */
	public void setResourceAcls(ArrayList acls) throws AccessDeniedException, IllegalAclException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Acl> table = store.table(ACLS);
			for (Object item : acls) {
				Acl acl = copy((Acl) item);
				for (Iterator<Acl> it = table.values().iterator(); it.hasNext();) {
					Acl old = it.next();
					if (old.getResourceId().equals(acl.getResourceId())
							&& (old.getActorId() == null ? acl.getActorId() == null : old.getActorId().equals(acl.getActorId()))) {
						it.remove();
					}
				}
				acl.setAclId(new AclId(store.nextId()));
				table.put(acl.getAclId().getId(), acl);
			}
			store.save();
		}
	}

	/** Removes the ACLs of the same resource and actor as those given. */
	public void removeResourceAcls(ArrayList acls) throws AccessDeniedException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Acl> table = store.table(ACLS);
			for (Object item : acls) {
				Acl acl = (Acl) item;
				for (Iterator<Acl> it = table.values().iterator(); it.hasNext();) {
					Acl old = it.next();
					if (acl.getAclId() != null ? acl.getAclId().equals(old.getAclId())
							: old.getResourceId().equals(acl.getResourceId())
									&& (old.getActorId() == null ? acl.getActorId() == null : old.getActorId().equals(acl.getActorId()))) {
						it.remove();
					}
				}
			}
			store.save();
		}
	}

	/**
	 * The actor's ACL on the resource: the one set on it, or, while ACLs are inherited, the one
	 * set on the nearest folder above it; where no ACL names the actor, nothing is restricted.
	 */
	/**
	 * The access the actor has on the resource: every access for a super user; else, at the
	 * nearest resource (itself, then the folders above while it inherits) with ACLs of the actor or
	 * of a group it is in, each access is denied (-1) when one of them denies it and granted (1)
	 * otherwise; with no such ACL every access is granted.
	 */
	public Acl getEffectiveResourceAcl(ActorId actorId, ResourceId resourceId) {
		int[] access = access(actorId == null ? null : SecurityService.aclActorsOf(actorId), resourceId);
		return new Acl(resourceId, actorId, Integer.valueOf(access[0]), Integer.valueOf(access[1]), Integer.valueOf(access[2]),
				Integer.valueOf(access[3]), Integer.valueOf(access[4]));
	}

	/**
	 * Read, write, delete, manage and associate as the ACLs of the actors (null: a super user) give
	 * them on the resource. A role template assigned to one of the actors on a folder counts as an
	 * ACL on that folder, with the template's ACL of the root folder above it.
	 */
	private int[] access(List<ActorId> actors, ResourceId resourceId) {
		PlatformStore store = store();
		synchronized (store) {
			Map<Long, Resource> resources = resources(store);
			Map<Long, Acl> acls = store.table(ACLS);
			int[] access = { 1, 1, 1, 1, 1 };
			for (Resource resource = storedOrMissing(resources, resourceId); resource != null && actors != null;) {
				boolean found = false;
				for (Acl acl : acls.values()) {
					if (resource.objectId.equals(acl.getResourceId()) && actors.contains(acl.getActorId())) {
						found = true;
						Integer[] values = { acl.getCanRead(), acl.getCanWrite(), acl.getCanDelete(), acl.getCanManage(), acl.getCanAssociate() };
						for (int i = 0; i < values.length; i++) {
							access[i] = values[i] != null && values[i].intValue() == -1 ? -1 : access[i];
						}
					}
				}
				for (RoleTemplateAcl acl : SecurityService.roleAclsOn(actors, resource.getResourceId())) {
					if (isAtOrAbove(resources, acl.getRootFolderId(), resource)) {
						found = true;
						int[] values = { acl.getReadAccess(), acl.getWriteAccess(), acl.getDeleteAccess(), 0, acl.getAssociateAccess() };
						for (int i = 0; i < values.length; i++) {
							access[i] = values[i] == -1 ? -1 : access[i];
						}
					}
				}
				resource = !found && resource.isAclInherited && resource.parentFolderId != null ? resources.get(resource.parentFolderId.getId()) : null;
			}
			return access;
		}
	}

	/** Whether the folder is the resource or one of the folders above it. */
	private static boolean isAtOrAbove(Map<Long, Resource> resources, ResourceId folderId, Resource resource) {
		for (Resource at = resource; at != null; at = at.parentFolderId == null ? null : resources.get(at.parentFolderId.getId())) {
			if (at.objectId.equals(folderId)) {
				return true;
			}
		}
		return false;
	}

	/** Refuses a new resource in a folder the session's user may not write in. */
	private void checkWrite(ResourceId folderId, String folderName) throws AccessDeniedException {
		checkSystemAdministrationMode();
		ActorId actorId = currentActor();
		if (actorId != null && getEffectiveResourceAcl(actorId, folderId).getCanWrite().intValue() != 1) {
			throw new AccessDeniedException(null, new com.prilaro.sdk.common.ErrorMessage(new com.prilaro.sdk.common.ErrorMessageId(-3003), "You may not add to the folder "
					+ folderName + "."), null, java.util.Collections.singletonList(folderName), null);
		}
	}

	/** The session user and its groups, whose ACLs restrict reading; null when nothing does (no user, or a super user). */
	private List<ActorId> readers() {
		ActorId actorId = currentActor();
		return actorId == null ? null : SecurityService.aclActorsOf(actorId);
	}

	/** Whether the readers may read the resource: not where its ACL, or that of a folder above it, denies reading. */
	private boolean readable(List<ActorId> readers, Resource resource) {
		return readers == null || access(readers, resource.getResourceId())[0] == 1;
	}

	/** The resource, refused (code -3002) to a session user who may not read it. */
	private Resource checkRead(Resource resource) throws AccessDeniedException {
		if (!readable(readers(), resource)) {
			String name = resource.getName(false);
			throw new AccessDeniedException(null, SecurityService.errorMessage(-3002, "You have no access to " + name + "."), null, args(name), null);
		}
		return resource;
	}

	/** While the system administration mode is on, only administrators write (code -5302). */
	private void checkSystemAdministrationMode() {
		if (session == null || session.getAuroraSession() == null) {
			return;
		}
		try {
			new com.prilaro.sdk.admin.AdminService(session).checkSystemAdministrationMode();
		} catch (OpenpagesSessionException e) {
			throw new IllegalStateException(e);
		} catch (OpenpagesServiceException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Refuses a change of a resource the session's user may not write (code -3004) or another user
	 * has checked out (code -3548).
	 */
	private void checkChange(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			Resource stored = storedOrMissing(resources(store()), resourceId);
			String name = stored.name;
			try {
				checkWrite(resourceId, name);
			} catch (AccessDeniedException e) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-3004, "You may not change " + name + "."), null, args(name), e);
			}
			// A resource checked out by another user is changed by that user alone.
			ActorId actor = currentActor();
			if (stored.checkedOut && (stored.checkedOutBy == null ? actor != null : !stored.checkedOutBy.equals(actor))) {
				throw new IllegalOperationException(null, SecurityService.errorMessage(-3548, name + " is checked out by another user."), null, args(name), null);
			}
		}
	}

	/** The folder objects of the content type are created in: its root folder, or the root. */
	private static ResourceId typeFolder(ContentTypeId contentTypeId) {
		ContentTypeSummary contentType = contentTypeId == null ? null : MetadataCache.getContentType(contentTypeId);
		return contentType != null && contentType.getRootFolderId() != null ? contentType.getRootFolderId() : new ResourceId(ROOT_ID);
	}

	/**
	 * Whether the user may write in the folder (the content type's folder when none is given).
	 */
	public boolean canCreate(ResourceId folderId, ResourceId intendedParentId, ContentTypeId contentTypeId) throws ResourceNotFoundException {
		PlatformStore store = store();
		synchronized (store) {
			ResourceId folder = folderId != null ? folderId : typeFolder(contentTypeId);
			stored(resources(store), folder);
			if (intendedParentId != null) {
				stored(resources(store), intendedParentId);
			}
			return Integer.valueOf(1).equals(getEffectiveResourceAcl(currentActor(), folder).getCanWrite());
		}
	}

	/** The content types of which the actor may create objects in their folders. */
	public List<ContentTypeId> canCreateObjectsForTypes(ActorId actorId, List<ContentTypeId> contentTypeIds, ResourceId intendedParentId) {
		List<ContentTypeId> creatable = new ArrayList<ContentTypeId>();
		for (ContentTypeId contentTypeId : contentTypeIds) {
			ResourceId folder = typeFolder(contentTypeId);
			if (exists(folder) && Integer.valueOf(1).equals(getEffectiveResourceAcl(actorId, folder).getCanWrite())) {
				creatable.add(contentTypeId);
			}
		}
		return creatable;
	}

	// ------------------------------------------------------------------ labels

	public Label createLabel(Label label, boolean isFinalized) throws LabelExistsException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Label> labels = store.table(LABELS);
			checkLabelName(labels, label);
			Label stored = copy(label);
			Date now = new Date();
			stored.setLabelId(new LabelId(store.nextId()));
			stored.setActorId(currentActor());
			stored.setCreationDate(now);
			stored.setLastModifiedDate(now);
			// A new label is either finalized (state 8) or the active one (state 4).
			stored.setState(isFinalized ? Label.STATE_FINALIZED : Label.STATE_ACTIVE);
			if (isFinalized) {
				stored.setFinalizedDate(now);
				keepStates(store, stored.getLabelId(), null, true);
			}
			labels.put(stored.getLabelId().getId(), stored);
			store.save();
			return copy(stored);
		}
	}

	/** A label needs a name that no other label has. */
	private static void checkLabelName(Map<Long, Label> labels, Label label) throws LabelExistsException {
		if (label.getName() == null || label.getName().trim().length() == 0) {
			throw new InvalidArgumentException(ERROR_VALUE_REQUIRED);
		}
		for (Label existing : labels.values()) {
			if (existing.getName().equals(label.getName()) && !existing.getLabelId().equals(label.getLabelId())) {
				throw new LabelExistsException(null, SecurityService.errorMessage(ERROR_LABEL_EXISTS,
						"A reporting period named " + label.getName() + " already exists."), null, args(label.getName()), null);
			}
		}
	}

	/**
	 * The label of that id; the id -1 names the current state, which has no stored label.
	 */
	public Label getLabel(LabelId labelId) throws LabelNotFoundException {
		synchronized (PlatformStore.get()) {
			if (labelId.getId() == CURRENT_LABEL_ID) {
				Label current = new Label();
				current.setLabelId(new LabelId(CURRENT_LABEL_ID));
				return current;
			}
			Map<Long, Label> labels = store().table(LABELS);
			Label label = labels.get(labelId.getId());
			if (label == null) {
				throw new LabelNotFoundException(null, SecurityService.errorMessage(-3021, "No reporting period " + labelId), null, args(labelId), null);
			}
			return copy(label);
		}
	}

	public Label getLabel(String name) throws LabelNotFoundException {
		synchronized (PlatformStore.get()) {
			Map<Long, Label> labels = store().table(LABELS);
			for (Label label : labels.values()) {
				if (label.getName().equals(name)) {
					return copy(label);
				}
			}
			throw new LabelNotFoundException(null, SecurityService.errorMessage(-3021, "No reporting period " + name), null, args(name), null);
		}
	}

	public ArrayList getLabelList() {
		synchronized (PlatformStore.get()) {
			Map<Long, Label> labels = store().table(LABELS);
			ArrayList result = new ArrayList();
			for (Label label : labels.values()) {
				result.add(copy(label));
			}
			return result;
		}
	}

	/** The labels applied to the resource. */
	public ArrayList getLabelList(ResourceId resourceId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, HashSet<Long>> labelled = store.table(LABELLED);
			ArrayList result = new ArrayList();
			for (Label label : store.<Long, Label>table(LABELS).values()) {
				HashSet<Long> ids = labelled.get(label.getLabelId().getId());
				if (ids != null && ids.contains(resourceId.getId())) {
					result.add(copy(label));
				}
			}
			return result;
		}
	}

	public void updateLabel(Label label) throws LabelExistsException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Label> labels = store.table(LABELS);
			if (!labels.containsKey(label.getLabelId().getId())) {
				throw missing(label.getLabelId());
			}
			checkLabelName(labels, label);
			Label stored = copy(label);
			stored.setLastModifiedDate(new Date());
			labels.put(stored.getLabelId().getId(), stored);
			store.save();
		}
	}

	public void removeLabel(LabelId labelId) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Label> labels = store.table(LABELS);
			if (labels.remove(labelId.getId()) == null) {
				throw missing(labelId);
			}
			store.table(LABEL_STATES).remove(labelId.getId());
			store.save();
		}
	}

	/** The active label is applied to the resources (their state now is the period's). */
	public void applyActiveLabel(SetId setId, List<ResourceId> resourceIds) throws LabelNotFoundException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Label active = null;
			for (Label label : store.<Long, Label>table(LABELS).values()) {
				if (label.getIsActive()) {
					active = label;
				}
			}
			if (active == null) {
				throw new LabelNotFoundException(null, SecurityService.errorMessage(-3022, "No active reporting period"), null, null, null);
			}
			Map<Long, HashSet<Long>> labelled = store.table(LABELLED);
			HashSet<Long> ids = labelled.get(active.getLabelId().getId());
			if (ids == null) {
				ids = new HashSet<Long>();
				labelled.put(active.getLabelId().getId(), ids);
			}
			for (ResourceId resourceId : resourceIds) {
				storedOrMissing(resources(store), resourceId);
				ids.add(resourceId.getId());
			}
			store.save();
		}
	}

	/** The active label becomes finalized: it keeps the present state of what it did not finalize yet. */
	public void finalizeActiveLabel() throws LabelNotFoundException {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			Map<Long, Label> labels = store.table(LABELS);
			for (Label label : labels.values()) {
				if (label.getIsActive()) {
					label.setState(Label.STATE_FINALIZED);
					label.setFinalizedDate(new Date());
					label.setLastModifiedDate(new Date());
					keepStates(store, label.getLabelId(), null, false);
					store.save();
					return;
				}
			}
			throw new LabelNotFoundException(null, SecurityService.errorMessage(-3022, "No active reporting period"), null, null, null);
		}
	}

	/**
	 * The resources' state is kept in the active label, as by applyActiveLabel, and they count as
	 * finalized in it, with their present state.
	 */
	public void finalizeActiveLabel(SetId setId, List<ResourceId> resourceIds) throws LabelNotFoundException {
		synchronized (PlatformStore.get()) {
			applyActiveLabel(setId, resourceIds);
			PlatformStore store = store();
			for (Label label : store.<Long, Label>table(LABELS).values()) {
				if (label.getIsActive()) {
					Map<Long, HashSet<Long>> finalized = store.table(FINALIZED);
					HashSet<Long> ids = finalized.get(label.getLabelId().getId());
					if (ids == null) {
						ids = new HashSet<Long>();
						finalized.put(label.getLabelId().getId(), ids);
					}
					for (ResourceId resourceId : resourceIds) {
						ids.add(resourceId.getId());
					}
					keepStates(store, label.getLabelId(), resourceIds, true);
				}
			}
			store.save();
		}
	}

	/**
	 * The resources of the content types asked for that carry the label: those it was applied to,
	 * and while it is the active one every resource (it holds their live state). Resources finalized
	 * in it are left out when only the not finalized ones are asked for.
	 */
	public List findLabeledResources(LabelOptions options) {
		synchronized (PlatformStore.get()) {
			PlatformStore store = store();
			long labelId = options.getLabelId().getId();
			Label label = store.<Long, Label>table(LABELS).get(labelId);
			HashSet<Long> labelled = store.<Long, HashSet<Long>>table(LABELLED).get(labelId);
			HashSet<Long> finalized = store.<Long, HashSet<Long>>table(FINALIZED).get(labelId);
			List<ResourceSummary> found = new ArrayList<ResourceSummary>();
			for (Resource resource : resources(store).values()) {
				boolean carries = (label != null && label.getIsActive()) || (labelled != null && labelled.contains(resource.objectId.getId()));
				if (carries && options.includes(resource.contentTypeId)
						&& !(options.getLabeledAndNotFinalizedOnly() && finalized != null && finalized.contains(resource.objectId.getId()))) {
					found.add(view(store, resource));
				}
			}
			return found;
		}
	}

	// ------------------------------------------------------------------ search and audit

	/**
	 * The resources (below the scope folder, when one is set) that meet every condition, sorted
	 * as asked. A condition names an attribute of the resource summary ("name", "fullPath",
	 * "description", "contentTypeId", "creator", "parentFolderId", "creationDate",
	 * "modifiedDate") and an operator, a 1-based index into RelationalOperators.OPERATOR: 1 =,
	 * 2 &lt;&gt;, 3 &lt;, 4 &lt;=, 5 &gt;, 6 &gt;=, 7 like (with the wildcards % and _).
	 */
	public List<ResourceSummary> findResources(FindListOptions options) {
		PlatformStore store = store();
		synchronized (store) {
			Map<Long, Resource> resources = resources(store);
			String scope = null;
			if (options.getScopeFolderId() != null) {
				scope = storedOrMissing(resources, options.getScopeFolderId()).fullPath;
			}
			List<ResourceSummary> found = new ArrayList<ResourceSummary>();
			List<ActorId> readers = readers();
			for (Resource resource : resources.values()) {
				if (scope != null && !resource.fullPath.startsWith("/".equals(scope) ? "/" : scope + "/") || !readable(readers, resource)) {
					continue;
				}
				boolean meets = true;
				for (SimpleCondition condition : options.getConditions()) {
					boolean holds = holds(attribute(resource, String.valueOf(condition.getAttribute())), condition.getOperator(),
							condition.getValue() == null ? null : condition.getValue().getObjectValue());
					meets &= condition.getNot() ? !holds : holds;
				}
				if (meets) {
					found.add(view(store, resource));
				}
			}
			final List<Object[]> sortOrders = options.getSortOrders();
			Collections.sort(found, new Comparator<ResourceSummary>() {
				public int compare(ResourceSummary a, ResourceSummary b) {
					for (Object[] order : sortOrders) {
						int result = compareValues(attribute(a, (String) order[0]), attribute(b, (String) order[0]));
						if (result != 0) {
							return ((Integer) order[1]).intValue() > 0 ? result : -result;
						}
					}
					return 0;
				}
			});
			return found;
		}
	}

	/**
	 * Sorts the found resources by the query's sort orders, each a field (a currency field by its
	 * base amount) ascending (1) or descending (2); resources alike keep their order.
	 */
	private static void sort(List<Resource> found, final List<QuerySortOrder> sortOrders) {
		if (sortOrders == null || sortOrders.isEmpty()) {
			return;
		}
		Collections.sort(found, new Comparator<Resource>() {
			public int compare(Resource a, Resource b) {
				for (QuerySortOrder order : sortOrders) {
					int result = compareValues(sortValue(a, order.getPropertyTypeId()), sortValue(b, order.getPropertyTypeId()));
					if (result != 0) {
						return order.getDirection() == 2 ? -result : result;
					}
				}
				return 0;
			}
		});
	}

	private static Object sortValue(Resource resource, PropertyTypeId field) {
		List<Object> values = values(resource, field);
		Object value = values.isEmpty() ? null : values.get(0);
		if (value instanceof Bundle) {
			PropertyType type = MetadataCache.getPropertyType(field);
			Property base = type instanceof com.prilaro.sdk.metadata.CurrencyPropertyType
					? ((Bundle) value).getProperty(((com.prilaro.sdk.metadata.CurrencyPropertyType) type).getBaseAmountProperty().getName()) : null;
			value = base == null ? null : base.getValue();
		}
		return value;
	}

	private static Object attribute(ResourceSummary resource, String name) {
		if ("name".equals(name)) {
			return resource.name;
		} else if ("fullPath".equals(name)) {
			return resource.fullPath;
		} else if ("description".equals(name)) {
			return resource.description;
		} else if ("contentTypeId".equals(name)) {
			return resource.contentTypeId;
		} else if ("creator".equals(name)) {
			return resource.creator;
		} else if ("parentFolderId".equals(name)) {
			return resource.parentFolderId;
		} else if ("creationDate".equals(name)) {
			return resource.creationDate;
		} else if ("modifiedDate".equals(name)) {
			return resource.modifiedDate;
		}
		throw new IllegalArgumentException("Cannot search on the attribute " + name);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof ObjectId && b instanceof ObjectId) {
			return Long.valueOf(((ObjectId) a).getId()).compareTo(Long.valueOf(((ObjectId) b).getId()));
		}
		if (a instanceof Comparable && a.getClass() == b.getClass()) {
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}

	private static boolean holds(Object actual, int operator, Object value) {
		switch (operator) {
		case 1:
		case 9: // in: one of a multi-value condition's values
			return actual == null ? value == null : value != null && compareValues(actual, value) == 0 && sameId(actual, value);
		case 2:
			return !holds(actual, 1, value);
		case 3:
			return actual != null && compareValues(actual, value) < 0;
		case 4:
			return actual != null && compareValues(actual, value) <= 0;
		case 5:
			return actual != null && compareValues(actual, value) > 0;
		case 6:
			return actual != null && compareValues(actual, value) >= 0;
		case 7:
			return actual != null && value != null && like(String.valueOf(actual), String.valueOf(value));
		default:
			throw new IllegalArgumentException("Cannot search with the operator " + operator);
		}
	}

	/** Whether the resource meets all the conditions (any of them when andOr is 2). */
	public static boolean meets(Resource resource, List<Condition> conditions, int andOr) {
		for (Condition condition : conditions) {
			boolean result = meets(resource, condition);
			if (andOr == 2 && result) {
				return true;
			}
			if (andOr != 2 && !result) {
				return false;
			}
		}
		return andOr != 2 || conditions.isEmpty();
	}

	/** Whether the resource meets every criteria of its type among the options' (when they have any). */
	static boolean meets(Resource resource, HierFindResourceOptions options) {
		if (options != null) {
			for (ContentTypeCriteria each : options.getCriteriaList()) {
				if (resource.contentTypeId != null && resource.contentTypeId.equals(each.getContentTypeId()) && !meets(resource, each.getConditions(), each.getAndOr())) {
					return false;
				}
			}
		}
		return true;
	}

	private static boolean meets(Resource resource, Condition condition) {
		boolean result;
		if (condition instanceof ConditionGroup) {
			result = meets(resource, ((ConditionGroup) condition).getConditions(), ((ConditionGroup) condition).getAndOr());
		} else if (condition instanceof RangeCondition) {
			RangeCondition range = (RangeCondition) condition;
			result = false;
			for (Object actual : values(resource, condition.getAttribute())) {
				result |= actual != null && (range.getLowValue() == null || compareValues(actual, range.getLowValue().getObjectValue()) >= 0)
						&& (range.getHighValue() == null || compareValues(actual, range.getHighValue().getObjectValue()) <= 0);
			}
		} else if (condition instanceof MultiValueCondition || condition instanceof SimpleCondition) {
			result = false;
			int operator = condition.getOperator() == 0 ? 1 : condition.getOperator();
			for (Iterator it = condition.valueIterator(); it.hasNext();) {
				Object value = ((Value) it.next()).getObjectValue();
				boolean anyCase = condition instanceof SimpleCondition && ((SimpleCondition) condition).getCompareAsCaseInsensitive();
				for (Object actual : values(resource, condition.getAttribute())) {
					result |= anyCase && actual instanceof String && value instanceof String
							? holds(((String) actual).toLowerCase(), operator, ((String) value).toLowerCase()) : holds(actual, operator, value);
				}
			}
		} else {
			throw new UnsupportedOperationException("Cannot search with a " + condition.getClass().getName());
		}
		return condition.getNot() ? !result : result;
	}

	/** The values of the attribute (a field id or a summary attribute name): one, or the elements of a multi-valued field. */
	private static List<Object> values(Resource resource, Object attribute) {
		Object value;
		if (attribute instanceof PropertyTypeId && ((PropertyTypeId) attribute).getId() < 0) {
			value = attribute(resource, com.prilaro.aurora.service.repository.resource.FindResourcesMapper.getCoreAttributeName((PropertyTypeId) attribute));
		} else if (attribute instanceof PropertyTypeId) {
			Property property = null;
			Version latest = resource.getLatestVersion();
			if (latest != null && latest.getBundles() != null) {
				for (Bundle bundle : latest.getBundles()) {
					for (Property candidate : bundle.getProperties()) {
						if (candidate.getPropertyType() != null && attribute.equals(candidate.getPropertyType().getPropertyTypeId())) {
							property = candidate;
						}
					}
				}
			}
			value = property == null ? null : property.getValue();
			// A field the object never got has its type's default; a yes/no field compares as Y or N.
			PropertyType type = MetadataCache.getPropertyType((PropertyTypeId) attribute);
			// The system fields Name, Description and Comment hold the object's name, description and latest comment.
			if (value == null && type != null && "Name".equals(type.getName())) {
				value = resource.name.replaceFirst("\\.[^.]*$", "");
			} else if (value == null && type != null && "Description".equals(type.getName())) {
				value = resource.description;
			} else if (value == null && type != null && "Comment".equals(type.getName()) && latest != null) {
				value = latest.getComment();
			} else if (value == null && type != null && type.getDefaultValue() != null && !"".equals(type.getDefaultValue())) {
				value = type.getDefaultValue();
			}
			if (type != null && type.getDataType() == 6 && value != null) {
				value = Boolean.valueOf(String.valueOf(value)).booleanValue() || "Y".equals(value) ? "Y" : "N";
			}
		} else {
			value = attribute(resource, String.valueOf(attribute));
		}
		List<Object> values = new ArrayList<Object>();
		if (value instanceof java.util.Collection) {
			values.addAll((java.util.Collection) value);
		} else {
			values.add(value);
		}
		return values;
	}

	private static boolean sameId(Object actual, Object value) {
		return !(actual instanceof ObjectId) || actual.equals(value) || !(value instanceof ObjectId) || ((ObjectId) actual).getId() == ((ObjectId) value).getId();
	}

	static boolean like(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			if (c == '%') {
				regex.append(".*");
			} else if (c == '_') {
				regex.append('.');
			} else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return text.matches("(?s)" + regex);
	}

	public List findResources(IFindResourceOptions options) {
		return TriggerFramework.find(session, "findResources", new Object[] { options }, () -> searched(options));
	}

	/**
	 * The resources of the return type (any when none) found from the scope: with a scope resource,
	 * those reached through the associations of the set (of every set when none is named) in the direction and depth of
	 * the options (all levels when the level is not positive; primary associations only when asked; criteria that start with the
	 * scope's type and name no parent associations are a path from it, one level for each criteria after the first);
	 * with a scope folder, those below it; otherwise all. The result holds the rows from the start
	 * row up to (not including) the last row when one is set, and the count of all found. A resource of a content type that has
	 * criteria must meet their conditions (joined by AND, or OR when the criteria say 2); the
	 * criteria carry the logic of the options' expression.
	 */
	private List searched(IFindResourceOptions options) {
		HierFindResourceOptions find = (HierFindResourceOptions) options;
		PlatformStore store = store();
		synchronized (store) {
			Map<Long, Resource> resources = resources(store);
			List<Long> candidates = new ArrayList<Long>();
			if (find.getScopeResourceId() != null) {
				Resource scope = storedOrMissing(resources, find.getScopeResourceId());
				List<ContentTypeCriteria> chain = find.getCriteriaList();
				boolean path = chain.size() > 1 && scope.contentTypeId != null && scope.contentTypeId.equals(chain.get(0).getContentTypeId());
				for (ContentTypeCriteria each : chain) {
					path &= each.getParentAssociations().isEmpty();
				}
				List<Long> pending = new ArrayList<Long>();
				pending.add(find.getScopeResourceId().getId());
				for (int depth = 1; !pending.isEmpty() && (find.getLevel() <= 0 || depth <= find.getLevel()) && (!path || depth < chain.size()); depth++) {
					List<Long> next = new ArrayList<Long>();
					for (Long id : pending) {
						for (Association association : associationsOf(store, find.getSetId(), id.longValue(), find.getIsTopDown(),
								find.getHonorPrimaryAssociation())) {
							Long other = Long.valueOf(find.getIsTopDown() ? association.childId : association.parentId);
							if (other.longValue() != find.getScopeResourceId().getId() && !candidates.contains(other)
									&& (!path || resources.get(other) != null && resources.get(other).contentTypeId != null
											&& resources.get(other).contentTypeId.equals(chain.get(depth).getContentTypeId()))) {
								candidates.add(other);
								next.add(other);
							}
						}
					}
					pending = next;
				}
			} else if (find.getScopeFolderId() != null) {
				List<Resource> tree = new ArrayList<Resource>();
				collectTree(resources, storedOrMissing(resources, find.getScopeFolderId()), tree);
				for (Resource resource : tree.subList(1, tree.size())) {
					candidates.add(resource.objectId.getId());
				}
			} else {
				candidates.addAll(resources.keySet());
			}
			List<Resource> found = new ArrayList<Resource>();
			List<ActorId> readers = readers();
			for (Long id : candidates) {
				Resource resource = resources.get(id);
				if (resource != null && !readable(readers, resource)) {
					continue;
				}
				// With criteria, only the object types they name are found, meeting every criteria of
				// their type (a parent of the same type adds one without conditions).
				if (resource != null && !resource.isFolder
						&& (find.getReturnType() == null || find.getReturnType().equals(resource.contentTypeId))
						&& (find.getCriteriaList().isEmpty() || resource.contentTypeId != null
								&& find.getCriteria(resource.contentTypeId) != null && meets(resource, find))) {
					if (find.getMaxResults() > 0 && found.size() >= find.getMaxResults()) {
						break;
					}
					Resource view = view(store, resource);
					// Each found object tells its primary parent in the set (in any set when none is named).
					for (Association association : associationsOf(store, find.getSetId(), id.longValue(), false, true)) {
						view.primaryParentInfo = view(store, resources.get(association.parentId));
					}
					found.add(view);
				}
			}
			sort(found, find.getSortOrders());
			int[] rows = find.getPageRows();
			int first = Math.min(Math.max(rows != null ? rows[0] : find.getReturnStartRow(), 0), found.size());
			int lastRow = rows != null ? rows[1] : find.getReturnLastRow();
			int last = lastRow > 0 ? Math.min(lastRow, found.size()) : found.size();
			FindResourceList page = new FindResourceList(found.subList(first, Math.max(first, last)), 1);
			page.setTotalResultCount(found.size());
			return page;
		}
	}

	public ResourceLog getAuditTrail(ResourceId resourceId, LogOptions options) {
		return auditTrail(resourceId);
	}

	public ResourceLog getAuditTrail(ResourceId resourceId, LogOptions options, LabelId labelId) {
		return auditTrail(resourceId);
	}

	public ResourceLog getAuditTrail(ResourceId resourceId, VersionId startVersionId, VersionId endVersionId, LogOptions options) {
		return auditTrail(resourceId);
	}

	public ResourceLog getAuditTrail(ResourceId resourceId, Date startDate, Date endDate, LogOptions options) {
		return auditTrail(resourceId);
	}

	public ArrayList getAuditTrail(SetId setId, Date startDate, Date endDate, LogOptions options, ResourceId rootId) {
		throw new UnsupportedOperationException();
	}

	public List getLocksAuditTrail(Date startDate, Date endDate, LogOptions options) {
		throw new UnsupportedOperationException();
	}
}
