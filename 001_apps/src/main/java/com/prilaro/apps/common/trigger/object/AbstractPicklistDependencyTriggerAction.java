package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.common.fielddependency.FieldDependencyUtil;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base implementation of a object trigger that handles picklist dependencies.
 * For each configured dependent field of a resource, the trigger looks up the
 * picklist dependency and, unless it is disabled, invokes the abstract method
 * processPicklistDependency() and applies the returned values.
 *
 */
public abstract class AbstractPicklistDependencyTriggerAction extends AbstractResourceTriggerAction {

	static public String ATTR_PICKLIST_DEPENDENT_FIELDS 
							= "picklist.dependent.fields";

    /**
     * Constructor.
     *
     * @param session The session.
     * @param triggerAttributes This may be null for triggers that do not have attributes.
     */
    public AbstractPicklistDependencyTriggerAction(OpenpagesSession session, Map<String, Object> triggerAttributes) {
        super(session, triggerAttributes);
    }

    /**
     * Sets each dependent picklist field to the values returned by
     * processPicklistDependency().
     *
     * @throws Exception
     */
    @Override
	protected void processResources(List<Resource> resources) throws Exception {
		for (Resource resource : resources) {
			ContentTypeId objectTypeId = resource.getContentTypeId();

			// The attribute holds comma-separated bundle.field paths, so "B.F1,B.F2" gives two
			// dependent fields.
			String[] dependentFields = getGoodActionAttribute(ATTR_PICKLIST_DEPENDENT_FIELDS).split(",");
	    	for (String dependentPropertyPath : dependentFields) {

		    	MetaDataService mdSvc = getOpenpagesSession().getMetaDataService();
		    	// Dot is escaped because split takes a regex. A path with no dot has no parts[1]
		    	// and fails.
		    	String[] parts = dependentPropertyPath.split("\\.");
		    	BundleType bType = mdSvc.getBundleType(parts[0].trim());
		    	PropertyType pType = mdSvc.getPropertyType(bType.getBundleTypeId(), parts[1].trim());
		    	
		    	
		    	// Resolved against this resource's own content type, so one configured field can
		    	// behave differently per object type.
		    	Dependency picklistDependency = getOpenpagesSession().getMetaDataService().getDependency(
		                objectTypeId, 
		                pType.getPropertyTypeId(),
		                4        // picklist dependency
		            );
		        // A configured field with no picklist dependency on this object type aborts the
		        // whole batch.
		        if (picklistDependency == null) {
		        	throw new InvalidArgumentException(
		        			-100,
		        			new ArgumentList(ATTR_PICKLIST_DEPENDENT_FIELDS)
		        		);
		        }
		    	
		    	List<PropertyTypeId> controllerPropTypes = new ArrayList<PropertyTypeId>();
		    	for (Controller controller: picklistDependency.getControllers() ) {
		    		controllerPropTypes.add(controller.getPropertyTypeId());
		    	}
		    	
		        // find the property values for the field and its dependent
		    	for (PropertyTypeId controllerPropTypeId : controllerPropTypes) {
		    		Property controllerProp = ObjectPropertyUtil.findProperty(controllerPropTypeId, resource, getOpenpagesSession());
		    	}
		    	
		    	
		    	Property dependentProperty  = ObjectPropertyUtil.findProperty(pType.getPropertyTypeId(), resource, getOpenpagesSession());
		    	// If the field is missing from the resource, an empty property is attached to the
		    	// latest version, creating its bundle when needed, so the result has somewhere to
		    	// be stored.
		    	if (dependentProperty == null) {
		    		Bundle bundle= resource.getLatestVersion().getBundle(bType.getBundleTypeId());
		    		if (bundle == null) {
		    			bundle = new Bundle();
		    			bundle.setBundleType(bType);
		    			resource.getLatestVersion().addBundle(bundle);		    					
		    		}
		    		dependentProperty = new Property(null, pType);
		            ArrayList<Property> props = bundle.getProperties();
		            props.add(dependentProperty);
		            bundle.setProperties(props);
		    	}


		        PropertyType dependentPropertyType = dependentProperty.getPropertyType();
		        
		        // A disabled dependency leaves the value alone, though any property created above
		        // stays attached.
		        if (!picklistDependency.getIsDisabled()) {
		            List<EnumValId> currentValues  = ObjectPropertyUtil.findEnumValIds(dependentProperty);
		            // Valid values are derived from every bundle of the latest version, where the
		            // controller fields live.
		            List<EnumValId> validValues    = FieldDependencyUtil.getValidPicklistValues(picklistDependency, resource.getLatestVersion().getBundles());
		            List<EnumValId> processedValues = processPicklistDependency(
		                                                        dependentPropertyType, 
		                                                        currentValues, 
		                                                        validValues);
		            // Processed EnumValIds are converted to the integer values stored in the
		            // property.
		            List<Integer> updatedValues = ObjectPropertyUtil.findEnumValuesById(processedValues, dependentPropertyType.getEnumType());
		            // account for both single-valued and multi-valued picklist properties.
		            if (dependentPropertyType.getIsMultiValued()) {
		            	dependentProperty.setValue(updatedValues);
		            }
		            else {
		            	// Single-valued fields take only the first processed value, and an empty
		            	// result clears the field to null.
		            	dependentProperty.setValue(updatedValues.size()>0 ? updatedValues.get(0) : null);
		            }
		        }
	    	}
		}

    }

    /**
     * Calculates the value to which the dependent picklist property should be set, if any.
     * Does not actually set the property - that is done by processResources().
     *
     * @param dependentPropertyType - from metadata.
     * @param currentValues - the current values in the resource.
     * @param validValues - the current valid values according to the dependency.
     * @return - the values to apply.  If an empty list is returned then the field is
     *        cleared for multiselect, it is set to null for single select.
     * @throws Exception
     */
    protected abstract List<EnumValId> processPicklistDependency(
                                          PropertyType dependentPropertyType,
                                          List<EnumValId> currentValues,
                                          List<EnumValId> validValues
                                      ) throws Exception;

}
