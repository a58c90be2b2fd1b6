/*
 * Validates displayTypePropertyValue elements. When the enclosing display type property is
 * "startingGroup", it also checks through the session's security service that the named group
 * exists in the target system. The property name comes from the displayTypePropertyName field,
 * which DisplayTypePropertyHandler sets and clears. A missing group is reported as a missing
 * dependency. Session or service failures leave the group treated as present, so nothing is
 * reported for them.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.profile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.Group;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class DisplayTypePropertyValueHandler extends AbstractObjectManagerHandler
{
    public DisplayTypePropertyValueHandler(ObjectManagerSession session, Locator aLocator)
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
        displayTypePropertyValueValidation(qName, attrList);
    }
    
    public void displayTypePropertyValueValidation(String qName, Attributes attrList)
    {
        if (qName.equals(XML_DISPLAYTYPEPROPERTYVALUE)) 
        { 
         	List<ValidationResult> validationResults = ValidationServiceManager.validateForObjectManager(qName, attrList);
        	for (ValidationResult validationResult : validationResults)
        	{
        		sendToValidationReport(validationResult);
        	}
        }
        
        // This check sits outside the qName test, so it runs for whatever element reaches this
        // method while the current property is "startingGroup".
        if (displayTypePropertyName.equals("startingGroup"))
        {
        	String groupName = attrList.getValue("name");
        	// Only names that pass StringUtil.isGood are looked up. Any other name produces no
        	// report.
        	if (StringUtil.isGood(groupName))
        	{
        		// The flag starts true, so only a null group or an ActorNotFoundException marks
        		// the group missing. The session and service catches leave it true.
        		boolean groupExists = true;
        	
        		try
        		{
        			Group group = session.getOpenpagesSession().getSecurityService().getGroupWithoutMembers(groupName);
        			if (group == null)
        			{
        				groupExists = false;
        			}
        		}
        		catch (ActorNotFoundException anfe)
        		{
        			groupExists = false;
        		}
        		catch (OpenpagesSessionException ose)
        		{
        			// If there is a session problem, just say that everything is OK.
        		}
        		catch (OpenpagesServiceException ose)
        		{
	    			// If there is a service problem, just say that everything is OK.
	    		}
        		finally
        		{
	    			// This runs in finally after any of the catches, so the report follows the
	    			// final flag. For example, ActorNotFoundException sets the flag false and a
	    			// "Group Missing!" entry is sent, while OpenpagesServiceException leaves it
	    			// true and nothing is sent.
	    			if (!groupExists)
	    			{
		    			ValidationResult ivdv = new ValidationResult();
		        		ivdv.setIsValid(false);
		        		ivdv.setType(-1);
		        		ivdv.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_DISPLAYTYPEPROPERTYVALUE, "name", groupName) + ": Group Missing!");
		        		sendToValidationReport(ivdv);
	    			}
        		}
        	}
        }
    }


    public static final String XML_DISPLAYTYPEPROPERTYVALUE = "displayTypePropertyValue";
}
