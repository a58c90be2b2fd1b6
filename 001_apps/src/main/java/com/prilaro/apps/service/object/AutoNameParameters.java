package com.prilaro.apps.service.object;

import com.prilaro.sdk.repository.ResourceId;

import java.io.Serializable;

/**
 * Parameters passed to the object service "isAutoNamed" method.
 */

public class AutoNameParameters implements Serializable {
	/**
	 * Stays -1 until setOperation is called.
	 */
	private int	_operation				= -1;
	private	String 		_objectTypeName 		= null;
	/**
	 * ObjectService.isAutoNamed passes only the type name and operation on, so this value is not
	 * read there.
	 */
	private ResourceId _parentObjectId		= null;


	/**
	 * Gets the operation code  
	 * @return the operation code
	 */
	public int getOperation() {
		return _operation;
	}
	
	/**
	 * Sets the operation code
	 * @param operation operation code
	 */
	public void setOperation(int operation) {
		this._operation = operation;
	}
	
	/**
	 * Returns the ObjectTypeName of the object that might be auto-named.
	 * @return objectTypeName
	 */
	public String getObjectTypeName() {
		return _objectTypeName;
	}
	
	/**
	 * Sets the objectTypeName of the object that might be auto-named.
	 * @param objectTypeName
	 */
	public void setObjectTypeName(String objectTypeName) {
		this._objectTypeName = objectTypeName;
	}
	
	/**
	 * gets the Parent object ID, if applicable for the auto-name check
	 * @return parentObjectID
	 */
	public ResourceId getParentObjectId() {
		return _parentObjectId;
	}
	
	/**
	 * Sets the Parent object ID, if applicable for the auto-name check
	 * @param parentObjectId
	 */
	public void setParentObjectId(ResourceId parentObjectId) {
		this._parentObjectId = parentObjectId;
	}
	
}
