package com.prilaro.apps.common.fielddependency;

import com.prilaro.apps.common.objecttype.dependency.DependencyUtil;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility class to provide functionality related to field dependency 
 */
public class FieldDependencyUtil {
    
    public static final String DEPENDENCY_REQUIRED = "required";
    public static final String DEPENDENCY_EDITABLE = "editable";
    public static final String DEPENDENCY_VISIBLE = "visible";
    public static final String DEPENDENCY_PICKLIST = "picklist";
    
    protected static final String LOGICAL_OPERATOR_AND = "and";
    protected static final String LOGICAL_OPERATOR_OR = "or";
    private static final Map<Integer, String> DEPENDENCY_STRING;
    private static final Map<Integer, String> DEPENDENCY_GUIDANCE_FORMAT;
    static {
        DEPENDENCY_STRING = new HashMap<Integer, String>();
        // Maps the numeric behavior codes used throughout this class to the strings sent to the
        // client bean. Unmapped codes produce null.
        DEPENDENCY_STRING.put(8, DEPENDENCY_VISIBLE);
        DEPENDENCY_STRING.put(12, DEPENDENCY_EDITABLE);
        DEPENDENCY_STRING.put(16, DEPENDENCY_REQUIRED);
        DEPENDENCY_STRING.put(4, DEPENDENCY_PICKLIST);
        
        DEPENDENCY_GUIDANCE_FORMAT = new HashMap<Integer, String>();
        // Guidance message keys use the same behavior codes. Visible behavior (8) is worded with
        // the "hidden" format.
        DEPENDENCY_GUIDANCE_FORMAT.put(8, 
                "com.field.dependency.hidden.guidance.format");
        DEPENDENCY_GUIDANCE_FORMAT.put(12, 
                "com.field.dependency.editable.guidance.format");
        DEPENDENCY_GUIDANCE_FORMAT.put(16, 
                "com.field.dependency.required.guidance.format");
        DEPENDENCY_GUIDANCE_FORMAT.put(4, 
                "com.field.dependency.picklist.guidance.format");
    }

    /**
     * Validates that a required dependent field has a value
     * @param bundleList - the bundles associated with the property
     * @param contentTypeId - content type id of object
     * @param request - Http request
     */
    public static void validateFieldDependencies(final List<Bundle> bundleList, 
            ContentTypeId contentTypeId,
            HttpServletRequest request)
        throws Exception {
        
        // Checks only dependencies of behavior 16 (required) against the submitted bundles.
        // Evaluation uses the bundles alone, with no resource or form.
        MetaDataService mdSvc = HttpContext.getMetadataService(request);
        
        List<Dependency> requiredDependencies = mdSvc.getDependencies(contentTypeId, 
                16);
        
        // A null list means the content type has no required dependencies to enforce.
        if (requiredDependencies == null) {
            return;
        }
        
        for (Dependency dependency : requiredDependencies) {
            if (dependency.getIsDisabled()) {
                continue;
            }
            
            // The dependency applies, so the dependent field must hold a value. Null, an empty
            // string, or "0" for data type 11 all count as no value.
            if (evaluate(dependency, null, null, bundleList, request)) {
                PropertyType dPType = 
                    mdSvc.getPropertyType(dependency.getPropertyTypeId());
                
                Property prop = 
                    ObjectPropertyUtil.findProperty(dPType.getPropertyTypeId(),
                            bundleList);
                
                if (prop.getValue() == null 
                        || prop.getValue().toString().isEmpty()) {
                    String[] args = {BundlePropertyUtil.getPropertyTypeLabel(
                            dependency.getPropertyTypeId(), request), 
                            dependency.getDependencyId().toString()};
                    // Error arguments are the dependent field's label followed by the dependency
                    // id. The same code -15061 is used for every required-dependency failure in
                    // this class.
                    throw new ApplicationException(
                            ApplicationException.FieldDependencies.FIELD_REQUIRED_BY_DEPENDENCY, 
                            args);
                } else if (dPType.getDataType() == 11
                        && prop.getValue().equals("0")) {
                    String[] args = {BundlePropertyUtil.getPropertyTypeLabel(
                            dependency.getPropertyTypeId(), request), 
                            dependency.getDependencyId().toString()};
                    throw new ApplicationException(
                            ApplicationException.FieldDependencies.FIELD_REQUIRED_BY_DEPENDENCY, 
                            args);
                }
            }
        }
    }
    
