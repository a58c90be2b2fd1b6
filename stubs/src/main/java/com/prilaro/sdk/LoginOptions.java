/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk;

public class LoginOptions {

	private String remoteAddress;
	private String remoteHost;
	private boolean inVendorMode;
	private boolean useLocalServices;
	private boolean isExternal;
	private String applicationId;

	public void setRemoteAddress(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public void setInVendorMode(boolean inVendorMode) {
		this.inVendorMode = inVendorMode;
	}

	public boolean getUseLocalServices() {
		return useLocalServices;
	}

	public void setUseLocalServices(boolean useLocalServices) {
		this.useLocalServices = useLocalServices;
	}

	public void setIsExternal(boolean isExternal) {
		this.isExternal = isExternal;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
}
