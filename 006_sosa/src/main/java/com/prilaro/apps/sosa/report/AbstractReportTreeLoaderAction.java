package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.report.ReportTreeNodeListActionForm;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.FolderTreeLoaderAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Populates the portal component for the report tree
 */
public abstract class AbstractReportTreeLoaderAction extends FolderTreeLoaderAction {

    // Constants
    protected static final String ICON_REPORT = "/images/icon-report.gif";
    protected static final String ICON_FOLDER = "/images/icon-folder.gif";
    /**
     * Name of the query parameter that carries the report id in tree links. Code that reads these
     * links must use the same name.
     */
    protected static final String PARAM_REPORT_ID = "reportId";

    /**
     * Loads a list of files that will appear at the top level of the tree.
     *
     * @param resourceId The {@link ResourceId} of the folder to load files from.  If null, this should load files at the
     *      top level.
     * @param context The component context
     * @param request The HttpServletRequest
     * @param servletContext The servlet context
     *
     * @return A List of {@link ResourceSummary} objects
     *
     * @throws Exception Thrown when an error occurs while loading the List of files
     */
    protected List loadFiles(ResourceId resourceId, ComponentContext context, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // A null resourceId loads the top level of the report tree, as described above.
        return ReportTreeClient.getChildren(resourceId, request);
    }

    /**
     * Gets the {@link TreeContext} for the report tree used by the given request.
     *
     * @param context The component context object
     * @param request The HttpServletRequest
     *
     * @return The report tree's context object
     */
    protected TreeContext getTreeContext(ComponentContext context, HttpServletRequest request) {
        TreeContext treeContext = HttpContext.getTreeContext(request);
        // Fails with IllegalStateException rather than returning null, so a request without a tree
        // context stops here instead of later in the tree code.
        if (treeContext == null) {
            throw new IllegalStateException("Tree context not found");
        }
        return treeContext;
    }

    /**
     * Gets the name that should be displayed next to a tree node for a given object.
     *
     * @param resource The {@link ResourceSummary} that represents the object
     * @param levelIndex The level index of the tree node
     * @param context The component context object
     * @param request The HttpServletRequest
     *
     * @return The name that should appear next to the tree node
     *
     * @throws OpenpagesException Thrown when an error occurs getting the name to display next to the tree node
     */
    protected String getNodeName(ResourceSummary resource, int levelIndex, ComponentContext context, HttpServletRequest request)
            throws OpenpagesException {
        // Every node at every level gets this fixed string. The resource and levelIndex arguments
        // are not inspected.
        return "report";
    }

    /**
     * Gets the name of the object type that is associated with the report tree.
     *
     * @param context The component context
     * @param servletContext The servlet context
     * @param request The HttpServletRequest
     *
     * @return The name of the object type
     */
    protected String getObjectTypeName( ComponentContext context, ServletContext servletContext, HttpServletRequest request) throws Exception {
    	// The whole report tree uses this one fixed object type name.
    	return "report";
    }
    
    /**
     * Creates an {@link AbstractActionForm} object.
     *
     * @return The action form object
     */
    protected AbstractActionForm createActionFormInstance() {
        // Subclasses such as HomePageReportListLoaderAction override this. Any cast of the loaded
        // form must match the type created here.
        return new ReportTreeNodeListActionForm();
    }

    /**
     * Gets the name of the icon that should be displayed as a file in the report tree.
     *
     * @param file The resource summary for the file
     * @param componentContext The Struts component context for this resource
     * @param request The HTTPServletRequest for the current request
     *
     * @return The name of the image to use as the file
     * @throws Exception Thrown if an error occurs determining the icon
     */
    protected String getFileIcon(ResourceSummary file, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        String icon;

        // Every file gets the report icon. The file argument is not inspected.
        icon = ICON_REPORT;

        return icon;
    }
    
