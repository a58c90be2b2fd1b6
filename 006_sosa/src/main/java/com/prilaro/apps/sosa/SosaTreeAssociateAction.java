/*
 * Attaches nodes chosen in the tree to a parent object or detaches them, and also handles link
 * navigation and deletion from the same tree. Association and disassociation collect the selected
 * ids into one list of ResourceId and pass it to SosaClient in a single call, but only after a
 * canAssociate check on the parent. Association also refuses a locked parent unless that pair of
 * types is allowed. An empty selection returns to the mapping's input page, and a failed check
 * returns the default mapping with errors. Otherwise the code uses the "success" or "delete"
 * forward, falling back to a forward named after the current tree node type.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.FolderTreeAction;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SosaTreeAssociateAction extends FolderTreeAction
{
    
    protected ActionForward handleLink (
        AbstractActionForm abstractActionForm, 
        ActionMapping mapping, 
        ActionErrors errors, 
        HttpServletRequest request ) throws Exception
    {
        ActionForward af = getDefaultMapping (mapping, request);
        
        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
        // processSelectedLink chooses the forward, and its result replaces the default mapping.
        af = processSelectedLink(actionForm, mapping, errors, request);

        return af;
    }    
    
    protected ActionForward handleAssociate (
        AbstractActionForm abstractActionForm, 
        ActionMapping mapping, 
        ActionErrors errors, 
        HttpServletRequest request ) throws Exception
    {
        ActionForward af = getDefaultMapping (mapping, request);
        
        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
        String [] selections = actionForm.getSelectedObjectIds();
        if (!StringUtil.isGood(selections) )
        {
            // An empty or missing selection returns to the mapping's input page, not to the
            // default mapping.
            return new ActionForward (mapping.getInput());
        }
        af = processSelectedNodes(actionForm, selections, errors, mapping, request);

        return af;
    }    
    
    protected ActionForward handleDisassociate (
        AbstractActionForm abstractActionForm, 
        ActionMapping mapping, 
        ActionErrors errors, 
        HttpServletRequest request ) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;
        // The parent comes from the form's fileId. Its summary is read for the selected reporting
        // period before the selection check, so its name is ready for the access error.
        ResourceId parentId = StringUtil.stringToResourceId(actionForm.getFileId());
        ResourceSummary parentSummary = SosaClient.getSummary (parentId, 
            SosaClient.getReportingPeriodSelection(request), request);

        String [] selections = actionForm.getSelectedObjectIds();
        if (!StringUtil.isGood(selections) )
        {
            return new ActionForward (mapping.getInput());
        }
        
        // Without canAssociate on the parent, the error names the parent with its extension
        // removed, and nothing is removed.
        if (!SosaClient.hasAccess(parentId, "canAssociate", request))
        {
            String name = StringUtil.removeExtension(parentSummary.getName());
            ErrorHandler.addError(errors, "com.exception.file.access.associate", name);
            return af;
        }
        
        List<ResourceId> children = new ArrayList<ResourceId>();
        for (int i = 0; i < selections.length; i++)
        {
            ResourceId childId = StringUtil.stringToResourceId(selections[i]);
            children.add(childId);
        }
        // All selected children are unlinked in one call, and then the form's selection is
        // emptied.
        SosaClient.removeAssociation(parentId, children, request);
        actionForm.setSelectedNodes(new String [0]);
        af = mapping.findForward ("success");
        // If the mapping has no "success" forward, the forward named after the current node type
        // is used instead.
        if (null == af)
        {
            String nodeType = TreeUtil.getCurrentNodeType (request);
            af = mapping.findForward (nodeType);
        }
        return af;
    }    
      
    /**
     * Deletes the selected resources unless any selected resource is checked out.
     */
    protected ActionForward handleDelete (
        AbstractActionForm abstractActionForm, 
        ActionMapping mapping, 
        ActionErrors errors, 
        HttpServletRequest request ) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) abstractActionForm;        
        String [] selections = actionForm.getSelectedObjectIds();
        if (!StringUtil.isGood(selections) )
        {
            return new ActionForward (mapping.getInput());
        }
        // Ids are gathered while each resource is loaded, and the loop stops at the first
        // checked-out resource. For example, with selections A, B and C where B is checked out,
        // the loop stops at B, resources becomes [A, B], and resource is B.
        List<ResourceId> resources = new ArrayList<ResourceId>();
        ResourceId resourceId = null;
        Resource resource = null;
        for (int i = 0; i < selections.length; i++)
        {
            resourceId = StringUtil.stringToResourceId (selections[i]);
            resources.add(resourceId); 
            resource = SosaClient.getResource (resourceId,
                SosaClient.getReportingPeriodSelection(request), request);
            if (resource.getCheckedOut())
            {
                break;
            }
        }    

        // Deletion is all or nothing: if any selection is checked out, nothing is deleted. The
        // error names that resource: -3547 if the current user holds the checkout, -3548 if
        // another actor does. If no checkout actor is recorded, no error is added.
        if (resource.getCheckedOut())
        {
        
            User user = HttpContext.getUserContext(request).getUser();
            ActorId checkedOutByActor = resource.getCheckedOutBy();
            ActorId currentActor = user.getActorId();
            if (checkedOutByActor != null) 
            {
                boolean checkedOutByMe = checkedOutByActor.equals(currentActor);
                if (checkedOutByMe) {
                    ErrorHandler.handleError (
                        -3547,
                        errors,
                        false,
                        StringUtil.removeExtension(resource.getName()),
                        request 
                    );
                } else {
                    ErrorHandler.handleError (
                        -3548,
                        errors,
                        false,
                        StringUtil.removeExtension(resource.getName()),
                        request 
                    );
                }
            }
        } else {
            // This is reached only when no resource was checked out, so resources holds every
            // selection.
            SosaClient.delete(resources, request);
        }
        // The selection is cleared and the "delete" forward is used whether or not the delete ran.
        // A blocked delete therefore also goes to that forward, carrying its errors.
        actionForm.setSelectedNodes(new String [0]);
        af = mapping.findForward ("delete");
        if (null == af)
        {
            String nodeType = TreeUtil.getCurrentNodeType (request);
            af = mapping.findForward (nodeType);
        }
        return af;
    }
    
     
    protected ActionForward processSelectedNodes (
        AbstractActionForm actionForm, 
        String [] selections, 
        ActionErrors errors, 
        ActionMapping mapping, 
        HttpServletRequest request) throws Exception
    {
        ActionForward af = getDefaultMapping (mapping, request);      
        
        int selectedObjects = selections.length;
        List<ResourceId> children = new ArrayList<ResourceId>();
        
        for ( int i = 0; i < selectedObjects; i++ )
        {
            ResourceId childId = StringUtil.stringToResourceId(selections[i]);
            children.add (childId);
        }

        // The parent is taken from the page parameters, not from the form. Its type name and
        // object id identify the object the children are attached to.
        PageParameters parameters = PageParameterUtil.get(request);
        String objectTypeName = PageParameterUtil.getParentTypeName (parameters);
        long objectId = PageParameterUtil.getParentObjectId (parameters);
        
        
        ResourceId parentId = new ResourceId(objectId);
        ResourceSummary parentSummary = ResourceClient.getSummary (parentId, request);
        
        // A locked parent accepts new children only if SosaClient allows the child type (the
        // form's associated object type name) to associate with the parent type. Otherwise error
        // -3060 is raised with the parent name and nothing is saved.
        if (parentSummary.getIsLocked())
        {
            String childObjectType = actionForm.getAssociatedObjectTypeName();
            boolean allowLockAssociation = 
            SosaClient.canAssociateWithLockedObject(childObjectType, objectTypeName, request);
            if (!allowLockAssociation)
            {
                String parentName = StringUtil.removeExtension (parentSummary.getName());
                Object [] args = { parentName };
                ErrorHandler.handleError (-3060, errors, true, args, request);
                return af; 
            }
        }

        if (!SosaClient.hasAccess(parentId, "canAssociate", request))
        {
            String name = StringUtil.removeExtension(parentSummary.getName());
            ErrorHandler.addError(errors, "com.exception.file.access.associate", name);
            return af;
        }
        
        // The associations are saved before cleanActionForm resets the form, and only after both
        // the lock check and the access check have passed.
        SosaClient.saveAssociation(parentId, children, request);
        
        cleanActionForm (actionForm, mapping, request);
        af = mapping.findForward ("success");
        
        if (null == af)
        {
            String nodeType = TreeUtil.getCurrentNodeType(request); 
            af = mapping.findForward (nodeType);
        }
        
        return af;
    }    
    
    
    protected ActionForward processSelectedLink (
        AbstractActionForm actionForm, 
        ActionMapping mapping, 
        ActionErrors errors, 
        HttpServletRequest request) throws Exception
    {
        String objectTypeName = null;
        ActionForward af = getDefaultMapping (mapping, request);

        // The tree context is rebuilt from the request before the page parameters and the current
        // node are read.
        TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
        
        PageParameters parameters = PageParameterUtil.get(request);
        objectTypeName  = PageParameterUtil.getPrimaryTypeName (parameters);
        af = mapping.findForward ("link");
        
        ContentTypeId objectTypeId = new ContentTypeId (PageParameterUtil.getPrimaryTypeId(parameters));
        boolean isCustomForm = SOXUtil.isCustomForm (objectTypeId, request);
        
        ResourceSummary object =  TreeUtil.getCurrentNode (request);
        // Whether this is a custom form depends on the current tree node. A custom form switches
        // to the "form" forward only when the mapping defines one.
        isCustomForm = SOXUtil.isCustomForm (object, request);
        if (isCustomForm && null != mapping.findForward ("form")) {
            af = mapping.findForward ("form");
        }
        
        // If there is neither a "link" forward nor a usable "form" forward, the primary type name
        // from the page parameters is used as the forward name.
        if (null == af)
        {
            af = mapping.findForward (objectTypeName);
        }
        
        return af;
    }          

}
