/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.rule;

import com.prilaro.sdk.metadata.ContentTypeId;
import java.util.ArrayList;

public class PropertyUpdateRule extends Rule {
	private static final long serialVersionUID = 1L;


	private ContentTypeId contentTypeId;
	private ArrayList propertyUpdates;

	public PropertyUpdateRule(String name, String description, ContentTypeId contentTypeId) {
		super(name, description, 1);
		this.contentTypeId = contentTypeId;
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public ArrayList getPropertyUpdates() {
		return propertyUpdates;
	}

	public void setPropertyUpdates(ArrayList propertyUpdates) {
		this.propertyUpdates = propertyUpdates;
	}
}
