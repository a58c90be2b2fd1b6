/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.json.java;

import java.io.IOException;

public interface JSONArtifact {

	String serialize() throws IOException;
}
