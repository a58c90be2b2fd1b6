/*
 * Turns a button into an enable or disable toggle for one association. After the common button
 * load, it takes the tree.node attribute from the tiles context and looks up that association
 * through ObjectTypeUtil's cache helper. It then picks the label key from the association's
 * support flag. Both branches set the submit action to "disassociate", so either label posts the
 * same action.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.sdk.metadata.ContentTypeAssociation;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This loader action labels this button as enable or disable based on
 * whether the association is supported.
 * 
 * @see ButtonLoaderAction
 */
public class EnableAssociationButtonLoaderAction extends ButtonLoaderAction
{
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors,
            ComponentContext componentContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext)
            throws Exception
    {
        super.doLoad(abstractActionForm, errors, componentContext, request,
                response, servletContext);
        
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractActionForm;

        String nodeType = (String) componentContext.getAttribute("tree.node");
        
        ContentTypeAssociation contentTypeAssociation = ObjectTypeUtil.getContentTypeAssociationObjectFromCache(nodeType, request);
                
        // Check for the status of the association
        String key = "";
        // Any value other than 1, not just 0, counts as unsupported and yields the enable label;
        // only 1 yields disable.
        if (contentTypeAssociation.getIsSupported() != 1)
        {
            // enable
            key = "com.button.user.enable";
        }
        else
        {
            // disable
            key = "com.button.user.disable";
        }
        
        buttonForm.setSubmitAction("disassociate");        
        buttonForm.setKey(key);
    }
}
