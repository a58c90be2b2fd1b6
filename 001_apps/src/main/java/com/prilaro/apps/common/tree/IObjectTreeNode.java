package com.prilaro.apps.common.tree;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;

/**
 * This interface should be implemented by DTOs that encapsulate an ObjectId
 */
public interface IObjectTreeNode
{
	/**
	 * Get the ObjectId for this node
	 * @return the ObjectId 
	 */
	public ObjectId getObjectId();

	/**
	 * Get the SOX Object for this node
	 * @return the AbstractObject. Note this may be a summary object
	 */
	public AbstractObject getObject();

}
