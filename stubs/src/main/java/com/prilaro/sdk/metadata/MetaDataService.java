/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyId;
import com.prilaro.sdk.metadata.dependency.DependencyNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MetaDataService {
	public BundleType addBundleType(BundleType bundleType) throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public ContentType addContentType(ContentType contentType)
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public Dependency addDependency(Dependency dependency, boolean validate)
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public FileType addFileType(FileType fileType) throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public void deleteBundleTypes(ArrayList<BundleTypeId> bundleTypeIds)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public void deleteContentTypes(ArrayList<ContentTypeId> contentTypeIds)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public void deleteDependency(DependencyId dependencyId)
			throws OpenpagesServiceException, OpenpagesSessionException, DependencyNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<BundleType> getAssociatedBundleTypeList(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, BundleTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<BundleType> getAssociatedBundleTypeList(String contentTypeName)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, BundleTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public BundleType getBundleType(BundleTypeId bundleTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public BundleType getBundleType(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public BundleTypeId getBundleTypeId(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<BundleType> getBundleTypeList() throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<BundleType> getBundleTypesForTypes(ArrayList<Integer> types)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ComputationHandlerDefinition getComputationHandlerDefinition(String name)
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public ContentType getContentType(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ContentType getContentType(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public List<ContentTypeAssociationPath> getContentTypeAssociationPaths(HierarchyTypeId hierarchyTypeId, ContentTypeId startContentTypeId, ContentTypeId endContentTypeId, int direction, boolean immediateOnly)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ContentTypeAssociationMap getContentTypeAssociations()
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public ContentTypeId getContentTypeId(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<ContentTypeSummary> getContentTypeList()
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public String getContentTypeNameForId(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ContentTypeSummary getContentTypeSummary(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ContentTypeSummary getContentTypeSummary(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<Dependency> getDependencies(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, DependencyNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<Dependency> getDependencies(ContentTypeId contentTypeId, int behavior)
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<Dependency> getDependencies(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<Dependency> getDependenciesByController(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Dependency getDependency(ControllerId controllerId)
			throws OpenpagesServiceException, OpenpagesSessionException, DependencyNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Dependency getDependency(DependencyId dependencyId)
			throws OpenpagesServiceException, OpenpagesSessionException, DependencyNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Dependency getDependency(ContentTypeId contentTypeId, PropertyTypeId propertyTypeId, int behavior)
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public int getCountOfFilesWithContentType(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<ContentType> getRelatedContentTypes(HierarchyTypeId hierarchyTypeId, ContentTypeId contentTypeId, int direction, boolean immediateOnly)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<ContentTypeAssociation> getHierarchyTypeRules(String hierarchyTypeName)
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public void addHierarchyType(HierarchyType hierarchyType)
			throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public EnumVal getEnumVal(EnumValId enumValId)
			throws OpenpagesServiceException, OpenpagesSessionException, EnumValNotFoundException {
		throw new UnsupportedOperationException();
	}

	public FileType getFileType(FileTypeId fileTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public FileType getFileType(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<FileTypeSummary> getFileTypeList() throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public FileTypeSummary getFileTypeSummary(FileTypeId fileTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public FileTypeSummary getFileTypeSummary(String name)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public FileTypeSummary getFileTypeSummary(String mimeType, String fileExtension)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ArrayList<FileTypeSummary> getFileTypesByFileExtension(String fileExtension)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public HierarchyType getHierarchyType(String name) throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public List<HierarchyType> getHierarchyTypes() throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public int getNextCounter(ContentTypeId contentTypeId) throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public PropertyType getPropertyType(BundleTypeId bundleTypeId, String name)
			throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public PropertyType getPropertyType(PropertyTypeId propertyTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public PropertyTypeId getPropertyTypeId(BundleTypeId bundleTypeId, String name)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException, PropertyTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public boolean hasAccessToContentType(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public boolean isInUse(BundleTypeId bundleTypeId) throws OpenpagesServiceException, OpenpagesSessionException {
		throw new UnsupportedOperationException();
	}

	public boolean isInUse(ContentTypeId contentTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public boolean isInUse(FileTypeId fileTypeId)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public void setContentTypeAssociations(ArrayList<ContentTypeAssociation> associations)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public BundleType updateBundleType(BundleType bundleType)
			throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public ContentType updateContentType(ContentType contentType)
			throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public Dependency updateDependency(Dependency dependency, boolean validate)
			throws OpenpagesServiceException, OpenpagesSessionException, DependencyNotFoundException {
		throw new UnsupportedOperationException();
	}

	public FileType updateFileType(FileType fileType)
			throws OpenpagesServiceException, OpenpagesSessionException, FileTypeNotFoundException {
		throw new UnsupportedOperationException();
	}

	public void updatePropertyTypes(PropertyType[] propertyTypes)
			throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
		throw new UnsupportedOperationException();
	}
}
