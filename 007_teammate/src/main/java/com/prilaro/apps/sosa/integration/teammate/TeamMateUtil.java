package com.prilaro.apps.sosa.integration.teammate;

import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.AppEnv;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.aurora.common.Environment;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.Util;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.Version;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Implements the TeamMate integration
 */
public class TeamMateUtil {
	/* ==============
	 * Member fields
	 * ==============
	 */


	// Logger
	private static final Log log = LoggerFactory.getLogger();
	
	// Ancestor entity node options request attribute name
	private static final String REQUEST_ATTRIBUTE_ANCESTOR_ENTITY_OPTIONS = "ancestorEntityOptions";

	// Bottom-up node options request attribute name
	private static final String REQUEST_ATTRIBUTE_BOTTOM_UP_OPTIONS = "bottomUpOptions";

	// Top-down node options request attribute name
	private static final String REQUEST_ATTRIBUTE_TOP_DOWN_OPTIONS = "topDownOptions";
	
	
	// Request parameter name for flag:  export tests that have been tagged for export
	private static final String REQUEST_PARAMETER_EXPORT_FLAG_ENABLED = "exportFlagEnabled";
	
	// Request parameter name for flag:  export tests that have at least one test result
	private static final String REQUEST_PARAMETER_EXPORT_TESTS_WITH_NO_RESULT = "exportTestsWithNoResults";
	
	// Request parameter name for flag:  export tests parents, even when they're out of scope
	private static final String REQUEST_PARAMETER_EXPORT_PARENTS_OUT_OF_SCOPE = "exportParentsOutOfScope";	
	
	// Request attribute name for the active set
	private static final String REQUEST_ATTRIBUTE_SET_NAME = "setName";

	// Common logger
	static final Log logger = LoggerFactory.getLogger();

	
	private static ContentTypeId _testTypeId = null;
	private static ContentTypeId _subProcessTypeId = null;
	private static ContentTypeId _documentTypeId = null;
	private static ContentTypeId _externalDocumentTypeId = null;
	private static ArrayList _attachmentContentTypes = null;
	
	// Date format for TeamMate
	private static final DateFormat teamMateDateFormat;



	
	/* ======================
	 * Static initialization
	 * ======================
	 */


	/*
	 * Static initializer
	 */
	static {
		ContentType tempCT = MetadataCache.getContentType("SOXTest");
		_testTypeId = tempCT.getContentTypeId();
		tempCT = MetadataCache.getContentType("SOXSubprocess");
		_subProcessTypeId = tempCT.getContentTypeId();
		
		tempCT = MetadataCache.getContentType("SOXDocument");
		_documentTypeId = tempCT.getContentTypeId();

		tempCT = MetadataCache.getContentType("SOXExternalDocument");
		_externalDocumentTypeId = tempCT.getContentTypeId();

		_attachmentContentTypes = new ArrayList();
		_attachmentContentTypes.add(_documentTypeId);
		_attachmentContentTypes.add(_externalDocumentTypeId);

		// TeamMate date format
		teamMateDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	}
	
	
	
	
	


	
	
	
	
	
	
	
	
	public static String assembleMessageOneArg(String message, Object arg) {
		return assembleMessage(message, new Object[] { arg });
	}
	
	public static String assembleMessage(String message, Object[] args) {
		if ((message == null) || (args == null)) {
			return "";
		}
		
		String newMessage = Util.escapeSingleQuotesForFormatter(message);
		return StringUtil.formatMessage(newMessage, args);
	}
	
	/**
	 * The application context is populated from AppEnv.getProperty("application.url.path").
	 * 
	 * The "application.url.path" is nominally of the form...
	 * 
	 * 		(proto)://(host):(port)/(appContext)
	 * 
	 * The following is an example:
	 * 
	 * 		http://localhost:9080/sox
	 * 
	 * This routine simply returns the appContext portion, which in the example is "/sox".
	 * 
	 * @return
	 */
	public static String getAppContext() {
		String doubleSlash = "//";
		
		String applicationUrl = AppEnv.getProperty("application.url.path", "/sox");
		
		int doubleSlashIndex = applicationUrl.indexOf(doubleSlash);
		if (doubleSlashIndex == -1) {
			return applicationUrl.startsWith("/") ? applicationUrl : "";
		}
		
		int firstSingleSlash = applicationUrl.indexOf("/", doubleSlashIndex + doubleSlash.length());
		if (firstSingleSlash == -1) {
			return "";
		}
		
		return applicationUrl.substring(firstSingleSlash);
	}
	
	
	
	
	
	
	/*
	 * Clean up any old temp files
	 */
	public static void cleanUpOldTempFiles(String directory, final String prefix, final String suffix) {
		File tempDir = new File(directory);
		if ((!tempDir.exists()) || (!tempDir.isDirectory())) {
			return;
		}
		
		// Get a list of files that need to be deleted
		File[] tmFiles = tempDir.listFiles( 
				new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if ((name.indexOf(prefix) != -1) && (name.indexOf(suffix) != -1)) {
							File file = new File(dir, name);
							long lastModified = (new Date()).getTime() - file.lastModified();
							
							// Determine if file is over a day old
							long MILLIS_IN_A_DAY = 1000 * 60 * 60 * 24;
							if (lastModified > MILLIS_IN_A_DAY) {
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					}
				});
		
		// Delete the old TeamMate files
		for (int i = 0; i < tmFiles.length; i++) {
			if (logger.isDebugEnabled()) {
				logger.debug("Removing old file:  " + tmFiles[i].getAbsolutePath());
			}
			tmFiles[i].delete();
		}
	}
	
	
	


	
	
