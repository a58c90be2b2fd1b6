/*
 * Rebuilds a tree context from request parameters, and extends the stored tree context by one node
 * that TreeNodeFactory creates. rebuildTreeContextFromRequestParameters reads the start, current
 * node and target values. It then walks the numbered node parameters from index 0 upward, loads
 * the object each node refers to from the service that fits its node type, and can store the
 * result through HttpContext. The getLinkParameters and updateTreeContext overloads share
 * createTreeContext, which copies the context held by HttpContext, appends the new node at a
 * computed level and makes it the current node and the target. getLinkParameters turns that
 * context into link parameters, while updateTreeContext stores it back.
 */
package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.globalSearch.GlobalSearchTreeNode;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectlabels.ObjectLabelUtil;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.reportingschema.util.ReportingUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.tree.node.ContentTypeAssociationNode;
import com.prilaro.apps.common.tree.node.ProfileObjectFieldNode;
import com.prilaro.apps.common.tree.node.ProfileObjectTypeNode;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.tree.node.PropertyTypeNode;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.process.ProcessId;
import com.prilaro.sdk.admin.registry.RegistryEntryId;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.KeyCategoryId;
import com.prilaro.sdk.i18n.KeyId;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyId;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.rule.RulesetExecuteSession;
import com.prilaro.sdk.rule.RulesetExecuteSessionId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.User;
import com.prilaro.sdk.security.role.RoleTemplate;
import com.prilaro.sdk.security.role.RoleTemplateId;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to extract request parameters and reconstruct tree context
 * read from the request parameters. The tree context contains information that
 * can be used to reconstruct the tree. The information includes the name of
 * start node, current node and target node in context.
 */
