package com.prilaro.apps.sosa.admin;

import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * override to also add Project Folder to root of tree
 */
public class FolderTreeAclLoaderAction extends
		com.prilaro.apps.common.admin.FolderTreeAclLoaderAction {

	/**
	 * 
	 * Retrieve the list of ResourceSummaries representing the root nodes of the
	 * tree
	 * 
	 * @param componentContext
	 *            The Tiles component context.
	 * @param request
	 *            The HTTP request.
	 * @return The root nodes.
	 * @throws Exception
	 */
	protected List loadFiles(ComponentContext componentContext,
			HttpServletRequest request, ServletContext servletContext)
			throws Exception {

		// The order is fixed: the project folder comes first, then the views of the root document
		// folder.
		List files = new ArrayList();

		// add the Project Folder
		ResourceSummary sum = SosaClient.getCurrentProjectFolder(request);
		files.add(sum);

		// add the views under the root Document folder
		sum = ObjectTypeUtil.getRootDocumentFolder(request);

		List documentTypes = ResourceClient.getResourceViews(
				sum.getResourceId(), request);
		// A null or empty view list adds nothing, so the result then holds only the project
		// folder.
		if (documentTypes != null && !documentTypes.isEmpty()) {
			files.addAll(documentTypes);
		}

		// return collection of ResourceSummaries
		return files;
	}

/** 
  * Returns the folders under the specified ResourceId that lead to or lie
  * within the root folder of a configured custom ACL object type.
  * 
  * @param folderId 
  * @param componentContext 
  * @param request 
  * @param servletContext 
  * @throws Exception  
  */
@Override
protected List<ResourceFull> loadFiles(ResourceId folderId, 
    ComponentContext componentContext, HttpServletRequest request,
    ServletContext servletContext) throws Exception {
    	
    	String configuredObjectTypes = Registry.getStringValue("/OpenPages/Common/Custom ACL Object Types", "");
    	
    	// check if we have any object type to be handle specially
    	if (!StringUtil.isGood(configuredObjectTypes)) {
    		// With no custom ACL object types configured, the default folder listing applies
    		// unchanged.
    		return super.loadFiles(folderId, componentContext, request, servletContext);
    	}
    	
    	List<String> objectTypeNames = StringUtil.split(configuredObjectTypes, ",");

    	List<ResourceSummary> rawResources = ResourceClient.getResources(folderId, request);
    	
    	List<ResourceFull> results = new ArrayList<ResourceFull>();
    	
    	// Non-folders are dropped, and a folder is kept only if it matches at least one configured
    	// type.
    	for (ResourceSummary res : rawResources){
    		// only folders are kept
			if(res.getIsFolder())
    			for (String objectTypeName : objectTypeNames){  			
                	SOXObjectType objectType = SOXConfiguration.getObjectType(objectTypeName,
									                                      request);
                	
                	String objectTypeRootFolder = objectType.getRootFolder().getFullPath();
                	String resourceFullPath = res.getFullPath();
                	ResourceFull rf = new ResourceFull(res, new ArrayList());
                	
                	// Keeps folders whose path is a prefix of the type's root path (ancestors and
                	// the root itself) or that lie below the root. The "/" suffix means a sibling
                	// is not taken as a child. For root "/Docs/Tasks", "/Docs" and "/Docs/Tasks/A"
                	// match, but "/Docs/Tasks2" does not. The contains check stops a folder that
                	// matches several types from being added twice, as far as ResourceFull
                	// equality treats them as the same.
                	if ((objectTypeRootFolder.startsWith(resourceFullPath) || resourceFullPath.startsWith(objectTypeRootFolder + "/")) && !results.contains(rf)) {
                		results.add(rf);
                	} 
                
    			}
    	}
	
    return results;
    	
}

/** 
  * Returns true if the resource name is shown as a link, which depends on
  * the configured custom ACL object types.
  * 
  * @param resource 
  * @param componentContext 
  * @param request 
  * @throws Exception  
  */
 protected boolean isNameLinked(ResourceSummary resource, 
     ComponentContext componentContext, HttpServletRequest request) throws Exception {

 	// Stays false when types are configured but none matches, so such folders are not linked.
 	boolean isNameLinked = false;

 	String configuredObjectTypes = Registry.getStringValue("/OpenPages/Common/Custom ACL Object Types", "");
 	
 	List<String> objectTypeNames = StringUtil.split(configuredObjectTypes, ",");
 	
 	// This if controls the whole for loop, and the else below belongs to it. The first matching
 	// type returns true.
 	if (StringUtil.isGood(configuredObjectTypes))
 	
 	for(String objectTypeName : objectTypeNames){
 	
 	    	SOXObjectType objectType = SOXConfiguration.getObjectType(objectTypeName,request);
	
	    	String objectTypeRootFolder = objectType.getRootFolder().getFullPath();
	    	String resourceFullPath = resource.getFullPath();
	    	
	    	// For these three types only folders strictly below the root are linked, not the root
	    	// itself.
	    	if (objectTypeName.equals( "SOXTask")  ||  objectTypeName.equals ("SOXIssue") || objectTypeName.equals ("SOXBusEntity")){
	
	    	if (resourceFullPath.startsWith(objectTypeRootFolder + "/")) {
	    		return true;
	    	} 
	    	
	    	} else {
	
	    	// For other types the root itself and any folder below the root are
	    	// linked.
	    	if (objectTypeRootFolder.equals(resourceFullPath) || resourceFullPath.startsWith(objectTypeRootFolder + "/")) {
	    		return true;
	    	} 
	
	    	}
    	
	} else {
		// No custom object types configured: every folder is linked.
		isNameLinked = true;
	}


return isNameLinked;

}

}
