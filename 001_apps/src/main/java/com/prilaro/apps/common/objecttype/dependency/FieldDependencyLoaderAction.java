/*
 * Prepares the single field-dependency form for the create, edit or view mode named by the tiles
 * "mode" attribute. Create offers the fields of the content type that can be dependents. Edit
 * rebuilds the nested field form from the stored dependency, but only when the nested form's
 * status is false. View builds read-only controller rows with a localized operator and group
 * tooltips. Every mode, including unknown ones, ends by attaching the behavior choices that
 * exclude picklist behaviors and storing the nested form back. createControllerActionForm is
 * shared by edit and view and sorts each controller's associations into enum values and plain text
 * values.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;
import com.prilaro.sdk.metadata.dependency.DependencyId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * Custom LoaderAction for field dependency form
 */
public class FieldDependencyLoaderAction extends AbstractBodyLoaderAction {

	/**
     *  {@inheritDoc}
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, final ComponentContext context, 
    		HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

        DependencyActionForm dependencyActionForm = (DependencyActionForm)actionForm;
        // The mode is read straight from the component context, unlike the list loaders, which
        // call getActionFormMode.
        String mode = (String)context.getAttribute("mode");
        dependencyActionForm.setMode(mode);
        // This is the nested form already held by the outer form. Edit mode replaces it with a new
        // one.
        FieldDependencyActionForm fieldDependencyActionForm = dependencyActionForm.getFieldDependencyActionForm();
        MetaDataService service = HttpContext.getMetadataService(request);
        // The content type is resolved up front but is used only by the create and view branches.
        ContentType contentType = DependencyUtil.getContentTypeFromPageParameters(request);
        if ("create".equals(mode)){
        	Map<String,List<LabelValueBean>> fieldDependents = DependencyUtil.getFieldsAssociatedToObject(contentType, null, false, request);
    		fieldDependencyActionForm.setFieldDependents(fieldDependents);
        }else if ("edit".equals(mode) && !fieldDependencyActionForm.isStatus()){
        	fieldDependencyActionForm =  editDependency(dependencyActionForm, request);
        }else if ("view".equals(mode)){
            DependencyId dependencyId = DependencyUtil.getDependencyId(request);
            // View always reloads the dependency by the id taken from the request instead of using
            // form data.
            Dependency dependency = service.getDependency(dependencyId);
            // Each controller row's tooltip names its own field's group.
			List<Controller> controllers =  dependency.getControllers();
 			FieldControllerListActionForm fieldControllerListActionForm = new FieldControllerListActionForm();
 			for (Controller controllerObject : controllers){
 				ControllerActionForm controllerActionForm = createControllerActionForm(controllerObject, request);
 	            // Only view sets this title text. Edit-mode controller rows get no group tooltip.
 	            controllerActionForm.setTitleText(RequestUtil.getMessage(request, "com.label.fieldGroup.tooltip",
 	            		DependencyUtil.getFieldGroup(contentType, controllerObject.getPropertyTypeId(), request)));
				fieldControllerListActionForm.addController(controllerActionForm);
			}
			// View shows the operator as descriptive text, while edit stores its raw number.
			String operator = DependencyUtil.getOperatorString(dependency.getLogicalOperator(), request);
			fieldControllerListActionForm.setOperator(operator);
			dependencyActionForm.setFieldControllerListActionForm(fieldControllerListActionForm);
        }
        
        // This runs for every mode, so the behavior list always replaces whatever the nested form
        // held.
        List<LabelValueBean> behaviors = DependencyUtil.getBehaviorTypesExcludingPicklist(request);
        fieldDependencyActionForm.setBehaviors(behaviors);
        // Needed because in edit mode the local variable points to the new form, and the behaviors
        // were set after editDependency had stored it.
        dependencyActionForm.setFieldDependencyActionForm(fieldDependencyActionForm);
    }
    
    
    /**
     * Stores the new nested form and the controller list on the outer form, and also returns the
     * nested form so doLoad can add behaviors to it.
     */
    protected FieldDependencyActionForm editDependency(DependencyActionForm dependencyActionForm,HttpServletRequest request) throws Exception{
        DependencyId dependencyId = DependencyUtil.getDependencyId(request);

        MetaDataService service = HttpContext.getMetadataService(request);
        Dependency dependency = service.getDependency(dependencyId);
        PropertyTypeId propertyTypeId= dependency.getPropertyTypeId();
        PropertyType propertyType = service.getPropertyType(propertyTypeId);
        FieldDependencyActionForm fieldDependencyActionForm = new FieldDependencyActionForm();
        fieldDependencyActionForm.setDependency(dependency);
		// The dependent field's id is kept as a string next to its display name.
		fieldDependencyActionForm.setDependentFieldId(StringUtil.objectIdToString(propertyTypeId));
        // The behavior is kept as a decimal string, so behavior 2 becomes "2", rather than the
        // descriptive text used by the list page.
        fieldDependencyActionForm.setBehaviorType(Integer.toString(dependency.getBehavior()));
        fieldDependencyActionForm.setDependentField(propertyType.getName());
        dependencyActionForm.setFieldDependencyActionForm(fieldDependencyActionForm);
		List<Controller> controllers =  dependency.getControllers();
		FieldControllerListActionForm fieldControllerListActionForm = new FieldControllerListActionForm();
		for (Controller controllerObject : controllers){
			ControllerActionForm controllerActionForm = createControllerActionForm(controllerObject, request);
			fieldControllerListActionForm.addController(controllerActionForm);
		}
		// The operator is kept as its raw number in string form, in contrast to the localized text
		// in view mode.
		String operator = Integer.toString(dependency.getLogicalOperator());
		fieldControllerListActionForm.setOperator(operator);
		dependencyActionForm.setFieldControllerListActionForm(fieldControllerListActionForm);
        return fieldDependencyActionForm;
    }
    
