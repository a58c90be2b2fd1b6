package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.classifier.ClassifierConfigService;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.aurora.service.repository.IRepositoryServiceDelegate;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.common.IOpenpagesException;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;
import com.prilaro.sdk.repository.computation.ComputationException;
import com.prilaro.sdk.repository.computation.ComputationHandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;

/**
 * Supports configuration of adding/deleting and updating field definitions
 * defined in a field group at the system level.  Support CRUD operations for
 * a list of PropertyTypes.
 */
public class FieldDefinitionAction extends BaseAction {

	/**
	 * Classifier Config Service helps to get the architecture repository folder path where Classifier Metadata is stored
	 */
	@Autowired
	private ClassifierConfigService classifierConfigService;
	
	/**
	 * Default constructor. Injects spring members
	 */
	public FieldDefinitionAction() {
		// This fills the @Autowired fields from the current web application context. Without it
		// classifierConfigService stays null and classifier validation would hit a null.
		SpringBeanAutowiringSupport.processInjectionBasedOnCurrentContext(this);
	}
	
	// Inherited Javadocs
	protected ActionForward handleLink(
		AbstractActionForm abstractActionForm,
		ActionMapping mapping,
		ActionErrors errors,
		HttpServletRequest request)
			throws Exception {

		//Rebuild the tree context since this can be called from the left nav link which
		//might involve a parameter that isn't in the tree context (e.g. another field def and not the field group).
		TreeContextUtil.rebuildTreeContextFromRequestParameters(request, true);
		
		// The tree context is rebuilt before the inherited link handling runs, so that handling
		// sees the rebuilt context.
		return super.handleLink(abstractActionForm, mapping, errors, request);
	}
	
	// Inherited Javadocs
	protected ActionForward handleDelete(
		AbstractActionForm abstractActionForm,
		ActionMapping mapping,
		ActionErrors errors,
		HttpServletRequest request)
			throws Exception {

		FieldDefinitionListActionForm actionForm = (FieldDefinitionListActionForm)abstractActionForm;
		ActionForward actionForward = getDefaultMapping(mapping, request);
				
		// fetch selected items
		String[] selections = actionForm.getSelectedItems();
		
		// When isGood rejects the selections, the default mapping is returned and the group is
		// left untouched.
		if (StringUtil.isGood(selections)) {
			
			// get metadata service
			MetaDataService metadataService = HttpContext.getMetadataService(request);
						
			List<PropertyType> deletePropertyTypes = new ArrayList<PropertyType>();
			
			// Deletions are applied to this clone, and the clone is what updateBundleType
			// receives.
			BundleType bundleType = (BundleType)actionForm.getFieldGroup().clone();
			List<PropertyType> propertyTypes = bundleType.getPropertyTypes();
			int selectedPropertyTypesSize = selections.length;
			for (int i = 0; i < selectedPropertyTypesSize; i++) {
				PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(selections[i]);
				PropertyType propertyType = bundleType.getPropertyType(propertyTypeId);
				// check if the field group is in use first
				if (actionForm.getInUseBySystem()) {
					ErrorHandler.handleError(
						-1227, errors, false, bundleType.getName(), request);					
				} else if (propertyType.getIsSuppliedByVendor()){
					ErrorHandler.handleError(-1247, errors, false, propertyType.getName(),  request);
				} else {
					deletePropertyTypes.add(propertyType);
				}
			
			}
			
			// The group is saved and the success forward used only when at least one field can be
			// deleted. Otherwise the default mapping is returned with the collected errors.
			if (deletePropertyTypes.size() > 0) {
				// removeAll matches entries through PropertyType.equals.
				propertyTypes.removeAll(deletePropertyTypes);
				// The setter takes an ArrayList, so this cast holds only while getPropertyTypes
				// returns one. The same applies when a field is added on create.
				bundleType.setPropertyTypes((ArrayList<PropertyType>)propertyTypes);
				 
				bundleType = metadataService.updateBundleType(bundleType);
				
				actionForward = mapping.findForward("success");
			}
		}
		return actionForward;
	}

