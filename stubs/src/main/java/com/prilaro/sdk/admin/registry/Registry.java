/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaro.sdk.util.PlatformStore;

/**
 * The registry settings: folders of entries kept in the platform store (table "admin.registry",
 * path to RegistryEntrySummary). The root folder "/" always exists.
 */
public class Registry {
	static final String TABLE = "admin.registry";

	public static boolean exists(String path) {
		return "/".equals(normalize(path)) || entries().containsKey(normalize(path));
	}

	public static String getStringValue(String path, String defaultValue) {
		RegistryEntrySummary summary = entries().get(normalize(path));
		return summary == null || summary.getValue() == null ? defaultValue : summary.getValue();
	}

	public static boolean getBooleanValue(String path, boolean defaultValue) {
		String value = getStringValue(path, null);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public static int getIntValue(String path, int defaultValue) {
		String value = getStringValue(path, null);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The entry with its whole subtree; null when there is no entry at that path. */
	public static RegistryEntry getEntry(String path) {
		String normalized = normalize(path);
		Map<String, RegistryEntrySummary> entries = entries();
		RegistryEntrySummary summary = entries.get(normalized);
		if (summary == null) {
			if (!"/".equals(normalized)) {
				return null;
			}
			summary = new RegistryEntrySummary();
			summary.setRegistryEntryId(new RegistryEntryId(0));
			summary.setName("");
			summary.setPath("/");
		}
		Map<String, List<RegistryEntrySummary>> children = new HashMap<String, List<RegistryEntrySummary>>();
		for (RegistryEntrySummary candidate : entries.values()) {
			String parent = parentPath(candidate.getPath());
			if (!candidate.getPath().equals(parent)) {
				if (!children.containsKey(parent)) {
					children.put(parent, new ArrayList<RegistryEntrySummary>());
				}
				children.get(parent).add(candidate);
			}
		}
		return build(summary, children);
	}

	public static List<RegistryEntry> getChildEntries(String path) {
		RegistryEntry entry = getEntry(path);
		return entry == null ? new ArrayList<RegistryEntry>() : entry.nodes();
	}

	static Map<String, RegistryEntrySummary> entries() {
		RegistryCache.check();
		return PlatformStore.get().table(TABLE);
	}

	/** A path in the form "/A/B": one leading slash, no trailing slash, no empty parts. */
	static String normalize(String path) {
		StringBuilder sb = new StringBuilder();
		if (path != null) {
			for (String part : path.split("/")) {
				if (part.trim().length() > 0) {
					sb.append('/').append(part.trim());
				}
			}
		}
		return sb.length() == 0 ? "/" : sb.toString();
	}

	static String parentPath(String path) {
		int index = path.lastIndexOf('/');
		return index <= 0 ? "/" : path.substring(0, index);
	}

	private static RegistryEntry build(RegistryEntrySummary summary, Map<String, List<RegistryEntrySummary>> children) {
		List<RegistryEntry> nodes = new ArrayList<RegistryEntry>();
		if (children.containsKey(summary.getPath())) {
			for (RegistryEntrySummary child : children.get(summary.getPath())) {
				nodes.add(build(child, children));
			}
		}
		return new RegistryEntry((RegistryEntrySummary) summary.clone(), nodes);
	}
}
