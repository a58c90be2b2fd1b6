/*
 * Builds the rows of a list page: doLoad takes page parameters from the form or from the tile
 * context and request, requires a primary object type name, and picks a fetch method by the tile's
 * load context. It turns each non-rendition ResourceSummary into a ResourceSummaryActionForm with
 * link parameters and stores the resulting list on a SosaListActionForm. The fetch methods and
 * sortActionForms are protected. In this class each fetch method throws IllegalStateException and
 * sortActionForms does nothing, so doLoad yields rows only where the chosen fetch method is
 * overridden.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SosaListLoaderAction extends AbstractSosaLoaderAction
{
    /**
     * Supplies the form type that doLoad casts to, so the two must stay in step.
     */
    protected AbstractActionForm createActionFormInstance()
    {
        return new SosaListActionForm();
    }

    protected void doLoad(
            AbstractActionForm actionForm,
            ActionErrors errors,
            ComponentContext componentContext,
            HttpServletRequest request,
            HttpServletResponse response,
             ServletContext servletContext) throws Exception
    {
        SosaListActionForm sosaListActionForm = (SosaListActionForm) actionForm;

        // Reuses parameters already on the form; otherwise they are built from the component
        // context and request and saved on the form, so later reads of the form see the same
        // parameters.
        PageParameters pageParameters = sosaListActionForm.getParameters();
        if( pageParameters == null )
        {
            pageParameters = getParameters(componentContext, request);
            sosaListActionForm.setParameters(pageParameters);
        }

        String objectTypeName = PageParameterUtil.getPrimaryTypeName(pageParameters);
        // A type name rejected by StringUtil.isGood stops the load with InvalidStateException
        // before any tree lookup or fetch runs.
        if (!StringUtil.isGood(objectTypeName))
        {
            throw new InvalidStateException(InvalidStateException.OBJECT_TYPE_NAME_INVALID);
        }
        sosaListActionForm.setObjectTypeName(objectTypeName);
        sosaListActionForm.setChildNodeName(objectTypeName);

        String parentObjectTypeName = PageParameterUtil.getParentTypeName(pageParameters);
        sosaListActionForm.setParentObjectTypeName(parentObjectTypeName);

        // Load context selects the branch below: "associated", "associatedParents", "project" and
        // "my" each have their own branch, and anything else, including null, falls through to
        // getAllFiles because the comparisons call equals on the literal.
        String loadContext = getLoadContext(componentContext);

        TreeContext treeContext = HttpContext.getTreeContext(request);
        // The cast runs for every load context, so the current tree node must be an ObjectTreeNode
        // even for the "my" and all-files branches, which never use it.
        ObjectTreeNode objectTreeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();

        ArrayList resourceSummaries = null;
        // Stays "" for the "my" and all-files branches, so setFileId then receives an empty
        // string.
        String fileIdString = "";

        if("associated".equals(loadContext))
        {
            // get list of files that are associated with the parent file
            ResourceId fileId = (ResourceId) objectTreeNode.getObjectId();
            // Only this branch rejects a missing parent id, and the message names both the child
            // and the parent type.
            if (fileId == null)
                throw new IllegalStateException("Parent not found for object type: " + objectTypeName +
                        "  with parent type: " + parentObjectTypeName);
            fileIdString = StringUtil.objectIdToString(fileId);

            resourceSummaries = getAssociatedFiles(objectTypeName, fileId,  null, request, servletContext);
        }else if ("associatedParents".equals(loadContext))
        {
            // get list of parent files of the current file
            ResourceId fileId = (ResourceId) objectTreeNode.getObjectId();
            // Unlike the "associated" branch, a null id is not checked here before it is converted
            // and passed on.
            fileIdString = StringUtil.objectIdToString(fileId);

            resourceSummaries = getAssociatedParentFiles(objectTypeName, fileId,  null, request, servletContext);
        }
        else if( "project".equals(loadContext))
        {
            // get list of project files
            ResourceSummary projectSummary = SosaClient.getCurrentProjectFile(request);
            ResourceId projectId = projectSummary.getResourceId();
            fileIdString = StringUtil.objectIdToString(projectId);

            resourceSummaries = getAssociatedFiles(objectTypeName, projectId, null, request, servletContext);
        }
        else if( "my".equals(loadContext))
        {
            // get list of my files
            resourceSummaries = getMyFiles(request);
        }
        else
        {
            // get list of all files
            resourceSummaries = getAllFiles(objectTypeName, request);
        }

        sosaListActionForm.setFileId(fileIdString);
        // Forms are built, then sorted, then stored; sortActionForms works on the list in place
        // before the form holds it.
        ArrayList resourceSummaryActionForms = createResourceSummaryActionForms(objectTypeName, resourceSummaries, componentContext, request);
        sortActionForms(resourceSummaryActionForms, request );
        sosaListActionForm.setResourceSummaryActionForms(resourceSummaryActionForms);
    }

    /**
     * Returns an empty list for null input and skips renditions, so for example three summaries of
     * which one is a rendition give two forms, in input order.
     */
    protected ArrayList createResourceSummaryActionForms(String childNodeName, ArrayList resourceSummaries, ComponentContext componentContext, HttpServletRequest request) throws Exception
    {
        ArrayList resourceSummaryActionForms = new ArrayList();

        if (resourceSummaries == null)
            return resourceSummaryActionForms;

        for (int index = 0; index < resourceSummaries.size(); index++)
        {
            ResourceSummary currentResourceSummary = (ResourceSummary) resourceSummaries.get(index);
            if( currentResourceSummary.getIsRendition() )
                continue;

            // create action form based on attributes in the resource summary
            ResourceSummaryActionForm actionForm = new ResourceSummaryActionForm();
            populateActionForm(actionForm, currentResourceSummary, componentContext, request);

            //Set the link properties
            String objectTypeName =
                	SosaClient.getObjectTypeName(currentResourceSummary.getContentTypeId(), request);

            Map<String, String> parameters =
                TreeContextUtil.getLinkParameters(
                        currentResourceSummary,
                        objectTypeName,
                        request);
            // putAll overlays the form's own parameters on the tree link parameters, so on a
            // shared key the form's value replaces the tree value.
            parameters.putAll(PageParameterUtil.createMap(actionForm.getParameters()));

            // The cast requires getLinkParameters to return a HashMap; any other Map type would
            // throw ClassCastException here.
            actionForm.setLinkParameters((HashMap)parameters);

            resourceSummaryActionForms.add(actionForm);
        }

        return resourceSummaryActionForms;
    }

    /**
     * Leaves the list in the order createResourceSummaryActionForms built it; doLoad calls it just
     * before handing the list to the form.
     */
    protected void sortActionForms(List resourceSummaryActionForms,
            HttpServletRequest request ) throws Exception{

    }

    /**
     * Called by doLoad for the "associated" and "project" contexts with a null searchField; in
     * this class it throws IllegalStateException.
     */
    protected ArrayList getAssociatedFiles(
            String objectTypeName,
            ResourceId fileId,
            String searchField,
            HttpServletRequest request,
             ServletContext servletContext) throws Exception
    {
        throw new IllegalStateException("not implemented");
    }

    protected ArrayList getAssociatedParentFiles(
            String objectTypeName,
            ResourceId fileId,
            String searchField,
            HttpServletRequest request,
             ServletContext servletContext) throws Exception
    {
        throw new IllegalStateException("not implemented");
    }

    protected ArrayList getNotAssociatedFiles(
            String objectTypeName,
            ResourceId contextObjectId,
            String searchField,
            HttpServletRequest request
             ) throws Exception
    {
        throw new IllegalStateException("not implemented");
    }

    protected ArrayList getMyFiles(HttpServletRequest request)
            throws Exception
  {
        throw new IllegalStateException("not implemented");
    }

    protected ArrayList getAllFiles(String objectTypeName, HttpServletRequest request)
            throws Exception
    {
        throw new IllegalStateException("not implemented");
    }

}