    /**
     * Validates that a field dependency was not changed that it shouldn't be
     * @param resource - resource being updated
     * @param request - Http request
     */
    public static void validateFieldDependencies(final Resource resource,
            HttpServletRequest request)
        throws Exception {
        
        // Only fields changed on this resource are checked. Each is validated both as a dependent
        // field and as a controller of other fields.
        ContentTypeId cTypeId = resource.getContentTypeId();
        
        List<String> modifiedFields = 
            ObjectPropertyUtil.getModifiedFields(resource);
            
        MetaDataService mdSvc = HttpContext.getMetadataService(request);

        for (String fieldPath : modifiedFields) {
            
            // Paths without a "." are skipped, because only dotted paths are resolved to property
            // types here.
            if (fieldPath.indexOf(".") < 0) {
                // not part of object
                continue;
            }
            
            PropertyType pType = ObjectPropertyUtil.getPropertyType(fieldPath);
            
            BundleType bType = 
                mdSvc.getBundleType(pType.getBundleTypeId());
            
            List<Dependency> dependencies = 
                mdSvc.getDependencies(cTypeId, pType.getPropertyTypeId());
            
            if (dependencies == null) {
                // no dependencies on this field
            } else {
                for (Dependency dependency : dependencies) {
                    if (dependency.getIsDisabled()) {
                        continue;
                    }
                    // Behavior 4 (picklist) means every selected value must be among those allowed
                    // by the current controller selections.
                    if (dependency.getBehavior() 
                            == 4) {
                        List<EnumValId> validValues = 
                          getValidPicklistValues(dependency, 
                                  resource.getLatestVersion().getBundles());
                        
                        Property prop = resource.getProperty(
                                bType.getBundleTypeId(),
                                pType.getPropertyTypeId());
                        
                        EnumType enumType = prop.getPropertyType().getEnumType();
                        
                        List<Integer> valList = new ArrayList<Integer>();
                        
                        // if multi valued, the value will be a list
                        // so need to make a fake list for single-valued
                        if (prop.getValue() instanceof List) {
                            valList.addAll((List) prop.getValue());
                        } else if (prop.getValue() != null) {
                            valList.add((Integer) prop.getValue());
                        }
                        
                        for (Integer val : valList) {
                            if (!validValues.contains(
                                    enumType.getValueByValue(val).getEnumValId())) {                            
                                // The error names only the first controller, even when the
                                // dependency has several.
                                Controller controller = dependency.getControllers().get(0);
                                PropertyType cPType = mdSvc.getPropertyType(controller.getPropertyTypeId());
                                
                                // Argument order is the rejected value's label, the field's label,
                                // then the controller's label.
                                String[] args = 
                                    {BundlePropertyUtil.getEnumValueLabel(
                                            enumType.getValueByValue(val), request),
                                            BundlePropertyUtil.getPropertyTypeLabel(pType, request),
                                            BundlePropertyUtil.getPropertyTypeLabel(cPType, request)};
                                
                                throw new ApplicationException(
                                        ApplicationException.FieldDependencies.FIELD_PICKLIST_BY_DEPENDENCY, 
                                        args);
                            }
                        }
                    } else if (dependency.getBehavior() 
                            == 12) {
                        // have to check if this dependency applies
                        if (!evaluate(dependency, resource, null, request)) {
                            String[] args = {BundlePropertyUtil.getPropertyTypeLabel(pType, request), 
                                    dependency.getDependencyId().toString()};
                            throw new ApplicationException(
                                    ApplicationException.FieldDependencies.FIELD_READONLY_BY_DEPENDENCY, 
                                    args);
                        }
                    } else if (dependency.getBehavior() == 
                            8) {
                        // no visibility checks
                    } else if (dependency.getBehavior() == 
                            16) {
                        Property prop = resource.getProperty(
                                bType.getBundleTypeId(),
                                pType.getPropertyTypeId());
                        
                        // Same emptiness rule as the bundle validation: null, empty, or "0" for
                        // data type 11.
                        if (!(prop.getValue() == null 
                                || prop.getValue().toString().isEmpty() 
                                || (prop.getDataType() == 11
                                        && prop.getValue().equals("0")))) {
                            // has data, so we are ok
                            continue;
                        }
                        
                        // no value, make sure that the dependency is not
                        // currently applied
                        if (evaluate(dependency, resource, null, request)) {
                            String[] args = {BundlePropertyUtil.getPropertyTypeLabel(pType, request), 
                                    dependency.getDependencyId().toString()};
                            throw new ApplicationException(
                                    ApplicationException.FieldDependencies.FIELD_REQUIRED_BY_DEPENDENCY, 
                                    args);
                        }
                    }
                }
            }
            
            // Changing a controller can switch on a required dependency for another field. That
            // field must then already hold a value, even though it was not modified itself.
            List<Dependency> controllerDependencies = mdSvc.getDependenciesByController(
                    cTypeId, pType.getPropertyTypeId());
            
            if (controllerDependencies == null) {
                // not controlling fields, so we are ok
                continue;
            }
            
            // A controlling field is being modified,
            // need to make sure that no required dependency it controls
            // is now in effect while the dependent field has no value
            for (Dependency dependency : controllerDependencies) {
                
                if (dependency.getIsDisabled()) {
                    continue;
                }
                
                // Only required dependencies are re-checked from the controller side. Editable and
                // picklist rules are enforced when the dependent field itself changes.
                if (dependency.getBehavior() != 16) {                
                    continue;
                }
                
                PropertyType dPType = mdSvc.getPropertyType(dependency.getPropertyTypeId());

                Property prop = resource.getProperty(
                        dPType.getBundleTypeId(),
                        dPType.getPropertyTypeId());
                
                if (!(prop.getValue() == null 
                        || prop.getValue().toString().isEmpty()
                        || (prop.getDataType() == 11
                                && prop.getValue().equals("0")))) {
                    // has data, so we are ok
                    continue;
                }
                
                // no value, make sure that the dependency is not
                // currently applied
                if (evaluate(dependency, resource, null, request)) {
                    String[] args = {BundlePropertyUtil.getPropertyTypeLabel(
                            dependency.getPropertyTypeId(), request), 
                            dependency.getDependencyId().toString()};
                    throw new ApplicationException(
                            ApplicationException.FieldDependencies.FIELD_REQUIRED_BY_DEPENDENCY, args);
                }
            }
        }
    }
    
    /**
     * Checks if a field dependency is currently in effect
     * @param fieldDependency - a Dependency object
     * @param resource - the current resource
     * @param propertyFormActionForm - the resource form. Could be null, in which case
     * evaluation is based on the passed in Resource or, if that is null too,
     * on the default values of the controlling fields
     * @param request - the http request
     * @return boolean
     */
    public static boolean evaluate(Dependency fieldDependency, 
            Resource resource, PropertyFormActionForm propertyFormActionForm, 
            HttpServletRequest request) {
        return evaluate(fieldDependency, resource, propertyFormActionForm, null, request); 
    }
        
