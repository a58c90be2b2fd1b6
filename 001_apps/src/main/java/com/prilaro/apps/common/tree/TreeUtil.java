package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class TreeUtil {
	
	public static final String KEY_PREFIX = "com.prilaro.apps.common.";
	public static final String TREE_NODE_KEY = "tree.node";
	public static final String TREE_NODE_PARENT_KEY = "tree.node.parent";
	public static final String NODE_TYPE_FILE = "file";
	public static final String NODE_TYPE_FORM = "form";
	public static final String NODE_TYPE_FOLDER = "folder";
	public static final String NODE_TYPE_USER = "user";
	public static final String NODE_TYPE_GROUP = "group";
	public static final String NODE_TYPE_OBJECT_TYPE_LABEL = "objectTypeLabel";
	public static final String NODE_TYPE_FIELD_GROUP = "fieldGroup";
	public static final String NODE_TYPE_FIELD = "field";
	public static final String NODE_TYPE_ENUM = "enum";
	public static final String NODE_TYPE_KEY_CATEGORY = "keyCategory";
	public static final String NODE_TYPE_STRING_KEY = "key";
	public static final String NODE_TYPE_DETAIL_LOCALE_OBJECT_TEXT = "detailLocaleObjectText";
	public static final String NODE_TYPE_DETAIL_LOCALE_APPLICATION_TEXT = "detailLocaleApplicationText";	
	public static final String NODE_TYPE_OBJECT_TEXT = "objectText";
	public static final String NODE_TYPE_APPLICATION_TEXT = "applicationText";
	public static final String NODE_TYPE_REGISTRY_ENTRY = "registryEntry";
	public static final String NODE_TYPE_REGISTRY_ENTRY_FOLDER = "registryEntryFolder";
	public static final String NODE_TYPE_OPERATIONS = "operations";
	public static final String NODE_TYPE_FRAMEWORK_OPERATIONS = "frameworkOperations";
	public static final String NODE_TYPE_FILTER = "filter";
	public static final String NODE_TYPE_FILTERS = "filters";
	public static final String NODE_TYPE_ROLE_TEMPLATE = "roleTemplate";
	public static final String NODE_SET_OBJECT_TYPE = "setObjectType";
	public static final String NODE_TYPE_SURVEY = "survey";
	public static final String NODE_TYPE_LABEL = "label";
	public static final String NODE_TYPE_REPORTS = "reports";
	public static final String NODE_TYPE_OBJECT_RESET = "objectreset";
	public static final String NODE_TYPE_BUNDLE_TYPE = "bundleType";
	public static final String NODE_TYPE_PROPERTY_TYPE = "propertyType";
	public static final String NODE_TYPE_OBJECT_PROFILE = "objectProfile";
	public static final String NODE_TYPE_PROFILE_OBJECT_TYPE = "profileObjectType";
	public static final String NODE_TYPE_OBJECT_VIEW = "objectView";
	public static final String NODE_TYPE_OBJECT_FIELD = "objectField";
	public static final String NODE_TYPE_FIELD_DEPENDENCY = "fieldDependency";
	public static final String NODE_TYPE_ASSOCIATED_CONTENT_TYPE = "associatedContentType";
	public static final String NODE_TYPE_PARENT_CONTENT_TYPE = "parentContentType";
	public static final String NODE_TYPE_FACTS_AND_DIMENSIONS = "factsAndDimensions";
	public static final String NODE_TYPE_OBJECT_TYPE_DIMENSION = "objectTypeDimension";
	public static final String NODE_TYPE_DATE_DIMENSION_TYPE = "dateDimensionType";
	public static final String NODE_TYPE_RECURSIVE_HIERARCHY = "recursiveHierarchy";
	public static final String NODE_TYPE_SECURITY_RULE_SUMMARY = "securityRuleSummary";
	public static final String NODE_TYPE_SECURITY_RULE_DETAIL = "securityRuleDetail";
	public static final String NODE_TYPE_SEARCH_RESULTS = "fts";
	public static final String NODE_TYPE_PROFILE_DASHBOARD = "profileDashboard";
	public static final String NODE_TYPE_ANGULAR_IFRAME = "angularIframe";
	public static final String NODE_TYPE_OBJECT_TYPE = "objectType";
	public static final String NODE_TYPE_SOX_OBJECT_TYPE = "objecttype";

   /**
    * Every node key starts with this prefix. The extract methods reject keys without it, and
    * isUrlConsistentWithCurrentTreeContext uses it to pick node entries out of the link map.
    */
   private static String NODE_KEY_PRECHUNK = "node.";
   
    /**
     * Both keys are prefixed with the AbstractTreeAction class name to keep them apart from other
     * request attributes. As request attributes they last only for the current request.
     */
    private static final String NODE_OPERATION = AbstractTreeAction.class.getName() + ".node." + "operation";
    private static final String NODES_LAST_TOUCHED = AbstractTreeAction.class.getName() + ".nodes." + "last.touched";
    static final String OPERATION_EXPAND_NODE = "expand.node";
    static final String OPERATION_EXPAND_SELECTION = "expand.selection";
    public static final String OPERATION_EXPAND_ALL = "expand.all";
    static final String OPERATION_COLLAPSE_NODE = "collapse.node";
    static final String OPERATION_COLLAPSE_SELECTION = "collapse.selection";
    public static final String OPERATION_COLLAPSE_ALL = "collapse.all";
    
   /**
    * Captures the value after "currentNode=" up to the next '&' or the end of the string.
    */
   public static final Pattern CURRENT_NODE_PATTERN = Pattern.compile("currentNode=([^&]*)");	
   
   /**
    * Extract the node type from a node key.
    */
   public static String extractNodeTypeName(final String nodeTypeKey) {
      if (!StringUtil.isGood(nodeTypeKey)) {
         throw new IllegalArgumentException("Invalid node key: " + nodeTypeKey);
      }

      if (!nodeTypeKey.startsWith(NODE_KEY_PRECHUNK)) {
         throw new IllegalArgumentException("Unrecognized node key: " +
               nodeTypeKey);
      }
      
      // Removes "node." and then the index segment, so "node.3.folder.1" becomes "3.folder.1" and
      // then "folder.1". A type name that itself contains a dot is cut at its first dot.
      String nodeType = nodeTypeKey.substring(
            nodeTypeKey.indexOf(".") + 1, nodeTypeKey.length());
      nodeType =
         nodeType.substring(nodeType.indexOf(".") + 1, nodeType.length());
      if (nodeType.indexOf(".") > 0) {
         nodeType = nodeType.substring(0, nodeType.indexOf("."));
      }
      
      return nodeType;
   }
   
   /**
    * Extract the node level from a node key.
    */
   public static int extractNodeLevel(String nodeKey) {
      if (!StringUtil.isGood(nodeKey)) {
         throw new IllegalArgumentException("Bogus node key: " + nodeKey);
      }
      
      if (!nodeKey.startsWith(NODE_KEY_PRECHUNK)) {
         throw new IllegalArgumentException("Unrecognized node key: " +
               nodeKey);
      }

      int level = 0;
      if (nodeKey.indexOf(".") > 0) {
         // The level is the text after the last dot, so "node.3.folder.1" gives 1. A trailing dot
         // gives 0, and a non-numeric last segment throws NumberFormatException.
         String nodeLevel = nodeKey.substring(
               nodeKey.lastIndexOf(".") + 1, nodeKey.length());
         if (StringUtil.isGood(nodeLevel)) {
            level = Integer.parseInt(nodeLevel);
         }
      }
      
      return level;
   }
   
   /**
    * Create a node key for a node, given its type, its level and the
    * index of the node within the tree structure.
    * 
    * @param nodeType node type
    * @param nodeLevel the node's level
    * @param index index of the node within the tree.
    * @return a simple node key.
    */
   public static String createNodeKey(String nodeType, int nodeLevel,
         int index) {
      if (!StringUtil.isGood(nodeType)) {
         throw new IllegalStateException("Invalid nodeType");
      }
      
      // Produces "node.<index>.<type>.<level>", for example ("folder", 1, 3) gives
      // "node.3.folder.1". extractNodeTypeName and extractNodeLevel parse this exact layout.
      String nodeKey = NODE_KEY_PRECHUNK + index + "." + nodeType + "." +
         nodeLevel;
      return nodeKey;
   }
   
	/**
    * Get the current node type.
    * 
    * @param request the http request.
    * @return the current node type.
    */
   public static String getCurrentNodeType(HttpServletRequest request) {
      TreeContext treeContext = HttpContext.getTreeContext(request);
      if (treeContext == null) {
         throw new IllegalStateException("TreeContext not found");
      }
      
      return treeContext.getCurrentNodeType();
   }
   
	/**
	 * Gets the current node in the tree context.  Returns null if the
	 * current node is not an ResourceSummary.
	 */
   public static ResourceSummary getCurrentNode(HttpServletRequest request) {
	  TreeContext treeContext = HttpContext.getTreeContext(request);
      if (treeContext == null)
         throw new IllegalStateException("TreeContext not found");
      
      TreeNode currentTreeNode = treeContext.getCurrentTreeNode();
      
      // Returns null unless the current node is an ObjectTreeNode that holds a ResourceSummary.
      if(currentTreeNode != null && currentTreeNode instanceof ObjectTreeNode){
    	 ObjectTreeNode currentNode = (ObjectTreeNode)currentTreeNode; 
    	 
	   	  AbstractObject object = currentNode.getObject();
	   	  if(object instanceof ResourceSummary)
	   	   return (ResourceSummary)object;
      }
      return null;
   }
	
	/**
	 * Create node link map from a tree context
	 * 
	 * @param treeContext the tree context
	 * @return the node link map.
	 */
	public static Map<String,String> createLinkMap(TreeContext treeContext) {
		if (treeContext == null) {
			throw new IllegalArgumentException("Bogus tree context");
		}
		
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("submitAction", "link");
	    
		map.put("start", treeContext.getStart());
	
		List<TreeNode> nodes = treeContext.getNodes();
		int currentNodeIndex = 0;
		TreeNode currentNode = null;
	    int numNodes = nodes.size();
	    
		// Stops at the first node whose identity matches the current one, ignoring case. Nodes
		// after the current node therefore get no entry. When nothing matches, every node is
		// mapped and no "currentNode" entry is added.
		for (int i = 0; i < numNodes; i++) {
		    TreeNode node = nodes.get(i);
		    String key = createNodeKey(node.getNodeName(), node.getNodeLevel(), i);
		    String id = node.getNodeValue();
		    map.put(key, id);
		    String currentNodeIdentity = treeContext.getCurrentNodeIdentity();
		    if ((currentNodeIdentity != null) && currentNodeIdentity.equalsIgnoreCase(node.getNodeIdentity())) {
		    	currentNode = node;
		    	break;
		    }
		    // Runs only when the loop does not break, so currentNodeIndex equals the index of the
		    // matched node. That keeps "currentNode" identical to that node's own key.
		    currentNodeIndex++;
		 }

		 if (currentNode != null) {
			 String currentKey = TreeUtil.createNodeKey(currentNode.getNodeName(), 
					 currentNode.getNodeLevel(), currentNodeIndex);
			 map.put("currentNode", currentKey);
			 String nodeTypeName = StringUtil.removeExtension(currentNode.getNodeName());
			 if (StringUtil.isGood(nodeTypeName)) {
				 map.put("currentNodeName", nodeTypeName);
			 }
		 }
		 
		 String targetType = treeContext.getTargetType();
		 if (StringUtil.isGood(targetType)) {
			 map.put("target", targetType);
		 }
		 
		return map;
	}
	
	public static TreeNode createTreeNode(List<TreeNode> nodes, String nodeName) {
		if (nodes == null) {
			throw new IllegalArgumentException("nodes is null");
		}
		if (!StringUtil.isGood(nodeName)) {
			throw new IllegalArgumentException("invalid nodeName");
		}
		
		String name = nodeName.trim();
		int maxLevel = 0;
		for ( int i = 0; i < nodes.size(); i++) {
			TreeNode node = nodes.get(i);
			if(name.equals(node.getNodeName())) {
				// The new level is one above the highest existing level of a node with the same
				// name. With "folder" at levels 0 and 2 this gives 3; with no match it gives 0.
				// The lookup uses the trimmed name, but the node is built from nodeName as given.
				if(node.getNodeLevel() >= maxLevel) {
					maxLevel = node.getNodeLevel() + 1;
				}
			}
		}
		return new TreeNode(nodeName, maxLevel);
	}
	
	public static ObjectTreeNode createObjectTreeNode(List<TreeNode> nodes, String nodeTypeName,
			AbstractObject object) {
		TreeNode node = createTreeNode(nodes, nodeTypeName);
		ObjectTreeNode objectTreeNode = new ObjectTreeNode(
				node.getNodeName(), node.getNodeLevel(), object);
		return objectTreeNode;
	}
	
	/**
	 * Returns a list of ObjectIds parsed from the input string assumed to be of
	 * the form ".#.#.#.#" (a dot-delimited sequence of integers).
	 */
    public static List<ObjectId> parseResourceIdNodePath(String nodePath) {
		List<ObjectId> ids = new ArrayList<ObjectId>();
		if (StringUtil.isGood(nodePath)) {
			// StringTokenizer skips empty tokens, so ".1.2" and "1.2" both give two ids. A null or
			// blank path gives an empty list.
			StringTokenizer st = new StringTokenizer(nodePath, ".");
			while (st.hasMoreElements()) {
				ObjectId id = StringUtil.stringToResourceId((String)st.nextElement());
				ids.add(id);
			}
			return ids;
		} else {
			return ids;
		}
	}
	
	/**
	 * Create a new tree context.  In the nodes list, if an instance of the
	 * current node already exists, a new node of the same instance is
	 * added to allow the full nodes history to be maintained.
	 *  
	 * @param start the start of the tree
	 * @param existingNodes previously-known node list
	 * @param currentNodeType the node type to become the new current node
	 * @param object the object held by the new node
	 * @return a new tree context object
	 */
	public static TreeContext createTreeContext(String start, List<TreeNode> existingNodes, 
			String currentNodeType, AbstractObject object) {
		
		// Works on a copy, so the caller's list never gains the new node. The new node is appended
		// last and becomes both the current node and the target type.
		List<TreeNode> nodes = new ArrayList<TreeNode>(existingNodes);
		
		int nodeLevel = getNodeLevel(nodes, currentNodeType);
		TreeNode node = new ObjectTreeNode(currentNodeType, nodeLevel, object);
        nodes.add(node);

		TreeContext treeContext = new TreeContext(start,
				currentNodeType, nodeLevel, nodes);
		treeContext.setTargetType(currentNodeType);
		return treeContext;
	}
	
	/**
	 * Calculate the node level based on a given list and node type
	 */
	public static int getNodeLevel(List<TreeNode> nodeList, String nodeType) {
		// Counts nodes of the same type instead of taking the highest level plus one. Two earlier
		// "folder" nodes give level 2 whatever levels they hold.
		int nodeLevel = 0;
		for (TreeNode node: nodeList) {
		    if (node.getNodeName().equals(nodeType)) {
		        ++nodeLevel;
		    }
		}
		return nodeLevel;
	}
	
	 /**
     * The ids of the previous nodes involved in the prior operation,
     * kept as a request attribute.
     */
    public static String[] getNodesLastTouched(HttpServletRequest request) {
        return (String[])request.getAttribute(NODES_LAST_TOUCHED);
    }
    
    public static void setNodeOperation(HttpServletRequest request,
            String operation) {
        request.setAttribute(NODE_OPERATION, operation);
    }
    
    /**
     * Get operation applied to a node, kept as a request attribute.
     */
    public static String getNodeOperation(HttpServletRequest request) {
        return (String)request.getAttribute(NODE_OPERATION);
    }
    
    public static void setNodesLastTouched(HttpServletRequest request,
            String[] keyArray) {
        request.setAttribute(NODES_LAST_TOUCHED, keyArray);
    }
    
    public static String generateTreeNodeSessionKey(String formName, String nodePath,
    		HttpServletRequest request) {
    	// The prefix matches KEY_PREFIX; ("riskForm", "1.2") gives
    	// "com.prilaro.apps.common.riskForm.1.2".
    	StringBuilder key = new StringBuilder("com.prilaro.apps.common.").
    			append(formName).append(".").append(nodePath);
    	return key.toString();
    }
    
    public static final String getTreeStructure(HttpServletRequest request) {
    	TreeContext treeContext = HttpContext.getTreeContext(request);
    	// Builds "<start>/<name>.<level>/.../<targetType>", for example
    	// "Risk/folder.0/objecttype.1/objecttype". The target type is appended only when it is
    	// set.
    	StringBuffer structure = new StringBuffer(treeContext.getStart());
    	List<TreeNode> nodes = treeContext.getNodes();
    	if ( nodes.size() > 0) {
    		structure.append("/");
    	}
    	for (int i=0; i < nodes.size(); i++) {
    		TreeNode node = nodes.get(i);
    		structure.append(node.getNodeName());
    		structure.append(".");
    		structure.append(node.getNodeLevel());
    		if ( i < nodes.size() - 1) {
    				structure.append("/");
    		}
    	}
    	String targetType = treeContext.getTargetType();
    	if (StringUtil.isGood(targetType)) {
    		structure.append("/");
    		structure.append(targetType);
    	}
    	return structure.toString();
    }
    
    public static TreeNode getParentNode(TreeContext treeContext) {
    	
    	List<TreeNode> nodes  = treeContext.getNodes();
    	// Returns the second-to-last node. With a single node that node itself is returned, and an
    	// empty list throws IndexOutOfBoundsException.
    	int index = nodes.size() - 2;
    	if ( index < 0 ) {
    		index = 0;
    	}
    	return nodes.get(index);
    }
    
    public static final String parseObjectTypeName(String startValue) {
       if (!StringUtil.isGood(startValue)) {
          throw new IllegalArgumentException("Invalid start value");
       }
       String objectTypeName = startValue;
       // Returns the text after the last dot, so "a.b.Risk" gives "Risk". A value without a dot is
       // returned whole.
       int index = startValue.lastIndexOf(".") + 1;
       if (index > 0) {
          objectTypeName = startValue.substring(index, startValue.length());
       }
       
       return objectTypeName;
    }

    /**
     * Add a resource (ie, an Openpages object) to the tree context.  This
     * looks up the object's summary without a label and uses its content
     * type name as the node type.
     */
    public static TreeContext pushResourceTreeNode(ResourceId resourceId,
          TreeContext treeContext, HttpServletRequest request) throws Exception {
       return pushResourceTreeNode(resourceId, treeContext, null, request);
    }

    public static TreeContext pushResourceTreeNode(ResourceId resourceId,
          TreeContext treeContext, LabelId labelId, HttpServletRequest request) 
          throws Exception {
       ResourceSummary summary = ResourceClient.getSummary(resourceId, labelId, request);
       return pushResourceTreeNode(summary, treeContext, request);
    }

    public static TreeContext pushResourceTreeNode(
          ResourceSummary summary, TreeContext treeContext,
          HttpServletRequest request) throws Exception {
       // The node type is the content type's name. The new context copies the old nodes and leaves
       // the given context unmodified.
       String objectTypeName = HttpContext.getMetadataService(request).
             getContentTypeNameForId(summary.getContentTypeId());
       TreeContext newTreeContext = createTreeContext(
             treeContext.getStart(), treeContext.getNodes(),
          objectTypeName, summary);

       return newTreeContext;
    }
    
    /**
	 * Drop the current node from the tree, making the prior (aka parent)
	 * node the current node.  If only one node is left, all nodes are
	 * removed and the current node and target type are cleared.
	 * 
	 * @return the given tree context, modified.
	 */
	public static TreeContext popCurrentTreeNode(TreeContext treeContext) {
		if(treeContext.getNodes().size() > 1) {
			// Read before the removal, while size() - 2 still points at the node that becomes
			// current.
			TreeNode newCurrentNode = treeContext.getNodes().get(
					treeContext.getNodes().size() - 2);
			treeContext.getNodes().remove(treeContext.getNodes().size() - 1);
			treeContext.setCurrentNode(newCurrentNode.getNodeName());
			treeContext.setTargetType(newCurrentNode.getNodeName());
			// The level is taken from the node that becomes current.
			treeContext.setCurrentNodeLevel(newCurrentNode.getNodeLevel());
		} else {
			// Handle the case of 1st node:  Remove it, and the current node
			// becomes the start element.
			treeContext.getNodes().clear();
			// After the only node is removed the context holds no nodes, and current node and
			// target type become empty strings.
			treeContext.setCurrentNode("");
			treeContext.setCurrentNodeLevel(0);
			treeContext.setTargetType("");
		}
		return treeContext;
	}
	
	/**
      * Returns the ResourceId of the currentNode specified in a treeContextString, where a treeContextString is of the following form:
      * /<objecttype_name>.<nodelevel>/<id_nodetype>=<id>&currentNode=<id_nodetype>
      * @return ResourceId of the currentNode
	 * @throws UnsupportedEncodingException 
     */
     public static ResourceId getCurrentNodeId(String treeContextString) throws UnsupportedEncodingException {
               
         if(treeContextString == null) {
             return null;
         }
         // Decodes first so that encoded '=' and '&' become visible to both patterns.
         String contextString = URLDecoder.decode(treeContextString, "UTF-8");
         String currentNode = null;
         ResourceId currentNodeId = null;
         Matcher currentNodeMatcher = CURRENT_NODE_PATTERN.matcher(contextString);
         if(currentNodeMatcher.find()) {
             currentNode = currentNodeMatcher.group(1);
             // Quoted so the node name matches literally even if it contains regex characters. For
             // "/Risk.0/objecttype=1234&currentNode=objecttype", the name is "objecttype" and this
             // finds "objecttype=1234", which gives ResourceId 1234.
             Pattern currentIdPattern = Pattern.compile(Pattern.quote(currentNode) + "=([^&]*)");
             Matcher currentIdMatcher = currentIdPattern.matcher(contextString);
             if(currentIdMatcher.find()) {
                 String objectIdStr = currentIdMatcher.group(1);
                 // A value that is not a long, a missing "<name>=" pair, or a missing currentNode
                 // all give null rather than an exception.
                 if (StringUtil.isLong(objectIdStr)) {
                     currentNodeId = new ResourceId(Long.parseLong(objectIdStr));
                 } else {
                     currentNodeId = null;
                 }
             } else {
                 currentNodeId = null;
             }
         } else {
             currentNodeId = null;
         }
         return currentNodeId;
     }


	/**
	 * Given a node identity and tree context, checks to see whether 
	 * the treecontext contains a node matching that identity.
	 * If the node does not exist, false is returned.
	 */
	public static boolean containsNode(String nodeIdentity, 
			TreeContext treeContext) {

		List<TreeNode> nodes = treeContext.getNodes();
		for (TreeNode node : nodes) {
			// Case-sensitive, unlike the equalsIgnoreCase match in createLinkMap. A null
			// nodeIdentity throws NullPointerException.
			if (nodeIdentity.equals(node.getNodeIdentity())) {
				return true;
		}
	}
		return false;
}

	/**
	 * Pop the current tree node until the node with the given
	 * identity becomes the current node.
	 */
    public static TreeContext popToResourceNode(String nodeIdentity, 
			TreeContext treeContext) {
		// Returns the context unchanged when it has fewer than two nodes or when no node has the
		// identity. Otherwise it pops one node at a time until the current identity equals
		// nodeIdentity.
		if (treeContext.getNodes().size() < 2) {
			return treeContext;
		}
		if(!containsNode(nodeIdentity, treeContext)) {
			return treeContext;
		}
		while (!treeContext.getCurrentNodeIdentity().equals(nodeIdentity)) {
			treeContext = popCurrentTreeNode(treeContext);
		}
		
		return treeContext;
	}
    
    /**
     * Updates the tree context for a sub page on an object type's
     * controller page, when the current node type differs from the
     * given one.
     */
    public static void updateTreeContextForObjectTypeSubPage(String nodeType,
          HttpServletRequest request) throws OpenpagesServiceException,
          OpenpagesSessionException, ContentTypeNotFoundException {
       TreeContext treeContext = HttpContext.getTreeContext(request);
       // The context is rebuilt only when the current node type differs. The content type comes
       // from the type id in the page parameters.
       if (!nodeType.equals(treeContext.getCurrentNodeType())) {
          PageParameters parameters = PageParameterUtil.get(request);
          MetaDataService metadataService = HttpContext.getMetadataService(request);
          ContentType contentType = metadataService.getContentType(new ContentTypeId(
                parameters.getContext().getTypeId()));
          TreeContextUtil.updateTreeContext(contentType, nodeType, request);
       }
    }
    
    /**
     * Returns a map from each node name in the current tree context to the
     * number of nodes with that name.  For example, for
     * /123.folder.0/123.objecttype.1/124.objecttype.1/125.objecttype.2/456.folder.1
     * the map contains the following:
     * {<folder, 2>, <objecttype, 3>}
     */
     public static Map<String, Integer> getTreeNodeLevelMap(HttpServletRequest request) {
           Map<String, Integer> map = new HashMap<String, Integer>();
           TreeContext treeContext = HttpContext.getTreeContext(request);
           List<TreeNode> nodes = treeContext.getNodes();
           for (int i = 0; i < nodes.size(); i++) {
                String nodeName = nodes.get(i).getNodeName();
                // Counts nodes per name regardless of their levels.
                if(map.containsKey(nodeName)) {
                    Integer value = map.get(nodeName).intValue();
                    map.put(nodeName, value + 1);
                }
                else {
                    map.put(nodeName, 1);
                }
           }
           return map;
    }
     
     /**Given a relativeUrl above the webapp context, returns true if the url is consistent
      * with the current treecontext, that is, if it contains every node key of the
      * current tree context's link map.
      */
     public static boolean isUrlConsistentWithCurrentTreeContext(String url, HttpServletRequest request) {
           if (!StringUtil.isGood(url))
                return false;
           TreeContext treeContext = HttpContext.getTreeContext(request);
           Map<String,String> map = createLinkMap(treeContext);
           Iterator<String> iterator = map.keySet().iterator();
           while(iterator.hasNext()) {
                String key = iterator.next();
                // Only the "node." entries are checked; "submitAction", "start", "currentNode" and
                // "target" are skipped. Every node key up to the current node must appear in the
                // url.
                if(key.substring(0,NODE_KEY_PRECHUNK.length()).equals(NODE_KEY_PRECHUNK) && !url.contains(key))
                     return false;
           }
           return true;
     }
}
