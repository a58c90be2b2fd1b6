package com.prilaro.apps.sosa.project;

import com.prilaro.apps.common.resource.ResourceComparator;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.AbstractSoxAssociationTreeLoaderAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Populates the portal component for the project tree
 */
public class ProjectTreeLoaderAction extends AbstractSoxAssociationTreeLoaderAction {

	/**
	 * For Projects, the top level Resources will always be the Milestones for the current project file, so call
	 * the ProjectClient to retrieve that List.  Also, the List will be sorted and in order by Due Date
	 * 
     * @see com.prilaro.apps.common.tree.FolderTreeLoaderAction#loadTopLevelTreeResources(ComponentContext, HttpServletRequest, ServletContext)
	 */
	protected List loadTopLevelTreeResources(ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
																											throws Exception {
		// The current reporting period selection is read from the request. loadTree and
		// loadChildren read the same selection, so every level of the tree covers the same period.
		List milestoneList = ProjectClient.getTopLevelMilestones(ProjectClient.getReportingPeriodSelection(request), request);
		
		// Sort by Due Date
		Comparator comparator = new ResourceComparator(ProjectClient.PROJECT_ITEM_RESOURCE_BUNDLE, ProjectClient.PROJECT_ITEM_DUE_DATE);
		// Collections.sort reorders the list in place, so the list returned by
		// getTopLevelMilestones must be modifiable. Milestones with equal due dates keep their
		// relative order.
		Collections.sort(milestoneList, comparator);
		
    	return milestoneList;
	}
	
    /**
     * Loads a hierarchy of Resources rooted at the given {@link ResourceId}.
     *
     * @param resourceId The {@link ResourceId} of the root of the hierarchy
     * @param componentContext The component context object
     * @param request The HttpServletRequest
     * @param servletContext The servlet context
     *
     * @return A {@link ResourceNode} object containing the root of the retrieved hierarchy
     *
     * @throws Exception Thrown if an error occurs while loading the hierarchy
     */
    protected ResourceNode loadTree(ResourceId resourceId, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws java.lang.Exception {
		// This uses the same reporting period selection as the top level, so a loaded subtree
		// matches the milestones shown above it.
		return ProjectClient.getTree(resourceId, ProjectClient.getReportingPeriodSelection(request), true, request);
    }
    
	
	/**
	 * Loads the top level children of the given parent.
	 * 
	 * @param parentResourceId The Resource Id to use
	 * @param componentContext The Component context
	 * @param request The HttpServletRequest
	 * @param servletContext The servlet context
	 */
    protected List loadChildren( ResourceId parentResourceId, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
		
		// Unlike the top level, children are not limited to milestones and are not re-sorted. They
		// appear in the order getChildren returns.
		List children = ProjectClient.getChildren(parentResourceId, ProjectClient.getReportingPeriodSelection(request), request);
        return children;
    }
    
    /**
     * Gets the TreeContext object out of the request and returns it.
     *
     * @param componentContext The Struts component context object
     * @param request The request
     *
     * @return The TreeContext
     */
    protected TreeContext getTreeContext(ComponentContext componentContext, HttpServletRequest request) {
        // No null check is done here, so a request without a tree context hands null to the
        // caller. The report tree throws in that case instead.
        return HttpContext.getTreeContext(request);
    }

    /**
     * Determines whether the given resource can be collapsed in the tree.
     *
     * @param resource The resource to inspect
     * @param componentContext The component context
     * @param request The HttpServletRequest
     * @return True if the resource is the current project file or a milestone
     * @throws java.lang.Exception Thrown if an error occurs while inspecting the resource
     */
    protected boolean canCollapse(ResourceSummary resource, ComponentContext componentContext, HttpServletRequest request) throws Exception {
    	// The current project file and any milestones can be collapsed during the load.
    	ResourceSummary currentProjectFile = ProjectClient.getCurrentProjectFile(request);
    	// The two resources are compared by resource id, not by reference, because the current
    	// project file is fetched again on each request. Milestones at any depth can collapse;
    	// every other resource cannot.
    	boolean canCollapse = resource.getResourceId().equals(currentProjectFile.getResourceId()) || SOXUtil.isMilestone(resource, request);	
    	return canCollapse;
    }
}
