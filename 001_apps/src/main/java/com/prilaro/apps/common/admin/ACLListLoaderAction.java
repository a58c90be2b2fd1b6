package com.prilaro.apps.common.admin;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.AbstractResourceActionForm;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Shows ACL list for the current resource. Use {@link ACLLoaderAction} to
 * show a single ACL.
 * <p>
 * The resource is the file found by {@link #findFileId(AbstractResourceActionForm, HttpServletRequest)};
 * if none is found, {@link RequestUtil#getFolderId(HttpServletRequest)} is used instead,
 * otherwise an IllegalStateException is thrown.
 * <p>
 * The {@link ACLListActionForm#setFileId(String)} and {@link ACLListActionForm#setFolderId(String)} are set
 * accordingly. Afterwards, the resourceId is set into the action form 
 * {@link ACLListActionForm#getResourceId()}, and the form is populated with the list of 
 * {@link ACLActionForm} instances.
 */
public class ACLListLoaderAction extends AbstractResourceLoaderAction {
    static final Log logger = LoggerFactory.getLogger();

    /**
     * The file id is tried first and the folder id only when it is null. Only one of
     * fileId/folderId ends up holding a value, and resourceId always holds the one used.
     */
    protected void doLoad(
        AbstractActionForm actionForm,
        ActionErrors actionErrors,
        ComponentContext context,
        HttpServletRequest request,
        HttpServletResponse response,
        ServletContext servletContext)
        throws Exception {

        ACLListActionForm aclListForm = (ACLListActionForm) actionForm;
        // The default findFileId throws when the tree has no current node. So the folder fallback
        // below is reached only if an override returns null.
        ResourceId resourceId = findFileId(aclListForm, request);
        aclListForm.setFileId(StringUtil.objectIdToString(resourceId));
        if (resourceId == null) {
            // try to get folderId
            resourceId = RequestUtil.getFolderId(request);
            aclListForm.setFolderId(StringUtil.objectIdToString(resourceId));
        }
        if (resourceId == null)
            throw new IllegalStateException("FileId/folderId not found");
        aclListForm.setResourceId(StringUtil.objectIdToString(resourceId));
        List aclActionForms = ACLUtil.createACLActionForms(resourceId, request);
        // The cast holds because createACLActionForms always builds an ArrayList, empty when the
        // resource has no ACLs.
        aclListForm.setACLActionForms((ArrayList) aclActionForms);
    }

    /**
     * This method is responsible for finding resourceId of the file, for which the 
     * ACLs are going to be shown. The default implementation finds the 
     * current node of the tree.
     * Override this method if some additional logic is required.
     */
    protected ResourceId findFileId(AbstractResourceActionForm aclListForm, HttpServletRequest request)
    throws Exception {

        // A missing current node is treated as a setup error rather than "no file", so no folder
        // fallback happens here.
        ResourceSummary rs = TreeUtil.getCurrentNode(request);
        if (rs == null)
            throw new IllegalStateException("Current node not set in the tree context");
        // The guard avoids building the path string when debug logging is off.
        if (logger.isDebugEnabled())
            logger.debug("Found node " + rs.getFullPath());
        return rs.getResourceId();
    }

    protected AbstractActionForm createActionFormInstance() {

        return new ACLListActionForm();
    }

}
