/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.json.java;

import java.io.IOException;
import java.util.HashMap;

public class JSONObject extends HashMap implements JSONArtifact {
	private static final long serialVersionUID = 1L;


	public static JSONObject parse(String str) throws IOException {
		Object value = JSON.parse(str);
		if (!(value instanceof JSONObject)) {
			throw new IOException("JSON text is not an object");
		}
		return (JSONObject) value;
	}

	public String serialize() throws IOException {
		StringBuilder sb = new StringBuilder();
		JSON.write(sb, this);
		return sb.toString();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		JSON.write(sb, this);
		return sb.toString();
	}
}
