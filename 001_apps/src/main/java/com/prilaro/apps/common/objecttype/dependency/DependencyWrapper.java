/*
 * Holds one row of the dependency list: the Dependency itself plus display strings for its
 * dependent field name, its behavior type label and its operator. The getSortedDependencyList
 * method fills it through the setters before sorting.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.sdk.metadata.dependency.Dependency;

public class DependencyWrapper 
{
	public static final String DEPENDENCY_FIELD = "dependentField";
	public static final String BEHAVIOR_TYPE = "behaviorType";
	public static final String OPERATOR_TYPE = "logicalOperator";
	
	/**
	 * Every field starts non-null, either as an empty string or a new Dependency, so a getter
	 * whose setter was never called still returns a usable value.
	 */
	private String _dependentField = "";
	private Dependency _dependency = new Dependency();
	private String _behaviorType = "";
	private String _operator = "";
	
	public Dependency getDependency() 
	{
		return _dependency;
	}
	
	public void setDependency(Dependency dependency) 
	{
		this._dependency = dependency;
	}
	
	public String getDependentField() {
		return _dependentField;
	}
	
	public void setDependentField(String dependentField) {
		this._dependentField = dependentField;
	}
	
	public String getBehaviorType() {
		return _behaviorType;
	}
	
	public void setBehaviorType(String behaviorType) {
		this._behaviorType = behaviorType;
	}
	
	public String getOperator() {
		return _operator;
	}
	
	public void setOperator(String operator) {
		this._operator = operator;
	}

}
