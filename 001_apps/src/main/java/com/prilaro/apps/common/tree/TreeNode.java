package com.prilaro.apps.common.tree;

import com.prilaro.sdk.common.ObjectId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A single node in a tree.
 */
public class TreeNode implements Serializable
{
	/** <code>TREE_LEVEL</code> is the key for tree level. */
	public final static String	TREE_LEVEL							= "treeLevel";
	/**
	 * The state values are 0 to 4. A new node and clear() both start at NODE_STATE_UNDETERMINED,
	 * and each is... method tests for exactly one value.
	 */
	public final static int		NODE_STATE_UNDETERMINED				= 0;
	public final static int		NODE_STATE_EXPANDED_ONE_LEVEL		= 1;
	public final static int		NODE_STATE_EXPANDED_FULLY			= 2;
	public final static int		NODE_STATE_COLLAPSED_ONE_LEVEL		= 3;
	public final static int		NODE_STATE_COLLAPSED_FULLY			= 4;

	/** <code>_nodeName</code> represents the node name. */
	private String				_nodeName							= "";
	/** <code>_nodeLevel</code> mean current tree node level */
	private int					_nodeLevel							= 0;

	/** <code>_state</code> node state. */
	private int					_state								= NODE_STATE_UNDETERMINED;
	/** <code>_objectId</code> node object id. */
	private ObjectId			_objectId							= null;
	/** <code>_children</code> children nodes of current node. */
	private List				_children							= new ArrayList();

	/**
	 * Constructor.
	 * 
	 * @param nodeName
	 *            node name
	 */
	public TreeNode(String nodeName)
	{
		// Names are stored trimmed, and a null name throws NullPointerException from trim(). The
		// same applies to the other name constructor and setNodeName.
		_nodeName = nodeName.trim();
	}

	/**
	 * Constructor.
	 * 
	 * @param nodeName
	 *            node name
	 * @param level
	 *            node level
	 */
	public TreeNode(String nodeName, int level)
	{
		_nodeName = nodeName.trim();
		_nodeLevel = level;
	}

	/**
	 * Constructor.
	 * 
	 * @param objectId
	 *            node ID
	 */
	public TreeNode(ObjectId objectId)
	{
		// A node built from an id keeps the empty name and level 0.
		_objectId = objectId;
	}

	/**
	 * get node name.
	 * 
	 * @return node name
	 */
	public String getNodeName()
	{
		return _nodeName;
	}
	
	/**
	 * set node name.
	 * @param nodeName
	 */
	public void setNodeName(String nodeName) 
	{
		_nodeName = nodeName.trim();
	}

	/**
	 * get tree node level.
	 * 
	 * @return node level
	 */
	public int getNodeLevel()
	{
		return _nodeLevel;
	}

	/**
	 * set node level.
	 * @param nodeLevel
	 */
	public void setNodeLevel(int nodeLevel)
	{
		_nodeLevel = nodeLevel;
	}
	
	/**
	 * @return node title
	 */
	public String getNodeTitle()
	{
		return _nodeName;
	}

	/**
	 * set node ID.
	 * 
	 * @param objectId
	 */
	public void setObjectId(ObjectId objectId)
	{
		_objectId = objectId;
	}

	/**
	 * get tree node state.
	 * 
	 * @return node state
	 */
	public int getState()
	{
		return _state;
	}

	/**
	 * set tree node state.
	 * 
	 * @param state
	 *            node state
	 */
	public void setState(int state)
	{
		_state = state;
	}

	/**
	 * set tree node children.
	 * 
	 * @param children
	 *            node children
	 */
	public void setChildren(List children)
	{
		// The list is stored as given, not copied, so the caller's later changes show through
		// getChildren.
		_children = children;
	}

	/**
	 * get tree node children.
	 * 
	 * @return node children
	 */
	public List getChildren()
	{
		return _children;
	}

	/**
	 * get node ID.
	 * 
	 * @return node ID
	 */
	public ObjectId getObjectId()
	{
		return _objectId;
	}

	/**
	 * determine whether node is collapsed one level.
	 * 
	 * @return <tt>true</tt> if node is collapsed one level.
	 */
	public boolean isCollapsedOneLevel()
	{
		if (_state == NODE_STATE_COLLAPSED_ONE_LEVEL)
		{
			return true;
		}
		return false;
	}

	/**
	 * determine whether node is collapsed fully.
	 * 
	 * @return <tt>true</tt> if node is collapsed fully.
	 */
	public boolean isCollapsedFully()
	{
		if (_state == NODE_STATE_COLLAPSED_FULLY)
		{
			return true;
		}
		return false;
	}

	/**
	 * determine whether node is expanded one level.
	 * 
	 * @return <tt>true</tt> if node is expanded one level.
	 */
	public boolean isExpandedOneLevel()
	{
		if (_state == NODE_STATE_EXPANDED_ONE_LEVEL)
		{
			return true;
		}
		return false;
	}

	/**
	 * determine whether node is expanded fully.
	 * 
	 * @return <tt>true</tt> if node is expanded fully.
	 */
	public boolean isExpandedFully()
	{
		if (_state == NODE_STATE_EXPANDED_FULLY)
		{
			return true;
		}
		return false;
	}

	/**
	 * determine whether node is undetermined.
	 * 
	 * @return <tt>true</tt> if node state is undetermined.
	 */
	public boolean isUndetermined()
	{
		if (_state == NODE_STATE_UNDETERMINED)
		{
			return true;
		}
		return false;
	}

	/**
	 * clear tree node data.
	 */
	public void clear()
	{

		_nodeName = "";
		_nodeLevel = 0;
		_state = NODE_STATE_UNDETERMINED;
		_objectId = null;
		// A fresh list replaces the children instead of emptying the old one, so a list obtained
		// earlier from getChildren keeps its elements.
		_children = new ArrayList();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{

		StringBuffer sb = new StringBuffer();
		sb.append("Node type: " + _nodeName);
		sb.append("  Level: " + _nodeLevel);
		sb.append("  Id: " + getObjectId());
		return sb.toString();
	}

	/**
	 * Returns the node name, followed by the object id when one is set.
	 * 
	 * @return String
	 */
	public String getNodeIdentity()
	{
		if (getObjectId() != null)
		{
			// For example, the name "folder" with an id gives "folder." followed by the id's
			// toString().
			return getNodeName() + "." + getObjectId().toString();
		}
		return getNodeName();
	}

	/**
	 * Returns the object id as a string, or an empty string when none is set.
	 * 
	 * @return String
	 */
	public String getNodeValue()
	{
		if (getObjectId() != null)
		{
			return getObjectId().toString();
		}
		return "";
	}
}
