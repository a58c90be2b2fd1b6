/*
 * Prepares the create-folder form: the request's folder ID is stored as the parent folder, and the
 * object type name comes from getObjectTypeName using the tile context, servlet context and
 * request. Loading stops with an exception when no usable type name is found.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Form loading capability for the custom create folder page.
 */
public class CreateFolderLoaderAction extends AbstractResourceLoaderAction {
    protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request,
        HttpServletResponse response, ServletContext context) throws Exception {
        ResourceSummaryActionForm rsaf = (ResourceSummaryActionForm) form;
        rsaf.setParentFolderId(StringUtil.objectIdToString(RequestUtil.getFolderId(request)));
        String typeName = getObjectTypeName(componentContext, context, request);
        // Fail here rather than leave the form without an object type.
        if (!StringUtil.isGood(typeName)) {
            throw new IllegalStateException("Object type name not found");
        }
        rsaf.setObjectTypeName(typeName);
    }

    /**
     * Supplies the form class that doLoad casts to; returning another type would make that cast
     * fail.
     */
    protected AbstractActionForm createActionFormInstance() {
        return new ResourceSummaryActionForm();
    }
}
