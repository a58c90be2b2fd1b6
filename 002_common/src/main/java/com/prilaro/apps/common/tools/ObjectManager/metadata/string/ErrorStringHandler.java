/*
 * Validates errorString elements during a validation run. The element must sit under a
 * localeStrings parent, seen through currentLocaleName; if it does, the generic validation
 * service's results for the element are forwarded to the report. Unlike the application and enum
 * string handlers, no dependency on other elements or on the target is checked, so no session
 * lookups are made.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ErrorStringHandler extends AbstractObjectManagerHandler
{
    public static final String XML_ERRORSTRING = "errorString";

    public ErrorStringHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }
    
    @Override
    public String getId()
    {
        return("");
    }
    
    @Override
    public String getDTDElement()
    {
        return("");
    }
    
    @Override
    public String getDTD()
    {
        return("");
    }
    
    @Override
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        // Outside validate mode the element is neither checked nor reported.
        if (! isValidateMode())
        {
            return;
        }
        
        errorStringValidation(qName, attrList);
    }

    public void errorStringValidation (String qName, Attributes attrList)
    {
        // Elements with any other name pass through without checks or report entries.
        if (qName.equals(XML_ERRORSTRING))
        {
            ValidationResult localeResult = new ValidationResult();
            
            // First, check to see if currentLocaleName is not null or empty
            // The currentLocaleName only gets set if the parent tag is localeStrings
            if(currentLocaleName == null || currentLocaleName.trim().equals(""))
            {
                localeResult.setIsValid(false);
                localeResult.setType(-1);
                localeResult.setMessage(ValidationServiceUtil.parentTagMissingMessage(
                        XML_ERRORSTRING, 
                        "name", 
                        attrList.getValue("name"), 
                        "localeStrings"));
                sendToValidationReport(localeResult);
            }    
                        
            // A missing locale parent stops here, so the element gets only the parent-tag message
            // and no per-attribute results.
            if (localeResult.getIsValid())
            {
                // Each returned result is reported as it comes, valid or not; an empty list adds
                // nothing to the report.
                List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
                for (ValidationResult result : results)
                {
                    sendToValidationReport(result);
                }
            }
        }
    }
}
