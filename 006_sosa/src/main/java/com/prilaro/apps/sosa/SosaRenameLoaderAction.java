package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.resource.ResourceSummaryLoaderAction;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Action to load the rename screen
 * 
 */
public class SosaRenameLoaderAction extends ResourceSummaryLoaderAction
{

    @Override
    protected void doLoad(AbstractActionForm abstractForm, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
        throws Exception
    {
        // Get the ActionForm associated with the current screen
        ResourceSummaryActionForm resourceSummaryForm = (ResourceSummaryActionForm) abstractForm;
        // Errors already queued on the request skip the reload, so the form is not refilled from
        // the repository.
        ActionErrors actionErrors = fetchErrors(request);
        boolean isFolder = false;
        // a folder id in the request means a folder is being renamed
        ResourceId folderResourceId = RequestUtil.getFolderId(request);
        // A folder id present in the request is the only signal that a folder is being renamed.
        if (folderResourceId != null)
        {
            isFolder = true;
        }
        if (actionErrors.size() == 0)
        {
            // If no errors found lets load the resource summary as usual
            super.doLoad(resourceSummaryForm, errors, componentContext, request, response, servletContext);
            // The summary is read back from the form after the base class load has filled it.
            ResourceSummary resourceSummary = resourceSummaryForm.getResourceSummary();
            // Folders, SOXDocument objects and OPX content types keep their extension
            if ((!isFolder) && (!SOXConfiguration.getObjectTypeId("SOXDocument", request).equals(resourceSummary.getContentTypeId()))
                    && (!SOXUtil.getOPXContentTypeId(request).contains(resourceSummary.getContentTypeId())))
            {
                // Only the form's copy of the name changes here; the summary is not saved.
                String resourceName = resourceSummary.getName();
                // for all other types show just the name without the extension
                resourceSummary.setName(StringUtil.removeExtension(resourceName));
            }
        }
    }

}