    /**
     * Checks if a field dependency is currently in effect
     * @param fieldDependency - a Dependency object
     * @param resource - the current resource
     * @param propertyFormActionForm - the resource form. Could be null, in which case
     * evaluation is based on the passed in bundles or Resource or, if both are
     * null, on the default values of the controlling fields
     * @param bundleList - List of bundles, may be null
     * @param request - the http request
     * @return boolean
     */
    public static boolean evaluate(final Dependency fieldDependency, 
            Resource resource, PropertyFormActionForm propertyFormActionForm, 
            List<Bundle> bundleList, HttpServletRequest request) {
        // Combines the controller outcomes. An operator of 1 (rendered as "and" in the bean)
        // returns false on the first unmatched controller and true once all have matched. An
        // operator of 2 returns true on the first matched controller. Any other operator matches
        // only when there is exactly one controller. With no controllers, operator 1 yields true
        // and everything else yields false.
        try {
            MetaDataService mdService = HttpContext.getMetadataService(request);
            
            int logicalOperator = fieldDependency.getLogicalOperator();
           
            List<Controller> controllers = fieldDependency.getControllers();
            
            for (Controller controller : controllers) {
                PropertyTypeId controllerPropertyTypeId = controller.getPropertyTypeId();
                boolean outcome = false;
                
                // Controllers of data type 7 are compared by EnumValId. All other types are
                // compared as strings, where "EMPTY" associations contribute their value id and
                // actor names are expanded to group names.
                if (7 ==
                    mdService.getPropertyType(controllerPropertyTypeId).getDataType()) {
                    
                    List<EnumValId> controllerEnumValIds = getControllerEnumValIds(controller);
                    List<EnumValId> selectedEnumValIds = getSelectedEnumValIds(controllerPropertyTypeId, 
                            resource, propertyFormActionForm, bundleList, request);
                    
                    // retainAll only touches the list built fresh by getControllerEnumValIds, so
                    // the controller's associations are left unchanged. A non-empty intersection
                    // means at least one selected value triggers the dependency.
                    controllerEnumValIds.retainAll(selectedEnumValIds);
                    
                    outcome = controllerEnumValIds.size() > 0;
                } else {
                    List<String> controllerValues = getControllerValues(controller, request);
                    
                    List<String> selectedValues = getSelectedValues(controllerPropertyTypeId, resource, 
                            propertyFormActionForm, bundleList, request);

                    // Same intersection on strings. For example, controller values [alice,
                    // Managers] against selected [Managers] leaves one match, so the outcome is
                    // true.
                    controllerValues.retainAll(selectedValues);
                
                    outcome = controllerValues.size() > 0;
                }

                
                if (outcome) {
                    // if the controller outcome is true, then so is the 
                    // evaluation (if OR)
                    if (2 == logicalOperator
                            || fieldDependency.getControllers().size() == 1) {
                        return true;
                    }
                } else {
                    // the controller outcome is false, so set the total outcome 
                    // to false (if AND)
                    if (1 == logicalOperator) {
                        return false;
                    }
                }
            }
            
            if (1 == logicalOperator) {
                return true;
            }
        } catch (Exception e) {
            throw new GenericRuntimeException(e);
        }
        
        return false;
    }
    
    private static List<EnumValId> getControllerEnumValIds(Controller controller) {
        List<DependencyAssociation> dependencyAssociations = controller.getAssociations();
        List<EnumValId> enumValIds = new ArrayList<EnumValId>();
        
        for (DependencyAssociation dependencyAssociation : dependencyAssociations) {
            enumValIds.add(dependencyAssociation.getControllerValueId());
        }
        
        return enumValIds;
    }
    

    private static List<String> getControllerValues(Controller controller, HttpServletRequest request) 
        throws ActorNotFoundException, OpenpagesServiceException, OpenpagesSessionException {
        List<DependencyAssociation> dependencyAssociations = controller.getAssociations();
        List<String> values = new ArrayList<String>();
        
        for (DependencyAssociation dependencyAssociation : dependencyAssociations) {
            values.addAll(getControllerValues(dependencyAssociation, request));
        }
        
        return values;
    }

    private static List<String> getSelectedValues(PropertyTypeId controllerPropertyTypeId,
            Resource resource, PropertyFormActionForm propertyFormActionForm, 
            List<Bundle> bundleList, HttpServletRequest request) {
        Object value = null;
        
        // When a form is supplied, only the form is consulted. If the field is not on the form,
        // the value stays null and the result is empty, with no fallback to bundles, the resource
        // or the default. getSelectedEnumValIds does fall back in that case.
        if (propertyFormActionForm != null) {
            PropertyActionForm propertyActionForm = PropertyFormUtil.getPropertyActionForm(
                    controllerPropertyTypeId, 
                    propertyFormActionForm);
            
            if (propertyActionForm != null) {
                value = propertyActionForm.getValue();
            }
        } else {
            // Passed-in bundles take precedence over the resource's latest version. If both are
            // null, findProperty gets null bundles.
            List<Bundle> bundles = bundleList;
            
            if (bundles == null && resource != null) {
               bundles = resource.getLatestVersion().getBundles();
            }
            
            // if the controlling field has no property,
            // fall back to its default value
            Property property =
                ObjectPropertyUtil.findProperty(controllerPropertyTypeId, bundles);
            
            if (property == null) {
                try {
                    PropertyType propertyType = 
                        HttpContext.getMetadataService(request).getPropertyType(controllerPropertyTypeId);
                
                    if (propertyType.getDefaultValue() == null) {
                        return Collections.<String>emptyList();
                    }
                    
                    value = propertyType.getDefaultValue();
                } catch (Exception e) {
                    throw new GenericRuntimeException(e);
                }
            } else {
                value = property.getValue();
            }
        }
        
        List<String> valueList = new ArrayList<String>();
        
        if (value != null) {
            String valStr = value.toString();
            // Multi-valued text is stored joined by "$;" and is split here. For example, "a$;b"
            // becomes [a, b]. Pieces that fail StringUtil.isGood are dropped.
            String[] valArray = valStr.split("\\$;");
            
            for (String val : valArray) {
                if (StringUtil.isGood(val)) {
                    valueList.add(val);
                }
            }
            
            return valueList;
        }
        return valueList;
    }

