/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.application.repository;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.ObjectNotFoundException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.VisibilityTypeId;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Folders of the repository, through the session's repository service.
 */
public class FolderSW {
	/**
	 * The folder of that path, created first (with any missing folder above it) when it does not
	 * exist. The platform's refusal (AccessDeniedException, naming the folder) reaches the caller.
	 */
	public static Resource create(String fullPath, OpenpagesSession session) throws OpenpagesException {
		RepositoryService repositoryService = session.getRepositoryService();
		if (!exists(repositoryService, fullPath)) {
			repositoryService.createFolders(new ArrayList<String>(Collections.singletonList(fullPath)));
		}
		return repositoryService.getResource(fullPath);
	}

	private static boolean exists(RepositoryService repositoryService, String fullPath) {
		try {
			repositoryService.getResourceId(fullPath);
			return true;
		} catch (com.prilaro.sdk.repository.ResourceNotFoundException e) {
			return false;
		}
	}

	/** A new folder of that name in the parent folder; the platform's refusal reaches the caller. */
	public static Resource create(String name, String description, ResourceId parentFolderId, OpenpagesSession session) throws OpenpagesException {
		Resource folder = new Resource(name, description, new ResourceTypeId(2L), new SubResourceTypeId(1L), parentFolderId, false,
				null, null, null, null, new VisibilityTypeId(1L), true);
		RepositoryService repositoryService = session.getRepositoryService();
		ResourceSummary created = repositoryService.createResource(folder, null);
		return repositoryService.getResource(created.getResourceId());
	}

	public static Resource get(ResourceId folderId, LabelId labelId, OpenpagesSession session) {
		try {
			return session.getRepositoryService().getResource(folderId);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ObjectNotFoundException(null, null, null, Collections.singletonList(String.valueOf(folderId)), e);
		}
	}

	public static Resource get(String fullPath, LabelId labelId, OpenpagesSession session) {
		try {
			return session.getRepositoryService().getResource(fullPath);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new ObjectNotFoundException(null, null, null, Collections.singletonList(fullPath), e);
		}
	}
}
