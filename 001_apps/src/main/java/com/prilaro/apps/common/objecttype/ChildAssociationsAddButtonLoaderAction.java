/*
 * Adjusts the add button for child associations after the common button load. It reads the context
 * object type from the request and fails with a localized message if there is none. When that
 * type's category id is 16, it disables the button and sets its permission to "denied".
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.sdk.metadata.ContentType;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This loader action disables this button when the context object type
 * belongs to category 16.
 * 
 * @see ButtonLoaderAction
 */
public class ChildAssociationsAddButtonLoaderAction extends ButtonLoaderAction
{
    protected void doLoad(AbstractActionForm abstractActionForm,
            ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) throws Exception
    {
        // The base load runs first, so the disabled flag and permission set below are the last
        // values written to the form.
        super.doLoad(abstractActionForm, errors, componentContext, request,
                response, servletContext);
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) abstractActionForm;

        //need to check the context object type here.        
        ContentType contentType = PageParameterUtil.getContextObjectType(request);
        if(contentType == null)
        {
            String message = MessageHelper.construct("com.exception.contenttype.not.found", request);
            // A missing type stops the load with an exception whose text comes from the message
            // key, so no button state is set.
            throw new IllegalStateException(message);
        }
        
        
        if (contentType.getCategoryId() == 16)
        {
            buttonForm.setDisabled(true);
            buttonForm.setPermission("denied");
        }

    }

}
