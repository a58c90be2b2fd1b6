/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.framework;

import java.util.List;
import java.util.Properties;

import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.objectid.VersionId;
import com.prilaro.aurora.service.repository.IRepositoryServiceDelegate;
import com.prilaro.aurora.service.repository.resource.ResourceNotFoundException;
import com.prilaro.aurora.service.repository.storage.Location;
import com.prilaro.aurora.service.security.AuroraAccessToken;
import com.prilaro.aurora.service.security.InvalidAccessTokenException;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.RepositoryService;

/**
 * Gives the delegate through which the platform's services are called. The stand-in serves the
 * repository service, in this JVM, over the platform store, for the holder of a login session's
 * access token.
 */
public class ServiceDelegateFactory {

	public static Object getDelegate(AuroraAccessToken accessToken, Class<?> delegateInterface, Properties jndiProps) {
		throw new UnsupportedOperationException();
	}

	/** delegateType: 1 for a service in this JVM, 2 for a remote one. */
	public static Object getDelegate(AuroraAccessToken accessToken, Class<?> delegateInterface, int delegateType,
			Properties jndiProps) {
		if (delegateInterface != IRepositoryServiceDelegate.class) {
			throw new UnsupportedOperationException();
		}
		return new RepositoryServiceDelegate(accessToken);
	}

	private static final class RepositoryServiceDelegate implements IRepositoryServiceDelegate {
		private final AuroraAccessToken accessToken;

		RepositoryServiceDelegate(AuroraAccessToken accessToken) {
			this.accessToken = accessToken;
		}

		private RepositoryService repository() throws InvalidAccessTokenException {
			if (AuroraSession.userOf(accessToken) == null) {
				throw new InvalidAccessTokenException("No login session holds the access token");
			}
			return new RepositoryService(null);
		}

		public ResourceId getResourceId(String fullPath) throws ResourceNotFoundException, InvalidAccessTokenException {
			try {
				return new ResourceId(repository().getResourceId(fullPath).getId());
			} catch (com.prilaro.sdk.repository.ResourceNotFoundException e) {
				throw new ResourceNotFoundException(fullPath, e);
			}
		}

		public Resource getResource(ResourceId resourceId, ResourceOptions options) throws ResourceNotFoundException,
				InvalidAccessTokenException {
			try {
				return repository().getResource(resourceId, options);
			} catch (com.prilaro.sdk.repository.ResourceNotFoundException e) {
				throw new ResourceNotFoundException(String.valueOf(resourceId), e);
			} catch (com.prilaro.sdk.repository.AccessDeniedException e) {
				throw new ResourceNotFoundException(String.valueOf(resourceId), e);
			}
		}

		public List listFolder(ResourceId folderId, FolderListOptions options) throws InvalidAccessTokenException {
			return repository().listFolder(folderId, options);
		}

		public Location getLocation(ResourceId resourceId, VersionId versionId) throws InvalidAccessTokenException {
			return new Location(repository().getFileLocation(resourceId, versionId));
		}
	}
}
