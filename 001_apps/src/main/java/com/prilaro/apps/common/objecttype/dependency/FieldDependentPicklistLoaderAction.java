/*
 * Prepares the picklist dependency form. In "create" mode it offers the context content type's
 * picklist fields as both the controlling and the dependent choices. It also builds a string
 * listing every existing picklist dependent and controller pair. In other modes only the mode is
 * set.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Custom LoaderAction for picklist dependency form
 */
public class FieldDependentPicklistLoaderAction extends AbstractBodyLoaderAction {

	/**
     *  {@inheritDoc}
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, final ComponentContext context, 
    		HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

        PicklistActionForm picklistActionForm = (PicklistActionForm)actionForm;
        String mode = (String)context.getAttribute("mode");
        picklistActionForm.setMode(mode);

        if ("create".equals(mode)){
	        ContentType contentType = PageParameterUtil.getContextObjectType(actionForm.getParameters(), request);
	        Map<String,List> picklistFields = DependencyUtil.getPicklistFields(contentType, request);
	        picklistActionForm.setControllingPicklist(picklistFields);
	        // The same map instance backs both the controlling and the dependent choices.
	        picklistActionForm.setDependentPicklist(picklistFields);
	        List<Dependency> fieldDependencies = DependencyUtil.getDependenciesForPickList(request);
	        // The result is "dependentId:controllerId," for each pair, in order, with a trailing
	        // comma. For example, dependency A with controllers B and C gives "A:B,A:C,", and no
	        // dependencies give "".
	        String ids = "";
	        Iterator itr = fieldDependencies.iterator();
	        while (itr.hasNext()){
	        	Dependency dependency = (Dependency)itr.next();
	            List controllers = dependency.getControllers();
	            Iterator controllersItr = controllers.iterator();
	            while (controllersItr.hasNext()){
	            	Controller controller = (Controller)controllersItr.next();
	                PropertyTypeId controllerPropertyTypeId = controller.getPropertyTypeId();
	                // The ids are joined through string concatenation, so each one appears in its
	                // toString() form.
	                ids += dependency.getPropertyTypeId() + ":" + controllerPropertyTypeId + ",";
	            }
	            
	        }  
	        picklistActionForm.setIds(ids);
        }        
    }
    
    /**
     * Supplies the picklist form type that doLoad casts its form argument to.
     */
    public AbstractActionForm createActionFormInstance()
    { return new PicklistActionForm(); }
}
