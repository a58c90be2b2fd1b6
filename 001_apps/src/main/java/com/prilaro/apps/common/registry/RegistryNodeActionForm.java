/*
 * Form for one node of the registry tree view, adding its display name, depth, child node forms,
 * collapse state and checkbox settings to the registry form. RegistryNodeListActionForm walks the
 * child lists to flatten the tree for rendering and skips the children of a collapsible node that
 * is collapsed. clear resets the inherited fields through the parent class and then restores these
 * node defaults.
 */
package com.prilaro.apps.common.registry;

import java.util.ArrayList;

/**
 * Represents a node in a registry hierarchy.
 */
public class RegistryNodeActionForm extends RegistryActionForm {

	/**
	 * Holds RegistryNodeActionForm children. The list form casts each element to that type when
	 * flattening the tree.
	 */
	private ArrayList _childActionForms = new ArrayList();
	private String _nodeName = "";
	/**
	 * The depth, multiplied by the indent interval in getIndent.
	 */
	private int _nodeLevel = 0;
	private int _indentInterval = 0;
	/**
	 * Defaults to true and is restored to true by clear.
	 */
	private boolean _linkName = true;
	private boolean _canCollapse = false;
	/**
	 * Hides the children only when _canCollapse is also true. A node that cannot collapse always
	 * has its children listed.
	 */
	private boolean _isCollapsed = false;
	private boolean _checkbox = false;
	private String _checkboxId = "";
	/**
	 * Defaults to "button", the value clear restores.
	 */
	private String _checkboxType = "button";
	private String _nodeId = "";

	public ArrayList getChildActionForms() {
		return _childActionForms;
	}

	public void setChildActionForms(ArrayList childActionForms) {
		_childActionForms = childActionForms;
	}
	
	public String getNodeName() {
		return _nodeName;
	}
	
	public void setNodeName(String nodeName) {
		_nodeName = nodeName;
	}
	
	public int getNodeLevel() {
		return _nodeLevel;
	}
	
	public void setNodeLevel(int nodeLevel) {
		_nodeLevel = nodeLevel;
	}
	
	/**
	 * Return the indentation to display for this node.
	 * 
	 * @return int The node level multiplied by the indent interval
	 */
	public int getIndent() {
		// For example, level 3 with an interval of 20 gives 60. With the default interval of 0
		// every node gets 0.
		return _nodeLevel * _indentInterval;
	}
	
	public void setIndentInterval(int interval) {
		_indentInterval = interval;
	}
	
	public boolean getLinkName() {
		return _linkName;
	}
	
	public void setLinkName(boolean linkName) {
		_linkName = linkName;
	}

	public boolean getCanCollapse() {
		return _canCollapse;
	}

	public void setCanCollapse(boolean canCollapse) {
		_canCollapse = canCollapse;
	}

	public boolean isCollapsed() {
		return _isCollapsed;
	}

	public void setCollapsed(boolean collapsed) {
		_isCollapsed = collapsed;
	}

	public boolean getCheckbox() {
		return _checkbox;
	}
	
	public void setCheckbox(boolean checkbox) {
		_checkbox = checkbox;
	}
	
	public String getCheckboxType() {
		return _checkboxType;
	}
	
	public void setCheckboxType(String checkboxType) {
		_checkboxType = checkboxType;
	}
	
	public String getCheckboxId() {
		return _checkboxId;
	}
	
	public void setCheckboxId(String checkboxId) {
		_checkboxId = checkboxId;
	}
	
	public String getNodeId() {
		return _nodeId;
	}
	
	public void setNodeId(String nodeId) {
		_nodeId = nodeId;
	}
	
	@Override
	public void clear() {
		// The parent's clear runs first so the inherited summary, selections and links are reset
		// before the node fields.
		super.clear();
		_childActionForms = new ArrayList();
		_nodeName = "";
		_nodeLevel = 0;
		_indentInterval = 0;
		_linkName = true;
		_isCollapsed = false;
		_checkbox = false;
		_checkboxType = "button";
		_checkboxId = "";
		_nodeId = "";
	}
}
