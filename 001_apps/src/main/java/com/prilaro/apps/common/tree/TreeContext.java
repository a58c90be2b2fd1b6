package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * The TreeContext class is used to keep up with the
 * TreeNode hierarchy. It maintains an ordered list of
 * TreeNodes backed by an ArrayList.
 *
 */
public class TreeContext
        implements Serializable {

    // Tree and node element format tokens
    public static final String 	START_KEY 		  = "start";
    public static final String 	CURRENT_NODE_KEY  = "currentNode";
    public static final String  CURRENT_NODE_NAME_KEY = "currentNodeName";
    public static final String  TARGET_TYPE_KEY   = "target";
    public static final String 	NODE_KEY_SEPARATOR= ".";
    public static final String 	NODE_KEY_PREFIX   = "node";

    /*
    *    TreeContext attributes
    */
    private List<TreeNode>  _nodes = new ArrayList();

    /* indicate the starting type of page or browse */
    private String  _start = "";
    /* indicate the current node type of TreeContext flow */
    private String  _currentNodeType = "";
    /* indicate the current node level of TreeContext flow */
    private int _currentNodeLevel = 0;
    /* indicate the target type for the TreeContext flow */
    private String  _targetType  = "";

    /**
     * Default constructor
     */
    public TreeContext() {
        super();
    }

    /**
     * Constructor taking a start value
     *
     * @param start Type name of start
     *
     */
    public TreeContext(String start) {
        super();
        if (start != null) {
            _start = start.trim();
        }
    }

    /**
     * Constructor taking a start value, currentNode, and list of nodes
     *
     * @param start Type name of start
     * @param currentNodeType Type name of current node
     * @param nodes List of TreeNode objects for flow
     */
    public TreeContext( String          start,
                        String          currentNodeType,
                        List<TreeNode> nodes) {
        this(start);
        if (currentNodeType != null) {
            _currentNodeType = currentNodeType.trim();
        }
        if (nodes != null) {
            // The caller's list is kept, not copied, so later changes through either reference
            // show up in both. A null list leaves the empty default in place.
            _nodes = nodes;
        }
    }

    /**
     * Constructor taking a start value, currentNodeType,currentNodeLevel,and list of nodes
     *
     * @param start Type name of start
     * @param currentNodeType Type name of current node
     * @param nodes List of TreeNode objects for flow
     * @param currentNodeLevel node level
     */
    public TreeContext( String         start,
                        String         currentNodeType,
                        int            currentNodeLevel,
                        List<TreeNode> nodes) {
        this(start, currentNodeType, nodes);
        // The level is set after delegation and is not checked against the levels of the nodes.
        _currentNodeLevel = currentNodeLevel;
    }

    /**
     * Constructor taking a start value, currentNodeType,currentNodeLevel,targetType,and list of nodes
     *
     * @param start Type name of start
     * @param currentNodeType Type name of current node
     * @param currentNodeLevel node level
     * @param targetType Type of target node
     * @param nodes List of TreeNode objects for flow
     */
    public TreeContext( String         start,
                        String         currentNodeType,
                        int            currentNodeLevel,
                        String         targetType,
                        List<TreeNode> nodes) {
        this(start, currentNodeType,currentNodeLevel, nodes);
        // The target type is stored as given, without the trim and null check applied to start and
        // current type, so it may be null.
        _targetType = targetType;
    }


    /**
     * Copy constructor
     */
    public TreeContext(TreeContext tc) {
        super();
        // tc must not be null. Null fields are carried over as null, unlike the other
        // constructors, which keep empty-string defaults.
        _start = (tc.getStart() != null) ? new String(tc.getStart()) : null;
        _currentNodeType = (tc.getCurrentNodeType() != null) ? new String(tc.getCurrentNodeType()) : null;
        _targetType = (tc.getTargetType() != null) ? new String(tc.getTargetType()) : null;
        _currentNodeLevel = tc.getCurrentNodeLevel();
        // Only the list is copied; the TreeNode elements are shared with the source context, so
        // changes to a node show in both.
        _nodes = (tc.getNodes() != null) ? new ArrayList(tc.getNodes()) : null;
    }

    /**
     * Return List of TreeNodes
     *
     * @return List
     *
     */
    public List<TreeNode> getNodes (){
        return _nodes;
    }

    /**
     * Set the List of nodes
     *
     * @param nodes List of TreeNode objects
     *
     */
    public void setNodes (List<TreeNode> nodes){
        this._nodes = nodes;
    }

    /**
     * Get the start node
     *
     * @return String
     *
     */
    public String getStart() {
        return _start;
    }

    /**
     * Set the start node name
     *
     * @param start Type name of start
     */
    public void setStart(String start) {
        // A null argument leaves the start value unchanged.
        if (start != null) {
            _start = start.trim();
        }
    }

    /**
     * Get the name of the current node
     *
     * @return String
     *
     */
    public String getCurrentNodeType() {
        return _currentNodeType;
    }

    /**
     * Set the current node name
     *
     * @param currentNodeType Type name of current node
     */
    public void setCurrentNode(String currentNodeType) {
        // A null argument leaves the current type unchanged rather than clearing it.
        if (currentNodeType != null) {
            _currentNodeType = currentNodeType.trim();
        }
    }

    /**
     * Returns the current nodeLevel for the TreeContext
     *
     * @return int   current node level for the tree context
     */
    public int getCurrentNodeLevel(){
        return _currentNodeLevel;
    }

    /**
     * Sets the current nodeLevel for the TreeContext
     *
     *@param  currentNodeLevel current node level for the tree context
     */
    public void setCurrentNodeLevel(int currentNodeLevel){
        this._currentNodeLevel = currentNodeLevel;
    }

    /**
     * Returns the target type for the TreeContext
     *
     * @return targetType
     */
    public final String getTargetType(){
        return this._targetType;
    }

    /**
     * Sets the target type for the TreeContext
     *
     *@param  targetType  target type of tree context
     */
    public final void setTargetType(String targetType){
        // Unlike setStart and setCurrentNode, null is stored and the value is not trimmed.
        this._targetType = targetType;
    }

    /**
     * Get a TreeNode instance by name key
     *
     * @param nodeName Name of node
     * @return TreeNode Node type
     */
    public TreeNode getTreeNode (String nodeName) {
        // A name that fails StringUtil.isGood throws rather than counting as a miss; a real miss
        // returns null.
        if (StringUtil.isGood(nodeName) == false) {
            throw new IllegalArgumentException("Invalid node name");
        }
        // Iterate List of nodes to locate name
        int numNodes = _nodes.size();
        TreeNode node = null;

        // Returns the first node in list order whose name matches; later nodes with the same name
        // are reachable only through the overload that also takes a level.
        for (int i = 0; i < numNodes; i ++) {
            node = _nodes.get(i);
            if (nodeName.equals(node.getNodeName()) == true) {
                return node;
            }
        }

        return null;
    }

    /**
     * Get a TreeNode instance by name key and level
     *
     * @param nodeName  Name of node
     * @param nodeLevel Level of the node
     *
     * @return TreeNode Node type
     */
    public TreeNode getTreeNode (String nodeName, int nodeLevel) {
        if (StringUtil.isGood(nodeName) == false) {
            throw new IllegalArgumentException("Invalid node name");
        }
        // Iterate List of nodes to locate name
        int numNodes = _nodes.size();
        TreeNode node = null;

        for (int i = 0; i < numNodes; i ++) {
            node = _nodes.get(i);
            if ((nodeName.equals(node.getNodeName()) == true) && (nodeLevel == node.getNodeLevel()))
                return node;
        }

        return null;
    }


    /**
     * Get a TreeNode instance by nodeId key
     *
     * @param objectId Id of object
     * @return TreeNode Node type
     */
    public TreeNode getTreeNode (ObjectId objectId) {
        if (objectId == null) {
            throw new IllegalArgumentException("Invalid objectId");
        }
        // Iterate List of nodes to locate node id
        int numNodes = _nodes.size();
        TreeNode node = null;

        for (int i = 0; i < numNodes; i ++) {
            node = _nodes.get(i);
            // Each node's id is compared with ObjectId.equals, so a node whose id is null never
            // matches.
            if (objectId.equals(node.getObjectId()) == true) {
                return node;
            }
        }

        return null;
    }


    /**
     * Get a Summary Representation of a Resource instance by Resource ObjectType
     *
     * @param nodeTypeName ObjectType of Resource (artifact_c)
     * @return ResourceSummary Summary Representation of a Resource (ResourceSummary)
     */
    public ResourceSummary getNode(String nodeTypeName){
        ResourceSummary node = null;
        TreeNode previousNode =getTreeNode(nodeTypeName);
        // Null when no node has this name, when the node is not an ObjectTreeNode, or when its
        // object is not a ResourceSummary. An invalid name throws from getTreeNode.
        if(previousNode instanceof ObjectTreeNode){
            ObjectTreeNode currentNode = (ObjectTreeNode)previousNode;
            AbstractObject object      = currentNode.getObject();

            if(object instanceof ResourceSummary){
                node = (ResourceSummary)object;
            }
        }
        return node;
    }


    /**
     * Get a Summary Representation of a Resource instance by Resource ObjectType
     * and node level.
     *
     * @param nodeTypeName ObjectType of Resource (artifact_c)
     * @param nodeLevel Level of the node
     * @return ResourceSummary Summary Representation of a Resource (ResourceSummary)
     */
    public ResourceSummary getNode(String nodeTypeName, int nodeLevel){
        ResourceSummary node = null;
        // Same null cases as getNode(String), but the node must also match the level.
        TreeNode previousNode =getTreeNode(nodeTypeName, nodeLevel);
        if(previousNode instanceof ObjectTreeNode){
            ObjectTreeNode currentNode = (ObjectTreeNode)previousNode;
            AbstractObject object      = currentNode.getObject();
            if(object instanceof ResourceSummary){
                node       = (ResourceSummary)object;
            }
        }

        return node;
    }

    /**
     * Remove the first node with the given name from the list of nodes
     *
     * @param nodeName Name of node
     *
     */
    public void removeNode (String nodeName) {
        if (StringUtil.isGood(nodeName) == false) {
            throw new IllegalArgumentException("Invalid node name");
        }
        // Iterate List of nodes to locate name
        int numNodes = _nodes.size();
        TreeNode node = null;

        for (int i = 0; i < numNodes; i ++) {
            node = _nodes.get(i);
            if (nodeName.equals(node.getNodeName()) == true) {
                // Only the first match is removed. The break is required: after remove the list
                // shrinks while numNodes keeps the old size, so going on would skip the next node
                // and read past the end.
                _nodes.remove(i);
                break;
            }
        }
    }

    /**
     * Return current treenode
     * @return TreeNode matching the current node type and level, or null
     */
    public TreeNode getCurrentTreeNode() {
        TreeNode treeNode = null;
        String currentNodeType = getCurrentNodeType();

        // This guard keeps an unusable current type from reaching getTreeNode, which would throw
        // IllegalArgumentException; the result is null instead.
        if (StringUtil.isGood(currentNodeType) == true) {
            treeNode = getTreeNode(currentNodeType, getCurrentNodeLevel());
        }
        return treeNode;
    }
    /**
     * Return object id
     * @return ObjectId of the current node, or null
     */
    public ObjectId getCurrentObjectId() {
        TreeNode currentNode = getCurrentTreeNode();
        // Null when no node matches both the current type and the current level.
        return (currentNode == null ? null : currentNode.getObjectId());
    }

    /**
     * Return node identity string
     * @return identity of the current node, or null
     */
    public String getCurrentNodeIdentity() {
        TreeNode currentNode = getCurrentTreeNode();
        return (currentNode == null ? null : currentNode.getNodeIdentity());
    }

    /**
     * Return node path to current node using node id values
     * @return String
     */
    public String getCurrentNodePath() {
        // Node path is a dot separated string of node ids
        StringBuffer sb = new StringBuffer();

        if (_nodes != null && _nodes.size() > 0) {
            // The path runs from the first node up to and including the one matching both the
            // current type and level; if none matches, every node's id is included. With ids on
            // three nodes and the current node second, the result is the first two id strings
            // joined by a dot.
            for (Iterator iter = _nodes.iterator(); iter.hasNext();) {
                TreeNode node = (TreeNode)iter.next();
                ObjectId id = node.getObjectId();

                // Nodes without an object id add nothing, and a separator goes only between two
                // ids, so there is never a leading or doubled dot.
                if (id != null) {
                    if (sb.length() > 0){
                        sb.append(NODE_KEY_SEPARATOR);
                    }
                    sb.append(StringUtil.objectIdToString(id));
                }
                // Stop once the node matching both current type and level is reached
                if((_currentNodeType != null && _currentNodeType.equals(node.getNodeName()) == true) && (_currentNodeLevel ==node.getNodeLevel()))
                    break;
            }
        }
        return sb.toString();
    }

    public void clear() {
        // A fresh list is assigned rather than clearing the old one, so a list handed in through a
        // constructor or setNodes keeps its contents.
        _nodes = new ArrayList();
        _start = "";
        _currentNodeType = "";
        _currentNodeLevel = 0;
        _targetType = "";
    }
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("Start: " + _start + "\n");
        sb.append("Current node type: " + _currentNodeType + "\n");
        sb.append("Current node level: " + _currentNodeLevel + "\n");
        sb.append("Target type: " + _targetType + "\n");

        // Append each node on its own line
        for (int i = 0; i < _nodes.size(); i ++) {
            TreeNode node = _nodes.get(i);
            // Each node's own toString follows the four header lines, one node per line.
            sb.append(node.toString() + "\n");
        }

        return sb.toString();
    }


}
