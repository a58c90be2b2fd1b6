/*
 * Presents several DOM NodeLists as one flat list. addNodeList appends a list and adds its length
 * at that moment to a running total, which getLength returns.
 */
package com.prilaro.apps.common.tools.XliffApplication;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListContainingMultipleNodeLists implements NodeList {
		Vector<NodeList> allLists = new Vector<NodeList>();
		int totalLength = 0;
		public void addNodeList(NodeList toAdd) {
			allLists.add(toAdd);
			totalLength += toAdd.getLength();
		}
		public Node item(int index) {
			return getNode(0, index);
		}
		public Node getNode(int listIndex, int index) {
			// Past the last list: index is out of range
			if(listIndex >= allLists.size()) return null;
			NodeList list = allLists.get(listIndex);
			if(list == null) return null;			
			// Index past this list moves on to the next one: with lengths 3 and 2, item(4) becomes
			// getNode(1, 1).
			if(list.getLength() <= index) 
				return getNode(listIndex + 1, index - list.getLength());
			return list.item(index);
		}
		public int getLength() {
			return totalLength;
		}				
	}