public class TreeContextUtil {	
	
	
	/**
     * Rebuilds the tree context from the start, current node, target and
     * node.&lt;index&gt;. request parameters.
     *
     * @param request
     * @param save
     * @return TreeContext
     * @throws com.prilaro.sdk.common.OpenpagesException
     *          if processing throws an exception which is not handled
     */
    public static TreeContext rebuildTreeContextFromRequestParameters(HttpServletRequest request, boolean save) throws OpenpagesException {
        // Both start and currentNode are mandatory. A value that StringUtil.isGood rejects aborts
        // with IllegalStateException before any node is loaded.
        String startValue = RequestUtil.getValue(request, "start");
        if (!StringUtil.isGood(startValue)) {
            throw new IllegalStateException("Start value not found in request");
        }

        String currentNodeKey = RequestUtil.getValue(request, "currentNode");
        if (!StringUtil.isGood(currentNodeKey)) {
            throw new IllegalStateException("Current node name not found in request");
        }

        // TreeUtil parses the current node's type and its level out of the single currentNode
        // value. That value is parsed the same way as the node parameter names below.
        String currentNodeType = TreeUtil.extractNodeTypeName(currentNodeKey);
        int currentNodeLevel = TreeUtil.extractNodeLevel(currentNodeKey);
        // The target is not checked, so it may be null and is passed as-is into the TreeContext.
        String targetType = RequestUtil.getValue(request, "target");

        List<TreeNode> nodes = new ArrayList<TreeNode>();

        // found drives the outer loop. It starts true, so index 0 is always examined, and each
        // pass resets it to false until a parameter for that index is seen. Indexes must be
        // contiguous from 0: with node parameters for indexes 0, 1 and 3, index 2 finds no match,
        // the loop ends and the index 3 parameter is never read.
        boolean found = true;
        int index = 0;
        // Fetched once before the loop and reused by the bundleType, objecttype-family and
        // fieldDependency branches.
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        while (found) {
            // The parameter names are enumerated afresh for every index, so the work grows with
            // the number of node indexes times the number of parameters.
            Enumeration<String> requestParams = request.getParameterNames();
            found = false;

            // The trailing dot keeps index 1 from matching names that begin with node.10. or
            // node.11.
            String nodeIndexKey = "node." + index + ".";
            String requestParam;
            while (requestParams.hasMoreElements()) {
                requestParam = requestParams.nextElement();
                // Only the first parameter with this prefix that the enumeration yields is used.
                // The break below ends the scan for this index, so a second parameter with the
                // same index is never read.
                if (requestParam.startsWith(nodeIndexKey)) {
                    String nodeType = TreeUtil.extractNodeTypeName(requestParam);
                    int nodeLevel = TreeUtil.extractNodeLevel(requestParam);
                    String nodeValue = RequestUtil.getValue(request, requestParam);

                    // A value that StringUtil.isGood rejects adds no node, yet found is still set
                    // below, so the walk goes on to the next index.
                    if (StringUtil.isGood(nodeValue)) {
                        TreeNode treeNode = null;

                        // ============================================================
                        // Determine the appropriate type of tree node to create
                        // ============================================================
                        // If it's a GlobalSearch node
                        if (nodeType.equals("fts")) {
                            // The node type is fixed to fts here, and the raw value is handed over
                            // without loading any object.
                            treeNode = new GlobalSearchTreeNode("fts", nodeLevel, nodeValue);
                        }
                        // <<< Labels >>>
                        else if (nodeType.equals("label")) {
                            // This and most of the following branches share one pattern.
                            // StringUtil converts the value to the matching typed id, a client or
                            // utility loads the object, and an ObjectTreeNode wraps it with the
                            // parsed type and level.
                            LabelId labelId = StringUtil.stringToLabelId(nodeValue);
                            Label label = ResourceClient.getLabel(labelId, request);
                            treeNode = new ObjectTreeNode(nodeType, nodeLevel, label);
                        }
                        // <<< User/Group >>>
                        else if (nodeType.equals("user")) {
                            ActorId userId = StringUtil.stringToActorId(nodeValue);
                            User user = UserClient.getUser(userId, request);
                            treeNode = new ObjectTreeNode(nodeType, nodeLevel, user);
                        }
                        else if (nodeType.equals("group")) {
                            ActorId groupId = StringUtil.stringToActorId(nodeValue);
                            Group group = UserClient.getGroup(groupId, request);
                            treeNode = new ObjectTreeNode(nodeType, nodeLevel, group);
                        }
                        // <<< Metadata >>>
                        else if (nodeType.equals("bundleType")) {
                            BundleTypeId bundleTypeId = StringUtil.stringToBundleTypeId(nodeValue);
                            BundleType bundleType = metadataService.getBundleType(bundleTypeId);
                            treeNode = new ObjectTreeNode(nodeType, nodeLevel, bundleType);
                        }
                        else if (nodeType.equals("propertyType")) {
                            // PropertyTypeNode, like the other dedicated node classes below,
                            // receives the raw value and the request rather than a loaded object.
                            treeNode = new PropertyTypeNode(nodeValue, nodeLevel, request);
                        }
                        // <<< Rule Execution Plan >>>
                        else if (nodeType.equals("objectreset")) {
                            RulesetExecuteSessionId sessionId = StringUtil
                            			.stringToRulesetExecuteSessionId(nodeValue);
                            RulesetExecuteSession ruleSession = HttpContext.getRuleService(request)
                            			.getRulesetExecuteSession(sessionId);
                            treeNode = new ObjectTreeNode(nodeType, nodeLevel, ruleSession);
                        }
                        // <<< Profile Configurator >>>
                        else if (nodeType.equals("objectProfile") ||
                        		nodeType.equals("profileDashboard")) {
                        	// Both profile node types resolve the value to an ObjectProfile in the
                        	// same way; only the node type stored on the node differs.
                        	ObjectProfileId objectProfileId = StringUtil
                        			.stringToObjectProfileId(nodeValue);
                            ObjectProfile objectProfile = ObjectProfileUtil
                            		.getObjectProfile(request, objectProfileId);
                            treeNode = new ObjectTreeNode(nodeType, nodeLevel, objectProfile);
                        }
                        else if (nodeType.equals("profileObjectType")) {
                        	treeNode = new ProfileObjectTypeNode(nodeValue, nodeLevel, request);
                        }
                        // <<< Related Content >>>
                        else if (nodeType.equals("objecttype") ||
                        		nodeType.equals("factsAndDimensions") ||
                        		nodeType.equals("recursiveHierarchy") ||
                        		nodeType.equals("securityRuleSummary") ||
                        		nodeType.equals("securityRuleDetail")) {
                            // All five node types share this branch: the value is read as a
                            // content type id and the content type comes from the metadata
                            // service, so only the stored node type tells them apart.
                            ContentTypeId contentTypeId = StringUtil.stringToContentTypeId(nodeValue);
                            ContentType contentType = metadataService.getContentType(contentTypeId);
                            treeNode = new ObjectTreeNode(nodeType, nodeLevel, contentType);
                        }
                        else if (nodeType.equals("associatedContentType") ||
                        		nodeType.equals("parentContentType")) {
                        	// nodeType is passed on because this one constructor serves both the
                        	// associated and the parent content type cases.
                        	treeNode = new ContentTypeAssociationNode(nodeValue, nodeType, nodeLevel, request);
                        }
                        // <<< Object Profile >>>
                        else if (nodeType.equals("objectView")) {
                        	treeNode = new ProfileObjectViewNode(nodeValue, nodeLevel, request);
                        	// The view is read back from the node just built so that its title can
                        	// be chosen.
                        	AbstractView objectView = ((ProfileObjectViewNode)treeNode).getProfileView();
                        	String nodeTitle = objectView.getViewTypeName();
                        	// By default the title is the view type name. For the MOE Top, Grid
                        	// and Creation view types the view's own name is shown instead, so a
                        	// Grid view named Open Issues gets the title Open Issues rather than
                        	// Grid.
                        	if (objectView.getViewTypeName().equals("MOE Top") ||
                        			objectView.getViewTypeName().equals("Grid") ||
                        			objectView.getViewTypeName().equals("Creation")) {
                        		nodeTitle = objectView.getName();
                        	}
                        	((ObjectTreeNode)treeNode).setNodeTitle(nodeTitle);
                        }
                        else if (nodeType.equals("objectField")) {
                        	treeNode = new ProfileObjectFieldNode(nodeValue, nodeLevel, request);
                        }
                        else if (nodeType.equals("objectTypeLabel")) {
                        	ContentTypeId contentTypeId = StringUtil.stringToContentTypeId(nodeValue);
                        	AbstractObject object = ObjectTypeUtil.getContentType(request, contentTypeId);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, object);
                        }
                        else if (nodeType.equals("fieldGroup")) {
                        	BundleTypeId bundleTypeId = StringUtil.stringToBundleTypeId(nodeValue);
                        	AbstractObject bundleType = BundlePropertyUtil.getBundleType(bundleTypeId, request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, bundleType);
                        }
                        else if (nodeType.equals("field")) {
                        	// The field and enum lookups receive the nodes rebuilt so far, so
                        	// nodes at lower indexes are already in the list they are given.
                        	PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(nodeValue);
                        	AbstractObject object = ObjectLabelUtil
                        			.findPropertyType(propertyTypeId, nodes, request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, object);
                        }
                        else if (nodeType.equals("enum")) {
                        	EnumValId enumValId = StringUtil.stringToEnumValId(nodeValue);
                        	AbstractObject object = ObjectLabelUtil.findEnumVal(enumValId, nodes, request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, object);
                        }
                        else if (nodeType.equals("filters")) {
                        	AbstractObject object = ObjectLabelUtil.getFilterContainer(request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, object);
                        }
                        else if (nodeType.equals("filter")) {
                        	// Here ObjectLabelUtil builds the whole node itself from the type,
                        	// level and raw value, instead of returning an object to wrap.
                        	treeNode = ObjectLabelUtil.getFilterTreeNode(nodeType, nodeLevel, nodeValue, request);
                        }
                        // <<< Dependencies >>>
                        else if (nodeType.equals("fieldDependency")) {
                        	DependencyId dependencyId = StringUtil.stringToDependencyId(nodeValue);
                        	Dependency dependency = metadataService.getDependency(dependencyId);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, dependency);
                        }
                        // <<< Localize >>>
                        else if (nodeType.equals("objectText") ||
                        		nodeType.equals("applicationText") ||
                        		nodeType.equals("detailLocaleObjectText") ||
                        		nodeType.equals("detailLocaleApplicationText")) {
                        	// These four types do not use the node value. The locale comes from
                        	// the separate localeId request parameter, so every such node in one
                        	// request gets the same locale.
                        	LocaleId localeId = StringUtil.stringToLocaleId(
                        			RequestUtil.getValue(request, "localeId"));
                        	AbstractObject object = I18NClient.getLocale(localeId, request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, object);
                        }
                        else if (nodeType.equals("keyCategory")) {
                        	KeyCategoryId objectId = StringUtil.stringToKeyCategoryId(nodeValue);
                        	AbstractObject object = I18NClient.getKeyCategory(objectId, request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, object);
                        }
                        else if (nodeType.equals("key")) {
                        	KeyId objectId = StringUtil.stringToKeyId(nodeValue);
                        	AbstractObject object = I18NClient.getStringKey(objectId, request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, object);
                        }
                        // <<< Operations >>>
                        else if (nodeType.equals("operations") ||
                        		nodeType.equals("frameworkOperations")) {
                        	ProcessId processId = StringUtil.stringToProcessId(nodeValue);
                        	com.prilaro.sdk.admin.process.Process process = ReportingUtil.getReportingProcess(processId, request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, process);
                        }
                        else if (nodeType.equals("registryEntry") ||
                        	nodeType.equals("registryEntryFolder")) {
                        	RegistryEntryId registryEntryId = StringUtil.stringToRegistryEntryId(nodeValue);
                        	// This lookup, unlike the others in the method, is made without
                        	// passing the request.
                        	RegistryEntrySummary registryEntryInfo = AdminClient
                        			.getRegistryEntrySummary(registryEntryId);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, registryEntryInfo);
                        }
                        // <<< Role Template >>>
                        else if (nodeType.equals("roleTemplate")) {
                        	RoleTemplateId roleTemplateId = StringUtil.stringToRoleTemplateId(nodeValue);
                        	RoleTemplate roleTemplate = RoleTemplateUtil.getRoleTemplateInfo(
                        			roleTemplateId, request);
                        	treeNode = new ObjectTreeNode(nodeType, nodeLevel, roleTemplate);
                        }
                        // <<< Default - ResourceClient >>>
                        else {
                            // Any node type not matched above is treated as a repository resource
                            // whose value is a resource id.
                            ResourceSummary resourceSummary = null;
                            ResourceId nodeId = StringUtil.stringToResourceId(nodeValue);
                            ResourceOptions options = null;
                            // Only folder nodes get options, which ask for no versions and for
                            // navigate mode. Every other type keeps options null and is loaded
                            // through getSummary.
                            if (nodeType.equals("folder")) {
                            	options = new ResourceOptions();
                            	options.setRetrieveVersions(0);
                            	options.setIsNavigateMode(true);
                            }
                            try {
	                            // When the tree starts at .acls, the lookup is made without any
	                            // reporting period.
	                            if (startValue.equals(".acls")) {
	                            	// No reporting period
	                            	if (options != null) {
	                            		resourceSummary = ResourceClient.getResource(nodeId, options, request);
	                            	}
	                            	else {
	                            		resourceSummary = ResourceClient.getSummary(nodeId, request);
	                            	}
	                            }
	                            else {
	                            	// Otherwise the request's reporting period selection is used.
	                            	// For folders it is set on the options only when it is not
	                            	// null, while getSummary receives it even when it is null.
	                            	LabelId reportingPeriodLabelId = ResourceClient.getReportingPeriodSelection(request);
	                            	if (options != null) {
	                            		if (reportingPeriodLabelId != null) {
	                            			// If a reporting period is selected, set it
	                            			options.setLabelId(reportingPeriodLabelId);
	                            		}
	                            		resourceSummary = ResourceClient.getResource(nodeId, options, request);
	                            	}
	                            	else {
	                            		resourceSummary = ResourceClient.getSummary(nodeId, reportingPeriodLabelId, request);
	                            	}
	                            }
                            }
                            catch (ResourceNotFoundException rnf) {
	                            // Stop rebuilding at the first node whose object is not accessible
	                            found = false;
	                            // The break leaves the parameter scan for this index and skips
	                            // both the node creation and the found = true below. With found
	                            // false, the outer loop ends after this pass; the nodes already
	                            // collected are kept and this node is not added.
	                            index++;
	                            break;
                            }
                            // The resource summary is wrapped like the other loaded objects; only
                            // the lookup above differs.
                            treeNode = new ObjectTreeNode(nodeType, nodeLevel, resourceSummary);
                        }

                        // Add the new tree node
                        nodes.add(treeNode);
                    }
                    // Marks this index as present, which keeps the outer loop going whether or not
                    // a node was added.
                    found = true;
                    break;
                }
            }
            // Runs after every pass, including the last one that found no parameter.
            index++;
        }
        
        // Nodes are kept in index order. The current node's type and level come from the
        // currentNode parameter, not from the last rebuilt node.
        TreeContext treeContext = new TreeContext(startValue, currentNodeType, currentNodeLevel, 
        		targetType, nodes);

        // The rebuilt context is stored in HttpContext only when save is true, and
        // createTreeContext later reads it from there; otherwise it is only returned.
        if (save) {
            HttpContext.setTreeContext(treeContext, request);
        }

        return treeContext;
    }


    /**
     * This method returns the link parameters from a node object, a nodeType and the nodeParameters.
     * The tree node is created by the TreeNode factory and appended to the current tree context.
     *
     * @param nodeObject    the object for which the tree node is supposed to be created
     * @param nodeType      the type of new tree node
     * @param nodeParameters    the parameters which have to be set for a proper creation of the new tree node
     * @param request       the http servlet request
     *
     * @return parameter map with request parameters
     */
    public static Map<String, String> getLinkParameters(AbstractObject nodeObject, String nodeType, Map<String, Object> 
    		nodeParameters,HttpServletRequest request)
    {
        Map<String, String> parameters = new HashMap<String, String>();

        // The factory builds the node from the object, type and optional parameters;
        // createTreeContext then overwrites its level.
        TreeNode node = TreeNodeFactory.getTreeNode(nodeType, nodeObject, nodeParameters, request);
    	// The stored tree context is left in place; the extended copy is used only to build the
    	// link parameters.
    	TreeContext treeContext = createTreeContext(node, request);
        if (treeContext != null) {
            // TreeUtil derives the link parameters from the extended context, and they are copied
            // into the fresh map.
            parameters.putAll(TreeUtil.createLinkMap(treeContext));
        }
        return parameters;
    }


    /**
     * This method returns the link parameters from a given node object and nodeType.
     *
     * @param nodeObject    the object on which the tree node is supposed to be created
     * @param nodeType      the type of the tree node.
     * @param request       the http servlet request
     *
     * @return parameter map with request parameters
     */
    public static Map<String, String> getLinkParameters(AbstractObject nodeObject, String nodeType,HttpServletRequest request) {
        // Delegates with null node parameters for the factory.
        return getLinkParameters(nodeObject, nodeType, null, request);
    }


    /**
     * This method modifies the Tree Context for a given TreeNode.
     * The method creates the TreeNode by using the TreeNode factory, adds a new
     * entry for the tree node to the tree context and sets the target type to the created TreeNode.
     *
     * @param nodeObject the object for which the new node is supposed to be added
     * @param nodeType   the type of the new node
     * @param nodeParameters the parameters used to create the new node
     * @param request    the http servlet request
     */
    public static void updateTreeContext(AbstractObject nodeObject, String nodeType,
    										Map<String, Object> nodeParameters, HttpServletRequest request) {
    	// Builds the extended context the same way as getLinkParameters, but the result replaces
    	// the stored context instead of being turned into link parameters.
    	TreeNode node = TreeNodeFactory.getTreeNode(nodeType, nodeObject, nodeParameters, request);
        TreeContext treeContext = createTreeContext(node, request);
        if (treeContext != null) {
            HttpContext.setTreeContext(treeContext, request);
        }
    }


    /**
     * This method modifies the Tree Context for a given TreeNode.
     * The method creates the TreeNode by using the TreeNode factory, adds a new
     * entry for the tree node to the tree context and sets the target type to the created TreeNode.
     *
     * @param nodeObject the object for which the new node is supposed to be added
     * @param nodeType   the type of the new node
     * @param request    the http servlet request
     */
    public static void updateTreeContext(AbstractObject nodeObject, String nodeType, HttpServletRequest request) {
    	// Delegates with null node parameters for the factory.
    	updateTreeContext(nodeObject, nodeType, null, request);
    }


    /**
     * Builds a new context from the stored one plus newNode. A tree context must already be
     * stored, since its start and nodes are read directly. newNode itself is changed, because its
     * level is overwritten.
     */
    private static TreeContext createTreeContext(TreeNode newNode,
            HttpServletRequest request) {
    	TreeContext existingTreeContext = HttpContext.getTreeContext(request);
    	
    	// Copying into a new ArrayList means the append below works on a new list rather than on
    	// the one returned by the stored context; the node objects themselves are shared.
    	List<TreeNode> nodes = new ArrayList<TreeNode>(existingTreeContext.getNodes());

        // The level is computed from the nodes before the new node is appended, using the new
        // node's name.
        int nodeLevel = TreeUtil.getNodeLevel(nodes, newNode.getNodeName());
        newNode.setNodeLevel(nodeLevel);
        nodes.add(newNode);
	    // The start is carried over from the stored context, and the new node becomes the current
	    // node at the computed level.
	    TreeContext treeContext = new TreeContext(existingTreeContext
	    		.getStart(), newNode.getNodeName(), nodeLevel, nodes);
	    // The target type is also set to the new node's name, so the new node is both the current
	    // node and the target.
	    treeContext.setTargetType(newNode.getNodeName());
	    return treeContext;
    }
}
