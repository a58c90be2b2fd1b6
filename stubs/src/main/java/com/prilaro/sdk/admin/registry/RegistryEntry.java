/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import java.util.ArrayList;
import java.util.List;

public class RegistryEntry {
	private final RegistryEntrySummary summary;
	private final List<RegistryEntry> nodes;

	public RegistryEntry(RegistryEntrySummary summary, List<RegistryEntry> nodes) {
		this.summary = summary;
		this.nodes = nodes == null ? new ArrayList<RegistryEntry>() : nodes;
	}

	public RegistryEntrySummary getSummary() {
		return summary;
	}

	public RegistryEntryId getRegistryEntryId() {
		return summary.getRegistryEntryId();
	}

	public String name() {
		return summary.getName();
	}

	public String absolutePath() {
		return summary.getPath();
	}

	public String getDescription() {
		return summary.getDescription();
	}

	public String getValue(String defaultValue) {
		return summary.getValue() == null ? defaultValue : summary.getValue();
	}

	public boolean getIsEncrypted() {
		return summary.getIsEncrypted();
	}

	public boolean getIsHidden() {
		return summary.getIsHidden();
	}

	public boolean getIsProtected() {
		return summary.getIsProtected();
	}

	public List<RegistryEntry> nodes() {
		return nodes;
	}

	public String[] childrenNames() {
		String[] names = new String[nodes.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = nodes.get(i).name();
		}
		return names;
	}

	public boolean equals(Object o) {
		return o instanceof RegistryEntry && summary.getPath() != null && summary.getPath().equals(((RegistryEntry) o).absolutePath());
	}

	public int hashCode() {
		return summary.getPath() == null ? 0 : summary.getPath().hashCode();
	}
}
