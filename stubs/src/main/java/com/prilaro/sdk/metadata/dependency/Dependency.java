/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata.dependency;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.PropertyTypeId;
import java.util.ArrayList;
import java.util.Iterator;

public class Dependency extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private ArrayList<Controller> controllers = new ArrayList<Controller>();
	private ContentTypeId contentTypeId;
	private PropertyTypeId propertyTypeId;
	private int behavior;
	private int logicalOperator;
	private boolean isDisabled;
	private boolean isDimension;
	private boolean isSuppliedByVendor;

	public Dependency() {
	}

	public DependencyId getDependencyId() {
		return (DependencyId) getObjectId();
	}

	/** Set by the metadata service when it stores the dependency. */
	public void setDependencyId(DependencyId dependencyId) {
		setObjectId(dependencyId);
	}

	public ArrayList<Controller> getControllers() {
		return controllers;
	}

	public void addController(Controller controller) {
		controllers.add(controller);
	}

	public void removeController(ControllerId controllerId) {
		for (Iterator<Controller> it = controllers.iterator(); it.hasNext();) {
			Controller controller = it.next();
			if (controllerId != null && controllerId.equals(controller.getControllerId())) {
				it.remove();
			}
		}
	}

	public Object clone() {
		Dependency copy = (Dependency) cloneAbstractObject();
		copy.controllers = new ArrayList<Controller>();
		for (Controller controller : controllers) {
			copy.controllers.add((Controller) controller.clone());
		}
		return copy;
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

	public int getBehavior() {
		return behavior;
	}

	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}

	public int getLogicalOperator() {
		return logicalOperator;
	}

	public void setLogicalOperator(int logicalOperator) {
		this.logicalOperator = logicalOperator;
	}

	public boolean getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean getIsDimension() {
		return isDimension;
	}

	public void setIsDimension(boolean isDimension) {
		this.isDimension = isDimension;
	}

	public boolean getIsSuppliedByVendor() {
		return isSuppliedByVendor;
	}

	public void setIsSuppliedByVendor(boolean isSuppliedByVendor) {
		this.isSuppliedByVendor = isSuppliedByVendor;
	}
}
