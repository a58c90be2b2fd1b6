/*
 * Tracks, for one child object type, how many parent resource paths of each parent type it needs
 * and which of those slots are already filled. The constructor turns declarations such as
 * PolicyZ-3 into a map from parent type name to a list holding that many Blank placeholders.
 * Callers test a slot with canAddParentObjectType and canAddParentPath, then
 * addParentResourceFullPath replaces the first Blank with a real path. isComplete turns true once
 * no Blank remains, and toString prints every slot, showing unfilled ones as none.
 */
package com.prilaro.apps.common.tools.DataBuilder.nodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SharedResourceNode 
{
	private String childResourceFullPath;
	private String childObjectTypeName;
	/**
	 * Maps each parent type name to a List whose entries are either a Blank (open slot) or a
	 * filled path String.
	 */
	private Map parentObjectsMap;
	
	
	/**
	 * 
	 * @param sharedParentObjects - List of Parent Object Type Names
	 * with optional MOD value
	 * i.e PolicyZ-3
	 */
	public SharedResourceNode(String childObjectTypeName, List sharedParentObjects)
	{
		this.childObjectTypeName = childObjectTypeName;
		this.parentObjectsMap = new HashMap();
		
		for (Iterator itr=sharedParentObjects.iterator();itr.hasNext();) 
		{
			String nextParentObject = (String)itr.next();
			if (!isValidParentObject(nextParentObject))
			{
				System.err.println("The shared parent declaration: "+nextParentObject+" for child "+childObjectTypeName+" has invalid syntax");
				// Invalid syntax stops the whole JVM rather than skipping the entry.
				System.exit(-1);
			}
			// For example, PolicyZ-3 splits into PolicyZ and 3, giving three slots, while PolicyZ
			// alone gives one. A count of 0 leaves an empty list, a count too large for an int
			// makes parseInt throw, and a repeated type name replaces the earlier list.
			String[] split = nextParentObject.split("-");
			String parentObjectTypeName = split[0];
			int parentObjectTypeAmount = 1;
			if (split.length > 1)
			{
				parentObjectTypeAmount = Integer.parseInt(split[1]);
			}
			
			List parentResourcePaths = new ArrayList();
			for (int i=0;i<parentObjectTypeAmount;i++) {
				parentResourcePaths.add(new Blank());
			}
			parentObjectsMap.put(parentObjectTypeName, parentResourcePaths);
		}
	}	
	
	/**
	 * The type must be declared; otherwise the lookup returns null and contains throws
	 * NullPointerException. Only refuses a path already recorded for that type.
	 */
	public boolean canAddParentPath(String parentResourceFullPath, String parentObjectTypeName)
	{
		List parentResourceFullPaths = this.getParentResourceFullPaths(parentObjectTypeName);
			
		if (parentResourceFullPaths.contains(parentResourceFullPath))
			return false;
		
		return true;
	}	

	/**
	 * True only for a declared type that still has at least one Blank slot.
	 */
	public boolean canAddParentObjectType(String parentObjectTypeName)
	{
		if (!parentObjectsMap.containsKey(parentObjectTypeName))
			return false;
			
		List parentResourceFullPaths = getParentResourceFullPaths(parentObjectTypeName);
		for (int i=0;i<parentResourceFullPaths.size();i++) {
			Object element = parentResourceFullPaths.get(i);
			if (element instanceof Blank) 
			{
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Fills the first Blank slot in list order, so slots fill from the front. When every slot is
	 * taken it throws IllegalStateException, and an undeclared type fails with
	 * NullPointerException at the size check.
	 */
	public void addParentResourceFullPath (String parentObjectTypeName, String parentResourceFullPath) throws IllegalStateException
	{
		List parentResourceFullPaths = getParentResourceFullPaths(parentObjectTypeName);
		boolean pathAdded = false;
		for (int i=0;!pathAdded;i++) {
			if (i >= parentResourceFullPaths.size()) throw new IllegalStateException("Unable to add path: "+parentResourceFullPath+" for: "+parentObjectTypeName);
			
			Object element = parentResourceFullPaths.get(i);
			if (element instanceof Blank) {
				parentResourceFullPaths.set(i,parentResourceFullPath);
				pathAdded = true;
			}
			if (pathAdded) return;
		}
	}
	
	//it is complete when the total number of parent resource full paths is equal to the number of parent resources required
	public boolean isComplete()
	{
		// Also true when no parent types were declared, since the loop then never runs.
		List parentObjectNames = getParentObjectTypeNames();
		for (Iterator itr=parentObjectNames.iterator();itr.hasNext();)
		{
			String parentObjectTypeName = (String)itr.next();
			List parentResourceFullPaths = getParentResourceFullPaths(parentObjectTypeName);
			for (int i=0;i<parentResourceFullPaths.size();i++) {
				Object element = parentResourceFullPaths.get(i);
				if (element instanceof Blank) {
					return false;
				}
			}
		}
		return true;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(childObjectTypeName+":"+childResourceFullPath+"\r\n");
		List parentObjectTypeNames = getParentObjectTypeNames();
		for (Iterator itr=parentObjectTypeNames.iterator();itr.hasNext();)
		{
			String parentObjectTypeName = (String)itr.next();
			List resources = getParentResourceFullPaths(parentObjectTypeName);
			for (Iterator i=resources.iterator();i.hasNext();) {
				Object resourcePath = i.next();
				buffer.append(parentObjectTypeName+":"+((resourcePath instanceof Blank)?"none":resourcePath)+"\r\n");
			}
		}
		return buffer.toString();
	}	
	
	public String getChildResourceFullPath() {
		return childResourceFullPath;
	}

	public void setChildResourceFullPath(String childResourceFullPath) {
		this.childResourceFullPath = childResourceFullPath;
	}

	/**
	 * Returns the list stored in the map, so changes made through it change this node's slots.
	 */
	public List getParentResourceFullPaths(String parentObjectTypeName) {
		return (List)parentObjectsMap.get(parentObjectTypeName);
	}

	public String getChildObjectTypeName() {
		return childObjectTypeName;
	}
	
	public List getParentObjectTypeNames()
	{
		// Order follows HashMap iteration, not the order of the declarations.
		List objectTypeNames = new ArrayList();
		for (Iterator itr=parentObjectsMap.keySet().iterator();itr.hasNext();)
		{
			objectTypeNames.add(itr.next());
		}
		
		return objectTypeNames;
	}
	
	private boolean isValidParentObject(String resourceType)
	{
		// A name of letters and digits, optionally followed by a hyphen and a digit count.
		String regex_name = "([A-Za-z0-9]+)|([A-Za-z0-9]+-[0-9]+)";
		if (resourceType.matches(regex_name))
			return true;

		return false;
	}		
	
	/**
	 * Placeholder for an unfilled slot, recognised elsewhere only through instanceof.
	 */
	public class Blank
	{
		public Blank()
		{}
	}
}
