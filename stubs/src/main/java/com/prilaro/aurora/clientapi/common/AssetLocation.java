/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.clientapi.common;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

/** Where the content of an asset is kept. */
public class AssetLocation {

	/** Writes the content into the zip stream's current entry. */
	public void read(ZipOutputStream out) throws IOException {
		throw new UnsupportedOperationException();
	}
}
