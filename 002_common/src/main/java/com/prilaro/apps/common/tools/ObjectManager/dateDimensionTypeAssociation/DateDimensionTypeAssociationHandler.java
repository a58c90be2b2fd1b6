/*
 * Imports and exports one dateDimensionTypeAssociation element, which ties a bundle's property
 * type to a set of date dimension hierarchies. On import, readXML resolves the bundleName and
 * propertyName attributes to metadata ids and registers the property with the parent
 * DateDimensionTypeAssociationListHandler. The parent's map then collects the hierarchy ids that
 * child DateDimensionTypeHandler elements pass in through addHierarchyId. In validate mode the
 * same attributes are instead checked against the metadata service and the rest of the import XML,
 * and the results go to the validation report. On export, toXML writes the element with its
 * filtered, de-duplicated hierarchies and hands the child elements to DateDimensionTypeHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.dateDimensionTypeAssociation;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class DateDimensionTypeAssociationHandler extends AbstractObjectManagerHandler
{
	public static final String XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION = "dateDimensionTypeAssociation";
	public static final String XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS = "dateDimensionTypeAssociations";
	public static final String XML_CONFIG_DATE_DIMENSION_TYPE = "dateDimensionType";
	public static final String BUNDLE_NAME = "bundleName";
	public static final String PROPERTY_NAME = "propertyName";
	
	/**
	 * Used by handler to store current values of xml attributes
	 */
	private String bundleName;
	private String propertyName;
		
    /**
     * Used by handler to store data model object id
     */	
	private BundleTypeId bundleTypeId;
	/**
	 * Kept by clearAll, which resets only bundleTypeId, so every child dateDimensionType element
	 * read after this association adds its hierarchy to this property type.
	 */
	private PropertyTypeId propertyTypeId;
		
	/**
	 * Constructor for DateDimensionTypeAssociationHandler
	 * @param session
	 * @param documentLocator
	 */
	public DateDimensionTypeAssociationHandler(ObjectManagerSession session,
											   Locator documentLocator)
	{
		super(session, documentLocator,TYPE_OBJECT);
	}
	
	public boolean isShowProcessing()
	{
		return true;
	}
		
	/**
	 * Returns the DTD element name of DateDimensionTypeAssociation configuration XML
	 */
	public String getDTDElement()
	{
		return XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION;
	}
	
	public String getId()
	{
		return XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATIONS;
	}
	
	/**
	 * Returns DTD of DateDimensionTypeAssociation configuration XML
	 */
	public String getDTD()
	{
		StringBuffer sbDTDElements = new StringBuffer();
		
		// A child handler is built here only for its element name and DTD, so the child's
		// declarations follow this element's declarations in the output.
		DateDimensionTypeHandler dateDimensionTypeHandler = new DateDimensionTypeHandler(session, documentLocator);
		
		sbDTDElements
			.append("<!ELEMENT " + XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION + " (" +
					dateDimensionTypeHandler.getDTDElement()+"* " +")>").append("\r\n");
		sbDTDElements
			.append("<!ATTLIST " + XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION + " " 
					+BUNDLE_NAME+" CDATA #REQUIRED>"+"\r\n");
		sbDTDElements
			.append("<!ATTLIST " + XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION + " " 
					+PROPERTY_NAME+" CDATA #REQUIRED>"+"\r\n");
		sbDTDElements.append("\r\n");
		sbDTDElements.append(dateDimensionTypeHandler.getDTD());
				
		return sbDTDElements.toString();
	}
	
	/**
	 * Reads XML configuration file 
	 */	
	protected void readXML(String namespaceURI,
						   String localName,
						   String qName, 
						   Attributes attrList) 
	{
		if (isVerifyMode()) 
		{
			// we don't need to do anything for verify mode
			// for initial pass.
			return; 
		}	
		
		/**
		 * In validate mode only the attributes are validated
		 */
		if (isValidateMode())
		{
			dateDimensionTypeAssociationValidation( qName, attrList);
		}
		
		else
		{

		// Outside validate mode the attributes are read and resolved directly. An invalid name is
		// reported when bValidation is set, but the lookups below still run with that name.
		bundleName = getValue(attrList,BUNDLE_NAME);
		
		if (bValidation && !isNameValid(bundleName))
		{
			invalidAttributeValue(BUNDLE_NAME, bundleName);
		}
		
		propertyName = getValue(attrList,PROPERTY_NAME);
		
		if (bValidation && !isNameValid(propertyName))
		{
			invalidAttributeValue(PROPERTY_NAME, propertyName);
		}

		try
		{
			// The property is looked up inside the resolved bundle, so a property name only has
			// meaning together with its bundle.
			bundleTypeId = getMetaDataService().getBundleTypeId(bundleName);
			propertyTypeId = getMetaDataService().getPropertyTypeId(bundleTypeId, propertyName);
			if(null != propertyTypeId) {
				// Registering the property replaces any list already held for it with an empty
				// one, so a repeated association element for the same property starts over.
				getDateDimensionTypeAssociationListHandler().addPropTypeHierarchyAssociations(propertyTypeId);
				// When the enclosing list element did not ask for explicit listing, the property's
				// current enabled associations are copied in first, and child elements add to
				// them. Example: with explicitListing="false" and stored hierarchies H1 (enabled)
				// and H2 (disabled) for the property, the list is [H1] before any child is read.
				if(!getDateDimensionTypeAssociationListHandler().getExplicitListing()) {
					updateDateDimensionTypeAssociations();
				}
			}
	  	}
		catch (BundleTypeNotFoundException be) 
		{
		    // A missing bundle or property is reported as a validation error that names the
		    // attribute and its value; any other failure is only logged.
		    String[] args = {BUNDLE_NAME, bundleName};		    		    
		    validationError(getMessage("com.om.error.object.doesnot.exist", args));
			logException("", be);
	   	}
		catch (PropertyTypeNotFoundException pe) 
		{
		    String[] args = {PROPERTY_NAME, propertyName};		    		    
		    validationError(getMessage("com.om.error.object.doesnot.exist", args));
			logException("", pe);
	   	}
		catch (Exception e)
		{
			logException("", e);	
		} 
		
	  }
	}
	
	/**
	 * Performs data validation based on the validation xml
	 * This metod is used if OM is running in Validation Mode 
	 */
	public void dateDimensionTypeAssociationValidation( String qName, Attributes attrList)
	{
		
			/**
			 * Validates the attributes and reports the results for this tag
			 */
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
		
			// Attribute-level results are sent to the report only for this element's own tag, but
			// any invalid result stops the checks that follow, whatever the tag.
			if (qName.equals(XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION)) 
			{	
				for(ValidationResult result : results)
				sendToValidationReport(result);
			}
			if (!isValidThroughValidation(results)) return;
			
			String bundleNameStr = getValue(attrList,BUNDLE_NAME);							
			String propertyNameStr = getValue(attrList,PROPERTY_NAME);
			
			boolean bundleTypeinXML = false;
			boolean propertyTypeinXML = false;
			
			// A bundle or property defined elsewhere in the same import XML counts as present, so
			// its metadata lookup is skipped. bundleTypesFromXML holds attribute sets matched on
			// name, and propertyTypesFromXML holds them per bundle name.
			Iterator it = bundleTypesFromXML.iterator();		
			while(it.hasNext())
			{
				AttributesImpl attrs = (AttributesImpl) it.next();						
				if(attrs.getValue("name") != null && attrs.getValue("name").equals(bundleNameStr))
				{
					bundleTypeinXML = true;
					break;
				}				
			}			
			
			if(propertyTypesFromXML.containsKey(bundleNameStr) && propertyTypesFromXML.get(bundleNameStr) != null)
			{
				it = propertyTypesFromXML.get(bundleNameStr).iterator();
				while(it.hasNext())
				{
					AttributesImpl attrs = (AttributesImpl) it.next();						
					if(attrs.getValue("name").equals(propertyNameStr))
					{
						propertyTypeinXML = true;
						break;
					}
				}
			}							
					
			try
			{				
				BundleTypeId bid = null;
				PropertyTypeId pid = null;
				if(!bundleTypeinXML)
					bid =  getMetaDataService().getBundleTypeId(bundleNameStr); 
				
				/* Check for Date Type Availability */
				
				if(!propertyTypeinXML)
				{
					// Only a property that is not defined in the XML has its stored data type
					// compared with the code 4. Any other code reports propertyName as an invalid
					// value and ends validation for this element.
					pid = getMetaDataService().getPropertyTypeId(bid, propertyNameStr); 
					
					
					if( getMetaDataService().getPropertyType(pid).getDataType() != 4 )
					{
													
						/** 
						 * If Property Type is not a date type then invalidValueError with InvalidAttributeValue
						 */ 
						
						ValidationResult validationResult = new ValidationResult();
						// Every failure result in this method is built the same way: isValid
						// false, type -1, and a message naming this element, the offending
						// attribute and its value.
						validationResult.setIsValid(false);
						validationResult.setType(-1);
						validationResult.setMessage(ValidationServiceUtil.
								valueInvalidMessage( XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION,
														PROPERTY_NAME, propertyNameStr	));
						sendToValidationReport(validationResult);
						return;
					}					
				}
			}
			
			catch (BundleTypeNotFoundException be) 
		    { 
				/** 
				 * If Bundle Type is not found then invalidValueError with InvalidAttributeValue
				 */
				
				 ValidationResult validationResult = new ValidationResult();
				 validationResult.setIsValid(false);
				 validationResult.setType(-1);
				 validationResult.setMessage(ValidationServiceUtil.valueInvalidMessage(XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION,
						 												BUNDLE_NAME, bundleNameStr));
				 sendToValidationReport(validationResult);
				 return;
			}
			
			catch (PropertyTypeNotFoundException pe) 
		    {
				/** 
				 * If Property Type is not found then invalidValueError with InvalidAttributeValue
				 */
				
				 ValidationResult validationResult = new ValidationResult();
				 validationResult.setIsValid(false);
				 validationResult.setType(-1);
				 validationResult.setMessage(ValidationServiceUtil.
						 			valueInvalidMessage( XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION,
						 										PROPERTY_NAME, propertyNameStr	));
				 sendToValidationReport(validationResult);
				 return;
			}
			
			catch (Exception e) 
		    {
				/** 
				 * On any other error the bundle name is reported as invalid
				 */
						
				 ValidationResult validationResult = new ValidationResult();
				 validationResult.setIsValid(false);
				 validationResult.setType(-1);
				 validationResult.setMessage(ValidationServiceUtil.
						 				valueInvalidMessage( XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION,
						 										BUNDLE_NAME, bundleNameStr ));
				 sendToValidationReport(validationResult);
				 return;
			}
		}
	
	/**
	 * Writes the association element of the given property type with its included date dimension types
	 */
	public final void toXML(PropertyTypeId propertyTypeId,
			List<HierarchyId> listHirarchyId,
			Writer xmlOutput)
					throws Throwable
	{
		// isValidElementEnd turns false only when the BOM check excludes this association, and the
		// closing tag is then skipped along with everything else.
		Boolean isValidElementEnd = true;
		int objectCount = 0;
		final int PROCESS_INTERVAL = 10;
		final int PAD_INDEX = 2;
		// Collects the hierarchies that pass the filter, each one only once even if the input list
		// repeats an id.
		List<HierarchyId> selectedHirarchyId = new ArrayList<HierarchyId>();
		DateDimensionTypeHandler dateDimensionTypeHandler = new DateDimensionTypeHandler(session, documentLocator);
		if(null != propertyTypeId) {
			PropertyType propertyType = getMetaDataService().getPropertyType(propertyTypeId);
			BundleType bundleType = getMetaDataService().getBundleType(propertyType.getBundleTypeId());
			// The BOM utility is asked whether this bundle and property pair is included under
			// parentDataModelName. The attributes are passed as alternating name and value
			// strings.
			if(session.getBOMUtil().isIncluded(parentDataModelName, 
					XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION, new String[]{BUNDLE_NAME, bundleType.getName(),
					PROPERTY_NAME, propertyType.getName()})) {
				
				writeElementStart(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION, PAD_INDEX,false);					
				writeAttribute(xmlOutput, BUNDLE_NAME, bundleType.getName(), PAD_INDEX);
				writeAttribute(xmlOutput, PROPERTY_NAME, propertyType.getName(), PAD_INDEX);
				writeElementEnd(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION, PAD_INDEX, false, true) ;
				for(HierarchyId hierarchyId : listHirarchyId) {
					Hierarchy hierarchy = getAdminService().getHierarchyById(hierarchyId);
					// A hierarchy is kept only if it still exists and the attribute filter for
					// dateDimensionType under this association lets it through. The filter is
					// keyed by bundle, property and the hierarchy's name.
					if(hierarchy != null && ((session.getBOMUtil().isIncludedAttrFilters(XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION,
							DateDimensionTypeHandler.XML_CONFIG_DATE_DIMENSION_TYPE, 
							4, BUNDLE_NAME, bundleType.getName(), 
							PROPERTY_NAME, propertyType.getName(), "name",
							hierarchy.getName())))  && !selectedHirarchyId.contains(hierarchyId)) {
						selectedHirarchyId.add(hierarchyId);
					}
				}
				// With PAD_INDEX 2, the child handler writes its elements at pad level 4.
				dateDimensionTypeHandler.toXML(selectedHirarchyId, xmlOutput, PAD_INDEX);
			} else {
				isValidElementEnd = false;
			}
		}
		if(isValidElementEnd) {
			writeElementEnd(xmlOutput, XML_CONFIG_DATE_DIMENSION_TYPE_ASSOCIATION, PAD_INDEX, true,true) ;
		}
		showProcessing(objectCount++, PROCESS_INTERVAL );		
		selectedHirarchyId.clear();
	}
	
    /**
     * Resets only bundleTypeId. propertyTypeId and the attribute strings stay set until the next
     * association element overwrites them.
     */
    protected void clearAll()
    {
        bundleTypeId = null;
    }	
    
	
	/**
	 * The parent handler must be a DateDimensionTypeAssociationListHandler, or the cast fails. The
	 * parent owns the shared property-to-hierarchies map.
	 */
	public DateDimensionTypeAssociationListHandler getDateDimensionTypeAssociationListHandler()
	{
		return (DateDimensionTypeAssociationListHandler) getParentHandler();
	}
	
	/**
	 * Fetches the whole association map from the admin service, with levels retrieved. For each
	 * stored hierarchy of propertyTypeId that still exists and is enabled, it appends the id to
	 * the parent's list, and the parent's contains check keeps the ids unique. readXML must have
	 * registered propertyTypeId first.
	 */
	public void updateDateDimensionTypeAssociations() throws Exception {
		DataModelOptions options = new DataModelOptions();
		options.setRetrieveLevels(true);
		Map<PropertyTypeId, List<HierarchyId>> mapPropTypeHierarchyAssociations=getAdminService().listPropTypeHierarchyAssociations(options);
		if(mapPropTypeHierarchyAssociations!=null) {
			List<HierarchyId> listHirarchyId = mapPropTypeHierarchyAssociations.get(propertyTypeId);
			if(listHirarchyId!=null && !listHirarchyId.isEmpty()) {
				Iterator<HierarchyId> dIt=listHirarchyId.iterator();
				while(dIt.hasNext()) {
					HierarchyId hrid=dIt.next();
					Hierarchy hr = getAdminService().getHierarchyById(hrid);
					if(hr != null && hr.getIsEnabled()) {
						getDateDimensionTypeAssociationListHandler().addPropTypeHierarchyAssociations(propertyTypeId, hrid);
					}
				}
			}
		}			
	}
	
	/**
	 * Called by a child dateDimensionType handler with the id it resolved. The id joins the list
	 * of the property most recently resolved by readXML.
	 */
	public void addHierarchyId(HierarchyId hierarchyId) {
		getDateDimensionTypeAssociationListHandler().addPropTypeHierarchyAssociations(propertyTypeId, hierarchyId);
		clearAll();
	}
}
