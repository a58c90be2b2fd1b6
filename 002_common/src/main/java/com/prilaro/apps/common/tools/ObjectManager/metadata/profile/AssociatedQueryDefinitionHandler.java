/*
 * Checks associatedQueryDefinition elements during an XML import parse. In validate mode, readXML
 * passes each start element to the validation method, which sends every result of the generic
 * attribute validation for that element to the validation report. Nothing is stored, and no lookup
 * against the target system is made.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class AssociatedQueryDefinitionHandler extends AbstractObjectManagerHandler
{
    public AssociatedQueryDefinitionHandler(ObjectManagerSession session, Locator aLocator)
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
     * SAX start-element callback. Outside validate mode it returns at once, so no report entries
     * are produced.
     */
    protected void readXML(String uri, String localName, String qName, Attributes attrList)
    {
        if (!(isValidateMode()))
        {
        	return;
        }
        associatedQueryDefinitionValidation(qName, attrList);
    }
    
    public void associatedQueryDefinitionValidation(String qName, Attributes attrList)
    {
        // Elements with any other qName are ignored. The match is exact and case-sensitive.
        if (qName.equals(XML_ASSOCIATEDQUERYDEFINITION)) { 
         	List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}
        }
    }

    public static final String XML_ASSOCIATEDQUERYDEFINITION = "associatedQueryDefinition";
}
