/*
 * Validates a propertyType element and sets up the state read by the enum handlers nested under
 * it. It first requires a non-blank currentBundleTypeName and reports a missing parent tag
 * otherwise. When one is present, it forwards the attribute validation results, stores the
 * property's name and multiValued value, and appends a copy of its attributes to
 * propertyTypesFromXML under the bundle type name. For Long String properties it also tracks those
 * whose length qualifier is 2 and compares the new qualifier with the target's. endElements clears
 * the stored name and multiValued value afterwards.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.propertytype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Property Type is processed here.
 * 
 */
public class PropertyTypeHandler extends AbstractObjectManagerHandler
{
	// XML Schema Tag name
	public static final String XML_PROPERTYTYPE = "propertyType";
	
	/**
	 * PropertyType constructor
	 * 
	 * @param session
	 * @param documentLocator
	 */
	public PropertyTypeHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	public String getId()
	{
		return "";
	}

	public String getDTDElement()
	{
		return "";
	}

	public String getDTD()
	{
		return "";
	}

	protected void readXML(String namespaceURI, String localName, String qName,	Attributes attrList){
		if(!isValidateMode()) return;
		propertyTypeValidation(qName, attrList);
	}
	
	public void propertyTypeValidation(String qName, Attributes attrList) {
		if(qName.equals(XML_PROPERTYTYPE)){
    		ValidationResult result = new ValidationResult();
    		
    		// Without an enclosing bundle type there is no key to file the property under, so the
    		// rest of the processing is skipped once the result is marked invalid.
    		if(currentBundleTypeName == null || currentBundleTypeName.trim().equals("")){
    			result.setIsValid(false);
    			result.setType(-1);
    			result.setMessage(ValidationServiceUtil.parentTagMissingMessage(XML_PROPERTYTYPE, "name", attrList.getValue("name"), "bundleType"));
    			sendToValidationReport(result);
    		}
    		
    		if(result.getIsValid()){
    			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
    			
    			for(ValidationResult vr : results){
    				sendToValidationReport(vr);
    			}
    			
				currentPropertyTypeName = attrList.getValue("name");
				
				// The length checks run only when validation has succeeded so far and a target
				// bundle type object is loaded; other data types skip them.
				if(validationStatus && bundleTypeObject != null && attrList.getValue("dataType").equals("Long String")){
					int newLengthQualifier = ValidationServiceUtil.convertLengthQualifierStringToInt(attrList.getValue("dataLength"));
					
					// A property whose qualifier converts to 2 is listed once per bundle type in
					// largeTextPropertiesFromXML; the contains check stops a repeated name from
					// being added twice.
					if(newLengthQualifier == 2){
						List<String> largeTextProperties = largeTextPropertiesFromXML.get(currentBundleTypeName);
						
						if(largeTextProperties != null){
							if(!largeTextProperties.contains(currentPropertyTypeName)){
								largeTextProperties.add(currentPropertyTypeName);
							}
						}
						else{
							largeTextProperties = new ArrayList<String>();
							largeTextProperties.add(currentPropertyTypeName);
						}
						
						largeTextPropertiesFromXML.put(currentBundleTypeName, largeTextProperties);
					}
					
					PropertyType actualPropertyType = null;
					
					for(PropertyType propertyType : bundleTypeObject.getPropertyTypes()){
						if(propertyType.getName().equals(attrList.getValue("name"))){
							actualPropertyType = propertyType;
							break;
						}
					}
					
					if(actualPropertyType != null){
						int actualLengthQualifier = actualPropertyType.getLengthQualifier();
						
						// Example: a target qualifier of 2 and a new qualifier of 1 is reported as
						// an invalid data length change, while equal or larger values pass. No
						// comparison happens if the target has no property of this name.
						if(newLengthQualifier < actualLengthQualifier){
							ValidationResult dataLengthResult = new ValidationResult();
							dataLengthResult.setIsValid(false);
							dataLengthResult.setType(-1);
							dataLengthResult.setMessage(ValidationServiceUtil.invalidDataLengthConversion("propertyType", "dataLength", attrList.getValue("dataLength")));
							sendToValidationReport(dataLengthResult);
						}
					}
				}
				
				// EnumTypeHandler reads multiValuedString when an enumType element follows.
				multiValuedString = attrList.getValue("multiValued");
	    		
	    		AttributesImpl ctAttrs = new AttributesImpl();
	    		ctAttrs.setAttributes(attrList);
	    		
	    		// The copy is needed because the SAX Attributes object is only valid during this
	    		// callback; each bundle type's list grows in document order.
	    		ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(currentBundleTypeName);
	    		
	    		if(propertyTypes== null){
	    			propertyTypes = new ArrayList<AttributesImpl>();
	    			propertyTypes.add(ctAttrs);
	    		}
	    		else{
	    			propertyTypes.add(ctAttrs);
	    		}
	    		
	    		propertyTypesFromXML.put(currentBundleTypeName, propertyTypes);
    		}
    	}
	}
	
	/**
	 * Clearing the name and multiValued value stops a later enum element from being tied to a
	 * property type that has already ended.
	 */
	@Override
	public void endElements(){
		currentPropertyTypeName = "";
		multiValuedString = "";
	}
}