    protected static List<EnumValId> getSelectedEnumValIds(PropertyTypeId controllerPropertyTypeId,
            Resource resource, PropertyFormActionForm propertyFormActionForm,
            List<Bundle> bundleList, HttpServletRequest request) {
        // A form is used only when it carries this field. Otherwise evaluation continues from
        // bundles or the resource, as for a null form.
        if (propertyFormActionForm != null) {
            PropertyActionForm propertyActionForm =
                PropertyFormUtil.getPropertyActionForm(controllerPropertyTypeId, 
                        propertyFormActionForm);
            
            if (propertyActionForm != null) {
                return PropertyFormUtil.getEnumValIdsFromForm(propertyActionForm);
            }
        }
        
        return getEnumValIds(controllerPropertyTypeId, bundleList, resource, request);
    }
    
    
    private static List<EnumValId> getEnumValIds(PropertyTypeId propertyTypeId, 
            List<Bundle> bundleList, Resource resource, HttpServletRequest request) {
        
        // Bundles win over the resource. With neither, no values are selected and the default
        // value is not consulted.
        List<Bundle> bundles = bundleList;
        if (bundles == null) {
            if (resource == null) {
                return Collections.<EnumValId>emptyList();
            }
            bundles = resource.getLatestVersion().getBundles();
        }
        
        Property property =
            ObjectPropertyUtil.findProperty(propertyTypeId, bundles);
      
        PropertyType propertyType = null;
        Object value = null;
        
        // if the field has no property, fall back to its default value
        if (property == null) {
            try {
                propertyType = 
                    HttpContext.getMetadataService(request).
                                getPropertyType(propertyTypeId);
            
                if (propertyType.getDefaultValue() == null) {
                    return Collections.<EnumValId>emptyList();
                }
                value = propertyType.getDefaultValue();
            } catch (Exception e) {
                throw new GenericRuntimeException(e);
            }
        } else {
            propertyType = property.getPropertyType();
            value = property.getValue();
        }
        
        if (value instanceof List) {
            return ObjectPropertyUtil.findEnumValIdsByValues((List)value, 
                    propertyType.getEnumType());
        } else {
            // single value can be converted to list
            return ObjectPropertyUtil.findEnumValIdsByValues(
                    new ArgumentList((Integer)value), 
                            propertyType.getEnumType());
        }
    }
    
    /**
     * Checks whether a field dependency can be applied to the field
     * @param dependency - The Dependency object
     * @param resource - The Resource object
     * @param propertyTypeField - The PropertyTypeField object
     * @param profileFieldOrder - The ProfileFieldOrder object
     * @param request
     * @return boolean
     */
    public static boolean isDependencyValid(Dependency dependency,
            Resource resource,
            PropertyTypeField propertyTypeField,
            ProfileFieldOrder profileFieldOrder,
            HttpServletRequest request) 
    throws ApplicationException,
    OpenpagesServiceException, OpenpagesSessionException, 
    PropertyTypeNotFoundException, ResourceNotFoundException {
        
        // skip dependencies that are disabled
        if (dependency.getIsDisabled()) {
            return false;
        }
        
        // if visibility dependency, then all good
        if (8 == dependency.getBehavior()) {
            return true;
        }
        
        // A null profileFieldOrder counts as not read-only.
        boolean isReadOnlyInProfile = ((profileFieldOrder != null) && 
                profileFieldOrder.getIsReadOnly());
        
        // A lock blocks the dependency only when the resource is not checked out by the current
        // user.
        boolean resourceIsLocked = (resource != null && resource.getIsLocked() && 
                (! ResourceUtil.isCheckedOutByCurrentUser(resource, request))); 

        // check if the user has write access to the resource
        boolean userCanUpdate = 
            ((resource == null) 
                    || 
                ResourceClient.hasAccess(resource.getResourceId(), "canWrite", request));

        if (16 == dependency.getBehavior()) {
            MetaDataService metaDataService = 
                HttpContext.getMetadataService(request);

            PropertyType propertyType = metaDataService.getPropertyType(propertyTypeField.getPropertyTypeId());
            
            // we don't want to activate required dependencies on required props and fields                
            if (! (propertyType.getIsRequired() || propertyTypeField.getRequired() 
                        || isReadOnlyInProfile || resourceIsLocked || 
                            (! userCanUpdate))) {
                
                // can be made required
                return true;
            } else {
                // already required or not updatable, can't make it so
                return false;
            }
        // editable
        } else if (! (isReadOnlyInProfile || resourceIsLocked ||
                (! userCanUpdate))) {
            return true;
        }
                
        return false;   
    }
      
    /**
     * Assembles localized field dependency guidance to be displayed to the 
     * end user for the dependent field.
     * 
     * It will be of the format: This field is being hidden/required/etc. 
     * depending on the value of Controller1, Controller2, Controller3. 
     * 
     * If there is more than one Controller field, the field names will be
     * delimited by a localized delimiter
     * 
     * @param dependency - the field Dependency object
     * @param request
     * @return String - guidance for the dependent field
     */
    public static String assembleFieldDependencyDependentGuidance(
            Dependency dependency,
            HttpServletRequest request) 
    throws OpenpagesServiceException, OpenpagesSessionException, 
    PropertyTypeNotFoundException {
        
        String listDelimiter = 
            RequestUtil.getMessage(request, "com.list.delimiter");
        
        StringBuffer buf = new StringBuffer();
                        
        // put the Controller field names into a delimited list
        for (Controller item : dependency.getControllers()) {
            // Labels are joined with the localized delimiter. For example, controllers A and B
            // with delimiter ", " give "A, B". That text is the only argument to the behavior's
            // format message.
            if (buf.length() > 0) {
                buf.append(listDelimiter);
            }
            buf.append(BundlePropertyUtil.getPropertyTypeLabel(item.getPropertyTypeId(), request));
        }
        return RequestUtil.getMessage(request, 
                DEPENDENCY_GUIDANCE_FORMAT.get(dependency.getBehavior()), 
                    new String[]{buf.toString()});
    }
    
