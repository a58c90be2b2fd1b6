/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

public class BusinessEntitySelector extends AbstractDisplayType {
	private static final long serialVersionUID = 1L;

	private String rootNodeFullPath;
	private int noOfLevels;

	public String getRootNodeFullPath() {
		return rootNodeFullPath;
	}

	public void setRootNodeFullPath(String rootNodeFullPath) {
		this.rootNodeFullPath = rootNodeFullPath;
	}

	public int getNoOfLevels() {
		return noOfLevels;
	}

	public void setNoOfLevels(int noOfLevels) {
		this.noOfLevels = noOfLevels;
	}
}