	public static void deleteDir(File directory) {
		if (directory.exists() && directory.isDirectory()) { 
			String[] children = directory.list(); 
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(directory, children[i]));
			} 
		} 
		
		// The directory is now empty so delete it
		directory.delete();
	}
	
	
	
	
	
	

	/**
	 * Get the test contexts for the list of Tests specified.  Returns a SortedSet of
	 * List objects.  Each List object contains an ordered list of ResourceNode objects 
	 * which comprise the object "path" for the Test object.  For example, the "path" for
	 * TestA could appear as follows:
	 * 
	 * 		Test.a ->
	 * 			Issue.1 ->
	 * 				Control.1.8 ->
	 * 					RiskControl.1 -> 
	 * 						Risk.3 -> 
	 * 							BusProcess.4 -> 
	 * 								Process.11 -> 
	 * 									Entity.97
	 * 
	 * @param resourceIds
	 * @return
	 * @throws Exception
	 */
	public static SortedSet getTestContexts(List resourceIds, String setName, HttpServletRequest request) 
			throws Exception 
	{
		// Set up a field which contains the name of the active set
		request.setAttribute(REQUEST_ATTRIBUTE_SET_NAME, setName);
		
		SortedSet testContexts = new TreeSet();

		// Loop through each Test ID
		int size = resourceIds.size();
		for (int i = 0; i < size; i++) {
			// Get the Test ID
			ResourceId resourceId = (ResourceId) resourceIds.get(i);
			
			// Create a stack
			Stack stack = new Stack();
			
			// If the starting entity is found an ancestor of the selected process, it will initiate the 
			// processing and the starting entity will be pushed down the stack as the first element (0).
			
			// Push the ancestor entity on the stack.
			ResourceNode ancestorEntity = getAncestorEntity(resourceId, request);
			log.debug("Ancestor entity for Test '" + resourceId + "' is '" + ancestorEntity.getResource().getName() + "'");
			stack.push(ancestorEntity);
			
			// Get the resource tree for the selected Test
			ResourceNode resourceNode = getResourceTree(resourceId, request);
			
			// Get the test contexts for the specified Test
			recursiveProcessTraverser(resourceNode, resourceNode, stack, testContexts, request);
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Found Test Contexts:\r\n" + contextsToString(testContexts));
		}
		
		return testContexts;
	}
	
	




	
	
	/**
	 * Retrieves an ancestry tree (bottom-up) for the specified resource.
	 * 
	 * @param resourceId	Resource for which to retrieve the ancestry tree
	 * @return				Top of tree for resource ID specified
	 * @throws Exception
	 */
	private static ResourceNode getAncestorResourceNodeTree(ResourceId resourceId, HttpServletRequest request) throws Exception {
		// Get the ancestor entity options
		NodeListOptions nodeListOptions = getAncestorEntityOptions(request);
		
		String setName = (String) request.getAttribute(REQUEST_ATTRIBUTE_SET_NAME);
		SetId setId = SosaClient.getAssociationSet(setName, request).getSetId();
		ResourceNode node = HttpContext.getRepositoryService(request).getNodes(setId, resourceId, nodeListOptions);
		
		return node;
	}

	
	/**
	 * Retrieves a resource tree (top-down) for the specified resource.
	 * 
	 * @param resourceId	Resource for which to retrieve the tree
	 * @return				Top of tree for resource ID specified
	 * @throws Exception
	 */
	private static ResourceNode getResourceTree(ResourceId resourceId, HttpServletRequest request) throws Exception {
		// Get the top-down node options
		NodeListOptions nodeListOptions = getTopDownOptions(request);
		
		String setName = (String) request.getAttribute(REQUEST_ATTRIBUTE_SET_NAME);
		SetId setId = SosaClient.getAssociationSet(setName, request).getSetId();

		return HttpContext.getRepositoryService(request).getNodes(setId, resourceId, nodeListOptions);
	}
	
	
	
	/**
	 * Retrieves the closest "container" entity ancestor according to the ancestry tree of the 
	 * specified resource ID.  The de facto container entity is the one which has a scope that 
	 * spans all of the Tests in the current export.
	 * 
	 * @param resourceId	Resource ID for which to retrieve the ancestor entity
	 * @return				Ancestor entity
	 * @throws Exception
	 */
	private static ResourceNode getAncestorEntity(ResourceId resourceId, HttpServletRequest request) 
		throws Exception 
	{
		ResourceNode node = getAncestorResourceNodeTree(resourceId, request);
		
		// Should start at the root
		List associations = node.getAssociations();
		
		// Get the entity object type ID
		ContentTypeId entityObjectTypeId = SOXConfiguration.getObjectTypeId("SOXBusEntity", request);
		
		// Recursively examine ancestry tree for this resource
		ResourceNode ancestorNode = findAncestorEntity(associations, entityObjectTypeId, request);
		
		return ancestorNode;
	}

	
	private static ResourceNode findAncestorEntity(List ancestors, ContentTypeId entityObjectTypeId, HttpServletRequest request) 
		throws Exception 
	{
		int size = ancestors.size();
		for (int i = 0; i < size; i++) {
			ResourceNode temp = (ResourceNode) ancestors.get(i);

			if (temp.getResource().getContentTypeId().equals(entityObjectTypeId)) {
				return temp;
			}
			
			ResourceNode result = findAncestorEntity(temp.getAssociations(), entityObjectTypeId, request);
			if (result != null) {
				return result;
			}
		}

		return null;
	}
	
	
	
	
	
	
	
	/**
	 * Get the options used when getting an ancestor entity for a Test.  
	 * 
	 * @return
	 * @throws Exception
	 */
	private static NodeListOptions getAncestorEntityOptions(HttpServletRequest request) throws Exception {
		NodeListOptions ancestorEntityOptions = (NodeListOptions) request.getAttribute(REQUEST_ATTRIBUTE_ANCESTOR_ENTITY_OPTIONS);
		
		// Return the existing options if they have already been created
		if (ancestorEntityOptions != null) {
			return ancestorEntityOptions;
		}

		// Create a new options object for bottom-up fetching
		ancestorEntityOptions = new NodeListOptions();
		ancestorEntityOptions.setBottomUp();

		// Exclude other properties from being returned
		ancestorEntityOptions.setIncludeCustomProperties(false);

		// Collect the content type ID's to be included
		ContentTypeId entityObjectTypeId = SOXConfiguration.getObjectTypeId("SOXBusEntity", request);
		ContentTypeId processObjectTypeId = SOXConfiguration.getObjectTypeId("SOXProcess", request);
		ContentTypeId subProcessObjectTypeId = SOXConfiguration.getObjectTypeId("SOXSubprocess", request);

		// Add the approved content types to the array
		ArrayList typesToInclude = new ArrayList();
		typesToInclude.add(entityObjectTypeId);
		typesToInclude.add(processObjectTypeId);
		typesToInclude.add(subProcessObjectTypeId);
		
		// Include (approved) types
		ancestorEntityOptions.includeContentTypes(typesToInclude);

		// Cache for later
		request.setAttribute(REQUEST_ATTRIBUTE_ANCESTOR_ENTITY_OPTIONS, ancestorEntityOptions);

		return ancestorEntityOptions;
	}
	
	
	
	

	
	/**
	 * Get the options to be used when getting a bottom-up resource node tree.
	 * 
	 * @return
	 * @throws Exception
	 */
	private static NodeListOptions getBottomUpOptions(HttpServletRequest request) throws Exception {
		NodeListOptions bottomUpOptions = (NodeListOptions) request.getAttribute(REQUEST_ATTRIBUTE_BOTTOM_UP_OPTIONS);

		// Return the existing options if they have already been created
		if (bottomUpOptions != null) {
			return bottomUpOptions;
		}

		// Create a new options object for bottom-up fetching
		bottomUpOptions = new NodeListOptions();
		bottomUpOptions.setIncludeCustomProperties(true);
		bottomUpOptions.setBottomUp();

		// Collect the content type ID's to be excluded
		ContentTypeId projectObjectTypeId = SOXConfiguration.getObjectTypeId("SOXProcess", request);
		ContentTypeId entityObjectTypeId = SOXConfiguration.getObjectTypeId("SOXBusEntity", request);

		// Add the unwanted content types to the array
		ArrayList typesToExclude = new ArrayList();
		typesToExclude.add(projectObjectTypeId);
		typesToExclude.add(entityObjectTypeId);

		// Exclude (unwanted) types
		bottomUpOptions.hideContentTypes(typesToExclude);

		// Cache for later
		request.setAttribute(REQUEST_ATTRIBUTE_BOTTOM_UP_OPTIONS, bottomUpOptions);

		return bottomUpOptions;
	}

	
	
	
	/**
	 * Get the options to be used when getting a top-down resource node tree.
	 * 
	 * @return
	 * @throws Exception
	 */
	private static NodeListOptions getTopDownOptions(HttpServletRequest request) throws Exception {
		NodeListOptions topDownOptions = (NodeListOptions) request.getAttribute(REQUEST_ATTRIBUTE_TOP_DOWN_OPTIONS);

		// Return the existing options if they have already been created
		if (topDownOptions != null) {
			return topDownOptions;
		}
		
		// Create a new options object for top-down fetching
		topDownOptions = new NodeListOptions();

		// Remove issues and signatures
		SOXConfiguration.getObjectTypeId("SOXBusEntity", request);
		ContentTypeId issueObjectTypeId = SOXConfiguration.getObjectTypeId("SOXIssue", request);
		ContentTypeId signatureObjectTypeId = SOXConfiguration.getObjectTypeId("SOXSignature", request);
		
		// Add the unwanted content types to the array
		ArrayList contentTypesToHide = new ArrayList();
		contentTypesToHide.add(issueObjectTypeId);
		contentTypesToHide.add(signatureObjectTypeId);
		
		// Exclude (unwanted) types
		topDownOptions.hideContentTypes(contentTypesToHide);
		
		// Cache for later
		request.setAttribute(REQUEST_ATTRIBUTE_TOP_DOWN_OPTIONS, topDownOptions);

		return topDownOptions;
	}
	
	

	
	
    /**
    * Helper method that fetches the direct parent ResourceNode elements that are Controls,
    * within the active association set.
    *
    * @param parentResourceId  Resource ID for which to get the parent elements.
    * @return Parent Control elements
    */
    public static ArrayList getParentControls(ResourceId parentResourceId, HttpServletRequest request)
       							throws Exception
    {

		ArrayList controlParentList = new ArrayList();
    
		// Retrieve the resource elements
		NodeListOptions bottomUpOptions = getBottomUpOptions(request);

		// Get the active set
		String setName = (String)request.getAttribute(REQUEST_ATTRIBUTE_SET_NAME);
		if (setName == null) {
			setName = "SOX.ProjectDefault";
		}
		SetId setId = SosaClient.getAssociationSet(setName, request).getSetId();

		// Get list of all parent objects
		ResourceNode ancestry = HttpContext.getRepositoryService(request).getNodes(setId, parentResourceId, bottomUpOptions);
		ArrayList parentObjects = ancestry.getAssociations();
	  
		// Filter out parents that are Controls
		for (int i=0; i<parentObjects.size();i++){
			ResourceNode parentResourceNode = (ResourceNode) parentObjects.get(i);
			ContentTypeId cid = parentResourceNode.getResource().getContentTypeId();
			ContentTypeId controlTypeId = SOXConfiguration.getObjectTypeId("SOXControl", request); 
			if (cid.equals(controlTypeId)){
				controlParentList.add(parentObjects.get(i));
			}
		}

		return controlParentList;

	}	        

	



	
	/*
	 * Pushes the specified node and its attachments onto the stack.
	 */
	private static void pushNodeOnStack(Stack stack, ResourceNode node) throws Exception {
		// Get the attachments of the specified node
		List list = getAttachmentNodes(node);
		
		// For each attachment, push it on the stack
		for (int j = 0; j < list.size(); j++) {
			stack.push(list.get(j));
		}

		// Push the node itself
		stack.push(node);
	}
	
	

	/*
	 * Pops the specified node and its attachments from the stack.
	 */
	private static void popNodeFromStack(Stack stack, ResourceNode node) throws Exception {
		// Pop the node first (it's top of stack)
		stack.pop();
		
		// Get the attachments for the node
		List list = getAttachmentNodes(node);
		
		// For each attachment, pop it off the stack
		for (int j = 0; j < list.size(); j++) {
			stack.pop();
		}
	}
	
	
	
	
	public static List getAttachmentNodes(ResourceNode node) throws Exception {
		ArrayList attachmentNodes = new ArrayList();
		
		ArrayList associations = node.getAssociations();
		for (int j = 0; j < associations.size(); j++) {
			ResourceNode child = (ResourceNode) associations.get(j);
			ContentTypeId id = child.getResource().getContentTypeId();
			
			if (_attachmentContentTypes.contains(id)) {
				attachmentNodes.add(child);
			}
		}
		
		return attachmentNodes;
	}
	
	

	
	
	
	
	
	
	/**
	 * Walks the (selected) process tree and finds the Tests applicable to the selected
	 * Process.
	 * 
	 * @throws Exception
	 */
	private static void recursiveProcessTraverser(
			ResourceNode selectedProcessResourceNode, 
			ResourceNode resourceNode, 
			Stack stack, 
			SortedSet testContexts,
			HttpServletRequest request
	) 
		throws Exception 
	{
		// Find and process any Tests for this Process
		recursiveTestFinder(selectedProcessResourceNode, resourceNode, stack, testContexts, request);
		
		// The stack content will have been restored when the method returns
		
		ArrayList children = resourceNode.getAssociations();
		for (int i = 0; i < children.size(); i++) {
			ResourceNode child = (ResourceNode) children.get(i);
			ContentTypeId cid = child.getResource().getContentTypeId();
			
			ContentTypeId processTypeId = SOXConfiguration.getObjectTypeId("SOXProcess", request);
			ContentTypeId subProcessTypeId = SOXConfiguration.getObjectTypeId("SOXSubprocess", request);
			
			if (cid.equals(processTypeId) || cid.equals(subProcessTypeId)) {
				// Push this Process
				stack.push(resourceNode);

				// Recursively process the child nodes of this node
				recursiveProcessTraverser(selectedProcessResourceNode, child, stack, testContexts, request);
				
				// Pull this Process
				stack.pop();
			}
		}
	}
	
	
	
	
	/**
	 * Walks the (selected) process tree for Tests, keeping the current path on the stack,
	 * and adds the context of each qualifying Test to the test contexts.
	 * 
	 * @throws Exception
	 */
	private static void recursiveTestFinder(
			ResourceNode selectedProcessResourceNode, 
			ResourceNode resourceNode, 
			Stack stack, 
			SortedSet testContexts,
			HttpServletRequest request
	) throws Exception 
	{
		Resource resource = resourceNode.getResource();
		
		// Push this object on the stack, which also pushes the attachments.
		pushNodeOnStack(stack, resourceNode);
				
		ContentTypeId contentTypeId = resource.getContentTypeId();
		
       	if (!contentTypeId.equals(_testTypeId)) {
       		// Not a Test.  Continue processing the chain.
       		ArrayList list = resourceNode.getAssociations();
       		for (int j = 0; j < list.size(); j++) {
       			ResourceNode child = (ResourceNode) list.get(j);
       			ContentTypeId id = child.getResource().getContentTypeId();
       			if (!id.equals(_subProcessTypeId)) {
       				recursiveTestFinder(selectedProcessResourceNode, child, stack, testContexts, request);
       			}
       		}
		} else {
			// Determine if the specified Test contains results.  If
			// so, check that the request calls for those to be added.
			if (!getTestsWithoutResultFlag(request) || !testHasResults(resourceNode, request)) {
				// Check the TeamMate export flag
				if (!getExportFlag(request) || checkTeamMateExportFlag(resource, request)) {
					// Add this Test Context to the list
					dumpStack(selectedProcessResourceNode, resourceNode, stack, testContexts, request);
				}
			}
		}
		
		// Pull this object off the stack, which also pulls the attachments
		popNodeFromStack(stack, resourceNode);
	}
	
	


	
	/*
	 * Dumps the stack into testContexts.
	 */
	private static void dumpStack(
			ResourceNode selectedProcessResourceNode, 
			ResourceNode resourceNode, 
			Stack stack, 
			SortedSet testContexts,
			HttpServletRequest request
	) throws Exception {
		
		
		TestContext newContext = new TestContext(request);
		
		TestContext testContext = findTestContext(resourceNode.getResourceId(), testContexts);
		
		// Check if parents should be exported, even when out of scope
		if (!getExportParentsOutOfScope(request) || (testContext != null)) {
		
			int size = stack.size() - 1;
			
			for (int i = size; i >= 0; i--) {
				ResourceNode nextNode = (ResourceNode) stack.get(i);
				newContext.add(nextNode);
			}
			
			if (testContext == null) {
				// Add this Context
				testContexts.add(newContext);
			} else {
				Iterator newItr = newContext.iterator();
				while (newItr.hasNext()) {
					ResourceNode nextNode = (ResourceNode) newItr.next();
					if (!testContext.contains(nextNode)) {
						testContext.add(nextNode);
					}
				}
			}
		} else {
			// The user has selected to export all Objects in the current Test's ancestry, 
			// even if they're are out of scope.
			
			newContext = getAndFlattenAncestry(resourceNode, request);
			
			// Add the ancestor entity (bottom of the stack)
			newContext.add(stack.get(0));
			
			// Add the process
			newContext.add(selectedProcessResourceNode);
			
			// Add this Context
			testContexts.add(newContext);
		}
	}
	
	
	private static TestContext findTestContext(ResourceId resourceId, SortedSet testContexts) {
		Iterator itr = testContexts.iterator();
		while (itr.hasNext()) {
			TestContext testContext = (TestContext) itr.next();
			ResourceId testId = testContext.getTestId();

			// Check if there is a match
			if ((testId != null) && testId.equals(resourceId)) {
				return testContext;
			}
		}
		
		// Not found
		return null;
	}
	
	
	
	
	/**
	 * Fetches the ancestry tree of the specified node, fetches attachments, flattens the tree, and 
	 * returns it as a TestContext.
	 * 
	 * @param resourceNode
	 * @param request
	 * @return
	 * @throws Exception
	 */
	private static TestContext getAndFlattenAncestry(ResourceNode resourceNode, HttpServletRequest request) throws Exception {
	
		NodeListOptions bottomUpOptions = getBottomUpOptions(request);

		String setName = (String)request.getAttribute(REQUEST_ATTRIBUTE_SET_NAME);
		SetId setId = SosaClient.getAssociationSet(setName, request).getSetId();

		ResourceNode ancestry = HttpContext.getRepositoryService(request).getNodes(setId, resourceNode.getResourceId(), bottomUpOptions);
		
		// Flatten the ancestry
		TestContext testContext = new TestContext(request);

		flattenAncestry(ancestry, testContext, request);
		
		return testContext;
	}
	
	
	private static void flattenAncestry(ResourceNode currentNode, TestContext testContext, HttpServletRequest request) throws Exception {
		if (!testContext.contains(currentNode)) {
			// Add the current node
			testContext.add(currentNode);
			
			// Get the node attachments
			ResourceNode node = fetchAttachments(currentNode, request);
			List attachments = node.getAssociations();
			
			// Add each attachment
			for (int i = 0; i < attachments.size(); i++) {
				ResourceNode attachment = (ResourceNode) attachments.get(i);
				currentNode.addAssociation(attachment);
				testContext.add(attachment);
			}
		}
		
		// Recursively flatten the parents
		List associations = currentNode.getAssociations();
		int size = associations.size();
		for (int i = 0; i < size; i++) {
			ResourceNode node = (ResourceNode) associations.get(i);
			flattenAncestry(node, testContext, request);
		}
	}	
	
		
	/**
	 * Fetches attachments for the node specified.
	 * 
	 * @param node
	 * @return
	 * @throws Exception
	 */
	private static ResourceNode fetchAttachments(ResourceNode node, HttpServletRequest request) throws Exception {
		// Create a NodeListOptions object
		// Set the get direction
		// Set the get of custom properties or not
		// Add the content types to be fetched
		NodeListOptions options = new NodeListOptions();
		options.setTopDown();
		options.setIncludeCustomProperties(true);
		options.includeContentType(_documentTypeId);
		options.includeContentType(_externalDocumentTypeId);

		// Get the set ID from the request
		String setName = (String)request.getAttribute(REQUEST_ATTRIBUTE_SET_NAME);
		SetId setId = SosaClient.getAssociationSet(setName, request).getSetId();

		// Get the attachments for the resource
		return HttpContext.getRepositoryService(request).getNodes(setId, node.getResourceId(), options);
	}
	
	
	
	
	
	/**
	 * Returns "true" if the TeamMate export flag property of the resource matches the
	 * configured export flag value, or false otherwise. 
	 * 
	 * @param resource
	 * @return
	 * @throws Exception
	 */
	public static boolean checkTeamMateExportFlag(Resource resource, HttpServletRequest request) throws Exception {
		// Get the TeamMate export flag object
		String propertyPath = TeamMateConfiguration.getExportFlagPropertyPath(request);
		if (!StringUtil.isGood(propertyPath)) {
			throw new TeamMateException("Invalid export flag settings");
		}

		// Get the current property value for the resource
		String propertyValue = getPropertyValue(propertyPath, resource, request);
		
		// Get the export flag value
		String flagValue = TeamMateConfiguration.getExportFlagPropertyValue(request);
		if (!StringUtil.isGood(flagValue)) {
			throw new TeamMateException("Invalid export flag value");
		}
		
		// Does the current value match the comparison above?
		return propertyValue.equals(flagValue);
	}
	
	
	private static boolean testHasResults(ResourceNode test, HttpServletRequest request) throws Exception {
		ContentTypeId testResultObjectTypeId = SOXConfiguration.getObjectTypeId("SOXTestResult", request);
		
		Iterator children = test.getAssociations().iterator();
		while (children.hasNext()) {
			ResourceNode child = (ResourceNode) children.next();
			if (child.getResource().getContentTypeId().equals(testResultObjectTypeId)) {
				return true;
			}
		}
		
		return false;
	}

	

	
	

	
	
	
	
	
	

	/*
	 * ==================
	 * TeamMate Job flags
	 * ==================
	 * 
	 * a)  Indicate that the user wants to export tests that have specifically been tagged
	 * 		= instead of looking for a "TestResults" object, it checks the value of 
	 * 		a configured property
	 * 
	 * b)  Indicate that the user wants parents up the chain (outside of the target "scope") 
	 * 		when a particular test only belongs to a particular subset of the target project 
	 * 
	 * c)  Indicate that the user wants to export tests that contain no results
	 */
	public static boolean getExportFlag(HttpServletRequest request) throws Exception {
		String exportFlagStr = request.getParameter(REQUEST_PARAMETER_EXPORT_FLAG_ENABLED);
		
		if (!StringUtil.isGood(exportFlagStr)) {
			throw new IllegalStateException("Invalid setting for 'Export Flag'");
		}

		return (Boolean.valueOf(exportFlagStr)).booleanValue();
	}
	
	
	public static boolean getTestsWithoutResultFlag(HttpServletRequest request) throws Exception {
		String testsWithNoResultsStr = request.getParameter(REQUEST_PARAMETER_EXPORT_TESTS_WITH_NO_RESULT);

		if (!StringUtil.isGood(testsWithNoResultsStr)) {
			throw new IllegalStateException("Invalid setting for 'Get Tests Without Results'");
		}

		return (Boolean.valueOf(testsWithNoResultsStr)).booleanValue();
	}
	
	
	public static boolean getExportParentsOutOfScope(HttpServletRequest request) throws Exception {
		String exportParentsOutOfScopeStr = request.getParameter(REQUEST_PARAMETER_EXPORT_PARENTS_OUT_OF_SCOPE);

		if (!StringUtil.isGood(exportParentsOutOfScopeStr)) {
			throw new IllegalStateException("Invalid setting for 'Export Parents out of Scope'");
		}

		return (Boolean.valueOf(exportParentsOutOfScopeStr)).booleanValue();
	}
	
	
	
	
	
	
	/*
	 * ==================
	 * Formatting methods
	 * ==================
	 */
	
	
	/**
	 * Returns formatted output for the specified resource.
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String formatVersionForExport(Resource resource, List displayProperties, HttpServletRequest request) 
			throws Exception 
	{
		try {
			StringBuffer buffer = new StringBuffer();
			
			// Begin a table
			buffer.append("<TABLE>");
			
			Iterator itr = displayProperties.iterator();
			
			// Loop through each property
			while (itr.hasNext()) {
				String propertyPath = (String) itr.next();
				String propertyName = propertyPath.substring(propertyPath.lastIndexOf(".") + 1, propertyPath.length());
				String propertyValue = getPropertyValue(propertyPath, resource, request);
				
				if (!StringUtil.isGood(propertyValue)) {
					continue;
				}
				
				// Unless HTML code is present, replace "\n" with "<BR/>"
				if (propertyValue.indexOf("</p>") == -1) {
					propertyValue = propertyValue.replaceAll("\n", "<BR/>");
				}

				// Add a link for the resource name
				if (propertyName.equals("Name")) {
					propertyValue = "<a href='" + Environment.getProperty("url.path.openpages") +
							"/view.resource.do?fileId=" + resource.getResourceId() + "'>" + propertyValue + "</a>";
				}
				
				// <TR>
				//     <TD>(Property name)</TD>
				//     <TD>(Property value)</TD>
				// </TR>
				buffer.append("<TR>");
				buffer.append("<TD>" + propertyName + ":" + "</TD>");
				buffer.append("<TD>" + propertyValue + "</TD>");
				buffer.append("</TR>");
			}
			
			// End the table
			buffer.append("</TABLE>");
			
			log.debug("Formatted version for export:  " + resource.getName() + " / " + 
					displayProperties + "\r\n" + buffer.toString());
			
			return buffer.toString();
		} catch (Exception e) {
			String message = assembleMessageOneArg("The following exception occurred:  \"{0}\"", e);
			log.error(message, e);
			throw e;
		}
	}
	
	
	
	

	
	/**
	 * The property path supports (system) properties and bundle properties.
	 * 
	 * The system property path is nominally formatted as follows...
	 * 
	 * 		[Entity].[SystemProperty]
	 * 
	 * The following are examples:
	 * 
	 * 		[Entity].[Name]
	 * 		[Entity].[Description]
	 * 		[Entity].[Creation Date]
	 * 		[Entity].[Created By]
	 * 		[Entity].[Last Modification Date]
	 * 		[Entity].[Last Modified By]
	 * 		[Entity].[Location]
	 * 
	 * The bundle property path is nominally formatted as follows...
	 * 
	 * 		[Entity].[Bundle].[Property]
	 * 
	 * The following is an example:
	 * 
	 * 		[Entity].[Test Bundle].[Test Criteria]
	 * 
	 * @param propertyPath
	 * @param resource
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public static String getPropertyValue(String propertyPath, Resource resource, HttpServletRequest request) 
			throws Exception 
	{
		// Split the property path into parts
		StringTokenizer stringTokenizer = new StringTokenizer(propertyPath, ".");

		// Check for a system property reference
		if (stringTokenizer.countTokens() == 2) {
			// Discard the entity name for now...
			stringTokenizer.nextToken();
			
			String propertyName = stringTokenizer.nextToken();

			if (propertyName.equals("Name")) {
				return StringUtil.removeExtension(resource.getName());
			} else if (propertyName.equals("Description")) {
				// Check for a "good" description
				return (StringUtil.isGood(resource.getDescription()) ? resource.getDescription() : "");
			} else if (propertyName.equals("Creation Date")) {
				synchronized (teamMateDateFormat) {
					return teamMateDateFormat.format(resource.getCreationDate());
				}
			} else if (propertyName.equals("Created By")) {
				return UserClient.getActor(resource.getCreator(), request).getName();
			} else if (propertyName.equals("Last Modification Date")) {
				synchronized (teamMateDateFormat) {
					return teamMateDateFormat.format(resource.getModifiedDate());
				}
			} else if (propertyName.equals("Last Modified By")) {
				return UserClient.getActor(resource.getModifiedById(), request).getName();
			} else if (propertyName.equals("Location")) {
				String fullPath = resource.getFullPath();
				return fullPath.substring(0, fullPath.lastIndexOf(resource.getName()));
			} else {
				throw new TeamMateException(assembleMessageOneArg("Invalid system property path:  {0}", propertyPath));
			}
		}
		
		// Discard the entity name
		stringTokenizer.nextToken();

		// Get the bundle type name
		String bundleName = stringTokenizer.nextToken();

		// Get the property name
		String propertyName = stringTokenizer.nextToken();

		// Get the latest version for the resource
		Version version = resource.getLatestVersion();
		
		if (version == null) {
			return "";
		}

		// Get the version bundles
		List bundles = version.getBundles();

		// Retrieve the particular bundle/property sought
		Bundle bundle = null;
		int size = bundles.size();
		for (int i = 0; i < size; i++) {
			Bundle nextBundle = (Bundle) bundles.get(i);
			if (nextBundle.getBundleType().getName().equals(bundleName)) {
				bundle = nextBundle;
				break;
			}
		}

		// Gracefully handle the case where the specified bundle cannot be found
		if (bundle == null) {
			log.warn(assembleMessage("Unable to locate bundle \"{0}\" in resource \"{1}\"", new Object[] { bundleName, resource.getName() })); 
			return "";
		}

		// Get the desired property
		Property property = bundle.getProperty(propertyName);

		// Gracefully handle the case where the specified property cannot be found
		if (property == null) {
			log.warn(assembleMessage("Unable to locate property \"{0}\" in bundle \"{1}\"", new Object[] { propertyName, bundleName })); 
			return ""; 
		}

		// Get the current value for the property
		String propName = property.getName();
		Object propValue = property.getValue();
		
		String propValueStr = "";
		
		if ((propName != null) && (propValue != null)) {
			// Get the property type for conversion purposes
			PropertyType propertyType = property.getPropertyType();
			int dataType = propertyType.getDataType();
			switch (dataType) {
				// Enumerated property
				case 7:
					EnumType enumType = propertyType.getEnumType();
					boolean isMulti = propertyType.getIsMultiValued();
					if (isMulti) {
						String multiPrepend = "";
						StringBuffer multiBuff = new StringBuffer();
						ArrayList multi = (ArrayList)propValue;
						Iterator multiItr = multi.iterator();
						while(multiItr.hasNext()){
							multiBuff.append(multiPrepend);
							multiBuff.append(enumType.getValue(((Integer)multiItr.next()).intValue()));
							multiPrepend=", ";
						}
						
						propValueStr = multiBuff.toString();				
					} else {
						propValueStr = enumType.getValue((Integer)propValue);
					}
					
					break;
				default:
					propValueStr = propValue.toString();
					break;
			}
		}
		
		return propValueStr;
	}
	
	
	
	
	
	
	

	/*
	 * ===========================
	 * Node collection management
	 * ===========================
	 */
	
	
	
	
	/**
	 * Search a collection of nodes for a specific object type and returns the
	 * first such instance found.  Returns null if no instance of the specified
	 * object type is found.
	 * 
	 * @param targetObjectTypeId	Object type to search for 
	 * @param collection			Collection of ResourceNode's in which to search
	 */
	public static ResourceNode findFirstInstanceOf(ContentTypeId targetObjectTypeId, Collection collection) {
		Iterator itr = collection.iterator();
		while (itr.hasNext()) {
			ResourceNode nextNode = (ResourceNode) itr.next();
			ContentTypeId objectTypeId = nextNode.getResource().getContentTypeId();
			if (objectTypeId.equals(targetObjectTypeId)) {
				return nextNode;
			}
		}
		
		return null;
	}
	
	
	
	/**
	 * Search a collection of nodes for a specific object type and returns the
	 * instances found in a list.  Returns an empty list if no instance of the specified
	 * object type is found.
	 * 
	 * @param targetObjectTypeId	Object type to search for 
	 * @param collection			Collection of ResourceNode's in which to search
	 */
	public static List findAllInstancesOf(ContentTypeId targetObjectTypeId, Collection collection) {
		List newList = new ArrayList();
		
		Iterator itr = collection.iterator();
		while (itr.hasNext()) {
			ResourceNode nextNode = (ResourceNode) itr.next();
			ContentTypeId objectTypeId = nextNode.getResource().getContentTypeId();
			if (objectTypeId.equals(targetObjectTypeId)) {
				newList.add(nextNode);
			}
		}
		
		return newList;
	}
	
	
	
	
	
	
	

	
	
	
	
	
	/*
	 * ===============
	 * Debug methods
	 * ===============
	 */
	
	
	private static StringBuffer contextsToString(SortedSet testContexts) {
		StringBuffer buffer = new StringBuffer();
		
		Iterator itr = testContexts.iterator();
		while (itr.hasNext()) {
			List context = (List) itr.next();
			buffer.append(context);
			buffer.append("\r\n");
		}
		
		return buffer;
	}
	


	
	
}
