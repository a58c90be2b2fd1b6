/*
 * Validates objectProfile elements and keeps a copy of each profile's attributes in
 * profilesFromXML. It sets currentObjectProfile to the profile name so that nested handlers, such
 * as the display type check, can name the profile in their messages. endElements resets the
 * current profile to an empty string.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class ObjectProfileHandler extends AbstractObjectManagerHandler
{
    public ObjectProfileHandler(ObjectManagerSession session, Locator aLocator)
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
    	objectProfileValidation(qName, attrList);
    }
    
    public void objectProfileValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_OBJECTPROFILE)) 
        { 
         	List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}
        	
        	
        	// The attributes are copied into a new AttributesImpl because a SAX parser may reuse
        	// the Attributes object it passes to the callback once the callback returns.
        	AttributesImpl pAttrs = new AttributesImpl();
        	pAttrs.setAttributes(attrList);
        	profilesFromXML.add(pAttrs);
        	// The profile name is recorded even if validation failed.
        	currentObjectProfile = attrList.getValue("name");
        }
    }
    
	@Override
	public void endElements() 
	{
		currentObjectProfile = "";
	}

	
    public static final String XML_OBJECTPROFILE = "objectProfile";
}
