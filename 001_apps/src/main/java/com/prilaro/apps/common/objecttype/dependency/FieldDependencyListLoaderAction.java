/*
 * Loads the list page of field dependencies other than picklist ones. doLoad clears the selection
 * and records the mode on every call, but builds rows only in "view" mode. In that mode the
 * dependencies are sorted and each one is turned into a FieldDependencyActionForm whose ids are
 * resolved into names, descriptive strings and tooltips. FieldDependentPicklistListLoaderAction
 * overrides createFieldDependencyActionForms and calls createFieldDependencyForm once for each
 * controller.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Custom LoaderAction for field dependency list
 */
public class FieldDependencyListLoaderAction extends AbstractBodyLoaderAction {

	/**
     *  {@inheritDoc}
     */
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, final ComponentContext componentContext, 
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

    	String mode = getActionFormMode(componentContext,request);
        FieldDependencyListActionForm form = (FieldDependencyListActionForm)abstractActionForm;
        // The selection is cleared before the mode check, so no rows stay checked from an earlier
        // request in any mode.
        form.setSelectedItems(new String[0]);
        form.setMode(mode);

        // Any other mode leaves the action forms untouched and never marks the load as successful.
        if ("view".equals(mode)){
			List<Dependency> fieldDependencies = DependencyUtil.getDependenciesExcludingPickList(request);
			List<String> attributes = new ArrayList<String>();
			attributes.add("dependentField");
			attributes.add("behaviorType");
			// The attribute names are passed in this order, dependentField and then behaviorType.
			// The picklist list passes only dependentField.
			List<DependencyWrapper> fieldDependenyList = DependencyUtil.getSortedDependencyList(fieldDependencies,attributes, 1, request);
	        // This is an overridable method, so a subclass that keeps this doLoad would get its
	        // own version of the row building.
	        List actionForms = createFieldDependencyActionForms(fieldDependenyList, componentContext, servletContext,
                    form.getParameters(), request);
            form.setActionForms(actionForms);
	        abstractActionForm.setLoadStatusSuccess();
        }
                
    }
    
    protected ArrayList createFieldDependencyActionForms(List fieldDependencies, final ComponentContext context, 
            final ServletContext servletContext, PageParameters pageParameters,
            HttpServletRequest request) throws Exception{
        
        ArrayList actionForms = new ArrayList();
        FieldDependencyActionForm actionform = null;
        // Null and empty input both give an empty list rather than null, so setActionForms always
        // gets a list.
        if (fieldDependencies == null || fieldDependencies.isEmpty()) return actionForms;

        Iterator itr = fieldDependencies.iterator();
		while (itr.hasNext()){
			DependencyWrapper dependencyWrapper = (DependencyWrapper) itr.next();
			// Only the wrapped Dependency is used, and each wrapper yields exactly one form, in
			// the sorted order.
			actionform = createFieldDependencyForm(dependencyWrapper.getDependency(), context, servletContext, pageParameters, request);
			actionForms.add(actionform);
		}         
        return actionForms;
    }
    
    /**
     * Responsible for actually creating and populating an individual form item in the dependency list.
     * @param dependency The dependency object from the core sdk
     * @param context
     * @param servletContext
     * @param pageParameters
     * @param request
     * @return FieldDependencyActionForm
     * @throws Exception
     */
    protected FieldDependencyActionForm createFieldDependencyForm(Dependency dependency, final ComponentContext context, 
            final ServletContext servletContext, PageParameters pageParameters, HttpServletRequest request) throws Exception{
        FieldDependencyActionForm form = new FieldDependencyActionForm();
        form.setParameters(pageParameters);
        // The service and the content type are fetched on every call. The picklist subclass calls
        // this once per controller, so the lookups repeat for each row.
        MetaDataService service = HttpContext.getMetadataService(request);
        
        ContentType contentType = PageParameterUtil.getContextObjectType(pageParameters, request);
        
        form.setDependency(dependency);
        List<Controller> controllers = dependency.getControllers();
        //Need to retrieve all of the controlling values
        Map controllerFields = DependencyUtil.getControllingValues(controllers, request);
		form.setControllingFields(controllerFields);

        //Need to resolve the property type id to the property type name
        PropertyType propertyType = service.getPropertyType(dependency.getPropertyTypeId());
        // The dependent field is shown by its property type name rather than by its id.
        form.setDependentField(propertyType.getName());
        
        //Need to resolve the behavior id into a descriptive behavior string
        String behaviorType = DependencyUtil.getBehaviorType(dependency.getBehavior(), request);
        form.setBehaviorType(behaviorType);
        
        //Need to resolve the operator type id into a descriptive operator string
        String operator = DependencyUtil.getOperatorString(dependency.getLogicalOperator(), request);
        form.setOperator(operator);
        
        //The status shown is the reverse of the disabled flag
        boolean isDisable = !dependency.getIsDisabled();
        // For example, a dependency with getIsDisabled() false gives a status of true.
        form.setStatus(isDisable);
        
        
        // The group is looked up for the dependent field within the page's context content type.
        // It feeds both the group name and the tooltip text.
        String fieldGroupName = DependencyUtil.getFieldGroup(contentType, dependency.getPropertyTypeId(), request);
        
        form.setFieldGroupName(fieldGroupName);
        // The group name is passed as the message argument of the tooltip label.
        String dependentFieldToolTip = RequestUtil.getMessage(request, "com.label.fieldGroup.tooltip", fieldGroupName);
        form.setDependentFieldToolTip(dependentFieldToolTip);
        
        List<String> icons = new ArrayList<String>();
        // Each form gets its own new icon list holding one field icon.
        icons.add("/images/icon-field.gif");
        form.setIcons(icons);
        return form;
    }
    
    /**
     * Supplies the list form type that doLoad casts its form argument to.
     */
    public AbstractActionForm createActionFormInstance()
    { return new FieldDependencyListActionForm(); }
}