    /**
     * Assembles localized field dependency guidance to be displayed to the 
     * end user for the controller field(s).
     * 
     * If there is more than one dependent field, the field names will be
     * delimited by a localized delimiter     
     *
     * @param dependencies - a list of dependencies that are controlled by
     * the field
     * @param request
     * @return String - the Controller field guidance, or null if there is none
     */
    private static String assembleFieldDependencyControllerGuidance(
            List<Dependency> dependencies,
            HttpServletRequest request) 
    throws OpenpagesServiceException, OpenpagesSessionException, 
    PropertyTypeNotFoundException {
        
        // An empty list returns null before the delimiter message is looked up.
        if (dependencies.isEmpty()) {
            return null;
        }
                
        String listDelimiter = 
            RequestUtil.getMessage(request, "com.list.delimiter");
        
        StringBuilder buf = new StringBuilder();
        
        // keep track of fields that might be dependencies on multiple values
        ArrayList<String> fieldDependencies = new ArrayList<String>();
        
        // put the field names into a delimited list
        for (Dependency dependency : dependencies) {

            if (dependency.getIsDisabled()) {
                continue;
            }
            
            String dependentField = BundlePropertyUtil.getPropertyTypeLabel(
                            dependency.getPropertyTypeId(), 
                            request);
            
             
            // only add the field once to the dependent list
            if (! fieldDependencies.contains(dependentField)) {
                if (buf.length() > 0) {
                    buf.append(listDelimiter);
                }
    
                buf.append(dependentField);
            }
            
            fieldDependencies.add(dependentField);
        }
        
        // If every dependency was disabled, nothing was appended and no guidance is produced.
        if (buf.length() > 0) {
            return RequestUtil.getMessage(request, 
                    "com.field.dependency.controller.guidance.format", 
                        new String[]{buf.toString()});
        }
        else {
            return null;
        }
    }
    
    /**
     * Determines whether or not the dependent field has a value in the
     * ActionForm or, if it is not on the form, in the Resource
     *  
     * @param dependency - the Dependency object
     * @param propertyFormActionForm
     * @param request
     * @return boolean
     */
    public static boolean dependentFieldHasValue(Dependency dependency, 
            PropertyFormActionForm propertyFormActionForm, 
            HttpServletRequest request) {
        PropertyTypeId propertyTypeId = dependency.getPropertyTypeId();
        
        PropertyActionForm dependentActionForm = 
            PropertyFormUtil.getPropertyActionForm(propertyTypeId, 
                    propertyFormActionForm);
        
        // A field present on the form is judged by its form value. Otherwise the stored value on
        // the resource's latest version decides.
        if (dependentActionForm != null) {
            // A value the form marks invalid never counts as present.
            if (!dependentActionForm.isValueValid()) {
                return false;
            }
            
            // Rich text counts as present only if StringUtil.isGoodHtml accepts it, so markup
            // alone need not count.
            if ("Rich Text".equals(dependentActionForm.getDisplayType())) {
                String value = dependentActionForm.getValue();
                return StringUtil.isGoodHtml(value);
            }
            if ("On Demand Rich Text".equals(dependentActionForm.getDisplayType()) && 
                    11 == dependentActionForm.getDataType()) {
                String value = dependentActionForm.getValue();
                // The "$NO_VALUE$" token stands for a value not loaded into the form.
                // PropertyFormUtil decides whether it satisfies the requirement.
                if ("$NO_VALUE$".equals(value)) {
                    return PropertyFormUtil.validateRequiredForNullValueToken(dependentActionForm, request);
                }
                return StringUtil.isGoodHtml(value);
            }

            if ("On Demand".equals(dependentActionForm.getDisplayType()) && 
                    11 == dependentActionForm.getDataType()) {
                String value = dependentActionForm.getValue();
                if ("$NO_VALUE$".equals(value)) {
                    return PropertyFormUtil.validateRequiredForNullValueToken(dependentActionForm, request);
                }
                return StringUtil.isGood(value);
            }

            // Any other display type on the form counts as having a value, whatever its content.
            return true;
        } else {
            Resource resource = propertyFormActionForm.getResource();
            
            Property property = ObjectPropertyUtil.findProperty(propertyTypeId, 
                    resource.getLatestVersion().getBundles());
            
            if (property != null) {
                // Any non-null stored value counts, including an empty string.
                if (property.getValue() != null) {
                    return true;
                }
            } 
                        
            return false;
        }
    }
    
    /**
     * Returns a list of valid picklist choices since a Picklist dependency may 
     * have a chain of Controllers where each has a picklist
     *  
     * @param picklistDependency - the Dependency object
     * @param bundles - bundles of the Resource 
     * @return list of valid EnumValIds
     */
    public static List<EnumValId> getValidPicklistValues(Dependency picklistDependency, List<Bundle> bundles) {
        // Intersects the allowed dependent values across all controllers. For example, if
        // controller A allows {x, y} and controller B allows {y, z}, only {y} is valid. With no
        // controllers the result is null rather than empty.
        List<EnumValId> validValues = null;
        
        for (Controller controller : picklistDependency.getControllers()) {              
            Property controllerProperty = 
                ObjectPropertyUtil.findProperty(controller.getPropertyTypeId(), 
                        bundles);
            
            List<EnumValId> controllerValues =
                ObjectPropertyUtil.findEnumValIds(controllerProperty);
                
            List<EnumValId> tmp = new ArrayList<EnumValId>();
            
            // Collects the dependent values whose controller value is currently selected. The
            // contains check keeps each dependent value once.
            for (DependencyAssociation dependencyAssociation : controller.getAssociations()) {
                if (controllerValues.contains(dependencyAssociation.getControllerValueId()) && 
                        ! tmp.contains(dependencyAssociation.getDependentValueId())) {
                    tmp.add(dependencyAssociation.getDependentValueId());
                }
            }
            
            // The first controller seeds the set, and later controllers can only narrow it.
            if (validValues == null) {
                validValues = tmp;
            } else {
                validValues.retainAll(tmp);
            }
        }
        
        return validValues;
    }
    
