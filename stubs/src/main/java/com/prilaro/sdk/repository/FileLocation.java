/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.util.PlatformStore;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * The content of one version of a resource, kept in the store table "repository.content".
 */
public class FileLocation {
	private final ResourceId resourceId;
	private final VersionId versionId;

	FileLocation(ResourceId resourceId, VersionId versionId) {
		this.resourceId = resourceId;
		this.versionId = versionId;
	}

	/** Writes the content (none when the version has none) to the stream. */
	public void read(OutputStream out) throws IOException {
		PlatformStore store = PlatformStore.get();
		byte[] content;
		synchronized (store) {
			Map<Long, byte[]> contents = store.table(RepositoryService.CONTENT);
			content = contents.get(versionId.getId());
		}
		if (content != null) {
			out.write(content);
		}
	}

	/** Replaces the content of the version with what the stream holds. */
	public void write(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			Map<Long, byte[]> contents = store.table(RepositoryService.CONTENT);
			contents.put(versionId.getId(), bytes.toByteArray());
			Map<Long, Resource> resources = store.table(RepositoryService.RESOURCES);
			Resource resource = resources.get(resourceId.getId());
			if (resource != null) {
				for (Version version : resource.getVersions()) {
					if (versionId.equals(version.getVersionId())) {
						version.setContentLength(bytes.size());
					}
				}
				if (versionId.equals(resource.versionId)) {
					resource.contentLength = Long.valueOf(bytes.size());
				}
			}
			store.save();
		}
	}
}
