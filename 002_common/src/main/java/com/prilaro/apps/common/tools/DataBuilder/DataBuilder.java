/*
 * Builds a generated tree of resource objects from values read through Configuration, writes them
 * as XML fragments through ObjectWriter into streams supplied by FileManager, and then prints
 * warnings and per-type counts. build opens the streams, logs in, writes the opening wrapper
 * elements and calls nestedObjectHelper on the root type. nestedObjectHelper and objectHelper
 * recurse through child types, creating each object and linking it to its parent. Shared children
 * are held in static partial and complete maps and written out as relationships after each
 * categorized object. All counters and maps are static, so they accumulate across every instance
 * in one JVM, and objectWriter must be set before build runs.
 */
package com.prilaro.apps.common.tools.DataBuilder;

import com.prilaro.apps.common.tools.DataBuilder.nodes.FolderTreeNode;
import com.prilaro.apps.common.tools.DataBuilder.nodes.SharedResourceNode;

import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataBuilder
{
	/**
	 * Instance field left null by the constructor; main assigns it, and build, the helpers and the
	 * flush methods all dereference it.
	 */
	private ObjectWriter objectWriter;
	/**
	 * A TreeMap, so statistics print sorted by key; besides object types it also holds the "Fully
	 * Shared Objects" and "Partially Shared Objects" totals added by the flush.
	 */
	private static Map statsMap = new TreeMap();//map of objects built and the numbers of each
	private static FolderTreeNode rootFolderTreeNode;
	/**
	 * Counts calls to incrementCount with a nonzero number, not their summed amounts:
	 * incrementCount("Fully Shared Objects", 5) adds 1 here but 5 to statsMap.
	 */
	public static int totalObjectCount = 0;
	/**
	 * Keyed by type name concatenated with the base categorization, and holds the zero-based index
	 * of the last object placed under that key.
	 */
	private static Map categorizedObjectCount = new HashMap();//keeps track of total objects of a particular type that have shared a particular subcategorization
	/**
	 * Child type name to the list of shared nodes whose isComplete returned true and which await
	 * writing by the next flush.
	 */
	private static Map completeSharedResourcesMap = new HashMap();//Fully Shared List
    /**
     * Child type name to the list of shared nodes that still accept parents; the first node found
     * that fits a parent type and path is reused.
     */
    private static Map partialSharedResourcesMap = new HashMap();//Partially Shared List
	/**
	 * Warning text to occurrence count, so identical messages are reported once with a tally.
	 */
	private static Map warnings = new HashMap(); //map of all the warnings
	/**
	 * MessageFormat pattern: {0} is the parent type and {1} the child type.
	 */
	private static final String WARNING_PARENT_NOT_CONFIGURED_TO_SHARE = "{0} is set up to be a parent of {1} but not set up to share {1}.  This {1} will be created as a non-shared object.";
	private static final String WARNING_SHARED_RESOURCE_NOT_COMPLETE = "Shared {0} is missing a parent {1}.  This is probably because there are not enough {1} parents available.";
	
	/**
	 * An exception from build propagates out of main, so System.exit(0) runs only after a
	 * successful build.
	 */
	public static void main(String[] args) throws Exception
	{
		DataBuilder dataBuilder = new DataBuilder();
		dataBuilder.objectWriter = new ObjectWriter();
 
		dataBuilder.build();
		System.exit(0);
	}
 
	protected void writeIntro(PrintStream ps)
	{
		ps.println("=====================");
		ps.println("DataBuilder");
		ps.println("Example Software Co.");
		ps.println("=====================");
		ps.println("Version:  1.11");
		ps.println("Data Build Date:  " + new Date());
	}
 
	
	/**
	 * The total printed at the end leaves out the Group, User, ACL and Resource Relationships
	 * keys; see getTotalCount.
	 */
	protected void writeStatistics(PrintStream ps)
	{
		ps.println("\r\n==========OBJECTS CREATED==========");
		Iterator itr = statsMap.entrySet().iterator();
		while (itr.hasNext())
		{
			Map.Entry entry = (Map.Entry)itr.next();
			ps.println(entry.getKey() + ":  " + entry.getValue());
		}
		ps.println("===================================\r\n\r\n");
		ps.println("Total Resources:  " + getTotalCount());
		ps.println("===================================\r\n\r\n");
	}
 
	/**
	 * The order matters: streams, login, opening tags, the resource tree, security setup, folders,
	 * closing tags, assembly, then the reports.
	 */
	public void build() throws Exception
	{
		PrintStream resourcesPS = null;
		PrintStream resRelationshipsPS = null;
		PrintStream foldersPS = null;
		PrintStream actorsPS = null;
		PrintStream groupRelationshipsPS = null;
		PrintStream logPS = null;
		PrintStream roleAssignmentsPS = null;
		try
		{
			// Each stream comes from FileManager before anything is written; only logPS is closed
			// here, and only on the success path.
			resourcesPS = FileManager.getResourcesPS();
			resRelationshipsPS = FileManager.getResRelationshipsPS();
			foldersPS = FileManager.getFoldersPS();
			actorsPS = FileManager.getActorsPS();
			groupRelationshipsPS = FileManager.getGroupRelationshipsPS();
			logPS = FileManager.getLogPS();
			roleAssignmentsPS = FileManager.getRoleAssignmentsPS();
 
			writeIntro(System.out);
			writeIntro(logPS);
 
			System.out.println("Logging into " + Configuration.getHostName() + ":" + Configuration.getPortNumber());
			logPS.println("Logging into " + Configuration.getHostName() + ":" + Configuration.getPortNumber());
			// Login happens before any resource object is created.
			MetaDataManager.login();
 
			foldersPS.println("<nonFormBasedResources>");
			actorsPS.println("<actors>");
			groupRelationshipsPS.println("<actorGroupMemberships>");
			roleAssignmentsPS.println("<roleAssignments>");
			resRelationshipsPS.println("<resourceSets>");
 
			// Every resource node written during the build lands inside this single resourceSet
			// element.
			resRelationshipsPS.println("<resourceSet name=\"SOX.ProjectDefault\" description=\"SOX.ProjectDefault\">");
 
			//Build resources
			FolderTreeNode root = new FolderTreeNode("ROOT");
			// The root type starts at its configured level count with number "0", so its nested
			// descendants are numbered "0-0", "0-1" and so on.
			String rootNodePath = nestedObjectHelper("SOXBusEntity", Configuration.getLevels("SOXBusEntity"), Configuration.getRootNodeCategorization(), "0", root);
 
			// The path returned for the root object is attached as the only child of the
			// configured root parent.
			resRelationshipsPS.println("<resourceNode name=\"" + Configuration.getRootNodeParent() + "\">");
			resRelationshipsPS.println("\t<resourceNodeChild name=\"" + rootNodePath + "\"/>");
			resRelationshipsPS.println("</resourceNode>");
 
			// Groups are attached to the root only when neither security mode is configured, and
			// Arme user profiles only when Arme security is on.
			if(!Configuration.useArmeSecurity() && !Configuration.useSimplifiedSecurity()){
				objectWriter.attachGroupsToRoot(Configuration.getBaseGroupName());//Must attach the Groups to the Resources
			}
			if(Configuration.useArmeSecurity())
				objectWriter.generateArmeUserProfiles();
 
			String rootNodeCategorization = Configuration.getRootNodeCategorization();
			// Wraps the built children in a single folder named after the categorization with
			// slashes removed, for example "/Corp" becomes "Corp"; this must happen before
			// generateFolders walks the tree.
			if (!rootNodeCategorization.equals(""))
			{
				FolderTreeNode temp = new FolderTreeNode(rootNodeCategorization.replaceAll("/", ""));
				temp.setChildren(root.getChildren());
				ArrayList tempList = new ArrayList();
				tempList.add(temp);
				root.setChildren(tempList);
			}
			objectWriter.generateFolders(root, "");
 
			resourcesPS.println("</nonFormBasedResources>");
			actorsPS.println("</actors>");
			groupRelationshipsPS.println("</actorGroupMemberships>");
			roleAssignmentsPS.println("</roleAssignments>");
			resRelationshipsPS.println("</resourceSet>");
			resRelationshipsPS.println("</resourceSets>");
 
			System.out.println("\r\nAssembling data...");
			// Assembly runs only after all closing tags are printed, so it works on complete
			// fragments.
			FileManager.assembleOuput();
 
			
				writeWarnings(System.out);
				writeWarnings(logPS);
			
 
			writeStatistics(System.out);
			writeStatistics(logPS);
 
			logPS.close();
		}
		catch (Exception e)
		{
			// Prints the message and stack trace, then rethrows so the caller sees the failure.
			System.err.println("\r\n\r\nDataBuilder is exiting...");
			System.err.println("\r\n\r\nPRINTING ERROR MESSAGE:");
			System.err.println(e.getMessage());
 
			System.err.println("\r\n\r\nPRINTING STACK TRACE:");
			e.printStackTrace();
			throw e;
		}
	}
 
	/**
	 * The funtion below is used to both generate new child objects and find appropriate parent objects
	 * Nested object metamodel should be pased in here (i.e. Engagement, Phase, Action Plan)
	 */
	protected String nestedObjectHelper(String objectTypeName, int level, String categorization, String number, FolderTreeNode treeNode)throws Exception
	{
		// Reads settings for both this type and its nested subtype, because the level decides
		// which of the two this call creates.
		String folderPath = Configuration.getFolder(objectTypeName);
		String namingConvention = Configuration.getNamingConvention(objectTypeName);
		String resourceName = Configuration.getResourceName(objectTypeName);
		String[] childrenTypes = Configuration.getChildObjectTypes(objectTypeName);
		int levels = Configuration.getLevels(objectTypeName);
		String nestedObjectTypeName = Configuration.getNestedSubTypeName(objectTypeName);
		String nestedFolderPath = Configuration.getFolder(nestedObjectTypeName);
		String nestedNamingConvention = Configuration.getNamingConvention(nestedObjectTypeName);
		String nestedResourceName = Configuration.getResourceName(nestedObjectTypeName);
		double nestedLeafNodes = Configuration.getLeafNodes(nestedObjectTypeName);
		double userLeafNodes = Configuration.getUserLeafNodes();
		String currentNamingConvention = "";
		String currentResourceName = "";
		String currentFolderPath = "";
		String currentCompletePath = "";
		String currentObjectTypeName = "";
		FolderTreeNode currentTreeNode = treeNode;
		//depending on the level, the obj name changes
		if(level < levels) {
			currentNamingConvention = nestedNamingConvention;
			currentResourceName = nestedResourceName;
			currentFolderPath = nestedFolderPath;
			currentObjectTypeName = nestedObjectTypeName;
		} else {
			currentNamingConvention = namingConvention;
			currentResourceName = resourceName;
			currentFolderPath = folderPath;
			currentObjectTypeName = objectTypeName;
		}
		//create the new object
		String newCategorization = categorization;
		// A categorized type adds its own name and number as a path segment and a matching tree
		// node, so folders mirror the nesting; other types go into numbered subfolders under the
		// current categorization.
		if (Configuration.getIsCategorizedBy(currentObjectTypeName))
		{
			newCategorization += "/" + currentNamingConvention + number;
			FolderTreeNode temp = new FolderTreeNode(currentNamingConvention + number);
			currentTreeNode.getChildren().add(temp);
			currentTreeNode = temp;
			currentCompletePath = objectWriter.createNestedResourceObject(currentObjectTypeName, currentNamingConvention, number, currentFolderPath + newCategorization, currentResourceName);
		}
		else
		{
			currentCompletePath = objectWriter.createResourceObject(currentFolderPath + getSubCategorizationFolder(categorization, currentFolderPath, currentObjectTypeName), currentNamingConvention + number, currentResourceName);
		}
		incrementCount(currentObjectTypeName);
		ArrayList children = new ArrayList();
		// Above level 1 the children are nestedLeafNodes further nested objects numbered with a
		// "-i" suffix; only at level 1 are the configured child types created.
		if(level > 1) {
			for(int i = 0; i < nestedLeafNodes; i++) {
				children.add(nestedObjectHelper(nestedObjectTypeName, level - 1, newCategorization, number + "-" + i, currentTreeNode));
			}
		} else {
			for (int i = 0; i < childrenTypes.length; i++)//For each child-levels check for shared resources
			{
				double leafNodes = Configuration.getLeafNodes(childrenTypes[i]);
				String childFullPath = null;
				for (int j = 0; j < leafNodes; j++)
				{
					// A null node means the child type is not shared, so a fresh child is created
					// and linked directly as a child of this object.
					SharedResourceNode sharedResourceNode = findAvailableSharedResourceNode(childrenTypes[i], currentObjectTypeName, currentCompletePath);
					// A shared node without a child yet gets one created by this parent; later
					// parents that find the same node reuse its child path instead of creating
					// another.
					if (sharedResourceNode == null || sharedResourceNode.getChildResourceFullPath() == null)
					{
						if(Configuration.getIsNestedType(childrenTypes[i])) {
							childFullPath = nestedObjectHelper(childrenTypes[i], Configuration.getLevels(childrenTypes[i]), newCategorization, number + "-" + j, currentTreeNode);
						} else {
							childFullPath = objectHelper(childrenTypes[i], newCategorization, number);
						}
						if (sharedResourceNode == null)
						{
							children.add(childFullPath);
							continue;
						}
						if (sharedResourceNode.getChildResourceFullPath() != null)
						{
							throw new IllegalStateException("How did I get here?");
						}
						sharedResourceNode.setChildResourceFullPath(childFullPath);
					}
					// Accepted parents are recorded on the shared node and linked later by the
					// flush, not added to children; if the node rejects this parent type, the
					// child is linked directly instead.
					if (sharedResourceNode.canAddParentObjectType(currentObjectTypeName))
					{
						sharedResourceNode.addParentResourceFullPath(currentObjectTypeName, currentCompletePath);
						if (sharedResourceNode.isComplete())
						{
							markSharedResourceNodeComplete(sharedResourceNode);
						}
					}
					else
					{
						children.add(childFullPath);
					}
				}
			}
		}
		// Writes the links from this object to its directly created children.
		objectWriter.createResourceNode(currentCompletePath, children);
		
		// After each categorized object every pending shared node, complete or partial, is written
		// and removed from its list.
		if (Configuration.getIsCategorizedBy(currentObjectTypeName))
		{
			flushSharedResourceRelationships();
		}
		return currentCompletePath;
	}
 
	/**
	 * Objects are named with the current per-type count, so they run sequentially: the first gets
	 * suffix 0, and incrementCount then makes the next one 1. Children inherit the same
	 * categorization.
	 */
	protected String objectHelper(String objectTypeName, String categorization, String number)throws Exception 
	{
		String folderPath = Configuration.getFolder(objectTypeName);
		String namingConvention = Configuration.getNamingConvention(objectTypeName);
		String resourceName = Configuration.getResourceName(objectTypeName);
		String[] childrenTypes = Configuration.getChildObjectTypes(objectTypeName);
		double userLeafNodes = Configuration.getUserLeafNodes();
		String path = objectWriter.createResourceObject(folderPath + getSubCategorizationFolder(categorization, folderPath, objectTypeName), namingConvention + getCount(objectTypeName), resourceName);
		incrementCount(objectTypeName);
 
		ArrayList children = new ArrayList();
		for (int i = 0; i < childrenTypes.length; i++)//For each child-levels check for shared resources
		{
			double leafNodes = Configuration.getLeafNodes(childrenTypes[i]);
			String childFullPath = null;
			for (int j = 0; j < leafNodes; j++)
			{
				// Shared-resource handling matches nestedObjectHelper, but every child is created
				// through objectHelper, never as a nested type.
				SharedResourceNode sharedResourceNode = findAvailableSharedResourceNode(childrenTypes[i], objectTypeName, path);
				if (sharedResourceNode == null || sharedResourceNode.getChildResourceFullPath() == null)
				{
					childFullPath = objectHelper(childrenTypes[i], categorization, number);
					if (sharedResourceNode == null)
					{
						children.add(childFullPath);
						continue;
					}
					if (sharedResourceNode.getChildResourceFullPath() != null)
					{
						throw new IllegalStateException("How did I get here?");
					}
					sharedResourceNode.setChildResourceFullPath(childFullPath);
				}
				if (sharedResourceNode.canAddParentObjectType(objectTypeName))
				{
					sharedResourceNode.addParentResourceFullPath(objectTypeName, path);
					if (sharedResourceNode.isComplete())
					{
						markSharedResourceNodeComplete(sharedResourceNode);
					}
				}
				else
				{
					children.add(childFullPath);
				}
			}
		}
		objectWriter.createResourceNode(path, children);
		return path;
	}
 
 
	/**
	 * Returns the categorization extended by a numbered sub folder, creating
	 * the sub folder whenever a new one is started.
	 */
	protected String getSubCategorizationFolder(String baseCategorization, String rootFolderPath, String objectTypeName)throws Exception
	{
		// With max 50, counter values 0 to 49 map to Folder0, which is created at 0, and value 50
		// maps to Folder1, created then; a max of 0 turns subfolders off.
		int max = Configuration.getMaxResourcesPerFolder();
 
		if (max == 0 || Configuration.getIsCategorizedBy(objectTypeName))//no sub cat or nested
		{
			return baseCategorization;
		}
 
		String key = objectTypeName + baseCategorization;
		Integer current = (Integer) categorizedObjectCount.get(key);
		// The first object under a key gets index 0, and each later one gets the previous index
		// plus one.
		if (current == null)
		{
			current = new Integer(0);
			categorizedObjectCount.put(key, current);
		}
		else
		{
			current = new Integer(current.intValue() + 1);
			categorizedObjectCount.put(key, current);
		}
		int currentVal = current.intValue();
		int num = currentVal / max;
		String name = "Folder" + num;
		if ((currentVal % max) == 0)
		{
			// The subfolder date is set back from now by a random amount taken from Configuration.
			Date date = new Date(new Date().getTime() - Configuration.getRandInt());
			String d = Configuration.dateFormat.format(date);
			objectWriter.createSubFolder(name, rootFolderPath + baseCategorization, d);
		}
		return baseCategorization + "/" + name;
	}
	
	private static SharedResourceNode findAvailableSharedResourceNode(String childObjectTypeName,String parentObjectTypeName, String parentPath)
	{		
		// The first request for a child type stores a fresh node from Configuration and returns it
		// without checking the parent type; later requests scan the existing list first.
		List list = (List) partialSharedResourcesMap.get(childObjectTypeName);
		if (list == null)
		{
			SharedResourceNode node = Configuration.getSharedResourceNode(childObjectTypeName);
			if (node == null)
			{
				return null;
			}
			list = new ArrayList();
			list.add(node);
			partialSharedResourcesMap.put(childObjectTypeName, list);
			return node;
		}
 
		for (Iterator itr = list.iterator(); itr.hasNext();)
		{
			SharedResourceNode nextNode = (SharedResourceNode) itr.next();
			// A node is reused only if it accepts both this parent type and this particular parent
			// path.
			if (nextNode.canAddParentObjectType(parentObjectTypeName) && nextNode.canAddParentPath(parentPath, parentObjectTypeName))//Can this object have this parent
			{
				return nextNode;
			}
		}
 
		// When no listed node fits, a fresh node is requested. After a flush the list exists but
		// is empty, so every lookup comes here and gets this parent-type check.
		SharedResourceNode node = Configuration.getSharedResourceNode(childObjectTypeName);
		if (node == null)
		{
			return null;
		}
		// A parent type the shared node does not accept produces a warning and a null return, so
		// the caller creates an unshared child.
		if (!node.canAddParentObjectType(parentObjectTypeName))
		{
			String warning = MessageFormat.format(WARNING_PARENT_NOT_CONFIGURED_TO_SHARE, parentObjectTypeName, childObjectTypeName);
			addWarning(warning);
			return null;
		}
		list.add(node);
		return node;
	}
    
	/**
	 * Moves the node from the partial list to the complete list, throwing if it was not in the
	 * partial list.
	 */
	private static void markSharedResourceNodeComplete(SharedResourceNode sharedResourceNode)
	{
		String childObjectTypeName = sharedResourceNode.getChildObjectTypeName();
		List list = (List) completeSharedResourcesMap.get(childObjectTypeName);
		if (list == null)
		{
			list = new ArrayList();
			completeSharedResourcesMap.put(childObjectTypeName, list);
		}
		list.add(sharedResourceNode);
		if (!((List) partialSharedResourcesMap.get(childObjectTypeName)).remove(sharedResourceNode))
		{
			throw new IllegalStateException("Unable to remove a shared resource node from the partial list");
		}
	}
    
	private void flushSharedResourceRelationships() throws Exception
	{
		incrementCount("Fully Shared Objects", flushSharedResourceRelationships0(completeSharedResourcesMap));
		incrementCount("Partially Shared Objects", flushSharedResourceRelationships0(partialSharedResourcesMap));    
    }
    
    /**
     * Drains every list in the map from the front and returns how many nodes were written; the
     * emptied lists stay in the map.
     */
    private int flushSharedResourceRelationships0(Map map) throws Exception
	{
		Iterator completeItr = map.values().iterator();
		int cnt = 0;
		while (completeItr.hasNext())
		{
			List nextList = (List) completeItr.next();
			while (nextList.size() > 0)
			{
				SharedResourceNode nextNode = (SharedResourceNode) nextList.remove(0);
				writeSharedResourceNode(nextNode);
				cnt++;
			}
		}
		return cnt;
	}
    
	/**
	 * Writes one parent-to-child relationship for each recorded parent path; a Blank entry stands
	 * for an unfilled parent slot and adds a warning instead.
	 */
	private void writeSharedResourceNode(SharedResourceNode sharedResourceNode)throws Exception
	{
		String childResourceFullPath = sharedResourceNode.getChildResourceFullPath();
		List parentObjectTypeNames = sharedResourceNode.getParentObjectTypeNames();
		for (int i = 0; i < parentObjectTypeNames.size(); i++) {
			String parentObjectTypeName = (String) parentObjectTypeNames.get(i);
			List parentResourceFullPaths = sharedResourceNode.getParentResourceFullPaths(parentObjectTypeName);
			for (int j = 0; j < parentResourceFullPaths.size(); j++) {
				Object nextParentResourceFullPath = parentResourceFullPaths.get(j);
				if (nextParentResourceFullPath instanceof SharedResourceNode.Blank) {
					Object[] args = { sharedResourceNode.getChildObjectTypeName(), parentObjectTypeName };
					String message = MessageFormat.format(WARNING_SHARED_RESOURCE_NOT_COMPLETE, args);
					addWarning(message);
				} else {
					objectWriter.createResourceNode((String) nextParentResourceFullPath, childResourceFullPath);
				}
			}
		}
	}
 
	/**
	 * Add to the list of all the dataBuilder warnings
	 */
	public static void addWarning(String warning)
	{
		Integer count = (Integer) warnings.get(warning);
		if (count == null)
		{
			warnings.put(warning, new Integer(1));
		}
		else
		{
			warnings.put(warning, new Integer(count.intValue() + 1));
		}
	}
 
	/**
	 * Prints nothing when there are no warnings; otherwise each line reads "(count) message", in
	 * the HashMap's iteration order.
	 */
	public static void writeWarnings(PrintStream ps)
	{
		if (warnings.size() == 0)
		{
			return;
		}
		ps.println("\r\nWARNINGS:");
		Iterator itr = warnings.entrySet().iterator();
		while (itr.hasNext())
		{
			Map.Entry nextEntry = (Map.Entry) itr.next();
			ps.println("(" + nextEntry.getValue() + ") " + nextEntry.getKey());
		}
	}
    
	/**
	 * Returns 0 for a type that has never been counted, so the first object of each type gets
	 * suffix 0.
	 */
	private static int getCount(String objectTypeName)
	{
		if (statsMap.containsKey(objectTypeName))
		{
			return ((Integer) statsMap.get(objectTypeName)).intValue();
		}
		else
		{
			return 0;
		}
	}
    
	public static void incrementCount(String objectTypeName)
	{
		incrementCount(objectTypeName, 1);
	}
    
	public static void incrementCount(String objectTypeName, int number)
	{
		// A zero amount is ignored entirely, so an empty flush adds no stats key and does not
		// advance totalObjectCount.
		if (number == 0) { return; }
		totalObjectCount++;
		// Prints a progress line on every thousandth counted call.
		if ((totalObjectCount % 1000) == 0)
		{
			System.out.println("Created " + totalObjectCount + " objects...");
			System.out.flush();
		}
		Integer cnt = (Integer)statsMap.get(objectTypeName);
		if (cnt != null)
		{
			statsMap.put(objectTypeName, new Integer(cnt.intValue() + number));
		}
		else
		{
			statsMap.put(objectTypeName, new Integer(number));
		}
    }
    
	private static int getTotalCount()
	{
		int total = 0;
		for (Iterator itr = statsMap.keySet().iterator(); itr.hasNext(); )
		{
			String key = (String) itr.next();
			// Sums every statsMap entry except these four keys, so the shared-object totals are
			// included.
			if (!"Group".equals(key) && !"User".equals(key) && !"ACL".equals(key) && !"Resource Relationships".equals(key))
			{
				total += ((Integer) statsMap.get(key)).intValue();
			}
		}
		return total;
	}
}
