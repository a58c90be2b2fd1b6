package com.prilaro.apps.common.tools.DataBuilder.nodes;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the folder tree that DataBuilder builds while it creates categorized objects,
 * and that ObjectWriter then writes out. A node holds its folder name and its child nodes; a node
 * without children is a leaf.
 */
public class FolderTreeNode 
{
	private String name;
	private List children = new ArrayList();
	
	public FolderTreeNode(String name)
	{
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * The live list of child nodes; callers add to it directly.
	 */
	public List getChildren()
	{
		return children;
	}
	
	public void setChildren(List children)
	{
		this.children = children;
	}
}