    /**
     * Retrieves enabled dependencies
     * @param contentTypeId - content type id
     * @param propertyTypeId - property type id
     * @param request - Http request
     * @return List of dependencies
     */
    public static List<Dependency> getEnabledDependencies(ContentTypeId contentTypeId, 
            PropertyTypeId propertyTypeId, 
            HttpServletRequest request) 
    throws OpenpagesServiceException, OpenpagesSessionException {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        List<Dependency> dependencies = metaDataService.getDependencies(contentTypeId, propertyTypeId);
        List<Dependency> enabledDependencies = new ArrayList<Dependency>();
        
        if (dependencies == null) {
            return enabledDependencies;
        }
        
        // Disabled dependencies are dropped, so callers of this method never see them. The
        // returned list is new and may be empty.
        for (Dependency dependency : dependencies) {
            if (! dependency.getIsDisabled()) {
                enabledDependencies.add(dependency);
            }
        }
        
        return enabledDependencies;
    }

       
    // DependencyAssociation.getControllerValue() returns a list of comma-separated values, or EMPTY.
    // EMPTY is replaced by the controller value id. Otherwise the value is split at the comma; the end user
    // token is replaced by the current user's name and groups, and users also contribute their group names.
    protected static List<String> getControllerValues(DependencyAssociation dependencyAssociation, HttpServletRequest request) 
    throws ActorNotFoundException, OpenpagesServiceException, OpenpagesSessionException {
        String controllerValue = dependencyAssociation.getControllerValue();
        
        // An "EMPTY" association matches on the controller value id, rendered as a string.
        if ("EMPTY".equals(controllerValue)) {
            List<String> controllerValues = new ArrayList<String>();
            controllerValues.add(dependencyAssociation.getControllerValueId().toString());
            return controllerValues;
        }
        SecurityService securityService = HttpContext.getSecurityService(request);
        
        // A set is used because user and group names can overlap. For example, two users in the
        // same group add that group once. The order of the returned list is not defined.
        Set<String> controllerValues = new HashSet<String>();
        String [] values = controllerValue.split(",");
        
        for (String value : values) {
            value = value.trim();
            
            // The end-user token expands to the current user's name plus all of that user's
            // groups. As a result, a dependency on a group also matches any member of it.
            if (DependencyUtil.isEndUserValue(value)) {
                controllerValues.add(HttpContext.getUserName(request));
                
                User user = HttpContext.getUserContext(request).getUser();
                controllerValues.addAll(getActorControllerGroups(user, request));
            } else {
                controllerValues.add(value);
                
                // Every listed name is looked up as an actor. Users contribute their group names
                // as well, while group names stand for themselves.
                Actor actor = securityService.getActor(value);
                
                if (actor.isUser()) {
                    controllerValues.addAll(getActorControllerGroups(actor, request));
                }
            }
        }
        
        return new ArrayList<String>(controllerValues);
    }
    
    private static List<String> getActorControllerGroups(Actor user, HttpServletRequest request) 
    throws ActorNotFoundException, OpenpagesServiceException, OpenpagesSessionException {
        
        List<Actor> groups = user.getGroups();
        List<String> groupNames = new ArrayList<String>();
        
        for (Actor actor : groups) {
            groupNames.add(actor.getName());
        }
        
        return groupNames;
    }
    
     
    /**
     * Refreshes passed in PropertyActionForms with Controller values (build the map upon which js acts)
     * @param propertyFormActionForm - contains value for latest controlling field
     * @param propertyActionForms - list of fields we are refreshing 
     * @param request
     */
    public static void refreshControllerValues(PropertyFormActionForm propertyFormActionForm,
            Collection<PropertyActionForm> propertyActionForms, 
            HttpServletRequest request) 
        throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
        
        Resource resource = propertyFormActionForm.getResource();
        
