package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.tree.FolderTreeLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This action class loads the file tree tile.
 */
public class FileTreeLoaderAction extends FolderTreeLoaderAction
{
	// --- Methods ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 *                      This method loads the file tiles.
	 * @param abstractActionForm  The associated action form.
	 * @param errors        The errors on the page.
	 * @param context       The context.
	 * @param request       The request.
	 * @param response      The response.
	 * @param application   The servlet context.
	 *
	 * @exception Exception if an exception occurs.
	 */
	protected void doLoad( AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext context, HttpServletRequest request, HttpServletResponse response, ServletContext application ) throws Exception	
	{
		// The form is cast before the parent load, so a form of the wrong type fails here before
		// any loading.
		TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
		super.doLoad(actionForm, errors, context, request, response, application);

		List columnHeadings = defineColumnHeadings("Folder", context, request, application);
		
		//The parent node type name comes from the tiles, falling back to the current tree node type.
		String parentObjectTypeName = ObjectContextUtil.getParentObjectTypeNameFromTiles(context, request, application);
		// A blank or missing tiles value falls back to the type of the current tree node.
		if (!StringUtil.isGood(parentObjectTypeName)) { parentObjectTypeName = TreeUtil.getCurrentNodeType(request); } 
		actionForm.setColumnHeadings(columnHeadings);
		actionForm.setParentNodeName(parentObjectTypeName);
		// Every load starts with no selected nodes.
		actionForm.setSelectedNodes(new String[] {});

		// Folder and file ids are cleared on each load, and the object type is fixed to
		// SOXDocument.
		actionForm.setFolderId( "" );
		actionForm.setFileId( "" );
		actionForm.setObjectTypeName("SOXDocument");
		
		//The OOB jsp includes a checked out by column; remove if necessary.
		List fields = (List) context.getAttribute( "table.field.list" );
		// This tile's field key differs from the list tile's "checkedOutBy", so each tile removes
		// its own key.
		if (!SOXConfiguration.isFileCheckoutEnabled(request)) { fields.remove("file.browse.field.checked.out.by");	}

	}//eof - doLoad method

	
	/**
	 * Get the label for the Name column
	 *
	 * @param request The servlet request.
	 * @return String The label.
	 * @throws Exception An exception from super.
	 */
	protected final String getNameLabel( HttpServletRequest request ) throws Exception
	{
		return RequestUtil.getMessage(request, "com.column.heading.name");
	}//eof- getNameLabel method

	
	//------------------------------------------------------------------------------------------------------------------

