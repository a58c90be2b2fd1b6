/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileLocation {
	public void read(OutputStream out) throws IOException {
		throw new UnsupportedOperationException();
	}

	public void write(InputStream in) throws IOException {
		throw new UnsupportedOperationException();
	}
}
