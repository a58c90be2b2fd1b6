package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.ObjectFolderLoaderAction;
import com.prilaro.apps.sosa.assessment.AssessmentClient;
import com.prilaro.sdk.repository.ResourceId;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Populates the portal component for the report tree
 */
public class InteractiveFolderReportTreeLoaderAction extends ObjectFolderLoaderAction {

	/**
	 * The root folder is looked up through the report client, so that content type based report folders are
	 * supported.  The files are then loaded as normal.
	 * 
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#loadFiles(ComponentContext, HttpServletRequest, ServletContext)
	 */
	protected List loadFiles(ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception {
		
        // Retrieve the top level folder by using the object type associated with this folder tree
        String objectTypeName = getObjectTypeName(context, servletContext, request);

        // A missing or unusable name fails here, because the root folder lookup below depends on
        // it.
        if (!StringUtil.isGood(objectTypeName)) {
            throw new IllegalStateException("Object type name not found");
        }
        
        // The root folder is resolved from the object type through the report client, not passed
        // in.
        ResourceId rootFolderId = ReportTreeClient.getFolderResourceId(objectTypeName, request);
        // Both levels use the current reporting period selection, so the root and its child
        // folders cover the same period.
        List files = AssessmentClient.getResources( rootFolderId, AssessmentClient.getReportingPeriodSelection(request), request);
        
        // Restrict to folders for the tree...
        List folders = getFolders(files);

        return folders;
	}

    /**
     * @see FolderTreeLoaderAction#loadFiles(ResourceId, ComponentContext, HttpServletRequest, ServletContext)
     */
    protected List loadFiles( ResourceId resourceId, ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // Child levels skip the root lookup and load the given folder directly. They are still
        // limited to folders.
        List files = AssessmentClient.getResources( resourceId, AssessmentClient.getReportingPeriodSelection(request), request);
        
        // Restrict to folders for the tree...
        List folders = getFolders(files);
        
        return folders;
    }
}
