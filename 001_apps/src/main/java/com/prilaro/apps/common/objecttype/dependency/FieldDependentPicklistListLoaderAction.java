/*
 * Lists picklist dependencies by reusing the parent's row builder but producing one row per
 * controller instead of one per dependency. doLoad mirrors the parent: it clears the selection and
 * sets the mode, and only in "view" mode does it load picklist dependencies and sort them by
 * dependent field. It then builds rows through the overridden createFieldDependencyActionForms and
 * attaches a JSON string holding two confirmation messages. Each row adds the controlling field's
 * name, group, tooltip and id, plus the dependency's dimension flag.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Custom LoaderAction for picklist dependency list
 */
public class FieldDependentPicklistListLoaderAction extends FieldDependencyListLoaderAction {

	/**
     *  {@inheritDoc}
     */
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, final ComponentContext componentContext, 
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

    	String mode = getActionFormMode(componentContext,request);
        FieldDependencyListActionForm form = (FieldDependencyListActionForm)abstractActionForm;
        form.setSelectedItems(new String[0]);
        form.setMode(mode);

        if ("view".equals(mode)){
			// This loads only picklist dependencies, which is the opposite of the parent's set
			// that excludes them.
			List<Dependency> fieldDependencies = DependencyUtil.getDependenciesForPickList(request);
			List<String> attributes = new ArrayList<String>();
			attributes.add("dependentField");
			// The sort runs before the rows are expanded per controller, so one dependency's rows
			// stay together in the order of its controller list.
			List<DependencyWrapper> fieldDependenyList = DependencyUtil.getSortedDependencyList(fieldDependencies,attributes, 1, request);
	        List actionForms = createFieldDependencyActionForms(fieldDependenyList, componentContext, servletContext,
                    form.getParameters(), request);
            form.setActionForms(actionForms);
            // Both message variants are sent under fixed keys,
            // "changeDependentPicklistStatusWithDimensions" and "changeDependentPicklistStatus".
            JSONObject json = new JSONObject();
            //The confirm text differs depending on whether dimensions are affected,
            //so both messages are sent together in a JSON object.
            json.put("changeDependentPicklistStatusWithDimensions", RequestUtil.getMessage(request, "com.validation.change.dependent.picklist.status.with.dimensions"));
            json.put("changeDependentPicklistStatus", RequestUtil.getMessage(request, "com.validation.change.dependent.picklist.status"));
            // The form holds the JSON as a serialized string, not as an object.
            form.setConditionalConfirmText(json.serialize());
	        abstractActionForm.setLoadStatusSuccess();
        }   
    }

    /**
     * Responsible for creating and populating the form items in the picklist dependency list.
     * One item is created for each controlling field
     * @param fieldDependencies The sorted dependency wrappers
     * @param context
     * @param servletContext
     * @param pageParameters
     * @param request
     * @return list of FieldDependencyActionForm
     * @throws Exception
     */
    protected ArrayList createFieldDependencyActionForms(List fieldDependencies, final ComponentContext context, 
            final ServletContext servletContext, PageParameters pageParameters,
            HttpServletRequest request) throws Exception{
        
        ArrayList actionForms = new ArrayList();
        
        // Null and empty input return an empty list, the same as the parent.
        if (fieldDependencies == null || fieldDependencies.isEmpty()) return actionForms;

        Iterator itr = fieldDependencies.iterator();
        
		while (itr.hasNext()){
			DependencyWrapper dependencyWrapper = (DependencyWrapper) itr.next();
			Dependency dependency = dependencyWrapper.getDependency();
	        // These lookups do not depend on the dependency but still run once per dependency.
	        MetaDataService service = HttpContext.getMetadataService(request);
	        ContentType contentType = PageParameterUtil.getContextObjectType(pageParameters, request);
	        List controllers = dependency.getControllers();
	        // A dependency with no controllers adds no rows.
	        Iterator controllersItr = controllers.iterator();
	        while (controllersItr.hasNext()){
	            // The explicit super call builds a fresh form per controller, so a dependency with
	            // two controllers gives two rows with the same dependent field but different
	            // controlling fields.
	            FieldDependencyActionForm form  = super.createFieldDependencyForm(dependency, context, servletContext, pageParameters, request);
		        Controller controller = (Controller)controllersItr.next();
                PropertyTypeId controllerPropertyTypeId = controller.getPropertyTypeId();
                PropertyType controllerField = service.getPropertyType(controllerPropertyTypeId);
                // The controller's group is looked up in the same context content type as the
                // dependent field's group.
                String controllerFieldGroupName = DependencyUtil.getFieldGroup(contentType, controllerPropertyTypeId, request);
                form.setControllerFieldGroupName(controllerFieldGroupName);
		        form.setControllingField(controllerField.getName());
		        // The controller id is stored in its toString() form.
		        form.setController(controller.getControllerId().toString());
		        String controllerFieldToolTip = RequestUtil.getMessage(request, "com.label.fieldGroup.tooltip", controllerFieldGroupName);
		        form.setControllingFieldToolTip(controllerFieldToolTip);
		        // The dimension flag is copied onto every row of the same dependency.
		        form.setIsDimension(dependency.getIsDimension());
		        actionForms.add(form);

	        }
	        
		}  
        return actionForms;
    }
}
