/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.common;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

import com.prilaro.sdk.repository.FileLocation;

/** Where the content of an asset is kept. */
public class AssetLocation {
	private final FileLocation location;

	public AssetLocation(FileLocation location) {
		this.location = location;
	}

	/** Writes the content into the zip stream's current entry. */
	public void read(ZipOutputStream out) throws IOException {
		location.read(out);
	}
}
