package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderAction;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.sdk.metadata.ContentType;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Button for adding parent associations. Its state depends on the category of the context object
 * type.
 */
public class ParentAssociationsAddButtonLoaderAction extends ButtonLoaderAction {

    /**
     * This method should be implemented in order to load the respective action form. Parameters are passed in here from the implementing class so 
     * the actionForm may be populated in whatever manner you desire from within your class. All information needed to accomplish the loading of the 
     * form should be passed via the parameters supplied from within the interface.
     * 
     * @param abstractActionForm the action form to load
     * @param errors any errors which have occurred during execution, if there are any they should be added to the errors object.
     * @param componentContext the component context to use in the load.
     * @param request the http servlet request
     * @param response the http servlet response
     * @param sContext the servlet context
     * 
     * @return void please note. When you load the actionForm you can set its status to error by indicating to the action form that there was an error in /
     * the load. This is accomplished by calling actionForm.setLoadError();
     */
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request,
                          HttpServletResponse response, ServletContext sContext) throws Exception {
        
        // The base loader runs first, so the disable below overrides whatever state it set.
        super.doLoad(abstractActionForm, errors, componentContext, request, response, sContext);
        
        ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm)abstractActionForm;
        
        ContentType contentType = PageParameterUtil.getContextObjectType(request);

        // Every category id except 16 disables the button and denies permission. Category 16 is
        // also ObjectTypeForm's default category.
        if (contentType.getCategoryId() != 16) {         
            actionForm.setDisabled(true);
            actionForm.setPermission("denied");
        }
    }
}