    /**
     * Gets the name of an object type that can be used as text next to an icon.
     *
     * @param contentTypeId The content type of the object
     * @param isFolder True if the object is a folder
     * @param request The HttpServletRequest
     *
     * @return The name of the object type that can be used as text next to an icon
     * @throws Exception Thrown if an error occurs getting the object's content type
     */
    protected String getObjectTypeLabel(ContentTypeId contentTypeId, boolean isFolder, HttpServletRequest request) throws Exception {
    	// Stays empty for a folder when no translation exists for the folder key.
    	String objectTypeLabel = "";
    	if (isFolder) {
    		I18NApplicationString applicationString = I18NClient.getApplicationString("com.image.alt.Folder", request);
    		if (applicationString != null) {
    			objectTypeLabel = applicationString.getTranslatedString();
    		}    		
    	} else {
        // The label from the SOX object type is only a fallback. It is replaced by the
        // "Report.singularValue" translation when that translation exists.
        objectTypeLabel = SOXUtil.getObjectTypeLabel("Report", false, request);
        
        I18NApplicationString applicationString = I18NClient.getApplicationString("Report.singularValue", request);
        if (applicationString != null) {
            objectTypeLabel = applicationString.getTranslatedString();
        }
    	}
        

        // Folders and non-folders take separate branches, so a folder never receives the report
        // label.
        return objectTypeLabel;
    }

    /**
     * Gets the name of the location where an object is stored.
     *
     * @param resource The resource summary for a file/folder
     * @param componentContext The Struts component context
     * @param request The HTTPServletRequest for the current request
     *
     * @return The name of the path to this file/folder in the folder tree
     */
    protected String getLocation(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        // Every resource gets an empty location, so no path is shown next to any node.
        return "";
    }

    /**
     * Determines whether or not the given {@link ResourceSummary} can be expanded/collapsed.  In the case of the
     * Report tree, page spec files cannot be collapsed.
     *
     * @param resource The resource summary to inspect
     * @param componentContext The component context
     * @param request The HTTPServletRequest for the current request
     *
     * @return False, if the resource is a page spec file; otherwise true
     */
    protected boolean canCollapse(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request)
            throws Exception {
        boolean canCollapse = true;
        // The numeric ids of the file types are compared, not the id objects, so equal values
        // match even across different instances. Page spec files cannot collapse; every other file
        // can.
        if (resource.getFileTypeId().getId() == ReportTreeClient.getPageSpecFileTypeId(request).getId()) {
            canCollapse = false;
        }
        return canCollapse;
    }

    /**
     * Creates a Map of query string parameter names and their values that should be used when
     * creating a link for the the resource.
     *
     * @param resource The resource to create the link for
     * @param treeContext The tree context
     * @param pageParameters The page parameters
     * @param componentContext The component context
     * @param request The HttpServletRequest
     *
     * @return A Map with a key of the query string parameter name, and its value being the query string value.  The
     *      values will be HTML encoded automatically
     */
    protected Map<String, String> createLinkParameters(ResourceSummary resource, TreeContext treeContext, PageParameters pageParameters, ComponentContext componentContext, HttpServletRequest request)
            throws Exception {
        Map<String, String> linkParameters = new HashMap<String, String>();

        // Every link asks for the "refresh" action. MyReportsListLoaderAction keeps these
        // parameters but replaces this value with "preview".
        linkParameters.put("submitAction", "refresh");
        // The id is converted to a string here. Per the method contract, HTML encoding is applied
        // later, not here.
        linkParameters.put(PARAM_REPORT_ID, StringUtil.objectIdToString(resource.getResourceId()));
        
        // The link carries the name of the current reporting period selection as its label.
        linkParameters.put("label", ReportTreeClient.getReportingPeriodSelectionName(request));

        return linkParameters;
    }

    /**
     * @see FolderTreeLoaderAction#determineResourceDisplayName(ResourceSummary, ComponentContext, HttpServletRequest)
     */
    protected String determineResourceDisplayName(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
		// Folders keep their full name. Files lose their extension, so "Summary.rpt" is shown as
		// "Summary".
		String name = resource.getName();    	
		if (!resource.getIsFolder()) {
			name = StringUtil.removeExtension(resource.getName());
		}
    	return name;
    }
    
    /**
     * @see FolderTreeLoaderAction#hasCheckbox(ResourceSummary, ComponentContext, HttpServletRequest)
     */
    protected boolean hasCheckbox(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
        // Only files get a checkbox, so folders can never be selected.
        return !resource.getIsFolder();
    }
}
