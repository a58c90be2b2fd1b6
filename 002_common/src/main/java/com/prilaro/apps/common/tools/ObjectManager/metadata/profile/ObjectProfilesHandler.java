/*
 * Validates the objectProfiles element. In validate mode, each start element that reaches readXML
 * is passed to the validation method, which sends the generic attribute validation results for
 * objectProfiles to the report and ignores every other element name. The handler keeps no state
 * and makes no lookup against the target system.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ObjectProfilesHandler extends AbstractObjectManagerHandler
{
    public ObjectProfilesHandler(ObjectManagerSession session, Locator aLocator)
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

    /**
     * Outside validate mode this handler does nothing, since its only work is validation.
     */
    protected void readXML(String uri, String localName, String qName, Attributes attrList) 
    {
    	if (!(isValidateMode()))
        {
    		return;
        }
    	objectProfilesValidation(qName, attrList);
    }
    
    public void objectProfilesValidation(String qName, Attributes attrList) 
    {
        // The match is on the qualified name, exactly as given.
        if (qName.equals(XML_OBJECTPROFILES)) 
        {
         	List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}
        }
    }
    
    public static final String XML_OBJECTPROFILES = "objectProfiles";
}
