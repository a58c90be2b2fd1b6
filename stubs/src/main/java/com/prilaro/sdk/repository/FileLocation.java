/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import java.io.InputStream;
import java.io.OutputStream;

public class FileLocation {
	public void read(OutputStream out) {
		throw new UnsupportedOperationException();
	}

	public void write(InputStream in) {
		throw new UnsupportedOperationException();
	}
}
