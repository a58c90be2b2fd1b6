/*
 * Handles actions on a folder tree: following a node link, deleting the selected items, and
 * choosing a target folder. Each handler starts from the forward given by getDefaultMapping and
 * replaces it with a named forward only when its work succeeds. When a step fails, the user
 * returns to the default page and the errors are recorded in the shared ActionErrors.
 * Reporting-period selection, resource lookups and access checks all go through SosaClient.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.FolderTreeAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.filter.FilterUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SosaTreeAction extends FolderTreeAction
{
    
    protected ActionForward handleLink (
        AbstractActionForm abstractActionForm, 
        ActionMapping mapping, 
        ActionErrors errors, 
        HttpServletRequest request ) throws Exception
    {
        ActionForward af = getDefaultMapping (mapping, request);
        try
        {
            // The tree context is rebuilt from the request parameters first. A failure here leaves
            // af at the default mapping, and the exception goes to handleException.
            TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
                   
            af = mapping.findForward ("link");
            // If the mapping has no "link" forward, the code uses a forward named after the node
            // type instead. That type is taken from the currentNode request value, and a missing
            // value throws IllegalStateException.
            if (null == af )
            {
                String nodeTypeKey = RequestUtil.getValue (request, "currentNode");
                if (!StringUtil.isGood(nodeTypeKey))
                {
                    throw new IllegalStateException("Current node type is not specified");
                }
                String nodeType = TreeUtil.extractNodeTypeName(nodeTypeKey);
                af = mapping.findForward (nodeType);   
            }
        }
        catch (Exception e)
        {
            handleException (e, abstractActionForm, mapping, errors, request);
        }
        
        // This runs after the try block, so the filter result set is cleared whether or not a
        // forward was found.
        FilterUtil.clearResultSet(request);
        
        return af;
    }    
       
    protected ActionForward handleDelete (
        AbstractActionForm abstractActionForm, 
        ActionMapping mapping, 
        ActionErrors errors, 
        HttpServletRequest request ) throws Exception
    {
        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
        ActionForward af = getDefaultMapping (mapping, request);
        String [] selections = actionForm.getSelectedObjectIds();
        if (!StringUtil.isGood(selections) )
        {
            return af;
        }
        ResourceId resourceId = null;
        // Errors added to errors do not stop the loop, so a deletion is attempted for every
        // selection.
        for (String selection : selections) 
        {
            resourceId = StringUtil.stringToResourceId (selection);
            SosaClient.deleteSosaItem (resourceId, errors, request);
        }    
        // If any deletion reported an error, the user returns to the default mapping and the form
        // keeps its selections. Only a clean run clears the form.
        if (errors.size() > 0)
        {
            return af;
        }
        actionForm.clear();
    
        af = mapping.findForward ("success");

        return af;
    }

    protected ActionForward handleFolderSelected (
        AbstractActionForm actionForm, 
        ActionMapping mapping, 
        ActionErrors errors, 
        HttpServletRequest request ) throws Exception
    {
        ActionForward af = getDefaultMapping (mapping, request);
        TreeNodeListActionForm form = (TreeNodeListActionForm) actionForm;
        
        // A folder id that does not convert to a ResourceId throws InvalidStateException, which
        // names the folderId parameter.
        ResourceId resourceId = StringUtil.stringToResourceId (form.getFolderId());
        if (null == resourceId)
        {
            throw new InvalidStateException (InvalidStateException.ACTIONFORM_PARAMETER_INVALID, new ArgumentList("folderId"));
        }
        
        // The resource is read for the selected reporting period. Here it only supplies the name
        // used in error -3009 when the user lacks canWrite on the folder.
        Resource   resource   = SosaClient.getResource (resourceId,
                                                        SosaClient.getReportingPeriodSelection(request), request);  

        if (!SosaClient.hasAccess(resourceId, "canWrite", request))
        {
            Object parameter [] = { resource.getName() };
            ErrorHandler.handleError(-3009, errors, false, parameter, request);
            return af;
        }
                
        // The object type name is passed to the "folderselected" forward as a request attribute.
        String objectTypeName = actionForm.getObjectTypeName();
        request.setAttribute("objectTypeName", objectTypeName );
        
        af = mapping.findForward ("folderselected");

        return af;
    }

}