	/**
	 * Create the action forms from the list of resource summaries: folders, plus files, links and custom forms
	 * when objects are included. At the top level only the SOX document folder is listed.
	 *
	 * @param parentId The item's parent id.
	 * @param levelIndex The current depth of the tree.
	 * @param indent The indent level.
	 * @param treeContext The tree context.
	 * @param errors The errors on the page.
	 * @param context The context.
	 * @param request The request.
	 * @param application The servlet context.
	 * @return ArrayList The list of action forms.
	 * @throws Exception
	 */
	public ArrayList createActionForms( ResourceId parentId, int levelIndex, int indent, TreeContext treeContext, ActionErrors errors, ComponentContext context, HttpServletRequest request, ServletContext application ) throws Exception	{
		//First retrieve the summaries as a List containing a single ResourceSummary object = SOX folder
		ResourceSummary rootFolder = SosaClient.getDocumentFolder(request);
		// A null parent means the top level, where only the SOX document folder is listed, without
		// a repository query.
		List<ResourceSummary> files = null;

		try {
			if (parentId == null) { 
				files = new ArrayList<ResourceSummary>();
				files.add(rootFolder); 
			} else {
				// Children are read for the reporting period selected in the request.
				files = FileClient.getResources(parentId, SosaClient.getReportingPeriodSelection(request), request);
			}
			
		} catch (AccessDeniedException ex) {
			//An inaccessible folder yields no entries
			files = new ArrayList<ResourceSummary>();
		}
		
		// This is read from the component attribute "includeObjects". When false, the type list
		// stays empty and only folders pass the filter below.
		boolean includeFiles = StringUtil.stringToBoolean((String) context.getAttribute("includeObjects"));  // component param
		List<ContentTypeId> contentTypeIds = new ArrayList<ContentTypeId>();

		if (includeFiles) {
			ObjectId currentObjectId = treeContext.getCurrentObjectId();
			// Custom form types come from the current object when it is a resource. Otherwise the
			// active custom forms are used, but only below the top level.
			if (currentObjectId instanceof ResourceId ) {
				List<ContentTypeId> formObjectTypeIds = SosaClient.getCustomPropertyFormContentTypes((ResourceId)currentObjectId, request);
				contentTypeIds.addAll(formObjectTypeIds);
			    
			} else 	if (parentId != null) {
				List<ContentTypeId> formObjectTypeIds = SOXConfiguration.getActiveCustomFormIds(request);				
				contentTypeIds.addAll(formObjectTypeIds);
			}
			
			// Files and links are always allowed once objects are included.
			ContentTypeId fileContentTypeId = SosaClient.getObjectTypeId("SOXDocument", request);
			contentTypeIds.add(fileContentTypeId);

			ContentTypeId linkContentTypeId = SosaClient.getObjectTypeId("SOXExternalDocument", request);
			contentTypeIds.add(linkContentTypeId);			
		}	

		// Next prepare the list of ActionForms to be sent to the client for display           
		ArrayList actionForms = new ArrayList();
		
		for (ResourceSummary file : files) {
			//filter the contents
			//do not display renditions 
			ContentTypeId contentTypeId = file.getContentTypeId();
			// Renditions and the "/_op_sox" path are never shown.
			if (file.getIsRendition() || file.getFullPath().equals("/_op_sox")) {continue;}
		    // && binds tighter than ||, so folders always pass, and non-folders pass only when
		    // their type is in the allowed list.
		    if (file.getIsFolder() || !file.getIsFolder() && contentTypeIds.contains(contentTypeId)) {							    
				ResourceFull resource = new ResourceFull(file, new ArrayList());
			   
				// Every node, file or folder, is built with the "Folder" node type.
				TreeNodeActionForm nodeActionForm = createTreeNodeActionForm( resource, null, "Folder", levelIndex, indent, treeContext.getNodes(), treeContext, errors, context, request, application );
				//Prevent deletion, move and rename actions for SOX folders but not subfolders
				if (rootFolder.getResourceId().equals(file.getResourceId())) {
					nodeActionForm.setCanDeleteAction(false);
					nodeActionForm.setCanMoveAction(false);
					nodeActionForm.setCanRenameAction(false);					
				}
				actionForms.add(nodeActionForm);
				
					//For a folder type, recursively create the child action forms
				if (file.getIsFolder() && !nodeActionForm.isCollapsed() ) {
					// Recursion stops at depth 50. The pre-increment runs even when the test
					// fails, and the decrement below always restores it, so sibling folders see
					// the same depth.
					if( ++levelIndex < 50 ) {
						ResourceId fileId = file.getResourceId();
						List childActionForms = createActionForms(fileId, levelIndex, indent, treeContext,errors, context, request, application);
						// A folder with no visible children loses its expand/collapse icon. This
						// only happens for folders that are actually walked.
						if (childActionForms == null || childActionForms.size() == 0 ) {
							//Prevent the expand/collapse icon
							nodeActionForm.setCanCollapse(false);
						} else {
							actionForms.addAll( childActionForms );
						}
					}
						levelIndex-- ;
				}
			}
			
		} 

		// Each folder is followed directly by its descendants, giving the depth-first order the
		// tree draws from.
		return actionForms;
		
	}//eof - createActionForms method
	
	//-----------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * This returns the name of the tree node. For system objects, links and custom forms, the extension is stripped. 
	 *
	 * @param resource The resource.
	 * @param context The context.
	 * @param request The request.
	 * @return String The name of the tree node.
	 * @throws Exception
	 */
	protected String determineResourceDisplayName( ResourceSummary resource, ComponentContext context, HttpServletRequest request ) throws Exception	{	
		
		String name = resource.getName();
		
		// Folder names are never trimmed.
		if (!resource.getIsFolder()) {

			String objectTypeName = SosaClient.getObjectTypeName(resource.getContentTypeId(), request);

			//This trims the extension if a system object, a link or a custom form
			if (SOXUtil.isSystemObject(objectTypeName, request) || SOXUtil.isLink(resource, request) || SOXUtil.isCustomForm(resource, request)) {
				name = StringUtil.removeExtension(resource.getName());	
			}
		} 
		
		return name;
		
	}//eof - determineResourceDisplayName method

	//-----------------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Returns the OOB SosaClient implementation of the resource location.
	 * @param resource The ResourceSummary.
	 * @param context The context.
	 * @param request The request.
	 * @return String    The location of the resource.
	 * @exception Exception if an exception occurs.
	 */
	 protected String getLocation( ResourceSummary	resource, ComponentContext context,	HttpServletRequest request) throws Exception
	 {
		 return SosaClient.getLocation(resource, context, request);
	 }// eof - getLocation method

	//------------------------------------------------------------------------------------------------------------------------------------------
	
 /**
  * Return the object type name of the summary's content type.
  * @param summary The ResourceSummary.
  * @param levelIndex The level of the node.
  * @param context The context.
  * @param request The request.
  * @return String The object type name.
  * @throws OpenpagesException An exception while getting object type name from system.
  */
	protected String getNodeName( ResourceSummary summary, int levelIndex, ComponentContext context, HttpServletRequest request )	throws OpenpagesException
	{
		// levelIndex is not used; the name depends only on the content type.
		String objectTypeName = SosaClient.getObjectTypeName(summary.getContentTypeId(), request);
		return objectTypeName;
	}//eof - getNodeName method

	 
}// eof - class

////////////////////////////////////////// end of file ///////////////////////////////////////////////
