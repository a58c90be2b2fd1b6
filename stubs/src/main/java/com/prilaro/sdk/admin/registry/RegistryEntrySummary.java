/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;

public class RegistryEntrySummary extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private RegistryEntryId registryEntryId;
	private String name;
	private String path;
	private String value;
	private String description;
	private boolean isEncrypted;
	private boolean isHidden;
	private boolean isProtected;

	public ObjectId getObjectId() {
		return registryEntryId;
	}

	public RegistryEntryId getRegistryEntryId() {
		return registryEntryId;
	}

	public void setRegistryEntryId(RegistryEntryId registryEntryId) {
		this.registryEntryId = registryEntryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public boolean getIsProtected() {
		return isProtected;
	}

	public void setIsProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}
}
