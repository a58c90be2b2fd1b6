package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLUtil;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This object is a wrapper around a single element node.
 * It doesn't really do much, except let a person get and put arbitrary elements and 
 * attributes on the underlying element.
 * 
 *
 */
public class XMLNode {
		protected Element node;
		protected XMLDocument parent;
		public XMLDocument getParent() { return parent; }
		public Element getNode() { return node; }
		protected XMLNode() { }
		// Basic constructor.  We'll always have these two parameters.
		public XMLNode(Element node, XMLDocument parent) { 
			this.node = node; 
			this.parent = parent;
		}
		
		/**
		 * Reads the value of the attribute with the given name
		 * 
		 * @param key the name of the attribute to query:<br>
		 * e.g. <code>&lt;ExampleNode attribute1="ONE"&gt;</code><br>
		 * get("attribute1") will return "ONE" - 
		 * @return the value of the attribute, or null if the attribute doesn't exist.
		 */
		public String get(String key) {
			try {
				// A missing attribute makes getNamedItem return null, and the caught
				// NullPointerException turns that into null.
				return ((Attr) node.getAttributes().getNamedItem(key)).getValue();
			} catch(NullPointerException e) {
				return null;
			}
		}
		
		/**
		 * Update the value of an attribute in the underlying node.
		 * 
		 * @param key the name of the attribute to set
		 * @param value the new value of the attribute
		 */
		public void put(String key, String value) {
			try {
				// A missing attribute throws here, and the handler creates it instead.
				Attr attribute = (Attr) node.getAttributes().getNamedItem(key);
				attribute.setValue(value);
			} catch(NullPointerException e) {
				Attr newAttr = parent.dom.createAttribute(key);
				newAttr.setValue(value);
				node.setAttributeNode(newAttr);
			}
		}
		
		/**
		 * Put the given value into a named child node.
		 * 
		 * @param name the name of the child to put
		 * @param value the value of the child
		 * @param replace true if the value should replace the value of an existing node, false if it always should be a new child.
		 * @param dontCreateIfNull true if there should be no child node created if the value is empty or NULL, false otherwise  
		 */
		public void putChild(String name, String value, boolean replace, boolean dontCreateIfNull) {
			if(replace) {
				try {
					// The name is an XPath relative to this node, and only the first match is
					// updated. No match makes setTextContent throw, and control falls through to
					// create a child.
					Node toPut = XPathAPI.selectSingleNode(node, name);
					toPut.setTextContent(value);
					return;
				} catch (Exception e) {
					// it is expected that we can't find the node.  
					// Falling through should trigger creation of the new object instead of an update
				}
			}
			// Applies only when no existing child was updated above; an existing child still gets
			// null or empty text.
			if(dontCreateIfNull && (value==null || "".equals(value))) {
				return;
			}
			Element sourceUnit = parent.dom.createElement(name);
			Node sourceText = parent.dom.createTextNode(value);
			sourceUnit.appendChild(sourceText);
			node.appendChild(sourceUnit);
		}

		/**
		 * Retrieve the value of a named child element.
		 * If there multiple instances of the child, this method will only return the first.
		 * 
		 * @param name the name of the child to get
		 * @return the value of the named child, or null if the child can't be found.
		 */
		public String getChild(String name) {
			try {
				// getElementsByTagName searches all descendants, not just direct children, in
				// document order.
				Node valueNode = node.getElementsByTagName(name).item(0);

				// An element's own value is null, so its whole text content, inline markup
				// included, is read; an empty element gives null.
				if (valueNode.getNodeValue() == null){
					return valueNode.getFirstChild() == null ? null : valueNode.getTextContent();
				}

				return valueNode.getNodeValue();
			} 
			catch (Exception e) {
				return null;
			}
		}
		
		/**
		 * Return a child node, if it exists.  Otherwise create a new node and add it under this node.
		 * This method uses XPath to locate or create a new node.
		 * 
		 * @param childName the name of the child to create
		 * @param xpathToChild the XPath to use to look for an existing child element object.
		 * @return the new or updated node
		 * @throws TransformerException
		 */
		public XMLNode createOrGetChild(String childName, String xpathToChild) throws TransformerException {
			// The lookup uses the XPath and creation uses the plain name; if the XPath can never
			// match a new childName element, every call appends another child.
			Node child = XPathAPI.selectSingleNode(node, xpathToChild);
			if(child != null) {
				// Throws ClassCastException if the XPath selects a node that is not an element,
				// such as an attribute.
				return new XMLNode((Element)child, parent);
			} else {
				child = parent.dom.createElement(childName);
				node.appendChild(child);					
				return new XMLNode((Element)child, parent);
			}
		}
		
		/**
		 * In some cases, you may want to delete all of the children of this node that match a certain name.
		 * 
		 * @param name name of the child to remove
		 * @return the first of the removed nodes, or null if nothing matched.
		 * @throws TransformerException
		 */
		public Node deleteChildrenNamed(String name) throws TransformerException {
			NodeList children = XPathAPI.selectNodeList(node, name);
			if(children.getLength() == 0) {
				return null;
			}
			// All matches are collected before any is removed, so removals cannot shift the
			// positions still being read.
			Node[] toDelete = new Node[children.getLength()];
			for(int i=0; i<children.getLength(); i++) {
				toDelete[i]=children.item(i);
			}
			for(int i=0; i<toDelete.length; i++) {
				node.removeChild(toDelete[i]);
			}
			// The returned node is already detached from this element.
			return toDelete[0];
		}
		
		/**
		 * Remove every child that has an empty name or a node value (text, comments and the like),
		 * so that only child elements are left.
		 */
		public void removeExtraWhitespace() {
			NodeList children = node.getChildNodes();
			// getChildNodes is live, so it is copied first; removing while iterating it would skip
			// nodes.
			Node[] toCheck = new Node[children.getLength()];
			for(int i=0; i<children.getLength(); i++) {
				toCheck[i]=children.item(i);
			}
			for(int i=0; i<toCheck.length; i++) {
				// Elements have a null value and a non-empty name, so they stay. Text, CDATA,
				// comments and processing instructions are removed. Only direct children are
				// checked.
				if(toCheck[i].getNodeName().equals("") || toCheck[i].getNodeValue() != null) {
					node.removeChild(toCheck[i]);
				}
			}
		}
		
		public String toString() {
			try {
				return XMLUtil.nodeToString(node);
			} catch(Exception e) {
				// Falls back to Object.toString when serialization fails.
				return super.toString();
			}
		}
	}
