/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata.dependency;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Controller implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	private ControllerId controllerId;
	private ArrayList<DependencyAssociation> associations = new ArrayList<DependencyAssociation>();
	private ContentTypeId contentTypeId;
	private PropertyTypeId propertyTypeId;

	public Controller() {
	}

	public ControllerId getControllerId() {
		return controllerId;
	}

	/** Set by the metadata service when it stores the dependency. */
	public void setControllerId(ControllerId controllerId) {
		this.controllerId = controllerId;
	}

	public ArrayList<DependencyAssociation> getAssociations() {
		return associations;
	}

	public void addAssociation(DependencyAssociation association) {
		associations.add(association);
	}

	public void removeAssociation(DependencyAssociationId associationId) {
		for (Iterator<DependencyAssociation> it = associations.iterator(); it.hasNext();) {
			DependencyAssociation association = it.next();
			if (associationId != null && associationId.equals(association.getDependencyAssociationId())) {
				it.remove();
			}
		}
	}

	public Object clone() {
		try {
			Controller copy = (Controller) super.clone();
			copy.associations = new ArrayList<DependencyAssociation>(associations);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public ContentTypeId getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeId contentTypeId) {
		this.contentTypeId = contentTypeId;
	}

	public PropertyTypeId getPropertyTypeId() {
		return propertyTypeId;
	}

	public void setPropertyTypeId(PropertyTypeId propertyTypeId) {
		this.propertyTypeId = propertyTypeId;
	}
}
