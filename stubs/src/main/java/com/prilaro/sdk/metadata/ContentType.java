/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import java.util.ArrayList;

public class ContentType extends ContentTypeSummary {
	private static final long serialVersionUID = 1L;

	private ArrayList<BundleType> bundleTypes;
	private ArrayList fileTypes;
	private boolean isFtsEnabled;
	private boolean isSuppliedByVendor;

	public ContentType() {
	}

	public ArrayList<BundleType> getBundleTypes() {
		return bundleTypes;
	}

	public void setBundleTypes(ArrayList<BundleType> bundleTypes) {
		this.bundleTypes = bundleTypes;
	}

	public ArrayList getFileTypes() {
		return fileTypes;
	}

	public void setFileTypes(ArrayList fileTypes) {
		this.fileTypes = fileTypes;
	}

	public boolean getIsFtsEnabled() {
		return isFtsEnabled;
	}

	public void setIsFtsEnabled(boolean isFtsEnabled) {
		this.isFtsEnabled = isFtsEnabled;
	}

	public boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public void setIsSuppliedByVendor(boolean isSuppliedByVendor) {
		this.isSuppliedByVendor = isSuppliedByVendor;
	}
}
