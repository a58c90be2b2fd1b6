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
 * Object Disassociate Rule Handler class
 * 
 * This class handles the object disassociate rule XML elements
 * 
 * It validates the parent and child content type values through the
 * Validation service and reports a dependency missing message if not found
 */
public class ObjectDisassociateRuleHandler extends AbstractObjectManagerHandler
{
    /**
     * Each handler receives every element through readXML; only an element with exactly this qName
     * is checked, and any other name is passed over silently.
     */
    public static final String XML_OBJECTDISASSOCIATERULE = "objectDisassociateRule";

    /**
     * Creates a ObjectDisassociateRuleHandler with an ObjectManagerSession and a Locator
     * @param session The ObjectManagerSession for session management
     * @param documentLocator The locator
     */
    public ObjectDisassociateRuleHandler(ObjectManagerSession session, Locator documentLocator)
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

	/**
	 * Checks run only in validate mode; in any other mode the element produces no report at all.
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        if (isValidateMode())
        {
            objectDisassociateRuleValidation(qName, attrList);
        }
    }

    @SuppressWarnings("unchecked")
	public void objectDisassociateRuleValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_OBJECTDISASSOCIATERULE))
        {
            //Perform definitional validation using the ValidationService
            List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
            // Every definitional result is sent to the report, valid or not, before any dependency
            // lookup.
            for(ValidationResult result : results) {
            	sendToValidationReport(result);
            }

            // A session or service exception ends the dependency check and is reported; a parent
            // failure that was already sent stays in the report.
            try
            {
            	// Dependency lookups run only when isValidThroughValidation accepts the results,
            	// so bad attributes are not also reported as missing dependencies.
            	if (isValidThroughValidation(results))
            	{
	            	//If the Validation service returns a valid result, perform dependency validation

		            boolean inXML = false;
		            boolean inTarget = false;
		            // A content type counts as present if it is declared in the XML being loaded
		            // or already exists in the target; either one is enough.
		            String thisParentContentTypeName = attrList.getValue("parentContentType");

		            //First check if the dependency is defined in the XML file
		            for (AttributesImpl attrs : contentTypesFromXML)
		            {
		                // Names must match exactly, including case.
		                if (attrs.getValue("name").equals(thisParentContentTypeName))
		                {
		                    inXML = true;
		                    break;
		                }
		            }
		            //Then check the target database
		            for (ContentTypeSummary ct : session.getOpenpagesSession().getMetaDataService().getContentTypeList())
		            {
		                if (ct.getName().equals(thisParentContentTypeName))
		                {
		                    inTarget = true;
		                    break;
		                }
		            }
		            // A failure is reported only when neither source has the name; parent and
		            // child are checked separately, so one element can produce two failures.
		            if (!inXML && !inTarget)
		            {
		                //Content type missing. Report dependency validation failure.
		            	ValidationResult result = new ValidationResult();
		            	result.setIsValid(false);
		            	result.setType(-1);
		            	result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_OBJECTDISASSOCIATERULE, "parentContentType", thisParentContentTypeName));
		            	sendToValidationReport(result);
		            }

		            String thisChildContentTypeName = attrList.getValue("childContentType");
		            // The flags are reset so that the child check does not inherit the parent's
		            // result.
		            inXML = false;
		            inTarget = false;

		            //First check if the dependency is defined in the XML file
		            for (AttributesImpl attrs : contentTypesFromXML)
		            {
		                if (attrs.getValue("name").equals(thisChildContentTypeName))
		                {
		                    inXML = true;
		                    break;
		                }
		            }
		            //Then check the target database
		            for (ContentTypeSummary ct : session.getOpenpagesSession().getMetaDataService().getContentTypeList())
		            {
		                if (ct.getName().equals(thisChildContentTypeName))
		                {
		                    inTarget = true;
		                    break;
		                }
		            }
		            if (!inXML && !inTarget)
		            {
		                //Content type missing. Report dependency validation failure.
		            	ValidationResult result = new ValidationResult();
		            	result.setIsValid(false);
		            	result.setType(-1);
		            	result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_OBJECTDISASSOCIATERULE, "childContentType", thisChildContentTypeName));
		            	sendToValidationReport(result);
		            }
            	}
            }
            catch (OpenpagesSessionException e)
            {
                sendErrorToValidationReport(e.getMessage());
            }
			catch (OpenpagesServiceException e)
			{
				sendErrorToValidationReport(e.getMessage());
            }
        }
    }



}
