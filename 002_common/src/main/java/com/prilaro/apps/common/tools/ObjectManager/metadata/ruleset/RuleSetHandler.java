/*
 * Validates ruleSet elements by passing their attributes to the validation service and sending
 * every returned result to the validation report; no dependency check follows. It acts only in
 * validate mode, and elements with any other name are ignored.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.ruleset;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * Rule set Handler class
 * 
 * This class handles the rule set XML elements.
 */
public class RuleSetHandler extends AbstractObjectManagerHandler
{
    public static final String XML_RULESET = "ruleSet";

    /**
	 * Create a RuleSetHandler with an ObjectManagerSession and Locator.
	 * @param session The ObjectManagerSession for session management
	 * @param documentLocator The locator
	 */
    public RuleSetHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * These accessors return empty strings; the handler supplies no id or DTD text of its own.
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

	/**
	 * Outside validate mode the element is passed over.
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if (isValidateMode())
        {
            ruleSetValidation(qName, attrList);
        }
    }

    @SuppressWarnings("unchecked")
	public void ruleSetValidation(String qName, Attributes attrList)
    {
    	// Any other element name leaves the report unchanged.
    	if (qName.equals(XML_RULESET))
        {
        	// Each result is reported whether it is valid or not, and an empty list reports
        	// nothing.
        	List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
            for(ValidationResult result : results) {
            	sendToValidationReport(result);
            }
        }
    }


}
