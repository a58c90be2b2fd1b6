/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata.dependency;

import com.prilaro.sdk.metadata.EnumValId;
import java.io.Serializable;

public class DependencyAssociation implements Serializable {
	private static final long serialVersionUID = 1L;

	private DependencyAssociationId dependencyAssociationId;
	private EnumValId controllerValueId;
	private EnumValId dependentValueId;
	private String controllerValue;

	public DependencyAssociation() {
	}

	public DependencyAssociationId getDependencyAssociationId() {
		return dependencyAssociationId;
	}

	/** Set by the metadata service when it stores the dependency. */
	public void setDependencyAssociationId(DependencyAssociationId dependencyAssociationId) {
		this.dependencyAssociationId = dependencyAssociationId;
	}

	public EnumValId getControllerValueId() {
		return controllerValueId;
	}

	public void setControllerValueId(EnumValId controllerValueId) {
		this.controllerValueId = controllerValueId;
	}

	public EnumValId getDependentValueId() {
		return dependentValueId;
	}

	public void setDependentValueId(EnumValId dependentValueId) {
		this.dependentValueId = dependentValueId;
	}

	public String getControllerValue() {
		return controllerValue;
	}

	public void setControllerValue(String controllerValue) {
		this.controllerValue = controllerValue;
	}
}
