/*
 * Sets up the button that reassigns a child object's primary parent. The reporting-period checks
 * of the superclass run first. A user without the reassign permission gets the button hidden and
 * marked denied. Otherwise the button shows but stays disabled unless isEnabled finds three
 * things: the child is unlocked, it has more than one parent, and the parent in the page
 * parameters is not already its primary. Parent counts come from a request attribute when present,
 * otherwise from ResourceClient.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.reportingperiod.CheckReportingPeriodButtonLoaderAction;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ChangePrimaryAssociationButtonLoaderAction
            extends CheckReportingPeriodButtonLoaderAction 
{
	/**
	 * Permission path passed to SecurityUtil; without it the button is not shown at all.
	 */
	private final static String ALL_FILES_REASSIGN_PRIMARY_ASSOCIATION = "All/Files/Reassign Primary Association";

    protected void doLoad(
                AbstractActionForm form,
                ActionErrors errors,
                ComponentContext context,
                HttpServletRequest request, 
                HttpServletResponse response,
                ServletContext servletContext)
                       throws Exception
    {
        // The superclass loading runs before the permission check below.
        super.doLoad (form, errors, context, request, response, servletContext);
        
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) form;
        String permission = ALL_FILES_REASSIGN_PRIMARY_ASSOCIATION;
        
        boolean hasReassignPrimaryAssociationPermission = SecurityUtil.hasPermission(permission, request);
        if (!hasReassignPrimaryAssociationPermission) 
        {
	        // In this branch the argument is always true, so the button is hidden.
	        buttonForm.setHidden(!hasReassignPrimaryAssociationPermission);
	        buttonForm.setPermission("denied");
        }
        else
        {
        	// Only users holding the permission reach these checks, which read the child resource,
        	// its parent counts and its primary parent.
        	boolean isEnabled = isEnabled (buttonForm, request);
        	buttonForm.setDisabled (!isEnabled);
        }
    }

    private boolean isEnabled(
                    ButtonLoaderActionForm form, 
                    HttpServletRequest request)
                        throws Exception 
    {
        // The primary is able to be changed if all of these conditions are true
        //     -child object is unlocked
        //     -parent count > 1
        //     -associated object is not the current parent

        PageParameters pageArgs = form.getParameters();
        
        ResourceId childId = ResourceUtil.getResourceId(PageParameterUtil.getChildObjectId(pageArgs));
        // With no child id there is nothing to reassign, so the button stays disabled.
        if (childId == null) return false;
       
        // Any lock on the child disables the button before the parent lookups run.
        if (isObjectLocked(childId, request))
            return false;
                
        ContentTypeId childTypeId = new ContentTypeId (PageParameterUtil.getChildTypeId(pageArgs));
        int numParents = getParentCount(childId, childTypeId, request);

        // With zero or one parent there is no other parent to make primary; for example, counts
        // {TypeA: 1} sum to 1 and disable the button.
        if (numParents <= 1)
            return false;
        
        // The parent to compare against comes from the primary object id page parameter.
        ResourceId associatedParentId = new ResourceId 
            (PageParameterUtil.getPrimaryObjectId(form.getParameters()));
        
        // Enabled only when that parent is not already the primary; if the primary parent's id
        // equals it, this returns false.
        return (!isAssociatedParentPrimary(childId, associatedParentId, request));
    }

    private int getParentCount(
                ResourceId objectId, 
                ContentTypeId objectTypeId, 
                HttpServletRequest request)
                    throws Exception 
    {
        // Reuses a map of counts per parent type stored on the request under DETAIL_PAGE_COUNT_2
        // when present, sparing a repository call; a freshly fetched map is not stored back.
        Map<ContentTypeId,Integer> parentCounts = 
        (Map<ContentTypeId,Integer>) request.getAttribute("DETAIL_PAGE_COUNT_2");
        if (parentCounts == null){
            // The fallback lookup uses the reporting period selected in the request.
            LabelId reportingPeriodId = ResourceClient.getReportingPeriodSelection(request);
            parentCounts = ResourceClient.getAssociatedObjectCounts(
                                                objectId, 
                                                objectTypeId, 
                                                reportingPeriodId, 
                                                2, 
                                                request);            
        }
          
        // Counts are summed over every type: {TypeA: 2, TypeB: 1} gives 3, and an empty map gives
        // 0.
        int count = 0;
        for (Integer val : parentCounts.values()){
            count += val.intValue();
        }
        
        return count;
    }
    
    private boolean isAssociatedParentPrimary(
    		ResourceId childId, 
    		ResourceId associatedParentId, 
    		HttpServletRequest request) 
    	throws OpenpagesException
    {
    	boolean isPrimary = false;
    	
        Resource primaryParent = ResourceClient.getPrimaryParent(childId, request);
        // Returns false when the child has no primary parent, since the null check comes before
        // the comparison.
        if (primaryParent != null && associatedParentId.equals(primaryParent.getResourceId())) 
        	isPrimary = true;
        
        return isPrimary;
    }
    
	/**
	 * Reads the resource for the selected reporting period, and one or more locks of any kind
	 * counts as locked.
	 */
	private boolean isObjectLocked(ResourceId resourceId, HttpServletRequest request) throws OpenpagesException {
		Resource resource = SosaClient.getResource(
								resourceId, 
								SosaClient.getReportingPeriodSelection(request), 
								request);
		if (resource.getLocks().size() > 0)
			return true;
		
		return false;
	}
}
