/*
 * Prepares a toolbar button. The button stays hidden while a reporting period is selected, and the
 * base class loads it only when none is selected. When the page's primary object is known, add and
 * add-form buttons are disabled with permission "denied" if the user lacks canAssociate on that
 * object. setButtonMode then adjusts the button using the object's summary.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SoxButtonLoaderAction extends ButtonLoaderAction
{
    protected void doLoad (
        AbstractActionForm abstractActionForm,
        ActionErrors errors, 
        ComponentContext context, 
        HttpServletRequest request, 
        HttpServletResponse response, 
        ServletContext servletContext ) throws Exception
    {
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractActionForm;
        
        // Hidden is the starting state, and only the branch below, taken when no reporting period
        // is selected, makes the button visible.
        buttonForm.setHidden (true);
        LabelId  reportingPeriodId =SosaClient.getReportingPeriodSelection (request);
        if (null == reportingPeriodId)
        {
            buttonForm.setHidden (false);
            super.doLoad (abstractActionForm, errors, context, request, response, servletContext);
            
            ResourceId objectId = ResourceUtil.getResourceId (
                PageParameterUtil.getPrimaryObjectId (buttonForm.getParameters()));
            
            // A null primary object id skips both the permission check and the mode setting,
            // leaving the button as the base load set it.
            if (null != objectId)
            {   
                if (!SosaClient.hasAccess (objectId, "canAssociate", request))
                {
                    // A missing canAssociate right affects only add-type buttons; other buttons
                    // keep the state the base load gave them.
                    if (buttonForm.isAdd() || buttonForm.isAddForm())
                    {
                        buttonForm.setDisabled (true);
                        buttonForm.setPermission ("denied");
                    }
                }
                
                ResourceSummary summary = ResourceClient.getSummary (objectId, 
                ResourceClient.getReportingPeriodSelection(request), request);

                setButtonMode (summary, buttonForm, request);                
            }
        }
    }    
}
