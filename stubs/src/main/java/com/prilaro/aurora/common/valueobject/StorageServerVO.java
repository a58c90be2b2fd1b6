/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import java.io.Serializable;

public class StorageServerVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private Long storageServerId;
	private String name;

	public Long getStorageServerId() {
		return storageServerId;
	}

	public void setStorageServerId(Long storageServerId) {
		this.storageServerId = storageServerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
