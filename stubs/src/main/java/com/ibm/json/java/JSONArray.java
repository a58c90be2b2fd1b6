/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.json.java;

import java.io.IOException;
import java.util.ArrayList;

public class JSONArray extends ArrayList implements JSONArtifact {
	private static final long serialVersionUID = 1L;


	public static JSONArray parse(String str) throws IOException {
		Object value = JSON.parse(str);
		if (!(value instanceof JSONArray)) {
			throw new IOException("JSON text is not an array");
		}
		return (JSONArray) value;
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
