/*
 * Checks a computationHandler element in validate mode through the shared attribute validation and
 * forwards every result to the validation report; it stores nothing and makes no target lookups.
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
 * Computation Handler is processed here. 
 * 
 */

public class ComputationHandlerHandler  extends AbstractObjectManagerHandler
{
	// XML Schema Tag name
	public static final String XML_COMPUTATIONHANDLER = "computationHandler";
	
	/**
	 * ComputationHandler constructor
	 * 
	 * @param session
	 * @param documentLocator
	 */
	public ComputationHandlerHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}

	/**
	 * An empty id and empty DTD strings are returned, meaning no identifier or DTD fragment comes
	 * from this handler.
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
		// The early return makes this a no-op unless validate mode is on.
		if(!isValidateMode()) return;
		computationHandlerValidation(qName, attrList);
	}
	
	public void computationHandlerValidation(String qName, Attributes attrList) {
		// Only the computationHandler tag, matched case-sensitively, triggers validation.
		if(qName.equals(XML_COMPUTATIONHANDLER)){
    		List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
    		
    		for(ValidationResult result : results){
    			sendToValidationReport(result);
    		}
    	}
	}
	
}
