/*
 * Loads the Dependency Manager's controller list for one dependent field and fills the shared
 * DependencyActionForm before the page renders. The mode from the tile context or request picks
 * the branch. "create" builds fresh controller choices. "edit" first loads the stored dependency
 * once, guarded by the field dependency form's status flag, and then builds the same choices. In
 * every mode, it then adds a field-group tooltip to each controller and a behaviour tooltip for
 * the dependent field, and stores the controller list form back on the dependency form.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

public class ControllerListLoaderAction extends FieldDependencyLoaderAction {
    
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors,
                          ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
    throws Exception {
        String mode = getActionFormMode(componentContext, request);
        
        // The cast relies on createActionFormInstance below supplying a DependencyActionForm.
        final DependencyActionForm dependencyActionForm = (DependencyActionForm) abstractActionForm;
        dependencyActionForm.setMode(mode);
        MetaDataService service = HttpContext.getMetadataService(request);
        final ContentType objectType = DependencyUtil.getContentTypeFromPageParameters(request);
        
        FieldControllerListActionForm fieldControllerListActionForm =
            dependencyActionForm.getFieldControllerListActionForm();
        FieldDependencyActionForm fieldDependencyActionForm = dependencyActionForm.getFieldDependencyActionForm();
        
        fieldControllerListActionForm.setMode(mode);
        if ("create".equals(mode)) {
            setControllers(request, dependencyActionForm, fieldControllerListActionForm);
        } else if ("edit".equals(mode)) {
            // The status flag makes the stored dependency load only on the first edit request;
            // later loads keep what the user has changed in the form.
            if (!fieldDependencyActionForm.isStatus()) {
                editDependency(dependencyActionForm, request);
                // Re-read after editDependency so the code below works on whatever controller list
                // form the dependency form now holds, not the reference taken before the edit
                // load.
                fieldControllerListActionForm = dependencyActionForm.getFieldControllerListActionForm();
                fieldDependencyActionForm.setStatus(true);
            }
            // Runs after the edit load, so the selected controlling values are cleared and the
            // available fields, operators and actor map are rebuilt.
            setControllers(request, dependencyActionForm, fieldControllerListActionForm);
        }
        // Set the tooltip for the controlling field.
        List<ControllerActionForm> actionForms = fieldControllerListActionForm.getActionForms();
        List<ControllerActionForm> controllerActionForms = new ArrayList<ControllerActionForm>();
        // Every controller is copied to the new list in its original order; only those with a
        // usable property id get a tooltip.
        for (ControllerActionForm controllerActionForm : actionForms) {
            String propertyId = controllerActionForm.getPropertyId();
            if (StringUtil.isGood(propertyId)) {
                final PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(propertyId);
                String fieldGroupName = DependencyUtil.getFieldGroup(objectType, propertyTypeId, request);
                String controllingToolTip = RequestUtil.getMessage(request, "com.label.fieldGroup.tooltip", fieldGroupName);
                controllerActionForm.setTitleText(controllingToolTip);
            }
            // Set the actionform to the list.
            controllerActionForms.add(controllerActionForm);
        }
        fieldControllerListActionForm.setActionForms(controllerActionForms);
        // Set the dependent field tooltip
        PropertyTypeId dependentFieldId =
            StringUtil.stringToPropertyTypeId(dependencyActionForm.getFieldDependencyActionForm().getDependentFieldId());
        // The dependent field id must name a property type the metadata service knows, or getName
        // is called on its result anyway.
        final String dependentFieldName = service.getPropertyType(dependentFieldId).getName();
        // Integer.parseInt throws NumberFormatException if the behaviour type is missing or not
        // numeric, which ends the load with an exception.
        String behavior =
            DependencyUtil.getBehaviorType(Integer.parseInt(dependencyActionForm.getFieldDependencyActionForm().getBehaviorType()),
                                           request);
        Object[] args = { dependentFieldName, behavior };
        String dependentTitleText = RequestUtil.getMessage(request, "com.label.dependentfield.behavior", args);
        dependencyActionForm.setTitleText(dependentTitleText);
        // Set the list to the form.
        dependencyActionForm.setFieldControllerListActionForm(fieldControllerListActionForm);
    }

    /**
     * Prepares the choices for picking controllers: clears prior selections, lists the object's
     * fields grouped for display while leaving out the dependent field itself, and lists the
     * fields that may act as controllers.
     */
    private void setControllers(HttpServletRequest request, DependencyActionForm dependencyActionForm, FieldControllerListActionForm fieldControllerListActionForm)
                                                                                                                                                                    throws Exception {
        fieldControllerListActionForm.setSelectedControllingValues(new String[] {});
        ContentType contentType = DependencyUtil.getContentTypeFromPageParameters(request);
        PropertyTypeId excludeDependentFieldId =
            StringUtil.stringToPropertyTypeId(dependencyActionForm.getFieldDependencyActionForm().getDependentFieldId());
        Map<String, List<LabelValueBean>> fieldGroups =
            DependencyUtil.getFieldsAssociatedToObject(contentType, excludeDependentFieldId, true, request);
        fieldControllerListActionForm.setFieldGroups(fieldGroups);
        fieldControllerListActionForm.setControllingFields(DependencyUtil.getAvailableControllingFields(contentType,
                                                                                                        request));
        // Keys are property type ids as strings, each mapped to an empty value; a repeated id
        // collapses into one entry.
        Map<String, String> actorValuesMap = new HashMap<String, String>();
        for (PropertyType propertyType : fieldControllerListActionForm.getControllingFields()) {
            actorValuesMap.put(propertyType.getPropertyTypeId().toString(), "");
        }
        fieldControllerListActionForm.setActorValuesMap(actorValuesMap);
        fieldControllerListActionForm.setStatus(StringConstants.FALSE);
        fieldControllerListActionForm.setOperators(DependencyUtil.getOperators(request));
    }

    /**
     * Supplies the form type that doLoad casts to.
     */
    @Override
    public AbstractActionForm createActionFormInstance() {
        return new DependencyActionForm();
    }
}
