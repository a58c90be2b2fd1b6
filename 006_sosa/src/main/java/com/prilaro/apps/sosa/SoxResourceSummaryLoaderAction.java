/*
 * Loads the summary panel for a resource. It requires an object type name, sets it on the form,
 * and lets the base loader fill the form. It then replaces the creator and modifier ids with
 * display names. getResourceSummary reads each summary for the user's selected reporting period.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.resource.ResourceSummaryLoaderAction;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SoxResourceSummaryLoaderAction extends ResourceSummaryLoaderAction 
{
   
    
    protected void doLoad (
        AbstractActionForm abstractActionForm, 
        ActionErrors errors, 
        ComponentContext context, 
        HttpServletRequest request, 
        HttpServletResponse response, 
        ServletContext servletContext) throws Exception
    {
        ResourceSummaryActionForm actionForm = (ResourceSummaryActionForm) abstractActionForm;
        
        String objectTypeName = getObjectTypeName(context, servletContext, request);
        // A missing type name stops the load with IllegalStateException before the base loader
        // runs.
        if (!StringUtil.isGood(objectTypeName))
        {
            throw new IllegalStateException ("Object type name not found");
        }
        // The type name is set on the form before the base load, so it is already present while
        // that load runs.
        actionForm.setObjectTypeName(objectTypeName);

        
        super.doLoad(actionForm, errors, context, request, response, servletContext);

        // Reads the summary that the base load left on the form. The owner is the creator's
        // display name, and modifiedBy is the last modifier's display name.
        ResourceSummary resourceSummary = actionForm.getResourceSummary();
        String owner = getActorDisplayName (resourceSummary.getCreator(), request);
        actionForm.setOwner(owner);
        String modifiedByUser = getActorDisplayName(resourceSummary.getModifiedById(), request);
        actionForm.setModifiedBy(modifiedByUser);
    }
    
    protected AbstractActionForm createActionFormInstance()
    {
        return new ResourceSummaryActionForm();
    }
    
    protected ResourceSummary getResourceSummary (ResourceId resourceId, HttpServletRequest request) throws Exception
    {
        // The reporting period label comes from SosaClient and is passed to ResourceClient, so the
        // summary matches the period the user chose.
        LabelId labelId = SosaClient.getReportingPeriodSelection (request);
        return ResourceClient.getSummary(resourceId, labelId, request);
    }

}
