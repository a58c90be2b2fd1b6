/*
 * Validates includedObjectType elements and checks that each referenced object type is defined
 * either in contentTypesFromXML or in the target system's content type list. The generic
 * validation results are reported first. The dependency lookup runs only if
 * isValidThroughValidation accepts those results, and a missing-dependency error is reported only
 * when the name is found in neither source. Session and service exceptions end the check without a
 * report.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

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

public class IncludedObjectTypeHandler extends AbstractObjectManagerHandler
{
    public IncludedObjectTypeHandler(ObjectManagerSession session, Locator aLocator)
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
        includedObjectTypeValidation(qName, attrList);
    }
    
    public void includedObjectTypeValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_INCLUDEDOBJECTTYPE)) 
        { 
         	List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}
        	
        	try
    		{
        		// Skipping the lookup after a failed generic validation means an element already
        		// reported as invalid gets no extra dependency error.
        		if (isValidThroughValidation(validationResults))
        		{
	        		String thisContentTypeName = attrList.getValue( "name" ); 
	                boolean inXML = false;
	    			boolean inTarget = false;
	    			for (AttributesImpl attrs : contentTypesFromXML)
	    			{
	    				// The match is exact and case-sensitive, and the first hit ends the scan.
	    				if ( attrs.getValue("name").equals(thisContentTypeName))
	    				{
	    					inXML = true;
	    					break;
	    				}

	    			}
	    			
	    			// The target list is fetched even when inXML is already true, because either
	    			// source alone satisfies the dependency.
	    			for (ContentTypeSummary cts : session.getOpenpagesSession().getMetaDataService().getContentTypeList())
	    			{
	    				if (cts.getName().equals(thisContentTypeName))
	    				{
	    					inTarget = true;
	    					break;
	    				}
	    			}
	    			
	    			// For example, a type present only in the target passes, and so does one
	    			// present only in the XML.
	    			if (!inXML && !inTarget)
	    			{
	    				ValidationResult ivdv = new ValidationResult();
	    				ivdv.setIsValid(false);
	    				ivdv.setType(-1);
	    				ivdv.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_INCLUDEDOBJECTTYPE, "name", thisContentTypeName));
	    				sendToValidationReport(ivdv);
	    			}
        		}
    		}
    		catch (OpenpagesSessionException ose)
    		{
    			// If there is a session problem, just say that everything is OK.
    		}
    		catch (OpenpagesServiceException ose)
    		{
    			// If there is a service problem, just say that everything is OK.
    		}
        }
    }
    
    public static final String XML_INCLUDEDOBJECTTYPE = "includedObjectType";
}
