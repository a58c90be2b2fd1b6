package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.ContentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the object type list. Forms are built in the order ObjectTypeUtil returns the types.
 */
public class ObjectTypeListLoaderAction extends AbstractBodyLoaderAction {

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

        // Clears first so that state from an earlier request does not leak into this load, and
        // resets the selection to an empty array.
        abstractActionForm.clear();
        String mode = getActionFormMode(componentContext, request);
        // The form passed in must be an ObjectTypeListActionForm, or this cast throws
        // ClassCastException.
        ObjectTypeListActionForm actionForm = (ObjectTypeListActionForm) abstractActionForm;
        actionForm.setSelectedItems(new String[0]);
        actionForm.setMode(mode);
        // Only view mode builds the list and sets load success. Other modes leave the form cleared
        // with no load status set.
        if ("view".equals(mode)) {
            
            List<ContentType> objectTypes = ObjectTypeUtil.getContentTypes(request);
            List<ObjectTypeForm> objectTypeForms = createObjectTypeActionForms(objectTypes, componentContext, sContext, request);
            
            actionForm.setObjectSummaryActionForms(objectTypeForms);
            
            abstractActionForm.setLoadStatusSuccess();
            
        }
    }

    
    protected List<ObjectTypeForm> createObjectTypeActionForms(List<ContentType> objectTypes, ComponentContext context, ServletContext servletContext,
                                                               HttpServletRequest request) throws Exception {

        // A null input yields an empty list, never null.
        List<ObjectTypeForm> objectTypeActionForms = new ArrayList();

        if (objectTypes == null) {
            return objectTypeActionForms;
        }
        
        for (ContentType objectType : objectTypes) {

            ObjectTypeForm actionform = createObjectTypeActionForm(objectType, context, servletContext, request);
            // Singular label first, plural second, both resolved for the request's locale through
            // I18NClient.
            actionform.setSingularLabel(I18NClient.getObjectTypeLabel(objectType, false, request));
            actionform.setPluralLabel(I18NClient.getObjectTypeLabel(objectType, true, request));
            objectTypeActionForms.add(actionform);
        }

        return objectTypeActionForms;
    }

    
    protected ObjectTypeForm createObjectTypeActionForm(ContentType contentType, ComponentContext context, ServletContext servletContext,
                                                        HttpServletRequest request) throws Exception {

        ObjectTypeForm actionForm = new ObjectTypeForm(contentType);
        
        // The tree-context link parameters come first. Page parameters are then merged over them,
        // so on a key clash the page parameter wins.
        Map<String,String> linkParameters = TreeContextUtil.getLinkParameters(contentType, "objecttype", request);
        
        PageParameter pageContext = PageParameterUtil.assembleParameter((contentType.getName()), request);
        
        // The same parameter is passed for both arguments.
        PageParameters pageParameters = new PageParameters(pageContext, pageContext);
        
        linkParameters.putAll(PageParameterUtil.createMap(pageParameters));
        
        actionForm.setLinkParameters(linkParameters);
        
        List<String> icons = new ArrayList();
        icons.add("/images/icon-objecttype.gif");
        actionForm.setIcons(icons);

        // A missing or failing label lookup leaves the object type label unset instead of failing
        // the whole list.
        try {
            I18NApplicationString objectTypeLabelString = I18NClient.getApplicationString("com.column.heading.object.type", request);
            
            if (objectTypeLabelString != null) {
                actionForm.setObjectTypeLabel(objectTypeLabelString.getTranslatedString());
            }
        } catch (Exception e) {
            // do nothing
        }
        
        return actionForm;
    }

    /**
     * This method should be implemented in order to create a new instance of the action form. This is called when the action form does not exist in the
     * case of a tiles context but more often, it is called as part of the population via struts.
     * 
     * @return an instance of an action form. Note, it is NOT expected that this action form will be loaded by the end though it may be.
     */
    @Override
    public AbstractActionForm createActionFormInstance() {
        return new ObjectTypeListActionForm();
    }
}
