/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository;

import java.rmi.RemoteException;
import java.util.List;

import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.objectid.VersionId;
import com.prilaro.aurora.service.repository.resource.ResourceNotFoundException;
import com.prilaro.aurora.service.repository.storage.Location;
import com.prilaro.aurora.service.security.InvalidAccessTokenException;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceOptions;

/** The platform's repository service, as the web application calls it. */
public interface IRepositoryServiceDelegate {

	ResourceId getResourceId(String fullPath)
			throws ResourceNotFoundException, RepositoryServiceException, InvalidAccessTokenException, RemoteException;

	Resource getResource(ResourceId resourceId, ResourceOptions options)
			throws ResourceNotFoundException, RepositoryServiceException, InvalidAccessTokenException, RemoteException;

	List listFolder(ResourceId folderId, FolderListOptions options)
			throws ResourceNotFoundException, RepositoryServiceException, InvalidAccessTokenException, RemoteException;

	Location getLocation(ResourceId resourceId, VersionId versionId)
			throws ResourceNotFoundException, RepositoryServiceException, InvalidAccessTokenException, RemoteException;
}
