/*
 * Validates an enumType element and blocks turning a multi-valued property single-valued. After
 * forwarding the attribute validation results, it looks up the current bundle type in the target.
 * It reports an error if the enclosing property type's multiValued value parses as false while the
 * target's property of the same name is multi-valued. It relies on currentBundleTypeName,
 * currentPropertyTypeName and multiValuedString having been set while reading an enclosing
 * propertyType element.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.propertytype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Enum Type is processed here.
 * 
 */
public class EnumTypeHandler extends AbstractObjectManagerHandler
{
	// XML Schema Tag name
	public static final String XML_ENUMTYPE = "enumType";
	
	/**
	 * EnumType constructor
	 * 
	 * @param session
	 * @param documentLocator
	 */
	public EnumTypeHandler(ObjectManagerSession session, Locator documentLocator)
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
		enumTypeValidation(qName, attrList);
	}
	
	public void enumTypeValidation(String qName, Attributes attrList) {
		if(qName.equals(XML_ENUMTYPE)) {
    		List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
    		
    		for(ValidationResult result : results){
    			sendToValidationReport(result);
    		}
    		
    		boolean inTargetMultiValued = false;
    		try{
    			if(isValidThroughValidation(results)){
    				// Boolean.parseBoolean gives false for null, empty or any text other than a
    				// case-insensitive true, so a missing multiValued value also leads to the
    				// target lookup. A null or empty bundle type name skips the lookup.
    				if(!Boolean.parseBoolean(multiValuedString) && currentBundleTypeName!=null && !currentBundleTypeName.equals("")){
    					BundleType bundleType = session.getOpenpagesSession().getMetaDataService().getBundleType(currentBundleTypeName);   					
    					
    					for(PropertyType pt : bundleType.getPropertyTypes()){
    						if(pt.getName().equals(currentPropertyTypeName) && pt.getIsMultiValued()){
    							inTargetMultiValued = true;
    							break;
    						}
    					}
    				}
    			}
    		}
    		catch(OpenpagesSessionException e){
    			return;
    		}
    		catch(OpenpagesServiceException e){
    			return;
    		}
    		catch(BundleTypeNotFoundException e){
    			return;
    		}
    		finally{
    			// The error is sent only when the loop found a multi-valued target property with
    			// the current property name.
    			ValidationResult enumResult = new ValidationResult();
    			if(inTargetMultiValued){
    				enumResult.setIsValid(false);
    				enumResult.setType(-1);
    				enumResult.setMessage("Processing 'propertyType', Attribute: 'multiValued' is 'true' in the target, cannot be changed to 'false'");
    				sendToValidationReport(enumResult);
    			}
    		}
    	}
	}
}
