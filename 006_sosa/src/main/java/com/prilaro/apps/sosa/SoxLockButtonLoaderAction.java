/*
 * Loads the lock button. It is marked hidden, and the base lock-button load runs only when no
 * reporting period is selected. Whether or not a period is selected, the button is disabled when
 * the page's primary object is checked out.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.LockButtonLoaderAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.ResourceId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SoxLockButtonLoaderAction extends LockButtonLoaderAction
{
    protected void doLoad (
        AbstractActionForm abstractActionForm,
        ActionErrors errors, 
        ComponentContext context, 
        HttpServletRequest request, 
        HttpServletResponse response, 
        ServletContext servletContext ) throws Exception
    {
    	
        ButtonLoaderActionForm buttonForm = 
            (ButtonLoaderActionForm) abstractActionForm;
        
        buttonForm.setHidden (true);
        LabelId  reportingPeriodId =SosaClient.getReportingPeriodSelection (request);
        if (null == reportingPeriodId)
        {
            super.doLoad (abstractActionForm, errors, context, request, response, servletContext);
        }
        // The checkout test runs even when a reporting period is selected, after the base load if
        // that load ran. A checked-out primary object therefore disables the button in both cases.
        ResourceId primaryResourceId = 
            new  ResourceId (PageParameterUtil.getPrimaryObjectId (buttonForm.getParameters()));
                
        boolean checkedOut = SosaClient.isObjectCheckedOut (primaryResourceId, request);
        if (checkedOut) 
        {
            buttonForm.setDisabled (true);
        }
    }     
   
}
