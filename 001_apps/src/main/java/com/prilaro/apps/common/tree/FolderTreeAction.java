/*
 * Handles moving, and on request copying, the objects selected in a tree list form into a target
 * folder named by the request. handleMove first checks the folder id. Then, inside one
 * transaction, it loads each selected resource, refuses a resource that is the target folder
 * itself, requires delete access for moves, and moves or copies it. Any refusal or exception rolls
 * back the whole batch. handleCopy sends forms whose class is exactly TreeNodeListActionForm to
 * handleMove and all others to the superclass.
 */
package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FolderTreeAction extends AbstractTreeAction
{

    protected ActionForward handleMove(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
            throws Exception
    {
        // Returned unchanged when nothing is selected or a check fails, so those cases land on the
        // default mapping; only a committed batch switches to the success forward.
        ActionForward ret = getDefaultMapping(mapping, request);
        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) form;
        String objectName = actionForm.getObjectTypeName();

        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        // Looked up once from the form's type name before the loop; per resource, it decides
        // whether a move takes the hierarchical path.
        ContentType objectType = metaDataService.getContentType(objectName);

        ResourceId resourceId = null;
        ResourceId folderId = RequestUtil.getFolderId(request);
        ResourceSummary resourceSummary = null;
        Resource resource = null;
        String resourceName = null;
        OPTransaction transaction = null;

        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
        // other value means a move. handleCopy does not set this flag, so a copy through
        // handleMove depends on the request carrying isCopy=true.
        boolean isCopy = Boolean.parseBoolean(RequestUtil.getValue(request, "isCopy"));

        // Verify folderId.
        if (folderId == null)
        {
            // A missing target folder fails before any transaction starts, with folderId named as
            // the absent parameter.
            List parameters = new ArrayList();
            parameters.add("folderId");
            throw new InvalidStateException(InvalidStateException.REQUEST_PARAMETER_NOT_FOUND, parameters);
        }

        // get selected objectIds
        String[] ids = actionForm.getSelectedObjectIds();

        // proceed only when at least one selected object
        if (ids != null && ids.length >= 1)
        {
            // get the transaction
            transaction = TransactionUtil.getTransaction(request);

            // All selected resources share one transaction: a failure on the third of five ids
            // also undoes the first two.
            try
            {
                transaction.begin();

                for (int i = 0; i < ids.length; i++)
                {
                    // convert id to resourceId
                    resourceId = StringUtil.stringToResourceId(ids[i]);

                    // get resource
                    resource = ResourceClient.getResource(resourceId, request);

                    // get name of resource
                    resourceName = resource.getName();

                    // throw error if attempting self move
                    if ((!isCopy) && resourceId.equals(folderId))
                    {
                        // Moving a resource into itself is refused: the error is added to errors,
                        // the transaction is rolled back and the default mapping is returned.
                        ErrorHandler.handleError(-3212, errors, false, new Object[]{resourceName}, request);
                        transaction.rollback();
                        return ret;
                    }
                    else if ((isCopy) && (resourceId.equals(folderId)))
                    {
                        // Copying a resource into itself is refused the same way but reported
                        // under a separate error code.
                        ErrorHandler.handleError(-3211, errors, false, new Object[]{resourceName}, request);
                        transaction.rollback();
                        return ret;
                    }
                    else
                    {
                        // Only moves need delete access on the source; copies skip this check. The
                        // message shows the resource name without its extension.
                        if ((!isCopy) && (!ResourceClient.hasAccess(resourceId, "canDelete", request)))
                        {
                            ErrorHandler
                                    .handleError(-3232, errors, false, new Object[]{StringUtil.removeExtension(resourceName)}, request);
                            transaction.rollback();
                            return ret;
                        }
                    }

                    // Non-folder resources of self-contained or master object types are moved with
                    // the hierarchical call, which takes the target folder's summary instead of
                    // its id. Folders, copies and other types use the plain move.
                    if ((!isCopy) && (ObjectTypeUtil.isSelfContainedOrMasterObjectType(objectType)) && (!resource.getIsFolder()))
                    {
                        // query for folder
                        resourceSummary = ResourceClient.getSummary(folderId, request);
                        // move resource
                        ResourceClient.moveHierarchicalResource(resourceId, resourceSummary, request);
                    }
                    else
                    {
                        // move resource
                        ResourceClient.move(resourceId, folderId, isCopy, request);
                    }

                }

                // commit
                transaction.commit();

                // SUCCESS
                ret = mapping.findForward("success");

            }
            catch (Exception e)
            {

                // rollback
                transaction.rollback();

                // set ret
                ret = handleException(e, actionForm, mapping, errors, request);

            }

        }

        // Holds the success forward after a commit, handleException's forward after a rollback, or
        // the default mapping when no ids were selected.
        return ret;
    }

    protected ActionForward handleCopy(AbstractActionForm form, ActionMapping mapping, ActionErrors errors,
                                       HttpServletRequest request) throws Exception
    {
        ActionForward ret = null;
        // Uses exact class equality, so a subclass of TreeNodeListActionForm goes to the
        // superclass copy rather than to handleMove.
        if (form.getClass().equals(TreeNodeListActionForm.class))
        {
            ret = handleMove(form, mapping, errors, request);
        }
        else
        {
            ret = super.handleCopy(form, mapping, errors, request);
        }
        return ret;

    }

}