	// Inherited Javadocs
	protected ActionForward handleCreate(
		AbstractActionForm abstractActionForm,
		ActionMapping mapping,
		ActionErrors errors,
		HttpServletRequest request)
			throws Exception {
		
		FieldDefinitionActionForm actionForm = (FieldDefinitionActionForm)abstractActionForm;
		ActionForward af = getDefaultMapping(mapping, request);
		PropertyType propertyType = null;
		BundleTypeId bundleTypeId =
			FieldGroupUtil.getBundleTypeId(request);
		
		BundleType bundleType = (BundleType)FieldGroupUtil.getBundleType(request, bundleTypeId).clone();
		propertyType = actionForm.getGenericObject();
		
		
		// A duplicate name stops creation before validation or any type handling runs.
		if (FieldGroupUtil.isPropertyTypeExist(bundleType, propertyType, request)){
			String[] fieldDefinitionName = {propertyType.getName()};
			errors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("com.exception.field.definition.already.exist", fieldDefinitionName));
		} else {

			if (actionForm.requiresValidation(request)) {
				ActionForward validateForward = handleValidate(actionForm, mapping, errors, request);

				// The validation fails if this forward doesn't point to "success".
				if (!mapping.findForward("success").equals(validateForward)) {
					return validateForward;
				}
			}
			// parseInt throws NumberFormatException when the form's data type is not numeric.
			int datTypeId = Integer.parseInt(actionForm.getDataType());

			// Validate classifier field in case of classification fields
			if (12 == datTypeId) {

				// Any error already in the collection, not only one from this check, sends the
				// user back to the input page.
				validateClassifierField(actionForm, errors, request);

				if (errors.size() > 0) {
					return mapping.getInputForward();
				}
			}
			
			propertyType.setDataType(datTypeId);

			// process type-specific workflow
			if(datTypeId == 7) {
				setEnumType(actionForm, propertyType, request);
			} else if(datTypeId == 5) {
				// The form's object is replaced by a CurrencyPropertyType that keeps only the name
				// and description. setDefaultType later casts to CurrencyPropertyType for data
				// type 5, so this swap must happen before updateFieldDefinition. The data type is
				// set again because the new object does not carry it over.
				PropertyType currencyPropertyType = new CurrencyPropertyType();
				currencyPropertyType.setName(propertyType.getName());
				currencyPropertyType.setDescription(propertyType.getDescription());
				propertyType = currencyPropertyType;
				propertyType.setDataType(datTypeId);
			} else if(datTypeId == 11) {
				propertyType.setLengthQualifier(actionForm.getStringSize());
			}
			
			// Populate property type attributes
			propertyType = updateFieldDefinition(propertyType, actionForm, errors, request);
			
			final PropertyType propType = propertyType;
			List<PropertyType> propertyTypeList = bundleType.getPropertyTypes();
			propertyTypeList.add(propType);
			bundleType.setPropertyTypes((ArrayList<PropertyType>)propertyTypeList);				
			
			MetaDataService metadataService = HttpContext.getMetadataService(request);
			BundleType updatedBundleType = metadataService.updateBundleType(bundleType);
			
			// the new field definition we just added must be taken over from the updated field group
			if(updatedBundleType == null) {
				String message = MessageHelper.construct("com.exception.field.group.not.found", request);
				throw new IllegalStateException(message);
			}
			
			bundleType.setPropertyTypes(updatedBundleType.getPropertyTypes());
			af = mapping.findForward("success");
		}
		return af;
	}
	
	/**
	 * Set any type specific defaults for field definition.
	 * Some data types might have additional workflow for setting a default value.
	 * @param request  the HTTP Servlet request
	 * @param actionForm  the action form
	 * @param propertyType  the field definition object
	 * @return the updated field definition object with type specific default values set 
	 * @throws Exception  something went wrong
	 */
	private PropertyType setDefaultType(
		HttpServletRequest request, 
		FieldDefinitionActionForm actionForm,
		PropertyType propertyType)
	throws Exception {
		// parseInt throws NumberFormatException when the form's data type is not numeric.
		int dataType = Integer.parseInt(actionForm.getDataType());
		
		if(dataType == 7) {
			String defaultValue = getEnumDefaultValue(actionForm, propertyType);
			propertyType.setDefaultValue(defaultValue);
		} else if(dataType == 6) {
			propertyType.setDefaultValue(actionForm.getBooleanDefaultValue());
		} else if(dataType == 4) {
			// Data types 4 and 8 always get an empty default, whatever the form holds.
			propertyType.setDefaultValue("");
		} else if(dataType == 8) {
			propertyType.setDefaultValue("");
		} else if(dataType == 1) {
			int displayPrecision = 1;
			Integer minAmt = null, maxAmt = null, defaultAmt = null;
			
			if (StringUtil.isGood(actionForm.getMinValue())) {
				Number nMinAmt = I18NClient.parseNumber(actionForm.getMinValue(), displayPrecision, request);
				// intValue drops the fraction, so an entry parsed as 12.7 is stored as 12. A blank
				// entry leaves its bound or default null, which clears it.
				minAmt = new Integer(nMinAmt.intValue());
			}
			
			if (StringUtil.isGood(actionForm.getMaxValue())) {
				Number nMaxAmt = I18NClient.parseNumber(actionForm.getMaxValue(), displayPrecision, request);
				maxAmt = new Integer(nMaxAmt.intValue());
			}

			if (StringUtil.isGood(actionForm.getDefaultValue())) {
				Number nDefault = I18NClient.parseNumber(actionForm.getDefaultValue(), displayPrecision, request);
				defaultAmt = new Integer(nDefault.intValue());
			}

			propertyType.setMaxValue(maxAmt);
			propertyType.setMinValue(minAmt);
			// The default is stored as text, so 12 becomes "12". Double.toString does the same
			// below, turning 3.5 into "3.5".
			propertyType.setDefaultValue(defaultAmt == null ? null : defaultAmt.toString());
		} else if(dataType == 2) { // Allow user locale format for Decimal/Real
			int displayPrecision = 2;
			Double minAmt = null, maxAmt = null, defaultAmt = null;
			
			if (StringUtil.isGood(actionForm.getMinValue())) {
				Number nMinAmt = I18NClient.parseNumber(actionForm.getMinValue(), displayPrecision, request);
				minAmt = new Double(nMinAmt.doubleValue());
			}
			
			if (StringUtil.isGood(actionForm.getMaxValue())) {
				Number nMaxAmt = I18NClient.parseNumber(actionForm.getMaxValue(), displayPrecision, request);
				maxAmt = new Double(nMaxAmt.doubleValue());
			}
			
			if (StringUtil.isGood(actionForm.getDefaultValue())) {
				Number nDefault = I18NClient.parseNumber(actionForm.getDefaultValue(), displayPrecision, request);
				defaultAmt = new Double(nDefault.doubleValue());
			}
			
			propertyType.setMaxValue(maxAmt);
			propertyType.setMinValue(minAmt);
			propertyType.setDefaultValue(defaultAmt == null ? null : defaultAmt.toString());
		} else if(dataType == 5) { // Allow user locale format for currency
			CurrencyPropertyType curPropertyType = (CurrencyPropertyType)propertyType;
			Double minAmt = null, maxAmt = null;
			int displayPrecision = 2;			
			
			if (StringUtil.isGood(actionForm.getMinValue())) {
				Number nMinAmt = I18NClient.parseNumber(actionForm.getMinValue(), displayPrecision, request);
				minAmt = new Double(nMinAmt.doubleValue());
			}
			
			if (StringUtil.isGood(actionForm.getMaxValue())) {
				Number nMaxAmt = I18NClient.parseNumber(actionForm.getMaxValue(), displayPrecision, request);
				maxAmt = new Double(nMaxAmt.doubleValue());
			}
			
			// No default value is set for this type. isTwoField is the inverse of the
			// include-conversion option.
			curPropertyType.setMaxValue(maxAmt);
			curPropertyType.setMinValue(minAmt);
			curPropertyType.setIsTwoField(!actionForm.getIncludeConversion());
		} else {
			// All other types take the form's default text unchanged.
			propertyType.setDefaultValue(actionForm.getDefaultValue());
		}
		return propertyType;
	}
	
	/**
	 * Set enumerated values for field definition.
	 * @param actionForm  the action form
	 * @param propertyType  the field definition object
	 * @param request  the HTTP Servlet request
	 */
	private void setEnumType(
		FieldDefinitionActionForm actionForm, 
		PropertyType propertyType,
		HttpServletRequest request) {
		
		String[] enumValues = actionForm.getEnumNames();
		List<EnumVal> anEnumList = new ArrayList<EnumVal>();
		
		int enumSize = enumValues.length;
		for (int i = 0; i < enumSize; i++) {
			EnumVal anEnumVal  = new EnumVal();
			// Values are numbered from 1 in form order, so names A, B, C get 1, 2, 3.
			// getEnumDefaultValue depends on this numbering when it maps the default name to a
			// value in create mode.
			anEnumVal.setValue(i+1);
			anEnumVal.setName(enumValues[i]);
			anEnumList.add(anEnumVal);
		}
		
		EnumType enumType = new EnumType();
		enumType.setName(propertyType.getName());
		enumType.setDescription(propertyType.getDescription());
		enumType.setValues((ArrayList<EnumVal>)anEnumList);
		
		int dataType = Integer.parseInt(actionForm.getDataType());
		if(dataType == 7) {
			propertyType.setEnumType(enumType);
		}
	}
	
	/**
	 * Get the enumerated default value for field definition.
	 * @param actionForm  the action form
	 * @param propertyType  the field definition object
	 * @return the enumerated default value
	 */
	private String getEnumDefaultValue(
		FieldDefinitionActionForm actionForm, 
		PropertyType propertyType) {

		String defaultValue = null;
		String enumDefaultValue = (String) actionForm.getEnumDefaultValue();
		
		// The enum value the user selects to be the default value is a name of a enum. 
		// We need to find the actual value associated with that name
		if(actionForm.getMode().equals("create")) {
			String[] enumNames = actionForm.getEnumNames();
			// Position i, counting from 1, matches the value setEnumType gives the i-th name. The
			// loop does not stop at a match, so when a name repeats the last position wins. With
			// no match the result stays null.
			for(int i = 1; i <= enumNames.length; i++) {
				if(enumDefaultValue.equals(enumNames[i - 1])) {
					defaultValue = Integer.toString(i);
				}
			}
		} else {
			// Outside create mode the stored EnumVal values are read, because those values need
			// not equal the names' positions in the form.
			ArrayList<EnumVal> enumVals = propertyType.getEnumType().getValues();
			for (EnumVal enumVal : enumVals) {
				if(enumDefaultValue.equals(enumVal.getName())) {
					defaultValue = Integer.toString(enumVal.getValue());
				}
			}
		}
		return defaultValue;		
	}
	
	// Inherited Javadocs
	protected ActionForward handleUpdate(
		AbstractActionForm abstractActionForm, 
		ActionMapping mapping, 
		ActionErrors errors, 
		HttpServletRequest request)
			throws Exception {
		
		FieldDefinitionActionForm actionForm = (FieldDefinitionActionForm)abstractActionForm;
		
		BundleType bundleType =
			(BundleType)FieldGroupUtil.getAssociatedFieldGroup(request).clone();

		PropertyType propertyType = actionForm.getGenericObject();
	
		// store old value for isRequired to work when the field changes from optional to required
		boolean oldIsPropertyRequired = propertyType.getIsRequired();
		// This must follow the read above. updateFieldDefinition resets the required flag from the
		// request, so the old value would otherwise be lost.
		propertyType = updateFieldDefinition(propertyType, actionForm, errors, request);
		
		if (actionForm.requiresValidation(request)) {
			ActionForward validateForward = handleValidate(actionForm, mapping, errors, request);
				
			// The validation fails if this forward doesn't point to "success".
			if (!mapping.findForward("success").equals(validateForward)) {
				return validateForward;
			}
		}

		// prevent changing LongString size if it exceeds profile field sizes
		if (propertyType.getDataType() == 11) {
			validateLongStringField(propertyType, actionForm, errors, request);
		}

		// Validate classifier field in case of classification fields
		if (12 == propertyType.getDataType()) {
			validateClassifierField(actionForm, errors, request);
		}
		
		// Errors from the long-string and classifier checks are collected first, so both can be
		// reported in one pass.
		if (errors.size() > 0) {
			return mapping.getInputForward();
		}
		ActionForward af = mapping.findForward("success");
		OPTransaction opTransaction =
			TransactionUtil.getTransaction(request);
		// The group update and the profile changes commit together. Any exception rolls both back
		// and is turned into an error forward.
		try {
			opTransaction.begin();
			FieldGroupUtil.updateBundleType(
				bundleType, propertyType, request);
			boolean isPropertyRequired = propertyType.getIsRequired();
			
			// if the property is being changed from optional to required, then should
			// update all the profiles which are using both the property and the 
			// field group to required
			if (!oldIsPropertyRequired && isPropertyRequired) {
				String fieldGroupName = bundleType.getName();
				String propertyName = propertyType.getName();
				// Only a change from optional to required is pushed to profiles. A change back to
				// optional leaves profile fields as they are.
				updateAllProfileRequiredFields(fieldGroupName, propertyName, request);
			}
			opTransaction.commit();	
		} catch (Exception exception) {
			opTransaction.rollback();
			af = handleException(exception, actionForm, mapping, errors, request);
		}
		return af;
	}

	/**
	 * Update the field definition attributes.
	 * @param propertyType  the field definition object
	 * @param actionForm  the action form
	 * @param errors  collected errors 
	 * @param request  the HTTP Servlet request
	 * @return the updated field definition object
	 * @throws Exception  something went wrong
	 */
	private PropertyType updateFieldDefinition(
		PropertyType propertyType, 
		FieldDefinitionActionForm actionForm,
		ActionErrors errors,
		HttpServletRequest request)
	throws Exception {
		
		if (actionForm.requiresComputation(request)) {
			Map<String, String> attributeMap = new HashMap<String, String>();
			// Only attributes of the selected handler go into the map, so values from another
			// handler's inputs are not stored.
			for (ComputationAttribute attribute : ComputationAttribute.values()) {
				// Attributes for which the action form contains values are associated to
				// a specific computation handler. So skip if the attribute's handler doesn't 
				// correspond to the selected action form handler.
				if (!attribute.getHandlerName().equals(actionForm.getComputationHandlerName())) {
					continue;
				}
				String value = actionForm.getComputationAttributeValue(attribute.getName());
				attributeMap.put(attribute.getName(), value);
			}
			
			// The custom prompts must be explicitly set because they are not returned
			// by javascript. Passing any non-null value indicates that the field is
			// computed using the selected MashupServiceComputationHandler.
			if ("MashupServiceComputationHandler".equals(actionForm.getComputationHandlerName())) {
				attributeMap.put("Custom Prompts", "");
			}
			propertyType.setComputationHandlerAttributeValues(attributeMap);

			MetaDataService metaDataService = HttpContext.getMetadataService(request);
			ComputationHandlerDefinition computationHandlerDefinition = metaDataService.getComputationHandlerDefinition(actionForm.getComputationHandlerName());
			propertyType.setComputationHandlerId(computationHandlerDefinition.getComputationHandlerId());

			//Some of the Computation Handlers like Classifier want to control this field;, 
			// lets not get in the way in this case, here we acknowledge the following use case :
			//Case#1: The field is Computed, and Required, so it is on and disabled, and Required (on) will be persisted
			//Case#2: The field is Computed, and is not Required, so disabled and off, and Required (off) will be persisted  
			//
			//additionally,The following are not valid use case(with no merit):
			//Case#3: The field is Computed, so Disabled, and Required off. and we want Required (on) 
			//this is easy to workaround,  write a Computation Handler that returns Required as on
			//
			//Case#4: field is Disabled and Required on,but we wish Required to be off?
			//this is hard to do, and we should not let a computation handler to do that
			if ("ClassifierComputationHandler".equals(actionForm.getComputationHandlerName())) {
				// The required flag is read from the request only for this handler. For other
				// computed handlers it keeps the value already on the object.
				propertyType.setIsRequired("on".equals(RequestUtil.getValue(request, "required")));
			}
			
			// computed fields keep their type specific defaults
			return propertyType;
		} else {
			// Clearing both handler values turns a formerly computed field into a plain one.
			propertyType.setComputationHandlerId(null);
			propertyType.setComputationHandlerAttributeValues(null);
			// The onchange handler on the "required" checkbox is not called when it is
			// disabled, so the required flag is set here from the request.
			if("on".equals(RequestUtil.getValue(request, "required"))) {
				propertyType.setIsRequired(true);
			} else {
				propertyType.setIsRequired(false);
			}

			// An unchecked checkbox is not sent in the request, so a missing parameter reads as
			// off.
			if("on".equals(RequestUtil.getValue(request, "encrypted"))) {
				propertyType.setIsEncrypted(true);
			} else {
				propertyType.setIsEncrypted(false);
			}

			if("on".equals(RequestUtil.getValue(request, "ftsEnabled"))) {
				propertyType.setIsFtsEnabled(true);
			} else {
				propertyType.setIsFtsEnabled(false);
			}
			
			if (propertyType.getDataType() == 7) {
				if("on".equals(RequestUtil.getValue(request, "multiValued"))) {
					propertyType.setIsMultiValued(true);
				} else if ("edit".equals(actionForm.getMode())) {
					// In edit mode an unchecked box does not clear the flag. A field that is
					// already multi-valued stays multi-valued, and only a single-valued one is set
					// false again.
					boolean currentMultiValued = propertyType.getIsMultiValued();
					if(!currentMultiValued) {
						propertyType.setIsMultiValued(false);
					}
				} else {
					// otherwise the enum field is single-valued
					propertyType.setIsMultiValued(false);
				}
			} else if (propertyType.getDataType() == 11) {
				propertyType.setLengthQualifier(actionForm.getStringSize());
			}
		}
		return setDefaultType(request, actionForm, propertyType);
	}
	
	// Inherited Javadocs
	protected Object[] determineErrorArguments(
		Throwable exception, 
		AbstractActionForm abstractActionForm, 
		HttpServletRequest request) {
		
		Object[] fieldGroupArgs = new Object[0];
		
		// The order of these checks sets precedence. Computation parameters come first, then the
		// field group name for list forms, then the exception's own parameters. Anything else gets
		// no arguments.
		if (exception instanceof ComputationException) {
			// The computation exception presets the parameters to maintain errors internal to the jar. 
			fieldGroupArgs = ((ComputationException)exception).getParameters().toArray();
		} else if (abstractActionForm instanceof FieldDefinitionListActionForm) {
			BundleType bundleType =
				((FieldDefinitionListActionForm)abstractActionForm).getFieldGroup();
				
			fieldGroupArgs = new Object[] { bundleType.getName() };
		} else if (exception instanceof IOpenpagesException) {
			// Use the exception parameters to show a proper error message
			fieldGroupArgs = ((IOpenpagesException)exception).getParameters().toArray();
		}
		
		return fieldGroupArgs;
	}
	
	/** This method sets all the profile fields which are associated
	 *  to this newly updated property and field group to required.
	 * 
	 * @param fieldGroupName fieldGroupName
	 * @param propertyName propertyName
	 * @param request request
	 * @throws Exception Exception
	 */
	protected void updateAllProfileRequiredFields(String fieldGroupName, String propertyName, 
		HttpServletRequest request) throws Exception {
		
		AdminService adminService = HttpContext.getAdminService(request);
		List<ObjectProfile> objectProfiles = ObjectProfileUtil.getObjectProfiles(request);
		String bundleName = null;
		
		// Collection holds fields of interest
		Object[] objectArray = null;
		// The map is keyed by profile id, and each profile keeps every matching object type
		// found. The break ends only the scan of that object type's fields.
		Map<ObjectProfileId, List<Object[]>> profileIdObjectArrayMap = 
			new HashMap<ObjectProfileId, List<Object[]>>();
		
		for (ObjectProfile profile : objectProfiles) {
			ObjectProfileId profileId = profile.getObjectProfileId();
			List<ProfileObjectType> objectTypes = profile.getObjectTypes();
			
			for (ProfileObjectType profileObjectType : objectTypes) {
				ProfileObjectTypeId profileObjectTypeId = profileObjectType.getObjectTypeId();
				List<PropertyTypeField> profileObjectFields = profileObjectType.getFields();
				
				for (PropertyTypeField propertyTypeField : profileObjectFields) {
					
					if (propertyName.equals(propertyTypeField.getName())) {
						bundleName = propertyTypeField.getBundleName();
						if (fieldGroupName.equals(bundleName)) {
							// The array holds the field at index 0 and the object type id at index
							// 1, as read back below.
							objectArray =  ObjectProfileUtil.getObjectArray(true,propertyTypeField, profileObjectTypeId);
							List<Object[]> objectArrays = profileIdObjectArrayMap.get(profileId);
							if (objectArrays == null) {
								objectArrays = new ArrayList<Object[]>();
								profileIdObjectArrayMap.put(profileId, objectArrays);
							}
							objectArrays.add(objectArray);
							break;
						}
					}
				}
			}
		}
		
		// Profiles are updated only after the scan finishes, with one updateObjectProfileField
		// call per matching object type of each profile.
		for (ObjectProfileId profileId : profileIdObjectArrayMap.keySet()) {
			for (Object[] profileObjectArray : profileIdObjectArrayMap.get(profileId)) {
				PropertyTypeField propertyTypeField = (PropertyTypeField) profileObjectArray[0];
				ProfileObjectTypeId profileObjectTypeId = (ProfileObjectTypeId) profileObjectArray[1];
				propertyTypeField.setRequired(true);
				adminService.updateObjectProfileField(profileId, profileObjectTypeId, propertyTypeField);
			}
		}
		
	}
	
	// Inherited Javadocs
	protected ActionForward handleValidate(
		AbstractActionForm abstractActionForm,
		ActionMapping mapping,
		ActionErrors errors,
		HttpServletRequest request) throws Exception {
		
		List<PropertyType> propertyTypes = new ArrayList<PropertyType>();
		
		if (abstractActionForm instanceof FieldDefinitionActionForm) {
			FieldDefinitionActionForm actionForm = (FieldDefinitionActionForm)abstractActionForm;
			
			// The validations must be avoided for durable computed field since it 
			//validates the whole field group for duplicates.
			if (actionForm.requiresValidation(request)) {
				PropertyType propertyType = actionForm.getGenericObject();
				updateFieldDefinition(propertyType, actionForm, errors, request);
				propertyTypes.add(propertyType);
			}
		} else if (abstractActionForm instanceof FieldDefinitionListActionForm) {
			FieldDefinitionListActionForm actionForm = (FieldDefinitionListActionForm)abstractActionForm;
			List<BundleType> bundleTypes = new ArrayList<BundleType>();
			bundleTypes.add(actionForm.getFieldGroup());
			
			// Include durable and non-durable fields in validation.
			List<PropertyType> computedPropertyTypes = BundlePropertyUtil.findComputedPropertyTypes(bundleTypes, false);
			
			propertyTypes.addAll(computedPropertyTypes);
		}

		List<String> defects = ComputationHandlerUtil.validate(HttpContext.getOpenpagesSession(request), propertyTypes, null);
		
		if (defects != null && !defects.isEmpty()) {
			Iterator<String> itr = defects.iterator();
			
			while (itr.hasNext()) {
				String defect = itr.next();
				// Each defect becomes its own -228 error.
				ErrorHandler.handleError(-228, errors, true, new Object[] {defect}, request);
			}
			
			// Any defect returns the input forward. handleCreate and handleUpdate treat that as
			// failure because it is not the success forward.
			return mapping.getInputForward();
		}
		// The message is shown only for the list form, and only when no errors were collected,
		// including errors added before this call.
		if (errors.size() == 0 && abstractActionForm instanceof FieldDefinitionListActionForm) {
			addActionMessage("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("com.message.computed.fields.valid"), request);
		}
		
		return mapping.findForward("success");
	}

	/**
	 * Do not allow modifying the LongString size if the profiles exists for their extended content tables.
	 *
	 * @param propertyType  field definition of the longstring type to be updated.
	 * @param actionForm  actionform
	 * @param errors  collected errors
	 * @param request  the HTTP Servlet request
	 * @throws Exception  something went wrong
	 */
	private void validateLongStringField(PropertyType propertyType, 
			FieldDefinitionActionForm actionForm,
			ActionErrors errors,
			HttpServletRequest request) throws Exception {

		if (propertyType.getDataType() == 11) {
			List<ObjectProfileId> invalidProfiles = 
				com.prilaro.sdk.admin.objectprofile.ObjectProfileUtil.getInvalidProfilesForLongStringFieldUpdate(propertyType, 
						HttpContext.getOpenpagesSession(request));

			if (invalidProfiles.size() > 0) {
				AdminService adminSvc = HttpContext.getAdminService(request);
				String profileList = "";

				for (ObjectProfileId profileId : invalidProfiles) {
					if (profileList.length() > 0) {
						profileList += ", ";
					}
					profileList += adminSvc.getObjectProfile(profileId).getName();
				}

				// The form's size field is reset, and error -234 lists the blocking profiles
				// joined by commas, as in "P1, P2".
				actionForm.setStringSize(1);
				ErrorHandler.handleError(-234,
						errors, true, new Object[] {profileList}, request);
			}
		}
	}
	
	
	/**
	 * Validate classifier configuration for classifier field.
	 *
	 * @param actionForm
	 *            FieldDefinitionActionForm
	 * @param errors
	 *            collected errors
	 * @param request
	 *            the HTTP Servlet request
	 * @throws Exception
	 *             exception
	 */
	private void validateClassifierField(FieldDefinitionActionForm actionForm,
			ActionErrors errors, HttpServletRequest request) throws Exception {

		String classifierName = actionForm
				.getComputationAttributeValue("Classifier Name");
		// The classifier name maps to a config file under the configured folder, so Risk gives
		// Risk_config.json.
		String fileName = classifierName + "_config.json";
		try {
			IRepositoryServiceDelegate repositoryService = classifierConfigService
					.getRepositoryServiceDelegate(request);
			repositoryService.getResourceId(classifierConfigService.getFolderPath() + fileName);
		} catch (Exception e) {
			
			// Any failure of the lookup, not only a missing file, is reported as an invalid
			// classifier name. Checking then continues, so the input field is validated too.
			String msg = I18NClient.getApplicationText(
					"admin.classifier.validation.invalid.classifier.name", request);
			ErrorHandler.handleError(-228, errors,
					true, new Object[] { msg }, request);
		}

		String inputField = actionForm
				.getComputationAttributeValue("Classifying Field");

		PropertyType propertyType = null;
		try {
			propertyType = ObjectPropertyUtil.getPropertyType(inputField);

		} catch (Exception e) {
			String msg = I18NClient
					.getApplicationText("admin.classifier.validation.invalid.input.field",
					request);
			ErrorHandler.handleError(-228, errors,
					true, new Object[] { msg }, request);
		}
		// The classifying field must resolve and have data type 3. A lookup failure is already
		// reported by the catch above, so a null here adds no second error.
		if (propertyType != null && 3 != propertyType
				.getDataType()) {
			String msg = I18NClient
					.getApplicationText("admin.classifier.validation.invalid.input.field",
					request);
			ErrorHandler.handleError(-228, errors,
					true, new Object[] { msg }, request);
		}

	}
	
}
