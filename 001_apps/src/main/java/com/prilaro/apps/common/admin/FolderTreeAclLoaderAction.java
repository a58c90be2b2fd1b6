package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.resource.IObjectListRow;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.tree.FolderTreeLoaderAction;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * This class loads the content for the Folder Tree view.
 */
public class FolderTreeAclLoaderAction extends FolderTreeLoaderAction {

    @Override
    protected List loadFiles(ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // The tree always starts from the single root folder "/", returned as a one-element list.
        ResourceSummary rootFolder = ResourceClient.getSummary("/", request);
        List files = new ArrayList();
        files.add(rootFolder);
        return files;
    }
    
    /**
	 * Returns a List of ResourceFull objects representing the folders
	 * in the specified folder.
	 * 
	 * @param folderId
	 *            The ID of the folder whose contents are returned.
	 * @param context
	 * @param request
	 * @param servletContext
	 * 
	 * @return A List of ResourceFull objects representing the folders
	 *         in the specified folder.
	 * @throws Exception
	 */
    @Override
    protected List loadFiles(ResourceId folderId, ComponentContext context, HttpServletRequest request, ServletContext servletContext)  throws Exception {
		List files = ResourceClient.getResources(folderId, request);
		List fullResources = new ArrayList();
		
		// Entries that are not folders are dropped, so the tree shows only folders and their ACLs.
		for(int i = 0; i < files.size(); i++) {
			ResourceSummary resource = (ResourceSummary)files.get(i);
			if (resource.getIsFolder()) {
				// Each folder is wrapped with an empty list, so the children of a folder are not
				// read here.
				ResourceFull fullResource = new ResourceFull(resource, new ArrayList());
			
				fullResources.add(fullResource);
			}
		}
		
		return fullResources;
	}
    
    /**
	 * Sets the ACL action forms of the specified resource as the field list
	 * of the specified IObjectListRow.
	 * 
	 * @param rowActionForm
	 *            The IObjectListRow whose field list is set.
	 * @param resource
	 *            The Resource whose ACL is set on the row.
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 */
	@Override
	protected void setRowElements(IObjectListRow rowActionForm,
			Resource resource,
			ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws Exception{
		// The row's field list is replaced by the ACL action forms of this resource.
		rowActionForm.setFieldList(ACLUtil.createACLActionForms(resource.getResourceId(), request));
	}

	/**
	 * This is used to determine if a checkbox should be added for an object
	 * list row. No row gets a checkbox here.
	 * @param resource
	 * @param componentContext
	 * @param request
	 * @return false
	 */
	@Override
	protected boolean hasCheckbox(ResourceSummary resource,
			ComponentContext componentContext, HttpServletRequest request) throws Exception {
		// No row is selectable in this view.
		return false;
	}
	
	/**
	 * This is used to determine if the row name is a link or plain text.
	 * Every row name is a link here.
	 * @param resource
	 * @param componentContext
	 * @param request
	 * @return true
	 */
	@Override
	protected boolean isNameLinked(ResourceSummary resource,
			ComponentContext componentContext, HttpServletRequest request) throws Exception {
		return true;
	}
}
