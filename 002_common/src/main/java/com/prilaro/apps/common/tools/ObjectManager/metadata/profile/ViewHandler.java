/*
 * Validates a view element only in validate mode, passing its attributes to the shared validation
 * service and sending each returned result to the validation report; no state is kept between
 * elements.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Views are processed here. 
 *
 */
public class ViewHandler extends AbstractObjectManagerHandler
{
    // XML Schema Tag name
    public static final String XML_VIEW = "view";

    
    /**
     * ViewHandler constructor
     * 
     * @param session
     * @param documentLocator
     */
    public ViewHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * Empty strings are returned for the id and DTD values; this handler defines no identifier or
     * DTD text.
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

    protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList)
    {
    	if(!isValidateMode()) return;
    	 
    	viewValidation(qName, attrList);
    }
    
    public void viewValidation(String qName, Attributes attrList) {
    	// Only an element whose qualified name is exactly view is checked; others pass through
    	// without effect.
    	if(qName.equals(XML_VIEW)){
    		List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
    		
    		// Results are forwarded in the order the service returns them, valid or not.
    		for(ValidationResult result : results){
    			sendToValidationReport(result);
    		}
    	}
    }
}
