package com.prilaro.apps.common.tools.ObjectManager.metadata.ruleset;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Property Update Rule Handler class
 * 
 * This class handles the property update rule XML elements
 * 
 * It validates the content type value through the Validation
 * service and reports a dependency missing message if not found
 */
public class PropertyUpdateRuleHandler extends AbstractObjectManagerHandler
{
    public static final String XML_PROPERTYUPDATERULE = "propertyUpdateRule";

    /**
     * Creates a PropertyUpdateRuleHandler with an ObjectManagerSession and a
     * Locator
     * 
     * @param session
     *            The ObjectManagerSession for session management
     * @param documentLocator
     *            The locator
     */
    public PropertyUpdateRuleHandler(ObjectManagerSession session, Locator documentLocator)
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

    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if (isValidateMode())
        {
            propertyUpdateRuleValidation(qName, attrList);
        }
    }

    @SuppressWarnings("unchecked")
    public void propertyUpdateRuleValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_PROPERTYUPDATERULE))
        {
            // All definitional results are reported, whether or not the dependency check follows.
            List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
            for(ValidationResult result : results) {
            	sendToValidationReport(result);
            }

            // A session or service exception ends the check and a missing-dependency
            // result is sent.
            try
            {
            	// The content type is checked and recorded only when isValidThroughValidation
            	// accepts the results.
            	if (isValidThroughValidation(results))
            	{
	            	//If the Validation service returns a valid result, perform dependency validation

		            boolean inXML = false;
		            boolean inTarget = false;
		            String thisContentTypeName = attrList.getValue("contentType");
		            // The name is recorded before its existence is checked, so it is kept even
		            // when it turns out to be missing. When validation fails, this line is skipped
		            // and any earlier value stays in place.
		            propertyUpdateRuleContentType = thisContentTypeName;

		            // First check if the dependency is defined in the XML file
		            for (AttributesImpl attrs : contentTypesFromXML)
		            {
		                // Names must match exactly, including case.
		                if (attrs.getValue("name").equals(thisContentTypeName))
		                {
		                    inXML = true;
		                    break;
		                }
		            }
		            // Then check the target database
		            for (ContentTypeSummary ct : session.getOpenpagesSession().getMetaDataService().getContentTypeList())
		            {
		                if (ct.getName().equals(thisContentTypeName))
		                {
		                    inTarget = true;
		                    break;
		                }
		            }
		            // At most one failure is reported per element, and only when neither the XML
		            // nor the target has the content type.
		            if (!inXML && !inTarget)
		            {
		                // Content type missing. Report dependency validation
		                // failure.
		            	ValidationResult result = new ValidationResult();
		            	result.setIsValid(false);
		            	result.setType(-1);
		            	result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_PROPERTYUPDATERULE, "contentType", thisContentTypeName));
		            	sendToValidationReport(result);
		            }
            	}
            }
            catch (OpenpagesSessionException e)
            {
                // The content type could not be checked; report it as a dependency failure.
                reportUncheckedContentType(attrList);
            }
			catch (OpenpagesServiceException e)
			{
				// The content type could not be checked; report it as a dependency failure.
				reportUncheckedContentType(attrList);
			}
        }
    }

    public void endElements()
    {
        propertyUpdateRuleContentType = "";
    }

    private void reportUncheckedContentType(Attributes attrList)
    {
        sendErrorToValidationReport(ValidationServiceUtil.dependencyMissingMessage(XML_PROPERTYUPDATERULE, "contentType", attrList.getValue("contentType")));
    }

}
