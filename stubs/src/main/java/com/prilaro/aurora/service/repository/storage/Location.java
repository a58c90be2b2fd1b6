/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.prilaro.sdk.repository.FileLocation;

/** Where the content of a file version is kept. */
public class Location {

	private final FileLocation fileLocation;

	public Location(FileLocation fileLocation) {
		this.fileLocation = fileLocation;
	}

	public InputStream getInputStream() throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		fileLocation.read(content);
		return new ByteArrayInputStream(content.toByteArray());
	}
}
