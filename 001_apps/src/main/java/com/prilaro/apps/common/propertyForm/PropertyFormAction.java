package com.prilaro.apps.common.propertyForm;

import com.google.common.collect.ListMultimap;
import com.ibm.openpages.api.configuration.Permissions;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.classifier.ClassifierConfig;
import com.prilaro.apps.common.classifier.ClassifierConfigService;
import com.prilaro.apps.common.classifier.ClassifierUtil;
import com.prilaro.apps.common.fielddependency.FieldDependencyUtil;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.objectprofile.ObjectDraftUtil;
import com.prilaro.apps.common.propertyForm.complex.CurrencyPropertyActionForm;
import com.prilaro.apps.common.resource.ResourceAction;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.service.object.CreateObjectOptions;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.util.ObjectPropertyUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.ClassifierProperty;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.Version;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.support.SpringBeanAutowiringSupport;

public class PropertyFormAction extends ResourceAction
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/*
	 * Submit action that creates the object from a form that contains drafts.
	 */
	public static final String CREATE_DRAFT = "createDraft";

	/*
	 * Submit action that updates the object from a form that contains drafts.
	 */
	public static final String UPDATE_DRAFT = "updateDraft";

	/**
	 * The forward to return when create/edit fails privilege check.
	 */
	protected static final String FORWARD_NO_PERMISSION = "no.permission";
	
	@Autowired
	protected ClassifierConfigService classifierConfigService;
	
	public PropertyFormAction(){
		super();
		// Struts creates this action outside the Spring container, so @Autowired fields are filled
		// only by this explicit call.
		SpringBeanAutowiringSupport.processInjectionBasedOnCurrentContext(this);
	}

	/**
	 * Manages create and update actions.  All other actions pass to ResourceAction.dispatchAction
	 * for processing.
	 */
    @Override
    protected ActionForward dispatchAction(AbstractActionForm actionForm, ActionMapping mapping, 
    		ActionErrors errors, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        ActionForward forward = null;
        String submitAction = actionForm.getSubmitAction();

        // Only the two draft submit actions are handled here. Any other value, including null or
        // empty, is passed to ResourceAction.
        if (StringUtil.isGood(submitAction))
        {
        	if (UPDATE_DRAFT.equals(submitAction))
        	{
        		forward = handleUpdate(actionForm, mapping, errors, request);
        	}
        	else if (CREATE_DRAFT.equals(submitAction))
        	{
        		forward = handleCreate(actionForm, mapping, errors, request);
        	}
        	else
        	{
	            forward = super.dispatchAction(actionForm, mapping, errors, request, response);
        	}
        }
        else
        {
            forward = super.dispatchAction(actionForm, mapping, errors, request, response);
        }
        return forward;
    }

	/**
	 * Handles a Create action.
	 */
	@Override
	protected ActionForward handleCreate(AbstractActionForm abstractActionForm, ActionMapping mapping, 
			ActionErrors errors, HttpServletRequest request) throws Exception 
	{
		ActionForward af = getDefaultMapping(mapping, request);
		PropertyFormActionForm actionForm = (PropertyFormActionForm) abstractActionForm;
	    Resource resource = actionForm.getResource();

		updateResource(resource, actionForm, request);
		
        // Runs after updateResource, so for auto-named objects the form's name replaces any value
        // taken from the Name field.
        if (actionForm.getIsAutoNamedReadOnly())
        {
        	resource.setName(actionForm.getName());
        }

        // Use the folder ID form property to determine the object's new location.
        String parentFolderId = actionForm.getParentFolderId();
        
        // A null folder ID keeps the parent folder already set on the resource. That folder must
        // resolve, since its full path is used below.
        if (parentFolderId != null) 
        {
            resource.setParentFolderId(StringUtil.stringToResourceId(parentFolderId));
        }
        
        ResourceOptions options = new ResourceOptions();
        
        options.setIsNavigateMode(true);
        
	    Resource folder = ResourceClient.getResource(resource.getParentFolderId(), options, request);
		String comment = getComment(actionForm);
		Resource newObject = null;

		// The values given are checked against the object's field dependencies as on an update.
		FieldDependencyUtil.validateFieldDependencies(resource, request);

		// File uploads are created through FileClient with the parent object. Other objects are
		// created by ObjectService under the parent ID taken from the page parameters.
		if (actionForm.isFileUpload())
		{
			List<Bundle> bundles = resource.getLatestVersion().getBundles();
		    AbstractObject parent  = getParentObject(actionForm, request);
			newObject = FileClient.createFile(actionForm, bundles, folder, parent, request);
		}
		else
		{
			ResourceId parentResourceId = ResourceUtil.getResourceId(PageParameterUtil.getParentObjectId(actionForm.getParameters()));
			newObject = createObject(resource.getName(), resource.getDescription(), folder.getFullPath(), comment, 
					resource.getLatestVersion().getBundles(), actionForm.getObjectTypeName(), parentResourceId, request);
		}

		// The form is refreshed with the full new object so the success forward shows the saved
		// state, not the submitted one.
		actionForm.setResource(ResourceUtil.getResourceFull(newObject));

		af = determineForward(mapping, actionForm.getParameters(), request);
		return af;
	}

	/**
	 * Handles an Update action.
	 */
	@Override
	protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping, 
			ActionErrors errors, HttpServletRequest request) throws Exception
    {
        PropertyFormActionForm actionForm = (PropertyFormActionForm) abstractActionForm;
        Resource resource = actionForm.getResource();

		if (actionForm.isFileUpload() == false)
		{
			updateResource(resource, actionForm, request);
		    Version latestVersion = resource.getLatestVersion();
	        String comment = getComment(actionForm);
	        latestVersion.setComment(comment);
	        
	        ResourceTypeId typeId = resource.getResourceTypeId();
	        if (typeId != null && typeId.getId() == 1)
	        {
	        	// Restores the file extension from the stored path when an edited name lacks it.
	        	// Example: path "/Docs/report.pdf" and name "report" give name "report.pdf". A
	        	// name already ending in ".pdf" is kept. A dot only at index 0 of the path is
	        	// ignored.
	        	String fullpath = resource.getFullPath();
	        	
	        	if (StringUtil.isGood(fullpath))
	        	{
	        		int extPos = fullpath.lastIndexOf(".");
	        		if (extPos > 0)
	        		{
	        			String extension = fullpath.substring(extPos);
	        			String resourceName = resource.getName();
	        			
	        			if (resourceName.endsWith(extension) == false)
	        			{
	        				resourceName += extension;
	        				resource.setName(resourceName);
	        			}
	        		}
	        		
	        	}
	        }
			
	        OPTransaction opTransaction = TransactionUtil.getTransaction(request);
	        
	        try
	        {
	        	opTransaction.begin();
	        	
	        	// A change the object's field dependencies do not allow (a field they make read
	        	// only, a picklist value its controlling values leave out) is refused.
	        	FieldDependencyUtil.validateFieldDependencies(resource, request);
	        	
		        // The returned resource replaces the local one, so the tree context, the name
		        // check and the permission check all see the saved object.
		        resource = HttpContext.getObjectService(request).update(resource);
	    		
	    		// This runs inside the transaction after the update. Any error it adds to errors
	    		// rolls back the saved update as well, and the form is shown again through the
	    		// default mapping.
	    		processClassifierFields((PropertyFormActionForm)abstractActionForm, resource, errors, request);
		        
	    		if (errors.size() != 0)
	    		{
	    			opTransaction.rollback();
			        return getDefaultMapping(mapping, request);
	    		}
	    		
	            opTransaction.commit();
		        
		        updateResourceTreeContext(resource, request);
		
		        // resource.getName() may now carry an extension the form name lacks, so both sides
		        // are compared without extensions. Only a real rename sets the "refresh" context.
		        if (!StringUtil.removeExtension(resource.getName()).equals(actionForm.getName()))
		        {
		            actionForm.setActionContext("refresh");
		        }
		
		        String name = StringUtil.removeExtension(resource.getName());
		
		        RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.updated",
		                                                                        new String[] { name },
		                                                                        "/Alerts/Object Updated",
		                                                                        request);
	        }
	        catch (Exception e)
	        {
	        	// Also reached when commit, the tree-context update or the notification throws.
	        	// The transaction is rolled back and the same exception is rethrown unchanged.
	        	opTransaction.rollback();
	        	throw e;
	        }
		}
        else
		{
	    	updateFile( resource.getResourceId(), actionForm, request );
		}

        // Uses the resource as it stands after the update. An update that leaves the user without
        // READ access returns the no-permission forward instead of success.
        if (!SecurityUtil.userHasObjectPermission(resource, Permissions.READ, null, request)) 
        {
            return mapping.findForward(FORWARD_NO_PERMISSION);
        }
        
        return findForwardWithFormKey(mapping, "success", request);
    }
	
	/**
	 * Updates the resource held in the current tree context with the current values.
	 */
	protected void updateResourceTreeContext(Resource resource, HttpServletRequest request)
	{
		// Associated actions and objects leave the tree node alone, so the node keeps the object
		// it already holds.
		if (ObjectContextUtil.getIsAssociatedAction(request) || ObjectContextUtil.getIsAssociatedObject(request))
		{
			return;
		}

        TreeContext treeContext = HttpContext.getTreeContext(request);
        ObjectTreeNode currentTreeNode = (ObjectTreeNode)treeContext.getCurrentTreeNode();

        if (currentTreeNode != null)
        {
            currentTreeNode.setObject(resource);
        }
	}
	
    /**
     * Updates the specified resource with current property/user field values.
     * <p>
     * This method does not save the updated resource.
     * 
     * @param resource an Object Framework Object
     * @param propertyFormActionForm a PropertyFormActionForm instance
     * 
     * @throws Exception
     */
    protected void updateResource(Resource resource, PropertyFormActionForm propertyFormActionForm, HttpServletRequest request) 
    	throws Exception
    {
    	TreeMap<String, PropertyActionForm> propertyActionForms = propertyFormActionForm.getPropertyActionFormsHashMap();

        ArrayList<Bundle> bundles = resource.getLatestVersion().getBundles();

        updateDraftProperty(propertyFormActionForm, bundles, request);
		
        for (PropertyActionForm propertyActionForm : propertyActionForms.values()) 
        {
        	// Read-only forms are skipped except the Name system field in create mode, forms of
        	// data type 11, and the draft form. Only those may change the bundles.
        	if (!propertyActionForm.getIsReadOnly()
        		|| (propertyActionForm.getIsSystemType() && "Name".equals(propertyActionForm.getPropertyName())
        	    && "create".equals(propertyActionForm.getMode()) )
        	    || 11 == propertyActionForm.getDataType()
        	    || (propertyFormActionForm.getHasDraftField() && propertyActionForm == getDraftActionForm(propertyFormActionForm, bundles)))
        	{
	            updateResource(resource, propertyActionForms, propertyActionForm, bundles,
	            			propertyFormActionForm.getMode(), request);
        	}
        }
        
        // The edited list is stored back on the version. The list may have gained or lost bundles
        // in updatePropertyValue or removePropertyFromResource.
        resource.getLatestVersion().setBundles(bundles);
    }

    /**
     * Updates the specified resource with the given property or user field.
     * 
     * @param resource an Object Framework Object
     * @param propertyActionForms an map of PropertyActionForm instances, keyed by
     * 			    the field's bundle name + "." + property name
     * @param propertyActionForm a PropertyActionForm instance
     * @param bundles a List of Object Framework Bundle instances
     * @param mode the form's mode
     * @param request an HttpServletRequest object
     * 
     * @throws Exception
     */
    protected void updateResource(Resource resource,
    								TreeMap<String, PropertyActionForm> propertyActionForms,
    								PropertyActionForm propertyActionForm,
    								List<Bundle> bundles,
    								String mode,
    								HttpServletRequest request) throws Exception
    {
		// System-type forms are checked first, so they never reach the data-type branches below.
		// Only Name and Description of such forms affect the resource.
		if (propertyActionForm.getIsSystemType()) 
		{
			updateResourceValue(resource, propertyActionForm, request);
		}
    	else if (5 == propertyActionForm.getDataType())
    	{
    		updateCurrencyPropertyValue(bundles, propertyActionForm, request);
    	}
        else if (12 == propertyActionForm.getDataType())
        {
            updateClassifierProperty(resource, bundles, propertyActionForms, propertyActionForm, request);
        }
        else if (11 == propertyActionForm.getDataType()
			&& "$NO_VALUE$".equals(propertyActionForm.getValue()))
        {
			if ("create".equals(mode))
			{
				propertyActionForm.setValue("");
				updatePropertyValue(bundles, propertyActionForm, request);
			}
			else
			{
				removePropertyFromResource(bundles, propertyActionForm, request);
			}
        }
		else 
		{
		    updatePropertyValue(bundles, propertyActionForm, request);
		}
    }
    
    /**
     * Gets the comment for the resource.
     * 
     * @param actionForm a PropertyFormActionForm instance
     * 
     * @return the form's comment if specified,
     * 		<br/>otherwise the String value of the 'Comment' system field
     */
    private String getComment(PropertyFormActionForm actionForm)
    {
        // Use the comment form property to determine the object's comment.
        String comment = actionForm.getComment();
        
        // The form's own comment wins. Otherwise the "Comment" field of "System Fields" is used,
        // and the result is null when neither exists.
        if (!StringUtil.isGood(comment))
        {
        	TreeMap<String, PropertyActionForm> propertyActionFormsMap = actionForm.getPropertyActionFormsHashMap();        	
        	PropertyActionForm propertyForm = PropertyFormUtil.getPropertyActionForm("Comment",
							        "System Fields",
							        propertyActionFormsMap);
        	
        	if (propertyForm != null)
        	{
            	comment = propertyForm.getValue();
        	}
        }
        
        return comment;
    }

    /**
     * Updates the specified resource's property value. 
     * 
     * @param resource an Object Framework Object instance
     * @param propertyForm a PropertyActionForm instance
     * 
     * @throws Exception
     */
    protected void updateResourceValue(Resource resource, PropertyActionForm propertyForm, HttpServletRequest request) throws Exception
    {
        String value = propertyForm.getValue();
        String attributeName = propertyForm.getPropertyName();

        if ("Name".equals(attributeName)) 
        {
            resource.setName(value);
        }
        else if ("Description".equals(attributeName)) 
        {
            resource.setDescription(value);
        }
    }

    /**
     * Updates the specified resource's property value.
     * 
     * @param bundles a List of Object Framework Bundles
     * @param propertyForm a PropertyActionForm instance
     * @param request an HttpServletRequest object
     * 
     * @throws Exception
     */
    protected void updatePropertyValue(List<Bundle> bundles,
    									PropertyActionForm propertyForm,
    									HttpServletRequest request) throws Exception
    {
        String bundleName = propertyForm.getBundleName();
        String propertyName = propertyForm.getProperty().getName();
        Property property = ObjectPropertyUtil.findProperty(bundleName, propertyName, bundles);

        if (property == null) 
        {
            Bundle bundle = ObjectPropertyUtil.findBundle(bundleName, bundles);
            // With no bundle yet, the whole bundle is built from its metadata type and the
            // property is looked up again inside it. This assumes createBundle adds that property.
            if (bundle == null) 
            {            
            	MetaDataService metaDataService = HttpContext.getOpenpagesSession(request).getMetaDataService();
        		BundleType bundleType = metaDataService.getBundleType(bundleName);
	            bundle = BundlePropertyUtil.createBundle(bundleType);
	            bundles.add(bundle);
	            property = ObjectPropertyUtil.findProperty(bundleName, propertyName, bundles);
            } 
            else
            {
                // A newly created property starts with the form value. The update below then
                // applies the same value with the form's date, time and enum styles.
                List<Property> properties = bundle.getProperties();
    			property = BundlePropertyUtil.createProperty(propertyForm.getProperty().getPropertyType(),
    														 propertyForm.getValue());
                properties.add(property);
                bundle.setProperties((ArrayList)properties);
            }
        }

		// Multi-valued properties take the form's values array. Single-valued ones take
		// getValue(), and the array is ignored.
		if (property.getPropertyType().getIsMultiValued()) 
		{
			String[] values = propertyForm.getValues();
			BundlePropertyUtil.updatePropertyValues(property,
																	values,
																	BundlePropertyUtil.determinePropertyDateStyleSaveEditForm(null, request),
																	BundlePropertyUtil.determinePropertyTimeStyle(null, request),
                                                                    propertyForm.getEnumValStyle(),
																	false,
																	request);
		}
		else 
		{
			String value = propertyForm.getValue();
	        boolean isRichText = false;
	        
	        // Rich Text property.
	        if ("Rich Text".equals(propertyForm.getDisplayType())
	        		|| ("On Demand Rich Text".equals(propertyForm.getDisplayType())
	        		&&  11 == propertyForm.getDataType()))
	        {
	            isRichText = true;
	        }
	        
			BundlePropertyUtil.updatePropertyValue(property,
																  value,
																  BundlePropertyUtil.determinePropertyDateStyleSaveEditForm(null, request),
																  BundlePropertyUtil.determinePropertyTimeStyle(null, request),
																  propertyForm.getEnumValStyle(),
																  false,
																  isRichText,
																  request);
		}
    }
    
    /**
     * Updates the specified resource's property value as a taxonomy. 
     * 
	 * @param resource the object containing the classifier property
	 * @param bundles the object bundles
	 * @param propertyActionForms the forms of the fields in the current view
	 * @param propertyActionForm a PropertyActionForm instance
     * @param request an HttpServletRequest object
     * 
     * @throws Exception
     */
    protected void updateClassifierProperty(Resource resource,
											List<Bundle> bundles,
											TreeMap<String, PropertyActionForm> propertyActionForms,
											PropertyActionForm propertyActionForm,
											HttpServletRequest request) throws Exception
    {
        String bundleName = propertyActionForm.getBundleName();
        String propertyName = propertyActionForm.getProperty().getName();
        ClassifierProperty property = (ClassifierProperty)ObjectPropertyUtil.findProperty(bundleName, propertyName, bundles);

        // Get the classifier configuration to know which properties are expected to be ticked based on the suggested tags value.
        String classifierName = property.getPropertyType().getComputationHandlerAttributeValue("Classifier Name");
        ClassifierConfig config = classifierConfigService.getConfig(classifierName, request);
        if ("Enumeration".equals(config.getClassifierType())) 
        {
        	List<PropertyType> classifierFieldTypes = ClassifierUtil.convertClassifierFieldsToPropertyTypes(config.getFields());
        	ListMultimap<PropertyType, String> propertyTypeValues = ClassifierUtil.mapPropertyTypeToValues(classifierFieldTypes, 
        			ClassifierUtil.getSelectedSuggestions(propertyActionForm.getValue()));
        	// Only enumeration classifiers fill other fields. A field shown in the current view is
        	// skipped, so the value the user entered there wins over the suggestion.
        	for(PropertyType propertyType : propertyTypeValues.keys()) {
        		if(!isPropertyInCurrentView(propertyActionForms, propertyType)) {
        			// if property is not in view, auto update.
        			logger.info("Auto-updating the following property based on classifier: {}", propertyType.getName());
        			Property p = resource.getProperty(propertyType.getBundleTypeId(), propertyType.getPropertyTypeId());
        			if(propertyType.getIsMultiValued()) {
        				BundlePropertyUtil.updatePropertyValues(p, propertyTypeValues.get(propertyType),
        						BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME, request);
        			} else {
        				// A single-valued field takes only the first mapped value. An empty list
        				// leaves the field untouched.
        				List<String> propertyTypeValue = propertyTypeValues.get(propertyType);
        				if(CollectionUtils.isNotEmpty(propertyTypeValue)) {
        					BundlePropertyUtil.updatePropertyValue(p, propertyTypeValue.get(0), BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME,
                                    request);
        				}
        			}
        		}
        	}
        }
        // Update with the latest input string.
        property = ClassifierUtil.updateInputStringAndTimeStamp(property, propertyActionForm.getValue());
        BundlePropertyUtil.updatePropertyValue(property, propertyActionForm.getValue(), propertyActionForm.getEnumValStyle(), request);
    }
    
    /** 
     * Return true if property type is in current view.
     * @param forms - field group forms
     * @param propertyType - property type of the mapped classifier field to check if property is in group
     * @return true - if property is in current view 
     */
    protected static boolean isPropertyInCurrentView(TreeMap<String, PropertyActionForm> forms, PropertyType propertyType) {
    	// A field counts as in view when a form exists for its property name under its bundle
    	// type's name.
    	PropertyActionForm propertyActionForm = PropertyFormUtil.getPropertyActionForm(
							    	propertyType.getName(), 
							    	MetadataCache.getBundleType(propertyType.getBundleTypeId()).getName(), 
							    	forms);
    	if (propertyActionForm != null) {
    		return true;
    	}
    	return false;
    }

	/**
     * Updates the specified resource's currency property value.
     * 
     * @param bundles a List of Object Framework Bundles
     * @param propertyForm a PropertyActionForm instance
     * @param request an HttpServletRequest object
     * 
     * @throws Exception
     */
	protected void updateCurrencyPropertyValue(List<Bundle> bundles,
												PropertyActionForm propertyForm,
												HttpServletRequest request) throws Exception
	{
		// Both casts assume every form routed here is a CurrencyPropertyActionForm whose property
		// is a CurrencyProperty. Any other form throws ClassCastException.
		CurrencyPropertyActionForm currencyForm = (CurrencyPropertyActionForm)propertyForm;
        String bundleName = propertyForm.getBundleName();
        String propertyName = propertyForm.getProperty().getName();
        com.prilaro.sdk.repository.Property property = ObjectPropertyUtil.findProperty(bundleName, propertyName, bundles);
		CurrencyProperty currencyProperty = (CurrencyProperty)(Object)property;
		
    	/*
    	 * An amount change can impact the associated currency code's value,
    	 * so updating the amount and currency code should be done together. 
    	 */
    	if (isCurrencyCodeUpdateRequired(currencyForm))
    	{
			BundlePropertyUtil.updatePropertyValue(currencyProperty.getLocalCodeProperty(),
													currencyForm.getCodeActionForm().getValue(),
													BundlePropertyUtil.determinePropertyDateStyle(null, request),
													BundlePropertyUtil.determinePropertyTimeStyle(null, request),
													BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME,
													false,
													request);
    	}
    	
		BundlePropertyUtil.updatePropertyValue(currencyProperty.getLocalAmountProperty(),
												currencyForm.getAmountActionForm().getValue(),
												BundlePropertyUtil.determinePropertyDateStyle(null, request),
												BundlePropertyUtil.determinePropertyTimeStyle(null, request),
												BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME,
												false,
												request);
		BundlePropertyUtil.updatePropertyValue(currencyProperty.getBaseAmountProperty(),
												currencyForm.getBaseAmountActionForm().getValue(),
												BundlePropertyUtil.determinePropertyDateStyle(null, request),
												BundlePropertyUtil.determinePropertyTimeStyle(null, request),
												BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME,
												false,
												request);
		BundlePropertyUtil.updatePropertyValue(currencyProperty.getExchangeRateProperty(),
												currencyForm.getExchangeRateActionForm().getValue(),
												BundlePropertyUtil.determinePropertyDateStyle(null, request),
												BundlePropertyUtil.determinePropertyTimeStyle(null, request),
												BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME,
												false,
												request);
	}
	
	/**
	 * Returns whether the currency code requires updating based on the form's
	 * current values.
	 * 
	 * @param currencyForm a CurrencyPropertyActionForm instance
	 * 
	 * @return true should update the currency code's value
	 */
	private boolean isCurrencyCodeUpdateRequired(CurrencyPropertyActionForm currencyForm)
	{
		// On create there is no original value to compare, so the code is always written.
		if ("create".equals(currencyForm.getMode()))
		{
			return true;
		}
		
		// Missing original values count as "". Example: original amount "100", current "100",
		// original and current code "USD" gives false, so the code is not rewritten.
		String currentAmount = (currencyForm.getAmountActionForm() != null)
								? currencyForm.getAmountActionForm().getValue()
								: "";
		String originalAmount = (currencyForm.getAmountActionForm().getOriginalValues() != null
									&& currencyForm.getAmountActionForm().getOriginalValues().length > 0)
												? currencyForm.getAmountActionForm().getOriginalValues()[0]
												: "";
		
		if (!currentAmount.equals(originalAmount))
		{
			return true;
		}

		String currentCodeValue = (currencyForm.getCodeActionForm() != null)
									? currencyForm.getCodeActionForm().getValue()
									: "";
		String originalCodeValue = (currencyForm.getCodeActionForm().getOriginalValues() != null
		                            && currencyForm.getCodeActionForm().getOriginalValues().length > 0)
		                                       ? currencyForm.getCodeActionForm().getOriginalValues()[0]
		                                       : "";
		
		if (!currentCodeValue.equals(originalCodeValue))
		{
			return true;
		}

		return false;
	}

    /**
     * Assigns the Draft or Publish value to the resource's Draft Status property.
     * <p>
     * This method does not save the Resource.
     * 
     * @param propertyFormActionForm a PropertyFormActionForm instance
     * @param bundles a List of Object Framework bundles
     * @param request an HttpServletRequest object
     * 
     * @throws Exception if the property value cannot be updated
     */
    protected void updateDraftProperty(PropertyFormActionForm propertyFormActionForm,
    								   List<Bundle> bundles,
    								   HttpServletRequest request) throws Exception
    {
    	if (!propertyFormActionForm.getHasDraftField())
    	{
    		return;
    	}

    	String value = null;
    	
    	if (propertyFormActionForm.isDraftValue())
    	{
    		// Both registry lookups default to "" when the setting is absent.
    		value = Registry.getStringValue("/OpenPages/Applications/Common/Configuration/Required Field Validation/Draft Status Value", "");
    	}
    	else
    	{
    		value = Registry.getStringValue("/OpenPages/Applications/Common/Configuration/Required Field Validation/Publish Status Value", "");
    	}

        try
        {
            PropertyActionForm draftActionForm = getDraftActionForm(propertyFormActionForm, bundles);
        	// parts[0] is the bundle name and parts[1] the property name of the Draft Status
        	// field. The same split is used in getDraftActionForm.
        	String[] parts = ObjectDraftUtil.getDraftPropertyPathParts();
        	String bundleName = parts[0];
        	String propertyName = parts[1];
        	Property draftProperty = ObjectDraftUtil.getDraftProperty(bundles, bundleName, propertyName);

        	// With no draft field on the form, no later step would write the value. A stand-alone
        	// form is built and written into the bundles straight away.
        	if (draftActionForm == null)
            {
            	draftActionForm = new PropertyActionForm();
            	draftActionForm.setBundleName(bundleName);
            	draftActionForm.setProperty(draftProperty);
            	if (draftProperty.getPropertyType().getIsMultiValued()) 
                {
                	draftActionForm.setValues(new String[] {value});
                }
                else 
                {
                	draftActionForm.setValue(value);
                }
            	draftActionForm.setEnumValStyle(BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME);
                updatePropertyValue(bundles, draftActionForm, request);
            }
            else
            {
            	draftActionForm.setEnumValStyle(BundlePropertyUtil.EnumValueStyles.SYSTEM_NAME);

            	if (draftProperty.getPropertyType().getIsMultiValued())
            	{
                    draftActionForm.setValues(new String[] {value});
                }
                else 
                {
                    draftActionForm.setValue(value);
                }
            }
        }
        catch (ObjectDraftUtil.DraftInfoException e)
        {
        	/* The draft status property is unavailable;
        	 * the bundles are left unchanged.
        	 */
        }
    }

    /**
     * Retrieves the ActionForm used to hold the Draft status property.
     * 
     * @param propertyFormActionForm a PropertyFormActionForm instance
     * @param bundles a List of object bundles.
     * 
     * @return a PropertyActionForm instance or null if not found
     * 
     * @throws ObjectDraftUtil.DraftInfoException if the Draft Status property path cannot be determined
     */
    private PropertyActionForm getDraftActionForm(PropertyFormActionForm propertyFormActionForm,
    												List<Bundle> bundles)
    	throws ObjectDraftUtil.DraftInfoException
    {
    	String[] parts = ObjectDraftUtil.getDraftPropertyPathParts();
    	String bundleName = parts[0];
    	String propertyName = parts[1];
        PropertyActionForm draftActionForm = PropertyFormUtil.getPropertyActionForm(propertyName,
        																			 bundleName,
        																			 propertyFormActionForm);
        return draftActionForm;
    }

    /**
     * Updates the specified file-based object.
     * 
     * @param resourceId an object's ID value
     * @param actionForm a PropertyFormActionForm instance
     * @param request an HttpServletRequest object
     * 
     * @throws Exception if a problem occurs during execution
     */
    protected void updateFile(ResourceId resourceId, PropertyFormActionForm actionForm, HttpServletRequest request) 
    		throws Exception
    {
        RepositoryService repository = HttpContext.getRepositoryService(request);
        Resource resource = repository.getResource(resourceId, new ResourceOptions());

        boolean isCheckedOut = resource.getCheckedOut();
        
        // Checks out only when the file is not already checked out. The matching check-in below
        // happens only in that case, so a file the user had already checked out stays checked out.
        if (!isCheckedOut) 
        {
    	    resource = repository.checkoutFile(resourceId);
        }
		
		updateResource(resource, actionForm, request);
	    Version latestVersion = resource.getLatestVersion();
        String comment = getComment(actionForm);
        latestVersion.setComment(comment);
        
        FileUploadActionForm form = FileClient.getFileUploadForm(actionForm);

        if (form != null)
        {
	        FormFile formFile = form.getFormFile();

	        // A zero-size upload still saves the changed properties. The stream is passed as null
	        // and the content length is left as it was.
	        if (formFile.getFileSize() > 0) 
	        {
	            resource.getLatestVersion().setContentLength(formFile.getFileSize());
	            repository.updateResource(resource, formFile.getInputStream());
	        }
	        else
	        {
	        	//
	        	// Update meta-data even though no file exists.
	        	//
	    	    repository.updateResource(resource, null);
	        }
        }

        if (!isCheckedOut) 
        {
        	repository.checkinFile(resourceId);
        }
    }

    /**
     * Determine the forward to be returned when saving a resource.
     * This implementation always returns the 'success' forward.
     * 
     * @param mapping the ActionMapping object
     * @param parameters the Page Parameter information from the request
     * @param request an HttpServletRequest object
     * 
     * @return the forward as an ActionForward
     */
    protected ActionForward determineForward(ActionMapping mapping, PageParameters parameters,
    		HttpServletRequest request) throws Exception
    {
		return mapping.findForward("success");
	}
    
    /**
     * Gets the parent object for the specified form's object.
     * 
     * @param actionForm an object form instance
     * 
     * @return the parent object as an AbstractObject or null if not found
     */
    protected AbstractObject getParentObject(PropertyFormActionForm actionForm, HttpServletRequest request)
    	throws Exception
    {
    	// When creating a child object in object tree context, get the parent object
		PageParameterUtil.getParentTypeName(actionForm.getParameters());
		AbstractObject parentObject = null;
		// Only a positive ID loads a parent, read for the request's reporting period selection. A
		// zero or negative ID gives null.
		long parentObjectId = PageParameterUtil.getParentObjectId(actionForm.getParameters());

		if (parentObjectId > 0)
		{
			parentObject = ResourceClient.getResource(new ResourceId(parentObjectId),
					ResourceClient.getReportingPeriodSelection(request), request);
		}
		
		return parentObject;
    }
    
    /**
     * Creates a new object.
     * 
     * @param name the new object's name
     * @param description the new object's description value
     * @param folderPath the new object's folder path value
     * @param comment the new object's comment value
     * @param bundles the Object Framework Bundle list
     * @param objectTypeName the type for the object to create
     * @param parentObjectId the parent object's ID
     * @param request the HttpServletRequest instance
     * 
     * @return the newly created object as a Resource instance
     * 
     * @throws Exception if the creation fails
     */
    protected Resource createObject(String name, String description, String folderPath, String comment,
    							 List<Bundle> bundles, String objectTypeName, ResourceId parentObjectId, HttpServletRequest request) throws Exception
    {
    	CreateObjectOptions options = new CreateObjectOptions();
 
    	options.setFolderFullPath(folderPath);
    	options.setParentObjectId(parentObjectId);
    	options.setDescription(description);
    	options.setComment(comment);
    	
    	options.setRetryIfDuplicate(true);
    	
    	ObjectService objectService = HttpContext.getObjectService(request);
    	
         // The created notification uses the requested name, not the name of the returned object.
         Resource newObject = objectService.create(name,
				                             	   bundles,
				                             	   objectTypeName,
				                             	   options);

         RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.created",
                                                                         new String[] { name },
                                                                         "/Alerts/Object Created",
                                                                         request);
		
		return newObject;
    }
    
    /**
     * Saves the specified action errors for later retrieval so that they can be displayed on the UI.
     * 
     * @param request an HttpServletRequest object
     * @param errors the errors to store for later retrieval
     */
    @Override
    protected void saveErrors(HttpServletRequest request, ActionMessages errors)
    {
    	super.saveErrors(request, errors);
    	
        // The session copy is written only when there are errors. An empty set leaves any entry
        // from an earlier request in place.
        if (errors.size() > 0)
        {
            // Save the errors so they can be displayed.
            request.getSession().setAttribute( "com.openpagesactivityViewErrors", errors );
        }
    }
    
    /**
     * Removes the property from the configured bundle.
     * 
     * @param bundles the object bundle list
     * @param propertyActionForm the configured property's UI form
     * 
     * @throws OpenpagesSessionException if a session issue occurs
     * @throws OpenpagesServiceException general Foundation error
     * @throws BundleTypeNotFoundException if the bundle doesn't exist
     */
    private void removePropertyFromResource(List<Bundle> bundles,
    										PropertyActionForm propertyActionForm,
    										HttpServletRequest request)
    	throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException
    {

    	MetaDataService metaDataService = HttpContext.getMetadataService(request);
		BundleType bundleType = metaDataService.getBundleType(propertyActionForm.getBundleName());
    	Bundle bundle = ObjectPropertyUtil.findBundle(bundleType.getName(), bundles);

    	if (bundle != null)
    	{
        	PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(propertyActionForm.getPropertyTypeId());
        	Property property = bundle.getProperty(propertyTypeId);
        	ArrayList<com.prilaro.sdk.repository.Property> properties = bundle.getProperties();
        	properties.remove(property);
        	
        	// A bundle whose last property was removed is dropped from the list rather than kept
        	// empty. A bundle missing from the list leaves everything unchanged.
        	if (properties.size() == 0)
        	{
        		bundles.remove(bundle);
        	}
        	else
        	{
        		bundle.setProperties(properties);
        	}
    	}
    }
    
    /**
     * Subclasses may add errors here. Any error causes handleUpdate to roll back the update
     * already made in the same transaction.
     */
    protected void processClassifierFields(PropertyFormActionForm actionForm, Resource resource,
                                           ActionErrors errors, HttpServletRequest request)
        throws Exception
    {
        
    }
    
    protected void setClassifierConfigService(ClassifierConfigService classifierConfigService)
    {
    	this.classifierConfigService = classifierConfigService;
    }
}
