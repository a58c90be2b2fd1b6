/*
 * Checks a computationHandlerAttribute element in validate mode by handing its attributes to the
 * shared validation service and forwarding each result to the report. Nothing is recorded for
 * later handlers and the target is not consulted.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.propertytype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Computation Handler Attribute is processed here.
 * 
 */

public class ComputationHandlerAttributeHandler extends AbstractObjectManagerHandler
{
	// XML Schema Tag name
	public static final String XML_COMPUTATIONHANDLERATTRIBUTE = "computationHandlerAttribute";
	
	/**
	 * ComputationHandlerAttribute constructor
	 * 
	 * @param session
	 * @param documentLocator
	 */
	public ComputationHandlerAttributeHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	/**
	 * Like the other accessors here, this returns an empty string, so the handler adds no id or
	 * DTD content.
	 */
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
		// Outside validate mode the element is skipped, so no validation call or report entry
		// happens.
		if(!isValidateMode()) return;
		computationHandlerAttributeValidation(qName, attrList);
	}
	
	public void computationHandlerAttributeValidation(String qName, Attributes attrList) {
		// The exact, case-sensitive tag name gates the check; other elements are ignored.
		if(qName.equals(XML_COMPUTATIONHANDLERATTRIBUTE)){
    		List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
    		
    		// Every result goes to the report, so invalid attributes appear there without stopping
    		// the parse.
    		for(ValidationResult result : results){
    			sendToValidationReport(result);
    		}
    	}
	}
	
}
