/*
 * Holds a content type and a display label as a mutable pair; the constructor sets both, and each
 * has its own getter and setter.
 */
package com.prilaro.apps.sosa.file;

import com.prilaro.sdk.metadata.ContentType;

public class ContentTypeWrapper {
	private String _label = "";
	private ContentType _ct = new ContentType();
	
	public ContentTypeWrapper(ContentType ct, String label) {
		_ct = ct; _label = label;
	}

	public ContentType getContentType() {
		return _ct;
	}

	public void setContentType(ContentType ct) {
		_ct = ct;
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}
}
