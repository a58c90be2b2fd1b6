package com.prilaro.apps.common.tools.DataBuilder;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	//  given a path such as /Launcher/SOX/Enterprise View/Enterprise.txt, return Enterprise
	public static String getFileName(String path) {
		
		StringBuffer buffer = new StringBuffer(path);
		// Example: "/a/b/Enterprise.txt" becomes "Enterprise". A name with no '.' makes the second
		// delete throw.
		buffer.delete(0, buffer.lastIndexOf("/")+1);		
		buffer.delete(buffer.lastIndexOf("."), buffer.length());
		return buffer.toString();
	}
	
	//  given a path such as /Launcher/SOX/Enterprise View/Entity, return Entity
	public static String getFolderName(String path) {
		
		StringBuffer buffer = new StringBuffer(path);
		// A path with no '/' is returned unchanged. A trailing '/' gives "".
		buffer.delete(0, buffer.lastIndexOf("/")+1);	
		return buffer.toString();		
	}
	
	//  given a group name such as Entity0001Group, return Entity0001
	public static String getFolderNameFromGroupName(String groupName) {
		
		StringBuffer buffer = new StringBuffer(groupName);	
		// Cuts at the first "Group", so "GroupEntity" becomes "".
		final int index = buffer.indexOf("Group");
		if ( index != -1)
			buffer.delete(index, buffer.length());
		
		return buffer.toString();		
	}
	
	//  given a group name such as Entity0001Group, return Group
	public static String getGroupSuffixFromGroupName(String groupName) {
		
		StringBuffer buffer = new StringBuffer(groupName);	
		final int index = buffer.indexOf("Group");
		if ( index != -1) {
			buffer.delete(0, index);
			return buffer.toString();
		}	
		return "";
	}
	
	//  given a folder name such as Entity0001 or Enterprise0001_08, return 0001 or 0001_08
	public static String getFolderSuffixFromFolderName(String folderName) {
		
		StringBuffer buffer = new StringBuffer(folderName);	
		// Cuts at the first '0', so "Entity1001" gives "001".
		final int index = buffer.indexOf("0");
		if ( index != -1) {
			buffer.delete(0, index);
			return buffer.toString();
		}	
		return "";
	}

	//  Returns the root node categorization followed by the path segments that contain a 0,
	//  e.g. /Launcher/SOX/Enterprise View/Entity0000/Standard gives <root>/Entity0000
	//
	//  A path ending in Folder followed by digits has its last segment removed first,
	//  which is what we do if someone's trying to pass in the actual full resource name
	//  instead of just the folder
	
	public static String getTrimmedFolderPath(String folderPath) throws Exception {
		
		//  this is in the case someone passes in the full resource file name instead
		//  of just the folder path
		if (folderPath.matches(".*Folder[0-9]+")) 
			folderPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
		
		String rootNodeParent = Configuration.getRootNodeCategorization();

		// A leading slash is moved to the end, so "/Launcher" becomes "Launcher/". A non-empty root
		// without a leading slash gets a trailing separator if it lacks one.
		if (rootNodeParent.startsWith("/"))
			rootNodeParent = rootNodeParent.substring(1) + "/";
		else if (!rootNodeParent.equals("") && !rootNodeParent.endsWith("/"))
			rootNodeParent = rootNodeParent + "/";

		String trimmedPath = rootNodeParent;

		String[] splitPath = folderPath.split("/");
		
		// Only segments containing '0' are kept. "Entity1111" is dropped, and
		// "Entity0000/Standard" keeps only "Entity0000".
		for (int m = 0; m < splitPath.length; m++) {
			if (splitPath[m].indexOf('0') != -1)
				trimmedPath = trimmedPath + splitPath[m] + "/";				
		}

		// Drops the final '/'. For example, root "/Launcher" with ".../Enterprise
		// View/Entity0000/Standard" gives "Launcher/Entity0000".
		trimmedPath = trimmedPath.substring(0, trimmedPath.lastIndexOf("/"));
		return trimmedPath;
	}
	
    //  replace these with their string escape code versions
	
	public static String formatCharsForXML(String text) {
		
		StringBuffer buffer = new StringBuffer(text);
			
		// Only &, < and > are replaced. After an insert, the loop moves on inside the replacement
		// text, which holds none of the three, so nothing is escaped twice. For example, "a<b"
		// becomes "a&lt;b".
		for (int i = 0; i < buffer.length(); i++) {

			if (buffer.charAt(i) == '&') {
				buffer.deleteCharAt(i);
				buffer.insert(i, "&amp;");
				
			} else if (buffer.charAt(i) == '<') {				
				buffer.deleteCharAt(i);
				buffer.insert(i, "&lt;");
			
			} else if (buffer.charAt(i) == '>') {
				buffer.deleteCharAt(i);
				buffer.insert(i, "&gt;");				
			}
		}
		
		return buffer.toString();
	}
	
	public static String getStandardNestedPropertyName (String nestedPropertyName) throws Exception {
		
		String standardName = "";
		
		// Example: "Cost_BA" gives "baseAmount". Any other suffix throws.
		if (nestedPropertyName.endsWith("_BA"))
			standardName = "baseAmount";
		
		else if (nestedPropertyName.endsWith("_LA"))
			standardName = "localAmount";

		else if (nestedPropertyName.endsWith("_BC"))
			standardName = "baseCode";
		
		else if (nestedPropertyName.endsWith("_LC"))
			standardName = "localCode";
		
		else if (nestedPropertyName.endsWith("_ER"))
			standardName = "exchangeRate";
		
		else 
			throw new Exception("Unrecognized nested property name: " + nestedPropertyName);
		
		return standardName;
		
	}
	
	public static boolean containsString( String text, String substring) {

		if( text.indexOf(substring) != -1) {
			return true;		
		}
			
		return false;
	}
	
	public static boolean isGood(String str) {
		
		// null and "" are not good. Whitespace-only strings are.
		if (str != null && !str.equals("")) {
			return true;
		}
		return false;
	}
	
	public static List arrayToList(Object[] array) {
		
		List list = new ArrayList();
		
		final int SIZE = array.length;
		
		for (int i = 0; i < SIZE; i++)
			list.add(array[i]);
		
		return list;		
	}

}
