/*
 * Validates displayTypeProperty elements and remembers the property's name in the inherited
 * displayTypePropertyName field. DisplayTypePropertyValueHandler reads that field to tell which
 * property its value elements belong to, and endElements resets it to an empty string.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class DisplayTypePropertyHandler extends AbstractObjectManagerHandler
{
    public DisplayTypePropertyHandler(ObjectManagerSession session, Locator aLocator)
    {
        super(session, aLocator, TYPE_OBJECT);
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

    protected void readXML(String uri, String localName, String qName, Attributes attrList)
    {
        if (!(isValidateMode()))
        {
        	return;
        }
        displayTypePropertyValidation(qName, attrList);
    }
    
    /**
     * Only the displayTypeProperty element triggers validation and the name capture.
     */
    public void displayTypePropertyValidation(String qName, Attributes attrList)    
    {
    	if (qName.equals(XML_DISPLAYTYPEPROPERTY)) 
        { 
    		List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}
        	// The name is stored whether or not the generic validation passed.
        	displayTypePropertyName = attrList.getValue( "name" ); 
        }
    }
    
	@Override
	public void endElements() 
	{		
		displayTypePropertyName = "";
	}



    public static final String XML_DISPLAYTYPEPROPERTY = "displayTypeProperty";
}
