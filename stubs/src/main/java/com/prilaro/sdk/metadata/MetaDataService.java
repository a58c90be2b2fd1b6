/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;
import com.prilaro.sdk.metadata.computation.ComputationHandlerId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;
import com.prilaro.sdk.metadata.dependency.DependencyAssociationId;
import com.prilaro.sdk.metadata.dependency.DependencyId;
import com.prilaro.sdk.metadata.dependency.DependencyNotFoundException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.util.PlatformStore;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The metadata of the platform: object types (content types), field groups (bundle types) with
 * their fields (property types) and enum values, file types, associations between object types
 * and their hierarchy types (relationship sets), field dependencies and computation handlers.
 * Everything lives in the PlatformStore; callers get copies, and changes take effect through the
 * add / update / delete / set methods.
 */
public class MetaDataService implements Serializable {
	private static final long serialVersionUID = 1L;


	/** Object types by id (their field group and file type assignments are in the two tables below). */
	static final String CONTENT_TYPES = "metadata.contentTypes";
	/** Object type id -> list of the ids of its field groups, in order. */
	static final String CONTENT_TYPE_BUNDLE_TYPES = "metadata.contentTypeBundleTypes";
	/** Object type id -> list of the ids of its file types, in order. */
	static final String CONTENT_TYPE_FILE_TYPES = "metadata.contentTypeFileTypes";
	/** Field groups by id, each holding its fields. */
	static final String BUNDLE_TYPES = "metadata.bundleTypes";
	/** File types by id. */
	static final String FILE_TYPES = "metadata.fileTypes";
	/** Associations between object types by id. */
	static final String ASSOCIATIONS = "metadata.associations";
	/** Hierarchy types (relationship sets) by id. */
	static final String HIERARCHY_TYPES = "metadata.hierarchyTypes";
	/** Field dependencies by id. */
	static final String DEPENDENCIES = "metadata.dependencies";
	/** Computation handler definitions by id. */
	static final String COMPUTATION_HANDLERS = "metadata.computationHandlers";
	/** The computation handlers a new install holds: name, then the names of its attributes. */
	private static final String[][] PLATFORM_COMPUTATION_HANDLERS = {
			{ "CognosComputationHandler", "Equation", "Primary Namespace", "Alternate Namespaces", "Object ID Column",
					"Reporting Period ID Column", "Package Name" },
			{ "MashupServiceComputationHandler", "Report Path", "Report Part", "Object ID Prompt", "Reporting Period ID Prompt",
					"Height", "Width" },
			{ "ClassifierComputationHandler", "Classifier Name", "Classifying Field" } };
	/** Object type id -> last name counter handed out. */
	static final String COUNTERS = "metadata.counters";

	// ------------------------------------------------------------------ object types

