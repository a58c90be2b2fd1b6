/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public class SingleFileParamTypeSpec extends JspInputParamTypeSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private String[] allowedAssetTypes;
	private String[] allowedFileExtensions;
	private String initialFolder;

	public String[] getAllowedAssetTypes() {
		return allowedAssetTypes;
	}

	public void setAllowedAssetTypes(String[] allowedAssetTypes) {
		this.allowedAssetTypes = allowedAssetTypes;
	}

	public String[] getAllowedFileExtensions() {
		return allowedFileExtensions;
	}

	public void setAllowedFileExtensions(String[] allowedFileExtensions) {
		this.allowedFileExtensions = allowedFileExtensions;
	}

	public String getInitialFolder() {
		return initialFolder;
	}

	public void setInitialFolder(String initialFolder) {
		this.initialFolder = initialFolder;
	}
	private boolean navigationAllowed;

	public boolean isNavigationAllowed() {
		return navigationAllowed;
	}

	public void setNavigationAllowed(boolean navigationAllowed) {
		this.navigationAllowed = navigationAllowed;
	}
}
