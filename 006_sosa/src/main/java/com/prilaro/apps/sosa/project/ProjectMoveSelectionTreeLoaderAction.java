/*
 * Supplies the Move Selection window's tree with milestones. The top level is the current project
 * file's milestones, and each expanded node's children are that node's milestones, both filtered
 * by the reporting period selected on the request. Neither list is sorted here.
 */
package com.prilaro.apps.sosa.project;

import com.prilaro.apps.sosa.assessment.MoveSelectionTreeLoaderAction;
import com.prilaro.sdk.repository.ResourceId;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the top level milestones of current project for the Move Selection window
 */
public class ProjectMoveSelectionTreeLoaderAction extends MoveSelectionTreeLoaderAction {
    
    /**
     * @see com.prilaro.apps.sosa.assessment.MoveSelectionTreeLoaderAction#loadTopLevelTreeResources(ComponentContext, HttpServletRequest, ServletContext)
     */
    protected List loadTopLevelTreeResources(ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // The project file comes from the request itself, so a current project file must exist
        // before this tree loads.
        List list = ProjectClient.getTopLevelMilestones(ProjectClient.getReportingPeriodSelection(request), request);
        return list;   
    }
    
    /**
     * @see com.prilaro.apps.sosa.assessment.MoveSelectionTreeLoaderAction#loadChildren(ResourceId, ComponentContext, HttpServletRequest, ServletContext)
     */
    protected List loadChildren(ResourceId resourceId, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
    	// A null resourceId makes getMilestones throw IllegalArgumentException, so this path needs
    	// a real parent node.
    	List list = ProjectClient.getMilestones(resourceId, ProjectClient.getReportingPeriodSelection(request), request);
        return list;
    }
}