	public ContentType addContentType(ContentType contentType)
			throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			checkName(contentType.getName(), "object type");
			if (findContentType(store, contentType.getName()) != null) {
				throw exists("object type", contentType.getName());
			}
			ContentType stored = copy(contentType);
			stored.setContentTypeId(new ContentTypeId(store.nextId()));
			prepareRootFolder(stored);
			putContentType(store, stored, contentType);
			store.save();
			return readContentType(store, stored);
		}
	}

	public ContentType updateContentType(ContentType contentType)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ContentTypeId id = contentType.getContentTypeId();
			if (id == null || contentTypes(store).get(id.getId()) == null) {
				throw new ContentTypeNotFoundException();
			}
			checkName(contentType.getName(), "object type");
			ContentType sameName = findContentType(store, contentType.getName());
			if (sameName != null && !sameName.getContentTypeId().equals(id)) {
				throw exists("object type", contentType.getName());
			}
			keepVendorFieldGroups(store, contentType);
			ContentType stored = copy(contentType);
			prepareRootFolder(stored);
			putContentType(store, stored, contentType);
			store.save();
			return readContentType(store, contentTypes(store).get(id.getId()));
		}
	}

	public void deleteContentTypes(ArrayList<ContentTypeId> contentTypeIds)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (ContentTypeId id : contentTypeIds) {
				if (id == null || contentTypes(store).get(id.getId()) == null) {
					throw new ContentTypeNotFoundException();
				}
			}
			for (ContentTypeId id : contentTypeIds) {
				contentTypes(store).remove(id.getId());
				store.table(CONTENT_TYPE_BUNDLE_TYPES).remove(id.getId());
				store.table(CONTENT_TYPE_FILE_TYPES).remove(id.getId());
				store.table(COUNTERS).remove(id.getId());
				for (ContentTypeAssociation association : new ArrayList<ContentTypeAssociation>(associations(store).values())) {
					if (id.equals(association.getParentId()) || id.equals(association.getChildId())) {
						associations(store).remove(association.getAssociationId().getId());
					}
				}
				for (Dependency dependency : new ArrayList<Dependency>(dependencies(store).values())) {
					if (id.equals(dependency.getContentTypeId())) {
						dependencies(store).remove(dependency.getDependencyId().getId());
					}
				}
			}
			store.save();
		}
	}

	public ContentType getContentType(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return readContentType(store, storedContentType(store, contentTypeId));
		}
	}

	public ContentType getContentType(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ContentType contentType = findContentType(store, name);
			if (contentType == null) {
				throw new ContentTypeNotFoundException();
			}
			return readContentType(store, contentType);
		}
	}

	public ContentTypeSummary getContentTypeSummary(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		return getContentType(contentTypeId);
	}

	public ContentTypeSummary getContentTypeSummary(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		return getContentType(name);
	}

	public ContentTypeId getContentTypeId(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		return getContentType(name).getContentTypeId();
	}

	public String getContentTypeNameForId(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return storedContentType(store, contentTypeId).getName();
		}
	}

	public ArrayList<ContentTypeSummary> getContentTypeList()
			throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ArrayList<ContentTypeSummary> list = new ArrayList<ContentTypeSummary>();
			for (ContentType contentType : contentTypes(store).values()) {
				list.add(readContentType(store, contentType));
			}
			return list;
		}
	}

	/** The object types the session may see: every stored one. */
	public boolean hasAccessToContentType(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			storedContentType(store, contentTypeId);
			return true;
		}
	}

	/** An object type is in use while the repository holds objects of it. */
	public boolean isInUse(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		return getCountOfFilesWithContentType(contentTypeId) > 0;
	}

	/** The number of objects of the type in the repository. */
	public int getCountOfFilesWithContentType(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			storedContentType(store, contentTypeId);
			Map<Long, Resource> resources = store.table(RepositoryService.RESOURCES);
			int count = 0;
			for (Resource resource : resources.values()) {
				if (contentTypeId.equals(resource.getContentTypeId())) {
					count++;
				}
			}
			return count;
		}
	}

	/** The next number of the object type's name counter, starting at 1. */
	public int getNextCounter(ContentTypeId contentTypeId) throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			try {
				storedContentType(store, contentTypeId);
			} catch (ContentTypeNotFoundException e) {
				throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1101), "No object type with id " + contentTypeId), null, e);
			}
			Map<Long, Integer> counters = store.table(COUNTERS);
			Integer last = counters.get(contentTypeId.getId());
			int next = last == null ? 1 : last.intValue() + 1;
			counters.put(contentTypeId.getId(), next);
			store.save();
			return next;
		}
	}

	// ------------------------------------------------------------------ field groups and fields

	public BundleType addBundleType(BundleType bundleType) throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			checkName(bundleType.getName(), "field group");
			if (findBundleType(store, bundleType.getName()) != null) {
				throw exists("field group", bundleType.getName());
			}
			BundleType stored = copy(bundleType);
			stored.setBundleTypeId(new BundleTypeId(store.nextId()));
			prepareBundleType(store, stored, null);
			bundleTypes(store).put(stored.getBundleTypeId().getId(), stored);
			store.save();
			return readBundleType(store, stored);
		}
	}

	public BundleType updateBundleType(BundleType bundleType)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			BundleTypeId id = bundleType.getBundleTypeId();
			BundleType old = id == null ? null : bundleTypes(store).get(id.getId());
			if (old == null) {
				throw new BundleTypeNotFoundException();
			}
			checkName(bundleType.getName(), "field group");
			BundleType sameName = findBundleType(store, bundleType.getName());
			if (sameName != null && !sameName.getBundleTypeId().equals(id)) {
				throw exists("field group", bundleType.getName());
			}
			BundleType stored = copy(bundleType);
			if (stored.getPropertyTypes() == null) {
				stored.setPropertyTypes(old.getPropertyTypes());
			}
			prepareBundleType(store, stored, old);
			bundleTypes(store).put(id.getId(), stored);
			removeDependenciesOfMissingFields(store, old, stored);
			store.save();
			return readBundleType(store, stored);
		}
	}

	public void deleteBundleTypes(ArrayList<BundleTypeId> bundleTypeIds)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (BundleTypeId id : bundleTypeIds) {
				if (id == null || bundleTypes(store).get(id.getId()) == null) {
					throw new BundleTypeNotFoundException();
				}
			}
			for (BundleTypeId id : bundleTypeIds) {
				BundleType old = bundleTypes(store).remove(id.getId());
				Map<Long, ArrayList<Long>> assignments = store.table(CONTENT_TYPE_BUNDLE_TYPES);
				for (ArrayList<Long> ids : assignments.values()) {
					ids.remove(Long.valueOf(id.getId()));
				}
				BundleType none = new BundleType();
				none.setPropertyTypes(new ArrayList<PropertyType>());
				removeDependenciesOfMissingFields(store, old, none);
			}
			store.save();
		}
	}

	public BundleType getBundleType(BundleTypeId bundleTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			BundleType bundleType = bundleTypeId == null ? null : bundleTypes(store).get(bundleTypeId.getId());
			if (bundleType == null) {
				throw new BundleTypeNotFoundException();
			}
			return readBundleType(store, bundleType);
		}
	}

	public BundleType getBundleType(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			BundleType bundleType = findBundleType(store, name);
			if (bundleType == null) {
				throw new BundleTypeNotFoundException();
			}
			return readBundleType(store, bundleType);
		}
	}

	public BundleTypeId getBundleTypeId(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		return getBundleType(name).getBundleTypeId();
	}

	public ArrayList<BundleType> getBundleTypeList() throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ArrayList<BundleType> list = new ArrayList<BundleType>();
			for (BundleType bundleType : bundleTypes(store).values()) {
				list.add(readBundleType(store, bundleType));
			}
			return list;
		}
	}

	/** The field groups whose type is one of the given ones. */
	public ArrayList<BundleType> getBundleTypesForTypes(ArrayList<Integer> types)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		ArrayList<BundleType> list = new ArrayList<BundleType>();
		for (BundleType bundleType : getBundleTypeList()) {
			if (types != null && types.contains(Integer.valueOf((int) bundleType.getType()))) {
				list.add(bundleType);
			}
		}
		return list;
	}

	public ArrayList<BundleType> getAssociatedBundleTypeList(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, BundleTypeNotFoundException {
		return getContentType(contentTypeId).getBundleTypes();
	}

	public ArrayList<BundleType> getAssociatedBundleTypeList(String contentTypeName)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, BundleTypeNotFoundException {
		return getContentType(contentTypeName).getBundleTypes();
	}

	/** A field group is in use while an object type carries it. */
	public boolean isInUse(BundleTypeId bundleTypeId) throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, ArrayList<Long>> assignments = store.table(CONTENT_TYPE_BUNDLE_TYPES);
			for (ArrayList<Long> ids : assignments.values()) {
				if (bundleTypeId != null && ids.contains(Long.valueOf(bundleTypeId.getId()))) {
					return true;
				}
			}
			return false;
		}
	}

	public PropertyType getPropertyType(BundleTypeId bundleTypeId, String name)
			throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			BundleType bundleType = bundleTypeId == null ? null : bundleTypes(store).get(bundleTypeId.getId());
			if (bundleType != null && bundleType.getPropertyTypes() != null) {
				for (PropertyType propertyType : bundleType.getPropertyTypes()) {
					if (propertyType.getName() != null && propertyType.getName().equals(name)) {
						return readPropertyType(store, propertyType);
					}
				}
			}
			throw new PropertyTypeNotFoundException();
		}
	}

	public PropertyType getPropertyType(PropertyTypeId propertyTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			PropertyType propertyType = findPropertyType(store, propertyTypeId);
			if (propertyType == null) {
				throw new PropertyTypeNotFoundException();
			}
			return readPropertyType(store, propertyType);
		}
	}

	public PropertyTypeId getPropertyTypeId(BundleTypeId bundleTypeId, String name)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException, PropertyTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (bundleTypeId == null || bundleTypes(store).get(bundleTypeId.getId()) == null) {
				throw new BundleTypeNotFoundException();
			}
		}
		return getPropertyType(bundleTypeId, name).getPropertyTypeId();
	}

	/** Stores the given fields in place of the stored fields with the same ids. */
	public void updatePropertyTypes(PropertyType[] propertyTypes)
			throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (PropertyType propertyType : propertyTypes) {
				if (findPropertyType(store, propertyType.getPropertyTypeId()) == null) {
					throw new PropertyTypeNotFoundException();
				}
			}
			for (PropertyType propertyType : propertyTypes) {
				for (BundleType bundleType : bundleTypes(store).values()) {
					ArrayList<PropertyType> fields = bundleType.getPropertyTypes();
					for (int i = 0; fields != null && i < fields.size(); i++) {
						if (propertyType.getPropertyTypeId().equals(fields.get(i).getPropertyTypeId())) {
							PropertyType stored = copy(propertyType);
							stored.setBundleTypeId(bundleType.getBundleTypeId());
							prepareEnumType(store, stored.getEnumType());
							fields.set(i, stored);
						}
					}
				}
			}
			store.save();
		}
	}

	public EnumVal getEnumVal(EnumValId enumValId)
			throws OpenpagesServiceException, OpenpagesSessionException, EnumValNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (BundleType bundleType : bundleTypes(store).values()) {
				for (PropertyType propertyType : fields(bundleType)) {
					EnumType enumType = propertyType.getEnumType();
					if (enumType != null && enumType.getValues() != null) {
						for (EnumVal enumVal : enumType.getValues()) {
							if (enumValId != null && enumValId.equals(enumVal.getEnumValId())) {
								return copy(enumVal);
							}
						}
					}
				}
			}
			throw new EnumValNotFoundException();
		}
	}

	/** The computation handler of that name, or null when the platform has none of that name. */
	public ComputationHandlerDefinition getComputationHandlerDefinition(String name)
			throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, ComputationHandlerDefinition> handlers = computationHandlers(store);
			for (ComputationHandlerDefinition handler : handlers.values()) {
				if (handler.getName() != null && handler.getName().equals(name)) {
					return copy(handler);
				}
			}
			return null;
		}
	}

	// ------------------------------------------------------------------ file types

	public FileType addFileType(FileType fileType) throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			checkName(fileType.getName(), "file type");
			if (findFileType(store, fileType.getName()) != null) {
				throw exists("file type", fileType.getName());
			}
			FileType stored = copy(fileType);
			stored.setFileTypeId(new FileTypeId(store.nextId()));
			fileTypes(store).put(stored.getFileTypeId().getId(), stored);
			store.save();
			return copy(stored);
		}
	}

	public FileType updateFileType(FileType fileType)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			FileTypeId id = fileType.getFileTypeId();
			if (id == null || fileTypes(store).get(id.getId()) == null) {
				throw new FileTypeNotFoundException();
			}
			checkName(fileType.getName(), "file type");
			FileType sameName = findFileType(store, fileType.getName());
			if (sameName != null && !sameName.getFileTypeId().equals(id)) {
				throw exists("file type", fileType.getName());
			}
			FileType stored = copy(fileType);
			fileTypes(store).put(id.getId(), stored);
			store.save();
			return copy(stored);
		}
	}

	public FileType getFileType(FileTypeId fileTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			FileType fileType = fileTypeId == null ? null : fileTypes(store).get(fileTypeId.getId());
			if (fileType == null) {
				throw new FileTypeNotFoundException();
			}
			return copy(fileType);
		}
	}

	public FileType getFileType(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			FileType fileType = findFileType(store, name);
			if (fileType == null) {
				throw new FileTypeNotFoundException();
			}
			return copy(fileType);
		}
	}

	public ArrayList<FileTypeSummary> getFileTypeList() throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			ArrayList<FileTypeSummary> list = new ArrayList<FileTypeSummary>();
			for (FileType fileType : fileTypes(store).values()) {
				list.add(copy(fileType));
			}
			return list;
		}
	}

	public FileTypeSummary getFileTypeSummary(FileTypeId fileTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		return getFileType(fileTypeId);
	}

	public FileTypeSummary getFileTypeSummary(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		return getFileType(name);
	}

	public FileTypeSummary getFileTypeSummary(String mimeType, String fileExtension)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		for (FileTypeSummary fileType : getFileTypeList()) {
			if (equal(mimeType, fileType.getMimeType()) && equalIgnoreCase(fileExtension, fileType.getFileExtension())) {
				return fileType;
			}
		}
		throw new FileTypeNotFoundException();
	}

	public ArrayList<FileTypeSummary> getFileTypesByFileExtension(String fileExtension)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		if (fileExtension != null && fileExtension.startsWith(".")) {
			fileExtension = fileExtension.substring(1);
		}
		ArrayList<FileTypeSummary> list = new ArrayList<FileTypeSummary>();
		for (FileTypeSummary fileType : getFileTypeList()) {
			if (equalIgnoreCase(fileExtension, fileType.getFileExtension())) {
				list.add(fileType);
			}
		}
		if (list.isEmpty()) {
			throw new FileTypeNotFoundException();
		}
		return list;
	}

	/** A file type is in use while an object type takes files of it. */
	public boolean isInUse(FileTypeId fileTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (fileTypeId == null || fileTypes(store).get(fileTypeId.getId()) == null) {
				throw new FileTypeNotFoundException();
			}
			// In use while files of the type are in the repository.
			Map<Long, Resource> resources = store.table(RepositoryService.RESOURCES);
			for (Resource resource : resources.values()) {
				if (fileTypeId.equals(resource.getFileTypeId())) {
					return true;
				}
			}
			return false;
		}
	}

	// ------------------------------------------------------------------ associations and hierarchy types

	public ContentTypeAssociationMap getContentTypeAssociations()
			throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return new ContentTypeAssociationMap(copy(new ArrayList<ContentTypeAssociation>(associations(store).values())));
		}
	}

	/**
	 * Adds the given associations, or updates them where the same parent, child, type and
	 * hierarchy type is stored already. The attachment (type 2) between two types is switched on
	 * and off with their association (type 1).
	 */
	public void setContentTypeAssociations(ArrayList<ContentTypeAssociation> associations)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (ContentTypeAssociation association : associations) {
				storedContentType(store, association.getParentId());
				storedContentType(store, association.getChildId());
			}
			for (ContentTypeAssociation association : associations) {
				ContentTypeAssociation stored = copy(association);
				ContentTypeAssociation same = null;
				for (ContentTypeAssociation candidate : associations(store).values()) {
					if ((stored.getAssociationId() != null && stored.getAssociationId().equals(candidate.getAssociationId()))
							|| (stored.getParentId().equals(candidate.getParentId())
									&& stored.getChildId().equals(candidate.getChildId())
									&& stored.getType() == candidate.getType()
									&& equal(stored.getHierarchyType(), candidate.getHierarchyType()))) {
						same = candidate;
						break;
					}
				}
				stored.setAssociationId(same != null ? same.getAssociationId() : new ContentTypeAssociationId(store.nextId()));
				associations(store).put(stored.getAssociationId().getId(), stored);
				for (ContentTypeAssociation attachment : associations(store).values()) {
					if (stored.getType() == 1 && attachment.getType() == 2 && stored.getParentId().equals(attachment.getParentId())
							&& stored.getChildId().equals(attachment.getChildId()) && equal(stored.getHierarchyType(), attachment.getHierarchyType())) {
						attachment.setIsSupported(stored.getIsSupported());
					}
				}
			}
			store.save();
		}
	}

	/** The associations of the hierarchy type and of the ones it inherits from. */
	public ArrayList<ContentTypeAssociation> getHierarchyTypeRules(String hierarchyTypeName)
			throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return copy(new ArrayList<ContentTypeAssociation>(hierarchyRules(store, hierarchyTypeName)));
		}
	}

	public void addHierarchyType(HierarchyType hierarchyType)
			throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			checkName(hierarchyType.getName(), "relationship set");
			if (findHierarchyType(store, hierarchyType.getName()) != null) {
				throw exists("relationship set", hierarchyType.getName());
			}
			if (hierarchyType.getInheritsFrom() != null && findHierarchyType(store, hierarchyType.getInheritsFrom()) == null) {
				throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1108), "No relationship set named " + hierarchyType.getInheritsFrom()), null, Arrays.asList(hierarchyType.getInheritsFrom()), null);
			}
			hierarchyType.setHierarchyTypeId(new HierarchyTypeId(store.nextId()));
			hierarchyTypes(store).put(hierarchyType.getHierarchyTypeId().getId(), copy(hierarchyType));
			store.save();
		}
	}

	/** The hierarchy type of that name, or null. */
	public HierarchyType getHierarchyType(String name) throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			HierarchyType hierarchyType = findHierarchyType(store, name);
			return hierarchyType == null ? null : copy(hierarchyType);
		}
	}

	public List<HierarchyType> getHierarchyTypes() throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return copy(new ArrayList<HierarchyType>(hierarchyTypes(store).values()));
		}
	}

	/**
	 * The chains of object types leading from the start type to the end type through the
	 * associations of the hierarchy type (of the association type, 1 as every caller asks):
	 * downwards (parent to child) when down, upwards otherwise. Each path lists the types from
	 * start to end.
	 */
	public List<ContentTypeAssociationPath> getContentTypeAssociationPaths(HierarchyTypeId hierarchyTypeId, ContentTypeId startContentTypeId, ContentTypeId endContentTypeId, int associationType, boolean down)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			storedContentType(store, startContentTypeId);
			storedContentType(store, endContentTypeId);
			// The associationType argument is never read in this stub. rulesOf returns the
			// hierarchy type's associations of every type, and neighbours keeps each one whose
			// supported flag is 1. The platform's method takes that argument to choose which
			// association type to follow.
			List<ContentTypeAssociation> rules = rulesOf(store, hierarchyTypeId);
			List<ContentTypeAssociationPath> paths = new ArrayList<ContentTypeAssociationPath>();
			List<ContentTypeId> path = new ArrayList<ContentTypeId>();
			path.add(startContentTypeId);
			collectPaths(rules, path, endContentTypeId, down, paths);
			return paths;
		}
	}

	/** The object types reached from the given one through the hierarchy type: downwards for direction 1, upwards otherwise; immediateOnly keeps the direct ones. */
	public ArrayList<ContentType> getRelatedContentTypes(HierarchyTypeId hierarchyTypeId, ContentTypeId contentTypeId, int direction, boolean immediateOnly)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			storedContentType(store, contentTypeId);
			List<ContentTypeAssociation> rules = rulesOf(store, hierarchyTypeId);
			List<ContentTypeId> reached = new ArrayList<ContentTypeId>();
			List<ContentTypeId> current = new ArrayList<ContentTypeId>();
			current.add(contentTypeId);
			while (!current.isEmpty()) {
				List<ContentTypeId> next = new ArrayList<ContentTypeId>();
				for (ContentTypeId from : current) {
					for (ContentTypeId to : neighbours(rules, from, direction == 1)) {
						if (!reached.contains(to) && !to.equals(contentTypeId)) {
							reached.add(to);
							next.add(to);
						}
					}
				}
				current = immediateOnly ? new ArrayList<ContentTypeId>() : next;
			}
			ArrayList<ContentType> related = new ArrayList<ContentType>();
			for (ContentTypeId id : reached) {
				related.add(readContentType(store, storedContentType(store, id)));
			}
			return related;
		}
	}

	// ------------------------------------------------------------------ field dependencies

	public Dependency addDependency(Dependency dependency, boolean validate)
			throws OpenpagesServiceException, OpenpagesSessionException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (validate) {
				validateDependency(store, dependency);
			}
			Dependency stored = copy(dependency);
			stored.setDependencyId(new DependencyId(store.nextId()));
			assignDependencyIds(store, stored);
			dependencies(store).put(stored.getDependencyId().getId(), stored);
			store.save();
			return copy(stored);
		}
	}

	public Dependency updateDependency(Dependency dependency, boolean validate)
			throws OpenpagesServiceException, OpenpagesSessionException, DependencyNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			DependencyId id = dependency.getDependencyId();
			if (id == null || dependencies(store).get(id.getId()) == null) {
				throw new DependencyNotFoundException();
			}
			if (validate) {
				validateDependency(store, dependency);
			}
			Dependency stored = copy(dependency);
			assignDependencyIds(store, stored);
			dependencies(store).put(id.getId(), stored);
			store.save();
			return copy(stored);
		}
	}

	public void deleteDependency(DependencyId dependencyId)
			throws OpenpagesServiceException, OpenpagesSessionException, DependencyNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (dependencyId == null || dependencies(store).remove(dependencyId.getId()) == null) {
				throw new DependencyNotFoundException();
			}
			store.save();
		}
	}

	public Dependency getDependency(DependencyId dependencyId)
			throws OpenpagesServiceException, OpenpagesSessionException, DependencyNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Dependency dependency = dependencyId == null ? null : dependencies(store).get(dependencyId.getId());
			if (dependency == null) {
				throw new DependencyNotFoundException();
			}
			return copy(dependency);
		}
	}

	/** The dependency holding that controller. */
	public Dependency getDependency(ControllerId controllerId)
			throws OpenpagesServiceException, OpenpagesSessionException, DependencyNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			for (Dependency dependency : dependencies(store).values()) {
				for (Controller controller : dependency.getControllers()) {
					if (controllerId != null && controllerId.equals(controller.getControllerId())) {
						return copy(dependency);
					}
				}
			}
			throw new DependencyNotFoundException();
		}
	}

	/** The dependency of that field of the object type with that behaviour, or null. */
	public Dependency getDependency(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId, int behavior)
			throws OpenpagesServiceException, OpenpagesSessionException {
		for (Dependency dependency : getDependencies(contentTypeId, propertyTypeId)) {
			if (dependency.getBehavior() == behavior) {
				return dependency;
			}
		}
		return null;
	}

	public ArrayList<Dependency> getDependencies(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, DependencyNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			storedContentType(store, contentTypeId);
			ArrayList<Dependency> list = new ArrayList<Dependency>();
			for (Dependency dependency : dependencies(store).values()) {
				if (contentTypeId.equals(dependency.getContentTypeId())) {
					list.add(copy(dependency));
				}
			}
			return list;
		}
	}

	public ArrayList<Dependency> getDependencies(ContentTypeId contentTypeId, int behavior)
			throws OpenpagesServiceException, OpenpagesSessionException {
		ArrayList<Dependency> list = new ArrayList<Dependency>();
		for (Dependency dependency : allDependencies()) {
			if (equal(contentTypeId, dependency.getContentTypeId()) && dependency.getBehavior() == behavior) {
				list.add(dependency);
			}
		}
		return list;
	}

	/** The dependencies of that (dependent) field of the object type. */
	public ArrayList<Dependency> getDependencies(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException {
		ArrayList<Dependency> list = new ArrayList<Dependency>();
		for (Dependency dependency : allDependencies()) {
			if (equal(contentTypeId, dependency.getContentTypeId()) && equal(propertyTypeId, dependency.getPropertyTypeId())) {
				list.add(dependency);
			}
		}
		return list;
	}

	/** The dependencies that field of the object type controls. */
	public ArrayList<Dependency> getDependenciesByController(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			if (findPropertyType(store, propertyTypeId) == null) {
				throw new PropertyTypeNotFoundException();
			}
		}
		ArrayList<Dependency> list = new ArrayList<Dependency>();
		for (Dependency dependency : allDependencies()) {
			for (Controller controller : dependency.getControllers()) {
				ContentTypeId controllerType = controller.getContentTypeId() != null ? controller.getContentTypeId() : dependency.getContentTypeId();
				if (equal(contentTypeId, controllerType) && equal(propertyTypeId, controller.getPropertyTypeId())) {
					list.add(dependency);
					break;
				}
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ store helpers

	static Map<Long, ContentType> contentTypes(PlatformStore store) {
		return store.table(CONTENT_TYPES);
	}

	static Map<Long, BundleType> bundleTypes(PlatformStore store) {
		return store.table(BUNDLE_TYPES);
	}

	static Map<Long, FileType> fileTypes(PlatformStore store) {
		Map<Long, FileType> fileTypes = store.table(FILE_TYPES);
		if (fileTypes.isEmpty()) {
			// A new platform knows the file types of its own page templates and page specs.
			seedFileType(store, fileTypes, "Page Template", "text/xml", "pagetemplate");
			seedFileType(store, fileTypes, "Page Specification", "text/xml", "pagespec");
			store.save();
		}
		return fileTypes;
	}

	private static void seedFileType(PlatformStore store, Map<Long, FileType> fileTypes, String name, String mimeType, String fileExtension) {
		FileType fileType = new FileType();
		fileType.setFileTypeId(new FileTypeId(store.nextId()));
		fileType.setName(name);
		fileType.setMimeType(mimeType);
		fileType.setFileExtension(fileExtension);
		fileTypes.put(fileType.getFileTypeId().getId(), fileType);
	}

	static Map<Long, ContentTypeAssociation> associations(PlatformStore store) {
		return store.table(ASSOCIATIONS);
	}

	static Map<Long, HierarchyType> hierarchyTypes(PlatformStore store) {
		return store.table(HIERARCHY_TYPES);
	}

	static Map<Long, Dependency> dependencies(PlatformStore store) {
		return store.table(DEPENDENCIES);
	}

	static ContentType findContentType(PlatformStore store, String name) {
		for (ContentType contentType : contentTypes(store).values()) {
			if (contentType.getName() != null && contentType.getName().equals(name)) {
				return contentType;
			}
		}
		return null;
	}

	static ContentType storedContentType(PlatformStore store, ContentTypeId contentTypeId) throws ContentTypeNotFoundException {
		ContentType contentType = contentTypeId == null ? null : contentTypes(store).get(contentTypeId.getId());
		if (contentType == null) {
			throw new ContentTypeNotFoundException();
		}
		return contentType;
	}

	static BundleType findBundleType(PlatformStore store, String name) {
		for (BundleType bundleType : bundleTypes(store).values()) {
			if (bundleType.getName() != null && bundleType.getName().equals(name)) {
				return bundleType;
			}
		}
		return null;
	}

	static PropertyType findPropertyType(PlatformStore store, PropertyTypeId propertyTypeId) {
		if (propertyTypeId != null) {
			for (BundleType bundleType : bundleTypes(store).values()) {
				PropertyType propertyType = bundleType.getPropertyType(propertyTypeId);
				if (propertyType != null) {
					return propertyType;
				}
			}
		}
		return null;
	}

	static FileType findFileType(PlatformStore store, String name) {
		for (FileType fileType : fileTypes(store).values()) {
			if (fileType.getName() != null && fileType.getName().equals(name)) {
				return fileType;
			}
		}
		return null;
	}

	static HierarchyType findHierarchyType(PlatformStore store, String name) {
		for (HierarchyType hierarchyType : hierarchyTypes(store).values()) {
			if (hierarchyType.getName() != null && hierarchyType.getName().equals(name)) {
				return hierarchyType;
			}
		}
		return null;
	}

	/**
	 * The root folder of an object type: the folder of its id, or the folder of its path, which
	 * the repository creates when it does not exist yet.
	 */
	private static void prepareRootFolder(ContentType contentType) {
		RepositoryService repository = new RepositoryService(null);
		try {
			if (contentType.getRootFolderId() != null) {
				contentType.setRootFolderId(new ResourceId(contentType.getRootFolderId().getId()));
				contentType.setRootFolderPath(repository.getResource(contentType.getRootFolderId()).getFullPath());
			} else if (contentType.getRootFolderPath() != null && contentType.getRootFolderPath().trim().length() > 0) {
				ArrayList<String> paths = new ArrayList<String>();
				paths.add(contentType.getRootFolderPath().trim());
				repository.createFolders(paths);
				ResourceId folderId = repository.getResourceId(contentType.getRootFolderPath().trim());
				contentType.setRootFolderId(new ResourceId(folderId.getId()));
				contentType.setRootFolderPath(repository.getResource(folderId).getFullPath());
			}
		} catch (Exception e) {
			throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1109), "Cannot use the root folder "
					+ (contentType.getRootFolderId() != null ? contentType.getRootFolderId().toString() : contentType.getRootFolderPath())
					+ " for object type " + contentType.getName() + ": " + e.getMessage()), null, e);
		}
	}

	/** The root folder of the stored object type, or null. */
	static Resource rootFolder(ContentType contentType) {
		RepositoryService repository = new RepositoryService(null);
		try {
			if (contentType.getRootFolderId() != null) {
				return repository.getResource(contentType.getRootFolderId());
			}
			if (contentType.getRootFolderPath() != null) {
				return repository.getResource(contentType.getRootFolderPath());
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/** The field groups supplied with the platform (System Fields) stay on the object types that have them. */
	private static void keepVendorFieldGroups(PlatformStore store, ContentType given) {
		Map<Long, ArrayList<Long>> bundleAssignments = store.table(CONTENT_TYPE_BUNDLE_TYPES);
		ArrayList<Long> assigned = bundleAssignments.get(given.getContentTypeId().getId());
		if (given.getBundleTypes() == null || assigned == null) {
			return;
		}
		List<Long> kept = new ArrayList<Long>();
		for (BundleType bundleType : given.getBundleTypes()) {
			if (bundleType != null && bundleType.getBundleTypeId() != null) {
				kept.add(bundleType.getBundleTypeId().getId());
			}
		}
		for (Long bundleTypeId : assigned) {
			BundleType bundleType = bundleTypes(store).get(bundleTypeId);
			if (bundleType != null && bundleType.getIsSuppliedByVendor() && !kept.contains(bundleTypeId)) {
				throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1223), "The field group "
						+ bundleType.getName() + " is supplied with the platform"), null, Arrays.asList(bundleType.getName()), null);
			}
		}
	}

	/** Stores the object type (without its lists) and the ids of its field groups and file types from the given one. */
	private static void putContentType(PlatformStore store, ContentType stored, ContentType given) {
		Map<Long, ArrayList<Long>> bundleAssignments = store.table(CONTENT_TYPE_BUNDLE_TYPES);
		Map<Long, ArrayList<Long>> fileAssignments = store.table(CONTENT_TYPE_FILE_TYPES);
		long id = stored.getContentTypeId().getId();
		if (given.getBundleTypes() != null || !bundleAssignments.containsKey(id)) {
			ArrayList<Long> ids = new ArrayList<Long>();
			for (BundleType bundleType : given.getBundleTypes() == null ? new ArrayList<BundleType>() : given.getBundleTypes()) {
				BundleTypeId bundleTypeId = bundleType == null ? null : bundleType.getBundleTypeId();
				if (bundleTypeId == null || bundleTypes(store).get(bundleTypeId.getId()) == null) {
					throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1102), "Unknown field group "
							+ (bundleType == null ? null : bundleType.getName()) + " for object type " + stored.getName()), null, null);
				}
				if (!ids.contains(bundleTypeId.getId())) {
					ids.add(bundleTypeId.getId());
				}
			}
			bundleAssignments.put(id, ids);
		}
		if (given.getFileTypes() != null || !fileAssignments.containsKey(id)) {
			ArrayList<Long> ids = new ArrayList<Long>();
			for (Object fileType : given.getFileTypes() == null ? new ArrayList<Object>() : given.getFileTypes()) {
				FileTypeId fileTypeId = fileType == null ? null : ((FileTypeSummary) fileType).getFileTypeId();
				if (fileTypeId == null || fileTypes(store).get(fileTypeId.getId()) == null) {
					throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1105), "Unknown file type for object type " + stored.getName()), null, null);
				}
				if (!ids.contains(fileTypeId.getId())) {
					ids.add(fileTypeId.getId());
				}
			}
			fileAssignments.put(id, ids);
		}
		stored.setBundleTypes(null);
		stored.setFileTypes(null);
		contentTypes(store).put(id, stored);
	}

	/** A copy of the stored object type with its field groups and file types filled in. */
	static ContentType readContentType(PlatformStore store, ContentType stored) {
		ContentType contentType = copy(stored);
		Map<Long, ArrayList<Long>> bundleAssignments = store.table(CONTENT_TYPE_BUNDLE_TYPES);
		Map<Long, ArrayList<Long>> fileAssignments = store.table(CONTENT_TYPE_FILE_TYPES);
		ArrayList<BundleType> bundles = new ArrayList<BundleType>();
		ArrayList<Long> bundleIds = bundleAssignments.get(stored.getContentTypeId().getId());
		for (Long bundleTypeId : bundleIds == null ? new ArrayList<Long>() : bundleIds) {
			BundleType bundleType = bundleTypes(store).get(bundleTypeId);
			if (bundleType != null) {
				bundles.add(readBundleType(store, bundleType));
			}
		}
		ArrayList<FileType> files = new ArrayList<FileType>();
		ArrayList<Long> fileIds = fileAssignments.get(stored.getContentTypeId().getId());
		for (Long fileTypeId : fileIds == null ? new ArrayList<Long>() : fileIds) {
			FileType fileType = fileTypes(store).get(fileTypeId);
			if (fileType != null) {
				files.add(copy(fileType));
			}
		}
		contentType.setBundleTypes(bundles);
		contentType.setFileTypes(files);
		if (contentType.getType() == 0 && contentType.getMasterForm() == null) {
			// A type made without its kind (as the ObjectManager loads them) is of kind 3, its objects
			// made from its fields, unless its objects are forms of a schema.
			contentType.setType(3);
		}
		return contentType;
	}

	static BundleType readBundleType(PlatformStore store, BundleType stored) {
		BundleType bundleType = copy(stored);
		if (bundleType.getPropertyTypes() == null) {
			bundleType.setPropertyTypes(new ArrayList<PropertyType>());
		}
		for (PropertyType propertyType : bundleType.getPropertyTypes()) {
			resolveComputationHandler(store, propertyType);
		}
		return bundleType;
	}

	static PropertyType readPropertyType(PlatformStore store, PropertyType stored) {
		PropertyType propertyType = copy(stored);
		resolveComputationHandler(store, propertyType);
		return propertyType;
	}

	/** The platform's computation handlers by id, made on first use. */
	private static Map<Long, ComputationHandlerDefinition> computationHandlers(PlatformStore store) {
		Map<Long, ComputationHandlerDefinition> handlers = store.table(COMPUTATION_HANDLERS);
		if (handlers.isEmpty()) {
			for (String[] handler : PLATFORM_COMPUTATION_HANDLERS) {
				Map<String, String> attributes = new LinkedHashMap<String, String>();
				for (int i = 1; i < handler.length; i++) {
					attributes.put(handler[i], "");
				}
				long id = store.nextId();
				handlers.put(id, new ComputationHandlerDefinition(new ComputationHandlerId(id), handler[0], attributes));
			}
			store.save();
		}
		return handlers;
	}

	private static void resolveComputationHandler(PlatformStore store, PropertyType propertyType) {
		ComputationHandlerDefinition definition = null;
		if (propertyType.getComputationHandlerId() != null) {
			Map<Long, ComputationHandlerDefinition> handlers = computationHandlers(store);
			definition = handlers.get(propertyType.getComputationHandlerId().getId());
		}
		propertyType.setComputationHandlerDefinition(definition == null ? null : copy(definition));
	}

	private static List<PropertyType> fields(BundleType bundleType) {
		return bundleType.getPropertyTypes() == null ? new ArrayList<PropertyType>() : bundleType.getPropertyTypes();
	}

	/**
	 * Gives new fields and enum values their ids, ties the fields to the field group and checks
	 * that field names are unique in it. Fields of the old group keep their ids by name.
	 */
	private static void prepareBundleType(PlatformStore store, BundleType bundleType, BundleType old) {
		ArrayList<PropertyType> fields = bundleType.getPropertyTypes() == null ? new ArrayList<PropertyType>() : bundleType.getPropertyTypes();
		List<String> names = new ArrayList<String>();
		for (PropertyType field : fields) {
			checkName(field.getName(), "field");
			if (names.contains(field.getName())) {
				throw exists("field", field.getName());
			}
			names.add(field.getName());
			if (field.getPropertyTypeId() == null && old != null) {
				for (PropertyType oldField : fields(old)) {
					if (field.getName().equals(oldField.getName())) {
						field.setPropertyTypeId(oldField.getPropertyTypeId());
					}
				}
			}
			if (field.getPropertyTypeId() == null) {
				field.setPropertyTypeId(new PropertyTypeId(store.nextId()));
			}
			field.setBundleTypeId(bundleType.getBundleTypeId());
			field.setComputationHandlerDefinition(null);
			if (old != null && field.getEnumType() != null && field.getEnumType().getValues() != null) {
				PropertyType oldField = old.getPropertyType(field.getPropertyTypeId());
				EnumType oldEnumType = oldField == null ? null : oldField.getEnumType();
				for (EnumVal enumVal : field.getEnumType().getValues()) {
					for (int i = 0; enumVal.getEnumValId() == null && oldEnumType != null && oldEnumType.getValues() != null
							&& i < oldEnumType.getValues().size(); i++) {
						EnumVal oldEnumVal = oldEnumType.getValues().get(i);
						if (oldEnumVal.getName() != null && oldEnumVal.getName().equals(enumVal.getName())) {
							enumVal.setEnumValId(oldEnumVal.getEnumValId());
						}
					}
				}
			}
			prepareEnumType(store, field.getEnumType());
			field.setDefaultValue(typedDefaultValue(field));
		}
		bundleType.setPropertyTypes(fields);
	}

	/**
	 * The default value in the class of the field's data type, as the callers read it back: the
	 * value number of the default picklist value (Integer, in a list for a multi-valued field), an
	 * Integer for an integer field, a Double for a decimal field. The pages hand it in as text;
	 * blank text is no default, text that is no number stays as it is.
	 */
	private static Object typedDefaultValue(PropertyType field) {
		Object value = field.getDefaultValue();
		if (!(value instanceof String)) {
			return value;
		}
		String text = ((String) value).trim();
		int dataType = field.getDataType();
		if (dataType != 7 && dataType != 1 && dataType != 2) {
			return value;
		}
		if (text.length() == 0) {
			return null;
		}
		try {
			if (dataType == 2) {
				return Double.valueOf(text);
			}
			Integer number = Integer.valueOf(text);
			if (dataType == 7 && field.getIsMultiValued()) {
				ArrayList<Integer> values = new ArrayList<Integer>();
				values.add(number);
				return values;
			}
			return number;
		} catch (NumberFormatException notNumber) {
			// not a number: kept as given
			return value;
		}
	}

	private static void prepareEnumType(PlatformStore store, EnumType enumType) {
		if (enumType != null && enumType.getValues() != null) {
			int position = 0;
			for (EnumVal enumVal : enumType.getValues()) {
				position++;
				if (enumVal.getEnumValId() == null) {
					enumVal.setEnumValId(new EnumValId(store.nextId()));
				}
				// A value given no order takes its place in the list.
				if (enumVal.getObjectOrder() <= 0) {
					enumVal.setObjectOrder(position);
				}
			}
			// The values are kept in their order, wherever in the list a changed one was put.
			enumType.getValues().sort(Comparator.comparingInt(EnumVal::getObjectOrder));
		}
	}

	/** Drops the dependencies on fields the old field group had and the new one has not. */
	private static void removeDependenciesOfMissingFields(PlatformStore store, BundleType old, BundleType now) {
		List<PropertyTypeId> kept = new ArrayList<PropertyTypeId>();
		for (PropertyType field : fields(now)) {
			kept.add(field.getPropertyTypeId());
		}
		List<PropertyTypeId> gone = new ArrayList<PropertyTypeId>();
		for (PropertyType field : fields(old)) {
			if (!kept.contains(field.getPropertyTypeId())) {
				gone.add(field.getPropertyTypeId());
			}
		}
		for (Dependency dependency : new ArrayList<Dependency>(dependencies(store).values())) {
			boolean uses = gone.contains(dependency.getPropertyTypeId());
			for (Controller controller : dependency.getControllers()) {
				uses = uses || gone.contains(controller.getPropertyTypeId());
			}
			if (uses) {
				dependencies(store).remove(dependency.getDependencyId().getId());
			}
		}
	}

	private static List<ContentTypeAssociation> hierarchyRules(PlatformStore store, String hierarchyTypeName) {
		List<String> names = new ArrayList<String>();
		HierarchyType hierarchyType = findHierarchyType(store, hierarchyTypeName);
		names.add(hierarchyTypeName);
		while (hierarchyType != null && hierarchyType.getInheritsFrom() != null && !names.contains(hierarchyType.getInheritsFrom())) {
			names.add(hierarchyType.getInheritsFrom());
			hierarchyType = findHierarchyType(store, hierarchyType.getInheritsFrom());
		}
		ArrayList<ContentTypeAssociation> rules = new ArrayList<ContentTypeAssociation>();
		for (ContentTypeAssociation association : associations(store).values()) {
			if (names.contains(association.getHierarchyType())) {
				rules.add(association);
			}
		}
		return rules;
	}

	private static List<ContentTypeAssociation> rulesOf(PlatformStore store, HierarchyTypeId hierarchyTypeId) {
		HierarchyType hierarchyType = hierarchyTypeId == null ? null : hierarchyTypes(store).get(hierarchyTypeId.getId());
		if (hierarchyType == null) {
			throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1108), "No relationship set with id " + hierarchyTypeId), null, Arrays.asList(String.valueOf(hierarchyTypeId)), null);
		}
		return hierarchyRules(store, hierarchyType.getName());
	}

	private static List<ContentTypeId> neighbours(List<ContentTypeAssociation> rules, ContentTypeId from, boolean down) {
		List<ContentTypeId> neighbours = new ArrayList<ContentTypeId>();
		for (ContentTypeAssociation rule : rules) {
			if (rule.getIsSupported() == 1) {
				ContentTypeId near = down ? rule.getParentId() : rule.getChildId();
				ContentTypeId far = down ? rule.getChildId() : rule.getParentId();
				if (from.equals(near) && !neighbours.contains(far)) {
					neighbours.add(far);
				}
			}
		}
		return neighbours;
	}

	private static void collectPaths(List<ContentTypeAssociation> rules, List<ContentTypeId> path, ContentTypeId end, boolean down,
			List<ContentTypeAssociationPath> paths) {
		ContentTypeId last = path.get(path.size() - 1);
		for (ContentTypeId next : neighbours(rules, last, down)) {
			if (next.equals(end)) {
				List<ContentTypeId> found = new ArrayList<ContentTypeId>(path);
				found.add(next);
				paths.add(new ContentTypeAssociationPath(found));
			} else if (!path.contains(next)) {
				path.add(next);
				collectPaths(rules, path, end, down, paths);
				path.remove(path.size() - 1);
			}
		}
	}

	private ArrayList<Dependency> allDependencies() {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return copy(new ArrayList<Dependency>(dependencies(store).values()));
		}
	}

	/** The object type and the fields a dependency names must exist. */
	private static void validateDependency(PlatformStore store, Dependency dependency) {
		if (dependency.getContentTypeId() == null || contentTypes(store).get(dependency.getContentTypeId().getId()) == null) {
			throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1101), "Unknown object type " + dependency.getContentTypeId() + " in dependency"), null, null);
		}
		if (findPropertyType(store, dependency.getPropertyTypeId()) == null) {
			throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1103), "Unknown field " + dependency.getPropertyTypeId() + " in dependency"), null, null);
		}
		for (Controller controller : dependency.getControllers()) {
			if (findPropertyType(store, controller.getPropertyTypeId()) == null) {
				throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1103), "Unknown controlling field " + controller.getPropertyTypeId() + " in dependency"), null, null);
			}
		}
	}

	private static void assignDependencyIds(PlatformStore store, Dependency dependency) {
		for (Controller controller : dependency.getControllers()) {
			if (controller.getControllerId() == null) {
				controller.setControllerId(new ControllerId(store.nextId()));
			}
			for (DependencyAssociation association : controller.getAssociations()) {
				if (association.getDependencyAssociationId() == null) {
					association.setDependencyAssociationId(new DependencyAssociationId(store.nextId()));
				}
				// An association held by picklist value carries the text value "EMPTY".
				if (association.getControllerValue() == null && association.getControllerValueId() != null) {
					association.setControllerValue("EMPTY");
				}
			}
		}
	}

	private static void checkName(String name, String what) {
		if (name == null || name.trim().length() == 0) {
			throw new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1201), "A " + what + " needs a name"), null, null, null);
		}
	}

	private static IllegalOperationException exists(String what, String name) {
		return new IllegalOperationException(null, new ErrorMessage(new ErrorMessageId(-1200), "A " + what + " named " + name + " exists already"), null, Arrays.asList(name), null);
	}

	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static boolean equalIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** A deep copy, so that callers never hold the stored objects. */
	@SuppressWarnings("unchecked")
	static <T> T copy(T object) {
		if (object == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			return (T) in.readObject();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Cannot copy " + object.getClass().getName(), e);
		}
	}
}
