/*
 * Static helpers for a reporting-framework screen that marks object-type fields as facts or
 * dimensions and links date fields to date-dimension hierarchies. The save path reads the form's
 * numeric, enum and date field lists. From them it builds cloned property types and dependencies
 * whose flags differ from stored metadata, plus a map from each date field to its enabled
 * hierarchy ids, then writes everything inside one transaction. The read-side helpers report
 * whether an object type or a single field already carries a fact or dimension flag, and build the
 * date-dimension toggles, tooltips and the add-date-type link for rendering. Every method takes
 * its services from the request through HttpContext, and the class keeps no state between calls.
 */
package com.prilaro.apps.common.reportingframework.configuration.factsdimensions;

import com.prilaro.apps.common.SubmitLinkActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.system.SubSystem;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemOptions;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class FactsDimensionsUtil {
    
    /**
     * findForward compares the tree context's start value with this to choose the object-type
     * forward instead of the default one.
     */
    private static final String OBJECT_TYPE_START = "admin.objecttypes";
    /**
     * Message keys resolved through RequestUtil.getMessage: the two toggle keys take the hierarchy
     * name as their only argument, while TOOLTIP_KEY takes the field name and the field group
     * name.
     */
    private static final String TOOLTIP_SELECTED_KEY = "com.toggle.button.tooltip.field.selected";
    private static final String TOOLTIP_UNSELECTED_KEY = "com.toggle.button.tooltip.field.unselected";
    private static final String TOOLTIP_KEY = "com.facts.dimensions.field.tooltip";
        
    /**
     * Works in two phases. The three update helpers only read metadata and fill the local lists
     * and map, and all writes happen afterwards inside one transaction. An exception while reading
     * is thrown before begin(), so nothing has been written yet.
     */
    static void updateFactsAndDimensions(FactsDimensionsActionForm fdActionForm,
            HttpServletRequest request) throws Exception {

        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        AdminService adminService = HttpContext.getAdminService(request);
                            
        List<PropertyType> propTypesToUpdate = new ArrayList<PropertyType>();
        List<Dependency> dependenciesToUpdate = new ArrayList<Dependency>();
        Map<PropertyTypeId, List<HierarchyId>> dateDimensionAssociations = new HashMap<PropertyTypeId, List<HierarchyId>>();
                    
        //Update Facts
        updateFacts(propTypesToUpdate, fdActionForm.getNumericFields(), metaDataService);
        // The form holds the object type id as a string; it is converted because dependency
        // lookups are scoped to the content type.
        updateEnumsAndDependencies(StringUtil.stringToContentTypeId(fdActionForm.getObjectTypeId()),
                propTypesToUpdate, dependenciesToUpdate, fdActionForm.getEnumFields(), metaDataService);
        updateDateDimensionAssociations(dateDimensionAssociations, fdActionForm.getDateFields());
                    
        OPTransaction opTransaction = TransactionUtil.getTransaction(request);
        try {
            opTransaction.begin();
            
            //Update dependencies to dimensions
            for(Dependency dependency: dependenciesToUpdate) {
                // Dependencies are written before the property types, and each entry here already
                // differs from its stored dimension flag.
                metaDataService.updateDependency(dependency, true);
            }
                
            //Update property types to facts or dimensions
            metaDataService.updatePropertyTypes(propTypesToUpdate.toArray(new PropertyType[0]));
            // Every date field on the form has a key in this map, and a field with no enabled
            // hierarchy carries an empty list.
            adminService.savePropTypeHierarchyAssociations(dateDimensionAssociations);
            
            opTransaction.commit();
        }
        catch (Exception exception) {
            
            // Any failure after begin(), including one from commit(), rolls back the dependency,
            // property type and association writes together and rethrows the same exception to the
            // caller.
            opTransaction.rollback();
            throw exception;
        }
    }

    /**
     * Adds one entry per date field, listing the hierarchy ids of its enabled toggles. For
     * example, a field P with toggles A on, B off and C on becomes P -> [A, C]. If two fields
     * share a property type id, put keeps the later one.
     */
    static void updateDateDimensionAssociations(Map<PropertyTypeId, List<HierarchyId>> dateDimensionAssociations,
            List<FactsDimensionsField> dateFields) throws Exception {
        for(FactsDimensionsField dateField: dateFields) {
            PropertyTypeId datePropTypeId = new PropertyTypeId(dateField.getPropertyTypeId());
            List<HierarchyId> associatedTypes = new ArrayList<HierarchyId>();
            for(DateDimensionAssociation association: dateField.getDateDimensions()) {
                if(association.getEnabled()) {
                    associatedTypes.add(association.getHierarchy().getHierarchyId());
                }
            }
            dateDimensionAssociations.put(datePropTypeId, associatedTypes);
        }
    }

    /**
     * For each enum field, the stored isDimension flag is compared with the form's enabled flag,
     * and only mismatches are flipped and queued. Each nested dependency field is looked up within
     * the given content type and handled the same way, going into dependenciesToUpdate instead of
     * propTypesToUpdate.
     */
    static void updateEnumsAndDependencies(ContentTypeId contentTypeId, List<PropertyType> propTypesToUpdate,
            List<Dependency> dependenciesToUpdate, List<FactsDimensionsField> enumFields,
            MetaDataService metaDataService) throws Exception {
        for(FactsDimensionsField enumField: enumFields) {
            // The flag is set on the result of clone(), not on the instance the metadata service
            // returned, and that clone is what gets queued for update.
            PropertyType enumFieldType = (PropertyType) metaDataService.getPropertyType(
                    new PropertyTypeId(enumField.getPropertyTypeId())).clone();
            if(enumField.getEnabled() != enumFieldType.getIsDimension()) {
                enumFieldType.setIsDimension(enumField.getEnabled());
                propTypesToUpdate.add(enumFieldType);
            }
            for(FactsDimensionsField dependencyField: enumField.getDependencies()) {
                Dependency dependency = (Dependency) metaDataService
                        .getDependency(contentTypeId, new PropertyTypeId(dependencyField.getPropertyTypeId()),
                                4).clone();
                if(dependencyField.getEnabled() != dependency.getIsDimension()) {
                    dependency.setIsDimension(dependencyField.getEnabled());
                    dependenciesToUpdate.add(dependency);
                }
            }
        }
        
    }

    /**
     * Queues a numeric field only when the form's enabled flag differs from the stored isFact. For
     * example, a stored true with the box unchecked queues a clone with isFact false, while a
     * matching flag queues nothing.
     */
    static void updateFacts(List<PropertyType> propTypesToUpdate, List<FactsDimensionsField> numericFields,
            MetaDataService metaDataService) throws Exception {
        for(FactsDimensionsField numericField: numericFields) {
            PropertyType numericFieldType = (PropertyType) metaDataService
                    .getPropertyType(new PropertyTypeId(numericField.getPropertyTypeId())).clone();
            if(numericField.getEnabled() != numericFieldType.getIsFact()) {
                //Check for a Currency Property Type
                if(5 == numericFieldType.getDataType()) {
                    CurrencyPropertyType currPropType = (CurrencyPropertyType) numericFieldType; 
                    PropertyType baProp = currPropType.getBaseAmountProperty();
                    PropertyType laProp = currPropType.getLocalAmountProperty();
                    baProp.setIsFact(numericField.getEnabled());
                    laProp.setIsFact(numericField.getEnabled());
                }
                numericFieldType.setIsFact(numericField.getEnabled());
                propTypesToUpdate.add(numericFieldType);
            }
        }
    }
            
    /**
     * Resolves the field tooltip with the field name and its group name as message arguments, and
     * stores it on the field.
     */
    static void setTooltipText(FactsDimensionsField fdField , HttpServletRequest request) {
        Object[] args = { fdField.getFieldName(), fdField.getFieldGroupName() };
        String toolTipText = RequestUtil.getMessage(request , TOOLTIP_KEY , args);
        fdField.setToolTipText(toolTipText);
    }
    
    /**
     * Each date-dimension toggle gets two tooltips, one for its selected and one for its
     * unselected state, both built from the hierarchy name.
     */
    static void setTooltipText(DateDimensionAssociation dimensionAssociation, HttpServletRequest request) {
        Object[] args = { dimensionAssociation.getHierarchy().getName() };
        String toolTipSelectedText = RequestUtil.getMessage(request , TOOLTIP_SELECTED_KEY , args);
        String toolTipUnselectedText = RequestUtil.getMessage(request , TOOLTIP_UNSELECTED_KEY , args);
        dimensionAssociation.setToolTipSelectedText(toolTipSelectedText);
        dimensionAssociation.setToolTipUnselectedText(toolTipUnselectedText);
    }

    /**
     * Returns "success.objectType" only when the tree was started from the object-type admin start
     * value; otherwise it returns "success".
     */
    static String findForward(HttpServletRequest request) {
        TreeContext treeContext = HttpContext.getTreeContext(request);
        if(OBJECT_TYPE_START.equals(treeContext.getStart())) {
            return "success.objectType";
        }
        else {
            return "success";
        }
    }
    
    /**
     * Returns true as soon as the property type id matches one of the subsystem fields listed for
     * the content type. The listing is narrowed to the "Reporting Framework" subsystem only when
     * that subsystem is found; otherwise the options carry just the content type id. An empty
     * field list gives false.
     */
    static boolean fieldIsExcluded(PropertyTypeId pTypeId, ContentTypeId contentTypeId,
            HttpServletRequest request) throws OpenpagesException {
        AdminService adminService = HttpContext.getAdminService(request);
        SubSystemOptions options = new SubSystemOptions();
        options.setContentTypeId(contentTypeId);
        SubSystem rfSystem = adminService.getSubSystem("Reporting Framework");
                    
        if(rfSystem != null)
        {
            options.setSubSystemId(rfSystem.getSubSystemId());
        }
  
        List<SubSystemField> subSystemFields = adminService.getSubSystemFields(options);
        for(SubSystemField ssField: subSystemFields) {
            if(pTypeId.equals(ssField.getPropertyTypeId())) {
                return true;
            }
        }
  
        return false;
    }
    
    /**
     * This method is used during the initial page load to determine
     * if there are any fields on the given object type that have a fact
     * designation. If there is at least one i.e. we hit the first, we
     * break out of the loop and return with true.
     * 
     * @param contentType The object type
     * @param request
     * @return true if at least one field on the object type is a fact, false otherwise
     * @throws Exception
     */
    static boolean objectTypeHasFacts(ContentType contentType, HttpServletRequest request) throws Exception {
        // Looks only at the content type's own bundles, unlike objectTypeHasDimensions, which also
        // adds the "System Fields" bundle.
        List<BundleType> bundleTypes = contentType.getBundleTypes();
        for(BundleType bundleType : bundleTypes) {
            ArrayList<PropertyType> propertyTypes = bundleType.getPropertyTypes();
            for(PropertyType propertyType : propertyTypes) {
                if(fieldHasFacts(propertyType, request))
                    return true;
            }
        }
        
        return false;
    }
    
    /**
     * This method is used during the initial page load to determine
     * if there are any fields on the given object type that have a dimension
     * designation. If there is at least one i.e. we hit the first, we
     * break out of the loop and return with true.
     * 
     * @param contentType The object type
     * @param metaDataService
     * @param adminService
     * @param request
     * @return true if at least one field on the object type is a dimension, false otherwise
     * @throws Exception
     */
    static boolean objectTypeHasDimensions(ContentType contentType, MetaDataService metaDataService, AdminService adminService,
            HttpServletRequest request) throws Exception {
        
        // The bundles are copied into a new list so that adding the system bundle does not change
        // the list the content type returned. The contains check relies on BundleType equality, so
        // the system bundle is not scanned twice when the type already has it.
        List<BundleType> bundleTypes = new ArrayList<BundleType>();
        bundleTypes.addAll(contentType.getBundleTypes());
        BundleType systemBundleType = metaDataService.getBundleType("System Fields");
        if(!bundleTypes.contains(systemBundleType)) {
            bundleTypes.add(systemBundleType);
        }
                    
        for(BundleType bundleType : bundleTypes) {
            ArrayList<PropertyType> propertyTypes = bundleType.getPropertyTypes();
            for(PropertyType propertyType : propertyTypes) {            
                // In the worst case, each field costs one dependency lookup and one full listing
                // of date associations, since fieldHasDimension fetches the map again on every
                // call.
                if(fieldHasDimension(contentType.getContentTypeId(), propertyType, metaDataService, adminService, request))
                    return true;
            }
        }
        
        return false;
    }
    
    /**
     * This method is used to determine if this particular field
     * has a fact designation.
     * 
     * @param propertyType
     * @param request
     * @return
     * @throws Exception
     */
    static boolean fieldHasFacts(PropertyType propertyType, HttpServletRequest request) throws Exception {
        // Data types 1 and 2 answer from their own isFact flag. Type 5 answers from its base or
        // local amount property, and every other type gives false.
        int dataType = propertyType.getDataType();
                    
        if((1 == dataType) || (2 == dataType)) {
            if(propertyType.getIsFact()) {
                return true;
            }
        }
        else if(5 == dataType) {
            // Currency fields are facts if their base or local amount is
            CurrencyPropertyType currPropType = (CurrencyPropertyType) propertyType; 
            PropertyType baProp = currPropType.getBaseAmountProperty();
            PropertyType laProp = currPropType.getLocalAmountProperty();
            if(baProp.getIsFact()) {
                return true;
            }
            else if(laProp.getIsFact()) {
                return true;
            }
        }
                    
        return false;
    }
    
    /**
     * This method is used to determine if this particular field
     * has a dimension designation.
     * 
     * @param contentTypeId
     * @param propertyType
     * @param metaDataService
     * @param adminService
     * @param request
     * @return
     * @throws Exception
     */
    static boolean fieldHasDimension(ContentTypeId contentTypeId, PropertyType propertyType,
            MetaDataService metaDataService, AdminService adminService, HttpServletRequest request) throws Exception {
        int dataType = propertyType.getDataType();
                    
        // Checks run in a fixed order and the first true wins: the field's own dimension flag
        // (only for data types 4 and 7), then its dependency within the content type, then any
        // date-dimension association.
        if(((4 == dataType) || (7 == dataType)) && propertyType.getIsDimension()) {
            return true;
        }
                        
        Dependency dependency = metaDataService.getDependency(contentTypeId,
                                propertyType.getPropertyTypeId(), 4);
                        
        // A null dependency means the content type has none for this field, so the check falls
        // through to date associations.
        if((dependency != null) && (dependency.getIsDimension())) {
            return true;
        }

        Map<PropertyTypeId, List<HierarchyId>> propTypeHierarchyAssociations =
            getDateDimensionAssociations(contentTypeId, adminService); 
        return isDateDimensionAssociationEnabled(propertyType.getPropertyTypeId(), propTypeHierarchyAssociations);
    }

    /**
     * @param contentTypeId
     * @param adminService
     * @return returns a map of date fields (property types)
     * to their hierarchy associations
     * @throws Exception
     */
    static Map<PropertyTypeId, List<HierarchyId>> getDateDimensionAssociations(
            ContentTypeId contentTypeId, AdminService adminService) throws Exception {
        // Builds DataModelOptions with no fields set and returns the admin service's association
        // map directly.
        DataModelOptions options = new DataModelOptions();
        return adminService.listPropTypeHierarchyAssociations(options);
    }
    
    /**
     * Differs from updateDateDimensionAssociations because put runs inside the inner loop. A date
     * field whose dimension list is empty gets no key at all, instead of an empty list.
     * isDateDimensionAssociationEnabled returns false in both cases.
     */
    static Map<PropertyTypeId, List<HierarchyId>> getDateDimensionAssociationsFromForm(FactsDimensionsActionForm actionForm)
        throws Exception {
        Map<PropertyTypeId, List<HierarchyId>> map = new HashMap<PropertyTypeId, List<HierarchyId>>();
        List<FactsDimensionsField> dateFields = actionForm.getDateFields();
        for(FactsDimensionsField dateField : dateFields) {
            PropertyTypeId propertyTypeId = new PropertyTypeId(dateField.getPropertyTypeId());
            List<HierarchyId> hierarchyIdList = new ArrayList<HierarchyId>();
            List<DateDimensionAssociation> dateDimensions = dateField.getDateDimensions();
            for(DateDimensionAssociation dateDimension : dateDimensions) {
                if(dateDimension.getEnabled())
                    hierarchyIdList.add(dateDimension.getHierarchy().getHierarchyId());
                map.put(propertyTypeId, hierarchyIdList);
            }
        }
        return map;
    }

    /**
     * Lists hierarchies of every enabled state; getEnabledDateDimensionTypes filters the result.
     */
    static List<Hierarchy> getDateDimensionTypes(AdminService adminService) throws Exception {
        DataModelOptions options = new DataModelOptions();
        // hierarchy type of the date dimensions
        options.setHierarchyType(Arrays.asList(new Integer[]{8}));
        return adminService.listHierarchies(options);
    }

    /**
     * Keeps the listing order and drops hierarchies whose isEnabled flag is false; an empty
     * listing yields an empty list.
     */
    static List<Hierarchy> getEnabledDateDimensionTypes(AdminService adminService) throws Exception {
        List<Hierarchy> dateDimensionTypes = getDateDimensionTypes(adminService);
        List<Hierarchy> enabledDateDimensionTypes = new ArrayList<Hierarchy>();
        for(Hierarchy dateDimensionType : dateDimensionTypes) {
            if(dateDimensionType.getIsEnabled())
                enabledDateDimensionTypes.add(dateDimensionType);
        }
        return enabledDateDimensionTypes;
    }

    /**
     * A missing key and an empty list both count as not associated, so only a non-empty list
     * returns true.
     */
    static boolean isDateDimensionAssociationEnabled(PropertyTypeId propertyTypeId,
            Map<PropertyTypeId, List<HierarchyId>> dateDimensionAssociations) {
        List<HierarchyId> propTypeHierarchyAssociations =
            dateDimensionAssociations.get(propertyTypeId);
        if((propTypeHierarchyAssociations != null) && (propTypeHierarchyAssociations.size() > 0)) {
            return true;
        }
        return false;
    }

    /**
     * Adds one toggle per hierarchy in dateDimensionTypes, in order. A toggle is enabled when its
     * hierarchy id appears in the field's association list. For example, types [A, B, C] with
     * associations [B] give toggles off, on, off. A null list leaves every toggle off.
     */
    static void setDateDimensions(FactsDimensionsField dateField, List<HierarchyId> dateDimensionAssociations,
            List<Hierarchy> dateDimensionTypes, HttpServletRequest request) {
        for(Hierarchy dateDimensionType : dateDimensionTypes) {
            DateDimensionAssociation dateDimensionAssociation = new DateDimensionAssociation();
            dateDimensionAssociation.setHierarchy(dateDimensionType);
            if((dateDimensionAssociations != null) &&
                    (dateDimensionAssociations.contains(dateDimensionType.getHierarchyId())))
                dateDimensionAssociation.setEnabled(true);
            else
                dateDimensionAssociation.setEnabled(false);
            // Tooltips are set before the association is attached, so each added toggle already
            // carries both texts.
            setTooltipText(dateDimensionAssociation, request);
            dateField.addDateDimension(dateDimensionAssociation);
        }
    }

    /**
     * Returns one localized label per hierarchy, in the same order as the input, so the labels
     * line up with the toggles built by setDateDimensions.
     */
    static List<String> getDateDimensionTypeNames(List<Hierarchy> dateDimensionTypes,
                HttpServletRequest request) throws Exception {
        List<String> dateDimensionTypeNames = new ArrayList<String>();
        for(Hierarchy ddt : dateDimensionTypes)
            dateDimensionTypeNames.add(I18NClient.getLabel(ddt, request));
        return dateDimensionTypeNames;
    }

    /**
     * Builds a single link labeled by "com.action.link.add.date.type" and sets it as the form's
     * action list. Its onclick first calls setSubmitAction with the form name and "add", then
     * calls submitForm with the event, the link element and the form name.
     */
    static void createSubmitLinkActionForms(FactsDimensionsActionForm fdActionForm,
            ComponentContext context, HttpServletRequest request) throws Exception {
        SubmitLinkActionForm linkActionForm = new SubmitLinkActionForm();
        linkActionForm
                .setDisplayLabelKey("com.action.link.add.date.type");
        linkActionForm.setFormId("date.dimension");
        linkActionForm.setEnabled(true);
        // The form name comes from the Tiles context attribute "form.name". If that attribute is
        // absent, StringBuilder writes "null" into both calls in the onclick script.
        String formId = (String) context.getAttribute("form.name");
        String onclick = new StringBuilder("openpages.html.setSubmitAction('").append(formId)
                .append("', '").append("add").append("');")
                .append("openpages.html.submitForm").append("(event, this, '")
                .append(formId).append("');").toString();
        linkActionForm.setOnclick(onclick);

        List<SubmitLinkActionForm> actions = new ArrayList<SubmitLinkActionForm>();
        actions.add(linkActionForm);
        fdActionForm.setActions(actions);
    }
}