    /**
     * Builds one controller row. The form stores the object returned by clone() instead of the
     * dependency's own controller, along with its field name, id and the displayable controlling
     * values.
     */
    private static ControllerActionForm createControllerActionForm(Controller controllerObject,HttpServletRequest request) throws Exception{
        ControllerActionForm controllerActionForm = new ControllerActionForm();
        Controller controller = (Controller)controllerObject.clone();
        controllerActionForm.setController(controller);
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        // The name and the property id set below both come from this property type.
        PropertyType propertyType = metadataService.getPropertyType(controller.getPropertyTypeId());
        String controllerName =propertyType.getName();
        List<EnumVal> controllerValues = new ArrayList<EnumVal>();
        List<String> actorControllingValues = new ArrayList<String>();
        List<DependencyAssociation> associations = controller.getAssociations();
        for(DependencyAssociation dependencyAssociation : associations){
        	String actorValue = dependencyAssociation.getControllerValue();
        	// A stored value of "EMPTY" means the association refers to an enum value by id. That
        	// value is loaded and shown as an enum entry.
        	if ("EMPTY".equals(actorValue)){
        		EnumValId enumValId = dependencyAssociation.getControllerValueId();
        		EnumVal enumVal = metadataService.getEnumVal(enumValId);
        		controllerValues.add(enumVal);
        	}else if (DependencyUtil.isEndUserValue(actorValue)){
        		actorControllingValues.add(I18NClient.getApplicationText("filter.logged.in.user.display", request));
        	}else{
        		// Any other value is shown exactly as stored.
        		actorControllingValues.add(dependencyAssociation.getControllerValue());
        	}
 
        }
        controllerActionForm.setControllingValues(controllerValues);
        controllerActionForm.setActorControllingValues(actorControllingValues);
        controllerActionForm.setControllerName(controllerName);
        // The id is taken from the resolved property type and turned into a string.
        controllerActionForm.setPropertyId(StringUtil.objectIdToString(propertyType.getPropertyTypeId()));
        List<String> icons = new ArrayList<String>();
        icons.add("/images/icon-field.gif");
        controllerActionForm.setIcons(icons);
        return controllerActionForm;
    }
    
    public AbstractActionForm createActionFormInstance()
    { return new DependencyActionForm(); }
}
