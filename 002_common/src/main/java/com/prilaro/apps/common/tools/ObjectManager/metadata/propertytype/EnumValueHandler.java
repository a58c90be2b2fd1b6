/*
 * Validates an enumValue element and records a copy of its attributes in enumValuesFromXML,
 * grouped under a key built from the current bundle type and property type names. Recording
 * happens whether or not validation succeeded. It runs only in validate mode, because readXML
 * returns early otherwise.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.propertytype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Enum Value is processed here.
 * 
 */
public class EnumValueHandler  extends AbstractObjectManagerHandler
{
	// XML Schema Tag name
	public static final String XML_ENUMVALUE = "enumValue";
	
	/**
	 * EnumValue constructor
	 * 
	 * @param session
	 * @param documentLocator
	 */
	public EnumValueHandler(ObjectManagerSession session, Locator documentLocator)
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
		enumValueValidation(qName, attrList);
	}
	
	public void enumValueValidation(String qName, Attributes attrList) {
		if(qName.equals(XML_ENUMVALUE)){
    		List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
    		
    		for(ValidationResult res : results){
    			sendToValidationReport(res);
    		}
    		
    		// Example: bundle type Risk and property type Status give the key
    		// Risk###ENUMS###Status, so values of same-named properties in different bundle types
    		// stay separate.
    		String hashKey = currentBundleTypeName + "###ENUMS###" + currentPropertyTypeName;
    		AttributesImpl evAttrs = new AttributesImpl();
    		// The attributes are copied because a SAX parser may reuse the Attributes object after
    		// this callback returns.
    		evAttrs.setAttributes(attrList);
    		
    		ArrayList<AttributesImpl> enumValues = enumValuesFromXML.get(hashKey);
    		
    		if(enumValues == null){
    			enumValues = new ArrayList<AttributesImpl>();
    			enumValues.add(evAttrs);
    		}
    		else{
    			enumValues.add(evAttrs);
    		}
    		
    		// The put matters only for a new list; for an existing list it stores the same list
    		// again. Duplicate values are kept.
    		enumValuesFromXML.put(hashKey, enumValues);
    	}
	}
}