        for (PropertyActionForm propertyActionForm : propertyActionForms) {
            // only refresh fields that already have controller values
            if (propertyActionForm.getDependencyControllerValues() != null) {
                PropertyTypeId propertyTypeId = propertyActionForm.getProperty().getPropertyType().getPropertyTypeId();
                
                propertyActionForm.setDependencyControllerValues(
                        getControllerValuesForField(resource, propertyTypeId, 
                                propertyFormActionForm, request));
            }
        }
    }
    
    
    /**
     * Generate a FieldDependenciesBean from the dependencies of a field.
     * @param contentTypeId for the dependent/controller field
     * @param propertyTypeId for the dependent/controller field
     * @param includeGuidance - boolean flag whether to include guidance
     * @return a bean representing the field dependencies
     */
    public static FieldDependenciesBean getFieldDependenciesBean(final ContentTypeId contentTypeId, 
            final PropertyTypeId propertyTypeId, 
            boolean includeGuidance, 
            HttpServletRequest request)
    throws OpenpagesServiceException, OpenpagesSessionException, 
    ActorNotFoundException, PropertyTypeNotFoundException {
        
        MetaDataService metaDataService = HttpContext.getMetadataService(request);  
        
        List<Dependency> dependencies = getEnabledDependencies(contentTypeId, 
                propertyTypeId, request);
        
        List<Dependency> controllerDependencies = 
            metaDataService.getDependenciesByController(contentTypeId, 
                    propertyTypeId);
        
        if (controllerDependencies == null) {
            controllerDependencies = Collections.<Dependency>emptyList();
        }
        
        // A field that neither depends on nor controls anything gets no bean, and callers receive
        // null.
        if (dependencies.isEmpty() && controllerDependencies.isEmpty()) {
            return null;
        } 
        
        FieldDependenciesBean dependenciesBean = new FieldDependenciesBean();
        dependenciesBean.setContentTypeId(contentTypeId.getId());
        dependenciesBean.setPropertyTypeId(propertyTypeId.getId());
        
        List<FieldDependencyBean> dependencyMap = new ArrayList<FieldDependencyBean>();
        List<String> fieldGuidance = new ArrayList<String>();
        
        for (Dependency dependency : dependencies) {
            // only enabled dependencies are included in the bean
            dependencyMap.add(getFieldeDependencyBean(dependency, request));
            if (includeGuidance) {
                fieldGuidance.add(assembleFieldDependencyDependentGuidance(dependency, request));
            }
        }
        
        if (! dependencyMap.isEmpty()) {
            dependenciesBean.setDependencies(dependencyMap);
        }
        
        // This flag is computed from the unfiltered controller list, so disabled controller
        // dependencies still count here. The controller guidance skips them.
        dependenciesBean.setIsControllingField(controllerDependencies.size() > 0);
        
        if (includeGuidance) {
            // get controller guidance, but only if this field controls dependencies
            String controllerGuidance = assembleFieldDependencyControllerGuidance(controllerDependencies, request);
            if (controllerGuidance != null) {
                fieldGuidance.add(controllerGuidance);
            }
            dependenciesBean.setGuidance(fieldGuidance);
        }
        return dependenciesBean;
    }
    
    /**
     * Generate a FieldDependencyBean based on a given dependency
     * @param dependency 
     * @return a bean representing the field dependency
     */
    private static FieldDependencyBean getFieldeDependencyBean(Dependency dependency, 
            HttpServletRequest request) 
    throws ActorNotFoundException, PropertyTypeNotFoundException,
    OpenpagesServiceException, OpenpagesSessionException  {
        
        FieldDependencyBean bean = new FieldDependencyBean();
        bean.setBehavior(DEPENDENCY_STRING.get(dependency.getBehavior())); 
        // Operator code 1 becomes "and", and every other code becomes "or".
        bean.setOperator(dependency.getLogicalOperator() == 1 ? "and" : "or");
        
        for (Controller controller : dependency.getControllers()) {
            ContentTypeId contentTypeId = controller.getContentTypeId();
            PropertyTypeId propertyTypeId = controller.getPropertyTypeId();
            PropertyType propertyType = HttpContext.getMetadataService(request)
                                                   .getPropertyType(propertyTypeId);
            
            // do a similar operation to what is done in getSelectedEnumValIds()
            // except we just want to get the default(s)
            EnumType enumType = propertyType.getEnumType();
            List<String> defaultVals = null;
            if (enumType != null) {
                List<Integer> defaultValueList = new ArrayList<Integer>();
                // The default may be a single Integer or a List for multi-valued fields.
                Object defaultValue = propertyType.getDefaultValue();
            
                if (defaultValue != null) {
                    if (defaultValue instanceof Integer) {
                        defaultValueList.add((Integer) defaultValue);
                    } else {
                        defaultValueList.addAll((List) defaultValue);         
                    }
                    
                    if (defaultValueList.size() > 0) {
                        defaultVals = new ArrayList<String>(defaultValueList.size());
                        for (Integer enumValueId : defaultValueList) { 
                            // look up each default value on its own
                            EnumVal enumVal = enumType.getValueByValue(enumValueId);
                            // Defaults not found in the enum type are skipped. defaultVals stays
                            // null when there is no enum type or no default.
                            if (enumVal != null) {
                                defaultVals.add(enumVal.getEnumValId().toString());
                            }
                        }
                    }
                }
            }
            
            // The behavior string set above selects the map shape, so it must be set before the
            // controllers are added.
            bean.addController(contentTypeId.getId(), propertyTypeId.getId(), defaultVals,
                getControllerValueMap(controller.getAssociations(), bean.getBehavior(), request));
        }
        
        return bean;
    }
    /**
     * Generates a map of { controlling value : [list of possible dependent value] }
     * @param dependencyAssociations - a list of association objects
     * @return a map of controller values and possible dependent values 
     */
    private static Map<String, Object> getControllerValueMap(List<DependencyAssociation> dependencyAssociations, String behavior, HttpServletRequest request) 
    throws ActorNotFoundException, OpenpagesServiceException, OpenpagesSessionException  {
        Map<String, Object> map = new HashMap<String, Object>();
        
        // picklist is different than the other dependency types, we want k=value v=list of dependent values
        if (DEPENDENCY_PICKLIST.equals(behavior)) {
            for (DependencyAssociation dependencyAssociation : dependencyAssociations) {
                // only the first controller value is used as the key
                String controllerId = getControllerValues(dependencyAssociation, request).get(0);
                
                // Several associations can share a controller value. Their dependent value ids
                // collect in one list, for example {"5": ["11", "12"]}.
                List<String> values =
                    (map.containsKey(controllerId)) ? 
                            (List<String>) map.get(controllerId) 
                            : new ArrayList<String>();
                
                values.add(dependencyAssociation.getDependentValueId().toString());
                
                map.put(controllerId, values);
            }
            
            return map;
        }
        
        
        for (DependencyAssociation dependencyAssociation : dependencyAssociations) {
            List<String> controllerValues = getControllerValues(dependencyAssociation, request);
            
            // Non-picklist behaviors need only membership, so every expanded value maps to TRUE.
            for (String value : controllerValues) {
                // other dependency types k=value v=true
                map.put(value, Boolean.TRUE);
            }
        }
                
        return map;
    }
    
    /**
     * Finds/sets control values for the dependent fields on a resource.
     * @param resource
     * @param propertyTypeIds - property type ids to get control values for.  If null, get for all fields on resource
     * @param request
     */
    public static Map<String, Map<String, String[]>> getControllerValuesForResource(Resource resource, 
            Set<PropertyTypeId> propertyTypeIds, 
            HttpServletRequest request) 
            throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
        
        Map<String, Map<String, String[]>> allControllerValues = new HashMap<String, Map<String, String[]>>();
        Version version = resource.getLatestVersion();
        List<Bundle> bundles = version.getBundles();
        
        // With explicit ids, only those fields are examined. Otherwise every property in the
        // latest version's bundles is examined.
        if (propertyTypeIds != null) {
            // Some fields may have dependencies on them.  Iterate through 
            // the property fields and see if there is a dependency on that field.
            for (PropertyTypeId propertyTypeId : propertyTypeIds) {  
                Map<String, Map<String, String[]>> controllerValues = 
                    getControllerValuesForField(resource, propertyTypeId, 
                            null, request);
                
                if (controllerValues != null) {
                    // Keys are per dependent property type, so a repeated property type overwrites
                    // an entry with the same content.
                    allControllerValues.putAll(controllerValues);
                }
            }
            
            return allControllerValues;
        }
        
        for (Bundle bundle : bundles) {                
            List<Property> properties = bundle.getProperties();
            
            for (Property property : properties) {
                PropertyTypeId propertyTypeId = property.getPropertyType().getPropertyTypeId();
                Map<String, Map<String, String[]>> controllerValues = 
                    getControllerValuesForField(resource, propertyTypeId, null, request);
                
                if (controllerValues != null) {
                    allControllerValues.putAll(controllerValues);
                }
            }
        }
        
        return allControllerValues;
    }
    
    /**
     * Finds control values to publish
     * @param resource
     * @param propertyTypeId
     * @param request
     */
    public static Map<String, Map<String, String[]>> getControllerValuesForField(Resource resource, 
            PropertyTypeId propertyTypeId, 
            PropertyFormActionForm propertyFormActionForm, 
            HttpServletRequest request) 
            throws OpenpagesServiceException, OpenpagesSessionException, PropertyTypeNotFoundException {
        
        MetaDataService metaDataService = HttpContext.getMetadataService(request);  
        
        List<Dependency> dependencies = getEnabledDependencies(resource.getContentTypeId(), 
                propertyTypeId, request);
        
        // Returns null, not an empty map, when the field has no enabled dependencies. Callers skip
        // null.
        if (dependencies == null || dependencies.size() == 0) {
            return null;
        }
        
        Map<String, Map<String, String[]>> allControllerValues = new HashMap<String, Map<String, String[]>>();
        Map<String, String[]> controllerValues = new HashMap<String, String[]>();
        
        for (Dependency dependency : dependencies) {    
            // save off the controlling properties and use them in the js to determine which properties need updating
            for (Controller controller : dependency.getControllers()) {                                               
                // Topic keys look like "value.<contentType>.<controllerProperty>.<resourceId>",
                // with "new" for an unsaved resource. They identify the controller value the
                // client watches.
                String topic = new StringBuilder("value.")
                    .append(resource.getContentTypeId().toString())
                    .append(".")
                    .append(controller.getPropertyTypeId())
                    .append(".")
                    .append((resource.getResourceId() == null) ? "new" : resource.getResourceId().toString())
                    .toString();
                 
                // A controller shared by several dependencies of this field is resolved only once.
                if (! controllerValues.containsKey(topic)) {
                    PropertyType propertyType = metaDataService.getPropertyType(controller.getPropertyTypeId());
                    String[] sVals;
                    if (propertyType.getDataType() == 7) {
                        List<EnumValId> vals = getSelectedEnumValIds(controller.getPropertyTypeId(), resource, 
                                propertyFormActionForm, null, request);
                        sVals = new String[vals.size()];
                        // Entries for null EnumValIds stay null in the array.
                        for (int i = 0; i < vals.size(); i++) {
                            if (vals.get(i) != null) {
                                sVals[i] = String.valueOf(vals.get(i).getId());
                            }
                        }
                    } else {
                        List<String> vals = getSelectedValues(controller.getPropertyTypeId(), resource, 
                                propertyFormActionForm, null, request);
                        
                        sVals = new String[vals.size()];
                        for (int i = 0; i < vals.size(); i++) {
                            // The end-user token is replaced by the current user's name so the
                            // client compares against a real name.
                            sVals[i] = (DependencyUtil.isEndUserValue(vals.get(i))) ? HttpContext.getUserName(request) : vals.get(i);
                        }
                    }
                    
                    controllerValues.put(topic, sVals);
                }
            }     
        }
        
        // The outer key is "dependency.<contentType>.<dependentProperty>".
        if (controllerValues.size() > 0) {
            String dependencyId = new StringBuilder("dependency.")
                .append(resource.getContentTypeId().toString())
                .append(".")
                .append(propertyTypeId.toString()).toString();
            allControllerValues.put(dependencyId, controllerValues);
        }
        
        return allControllerValues;
    }
    
    public static boolean isControllingField(IFieldDependencyContainer dependency) {
        // Null-safe. A missing container or definition means not controlling.
        if (dependency != null && dependency.getDependencyDefinition() != null) {
            return dependency.getDependencyDefinition().getIsControllingField();
        }
        
        return false;
    }
    
    public static boolean isDependentField(IFieldDependencyContainer dependency) {
        // A field is dependent only when its definition holds a non-empty dependency list.
        if (dependency != null && dependency.getDependencyDefinition() != null) {
            
            if (dependency.getDependencyDefinition().getDependencies() == null) {
                return false;
            }
            if (dependency.getDependencyDefinition().getDependencies().size() > 0) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Get dependency String for the int value passed in. If anything 
     * other than REQUIRED, EDITABLE, VISIBLE, PICKLIST pass in then returned null value    
     * @param behavior
     * @return String
     */
    public static String getDependencyString(int behavior) {
        // Returns null for any code not registered in the static block.
        return DEPENDENCY_STRING.get(behavior);
    }
}
