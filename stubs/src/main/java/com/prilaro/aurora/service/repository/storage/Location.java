/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.storage;

import java.io.IOException;
import java.io.InputStream;

/** Where the content of a file version is kept. */
public class Location {

	public InputStream getInputStream() throws IOException {
		throw new UnsupportedOperationException();
	}
}
