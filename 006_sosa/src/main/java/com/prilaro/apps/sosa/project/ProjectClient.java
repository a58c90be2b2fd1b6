package com.prilaro.apps.sosa.project;

import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * ProjectClient is a wrapper class that serves as the entry point for the Project business logic
 *
 */
public class ProjectClient extends SosaClient {
    // Logger reference
    static final Log logger = LoggerFactory.getLogger();
	
    // Constants
    protected static final String PROJECT_ITEM_RESOURCE_BUNDLE = "SOXProjectItem";
    /**
     * Name of the resource bundle used for project action items.
     */
    protected static final String PROJECT_ACTIONITEM_RESOURCE_BUNDLE = "ProjectActionItem";
    /**
     * Field key that ProjectTreeLoaderAction pairs with PROJECT_ITEM_RESOURCE_BUNDLE to sort
     * top-level milestones. If this string changes, that sort no longer uses the due date.
     */
    protected static final String PROJECT_ITEM_DUE_DATE = "Due Date";

    // Not instantiable; all members are static
    private ProjectClient() {}

    /**
     * Gets the top level milestones for the current project
     *
     * @param reportingPeriodId The reporting period
     * @param request - The current HttpServletRequest
     *
     * @return the top level milestones for the current project
     */
    public static List<ResourceFull> getTopLevelMilestones( LabelId reportingPeriodId, HttpServletRequest request) throws OpenpagesException{
    	// The current project file is the parent, so "top level" means the direct milestone
    	// children of that file for the given reporting period.
    	return getMilestones( getCurrentProjectFile(request).getResourceId(), reportingPeriodId, request);
    }
    
    /**
     * Gets the tasks of the given object type for the current user.
     *
     * @param objectTypeName The name of the object type of the tasks
     * @param bGetAllItems Should all the items be returned or just those assigned
     * 					   to the current user.
     * @param request - The current HttpServletRequest
     *
     * @return List of tasks of the given object type
     */
    public static List getMyTasks(String objectTypeName, boolean bGetAllItems, HttpServletRequest request) throws Exception{
        List resources = new ArrayList();
		resources = getMyProjectTasks( objectTypeName, bGetAllItems, request);
        return( resources);
    }

    /**
     * Gets the tasks of the given object type for the current user.
     *
     * @param objectTypeName The name of the object type of the tasks
     * @param bGetAllItems Should all the items be returned or just those assigned
     * 					   to the current user.
     * @param request - The current HttpServletRequest
     *
     * @return List of tasks of the given object type
     */
    private static List getMyProjectTasks( String objectTypeName, boolean bGetAllItems,
    		HttpServletRequest request) throws Exception {
    	
    	// The object type is resolved by name through the SOX configuration for this request. The
    	// returned type decides which objects getMyObjects collects.
    	SOXObjectType soType = SOXConfiguration.getObjectType(objectTypeName, request);
    	// bGetAllItems is passed through unchanged. False limits the result to items assigned to
    	// the current user.
    	List tasks = SosaClient.getMyObjects( soType, bGetAllItems, request);
    	
        return tasks;
    }
    
    /**
     * Gets the milestones for the given parentId as a list of {@link ResourceFull} objects.
     *
     * @param parentId The resourceId of the parent of the milestones
     * @param reportingPeriodId The reporting period
     * @param request - The current HttpServletRequest
     *
     * @return the milestones for the given parentId
     */
    public static List<ResourceFull> getMilestones( ResourceId parentId, LabelId reportingPeriodId, 
												    HttpServletRequest request) throws OpenpagesException {

        // A null parent fails here with IllegalArgumentException before any content type or
        // repository lookup is made.
        if (parentId == null) {
            throw new IllegalArgumentException("parentId is null!");
        }
        
    	// Only children of the milestone content type are returned, so other child types under the
    	// same parent are left out.
    	ContentTypeId milestoneContentTypeId = SOXUtil.getMilestoneContentTypeId(request);        
        // The reporting period is passed through, so only milestones in that period are returned.
        return ProjectClient.getChildren(parentId, milestoneContentTypeId, reportingPeriodId, request);
    }
}
