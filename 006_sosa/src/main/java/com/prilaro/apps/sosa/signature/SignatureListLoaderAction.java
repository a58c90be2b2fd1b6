/*
 * Chooses the action menu for the signature list. A user without signature permission on the
 * parent object's type gets an empty menu definition. Any other user gets the "child" menu
 * context, plus the moe or the standard definition depending on the page mode.
 */
package com.prilaro.apps.sosa.signature;

import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.apps.sosa.activityview.AssociatedObjectListActionForm;
import com.prilaro.apps.sosa.activityview.AssociatedObjectListLoaderAction;
import com.prilaro.sdk.metadata.ContentTypeId;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the Signature List page
 * <p>
 */
public class SignatureListLoaderAction extends AssociatedObjectListLoaderAction {
    private static final String ACTION_MENU_SIGNATURE = "activityview.signature.list.action.menu";
    private static final String ACTION_MENU_SIGNATURE_MOE = "moe.signature.list.action.menu";

    /**
     * Sets action menu to display within Signature List
     *
     * @see com.prilaro.apps.sosa.activityview.AssociatedObjectListLoaderAction#setActionMenu
     */
    @Override
    protected void setActionMenu(AssociatedObjectListActionForm actionForm, ContentTypeId associatedContentTypeId,
        ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request)
        throws Exception {

        // The parent type name, taken from the form's page parameters, is what the permission
        // check runs against.
        String parentObjectTypeName = PageParameterUtil.getParentTypeName(actionForm.getParameters());

        if (ActivityViewUtil.doesCurrentUserHaveSignaturePermission(parentObjectTypeName, request)) {
            actionForm.setActionMenuContext("child");
            String mode = getMode(actionForm, componentContext, request);
            // Any mode other than "moe", including null, gets the standard definition.
            if ("moe".equals(mode)) {
                actionForm.setActionMenuDefinition(ACTION_MENU_SIGNATURE_MOE);
            } else {
                actionForm.setActionMenuDefinition(ACTION_MENU_SIGNATURE);
            }
        } else {
            // Only the definition is cleared here; the menu context is left as it was.
            actionForm.setActionMenuDefinition("");
        }

    }

}
